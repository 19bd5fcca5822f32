/*
 * Holds two image addresses for one photo, a full-size one and a small one. Each is null until
 * set, and neither is derived from the other.
 */
package com.beldeto.zouyizou.model;

public class PhotoInfo {
    private String img;
    private String smallImgUrl;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        this.smallImgUrl = smallImgUrl;
    }
}
