/*
 * Holds one travel record row: the strategy id and name, the user's name and an image string. Each
 * field reads null until its setter runs, and no value is checked or changed on the way in or out.
 */
package com.beldeto.zouyizou.model;

public class TravelRecordInfo {
    private String strategyId;

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    /** Shown in the travel-record rows. */
    private String strategyName;
    private String userName;
    private String imgUrl;

    public String getStrategyName() {
        return strategyName;
    }

    public void setStrategyName(String strategyName) {
        this.strategyName = strategyName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
