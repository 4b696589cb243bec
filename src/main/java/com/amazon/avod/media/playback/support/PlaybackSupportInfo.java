package com.amazon.avod.media.playback.support;

/**
 * Enumeration of supported values for playback support.
 *
 * Note: the support level uses the highest bit of the integer to denote that the playback is not
 * supported.
 */
public enum PlaybackSupportInfo {
    /**
     * Platform supports playback with software decoding/rendering.
     */
    SUPPORTED_SOFTWARE(true, 1 /* 00000000_00000000_00000000_00000001 */),

    /**
     * Platform supports playback with software decoding/rendering, but with degraded performance.
     */
    SUPPORTED_SOFTWARE_PERFORMANCE_DEGRADATION(true, 2 /* 00000000_00000000_00000000_00000010 */),

    /**
     * Platform supports playback with hardware decoding and rendering.
     */
    SUPPORTED_HARDWARE(true, 3 /* 00000000_00000000_00000000_00000011 */),

    /**
     * Platform supports playback with hardware decoding/rendering and software DRM.
     */
    SUPPORTED_HARDWARE_WITH_SOFTWARE_DRM(true, 4 /* 00000000_00000000_00000000_00000100 */),

    /**
     * Playback is not supported on the hardware architecture.
     */
    NOT_SUPPORTED_HARDWARE_ARCHITECTURE(false, 5 /* 10000000_00000000_00000000_00000101 */),

    /**
     * Devices not supporting required capabilities are not supported.
     */
    NOT_SUPPORTED_LIMITED_CAPABILITIES(false, 6 /* 10000000_00000000_00000000_00000110 */),

    /**
     * Playback is not supported on the platform OS.
     */
    NOT_SUPPORTED_PLATFORM_OS(false, 7 /* 10000000_00000000_00000000_00000111 */),

    /**
     * Black listing of a type of platform.
     */
    NOT_SUPPORTED_BLACK_LISTED(false, 8 /* 10000000_00000000_00000000_00001000 */),

    /**
     * Loading the native libraries timed out and therefore playback cannot happen.
     */
    NOT_SUPPORTED_NATIVE_LIB_LOAD_TIMEOUT(false, 9 /* 10000000_00000000_00000000_00001001 */);

    /**
     * Only the sign bit is set; OR-ing it into a level marks that level as unsupported without
     * changing its low bits.
     */
    private static final int PLAYBACK_NOT_SUPPORTED = Integer.MIN_VALUE;

    private final int mSupportLevel;

    PlaybackSupportInfo(final boolean isSupported, final int supportLevel) {
        // For example level 5 unsupported becomes 0x80000005, a negative int, so every unsupported
        // level is below every supported one.
        mSupportLevel = (isSupported) ? supportLevel : (PLAYBACK_NOT_SUPPORTED | supportLevel);
    }

    /**
     *
     * Looks up PlaybackSupportInfo by the corresponding support level value.
     *
     * @param supportLevel to lookup the corresponding PlaybackSupportInfo.
     *
     * @return the corresponding PlaybackSupportInfo, or null if the corresponding
     * PlaybackSupportInfo has not been set.
     */
    public static PlaybackSupportInfo lookup(final int supportLevel) {
        // Linear scan; levels are unique, so at most one value matches. An unsupported level must
        // be passed with the sign bit set, for example plain 5 returns null.
        for (final PlaybackSupportInfo value : PlaybackSupportInfo.values()) {
            if (value.mSupportLevel == supportLevel) {
                return value;
            }
        }
        return null;
    }

    public int getSupportLevel() {
        return mSupportLevel;
    }

    /**
     * Provides supported classification of playback based on support level.
     *
     * @return boolean true if playback is supported.
     */
    public boolean isPlaybackSupported() {
        // Tests the sign bit only, so it equals "mSupportLevel >= 0".
        return ((mSupportLevel & PLAYBACK_NOT_SUPPORTED) == 0);
    }

    /**
     * Playback is sustainable when it is supported without performance degradation.
     *
     * @return boolean true if playback is sustainable.
     */
    public boolean isPlaybackSustainable() {
        // Degraded software playback still counts as supported but is the one supported case that
        // is not sustainable.
        return isPlaybackSupported() && this != SUPPORTED_SOFTWARE_PERFORMANCE_DEGRADATION;
    }
}
