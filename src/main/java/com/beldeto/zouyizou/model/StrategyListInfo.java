/*
 * Carries one activity row: its id, name, description and source, all strings. The class stores
 * and returns them as given, without parsing or checks, so any field that code or a parser never
 * set reads back null.
 */
package com.beldeto.zouyizou.model;

public class StrategyListInfo {
    private String activityId;
    private String activityName;
    private String activityDesc;
    private String activitySource;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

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
}
