package com.beldeto.zouyizou.model;

import java.io.Serializable;

/** The price of one day (date yyyyMMdd); an empty price means sold out. */
public class PriceList implements Serializable {
    private String date;
    private String price;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
