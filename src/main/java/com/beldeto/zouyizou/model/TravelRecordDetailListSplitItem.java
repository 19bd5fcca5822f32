package com.beldeto.zouyizou.model;

/** One row of a travel record's detail list: a day header or a stop of that day. */
public class TravelRecordDetailListSplitItem {
    public String tourDay;
    public String detailName;
    public String timeRange;
    public String time;
    public String content;
}
