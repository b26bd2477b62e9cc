package libp.camera.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/** Durations, dates and the phone's time zone. */
public class UtilTime {

    /** Milliseconds as mm:ss, or HH:mm:ss from one hour; round takes the nearest second. */
    public static String formatDuration(long millis, boolean round) {
        long seconds = round ? Math.round(millis / 1000.0) : millis / 1000;
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.ENGLISH, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.ENGLISH, "%02d:%02d", m, s);
    }

    public static String formatDuration(int millis, boolean round) {
        return formatDuration((long) millis, round);
    }

    /** Milliseconds as HH:mm:ss, the nearest second: the record timer, whose label is read back as three fields. */
    public static String formatDuration(long millis) {
        long seconds = Math.round(millis / 1000.0);
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** A moment in milliseconds as yyyy-MM-dd HH:mm:ss. */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(millis);
    }

    /** With elapsed, millis is a play position and is shown as a duration. */
    public static String formatTime(long millis, boolean elapsed) {
        return elapsed ? formatDuration(millis, true) : formatTime(millis);
    }

    /** A day "yyyy.MM.dd" as [first second, last second] in epoch seconds, local time. */
    public static ArrayList<Long> parseDate(String date) throws ParseException {
        long start = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH).parse(date).getTime() / 1000;
        ArrayList<Long> range = new ArrayList<>();
        range.add(start);
        range.add(start + 24 * 3600 - 1);
        return range;
    }

    /** The phone's current offset as GMT+08:00. */
    public static String getGmtOffset() {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.ENGLISH, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    /** The phone's zone id, e.g. Asia/Shanghai. */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /** With fixedOffset, the zone of the phone's current GMT offset without daylight rules. */
    public static TimeZone getTimeZone(boolean fixedOffset) {
        return fixedOffset ? TimeZone.getTimeZone(getGmtOffset()) : TimeZone.getDefault();
    }
}
