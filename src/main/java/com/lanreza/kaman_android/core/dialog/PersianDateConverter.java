package com.lanreza.kaman_android.core.dialog;

import com.lanreza.kaman_android.core.StudyDataUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Converts between the Gregorian dates the server uses ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss")
 * and the Jalali (Persian) dates shown to the user.
 */
public class PersianDateConverter {

    private static final PersianDateConverter instance = new PersianDateConverter();

    public static PersianDateConverter getInstance() {
        return instance;
    }

    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Jalali year, month (1-12) and day to the Gregorian "yyyy-MM-dd" the server stores.
     */
    public String toDateString(int year, int month, int day) {
        int[] g = jalaliToGregorian(year, month, day);
        return String.format(Locale.US, "%04d-%02d-%02d", g[0], g[1], g[2]);
    }

    /**
     * Jalali year, month (1-12) and day of a Gregorian date string.
     */
    public int[] toDateParts(String date) {
        String[] parts = date.trim().split("[^0-9]+");
        return gregorianToJalali(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    /**
     * A Gregorian date string shown as Jalali day, month name and year, the form the birthday
     * picker rows show: "17 بهمن 1366".
     */
    public String toDisplayDate(String date) {
        int[] j = toDateParts(date);
        return j[2] + " " + StudyDataUtils.getMonthName(j[1] - 1) + " " + j[0];
    }

    /**
     * A server "yyyy-MM-dd HH:mm:ss" time as a Date in the device's time zone; null when it does
     * not parse.
     */
    public Date parseDate(String date) {
        try {
            return new SimpleDateFormat(SERVER_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * An HTTP Date header (RFC 1123, "Tue, 12 Jan 2016 12:29:37 GMT") as a UTC
     * "yyyy-MM-dd HH:mm:ss" time. A missing or unreadable header gives the device's current time.
     */
    public String parseServerDate(String httpDate) {
        Date date = new Date();
        if (httpDate != null) {
            try {
                date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(httpDate);
            } catch (ParseException e) {
            }
        }
        SimpleDateFormat server = new SimpleDateFormat(SERVER_FORMAT, Locale.US);
        server.setTimeZone(TimeZone.getTimeZone("UTC"));
        return server.format(date);
    }

    public static int[] gregorianToJalali(int gy, int gm, int gd) {
        int[] gDaysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = (gm > 2) ? (gy + 1) : gy;
        int days = 355666 + (365 * gy) + ((gy2 + 3) / 4) - ((gy2 + 99) / 100) + ((gy2 + 399) / 400) + gd + gDaysBeforeMonth[gm - 1];
        int jy = -1595 + (33 * (days / 12053));
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm, jd;
        if (days < 186) {
            jm = 1 + days / 31;
            jd = 1 + days % 31;
        } else {
            jm = 7 + (days - 186) / 30;
            jd = 1 + (days - 186) % 30;
        }
        return new int[]{jy, jm, jd};
    }

    public static int[] jalaliToGregorian(int jy, int jm, int jd) {
        jy += 1595;
        int days = -355668 + (365 * jy) + ((jy / 33) * 8) + (((jy % 33) + 3) / 4) + jd + ((jm < 7) ? (jm - 1) * 31 : ((jm - 7) * 30) + 186);
        int gy = 400 * (days / 146097);
        days %= 146097;
        if (days > 36524) {
            gy += 100 * (--days / 36524);
            days %= 36524;
            if (days >= 365)
                days++;
        }
        gy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            gy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int gd = days + 1;
        boolean leap = (gy % 4 == 0 && gy % 100 != 0) || (gy % 400 == 0);
        int[] monthDays = {0, 31, leap ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int gm;
        for (gm = 0; gm < 13 && gd > monthDays[gm]; gm++)
            gd -= monthDays[gm];
        return new int[]{gy, gm, gd};
    }
}
