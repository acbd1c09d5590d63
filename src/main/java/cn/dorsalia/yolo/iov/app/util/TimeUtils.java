/*
 * Date and time formatting in the device's time zone.
 */
package cn.dorsalia.yolo.iov.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    /** The pattern of a day in trip lists, e.g. 12月17日. */
    public static final String dateFormater = "MM月dd日";

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private TimeUtils() {
    }

    public static String getDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String getHHMM(long time) {
        return getDate(time, "HH:mm");
    }

    /**
     * e.g. 2026年12月17日; "" for no time.
     */
    public static String getYYYYMMDDCN(Long time) {
        return time == null ? "" : getDate(time, "yyyy年MM月dd日");
    }

    /**
     * The time in ms of a text in the pattern, or 0 when the text doesn't match it.
     */
    public static long stringToTime(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * A length of time as H:mm:ss, or mm:ss under an hour.
     */
    public static String durationForTime(long ms) {
        long s = Math.max(0, ms / 1000);
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    private static int dayOffset(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        }
        return Integer.MIN_VALUE;
    }

    public static boolean isToday(long time) {
        return dayOffset(time) == 0;
    }

    /**
     * 今天 or 昨天 for those days, else the day in the pattern.
     */
    public static String getTrackListDisplayTime(long time, String pattern) {
        int offset = dayOffset(time);
        if (offset == 0) {
            return "今天";
        }
        if (offset == 1) {
            return "昨天";
        }
        return getDate(time, pattern);
    }

    /**
     * The day of the week, e.g. 星期三.
     */
    public static String getWeekOrDate(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The year as a number, e.g. 2026.
     */
    public static int formatYYYY(long time) {
        return Integer.parseInt(getDate(time, "yyyy"));
    }

    /**
     * Year and month as a number, e.g. 202612.
     */
    public static int formatYYYYMM(long time) {
        return Integer.parseInt(getDate(time, "yyyyMM"));
    }
}
