/*
 * Holds one post by a user: the user's id, name and avatar, a label, a creation date and a list of
 * image addresses. All values pass through their getters and setters unchanged.
 */
package com.beldeto.zouyizou.model;

import java.util.ArrayList;

public class OtherhandInfo {
    private String userId;
    private String userName;
    private String userImg;
    private String labelName;
    /**
     * The date is kept as text and is not parsed here.
     */
    private String createDate;
    /**
     * The list is returned as the same reference, so a caller that edits it changes the post; it
     * is null until set.
     */
    private ArrayList<String> imgList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public ArrayList<String> getImgList() {
        return imgList;
    }

    public void setImgList(ArrayList<String> imgList) {
        this.imgList = imgList;
    }
}
