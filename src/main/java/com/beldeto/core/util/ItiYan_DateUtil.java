package com.beldeto.core.util;

/**
 * More forms of the server's date texts (see DateUtil), and the split of a span of time.
 */
public class ItiYan_DateUtil {

    /** 2015-06-01 09:30:00 */
    public static String formatDateStrToOtherStr(String date) {
        return DateUtil.format(date, "yyyy-MM-dd HH:mm:ss");
    }

    /** 06-01 09:30 */
    public static String formatDateStrToOtherStr3(String date) {
        return DateUtil.format(date, "MM-dd HH:mm");
    }

    /** 2015-06-01 */
    public static String formatDateStrToOtherStr6(String date) {
        return DateUtil.format(date, "yyyy-MM-dd");
    }

    /** 20150601: the form the server takes, e.g. from the picked date 2015-06-01. */
    public static String formatDateStrToOtherStr9(String date) {
        return DateUtil.format(date, "yyyyMMdd");
    }

    /** 2015-06-01 09:30 */
    public static String formatDateStrToOtherStrmy(String date) {
        return DateUtil.format(date, "yyyy-MM-dd HH:mm");
    }

    /** 2015年06月01日 09:30 */
    public static String formatDateStrToOtherStrmy15(String date) {
        return DateUtil.format(date, "yyyy年MM月dd日 HH:mm");
    }

    /** The span in days, hours, minutes and seconds, as TimeTextView.setTimes takes it. */
    public static long[] formatForMinus(long millis) {
        long s = Math.max(0, millis / 1000);
        return new long[] { s / 86400, s % 86400 / 3600, s % 3600 / 60, s % 60 };
    }
}
