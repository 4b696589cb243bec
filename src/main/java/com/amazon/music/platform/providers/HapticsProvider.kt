package com.amazon.music.platform.providers

/**
 * The meaning of each type comes from HapticsType.type.
 */
public interface HapticsProvider : InterfaceProvider {
    /**
     * A trigger to invoke haptic feedback
     */
    public fun triggerHaptics(hapticsType: HapticsType)
}
