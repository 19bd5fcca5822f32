/*
 * Holds everything a detail screen reads for one record in a single flat bean: identity and texts,
 * images, coordinates, flags, media and route texts, remark lists, and goods and validity fields.
 * Most values are strings. The coordinates are primitive doubles that default to 0.0, while
 * freight, freePrice and freeNumber are boxed and stay null when never set. GuideMapActivity
 * places its markers from getLatitude and getLongitude and titles the page with getShopName.
 */
package com.beldeto.zouyizou.model;

import java.util.ArrayList;
import java.util.List;

/** The detail of a scenic spot, hotel, food shop, goods or VR record. */
public class DetailInfo {
    private String shopId;
    /**
     * Used by GuideMapActivity as both the page title and the label of the marker shown when there
     * are no guide spots.
     */
    private String shopName;
    private String shopSeq;
    private String address;
    private String contactNumber;
    private String introduce;
    private String shopHours;
    private String backgroundImg;
    private String logo;
    /**
     * Typed as ArrayList rather than List, so a caller of the setter must pass an ArrayList; the
     * getter returns the stored list itself.
     */
    private ArrayList<String> imgList;
    /**
     * A record whose coordinates were never set keeps 0.0 for both, so addPoint places it at
     * latitude 0, longitude 0 and does not fail.
     */
    private double latitude;
    private double longitude;
    private String goodAppraiseNum;
    private String recommendReason;
    private String buyRule;
    /**
     * These flags are strings, not booleans, and this class never reads their values.
     */
    private String isPay;
    private String isSound;
    private String isGuideMap;
    /**
     * Media and link addresses are stored as given, with no format check.
     */
    private String soundUrl;
    private String vrUrl;
    private String url;
    private String recordName;
    private String viewspotBroadcast;
    private String selfdrivingRoadmap;
    private String transitRoadmap;
    private String undergroundRoadmap;
    /**
     * Kept separate from remarkList, and nothing keeps it equal to that list's size, so a count of
     * 5 can sit beside a list of 2.
     */
    private String remarkCount;
    private List<CommentListInfo> remarkList;
    /**
     * The same holds for the hotel remarks: the count and the list are set independently.
     */
    private String hotelRemarkCount;
    private List<CommentListInfo> hotelRemarkList;
    /**
     * The goods fields sit beside the shop fields, so one object may describe a shop, a goods item
     * or both; no field records which.
     */
    private String goodsId;
    private String goodsName;
    /**
     * A string, unlike freight and freePrice, so a caller must parse it before doing arithmetic.
     */
    private String preferentialPrice;
    private String takeWay;
    /**
     * getFreight returns null when this was never set, so unboxing it straight into a float throws
     * NullPointerException.
     */
    private Float freight;
    private Float freePrice;
    /**
     * As with freight, an unset value is null, and unboxing it into an int throws.
     */
    private Integer freeNumber;
    /**
     * The validity dates and time are plain text; no parsing or order check happens here, so an
     * end before the start is stored as given.
     */
    private String validStartDate;
    private String validEndDate;
    private String validTime;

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

    public String getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(String shopSeq) {
        this.shopSeq = shopSeq;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getShopHours() {
        return shopHours;
    }

    public void setShopHours(String shopHours) {
        this.shopHours = shopHours;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public ArrayList<String> getImgList() {
        return imgList;
    }

    public void setImgList(ArrayList<String> imgList) {
        this.imgList = imgList;
    }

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

    public String getGoodAppraiseNum() {
        return goodAppraiseNum;
    }

    public void setGoodAppraiseNum(String goodAppraiseNum) {
        this.goodAppraiseNum = goodAppraiseNum;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public String getBuyRule() {
        return buyRule;
    }

    public void setBuyRule(String buyRule) {
        this.buyRule = buyRule;
    }

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public String getIsSound() {
        return isSound;
    }

    public void setIsSound(String isSound) {
        this.isSound = isSound;
    }

    public String getIsGuideMap() {
        return isGuideMap;
    }

    public void setIsGuideMap(String isGuideMap) {
        this.isGuideMap = isGuideMap;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

    public String getVrUrl() {
        return vrUrl;
    }

    public void setVrUrl(String vrUrl) {
        this.vrUrl = vrUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRecordName() {
        return recordName;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public String getViewspotBroadcast() {
        return viewspotBroadcast;
    }

    public void setViewspotBroadcast(String viewspotBroadcast) {
        this.viewspotBroadcast = viewspotBroadcast;
    }

    public String getSelfdrivingRoadmap() {
        return selfdrivingRoadmap;
    }

    public void setSelfdrivingRoadmap(String selfdrivingRoadmap) {
        this.selfdrivingRoadmap = selfdrivingRoadmap;
    }

    public String getTransitRoadmap() {
        return transitRoadmap;
    }

    public void setTransitRoadmap(String transitRoadmap) {
        this.transitRoadmap = transitRoadmap;
    }

    public String getUndergroundRoadmap() {
        return undergroundRoadmap;
    }

    public void setUndergroundRoadmap(String undergroundRoadmap) {
        this.undergroundRoadmap = undergroundRoadmap;
    }

    public String getRemarkCount() {
        return remarkCount;
    }

    public void setRemarkCount(String remarkCount) {
        this.remarkCount = remarkCount;
    }

    /**
     * Returns the stored list itself, so edits by a caller change this record; null until set.
     */
    public List<CommentListInfo> getRemarkList() {
        return remarkList;
    }

    public void setRemarkList(List<CommentListInfo> remarkList) {
        this.remarkList = remarkList;
    }

    public String getHotelRemarkCount() {
        return hotelRemarkCount;
    }

    public void setHotelRemarkCount(String hotelRemarkCount) {
        this.hotelRemarkCount = hotelRemarkCount;
    }

    /**
     * Same sharing applies: the hotel remark list is handed out without a copy.
     */
    public List<CommentListInfo> getHotelRemarkList() {
        return hotelRemarkList;
    }

    public void setHotelRemarkList(List<CommentListInfo> hotelRemarkList) {
        this.hotelRemarkList = hotelRemarkList;
    }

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

    public String getPreferentialPrice() {
        return preferentialPrice;
    }

    public void setPreferentialPrice(String preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }

    public String getTakeWay() {
        return takeWay;
    }

    public void setTakeWay(String takeWay) {
        this.takeWay = takeWay;
    }

    public Float getFreight() {
        return freight;
    }

    public void setFreight(Float freight) {
        this.freight = freight;
    }

    public Float getFreePrice() {
        return freePrice;
    }

    public void setFreePrice(Float freePrice) {
        this.freePrice = freePrice;
    }

    public Integer getFreeNumber() {
        return freeNumber;
    }

    public void setFreeNumber(Integer freeNumber) {
        this.freeNumber = freeNumber;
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
}
