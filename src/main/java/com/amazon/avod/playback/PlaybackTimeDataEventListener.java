package com.amazon.avod.playback;

/**
 * Listens for the wall-clock time of the playing position (live streams).
 */
public interface PlaybackTimeDataEventListener {
    /** Called when the wall-clock time of the playing position changes. */
    void onTimeDataChange(long epochDateTimeInMillis);
}
