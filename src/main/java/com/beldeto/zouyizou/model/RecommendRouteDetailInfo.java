/*
 * Models a recommended route in two levels. The top level has its shop id, name, image, days,
 * number of spots, whole course, introduction and appraisal number. tourContentList splits the
 * route into TourContent days, and each day holds TourItem stops in contentList. A stop carries a
 * categoryId and a shopId, so it can refer to a place as well as hold a title and text. Both lists
 * keep the order they were given in and stay null until set.
 */
package com.beldeto.zouyizou.model;

import java.util.List;

public class RecommendRouteDetailInfo {
    private String shopId;
    private String goodsName;
    private String img1;
    /**
     * Days and the spot count are text and are not compared with the length of tourContentList.
     */
    private String days;
    private String viewspotNum;
    private String wholeCourse;
    private String introduction;
    private String goodAppraiseNum;
    /**
     * The day list is stored and handed out as the same reference; changes made by a caller alter
     * the route.
     */
    private List<TourContent> tourContentList;

    /**
     * Static, so a day can be created on its own while the outer list is filled. It pairs a day
     * label with that day's stops.
     */
    public static class TourContent {
        private String tourDay;
        /**
         * Returned by reference and null until set, so a day may come with no stops.
         */
        private List<TourItem> contentList;

        public String getTourDay() {
            return tourDay;
        }

        public void setTourDay(String tourDay) {
            this.tourDay = tourDay;
        }

        public List<TourItem> getContentList() {
            return contentList;
        }

        public void setContentList(List<TourItem> contentList) {
            this.contentList = contentList;
        }
    }
    /**
     * Static for the same reason as TourContent. It is one stop of a day: categoryId and shopId
     * say what it refers to, and detailName and content give its title and text.
     */
    public static class TourItem {
        private String categoryId;
        private String shopId;
        private String detailName;
        private String content;

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getDetailName() {
            return detailName;
        }

        public void setDetailName(String detailName) {
            this.detailName = detailName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getViewspotNum() {
        return viewspotNum;
    }

    public void setViewspotNum(String viewspotNum) {
        this.viewspotNum = viewspotNum;
    }

    public String getWholeCourse() {
        return wholeCourse;
    }

    public void setWholeCourse(String wholeCourse) {
        this.wholeCourse = wholeCourse;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getGoodAppraiseNum() {
        return goodAppraiseNum;
    }

    public void setGoodAppraiseNum(String goodAppraiseNum) {
        this.goodAppraiseNum = goodAppraiseNum;
    }

    public List<TourContent> getTourContentList() {
        return tourContentList;
    }

    public void setTourContentList(List<TourContent> tourContentList) {
        this.tourContentList = tourContentList;
    }
}
