/*
 * Holds one nearby product for display: name, image, description, score, price, address and
 * distance, all strings. None is parsed or checked, so a score or price is shown as it arrives and
 * must be converted before any sorting or arithmetic.
 */
package com.beldeto.zouyizou.model;

public class NearByProduct {
    private String name;
    private String img;
    private String description;
    /**
     * Score, price and distance are text, so comparing them as strings would give lexical rather
     * than numeric order.
     */
    private String score;
    private String price;
    private String address;
    private String distance;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
