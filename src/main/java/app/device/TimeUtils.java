/*
 * Formats and parses dates with SimpleDateFormat in the default locale and the device's time zone,
 * and many named wrappers all route to format. It also renders second counts and birthdays as
 * Chinese text and names today's weekday. A new formatter is created on every call, so no
 * formatter instance is shared between threads.
 */
package app.device;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date text in the device's time zone; times are epoch milliseconds unless named seconds. */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatTime(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    public static String getDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String getDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    public static String formatTimestamp(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /** Today as yyyy-MM-dd. */
    public static String today() {
        return format(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    /** Milliseconds of the text, 0 when it does not match the pattern. */
    public static long parseTime(String text, String pattern) {
        try {
            // parse reads only from the start of the text, so a matching date followed by extra
            // characters still parses.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /** Seconds as Chinese text: 1小时5分钟, 3分钟20秒, 45秒. */
    public static String formatDuration(int seconds) {
        int h = seconds / 3600;
        // Example: 3725 s gives h = 1, m = 2 and s = 5, shown as 1小时2分钟; the seconds are dropped
        // once there are hours.
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return h + "小时" + m + "分钟";
        }
        if (m > 0) {
            return m + "分钟" + s + "秒";
        }
        return s + "秒";
    }

    public static String formatSeconds(int seconds) {
        return formatDuration(seconds);
    }

    /** Today's weekday, 星期一 … 星期日. */
    public static String getWeek() {
        return getWeekStr();
    }

    public static String getWeekStr() {
        String[] names = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), hence the -1 when indexing the
        // Sunday-first array.
        return names[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Age in whole years from a birthday in milliseconds, as "N岁". */
    public static String getBabyAge(long birthday) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthday);
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // One year is taken off while this year's birthday is still ahead; an equal day-of-year
        // counts as reached.
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            years--;
        }
        return years + "岁";
    }
}
