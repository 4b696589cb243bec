package com.amazon.avod.playback.event;

import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.TimeSpan;

/**
 * The audio quality level that plays changed.
 */
public class AudioQualityChangeEvent extends PlaybackEvent {
    /**
     * In bits per second; for example, 128000 for a 128 kbps level.
     */
    private final int mBitrate;
    private final AudioFormat mAudioFormat;

    /**
     * @param bitrate the bitrate of the new quality level, in bits per second.
     * @param audioFormat the format of the new quality level.
     */
    public AudioQualityChangeEvent(final TimeSpan timestamp, final int bitrate, final AudioFormat audioFormat) {
        // The timestamp is held by PlaybackEvent; only the bitrate and format are kept here.
        super(timestamp);
        mBitrate = bitrate;
        mAudioFormat = audioFormat;
    }

    public int getBitrate() {
        return mBitrate;
    }

    public AudioFormat getAudioFormat() {
        return mAudioFormat;
    }
}
