package com.prisario.mediasdk.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time texts: media positions for ffmpeg and the UI, and dates and stamps for file names.
 * All inputs are milliseconds.
 */
public final class TimeFormatUtil {

    private TimeFormatUtil() {
    }

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * "HH:mm:ss.SSS" in UTC: a position or duration under a day gives its exact length, for
     * example 4500 gives "00:00:04.500"; a wall-clock stamp gives the UTC time of day.
     */
    public static String formatTime(long millis) {
        return utc("HH:mm:ss.SSS").format(new Date(millis));
    }

    public static String formatTime(int millis) {
        return formatTime((long) millis);
    }

    /** Seconds with three decimals, as ffmpeg reads them: 4500 gives "4.500". */
    public static String toTimeString(long millis) {
        return String.format(Locale.US, "%d.%03d", millis / 1000, Math.abs(millis % 1000));
    }

    public static String toTimeString(int millis) {
        return toTimeString((long) millis);
    }

    /** "mm:ss.S" for on-screen positions: 65430 gives "01:05.4". */
    public static String formatMs(float millis) {
        long ms = (long) Math.max(0f, millis);
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d.%d", seconds / 60, seconds % 60, (ms % 1000) / 100);
    }

    /** The local date of a stamp as "yyyyMMdd", used in output file names. */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(millis));
    }

    /** A name made from the current local time down to milliseconds, e.g. "20240131_154502123". */
    public static String getTimeName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
    }

    /** Milliseconds as seconds, e.g. 2500 -> 2.5. */
    public static float toSeconds(long millis) {
        return millis / 1000f;
    }

    /** value / divisor as a decimal, e.g. divide(37, 10) -> 3.7. */
    public static float divide(long value, int divisor) {
        return divisor == 0 ? 0f : (float) value / divisor;
    }
}
