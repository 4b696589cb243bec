package com.amazon.avod.playback.event.playback;

/**
 * The playing position moved (posted while ads play, where the position is the ad clip's).
 */
public class TimeDataChangeEvent {
    /**
     * In milliseconds, unlike the nanosecond values of StatusEvent. This is not a PlaybackEvent,
     * so it has no TimeSpan time stamp.
     */
    private final long mPlaybackCurrentPosition;

    /** @param playbackCurrentPosition the position that plays now, in milliseconds. */
    public TimeDataChangeEvent(final long playbackCurrentPosition) {
        mPlaybackCurrentPosition = playbackCurrentPosition;
    }

    public long getPlaybackCurrentPosition() {
        return mPlaybackCurrentPosition;
    }
}
