/*
 * Holds an article's id, title, description and publication date together with an activity's name,
 * date and address, plus a reason, an appraisal count, a distance and a logo. Every field is a
 * String with a plain accessor pair, and there is no validation, default or equality logic.
 */
package com.beldeto.zouyizou.model;

public class EventInfo {
    private String articleId;
    private String title;
    private String articleDesc;
    /**
     * Dates are kept as text; nothing here parses or validates them, so two dates compare only as
     * strings.
     */
    private String publicationDate;
    private String activityName;
    private String activityDate;
    private String activityAddress;
    private String recommendReason;
    /**
     * A count held as a string; a caller must parse it before arithmetic, and a non-numeric value
     * fails at that point, not here.
     */
    private String goodAppraiseNum;
    /**
     * The distance is text with no unit fixed by this class; callers show or parse it as received.
     */
    private String distance;
    private String logo;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArticleDesc() {
        return articleDesc;
    }

    public void setArticleDesc(String articleDesc) {
        this.articleDesc = articleDesc;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public void setPublicationDate(String publicationDate) {
        this.publicationDate = publicationDate;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(String activityDate) {
        this.activityDate = activityDate;
    }

    public String getActivityAddress() {
        return activityAddress;
    }

    public void setActivityAddress(String activityAddress) {
        this.activityAddress = activityAddress;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public String getGoodAppraiseNum() {
        return goodAppraiseNum;
    }

    public void setGoodAppraiseNum(String goodAppraiseNum) {
        this.goodAppraiseNum = goodAppraiseNum;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
