package com.amazon.avod.media.playback.util;

import com.amazon.avod.media.TimeSpan;

/**
 * The settings of a {@link SlidingWindowEventTracker}: how far back events count, and how many within that window
 * set it off.
 */
public interface SlidingWindowConfig {
    /** @return how long an event counts for after it happened. */
    TimeSpan getSlidingWindowLength();

    /** @return how many events within the window set the tracker off. */
    int getSlidingWindowThreshold();
}
