package com.amazon.avod.ads.parser.vast;

/**
 * How a VAST offset (a tracking event's or a break's time) is given.
 */
public enum VastOffsetType {
    /** "start": the beginning of the creative or content. */
    START,
    /** "end": the end of the creative or content. */
    END,
    /** A time ("HH:MM:SS.mmm"). */
    TIME_SPAN,
    /** A percentage of the duration ("n%"). */
    PERCENT,
    /** An ordinal position ("#n"). */
    POSITION
}
