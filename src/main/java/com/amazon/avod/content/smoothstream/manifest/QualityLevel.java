package com.amazon.avod.content.smoothstream.manifest;

/**
 * Interface for quality level data.
 */
public interface QualityLevel {

    /**
     * @return Bitrate the stream used to encode the source media.
     */
    int getBitrate();

    /**
     * @return The codec data of the quality level.
     */
    String getCodecData();

    /**
     * @return The codec used to encode the quality level, i.e. AVC1.
     */
    String getFourCC();

    /**
     * @return The frames per second.
     */
    float getFrameRate();

    /**
     * @return The maximum height of the quality level.  Defaults to -1 if unsupported.
     */
    default int getMaxHeight() {
        // -1 is the value returned when the maximum height is not supported.
        return -1;
    }

    /**
     * @return The maximum width of the quality level.  Defaults to -1 if unsupported.
     */
    default int getMaxWidth() {
        // -1 is the value returned when the maximum width is not supported.
        return -1;
    }

    /**
     * @return The length of the NAL field in segments of the quality level.
     */
    int getNalUnitlengthField();

    /**
     * @return Timescale of the quality level.
     */
    long getTimeScale();
}
