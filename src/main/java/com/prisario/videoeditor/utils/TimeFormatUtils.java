package com.prisario.videoeditor.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and parses times. Duration patterns use HH (whole hours), mm (minutes; the whole
 * minutes when the pattern has no hour field), ss (seconds), and S / SS / SSS (tenths, hundredths,
 * milliseconds), e.g. 125400 ms with "mm:ss.S" gives "02:05.4". A pattern holding a year, month or
 * day field is a calendar date and is formatted with SimpleDateFormat in the device time zone.
 */
public final class TimeFormatUtils {

    /** Two-digit, zero-padded numbers ("05"). */
    public static final DecimalFormat twoDigitFormat = new DecimalFormat("00");

    private TimeFormatUtils() {
    }

    private static boolean isDatePattern(String pattern) {
        return pattern.indexOf('y') >= 0 || pattern.indexOf('M') >= 0 || pattern.indexOf('d') >= 0;
    }

    /** Formats time with pattern: a calendar date for date patterns, else a duration. */
    public static String format(long time, String pattern) {
        if (isDatePattern(pattern)) {
            return formatDate(time, pattern);
        }
        return formatDuration(time, pattern);
    }

    public static String formatTime(long time, String pattern) {
        return format(time, pattern);
    }

    /** The same for int times, which Kotlin callers do not widen to long. */
    public static String formatTime(int time, String pattern) {
        return format(time, pattern);
    }

    public static String formatDate(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /** "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String formatDuration(long durationMs) {
        return formatDuration(durationMs, durationMs >= 3600000L ? "HH:mm:ss" : "mm:ss");
    }

    /** Formats a duration (negative counts as 0) with the duration fields described above. */
    public static String formatDuration(long durationMs, String pattern) {
        long ms = Math.max(0, durationMs);
        boolean hasHours = pattern.contains("H");
        long hours = ms / 3600000L;
        long minutes = hasHours ? (ms % 3600000L) / 60000L : ms / 60000L;
        long seconds = (ms % 60000L) / 1000L;
        long millis = ms % 1000L;
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            int run = 1;
            while (i + run < pattern.length() && pattern.charAt(i + run) == c) {
                run++;
            }
            switch (c) {
                case 'H':
                    out.append(pad(hours, Math.max(2, run)));
                    break;
                case 'm':
                    out.append(pad(minutes, Math.max(2, run)));
                    break;
                case 's':
                    out.append(pad(seconds, Math.max(2, run)));
                    break;
                case 'S':
                    if (run == 1) {
                        out.append(millis / 100);
                    } else if (run == 2) {
                        out.append(pad(millis / 10, 2));
                    } else {
                        out.append(pad(millis, 3));
                    }
                    break;
                default:
                    for (int k = 0; k < run; k++) {
                        out.append(c);
                    }
            }
            i += run;
        }
        return out.toString();
    }

    /** "HH:mm:ss" for long media. */
    public static String formatLongDuration(long durationMs) {
        return formatDuration(durationMs, "HH:mm:ss");
    }

    public static String formatHours(long durationMs) {
        return formatDuration(durationMs, "HH:mm:ss");
    }

    public static String formatHms(long durationMs) {
        return formatDuration(durationMs, "HH:mm:ss");
    }

    /** Minutes, seconds and tenths of durationMs as texts, e.g. 125400 -> {"02", "05", "4"}. */
    public static String[] splitTime(long durationMs) {
        long ms = Math.max(0, durationMs);
        return new String[]{
                pad(ms / 60000L, 2),
                pad((ms % 60000L) / 1000L, 2),
                String.valueOf((ms % 1000L) / 100L)
        };
    }

    /**
     * Parses text written with a duration pattern back to milliseconds ("02:05.4" with "mm:ss.S"
     * gives 125400). Text that does not match gives 0.
     */
    public static long parse(String text, String pattern) {
        if (text == null || pattern == null) {
            return 0;
        }
        if (isDatePattern(pattern)) {
            try {
                Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
                return date == null ? 0 : date.getTime();
            } catch (Exception e) {
                return 0;
            }
        }
        long total = 0;
        int ti = 0;
        int pi = 0;
        while (pi < pattern.length()) {
            char c = pattern.charAt(pi);
            int run = 1;
            while (pi + run < pattern.length() && pattern.charAt(pi + run) == c) {
                run++;
            }
            pi += run;
            if (c == 'H' || c == 'm' || c == 's' || c == 'S') {
                int start = ti;
                while (ti < text.length() && Character.isDigit(text.charAt(ti))) {
                    ti++;
                }
                if (start == ti) {
                    return 0;
                }
                String digits = text.substring(start, ti);
                long value;
                try {
                    value = Long.parseLong(digits);
                } catch (NumberFormatException e) {
                    return 0;
                }
                switch (c) {
                    case 'H':
                        total += value * 3600000L;
                        break;
                    case 'm':
                        total += value * 60000L;
                        break;
                    case 's':
                        total += value * 1000L;
                        break;
                    default:
                        // The fraction's own digit count decides its unit: "4" tenths, "45" hundredths.
                        total += Math.round(Double.parseDouble("0." + digits) * 1000.0);
                }
            } else {
                for (int k = 0; k < run; k++) {
                    if (ti < text.length() && text.charAt(ti) == c) {
                        ti++;
                    } else {
                        return 0;
                    }
                }
            }
        }
        return total;
    }

    public static long parseTime(String text, String pattern) {
        return parse(text, pattern);
    }

    private static String pad(long value, int width) {
        String s = String.valueOf(value);
        StringBuilder b = new StringBuilder();
        for (int i = s.length(); i < width; i++) {
            b.append('0');
        }
        return b.append(s).toString();
    }
}
