/*
 * Holds one spot as a plain bean of five strings: an id, a name, an image, an HTML introduction
 * and an audio address. Each is read or written only through its getter and setter, with no check
 * or conversion, so every field stays null until set.
 */
package com.beldeto.zouyizou.model;

/** A spot of an audio guide. */
public class Guide {
    private String shopId;
    private String name;
    private String img;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /** The spot's introduction (HTML) and its audio, read by the audio-guide rows. */
    private String introduction;
    /**
     * Kept as given, so null or an empty string reaches any reader unchanged.
     */
    private String soundUrl;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }
}
