/*
 * Holds a food shop's id, name, logo and recommendation reason as strings. DetailInfo carries the
 * same four fields among many others, and nothing here converts between the two.
 */
package com.beldeto.zouyizou.model;

public class FoodInfo {
    private String shopId;
    private String shopName;
    private String logo;
    private String recommendReason;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }
}
