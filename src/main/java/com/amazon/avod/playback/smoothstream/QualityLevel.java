package com.amazon.avod.playback.smoothstream;

/**
 * Read-only view of one quality level of a stream.
 */
@Deprecated
public interface QualityLevel {
    int getBitrate();

    String getCodecData();

    String getFourCC();

    /**
     * Size in bytes of each NAL unit's length prefix, commonly 4.
     */
    int getNalUnitlengthField();
}
