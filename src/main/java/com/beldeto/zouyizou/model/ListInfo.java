/*
 * Carries one entry of a place list as a bean of strings and two doubles. Every field passes
 * through its getter and setter unchanged, with no parsing or checks, so values are shown exactly
 * as they arrive. The public slideView field is left out of fastjson output and input by its
 * annotation and is also transient, so a row view attached to an item never travels with the data.
 * Only the JSON fields describe the place itself.
 */
package com.beldeto.zouyizou.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.beldeto.zouyizou.slide_delete_view.SlideDeleteView;

public class ListInfo {
    /**
     * The place's id, kept as a string; nothing here checks that it is present or unique.
     */
    private String shopId;
    private String shopName;
    /** The place's position; the server sends it with shops and toilets (0 when missing). */
    private double latitude;
    private double longitude;
    private String categoryName;
    private String img1;
    /**
     * Prices, counts and distance are held as text, so any formatting or units come with the value
     * and no arithmetic is done here.
     */
    private String averagePrice;
    private String recommendReason;
    private String goodAppraiseNum;
    private String distance;
    /**
     * Offer and purchase fields are free strings; no value is checked against a fixed set.
     */
    private String preferentialType;
    private String buyChannel;
    private String buyChannelAddr;
    private String keyword;
    /** The list row showing this item (MyTabListAdapter); not part of the data. */
    @JSONField(serialize = false, deserialize = false)
    public transient SlideDeleteView slideView;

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

    /**
     * A missing position reads as 0.0, the double default, which cannot be told apart from a real
     * zero coordinate.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public String getGoodAppraiseNum() {
        return goodAppraiseNum;
    }

    public void setGoodAppraiseNum(String goodAppraiseNum) {
        this.goodAppraiseNum = goodAppraiseNum;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPreferentialType() {
        return preferentialType;
    }

    public void setPreferentialType(String preferentialType) {
        this.preferentialType = preferentialType;
    }

    public String getBuyChannel() {
        return buyChannel;
    }

    public void setBuyChannel(String buyChannel) {
        this.buyChannel = buyChannel;
    }

    public String getBuyChannelAddr() {
        return buyChannelAddr;
    }

    public void setBuyChannelAddr(String buyChannelAddr) {
        this.buyChannelAddr = buyChannelAddr;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
