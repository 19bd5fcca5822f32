/*
 * Wraps one background image string with a getter and setter; null until set.
 */
package com.beldeto.zouyizou.model;

public class AreaInfo {
    private String backgroundImg;

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }
}
