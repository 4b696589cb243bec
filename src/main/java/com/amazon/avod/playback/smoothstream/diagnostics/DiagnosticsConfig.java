package com.amazon.avod.playback.smoothstream.diagnostics;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.framework.config.MediaConfigBase;

/**
 * Whether the player's diagnostics overlay can be shown, and in which form. Off unless turned on (it is a debugging
 * aid).
 */
public final class DiagnosticsConfig extends MediaConfigBase {
    /**
     * Built eagerly; the private constructor keeps this the only instance.
     */
    private static final DiagnosticsConfig INSTANCE = new DiagnosticsConfig();

    /**
     * Both flags default to false. The collector and controller providers check only this one.
     */
    private final ConfigurationValue<Boolean> mIsDiagnosticsViewAvailable =
            newBooleanConfigValue("playback_isDiagnosticsViewAvailable", false);
    private final ConfigurationValue<Boolean> mIsAmazonPlayerDiagnosticsViewEnabled =
            newBooleanConfigValue("playback_isAmazonPlayerDiagnosticsViewEnabled", false);

    public static DiagnosticsConfig getInstance() {
        return INSTANCE;
    }

    private DiagnosticsConfig() {
    }

    /** @return whether the diagnostics overlay (and the testing tools that go with it) can be used. */
    public boolean isDiagnosticsViewAvailable() {
        // Read on every call, not cached here.
        return mIsDiagnosticsViewAvailable.getValue();
    }

    /** @return whether the overlay shows as the touch view (where the device has a touchscreen) instead of text. */
    public boolean isAmazonPlayerDiagnosticsViewEnabled() {
        return mIsAmazonPlayerDiagnosticsViewEnabled.getValue();
    }
}
