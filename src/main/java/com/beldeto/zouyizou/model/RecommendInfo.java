/*
 * Describes one home-screen recommendation: ids, an image, a text, a target type and content, plus
 * optional button fields with their own target. It is Serializable. Two instances are equal when
 * their first six fields match, so the button fields never affect equality.
 */
package com.beldeto.zouyizou.model;

import java.io.Serializable;
import java.util.Objects;

/** A recommendation of the home screen; relateType "1" opens a screen of the app, "2" a web page, "3" an activity. */
public class RecommendInfo implements Serializable {
    private String activityId;
    private String categoryId;
    private String img1;
    private String recommendDesc;
    private String relateType;
    private String relateContent;
    /**
     * The button flag, text and target are kept as strings; nothing here checks that they are set
     * together.
     */
    private String isShowBut;
    private String butContent;
    private String butRelateType;
    private String butRelateContent;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getRecommendDesc() {
        return recommendDesc;
    }

    public void setRecommendDesc(String recommendDesc) {
        this.recommendDesc = recommendDesc;
    }

    public String getRelateType() {
        return relateType;
    }

    public void setRelateType(String relateType) {
        this.relateType = relateType;
    }

    public String getRelateContent() {
        return relateContent;
    }

    public void setRelateContent(String relateContent) {
        this.relateContent = relateContent;
    }

    public String getIsShowBut() {
        return isShowBut;
    }

    public void setIsShowBut(String isShowBut) {
        this.isShowBut = isShowBut;
    }

    public String getButContent() {
        return butContent;
    }

    public void setButContent(String butContent) {
        this.butContent = butContent;
    }

    public String getButRelateType() {
        return butRelateType;
    }

    public void setButRelateType(String butRelateType) {
        this.butRelateType = butRelateType;
    }

    public String getButRelateContent() {
        return butRelateContent;
    }

    public void setButRelateContent(String butRelateContent) {
        this.butRelateContent = butRelateContent;
    }

    /**
     * Compares activityId, categoryId, img1, recommendDesc, relateType and relateContent with
     * Objects.equals, so two nulls count as equal. Two items that differ only in a button field
     * are still equal.
     */
    @Override
    public boolean equals(Object o) {
        // The instanceof test also returns false for null, so equals(null) is false without a
        // separate check.
        if (!(o instanceof RecommendInfo)) {
            return false;
        }
        RecommendInfo r = (RecommendInfo) o;
        return Objects.equals(activityId, r.activityId) && Objects.equals(categoryId, r.categoryId)
                && Objects.equals(img1, r.img1) && Objects.equals(recommendDesc, r.recommendDesc)
                && Objects.equals(relateType, r.relateType) && Objects.equals(relateContent, r.relateContent);
    }

    /**
     * Hashes activityId, categoryId and img1 only. These are all part of the equality test, so
     * equal objects always give equal hashes, while items that differ only in text or target may
     * share a bucket. Example: two items with ids "5" and "2" and the same image but different
     * descriptions hash alike yet are not equal.
     */
    @Override
    public int hashCode() {
        return Objects.hash(activityId, categoryId, img1);
    }
}
