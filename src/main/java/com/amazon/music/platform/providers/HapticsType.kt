package com.amazon.music.platform.providers

/**
 * The string identifier picks which haptic feedback is played.
 */
public interface HapticsType {
    /**
     * An identifier for the haptic feedback
     */
    public val type: String
}
