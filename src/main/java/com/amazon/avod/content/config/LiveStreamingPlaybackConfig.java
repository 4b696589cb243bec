package com.amazon.avod.content.config;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.content.dash.quality.heuristic.Heuristics;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;
import com.amazon.avod.throughput.BandwidthStats;

import java.util.concurrent.TimeUnit;

/**
 * Defines a set of live streaming playback configuration options.
 */
public class LiveStreamingPlaybackConfig extends MediaConfigBase {

    /**
     * Used only when no heuristics config is available, as the fallback look-ahead in seconds.
     */
    private static final Integer DEFAULT_LIVE_STREAMING_LOOK_AHEAD_BUFFER_IN_SECONDS = 60;
    /**
     * Seconds of time window to keep; read through getLiveStreamingMinTimeWindowDurationSeconds.
     */
    private static final Integer DEFAULT_LIVE_STREAMING_MIN_TIME_WINDOW_DURATION_IN_SECONDS = 30;

    private final ConfigurationValue<Integer> mBaselineBitrateCap =
            newIntConfigValue("playback_liveStreamingBaselineBitrateCap", 1_000_000);
    private final ConfigurationValue<Boolean> mEnableDualRequest =
            newBooleanConfigValue("playback_liveStreamingEnableDualRequest", true);
    /**
     * Also acts as the floor for the future buffer when BandwidthStats is unsupported, so raising
     * it lengthens live buffering on those devices.
     */
    private final ConfigurationValue<Integer> mDualRequestsHeuristicsMinFutureBufferSizeSeconds =
            newIntConfigValue("playback_liveStreamingDualRequestsHeuristicsMinFutureBufferSizeSeconds", 11);
    /**
     * Read as milliseconds; the default is 2000 ms, and getDynamicFrontMarginStep supplies the 25
     * ms step, so 80 steps reach this maximum.
     */
    private final TimeConfigurationValue mMaxDynamicFrontMargin =
            newTimeConfigurationValue("playback_liveMaxDynamicFrontMargin", TimeSpan.fromMilliseconds(2000L), TimeUnit.MILLISECONDS);
    private final TimeConfigurationValue mDynamicFrontMarginStep =
            newTimeConfigurationValue("playback_liveDynamicFrontMarginStep", TimeSpan.fromMilliseconds(25L), TimeUnit.MILLISECONDS);
    private final ConfigurationValue<Integer> mLiveFrontGuardForRefresh =
            newIntConfigValue("playback_liveFrontMarginForManifestRefreshMillis", 20_000);
    private final ConfigurationValue<Boolean> mIsUtcTranslationEnabled =
            newBooleanConfigValue("playback_liveUtcTranslationEnabled", true);
    private final ConfigurationValue<Boolean> mIsHeuristicsCallbackChangeWebLabEnabled =
            newBooleanConfigValue("playback_isHeuristicsCallbackChangeWebLabEnabled", true);
    private final ConfigurationValue<Integer> mLiveStreamingLookAheadBufferSize =
            newIntConfigValue("playback_liveStreamingLookAheadBufferSizeInSeconds", DEFAULT_LIVE_STREAMING_LOOK_AHEAD_BUFFER_IN_SECONDS);

    private final ConfigurationValue<Integer> mLiveStreamingMinTimeWindowDuration =
            newIntConfigValue("playback_liveStreamingMinTimeWindowDurationInSeconds", DEFAULT_LIVE_STREAMING_MIN_TIME_WINDOW_DURATION_IN_SECONDS);

    private final ConfigurationValue<Boolean> mShouldRefreshManifestInCdnError =
            newBooleanConfigValue("playback_shouldRefreshManifestInCdnError", true);

    /**
     * Count of CDN errors allowed before a manifest refresh; it only matters while
     * shouldRefreshManifestInCdnError is true.
     */
    private final ConfigurationValue<Integer> mMaxNumberOfCdnErrorAllowedForManifestRefresh =
            newIntConfigValue("playback_maxNumberOfCdnErrorAllowedForManifestRefresh", 3);

    /**
     * Private so the only instance comes from getInstance.
     */
    private LiveStreamingPlaybackConfig() {
    }

    public static LiveStreamingPlaybackConfig getInstance() {
        // The holder class is loaded on first call, so the instance is built lazily and
        // thread-safely without locking.
        return SingletonHolder.INSTANCE;
    }

    /**
     * Gets the minimum forward buffer size for dual request.
     *
     * @return The forward buffer size for dual requests in seconds.
     */
    public int getDualRequestsHeuristicsMinFutureBufferSizeSeconds() {
        return mDualRequestsHeuristicsMinFutureBufferSizeSeconds.getValue();
    }

    /**
     * Step by which the dynamic front margin is adjusted.
     */
    public TimeSpan getDynamicFrontMarginStep() {
        return mDynamicFrontMarginStep.getValue();
    }

    /**
     * Checks if live streaming dual request is enabled
     *
     * @return return true if dual request is enable, false otherwise
     */
    public Boolean getEnableLiveStreamingDualRequest() {
        return mEnableDualRequest.getValue();
    }

    /**
     * Gets the live front margin used for manifest refresh.
     *
     * @return The live front margin in millis.
     */
    public int getLiveFrontMarginForRefreshDurationMillis() {
        return mLiveFrontGuardForRefresh.getValue();
    }

    /**
     * Gets the bitrate cap of the baseline level.
     *
     * @return The bitrate of the given cap.
     */
    public int getLiveStreamingBaselineBitrateCap() {
        return mBaselineBitrateCap.getValue();
    }

    /**
     * Gets the buffer size for live streaming based on the heuristics in use.
     *
     * @param heuristics the heuristic used with the current session
     * @return return the future buffer size in seconds
     */
    public int getLiveStreamingFutureBufferSizeSeconds(final Heuristics heuristics) {
        // A null heuristics or a null playback config both fall through to the configured
        // look-ahead size.
        if (heuristics != null && heuristics.getHeuristicsPlaybackConfig() != null) {
            //Enforce the front buffer size to be bigger than certain minimum, when heuristic don't leverage bandwidth calculator
            if (!BandwidthStats.isSupported()) {
                // Example: a floor of 11 and a delay of 6 give 11; a delay of 20 gives 20.
                return Math.max(mDualRequestsHeuristicsMinFutureBufferSizeSeconds.getValue(),
                                heuristics.getHeuristicsPlaybackConfig().getDelayBehindLiveHeadSeconds());
            }
            // With bandwidth stats available, the heuristics delay is used as is, even if it is
            // below the dual-request minimum.
            return heuristics.getHeuristicsPlaybackConfig().getDelayBehindLiveHeadSeconds();
        }
        return mLiveStreamingLookAheadBufferSize.getValue();
    }

    /**
     * Gets the buffer size in seconds to indicate what is the min duration of timeWindow
     * that needed to keep for correct playback.
     *
     * @return the buffer size in seconds
     */
    public int getLiveStreamingMinTimeWindowDurationSeconds() {
        return mLiveStreamingMinTimeWindowDuration.getValue();
    }

    /**
     * Maximum dynamic front margin.
     *
     * @return The maximum dynamic margin.
     */
    public TimeSpan getMaxDynamicFrontMargin() {
        return mMaxDynamicFrontMargin.getValue();
    }

    /**
     * Gets max number of cdnError we allow before refreshing the manifest.
     *
     * @return the max number of cdnError allowed
     */
    public int getMaxNumberOfCdnErrorAllowedForManifestRefresh() {
        return mMaxNumberOfCdnErrorAllowedForManifestRefresh.getValue();
    }

    /**
     * If heuristics callback change WebLab is enabled.
     */
    public boolean isHeuristicsCallbackChangeWebLabEnabled() {
        return mIsHeuristicsCallbackChangeWebLabEnabled.getValue();
    }

    /**
     * Determines if UTC translation is enabled.
     *
     * @return whether or not UTC translation feature is enabled
     */
    public boolean isUtcTranslationEnabled() {
        return mIsUtcTranslationEnabled.getValue();
    }

    /**
     * Determines whether to refresh the manifest on CDN error.
     *
     * @return whether or not to refresh manifest when CDN error
     */
    public boolean shouldRefreshManifestInCdnError() {
        return mShouldRefreshManifestInCdnError.getValue();
    }

    private static final class SingletonHolder {
        private static final LiveStreamingPlaybackConfig INSTANCE = new LiveStreamingPlaybackConfig();
    }
}
