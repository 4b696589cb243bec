package com.amazon.avod.playback.config;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.framework.config.MediaConfigBase;

/**
 * Provides playback related debugging / testing overrides.
 */
public class PlaybackDebugOverride extends MediaConfigBase {

    /**
     * Overrides the duration of period of an event.
     * -1 means no override.
     */
    private final ConfigurationValue<Long> mLiveEventDurationMillis = newLongConfigValue(
            ConfigParamNames.FAKE_EVENT_DURATION_MILLIS, -1L);

    /**
     * Overrides the start time of period of an event.
     * -1 means no override.
     */
    private final ConfigurationValue<Long> mLiveStartTimeMillis = newLongConfigValue(
            ConfigParamNames.FAKE_LIVE_START_TIME_MILLIS, -1L);

    /**
     * Overrides the live event look-back duration.
     * -1 means no override.
     */
    private final ConfigurationValue<Long> mLiveEventLookBackDurationMilliss = newLongConfigValue(
            ConfigParamNames.FAKE_LIVE_LOOK_BACK_DURATION_MILLIS, -1L);

    /**
     * @return singleton instance of the {@link PlaybackDebugOverride}
     */
    public static PlaybackDebugOverride getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * @return the live event look-back duration override, or -1 if not overridden
     */
    public long getLiveEventLookBackDurationMillis() {
        // A value of -1 means no override, so callers must treat negative values as unset rather
        // than as a duration.
        return mLiveEventLookBackDurationMilliss.getValue();
    }

    private static class Holder {
        private static final PlaybackDebugOverride INSTANCE = new PlaybackDebugOverride();
    }

    private static final class ConfigParamNames {
        /**
         * Key names are what testers set to override the values; changing them silently disables
         * existing overrides.
         */
        private static final String FAKE_EVENT_DURATION_MILLIS = "playback_liveEventDurationMillis";

        private static final String FAKE_LIVE_START_TIME_MILLIS
                = "playback_liveEventStartTimeMillis";

        private static final String FAKE_LIVE_LOOK_BACK_DURATION_MILLIS =
                "playback_liveEventLookBackDurationMillis";

        private ConfigParamNames() {}
    }
}
