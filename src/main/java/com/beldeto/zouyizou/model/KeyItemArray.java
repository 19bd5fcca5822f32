package com.beldeto.zouyizou.model;

/** One stored keyword: a search-history entry or a tag. */
public class KeyItemArray {
    private String array;

    public KeyItemArray() {
    }

    public KeyItemArray(String array) {
        this.array = array;
    }

    public String getArray() {
        return array;
    }

    public void setArray(String array) {
        this.array = array;
    }
}
