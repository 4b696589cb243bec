package com.amazon.avod.media.playback.support;

import com.google.common.base.Preconditions;

/**
 * RendererCapabilities provides multiple flags that can be used to modify renderer features at runtime.
 */
public class RendererCapabilities {
    public static final RendererCapabilities NONE = new RendererCapabilities(false, false, false, false);

    private final boolean mIsAudioTrackRecreationSupported;
    private final boolean mIsVideoTrackRecreationSupported;
    private final boolean mIsBackgroundAudioPlaybackSupported;
    private final boolean mIsPlaybackSpeedAdjustmentSupported;

    /**
     * RendererCapabilities constructor
     * @param isAudioTrackRecreationSupported - Whether the current platform support Audio Track Recreation.
     * @param isVideoTrackRecreationSupported - Whether the current platform support Video Track Recreation.
     * @param isBackgroundAudioPlaybackSupported - This should be true only for devices that support background audio.
     * If it is true, then {@param isVideoTrackRecreationSupported} must also be true.
     * @param isPlaybackSpeedAdjustmentSupported - Whether the current platform supports setPlaybackSpeed or not
     */
    public RendererCapabilities(final boolean isAudioTrackRecreationSupported,
                                final boolean isVideoTrackRecreationSupported,
                                final boolean isBackgroundAudioPlaybackSupported,
                                final boolean isPlaybackSpeedAdjustmentSupported) {
        mIsAudioTrackRecreationSupported = isAudioTrackRecreationSupported;
        mIsVideoTrackRecreationSupported = isVideoTrackRecreationSupported;
        mIsBackgroundAudioPlaybackSupported = isBackgroundAudioPlaybackSupported;
        mIsPlaybackSpeedAdjustmentSupported = isPlaybackSpeedAdjustmentSupported;

        // Background audio is only accepted with video track recreation; any other combination of
        // flags is allowed.
        if (isBackgroundAudioPlaybackSupported) {
            // Fields are already assigned, but the exception stops the constructor, so no instance
            // with this combination is ever returned.
            Preconditions.checkState(mIsVideoTrackRecreationSupported, "Background audio playback needs video track recreation support.");
        }
    }

    public boolean isAudioTrackRecreationSupported() {
        return mIsAudioTrackRecreationSupported;
    }

    public boolean isBackgroundAudioPlaybackSupported() {
        return mIsBackgroundAudioPlaybackSupported;
    }

    public boolean isPlaybackSpeedAdjustmentSupported() {
        return mIsPlaybackSpeedAdjustmentSupported;
    }

    public boolean isVideoTrackRecreationSupported() {
        return mIsVideoTrackRecreationSupported;
    }
}
