/*
 * Exposes one server-backed boolean, playback_isPerfEnabled, defaulting to false, through a single
 * shared instance built lazily by the holder class.
 */
package com.amazon.avod.playback.perf.config;

import amazon.android.config.ConfigurationValue;
import amazon.android.config.ServerConfigBase;

public class PlaybackPerfConfig extends ServerConfigBase {
    private final ConfigurationValue<Boolean> mIsPlaybackPerfEnabled;

    /**
     * Use {@link #getInstance()} to get the instance of this class.
     */
    private PlaybackPerfConfig() {
        mIsPlaybackPerfEnabled = newBooleanConfigValue("playback_isPerfEnabled", false);
    }

    public boolean isPlaybackPerfEnabled() {
        return mIsPlaybackPerfEnabled.getValue();
    }

    public static PlaybackPerfConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * JVM class initialization runs once, on the first getInstance call, so every caller gets the
     * same instance.
     */
    private static final class SingletonHolder {
        private final static PlaybackPerfConfig INSTANCE = new PlaybackPerfConfig();
    }
}
