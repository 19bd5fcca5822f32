/*
 * Wraps one tag name string, which reads null until set.
 */
package com.beldeto.zouyizou.model;

public class TabResultInfo {
    private String tagName;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
