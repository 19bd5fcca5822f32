/*
 * Holds one news item: name, description, source, a creation date kept as a string and a list of
 * picture strings. No date parsing happens here, so the date reads back exactly as it was set.
 */
package com.beldeto.zouyizou.model;

import java.util.List;

public class TravelNews {
    private String activityName;
    private String activityDesc;
    private String activitySource;
    private String createDate;
    /**
     * Stored as passed in: the setter keeps the caller's list rather than a copy, and a null list
     * stays null.
     */
    private List<String> imgList;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public String getActivitySource() {
        return activitySource;
    }

    public void setActivitySource(String activitySource) {
        this.activitySource = activitySource;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}
