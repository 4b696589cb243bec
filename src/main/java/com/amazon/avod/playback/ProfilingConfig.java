package com.amazon.avod.playback;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.framework.config.MediaConfigBase;

/**
 * Settings for profiling the playback lifecycle.
 */
public class ProfilingConfig extends MediaConfigBase {
    /**
     * Micro traces time each step of the playback lifecycle; off unless configured.
     */
    private final ConfigurationValue<Boolean> mAreMicroTracesEnabled = newBooleanConfigValue(
            "playback_areMicroTracesEnabled", false);

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class loading makes
     * that thread-safe.
     */
    private static class SingletonHolder {
        private static final ProfilingConfig INSTANCE = new ProfilingConfig();
    }

    public static ProfilingConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Defaults to false, so micro traces stay off unless configured.
     */
    public boolean areMicroTracesEnabled() {
        return mAreMicroTracesEnabled.getValue();
    }
}
