package com.amazon.avod.media.playback.android;

import amazon.android.config.ConfigurationValue;
import amazon.android.config.ServerConfigBase;

/**
 * Settings of the Android MediaPlayer based video player.
 */
public class AndroidVideoPlayerConfig extends ServerConfigBase {
    /**
     * The only instance. The private constructor stops others being made, so every caller reads
     * the same configured value.
     */
    public static final AndroidVideoPlayerConfig INSTANCE = new AndroidVideoPlayerConfig();

    /**
     * Whether buffering reported by the MediaPlayer before it is prepared is ignored; off unless
     * configured.
     */
    private final ConfigurationValue<Boolean> mShouldPreventBufferBeforePrepare = newBooleanConfigValue(
            "androidVideoPlayer_shouldPreventBufferBeforePrepare", false);

    private AndroidVideoPlayerConfig() {
    }

    public boolean shouldPreventBufferBeforePrepare() {
        return mShouldPreventBufferBeforePrepare.getValue();
    }
}
