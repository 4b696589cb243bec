package com.amazon.mp3.util;

import java.util.Date;

/**
 * Provide UTC date/time in java.util.Date format.
 */
public class Clock {
    /**
     * Return current date/time in UTC.
     * @return UTC date/time in java.util.Date format.
     */
    public Date nowInUTC() {
        // In UTC, then uses local time zone while formatting.
        return new Date();
    }
}
