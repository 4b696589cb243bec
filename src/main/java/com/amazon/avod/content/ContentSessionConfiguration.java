package com.amazon.avod.content;

import android.widget.Spinner;

import com.amazon.avod.content.config.LiveStreamingPlaybackConfig;
import com.amazon.avod.content.config.SmoothStreamingHeuristicConfig;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.dash.quality.heuristic.Heuristics;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;
import com.google.common.base.Optional;
import com.google.common.collect.Range;

/**
 * Smooth streaming configuration for a content session.
 */
public class ContentSessionConfiguration {

    /**
     * All buffer sizes below default to 10 seconds in the builder and are replaced by config
     * values in setFromConfig.
     */
    private final int mBufferLookAheadSeconds;
    private final int mBufferLookBehindSeconds;
    private final int mLiveBufferLookAheadSeconds;
    private final Range<Integer> mBitrateRange;
    private final Range<Integer> mHorizontalResolutionRange;
    private final Range<Integer> mVerticalResolutionRange;
    private final int mOverrideVideoAbrInterval;

    private final Optional<Spinner> mUserQualityLevelSelector;

    private final boolean mHeuristicsDownloadControlsEnabled;
    private final int mLiveCacheBufferLookAheadSeconds;
    private final int mLiveCacheBufferLookBehindSeconds;

    private final Optional<ABRMode> mOverrideVideoAbrMode;
    private final Optional<ABRMode> mOverrideAudioAbrMode;

    /**
     * Kbps values from the heuristics are multiplied by this to give bits per second, so 1 Kbps is
     * 1.0F kilobits converted to bits, cast to int.
     */
    private static final int BITS_IN_A_KILO_BIT = (int) DataUnit.KILOBITS.toBits(1.0F);

    /**
     * Copies every field from the builder once, so later builder changes do not affect this
     * instance. Range and Optional values are shared rather than copied.
     */
    private ContentSessionConfiguration(final Builder builder) {
        mOverrideVideoAbrMode = builder.mOverrideVideoAbrMode;
        mOverrideAudioAbrMode = builder.mOverrideAudioAbrMode;
        mUserQualityLevelSelector = builder.mUserQualityLevelSelector;
        mOverrideVideoAbrInterval = builder.mOverrideVideoAbrInterval;
        mBitrateRange = builder.mBitrateRange;
        mHorizontalResolutionRange = builder.mHorizontalResolutionRange;
        mVerticalResolutionRange = builder.mVerticalResolutionRange;

        mBufferLookAheadSeconds = builder.mBufferLookAheadSeconds;
        mBufferLookBehindSeconds = builder.mBufferLookBehindSeconds;
        mLiveBufferLookAheadSeconds = builder.mLiveBufferLookAheadSeconds;

        mHeuristicsDownloadControlsEnabled = builder.mHeuristicsDownloadControlsEnabled;

        mLiveCacheBufferLookAheadSeconds = builder.mLiveCacheBufferLookAheadSeconds;
        mLiveCacheBufferLookBehindSeconds = builder.mLiveCacheBufferLookBehindSeconds;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * @return Allowed bitrate range in bits. No lower limit imposed if the lower bound is zero. No
     * upper range imposed if the upper bound is {@code Integer.MAX_VALUE}
     */
    public Range<Integer> getBitrateRange() {
        return mBitrateRange;
    }

    /**
     * @return Forward buffer size in seconds.
     */
    public int getBufferLookAheadSeconds() {
        return mBufferLookAheadSeconds;
    }

    /**
     * @return Backward buffer size in seconds.
     */
    public int getBufferLookBehindSeconds() {
        return mBufferLookBehindSeconds;
    }

    /**
     * @return Allowed horizontal resolution range. No lower limit imposed if the lower bound is zero.
     * No upper range imposed if the upper bound is {@code Integer.MAX_VALUE}
     */
    public Range<Integer> getHorizontalResolutionRange() {
        return mHorizontalResolutionRange;
    }

    /**
     * @return Forward buffer size in seconds for live streaming.
     */
    public int getLiveBufferLookAheadSeconds() {
        return mLiveBufferLookAheadSeconds;
    }

    /**
     * @return Forward buffer size in seconds for live caching.
     */
    public int getLiveCacheBufferLookAheadSeconds() {
        return mLiveCacheBufferLookAheadSeconds;
    }

    /**
     * @return Backward buffer size in seconds for live caching.
     */
    public int getLiveCacheBufferLookBehindSeconds() {
        return mLiveCacheBufferLookBehindSeconds;
    }

    /**
     * @return Audio ABR mode that override any default settings.
     */
    public Optional<ABRMode> getOverrideAudioAbrMode() {
        return mOverrideAudioAbrMode;
    }

    /**
     * @return Video bitrate change interval that overrides any default settings.
     */
    public int getOverrideVideoAbrInterval() {
        return mOverrideVideoAbrInterval;
    }

    /**
     * @return Video ABR mode that override any default settings.
     */
    public Optional<ABRMode> getOverrideVideoAbrMode() {
        return mOverrideVideoAbrMode;
    }

    /**
     * @return User quality level selector, if applicable.
     */
    public Optional<Spinner> getUserQualityLevelSelector() {
        return mUserQualityLevelSelector;
    }

    /**
     * @return Allowed vertical resolution range. No lower limit imposed if the lower bound is zero.
     * No upper range imposed if the upper bound is {@code Integer.MAX_VALUE}
     */
    public Range<Integer> getVerticalResolutionRange() {
        return mVerticalResolutionRange;
    }

    /**
     * @return {@code true} iff enabled download related control during playback.
     */
    public boolean isHeuristicsDownloadControlsEnabled() {
        return mHeuristicsDownloadControlsEnabled;
    }

    /**
     * Builder class for
     * {@link com.amazon.avod.content.ContentSessionConfiguration}.
     */
    public static class Builder {
        private Range<Integer> mBitrateRange;
        private int mBufferLookAheadSeconds;
        private int mBufferLookBehindSeconds;
        private int mLiveBufferLookAheadSeconds;
        private Range<Integer> mHorizontalResolutionRange;
        private Range<Integer> mVerticalResolutionRange;
        private Optional<Spinner> mUserQualityLevelSelector = Optional.absent();
        private boolean mHeuristicsDownloadControlsEnabled;
        private int mLiveCacheBufferLookAheadSeconds;
        private int mLiveCacheBufferLookBehindSeconds;

        // Overrides
        private Optional<ABRMode> mOverrideVideoAbrMode = Optional.absent();
        private Optional<ABRMode> mOverrideAudioAbrMode = Optional.absent();
        /**
         * Defaults to 1 unless setFromConfig replaces it with the heuristic config value.
         */
        private int mOverrideVideoAbrInterval = 1;

        // Prevent instantiation of this class outside of the enclosing class.
        private Builder() {
            // A closed range from 0 to Integer.MAX_VALUE is how the getters express "no limit" on
            // either bound.
            final Integer defaultLowerBound = 0;
            final Integer defaultUpperBound = Integer.MAX_VALUE;

            mBitrateRange = Range.closed(defaultLowerBound, defaultUpperBound);
            mHorizontalResolutionRange = Range.closed(defaultLowerBound, defaultUpperBound);
            mVerticalResolutionRange = Range.closed(defaultLowerBound, defaultUpperBound);

            // Default buffer sizes of 10 seconds apply only if setFromConfig is never called.
            mBufferLookAheadSeconds = 10;
            mBufferLookBehindSeconds = 10;
            mLiveBufferLookAheadSeconds = 10;
            mLiveCacheBufferLookAheadSeconds = 10;
            mLiveCacheBufferLookBehindSeconds = 10;
        }

        /*
         * Constructs a new immutable ContentSessionConfiguration.
         */
        public ContentSessionConfiguration build() {
            return new ContentSessionConfiguration(this);
        }

        /**
         * @param config            Playback configuration.
         * @param heuristicConfig   Heuristics configuration.
         * @param heuristics        Playback heuristics.
         * @param liveConfig        Live playback configuration.
         * @return This builder.
         */
        public Builder setFromConfig(
                final SmoothStreamingPlaybackConfig config,
                final SmoothStreamingHeuristicConfig heuristicConfig,
                final Heuristics heuristics,
                final LiveStreamingPlaybackConfig liveConfig) {
            {
                // USER_SELECTED is never stored as the video override; it is rewritten to
                // HEURISTIC. The video and audio overrides always end up present after this call.
                final ABRMode overrideVideoAbrMode = heuristicConfig.getOverrideVideoAbrMode();
                mOverrideVideoAbrMode = Optional.of(
                        overrideVideoAbrMode == ABRMode.USER_SELECTED
                                ? ABRMode.HEURISTIC
                                : overrideVideoAbrMode);
            }
            mOverrideAudioAbrMode = Optional.of(heuristicConfig.getOverrideAudioAbrMode());
            mOverrideVideoAbrInterval = heuristicConfig.getOverrideVideoAbrInterval();

            // Intersect the configured bitrate range with the one allowed by the heuristics.
            if (heuristics != null && heuristics.getHeuristicsPlaybackConfig() != null) {
                // The lower bound is the higher of the two minimums and the upper bound is the
                // lower of the two maximums. For example, a 300 Kbps heuristic minimum gives 300 *
                // 1000 = 300000 bits, and that wins over a 200000 playable minimum. A large Kbps
                // value can overflow int in this multiplication.
                final int lowerBitrateBound = Math.max(
                        heuristics.getHeuristicsPlaybackConfig().getMinBitrateKbps()
                                * BITS_IN_A_KILO_BIT,
                        heuristicConfig.getLowestPlayableBitrate());
                final int upperBitrateBound = Math.min(
                        heuristics.getHeuristicsPlaybackConfig().getMaxBitrateKbps()
                                * BITS_IN_A_KILO_BIT,
                        heuristicConfig.getHighestPlayableBitrate());
                // Range.closed throws IllegalArgumentException when lower exceeds upper. That
                // happens when the two configured ranges do not overlap.
                try {
                    mBitrateRange = Range.closed(lowerBitrateBound, upperBitrateBound);
                } catch (final IllegalArgumentException e) {
                    DLog.warnf("Invalid bitrate range [%s - %s]! Fall back to default range.",
                            lowerBitrateBound,
                            upperBitrateBound);
                    // The fallback range is 0 to 25,000,000 bits per second, not the unbounded
                    // default.
                    mBitrateRange = Range.closed(0, 25 * 1000 * 1000);
                }
            } else {
                // Without heuristics, or without their playback config, only the heuristic
                // config's playable bitrate bounds apply. Here an inverted range throws, because
                // there is no fallback.
                mBitrateRange = Range.closed(
                        heuristicConfig.getLowestPlayableBitrate(),
                        heuristicConfig.getHighestPlayableBitrate());
            }

            mHorizontalResolutionRange = Range.closed(
                    heuristicConfig.getMinimumPlayableHorizontalResolution(),
                    heuristicConfig.getMaximumPlayableHorizontalResolution());
            mVerticalResolutionRange = Range.closed(
                    heuristicConfig.getMinimumPlayableVerticalResolution(),
                    heuristicConfig.getMaximumPlayableVerticalResolution());

            // Buffer sizes may depend on heuristics, and heuristics may be null on this path.
            mBufferLookAheadSeconds = config.getStreamingFutureBufferSizeSeconds(heuristics);
            mBufferLookBehindSeconds = config.getStreamingPastBufferSizeSeconds(heuristics);
            mLiveBufferLookAheadSeconds = liveConfig.getLiveStreamingFutureBufferSizeSeconds(heuristics);

            mHeuristicsDownloadControlsEnabled = config.getHeuristicsDownloadControlsEnabled();

            mLiveCacheBufferLookAheadSeconds =
                    config.getLiveCacheBufferLookAhead().getTotalSeconds();
            mLiveCacheBufferLookBehindSeconds =
                    config.getLiveCacheBufferLookBehind().getTotalSeconds();

            return this;
        }
    }

    /**
     * Selection modes for video/audio bitrates in a Smooth Streaming Manifest.
     */
    public enum ABRMode {
        HEURISTIC("Heuristic"),
        LOWEST("Lowest"),
        HIGHEST("Highest"),
        ZIGZAG("ZigZag"),
        LOWESTHIGHEST("LowestHighest"),
        RANDOM("Random"),
        USER_SELECTED("UserSelected"),
        LEGACY_FIXED_AUDIO_BIRATE("LegacyFixedAudioBitrate");

        private final String mValue;

        /**
         * @param value String representation of the enum.
         */
        private ABRMode(final String value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return mValue;
        }
    }
}
