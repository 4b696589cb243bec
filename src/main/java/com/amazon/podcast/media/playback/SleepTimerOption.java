/*
 * Lists the preset sleep timer durations in minutes, from 5 to 60, all sharing one label string
 * resource; getValueMs converts the minutes for use as a countdown length.
 */
package com.amazon.podcast.media.playback;

import com.amazon.podcast.R;

public enum SleepTimerOption {
    FIVE_MINUTES(5, R.string.podcast_sleep_timer_duration_selection_string),
    TEN_MINUTES(10,R.string.podcast_sleep_timer_duration_selection_string),
    FIFTEEN_MINUTES(15, R.string.podcast_sleep_timer_duration_selection_string),
    THIRTY_MINUTES(30,R.string.podcast_sleep_timer_duration_selection_string),
    FORTY_FIVE_MINUTES(45, R.string.podcast_sleep_timer_duration_selection_string),
    ONE_HOUR(60,R.string.podcast_sleep_timer_duration_selection_string);
    

    private final int resourceId;
    private final long value;

    SleepTimerOption(final long value, final int resourceId) {
        this.resourceId = resourceId;
        this.value = value;
    }
   
    public int getResourceId() {
        return resourceId;
    }
    

    /**
     * Narrows the stored long to int; the largest preset, 60, fits without loss.
     */
    public int getValue() {
        return (int)value;
    }
   
    public long getValueMs() {
        // ONE_HOUR yields 60 * 60 * 1000 = 3600000 ms.
        return (60 * value) * 1000;
    }
}
