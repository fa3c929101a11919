/*
 * Converts between Date, millisecond values and date strings, and counts days between dates.
 * Formatting failures give an empty string and parse failures give 0 instead of throwing.
 */
package com.obdeno.common.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 *
 */
public class DateUtils {

    public static boolean isToday(String date) {
        // The comparison is on text, so date must be exactly in zero-padded "yyyy-MM-dd" form,
        // e.g. "2017-12-03"; "2017-12-3" or null yields false.
        String curDate = formatDate(new Date(), "yyyy-MM-dd");
        if (curDate.equals(date)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 将日期转换为字符串
     *
     * @param date:         java.util.Date对象
     * @param formatString: 输出字符串的格式
     * @return 日期字符串 (eg. 2017-12-03)
     */
    @NonNull
    public static String formatDate(@Nullable Date date, @NonNull String formatString) {
        // A null date or an invalid pattern leaves this empty string as the result.
        String str = "";
        if (date != null) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(formatString, Locale.US);
                str = format.format(date);
            } catch (Exception e) {
            }
        }
        return str;
    }

    /**
     * date 转化成毫秒
     *
     * @param date
     * @return
     */
    public static long toMillis(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getTimeInMillis();
    }

    /**
     * 格式化日期 yyyy/MM/dd HH:mm:ss
     *
     * @param date java.util.Date对象
     * @return 日期字符串 (eg. 2017/12/03 12:03:03)
     */
    @NonNull
    public static String formatDateTime(Date date) {
        return formatDate(date, "yyyy/MM/dd HH:mm:ss");
    }

    /**
     * 两个时间之间的天数差，date1 为大的那个值
     *
     * @param date1
     * @param date2
     * @return int
     */
    public static int daysBetween(Date date1, Date date2) {
        // Integer division truncates toward zero: dates 36 hours apart give 1, and a date1 earlier
        // than date2 gives a negative count.
        return (int) ((toMillis(date1) - toMillis(date2)) / (1000 * 60 * 60 *
                24));
    }

    /**
     * 将日期字符串转化成毫秒
     *
     * @param date
     * @return
     */
    public static long parseDate(String date) {
        try {
            // Parsing uses the default time zone, so "2017-12-03" becomes the millis of that day's
            // local midnight; unparseable text is logged and gives 0.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Date date1 = simpleDateFormat.parse(date);
            return date1.getTime();
        } catch (Exception e) {
            Logger.logError(e.toString());
            return 0;
        }
    }

}
