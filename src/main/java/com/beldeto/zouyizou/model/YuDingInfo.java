/*
 * Gathers the many fields of a booking as strings, plus a list of CreatOrder goods: contact and
 * delivery data, credentials, validity and reservation windows, ordering deadlines and shop order.
 * Dates, times, durations and the is-flags are all text, so nothing here parses, compares or
 * checks them, and a window's start may follow its end without complaint. Each getter returns what
 * was set, or null before that.
 */
package com.beldeto.zouyizou.model;

import java.util.ArrayList;

/** What the user books (an order in the making), or one of the user's contacts. */
public class YuDingInfo {
    private String categoryId;
    private String orderType;
    /**
     * Free text kept exactly as set, with no trimming.
     */
    private String comments;
    /**
     * getPerson is the field's own name, so its accessors are getGetPerson and setGetPerson.
     */
    private String getPerson;
    private String contactPhone;
    /**
     * address and addressId are set separately; the class does not keep them in step.
     */
    private String address;
    private String addressId;
    private String consigneeName;
    private String consigneeNumber;
    /**
     * credentialsType and credentialsCode are independent strings; no check ties one to the other.
     */
    private String credentialsType;
    private String credentialsCode;
    private String shippingMethod;
    /**
     * getWay and shippingMethod are two separate strings; neither is derived from the other.
     */
    private String getWay;
    private String validDuration;
    /**
     * validStartDate and validEndDate form a window held as text; the class neither orders nor
     * compares them, and validDuration is not computed from them.
     */
    private String validStartDate;
    private String validEndDate;
    private String validTime;
    /**
     * The reservation window follows the same rule: two strings, never compared here.
     */
    private String reserveStartDate;
    private String reserveEndDate;
    /**
     * orderEndDay, orderEndTime and orderEndDate are three separate strings; none is derived from
     * the others.
     */
    private String orderEndDay;
    private String orderEndTime;
    private String orderEndDate;
    /**
     * The is-flags are strings, not booleans, so callers compare their text; an unset flag reads
     * null, not false.
     */
    private String isCombine;
    private String isValidateCredent;
    private String shopSeq;
    private String startTime;
    private String endTime;
    private String orderDate;
    /**
     * Declared as ArrayList rather than List; setOrderGoodsList keeps the caller's list and
     * getOrderGoodsList hands back that same object, so edits through either reach the other.
     */
    private ArrayList<CreatOrder> orderGoodsList;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getGetPerson() {
        return getPerson;
    }

    public void setGetPerson(String getPerson) {
        this.getPerson = getPerson;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public String getConsigneeNumber() {
        return consigneeNumber;
    }

    public void setConsigneeNumber(String consigneeNumber) {
        this.consigneeNumber = consigneeNumber;
    }

    public String getCredentialsType() {
        return credentialsType;
    }

    public void setCredentialsType(String credentialsType) {
        this.credentialsType = credentialsType;
    }

    public String getCredentialsCode() {
        return credentialsCode;
    }

    public void setCredentialsCode(String credentialsCode) {
        this.credentialsCode = credentialsCode;
    }

    public String getShippingMethod() {
        return shippingMethod;
    }

    public void setShippingMethod(String shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public String getGetWay() {
        return getWay;
    }

    public void setGetWay(String getWay) {
        this.getWay = getWay;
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

    public String getReserveStartDate() {
        return reserveStartDate;
    }

    public void setReserveStartDate(String reserveStartDate) {
        this.reserveStartDate = reserveStartDate;
    }

    public String getReserveEndDate() {
        return reserveEndDate;
    }

    public void setReserveEndDate(String reserveEndDate) {
        this.reserveEndDate = reserveEndDate;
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

    public String getOrderEndDate() {
        return orderEndDate;
    }

    public void setOrderEndDate(String orderEndDate) {
        this.orderEndDate = orderEndDate;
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

    public String getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(String shopSeq) {
        this.shopSeq = shopSeq;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public ArrayList<CreatOrder> getOrderGoodsList() {
        return orderGoodsList;
    }

    public void setOrderGoodsList(ArrayList<CreatOrder> orderGoodsList) {
        this.orderGoodsList = orderGoodsList;
    }
}
