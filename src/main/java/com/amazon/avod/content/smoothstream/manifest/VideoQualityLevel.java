package com.amazon.avod.content.smoothstream.manifest;

/**
 * A {@link QualityLevel} which can be assigned an HD flag.
 */
public interface VideoQualityLevel extends QualityLevel {
    /**
     * @return true if this is a HD video profile
     */
    boolean isHD();

    /**
     * @return the maximum display height (in pixels) for viewing given profile
     */
    @Override
    int getMaxHeight();

    /**
     * @return the maximum display width (in pixels) for viewing given profile
     */
    @Override
    int getMaxWidth();
}
