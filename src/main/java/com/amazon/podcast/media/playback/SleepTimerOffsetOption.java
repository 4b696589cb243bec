/*
 * Lists the minute offsets offered for adjusting a running sleep timer, each paired with a string
 * resource ID for its label.
 */
package com.amazon.podcast.media.playback;

import com.amazon.podcast.R;

public enum SleepTimerOffsetOption {
    ADD_FIVE_MINUTES(5, R.string.podcast_sleep_timer_add_duration_string),
    REMOVE_FIVE_MINUTES(5,R.string.podcast_sleep_timer_subtract_duration_string);
    

    private final int resourceId;
    private final long value;

    SleepTimerOffsetOption(final long value, final int resourceId) {
        this.resourceId = resourceId;
        this.value = value;
    }
   
    public int getResourceId() {
        return resourceId;
    }
    

    public int getValue() {
        return (int)value;
    }
   
    /**
     * Converts minutes to milliseconds: 5 gives 60 * 5 * 1000 = 300000.
     */
    public long getValueMs() {
        return (60 * value) * 1000;
    }
}
