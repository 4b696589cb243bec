package com.amazon.avod.media.playback.support;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.util.SlidingWindowConfig;
import com.amazon.avod.media.playback.util.SlidingWindowEventTracker;
import com.amazon.avod.playbackclient.config.PlaybackConfig;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * A singleton policy that inspects the occurrence of successes and failures over a dynamic window of time to
 * determine how many failures over a long enough window should cause an action to be executed.  It also
 * determines whether or not a given {@link MediaException} is a relevant failure to trigger an action given a
 * list of handled errors.
 *
 * It is a semi-stateful policy in that it retains {@link TimeSpan}s of successes and failures from which it
 * calculates based on the latest input.
 */
public class AutoEvalCanaryPolicy {
    /** Lock for use when recording and querying either of the success/failure {@link SlidingWindowEventTracker}s. */
    private final Object mWindowMutex = new Object();
    /** Configuration. */
    private final AutoEvalCanaryConfig mConfig;
    /** Sliding window of {@link TimeSpan}s of successful playbacks. */
    private final SlidingWindowEventTracker mSuccessTracker;
    /** Sliding window of {@link TimeSpan}s of {@link MediaException}s thrown to playback clients. */
    private final SlidingWindowEventTracker mExceptionTracker;
    /** Used to determine if running on an Amazon device or not. */
    private final PlaybackConfig mPlaybackConfig;
    /** A flag to indicate whether autoEvalCanary is enabled. */
    private final boolean mIsAutoEvalCanaryEnabled;
    /** A flag to indicate whether the current player is running on an Amazon device. */
    private final boolean mIsAmazonDevice;
    /** A flag to indicate whether all errors should trigger autoEvalCanary follow-ups. */
    private final boolean mIsAutoEvalCanaryErrorWildcardEnabled;
    /** Configuration value of how long the sliding window for canary auto local failures should be. */
    private final TimeSpan mSlidingWindowLength;
    /** Configuration value of how many canary auto local failures should trigger a follow-up. */
    private final int mSlidingWindowThreshold;
    /** Configuration value of which error codes should be covered by the autoEvalCanary policy. */
    private final Set<String> mHandledErrorSet;

    /** The single instance of AutoEvalCanaryPolicy. */
    private static class SingletonHolder {
        /**
         * Built lazily on first getInstance call by class loading, which also makes creation
         * thread-safe without extra locking.
         */
        private static final AutoEvalCanaryPolicy INSTANCE = new AutoEvalCanaryPolicy(AutoEvalCanaryConfig.getInstance());
    }

    /**
     * Gets the singleton for this, using defaults from Config.
     */
    public static AutoEvalCanaryPolicy getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Entry point for use by the singleton, using the passed in configuration as the source for all but the
     * playback client configuration.
     */
    private AutoEvalCanaryPolicy(final AutoEvalCanaryConfig config) {
        // The first tracker becomes the exception tracker and the second the success tracker,
        // matching the order of the parameters.
        this(config, new SlidingWindowEventTracker(config), new SlidingWindowEventTracker(config),
                PlaybackConfig.getInstance());
    }

    /**
     * Sets a number of configuration state attributes based on the supplied {@link AutoEvalCanaryConfig}.
     *
     * @param config Required. Configuration parameters to use for the policy.
     * @param exceptionTracker Required. Stores failure events.
     * @param successTracker Required. Stores success events.
     * @param playbackConfig Required. The playback config that tells us whether we're running on an Amazon
     *            Device.
     */
    AutoEvalCanaryPolicy(final AutoEvalCanaryConfig config,
            final SlidingWindowEventTracker exceptionTracker,
            final SlidingWindowEventTracker successTracker,
            final PlaybackConfig playbackConfig) {
        mConfig = Preconditions.checkNotNull(config, "autoEvalCanaryConfig");
        mSuccessTracker = Preconditions.checkNotNull(successTracker, "successTracker");
        mExceptionTracker = Preconditions.checkNotNull(exceptionTracker, "exceptionTracker");
        mPlaybackConfig = Preconditions.checkNotNull(playbackConfig, "playbackConfig");

        // Initialize our flags as per our configuration to avoid any potential for their values to change
        // under our feet.
        mIsAutoEvalCanaryEnabled = mConfig.isAutoEvalCanaryEnabled();
        mIsAmazonDevice = mPlaybackConfig.isAmazonDevice();
        mIsAutoEvalCanaryErrorWildcardEnabled = mConfig.isAutoEvalCanaryErrorWildcardEnabled();
        mSlidingWindowLength = mConfig.getSlidingWindowLength();
        mSlidingWindowThreshold = mConfig.getSlidingWindowThreshold();
        mHandledErrorSet = mConfig.getAutoEvalCanaryHandledErrorSet();
    }

    /**
     * Reports only the values captured at construction, not the enabled or device flags.
     */
    public String getPolicyNote() {
        return String.format(Locale.US, "windowLength: %s windowThreshold: %s errorSet: %s errorWildCardEnabled: %s",
                mSlidingWindowLength,
                mSlidingWindowThreshold,
                mHandledErrorSet, mIsAutoEvalCanaryErrorWildcardEnabled);
    }

    /**
     * Record whether a given streaming event was a success or a failure.
     *
     * @param sourceException The {@link MediaException} caught that causes this failure event to be recorded,
     *            or {@code null} in the case of a successful event.
     */
    public void recordEvent(final MediaException sourceException) {
        // A null exception marks a success event, which goes to the success tracker; anything else goes to the
        // exception tracker.
        final boolean isSuccessEvent = sourceException == null;
        // Both trackers share one lock so that a record and a threshold check never interleave;
        // the log line reads the exception count under the same lock.
        synchronized (mWindowMutex) {
            final SlidingWindowEventTracker windowToUpdate = isSuccessEvent ? mSuccessTracker : mExceptionTracker;
            final TimeSpan eventTimestamp = TimeSpan.now();
            windowToUpdate.recordEvent(eventTimestamp);

            // The failure count is logged even after a success event, so logs always show the
            // failure window's state.
            DLog.warnf("AutoEvalCanaryPolicy recorded %s event" +
                    "eventTimestamp: %s currentExceptionCount: %s exceptionWindowLength: %s exceptionWindowThreshold: %s",
                    isSuccessEvent ? "SUCCESS" : "FAILURE", eventTimestamp, mExceptionTracker.getEventCount(),
                    mSlidingWindowLength, mSlidingWindowThreshold);
        }
    }

    /**
     * Determine if, based on the sliding window of historical events, if an action should be executed for a
     * given exception at the current time.
     *
     * @param sourceException the exception to be thrown to the client, or {@code null} if there's nothing to
     *            throw to the client.
     * @return {@code true} if an action should be executed; {@code false} otherwise.
     */
    public boolean shouldExecuteAction(final MediaException sourceException) {
        synchronized (mWindowMutex) {
            // Null checks the success window, not the failure one, so the same threshold decides
            // both cases.
            final SlidingWindowEventTracker windowTracker = (sourceException == null) ?
                    mSuccessTracker : mExceptionTracker;
            return windowTracker.isEventCountGreaterThanOrEqualToThreshold();
        }
    }

    /**
     * Determines whether the given media exception should trigger the autoEvalCanary action.
     *
     * @param sourceException the exception to be thrown to the client.
     * @return {@code true} if the event should be handled; {@code false} otherwise.
     */
    public boolean shouldHandle(final MediaException sourceException) {
        // AutoEvalCanary is disabled on Amazon devices.
        if (!mIsAutoEvalCanaryEnabled || mIsAmazonDevice) {
            return false;
        }
        // A null exception is a success event and is always handled.
        if (sourceException == null) {
            return true;
        }

        // If the wild card is turned on then handle all errors.
        if (mIsAutoEvalCanaryErrorWildcardEnabled) {
            return true;
        }

        // The error code is cast to Enum to get its constant name, so the handled set must list
        // exact enum constant names; a code that is not an Enum throws ClassCastException here.
        final String errorCode = ((Enum) sourceException.getErrorCode()).name();
        return mHandledErrorSet.contains(errorCode);
    }

    static class AutoEvalCanaryConfig  extends MediaConfigBase implements SlidingWindowConfig {
        /** Config instance. */
        private static final AutoEvalCanaryConfig INSTANCE = new AutoEvalCanaryConfig();

        /** Flag controlling whether the autoEvalCanary is enabled or not. */
        private final ConfigurationValue<Boolean> mAutoEvalCanaryEnabled =
                newBooleanConfigValue("playback_autoEvalCanaryEnabled", true);

        /** Flag controlling whether non covered errors should also trigger follow-ups. */
        private final ConfigurationValue<Boolean> mAutoEvalCanaryErrorWildcardEnabled
                = newBooleanConfigValue("playback_autoEvalCanaryErrorWildcardEnabled", true);

        /**
         * Expected format is a semicolon delimited list of ErrorCodes.
         */
        private final ConfigurationValue<Set<String>> mAutoEvalCanaryHandledErrorSet
                = newSemicolonDelimitedStringSetConfigurationValue("playback_autoEvalCanaryHandledErrorSet",
                        new String[]{});

        /** Configuration value of how long the sliding window for canary auto local failures should be. */
        private final TimeConfigurationValue mAutoEvalCanaryWindowLength =
                newTimeConfigurationValue("playback_autoEvalCanaryWindowLength",
                        TimeSpan.fromMinutes(60), TimeUnit.MINUTES);

        /** Configuration value of how many canary auto local failures should trigger a follow-up. */
        private final ConfigurationValue<Integer> mAutoEvalCanaryThreshold =
                newIntConfigValue("playback_autoEvalCanaryThreshold", 1);

        private AutoEvalCanaryConfig() {}

        public static AutoEvalCanaryConfig getInstance() {
            return INSTANCE;
        }

        public Set<String> getAutoEvalCanaryHandledErrorSet() {
            return mAutoEvalCanaryHandledErrorSet.getValue();
        }

        @Override
        public TimeSpan getSlidingWindowLength() {
            return mAutoEvalCanaryWindowLength.getValue();
        }

        @Override
        public int getSlidingWindowThreshold() {
            return mAutoEvalCanaryThreshold.getValue();
        }

        public boolean isAutoEvalCanaryEnabled() {
            return mAutoEvalCanaryEnabled.getValue();
        }

        public boolean isAutoEvalCanaryErrorWildcardEnabled() {
            return mAutoEvalCanaryErrorWildcardEnabled.getValue();
        }
    }
}
