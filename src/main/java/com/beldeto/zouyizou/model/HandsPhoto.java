/*
 * Wraps one image address in a bean; it stays null until set.
 */
package com.beldeto.zouyizou.model;

public class HandsPhoto {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
