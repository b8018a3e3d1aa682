/*
 * Formats the current time and parses date strings, reporting parse failures by returning 0 or
 * null instead of throwing.
 */
package com.valtefen.ijobs.utils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtility {
    public static String getCurrentTimeStamp() {
        // The pattern gives zero-padded, dot-separated year through second in 24-hour local time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
        return dateFormat.format(new Timestamp(System.currentTimeMillis()));
    }

    public static long getDateLeft(String exp_date) {
        long dateDiff;
        try {
            SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
            Date expireD = formater.parse(exp_date);
            Date currentD = new Date();
            long duration = expireD.getTime() - currentD.getTime();
             // yyyy-MM-dd parses to local midnight, and integer division truncates toward zero: 36
             // hours left gives 1, while any time on the expiry day itself gives 0.
             dateDiff = duration/(1000 * 60 * 60 * 24);
        } catch (Exception e) {
             dateDiff = 0;
            e.printStackTrace();
        }
        return dateDiff;
    }

    public static Date getDatesLeft(Date fromDate) {
        return null;
    }
    public static Date getDateFromString(String dateString) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yy");
        try {
            return format.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String getDateDifference(String startDate, String endDate) {
        return null;
    }
}
