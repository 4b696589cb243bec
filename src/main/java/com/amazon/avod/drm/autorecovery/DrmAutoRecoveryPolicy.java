package com.amazon.avod.drm.autorecovery;

import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.util.SlidingWindowConfig;
import com.amazon.avod.util.DLog;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * This class encapsulates the policy / strategy for DRM Auto-Recovery.
 * It delegates reporting to {@link DrmAutoRecoveryExceptionTracker} to
 * determine if the DRM subsystem should perform Auto-Reset.
 * It keeps track of Auto Reset Count to not perform the Auto-Reset indefinitely.
 */
class DrmAutoRecoveryPolicy {
    private final DrmAutoRecoveryExceptionTracker mExceptionTracker;
    private final AutoResetConfig mAutoResetConfig;
    private final Object mExceptionTrackerMutex = new Object();

    /**
     * Default constructor which internally creates instances for
     * required dependencies.
     *
     * @param autoResetConfig to read Drm Specific configs
     */
    DrmAutoRecoveryPolicy(@Nonnull final AutoResetConfig autoResetConfig) {
        this(autoResetConfig, new DrmAutoRecoveryExceptionTracker());
    }

    DrmAutoRecoveryPolicy(final AutoResetConfig autoResetConfig, final DrmAutoRecoveryExceptionTracker exceptionTracker) {
        mAutoResetConfig = autoResetConfig;
        mExceptionTracker = exceptionTracker;
    }

    /**
     * Lazy-load instance holder class to avoid eager-loading
     * of the instance.
     */
    private static class SingletonHolder {
        private static final DrmAutoRecoveryPolicy INSTANCE = new DrmAutoRecoveryPolicy(AutoResetConfig.getInstance());
    }

    /**
     * Gets the singleton instance.
     *
     * @return singleton instance.
     */
    public static DrmAutoRecoveryPolicy getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean getDrmAutoRecoveryEnabled(final boolean isNetworkAvailable) {
        // The result is true only when both config enables recovery and a data connection exists.
        final boolean networkAvailable = isNetworkAvailable;
        final boolean autoRecoveryEnabled = mAutoResetConfig.getDrmAutoRecoveryEnabled();
        final boolean isDrmAutoRecoveryEnabled = autoRecoveryEnabled && networkAvailable;
        DLog.logf("getDrmAutoRecoveryEnabled = %b hasCocnnection: %b AutoRecoveryEnabled: %b",
                isDrmAutoRecoveryEnabled, networkAvailable, autoRecoveryEnabled);
        return isDrmAutoRecoveryEnabled;
    }

    /**
     * Increment the number of times the DRM subsystem has been reset. If this happens too frequently,
     * we don't want to keep performing the reset due to thrash.
     */
    public void incrementAutoResetCount() {
        mAutoResetConfig.incrementAutoResetCount();
    }

    /**
     * Notify the recovery policy that an exception has occurred.
     * This can either be an exception reported by auto recovery
     * or an exception that has previously been retried.
     *
     * @param cause to notify internal state of.
     */
    public void notifyException(@Nonnull final MediaException cause) {
        synchronized (mExceptionTrackerMutex) {
            mExceptionTracker.reportException(cause);
        }
    }

    /**
     * Callers should call this method immediately after receiving
     * a MediaException from a DRM component. If this returns true,
     * callers should attempting retrieval and wait for the DRM
     * subsystem to perform Auto-Reset if needed. If this method
     * returns false, callers should not attempt retrieval and
     * propagate the exception upstream immediately.
     *
     * @param cause to determine if Auto-Reset Recovery should
     *              be attempted.
     * @return true if Auto-Reset Recovery should be attempted,
     * false otherwise.
     */
    public boolean shouldHandle(final MediaException cause) {
        final boolean shouldTrackExceptionForDrmAutoRecovery = mExceptionTracker.isTracked(cause);
        // The cap is checked against a count that resets after the max-reset window. For example,
        // with max 3, a fourth reset within 24 hours is refused.
        final boolean isResetCountLessThanMax = mAutoResetConfig.getAutoResetCount() < mAutoResetConfig.getDrmAutoRecoveryMaxResets();
        final boolean canHandle = shouldTrackExceptionForDrmAutoRecovery && isResetCountLessThanMax;
        DLog.logf("Exception from DRM subsystem, ExceptionErrorCode: %d, shouldHandle = %b. istracked: %b isResetCountLessThanMax: %b",
                cause.getIntegerErrorCode(), canHandle, shouldTrackExceptionForDrmAutoRecovery, isResetCountLessThanMax);
        return canHandle;
    }

    /**
     * Indicates whether policy determines that the DRM subsystem
     * should be reset.
     *
     * @return true if the DRM subsystem should be reset.
     */
    public boolean shouldReset() {
        synchronized (mExceptionTrackerMutex) {
            final boolean shouldReset = mExceptionTracker.isThresholdBreached();
            DLog.logf("Attempting to reset DRM subsystem, Should Reset = %b", shouldReset);
            return shouldReset;
        }
    }

    static class AutoResetConfig extends MediaConfigBase implements SlidingWindowConfig {
        /**
         * The reset count and timestamp are INTERNAL config values that persist the reset history.
         * The timestamp is kept at hour granularity.
         */
        private ConfigurationValue<Integer> mAutoResetCount = newIntConfigValue("drm_autoRecoveryResetCount", 0, ConfigType.INTERNAL);
        private TimeConfigurationValue mAutoResetLastTimestamp = newTimeConfigurationValue("drm_autoRecoveryResetLastTimestamp", TimeSpan.ZERO,
                TimeUnit.HOURS, ConfigType.INTERNAL);
        /**
         * This is declared after the two fields above but before the ones below; Java runs static
         * initializers before instance ones, so all fields exist when the constructor runs.
         */
        private static final AutoResetConfig INSTANCE = new AutoResetConfig();
        private final ConfigurationValue<Set<String>> mDrmAutoRecoveryErrorSet =
                newSemicolonDelimitedStringSetConfigurationValue("drm_autoRecoveryErrorSet", new String[0]);

        private final TimeConfigurationValue mDrmAutoRecoveryWindowLength =
                newTimeConfigurationValue("drm_autoRecoveryWindowLengthMinutes",
                        TimeSpan.fromMinutes(5), TimeUnit.MINUTES);
        private final ConfigurationValue<Integer> mDrmAutoRecoveryMaxResets =
                newIntConfigValue("drm_autoRecoveryMaxResets", 3);
        private final TimeConfigurationValue mDrmAutoRecoveryMaxResetWindowLength =
                newTimeConfigurationValue("drm_autoRecoveryMaxResetWindowLengthHours",
                        TimeSpan.fromHours(24), TimeUnit.HOURS);
        private final ConfigurationValue<Integer> mDrmAutoRecoveryResetThreshold =
                newIntConfigValue("drm_autoRecoveryResetThreshold", 1);

        private final ConfigurationValue<Boolean> mDrmAutoRecoveryEnabled =
                newBooleanConfigValue("drm_autoRecoveryEnabled", false);
        /**
         * Instances should be accessed via {@link #getInstance()}.
         */
        private AutoResetConfig() {
        }

        public static AutoResetConfig getInstance() {
            return INSTANCE;
        }

        private void reInitializeAutoResetConfigs() {
            reInitializeAutoResetCount();
            setAutoResetLastTimestamp(TimeSpan.ZERO);
        }

        private void reInitializeAutoResetCount() {
            mAutoResetCount.updateValue(0);
        }

        private void setAutoResetLastTimestamp(final TimeSpan lastTimestamp) {
            mAutoResetLastTimestamp.updateValue(lastTimestamp);
        }

        public int getAutoResetCount() {
            // If more than the max-reset window (default 24 hours) has passed since the last
            // reset, the count and timestamp are cleared. A ZERO timestamp always counts as
            // expired, so the count reads 0.
            if (TimeSpan.difference(TimeSpan.now(), getAutoResetLastTimestamp()).greaterThan(getDrmAutoRecoveryMaxResetWindowLength())) {
                reInitializeAutoResetConfigs();
                return 0;
            }
            return mAutoResetCount.getValue();
        }

        public TimeSpan getAutoResetLastTimestamp() {
            return mAutoResetLastTimestamp.getValue();
        }

        public boolean getDrmAutoRecoveryEnabled() {
            return mDrmAutoRecoveryEnabled.getValue();
        }

        public Set<Integer> getDrmAutoRecoveryErrorConfig() {
            return createIntegerSetFromConfigurationValueStringSet(mDrmAutoRecoveryErrorSet);
        }

        public TimeSpan getDrmAutoRecoveryMaxResetWindowLength() {
            return mDrmAutoRecoveryMaxResetWindowLength.getValue();
        }

        public int getDrmAutoRecoveryMaxResets() {
            return mDrmAutoRecoveryMaxResets.getValue();
        }

        @Override
        public TimeSpan getSlidingWindowLength() {
            return mDrmAutoRecoveryWindowLength.getValue();
        }

        @Override
        public int getSlidingWindowThreshold() {
            return mDrmAutoRecoveryResetThreshold.getValue();
        }

        public void incrementAutoResetCount() {
            // The count is read through getAutoResetCount so that an expired window restarts at 1,
            // not at the old count plus 1.
            final int resetCount = getAutoResetCount();
            mAutoResetCount.updateValue(resetCount + 1);
            // The timestamp is refreshed on each reset, so the 24-hour window runs from the most
            // recent reset, not the first.
            setAutoResetLastTimestamp(TimeSpan.now());
        }
    }
}
