/*
 * A plain bean for one row of a guide-tour list: id, name, logo, hours, price and good-appraisal
 * count. Every field is a string with a get/set pair and no checks, so each reads null until set.
 */
package com.beldeto.zouyizou.zgaopeng;

/** A guide tour (导游服务) of a scenic spot. */
public class TravelManagerListItemInfo {
    private String guideTourId;
    private String guideTourName;
    private String logo;
    private String shopHours;
    /**
     * price and goodAppraiseNum are text, not numbers; parse them before arithmetic or sorting.
     */
    private String price;
    private String goodAppraiseNum;

    public String getGuideTourId() {
        return guideTourId;
    }

    public void setGuideTourId(String guideTourId) {
        this.guideTourId = guideTourId;
    }

    public String getGuideTourName() {
        return guideTourName;
    }

    public void setGuideTourName(String guideTourName) {
        this.guideTourName = guideTourName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getShopHours() {
        return shopHours;
    }

    public void setShopHours(String shopHours) {
        this.shopHours = shopHours;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Stored exactly as given; no format is enforced.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoodAppraiseNum() {
        return goodAppraiseNum;
    }

    public void setGoodAppraiseNum(String goodAppraiseNum) {
        this.goodAppraiseNum = goodAppraiseNum;
    }
}
