/*
 * Holds one voucher code of an order: the goods name, two code strings and a status. Being
 * Serializable lets it travel inside a serialized MyorderInfo list.
 */
package com.beldeto.zouyizou.model;

import java.io.Serializable;

/** A voucher code of an order; status "1" unused. */
public class NumCode implements Serializable {
    private String goodsName;
    /**
     * numberCode and pftVoucherCode are kept separately; neither is computed from the other.
     */
    private String numberCode;
    private String pftVoucherCode;
    /**
     * Compared as a string, so "1" and 1 are not the same value.
     */
    private String status;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getNumberCode() {
        return numberCode;
    }

    public void setNumberCode(String numberCode) {
        this.numberCode = numberCode;
    }

    public String getPftVoucherCode() {
        return pftVoucherCode;
    }

    public void setPftVoucherCode(String pftVoucherCode) {
        this.pftVoucherCode = pftVoucherCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
