/*
 * Holds another user's name, image, mobile number and distance, all strings set and read through
 * accessors.
 */
package com.beldeto.zouyizou.model;

public class FriendsInfo {
    private String username;
    private String userImg;
    private String userMobile;
    /**
     * The distance is text, so ordering friends by distance needs parsing first; as strings, "10"
     * sorts before "9".
     */
    private String distance;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
