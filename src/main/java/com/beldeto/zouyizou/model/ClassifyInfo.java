/*
 * Holds a group name, an average price kept as a string, and the Goods of the group.
 */
package com.beldeto.zouyizou.model;

import java.util.List;

/** A group of goods (tickets, rooms) of one shop. */
public class ClassifyInfo {
    private String classifyName;
    /**
     * Stored as text and not computed from goodsList, so it can differ from the goods' own prices.
     */
    private String averagePrice;
    private List<Goods> goodsList;

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    /**
     * Returns the stored list itself, not a copy; null until set.
     */
    public List<Goods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<Goods> goodsList) {
        this.goodsList = goodsList;
    }
}
