package com.amazon.avod.playback.event;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.VideoResolution;

/**
 * The video quality level that plays changed.
 */
public class VideoQualityChangeEvent extends PlaybackEvent {
    /**
     * In bits per second; for example, 3000000 for a 3 Mbps level.
     */
    private final int mBitrate;
    private final VideoResolution mResolution;
    /**
     * Kept as passed and returned as is, so the event and its builder share the same array.
     */
    private final VideoResolution[] mAvailableResolutions;

    /**
     * @param bitrate the bitrate of the new quality level, in bits per second.
     * @param resolution the resolution of the new quality level.
     * @param availableResolutions the resolutions of all the video quality levels of the stream.
     */
    public VideoQualityChangeEvent(final TimeSpan timestamp, final int bitrate, final VideoResolution resolution,
            final VideoResolution[] availableResolutions) {
        super(timestamp);
        mBitrate = bitrate;
        mResolution = resolution;
        mAvailableResolutions = availableResolutions;
    }

    public int getBitrate() {
        return mBitrate;
    }

    public VideoResolution getResolution() {
        return mResolution;
    }

    public VideoResolution[] getAvailableResolutions() {
        return mAvailableResolutions;
    }
}
