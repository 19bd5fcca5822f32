/*
 * Models one travel record and its itinerary. The top level holds the title, description, author,
 * cover image, counts and appraisal number as strings. contents lists the Content entries, each
 * with a day label, a title, a time range, a time and a body text. Nothing here sorts or groups
 * the entries by day, so the list keeps the order it was given in.
 */
package com.beldeto.zouyizou.model;

import java.util.List;

/** A travel record (游记) with its days. */
public class NewTravelRecordDetailInfo {
    private String strategyId;
    private String strategyName;
    private String strategyDesc;
    private String userName;
    private String imgUrl;
    /**
     * Days and people are counts held as text, so they need parsing before any arithmetic.
     */
    private String days;
    private String people;
    private String play;
    private String goodAppraiseNum;
    /**
     * The list is stored and handed out by reference; it is null until set, so readers must handle
     * a missing itinerary.
     */
    private List<Content> contents;

    /**
     * Static, so a Content can be created without an enclosing record, which a mapper filling the
     * list needs. Each instance is one stop or paragraph of a day.
     */
    public static class Content {
        /**
         * The day label is a string; entries of the same day are not grouped here, so a reader
         * that shows day headers must compare labels itself.
         */
        private String tourDay;
        private String detailName;
        /**
         * timeRange and time are separate strings, and neither is derived from the other.
         */
        private String timeRange;
        private String time;
        private String content;

        public String getTourDay() {
            return tourDay;
        }

        public void setTourDay(String tourDay) {
            this.tourDay = tourDay;
        }

        public String getDetailName() {
            return detailName;
        }

        public void setDetailName(String detailName) {
            this.detailName = detailName;
        }

        public String getTimeRange() {
            return timeRange;
        }

        public void setTimeRange(String timeRange) {
            this.timeRange = timeRange;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public String getStrategyName() {
        return strategyName;
    }

    public void setStrategyName(String strategyName) {
        this.strategyName = strategyName;
    }

    public String getStrategyDesc() {
        return strategyDesc;
    }

    public void setStrategyDesc(String strategyDesc) {
        this.strategyDesc = strategyDesc;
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

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public String getPlay() {
        return play;
    }

    public void setPlay(String play) {
        this.play = play;
    }

    public String getGoodAppraiseNum() {
        return goodAppraiseNum;
    }

    public void setGoodAppraiseNum(String goodAppraiseNum) {
        this.goodAppraiseNum = goodAppraiseNum;
    }

    public List<Content> getContents() {
        return contents;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }
}
