/*
 * Describes one order of the user as a bean of strings plus a list of NumCode voucher entries. No
 * field is parsed, checked or derived from another, so status and statusName, the dates and the
 * prices are kept exactly as set. The class is Serializable, and so is NumCode, so an order can be
 * written with Java serialization as long as the list object stored in it is serializable too.
 * Every field stays null until its setter runs, including the code list.
 */
package com.beldeto.zouyizou.model;

import java.io.Serializable;
import java.util.List;

/** An order of the user. */
public class MyorderInfo implements Serializable {
    /**
     * orderId and orderSn are two separate identifiers; neither is derived from the other here.
     */
    private String orderId;
    private String orderSn;
    private String categoryId;
    private String shopName;
    /**
     * status holds the raw code and statusName the text for it; nothing keeps the two in step, so
     * set both together.
     */
    private String status;
    private String statusName;
    private String payType;
    /**
     * The amount is a string, so it keeps whatever decimals and format it arrives with.
     */
    private String factPrice;
    private String createDate;
    /**
     * The reservation window is two strings; no code here checks that the start is before the end
     * or parses either one.
     */
    private String reserveStartDate;
    private String reserveEndDate;
    /**
     * The field begins with "get", so its accessors are named getGetPerson and setGetPerson, and
     * bean tools see the property as getPerson.
     */
    private String getPerson;
    private String contactPhone;
    private String credentialsType;
    private String credentialsCode;
    private String getWay;
    private String shippingAddress;
    private String shippingStatus;
    private String deliveryTime;
    private String deliveryDesc;
    private String freight;
    /**
     * Kept as text; no countdown is computed from it here.
     */
    private String remainTime;
    private String numCodeUseOf;
    /**
     * The list is stored and returned as the same reference, so changes made by a caller show up
     * in the order.
     */
    private List<NumCode> numberCodeList;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getFactPrice() {
        return factPrice;
    }

    public void setFactPrice(String factPrice) {
        this.factPrice = factPrice;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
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

    public String getGetWay() {
        return getWay;
    }

    public void setGetWay(String getWay) {
        this.getWay = getWay;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public String getShippingStatus() {
        return shippingStatus;
    }

    public void setShippingStatus(String shippingStatus) {
        this.shippingStatus = shippingStatus;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getDeliveryDesc() {
        return deliveryDesc;
    }

    public void setDeliveryDesc(String deliveryDesc) {
        this.deliveryDesc = deliveryDesc;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public String getNumCodeUseOf() {
        return numCodeUseOf;
    }

    public void setNumCodeUseOf(String numCodeUseOf) {
        this.numCodeUseOf = numCodeUseOf;
    }

    public List<NumCode> getNumberCodeList() {
        return numberCodeList;
    }

    public void setNumberCodeList(List<NumCode> numberCodeList) {
        this.numberCodeList = numberCodeList;
    }
}
