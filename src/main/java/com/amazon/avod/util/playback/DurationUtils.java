package com.amazon.avod.util.playback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Helpers for reading and writing playback durations.
 */
public final class DurationUtils {
    /**
     * Parsing in UTC makes "01:00:00" mean 3600000 ms; in a local zone, that zone's offset would
     * shift the result.
     */
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /**
     * Clock layouts a duration can be written in.
     */
    public enum TimeFormat {
        /** "m:ss", for durations under an hour. */
        MINUTES_SECONDS,
        /** "h:mm:ss". */
        HOURS_MINUTES_SECONDS
    }

    private DurationUtils() {
    }

    /**
     * @param durationMs duration in milliseconds.
     * @return the layout that fits the duration: hours are shown only from one hour on.
     */
    @Nonnull
    public static TimeFormat getSuggestedFormat(final long durationMs) {
        // Uses the absolute value, so a negative duration gets the same layout as its positive.
        return Math.abs(durationMs) >= TimeUnit.HOURS.toMillis(1)
                ? TimeFormat.HOURS_MINUTES_SECONDS : TimeFormat.MINUTES_SECONDS;
    }

    /**
     * Writes a duration as a clock time, for example 3723500 ms as "1:02:03" in
     * {@link TimeFormat#HOURS_MINUTES_SECONDS}. Parts of a second are dropped.
     *
     * @param durationMs duration in milliseconds; a negative one is written with a leading "-".
     * @param format layout to write.
     * @param builder buffer the text is appended to.
     * @param padLeadingUnit whether the first unit is written with two digits as well ("01:02:03").
     * @return the text of the builder.
     */
    @Nonnull
    public static String format(final long durationMs, @Nonnull final TimeFormat format,
            @Nonnull final StringBuilder builder, final boolean padLeadingUnit) {
        // The sign is written first and the rest uses the absolute value: -1500 ms in m:ss gives
        // "-0:01".
        if (durationMs < 0) {
            builder.append('-');
        }
        // For 3723500 ms: 3723 s in total, 3723 % 60 = 3 s, (3723 / 60) % 60 = 2 min, and 3723 /
        // 3600 = 1 h.
        final long totalSeconds = Math.abs(durationMs) / 1000;
        final long seconds = totalSeconds % 60;
        final long minutes;
        if (format == TimeFormat.HOURS_MINUTES_SECONDS) {
            appendUnit(builder, totalSeconds / 3600, padLeadingUnit);
            builder.append(':');
            minutes = (totalSeconds / 60) % 60;
            appendUnit(builder, minutes, true);
        } else {
            // Minutes do not wrap in this layout: 3723500 ms gives "62:03".
            minutes = totalSeconds / 60;
            appendUnit(builder, minutes, padLeadingUnit);
        }
        builder.append(':');
        appendUnit(builder, seconds, true);
        // Returns the whole builder, including any text it held before the call.
        return builder.toString();
    }

    private static void appendUnit(final StringBuilder builder, final long value, final boolean twoDigits) {
        // Pads only values below 10; larger values print all their digits, so 100 hours print as
        // "100".
        if (twoDigits && value < 10) {
            builder.append('0');
        }
        builder.append(value);
    }

    /**
     * Reads a duration written as a clock time, for example "01:02:03.500" with the pattern
     * "HH:mm:ss.SSS" gives 3723500.
     *
     * @param pattern {@link SimpleDateFormat} pattern of the text.
     * @param timeText text to read.
     * @return the duration in milliseconds.
     * @throws ParseException when the text is null or does not match the pattern.
     */
    public static long makeTimeInMillisFromString(@Nonnull final String pattern, @Nullable final String timeText)
            throws ParseException {
        if (timeText == null) {
            throw new ParseException("No time text", 0);
        }
        // A new SimpleDateFormat on each call, because instances are not thread-safe. Locale.US
        // reads digits the same on every device.
        final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(UTC);
        // A pattern without date fields parses as a time on the first day of the epoch, so the
        // result is the time since midnight. The format is lenient by default, so out-of-range
        // fields roll over instead of failing.
        return format.parse(timeText).getTime();
    }
}
