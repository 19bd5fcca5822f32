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
}
