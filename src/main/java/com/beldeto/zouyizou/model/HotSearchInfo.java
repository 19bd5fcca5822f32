package com.beldeto.zouyizou.model;

/** A hot-search tag: its text and the grid cells it takes (2 when longer than four characters). */
public class HotSearchInfo {
    private String feature;
    private int gridCount;

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
        this.gridCount = feature != null && feature.length() > 4 ? 2 : 1;
    }

    public int getGridCount() {
        return gridCount;
    }

    public void setGridCount(int gridCount) {
        this.gridCount = gridCount;
    }
}
