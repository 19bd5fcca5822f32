/*
 * Holds one sellable item: names and prices, buying rule and channel, order deadline and validity
 * texts, a per-day price list, and room attributes. Every field is a string except datePriceList.
 * Several names repeat DetailInfo's goods fields, and nothing here converts between the two.
 */
package com.beldeto.zouyizou.model;

import java.util.List;

/** A ticket or room on sale; datePriceList holds the price of each day. */
public class Goods {
    private String goodsId;
    private String goodsName;
    /**
     * Both prices are strings; nothing checks that either is numeric or that the preferential
     * price is below the list price.
     */
    private String price;
    private String preferentialPrice;
    /**
     * isBuy and the other is-fields are strings rather than booleans, and this class does not
     * interpret their values.
     */
    private String isBuy;
    private String buyRule;
    private String buyChannelAddr;
    private String isCombine;
    private String isValidateCredent;
    /**
     * The order deadline is split over three strings (date, day and time); nothing combines them
     * or checks them against each other.
     */
    private String orderEndDate;
    private String orderEndDay;
    private String orderEndTime;
    /**
     * Validity is held both as a duration and as start date, end date and time texts. No field is
     * derived from another, so they can disagree.
     */
    private String validDuration;
    private String validStartDate;
    private String validEndDate;
    private String validTime;
    /**
     * One PriceList entry per dated price; null until set.
     */
    private List<PriceList> datePriceList;
    /**
     * Room attributes; nothing here ties them to whether the goods is a room or a ticket.
     */
    private String roomType;
    private String proportion;
    private String storey;
    private String isNet;
    private String isBreakfast;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPreferentialPrice() {
        return preferentialPrice;
    }

    public void setPreferentialPrice(String preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public String getBuyRule() {
        return buyRule;
    }

    public void setBuyRule(String buyRule) {
        this.buyRule = buyRule;
    }

    public String getBuyChannelAddr() {
        return buyChannelAddr;
    }

    public void setBuyChannelAddr(String buyChannelAddr) {
        this.buyChannelAddr = buyChannelAddr;
    }

    public String getIsCombine() {
        return isCombine;
    }

    public void setIsCombine(String isCombine) {
        this.isCombine = isCombine;
    }

    public String getIsValidateCredent() {
        return isValidateCredent;
    }

    public void setIsValidateCredent(String isValidateCredent) {
        this.isValidateCredent = isValidateCredent;
    }

    public String getOrderEndDate() {
        return orderEndDate;
    }

    public void setOrderEndDate(String orderEndDate) {
        this.orderEndDate = orderEndDate;
    }

    public String getOrderEndDay() {
        return orderEndDay;
    }

    public void setOrderEndDay(String orderEndDay) {
        this.orderEndDay = orderEndDay;
    }

    public String getOrderEndTime() {
        return orderEndTime;
    }

    public void setOrderEndTime(String orderEndTime) {
        this.orderEndTime = orderEndTime;
    }

    public String getValidDuration() {
        return validDuration;
    }

    public void setValidDuration(String validDuration) {
        this.validDuration = validDuration;
    }

    public String getValidStartDate() {
        return validStartDate;
    }

    public void setValidStartDate(String validStartDate) {
        this.validStartDate = validStartDate;
    }

    public String getValidEndDate() {
        return validEndDate;
    }

    public void setValidEndDate(String validEndDate) {
        this.validEndDate = validEndDate;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this goods.
     */
    public List<PriceList> getDatePriceList() {
        return datePriceList;
    }

    public void setDatePriceList(List<PriceList> datePriceList) {
        this.datePriceList = datePriceList;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public String getStorey() {
        return storey;
    }

    public void setStorey(String storey) {
        this.storey = storey;
    }

    public String getIsNet() {
        return isNet;
    }

    public void setIsNet(String isNet) {
        this.isNet = isNet;
    }

    public String getIsBreakfast() {
        return isBreakfast;
    }

    public void setIsBreakfast(String isBreakfast) {
        this.isBreakfast = isBreakfast;
    }
}
