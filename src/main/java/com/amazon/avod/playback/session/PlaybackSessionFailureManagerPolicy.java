package com.amazon.avod.playback.session;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;
import com.amazon.avod.media.framework.error.LicenseError;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.util.SlidingWindowConfig;
import com.amazon.avod.media.playback.util.SlidingWindowEventTracker;
import com.amazon.avod.playback.PlaybackException.PlaybackError;
import com.amazon.avod.playbackclient.config.PlaybackConfig;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * Evaluates the playback failure policy as it relates to a particular playback session and
 * {@link com.amazon.avod.playback.renderer.RendererSchemeType} or more generally for retrieving the
 * playback session failure manager configuration.
 */
public class PlaybackSessionFailureManagerPolicy {
    private final PlaybackSessionFailureManagerConfig mConfig;

    private final SlidingWindowEventTracker mExceptionTracker;

    private final PlaybackConfig mPlaybackConfig;

    /**
     * Guards the tracker so recording an event and querying its count are not interleaved across
     * threads.
     */
    private final Object mExceptionWindowMutex = new Object();

    /**
     * Used only by the singleton holder; the tracker reads window length and threshold from the
     * same config object.
     */
    private PlaybackSessionFailureManagerPolicy(@Nonnull final PlaybackSessionFailureManagerConfig playbackSessionFailureManagerConfig) {
        this(playbackSessionFailureManagerConfig,
                new SlidingWindowEventTracker(playbackSessionFailureManagerConfig),
                PlaybackConfig.getInstance());
    }

    /**
     * @param config config used by the {@link PlaybackSessionFailureManagerPolicy}.
     * @param slidingWindowEventTracker utility to record and query exceptions within a sliding time window.
     * @param playbackConfig utility to determine whether the device is an Amazon device.
     */
    PlaybackSessionFailureManagerPolicy(@Nonnull final PlaybackSessionFailureManagerConfig config,
                                        @Nonnull final SlidingWindowEventTracker slidingWindowEventTracker,
                                        @Nonnull final PlaybackConfig playbackConfig) {
        mConfig = Preconditions.checkNotNull(config, "playbackSessionFailureManagerConfig");
        mExceptionTracker = Preconditions.checkNotNull(slidingWindowEventTracker, "slidingWindowEventTracker");
        mPlaybackConfig = Preconditions.checkNotNull(playbackConfig, "playbackConfig");
    }

    /** Returns the singleton instance. */
    public static PlaybackSessionFailureManagerPolicy getInstance() {
        // Lazily initialized on first use through the holder class idiom.
        return SingletonHolder.INSTANCE;
    }

    /** Returns a descriptive string consisting of the formatted policy configuration values.  */
    public String getPolicyNote() {
        return String.format(Locale.US, "windowLength: %s windowThreshold: %s errorSet: %s",
                        mConfig.getSlidingWindowLength(),
                        mConfig.getSlidingWindowThreshold(),
                        mConfig.getHandledUnrecoverableErrorSet());
    }

    /**
     * Records this instance in the sliding exception window.
     */
    public void reportException() {
        // The timestamp is taken inside the lock so events are recorded in the order they are
        // stamped.
        synchronized(mExceptionWindowMutex) {
            final TimeSpan eventTimestamp = TimeSpan.now();
            mExceptionTracker.recordEvent(eventTimestamp);

            DLog.warnf("PlaybackSessionFailureManagerPolicy recorded exception eventTimestamp: %s"
                            + " currentExceptionCount: %s"
                            + " exceptionWindowLength: %s"
                            + " exceptionWindowThreshold: %s",
                    eventTimestamp,
                    mExceptionTracker.getEventCount(),
                    mConfig.getSlidingWindowLength(),
                    mConfig.getSlidingWindowThreshold());
        }
    }

    /**
     * Returns {@code true} if the current sliding window exception count reaches the threshold
     * allowed by the configured policy. Otherwise, returns {@code false}.
     */
    public boolean shouldExecuteRecoveryAction() {
        synchronized(mExceptionWindowMutex) {
            return mExceptionTracker.isEventCountGreaterThanOrEqualToThreshold();
        }
    }

    /**
     * Returns true only when the feature is enabled, the device is not an Amazon device, and the
     * error code's enum name is in the configured set.
     */
    public boolean shouldHandle(@Nonnull MediaException mediaException) {
        Preconditions.checkNotNull(mediaException, "mediaException");

        // This manager is only applicable for eligible non-Amazon devices.
        if (!mConfig.getPlaybackSessionFailureManagerEnabled() || mPlaybackConfig.isAmazonDevice()) {
            return false;
        }

        // Error codes are enums, so their names can be matched against the configured error set.
        final String mediaExceptionName = ((Enum<?>) mediaException.getErrorCode()).name();

        return mConfig.getHandledUnrecoverableErrorSet().contains(mediaExceptionName);
    }

    /**
     * Holds the singleton instance for {@link PlaybackSessionFailureManagerPolicy}
     */
    private static class SingletonHolder {
        /**
         * Built from the config singleton, so policy and config share one lifetime for the
         * process.
         */
        private static final PlaybackSessionFailureManagerPolicy INSTANCE =
                new PlaybackSessionFailureManagerPolicy(
                        PlaybackSessionFailureManagerConfig.getInstance());
    }

    /**
     * Holds configuration instance for {@link PlaybackSessionFailureManagerPolicy}
     */
    static class PlaybackSessionFailureManagerConfig extends MediaConfigBase implements SlidingWindowConfig {
        private final ConfigurationValue<Boolean> mPlaybackSessionFailureManagerEnabled;

        private final ConfigurationValue<Set<String>> mHandledUnrecoverableErrorSet;

        private final TimeConfigurationValue mPlaybackSessionFailureManagerWindowLength;

        private final ConfigurationValue<Integer> mPlaybackSessionFailureManagerThreshold;

        //Thread safety: safe publication
        private static final PlaybackSessionFailureManagerConfig INSTANCE = new PlaybackSessionFailureManagerConfig();

        /**
         * Defaults: enabled, the listed renderer, fatal and license error names, a 15-minute
         * window and a threshold of 3.
         */
        private PlaybackSessionFailureManagerConfig() {
            final String[] defaultHandledUnrecoverableErrorArray =
                    {
                            PlaybackError.RENDERER_DECRYPTION_FAILURE.name(),
                            PlaybackError.RENDERER_DECRYPTION_FAILURE_MISSING_KEY.name(),
                            PlaybackError.RENDERER_DECRYPTION_FAILURE_INSUFFICIENT_OUTPUT_PROTECTION.name(),
                            PlaybackError.RENDERER_DECRYPTION_FAILURE_UNSUPPORTED_OPERATION.name(),
                            PlaybackError.RENDERER_INITIALIZE_FAILED_CODEC_CONFIG.name(),
                            PlaybackError.RENDERER_INITIALIZE_FAILED.name(),
                            PlaybackError.INTERNAL_FATAL_ERROR.name(),
                            PlaybackError.SAMPLE_ADAPTION_FAILURE.name(),
                            LicenseError.GENERATE_CHALLENGE_FAILURE.name(),
                            LicenseError.PROCESS_RESPONSE_FAILURE.name(),
                            LicenseError.AIV_LICENSE_SERVICE_CALL_FAILURE.name()
                    };
            mPlaybackSessionFailureManagerEnabled = newBooleanConfigValue("playbackSessionFailureManagerEnabled",
                    true);

            // Configured as a semicolon-delimited string, so overrides must list names separated
            // by semicolons.
            mHandledUnrecoverableErrorSet =
                    newSemicolonDelimitedStringSetConfigurationValue(
                            "handledUnrecoverableErrorSet", defaultHandledUnrecoverableErrorArray);

            mPlaybackSessionFailureManagerWindowLength = newTimeConfigurationValue(
                    "playbackSessionFailureManagerWindowLength",
                    TimeSpan.fromMinutes(15), TimeUnit.MINUTES);

            mPlaybackSessionFailureManagerThreshold = newIntConfigValue("playbackSessionFailureManagerThreshold",
                    3);
        }

        /**
         * Returns the eagerly created instance; configuration values are read on each getter call.
         */
        public static PlaybackSessionFailureManagerConfig getInstance() {
            return INSTANCE;
        }

        /**
         * Returns the set of playback error names handled by the policy.
         */
        public Set<String> getHandledUnrecoverableErrorSet() {
            return mHandledUnrecoverableErrorSet.getValue();
        }

        /**
         * Returns whether the {@link PlaybackSessionFailureManager} feature switch is enabled or not.
         */
        public boolean getPlaybackSessionFailureManagerEnabled() {
            return mPlaybackSessionFailureManagerEnabled.getValue();
        }

        @Override
        public TimeSpan getSlidingWindowLength() {
            return mPlaybackSessionFailureManagerWindowLength.getValue();
        }


        @Override
        public int getSlidingWindowThreshold() {
            return mPlaybackSessionFailureManagerThreshold.getValue();
        }
    }
}
