/*
 * Holds a shop's id, name and one picture string. Nothing is checked or derived; each getter
 * returns what its setter stored, or null before that.
 */
package com.beldeto.zouyizou.model;

public class ThreeDInfo {
    private String shopId;
    private String shopName;
    private String img1;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }
}
