package com.amazon.avod.playbackclient.presentation;

import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;

import java.util.concurrent.TimeUnit;

/**
 * Configuration class for the presentation cache.
 */
public class PresentationCacheConfig extends MediaConfigBase {

    /**
     * Defaults to false, so the whisper cache stays enabled during preinit unless the server
     * config turns this on.
     */
    private final ConfigurationValue<Boolean> mShouldDisableWhisperCacheDuringPreinit = newBooleanConfigValue("shouldDisableWhisperCacheDuringPreinit", false);
    private final ConfigurationValue<Boolean> mPreferContentIdForVideoSpecMatch = newBooleanConfigValue("preferContentIdForVideoSpecMatch", true);
    /**
     * The default of 2 seconds is stored and read back in milliseconds, and being SERVER typed it
     * can be overridden remotely.
     */
    private final TimeConfigurationValue mSpecStartTimeMatchThreshold =
            newTimeConfigurationValue("playback_specStartTimeMatchThresholdMillis", TimeSpan.fromSeconds(2.0), TimeUnit.MILLISECONDS, ConfigType.SERVER);

    /**
     * Private so that the holder below is the only instance.
     */
    private PresentationCacheConfig() { }

    /**
     * @return the singleton config object for the presentation cache
     */
    public static PresentationCacheConfig getInstance() {
        // The holder class is loaded only on first call, which gives lazy, thread-safe creation
        // without locking.
        return SingletonHolder.INSTANCE;
    }

    /**
     * @return the threshold within which a start time is considered a match for the VideoSpec cache to be used.
     */
    public TimeSpan getSpecStartTimeMatchThreshold() {
        return mSpecStartTimeMatchThreshold.getValue();
    }

    /**
     * @return if the content id should be used to match the VideoSpec key.
     */
    public boolean preferContentIdForVideoSpecMatch() {
        return mPreferContentIdForVideoSpecMatch.getValue();
    }

    public boolean shouldDisableWhisperCacheDuringPreinit() {
        return mShouldDisableWhisperCacheDuringPreinit.getValue();
    }

    private static final class SingletonHolder {
        private static final PresentationCacheConfig INSTANCE = new PresentationCacheConfig();
    }
}
