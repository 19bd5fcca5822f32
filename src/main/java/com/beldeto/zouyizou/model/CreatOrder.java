/*
 * Holds four strings: a record id, a quantity, a guide tour id and a price id.
 */
package com.beldeto.zouyizou.model;

/** One line of an order: the goods (or guide tour and price) and the quantity. */
public class CreatOrder {
    private String recordId;
    /**
     * The quantity is text; nothing here checks that it is a number or that it is above zero.
     */
    private String num;
    private String guideTourId;
    private String priceId;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getGuideTourId() {
        return guideTourId;
    }

    public void setGuideTourId(String guideTourId) {
        this.guideTourId = guideTourId;
    }

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }
}
