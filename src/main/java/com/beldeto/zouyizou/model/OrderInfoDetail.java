/*
 * Describes one line of an order: a name, a quantity, a unit price and a line total, all strings.
 * Serializable, so it can be written together with other serialized order data.
 */
package com.beldeto.zouyizou.model;

import java.io.Serializable;

/** A line of an order. */
public class OrderInfoDetail implements Serializable {
    private String name;
    /**
     * Quantity and prices are text; factPrice is not computed from num and factUnitPrice here.
     */
    private String num;
    private String factUnitPrice;
    private String factPrice;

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

    public String getFactUnitPrice() {
        return factUnitPrice;
    }

    public void setFactUnitPrice(String factUnitPrice) {
        this.factUnitPrice = factUnitPrice;
    }

    public String getFactPrice() {
        return factPrice;
    }

    public void setFactPrice(String factPrice) {
        this.factPrice = factPrice;
    }
}
