/*
 * Holds a duration as a whole number of milliseconds. It is built either directly from a
 * millisecond count or by parsing an hh:mm:ss or hh:mm:ss.mmm string, and it formats back into
 * that shape. Instances are immutable, and a single shared zero-length instance is reused.
 */
package com.amazon.avod.ads.parser.vast;

import com.amazon.avod.util.DLog;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VastTimeSpan {
    /** Input string should conform to pattern: 01:00:00.000 or 01:00:00 */
    final private static Pattern TIME_PATTERN = Pattern.compile("(\\d\\d):([0-5]\\d):([0-5]\\d)\\.?(\\d\\d\\d)?");
    
    /**
     * Can be shared because mMilliseconds is final and never changes after construction.
     */
    final private static VastTimeSpan ZERO_TIME_SPAN = new VastTimeSpan(0);
    final private long mMilliseconds;

    private VastTimeSpan(final long milliseconds) {
        mMilliseconds = milliseconds;
    }
    
    public static VastTimeSpan buildVastTimeSpanFromMilliSeconds(final long milliseconds) {
        return new VastTimeSpan(milliseconds);
    }
    
    private static long getTimeMilliseconds(final TimeUnit timeUnit, final String timeUnitString) {
        return timeUnit.toMillis(Integer.parseInt(timeUnitString));
    }
    
    public static final VastTimeSpan getZeroTimeSpan() {
        return ZERO_TIME_SPAN;
    }
    
    /**
     * Uses find rather than matches, so the time may sit anywhere in the input; for "00:01:30.250"
     * the four groups add 0 + 60000 + 30000 + 250 = 90250 ms. Input with no match gives a zero
     * span, not an error.
     */
    public static VastTimeSpan parseXmlTime(final String input) {
        long milliseconds = 0;
        
        final Matcher matcher = TIME_PATTERN.matcher(input);
        if (matcher.find()) {
            final int matcherGroupCount = matcher.groupCount();
            // The pattern has exactly four groups, so the default branch is only reached if the
            // pattern gains a group.
            for (int groupIndex = 1; groupIndex <= matcherGroupCount; ++groupIndex) {
                switch (groupIndex) {
                    case 1:
                        milliseconds += getTimeMilliseconds(TimeUnit.HOURS, matcher.group(groupIndex));
                        break;

                    case 2:
                        milliseconds += getTimeMilliseconds(TimeUnit.MINUTES, matcher.group(groupIndex));
                        break;

                    case 3:
                        milliseconds += getTimeMilliseconds(TimeUnit.SECONDS, matcher.group(groupIndex));
                        break;

                    case 4:
                        // The millisecond group is optional, so for input like 01:00:00 group 4 is
                        // null and adds nothing.
                        if (matcher.group(groupIndex) != null) {
                            milliseconds += getTimeMilliseconds(TimeUnit.MILLISECONDS, matcher.group(groupIndex));
                        }
                        break;

                    default:
                        DLog.warnf("Unexpected group [%d] in VastTimeSpan matcher, ignoring.", groupIndex);
                        break;
                }
            }
        }
        
        return new VastTimeSpan(milliseconds);
    }

    public long getTotalMilliseconds() {
        return mMilliseconds;
    }
    
    @Override
    public String toString() {
        // Hours do not wrap at 24, so 90061001 ms prints as 25:01:01.001.
        return String.format(Locale.US, "%02d:%02d:%02d.%03d",
                TimeUnit.MILLISECONDS.toHours(mMilliseconds),
                TimeUnit.MILLISECONDS.toMinutes(mMilliseconds) % 60,
                TimeUnit.MILLISECONDS.toSeconds(mMilliseconds) % 60,
                mMilliseconds % 1000);
    }
}
