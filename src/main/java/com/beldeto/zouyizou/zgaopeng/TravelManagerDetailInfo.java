/*
 * Holds one guide tour's detail as plain get/set properties. It carries descriptive text, an
 * image, contact data and a price range kept as strings, plus coordinates as doubles. Nested
 * PriceList entries name each price option. DateList entries carry a date, a shorter form of it
 * and a list of TimeList items. No method checks or converts a value, so object fields stay null
 * and coordinates 0.0 until set.
 */
package com.beldeto.zouyizou.zgaopeng;

import java.util.List;

/** The detail of a guide tour: its prices and the days and times it can be booked. */
public class TravelManagerDetailInfo {
    private String guideTourName;
    private String img1;
    private String introduction;
    private String address;
    private String contactNumber;
    private String buyRule;
    /**
     * Minimum and maximum are text; compare them as numbers only after parsing.
     */
    private String minPrice;
    private String maxPrice;
    /**
     * An unset coordinate reads 0.0, which can't be told from a real zero.
     */
    private double latitude;
    private double longitude;
    /**
     * Null until set, so loops over either list need a null check.
     */
    private List<PriceList> guideBasicPriceList;
    private List<DateList> guideDateList;

    /**
     * One bookable day of the tour.
     */
    public static class DateList {
        private String guideDate;
        /**
         * Kept beside guideDate; nothing here derives one from the other.
         */
        private String simpleGuideDate;
        /**
         * The TimeList entries for this day.
         */
        private List<TimeList> durationList;

        public String getGuideDate() {
            return guideDate;
        }

        public void setGuideDate(String guideDate) {
            this.guideDate = guideDate;
        }

        public String getSimpleGuideDate() {
            return simpleGuideDate;
        }

        public void setSimpleGuideDate(String simpleGuideDate) {
            this.simpleGuideDate = simpleGuideDate;
        }

        public List<TimeList> getDurationList() {
            return durationList;
        }

        public void setDurationList(List<TimeList> durationList) {
            this.durationList = durationList;
        }
    }
    /**
     * One price option: priceId tells options apart, priceName labels it, preferentialPrice is its
     * price as text.
     */
    public static class PriceList {
        private String priceId;
        private String priceName;
        private String preferentialPrice;

        public String getPriceId() {
            return priceId;
        }

        public void setPriceId(String priceId) {
            this.priceId = priceId;
        }

        public String getPriceName() {
            return priceName;
        }

        public void setPriceName(String priceName) {
            this.priceName = priceName;
        }

        public String getPreferentialPrice() {
            return preferentialPrice;
        }

        public void setPreferentialPrice(String preferentialPrice) {
            this.preferentialPrice = preferentialPrice;
        }
    }

    public String getGuideTourName() {
        return guideTourName;
    }

    public void setGuideTourName(String guideTourName) {
        this.guideTourName = guideTourName;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getBuyRule() {
        return buyRule;
    }

    public void setBuyRule(String buyRule) {
        this.buyRule = buyRule;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show here too.
     */
    public List<PriceList> getGuideBasicPriceList() {
        return guideBasicPriceList;
    }

    public void setGuideBasicPriceList(List<PriceList> guideBasicPriceList) {
        this.guideBasicPriceList = guideBasicPriceList;
    }

    public List<DateList> getGuideDateList() {
        return guideDateList;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setGuideDateList(List<DateList> guideDateList) {
        this.guideDateList = guideDateList;
    }
}
