package com.beldeto.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the server. Its dates are digit strings (yyyyMMddHHmmss, or a leading part of it
 * such as yyyyMMdd); "yyyy-MM-dd HH:mm:ss" reads the same, since only the digits count.
 */
public class DateUtil {

    private static final String FULL = "yyyyMMddHHmmss";

    /** The date, or null when the text holds no date. */
    static Date parse(String date) {
        if (date == null) {
            return null;
        }
        String digits = date.replaceAll("\\D", "");
        if (digits.length() < 8 || digits.length() > 14 || digits.length() % 2 != 0) {
            return null;
        }
        SimpleDateFormat in = new SimpleDateFormat(FULL.substring(0, digits.length()), Locale.CHINA);
        in.setLenient(false);
        try {
            return in.parse(digits);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The date in the pattern; the text itself ("" for null) when it holds no date. */
    static String format(String date, String pattern) {
        Date d = parse(date);
        if (d == null) {
            return date == null ? "" : date;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
    }

    /** Year-month-day: 2015-06-01. */
    public static String formateYMDDate(String date) {
        return format(date, "yyyy-MM-dd");
    }

    /** Month-day and time: 06-01 09:30. */
    public static String getShortTime(String date) {
        return format(date, "MM-dd HH:mm");
    }
}
