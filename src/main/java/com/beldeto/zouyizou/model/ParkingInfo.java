/*
 * Uses one bean for two kinds of place: a car park with its counts and day and night charges, and
 * a travel agency with its name, level, address, contact number and business scope. Both kinds
 * share the position and image fields. Nothing ties a field to one kind, so a reader must use only
 * the fields its record fills; the rest stay null, or 0.0 for the coordinates.
 */
package com.beldeto.zouyizou.model;

/** A car park, or a travel agency (the same shape). */
public class ParkingInfo {
    /**
     * The car park's id; there is no separate id field for the agency shape.
     */
    private String parkId;
    private String name;
    /**
     * num is the total and surplusNum the free places, both as text; nothing checks that
     * surplusNum stays at or below num.
     */
    private String num;
    private String surplusNum;
    /**
     * The two charges are independent strings; no rule here picks one by the time of day.
     */
    private String dayParkCharge;
    private String nightParkCharge;
    private String createDate;
    /**
     * A position that was never set reads as 0.0 for both coordinates.
     */
    private double latitude;
    private double longitude;
    /**
     * Agency fields follow; name and shopName are two different fields, so fill the one the reader
     * expects.
     */
    private String shopName;
    private String level;
    private String address;
    private String contactNumber;
    private String businessScope;
    private String img1;

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSurplusNum() {
        return surplusNum;
    }

    public void setSurplusNum(String surplusNum) {
        this.surplusNum = surplusNum;
    }

    public String getDayParkCharge() {
        return dayParkCharge;
    }

    public void setDayParkCharge(String dayParkCharge) {
        this.dayParkCharge = dayParkCharge;
    }

    public String getNightParkCharge() {
        return nightParkCharge;
    }

    public void setNightParkCharge(String nightParkCharge) {
        this.nightParkCharge = nightParkCharge;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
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

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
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

    public String getBusinessScope() {
        return businessScope;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }
}
