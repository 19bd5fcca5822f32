package com.beldeto.zouyizou.model;

public class HotSearchInfo {
    private String feature;
    private int gridCount;

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public int getGridCount() {
        return gridCount;
    }

    public void setGridCount(int gridCount) {
        this.gridCount = gridCount;
    }
}
