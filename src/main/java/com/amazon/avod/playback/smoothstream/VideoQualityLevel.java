package com.amazon.avod.playback.smoothstream;

/**
 * Quality level of a video stream.
 */
@Deprecated
public interface VideoQualityLevel extends QualityLevel {
    /**
     * The largest frame size, in pixels, that this level's video may reach.
     */
    int getMaxWidth();

    int getMaxHeight();
}
