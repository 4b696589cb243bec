package com.amazon.avod.content;

import com.amazon.avod.content.config.LiveStreamingPlaybackConfig;
import com.amazon.avod.content.smoothstream.manifest.Manifest;
import com.amazon.avod.content.smoothstream.manifest.ProtectionHeader;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.streamstate.retentionpolicy.LiveDynamicFrontMargin;
import com.amazon.avod.media.MediaQuality;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This class can be used to store state that needs to be accessed by multiple different classes.
 */
public class ContentSessionState {
    /**
     * Set at most once through setProtectionHeaderIfUnset; the compare-and-set lets only the first
     * caller also initialize the key rotation state.
     */
    private final AtomicReference<ProtectionHeader> mProtectionHeader = new AtomicReference<>(null);
    private final KeyRotationState mKeyRotationState = new KeyRotationState();

    private final VideoSpecification mVideoSpecification;
    private final Manifest mManifest;
    private final Stopwatch mTimeWindowStopwatch;
    private final LiveStreamingPlaybackConfig mLiveStreamingPlaybackConfig;
    private final int mLiveStreamingFutureBufferSeconds;
    private final LiveWindowDuration mLiveWindowDuration;
    private final LiveDynamicFrontMargin mLiveDynamicFrontMargin;
    private final long mLiveFrontMarginForRefreshNanos;

    private volatile PlayerBindState mPlayerBindState;
    private MediaQuality mMediaQuality = MediaQuality.HIGHEST;
    private VideoResolution.ResolutionBand mMaxResolution = VideoResolution.ResolutionBand.UNKNOWN;

    private long mPlayPositionInNanoseconds = 0;
    private final boolean mIsUtcTranslationEnabled;
    private boolean mIsPlaybackRestrictedToBufferedContent = false;

    private boolean mIsWANStreamingEnabled = false;
    private QualityLevel mSustainableQualityLevel = null;

    private final AtomicInteger mConcurrentFragmentRepairCount = new AtomicInteger();

    private QualityLevel mQualityLevel;

    /**
     * Concurrent map so consumption heads can be updated and read from different threads; keys are
     * stream indexes, values fragment indexes.
     */
    private final Map<Integer, Integer> mConsumptionHeads = Maps.newConcurrentMap();

    /**
     * Constructor
     * @param videoSpecification The {@link VideoSpecification} that has the other information on the video.
     * @param manifest The {@link Manifest} that represents the playable content.
     * @param timeWindowStopwatch The playback time spent so far.
     * @param liveStreamingPlaybackConfig The parameters available to customize live streaming.
     * @param liveStreamingFutureBufferSeconds Future buffer time for live streaming in seconds
     * @param liveWindowDuration The max duration being used for the live window.
     * @param playerState The initial state of the player
     */
    public ContentSessionState(
            final VideoSpecification videoSpecification,
            final Manifest manifest,
            final Stopwatch timeWindowStopwatch,
            final LiveStreamingPlaybackConfig liveStreamingPlaybackConfig,
            final int liveStreamingFutureBufferSeconds,
            final LiveWindowDuration liveWindowDuration,
            final PlayerBindState playerState) {
    	this.mVideoSpecification = Preconditions.checkNotNull(videoSpecification, "videoSpecification");
    	this.mManifest = Preconditions.checkNotNull(manifest, "manifest");
    	this.mTimeWindowStopwatch = Preconditions.checkNotNull(timeWindowStopwatch, "timeWindowStopWatch");
    	this.mLiveStreamingPlaybackConfig = Preconditions.checkNotNull(liveStreamingPlaybackConfig, "liveStreamingPlaybackConfig");
    	this.mLiveStreamingFutureBufferSeconds = liveStreamingFutureBufferSeconds;
    	this.mLiveWindowDuration = liveWindowDuration;
    	// Built once from config values converted to nanoseconds, so later config changes do not
    	// affect this session.
    	this.mLiveDynamicFrontMargin = new LiveDynamicFrontMargin(
                mLiveStreamingPlaybackConfig.getMaxDynamicFrontMargin().getTotalNanoSeconds(),
                mLiveStreamingPlaybackConfig.getDynamicFrontMarginStep().getTotalNanoSeconds());
        // Converted once to nanoseconds so the window start calculation can add it directly to
        // other nanosecond values.
        this.mLiveFrontMarginForRefreshNanos = TimeUnit.MILLISECONDS.toNanos(
                mLiveStreamingPlaybackConfig.getLiveFrontMarginForRefreshDurationMillis());
        this.mPlayerBindState = Preconditions.checkNotNull(playerState, "playerBindState");
        this.mIsUtcTranslationEnabled = liveStreamingPlaybackConfig.isUtcTranslationEnabled();
    }

    public AtomicInteger getConcurrentFragmentRepairCount() {
        return mConcurrentFragmentRepairCount;
    }

    /**
     * A stream with no recorded head reads as fragment 0, so callers cannot tell "never consumed"
     * from "at fragment 0".
     */
    public int getConsumptionHead(final int streamIndex) {
        return mConsumptionHeads.containsKey(streamIndex) ? mConsumptionHeads.get(streamIndex) : 0;
    }

    /**
     * @return The time window end in epoch milliseconds.
     * @throws ContentException If we have any problems reading the start time.
     * @throws IllegalStateException If the content is not a live stream.
     */
    public long getEpochUTCTimeWindowEndMillis() throws ContentException {
        // Both epoch conversions add media-time offsets to the manifest availability start, which
        // only live streams are expected to carry.
        Preconditions.checkState(mVideoSpecification.isLiveStream(), "May not call getEpochUTCTimeWindowEndMillis on non-live stream");
        final long mediaTimeWindowEnd = getMediaTimeWindowEndNanos();
        // Example: availability start 1,000,000 ms and window end 5,000,000,000 ns give 1,005,000
        // ms; sub-millisecond nanoseconds are truncated.
        return getManifestAvailabilityStartTimeMillis() + TimeUnit.NANOSECONDS.toMillis(mediaTimeWindowEnd);
    }

    /**
     * @return The time window start in epoch milliseconds.
     * @throws ContentException If we have any problems reading the start time.
     * @throws IllegalStateException If the content is not a live stream.
     */
    public long getEpochUTCTimeWindowStartMillis() throws ContentException {
        Preconditions.checkState(mVideoSpecification.isLiveStream(), "May not call getEpochUTCTimeWindowStartMillis on non-live stream");
        final long mediaTimeWindowStart = getMediaTimeWindowStartNanos();
        return getManifestAvailabilityStartTimeMillis() + TimeUnit.NANOSECONDS.toMillis(mediaTimeWindowStart);
    }

    public KeyRotationState getKeyRotationState() {
        return mKeyRotationState;
    }

    public LiveDynamicFrontMargin getLiveDynamicFrontMargin() {
        return mLiveDynamicFrontMargin;
    }

    /**
     * @return Amount of future buffer requested for live streaming.
     */
    public long getLiveStreamingFutureBufferSeconds() {
    	return mLiveStreamingFutureBufferSeconds;
    }

    /**
     * @see {@link Manifest#getAvailabilityStartTimeMillis()}.
     */
    public long getManifestAvailabilityStartTimeMillis() throws ContentException {
        final long manifestAvailabilityStartTimeEpochMillis = mManifest.getAvailabilityStartTimeMillis();
        // The manifest reports -1 when the availability start is absent; it is turned into a
        // malformed-manifest error rather than used as a real time.
        if (manifestAvailabilityStartTimeEpochMillis == -1L) {
            throw new ContentException(ContentException.ContentError.MALFORMED_MANIFEST, "Manifest does not have an availability start time");
        }
        return manifestAvailabilityStartTimeEpochMillis;
    }

    public VideoResolution.ResolutionBand getMaxResolution() {
        return mMaxResolution;
    }

    public MediaQuality getMediaQuality() {
        return mMediaQuality;
    }

    public long getMediaTimeWindowEndNanos() {
        // If there isn't a live stream, then it's a non-dynamic manifest and the manifest end time is all there is for the time
        // window.
        if (!mVideoSpecification.isLiveStream()) {
            return mManifest.getManifestEndTime().getTotalNanoSeconds();
        }

        final long manifestEndTimeNanos = mManifest.getManifestEndTime().getTotalNanoSeconds();
        if (mManifest.isDynamic()) {
            // For dynamic live manifests the end trails the manifest end by the suggested front
            // margin, and trails wall-clock progress by margin plus future buffer.
            final long suggestedFrontMarginNanos = mManifest.getSuggestedFrontMargin().getTotalNanoSeconds();
            final long elapsedNanos = mTimeWindowStopwatch.elapsed(TimeUnit.NANOSECONDS);
            // Example: end 100 s, margin 10 s, elapsed 5 s, buffer 30 s gives min(90 s,
            // 100+5-10-30 = 65 s) = 65 s; negative results clamp to 0.
            final long timeWindowEndNanoseconds = Math.max(0, Math.min(
                    manifestEndTimeNanos - suggestedFrontMarginNanos, // Use whichever is smaller
                    manifestEndTimeNanos
                            + (elapsedNanos
                            - suggestedFrontMarginNanos
                            - TimeUnit.SECONDS.toNanos(mLiveStreamingFutureBufferSeconds))));
            return timeWindowEndNanoseconds;
        } else {
            // Start and end times are inclusive and the duration of the last fragment is unknown, so the
            // safest endpoint is one nanosecond before the manifest's end time.
            return Math.max(0, manifestEndTimeNanos - 1);
        }
    }

    public long getMediaTimeWindowStartNanos() {
        if (mVideoSpecification.isLiveStream() && mManifest.isDynamic()) {
            // Live dynamic sessions must be built with a non-null LiveWindowDuration; other
            // sessions may pass null.
            Preconditions.checkState(mLiveWindowDuration != null, "Live streaming content session should have a live window controller");

            final long mediaTimeWindowStartNanosBasedOnManifest = getMediaTimeWindowStartNanosBasedOnManifest();
            final long mediaTimeWindowEndNanos = getMediaTimeWindowEndNanos();
            // With the default duration in LiveWindowDuration this value is far before the end, so
            // the minimum-duration start or the manifest start usually wins.
            final long liveWindowStartNanos = mediaTimeWindowEndNanos - TimeUnit.MILLISECONDS.toNanos(mLiveWindowDuration.getRestrictedDurationMillis());
            // Example: end 600 s and a 120 s minimum duration gives 480 s; taking the min keeps
            // the window at least that long unless the manifest start is later.
            final long minTimeWindowDurationNanos = mediaTimeWindowEndNanos
            - TimeUnit.SECONDS.toNanos(mLiveStreamingPlaybackConfig.getLiveStreamingMinTimeWindowDurationSeconds());

            // The earlier of the restricted live window start and the minimum duration start, but never before
            // the start declared by the manifest.
            final long computedmediaTimeWindowStartNanos = Math.max(mediaTimeWindowStartNanosBasedOnManifest,
                    Math.min(liveWindowStartNanos, minTimeWindowDurationNanos));

            DLog.devf("mediaTimeWindowStartNanosBasedOnManifest start: %d  end : %d  computedstart: %d",
                    mediaTimeWindowStartNanosBasedOnManifest, mediaTimeWindowEndNanos, computedmediaTimeWindowStartNanos);
            return computedmediaTimeWindowStartNanos;

        } else {
            return mManifest.getManifestStartTime().getTotalNanoSeconds();
        }
    }

    private long getMediaTimeWindowStartNanosBasedOnManifest() {
        final long manifestStartTimeNanos = mManifest.getManifestStartTime().getTotalNanoSeconds();

        if (!mManifest.isDynamic()) {
            return manifestStartTimeNanos;
        }

        final long manifestEndNanos = mManifest.getManifestEndTime().getTotalNanoSeconds();
        final long timeShiftBufferNanos = mManifest.getTimeshiftBufferDuration().getTotalNanoSeconds();
        final long elapsedNanos = mTimeWindowStopwatch.elapsed(TimeUnit.NANOSECONDS);

        final long computedStartNanos;
        // Add the refresh front margin only when it still leaves the start before the manifest end
        if (Math.max(manifestEndNanos - timeShiftBufferNanos,
                manifestStartTimeNanos) + mLiveFrontMarginForRefreshNanos < manifestEndNanos) {
            // Elapsed time is added because the live window slides forward as playback time passes
            // since the manifest was fetched.
            computedStartNanos = Math.max(manifestEndNanos - timeShiftBufferNanos,
                    manifestStartTimeNanos) + elapsedNanos + mLiveFrontMarginForRefreshNanos;
        } else {
            computedStartNanos = Math.max(manifestEndNanos - timeShiftBufferNanos,
                    manifestStartTimeNanos) + elapsedNanos;
        }

        DLog.devf("manifestEndNanos: " + manifestEndNanos
                + " timeShiftBufferNanos: " + timeShiftBufferNanos
                + " elapsedNanos: " + elapsedNanos
                + " manifestStartTimeNanos: " + manifestStartTimeNanos
                + " max(manifestend-timeShiftBuffer,manifeststart): " + Math.max(manifestEndNanos - timeShiftBufferNanos, manifestStartTimeNanos)
                + " computedStartNanos: " + computedStartNanos);
        return computedStartNanos;
    }

    public long getPlayPositionInNanos() {
        return mPlayPositionInNanoseconds;
    }

    public QualityLevel getSustainableQualityLevel() {
        return mSustainableQualityLevel;
    }

    public ProtectionHeader getVideoProtectionHeader() {
        return mProtectionHeader.get();
    }

    public VideoSpecification getVideoSpecification() {
        return mVideoSpecification;
    }

    /**
     * @return Whether or not the player is currently attached to the relevant operation (playback or download)
     */
    public boolean isBoundToPlayer() {
        // Any state other than UNATTACHED counts as bound, including attached states that are not
        // yet loaded.
        return mPlayerBindState != PlayerBindState.UNATTACHED;
    }

    /**
     * @return Whether the current state is such that playback is only permitted from buffered
     * data.
     */
    public boolean isPlaybackRestrictedToBufferedContent() {
        return mIsPlaybackRestrictedToBufferedContent;
    }

    /**
     * @return {@code true} if WAN streaming is enabled, {@code false} otherwise.
     */
    public boolean isWANStreamingEnabled() {
        return mIsWANStreamingEnabled;
    }

    /**
     * Notify this state container that the bind state of the player has changed.
     */
    public void notifyPlayerBindStateChanged(final PlayerBindState playerState) {
        this.mPlayerBindState = Preconditions.checkNotNull(playerState, "playerBindState");
    }

    /**
     * Maps the given time to one that is inside the bounds of the time window as defined by
     * <code>[time window start, time window end]</code>.
     *
     * @param time time to resolve.
     * @return adjusted time such that the returned value will be in between the time span of the time window
     *  of the currently playable content.
     * @throws ContentException
     */
    public long resolveToMediaTimeWindowBoundary(long time, boolean useUTCTime) throws ContentException {
    	// convert from UTC time to our internal time representation
    	if (mIsUtcTranslationEnabled && useUTCTime) {
            // UTC input is shifted by the availability start so it compares against media-time
            // window bounds; may throw if the manifest lacks that start.
            final long availabilityStartTimeNanos = TimeUnit.MILLISECONDS.toNanos(getManifestAvailabilityStartTimeMillis());
            time -= availabilityStartTimeNanos;
        }

        // Start is checked before end, so if the window is inverted the start wins.
        final long timeWindowBeginningNanos = getMediaTimeWindowStartNanos();

        if (time < timeWindowBeginningNanos) {
            DLog.logf("Resolving %d to beginning of time window: %d", time, timeWindowBeginningNanos);
            return timeWindowBeginningNanos;
        }

        final long endOfTimeWindowNanos = getMediaTimeWindowEndNanos();
        if (time > endOfTimeWindowNanos) {
            // This request is getting forced to live.
            DLog.logf("Resolving %d to live: %d", time, endOfTimeWindowNanos);
            return endOfTimeWindowNanos;
        }

        return time;
    }

    public void setMediaQuality(final MediaQuality mediaQuality) {
        mMediaQuality = Preconditions.checkNotNull(mediaQuality, "mediaQuality");
    }

    /**
     * Records the position in the video at which playback is expected to be.
     * @param playPositionInNanos
     */
    public void setPlayPositionInNanos(final long playPositionInNanos) {
        mPlayPositionInNanoseconds = playPositionInNanos;
    }

    /**
     * Sets the primary asset's protection header if one hasn't already been set.  If one is currently set, no changes are made.
     *
     * @param videoProtectionHeader the video asset's protection header
     * @throws IOException
     */
    public void setProtectionHeaderIfUnset(final ProtectionHeader videoProtectionHeader,
                                           final ProtectionHeader audioProtectionHeader) throws IOException {
        // Only the first non-null header is kept; later calls, even with different headers, leave
        // the key rotation state untouched.
        if (mProtectionHeader.compareAndSet(null, videoProtectionHeader)) {
            mKeyRotationState.initialize(videoProtectionHeader, audioProtectionHeader);
        }
    }

    /**
     * Sets a flag that restricts playback to only buffered content.
     */
    public void setRestrictPlaybackToBufferedContent(final boolean restrictPlaybackToBufferedContent) {
        mIsPlaybackRestrictedToBufferedContent = restrictPlaybackToBufferedContent;
    }

    public void setSustainableQualityLevel(final QualityLevel qualityLevel) {
        mSustainableQualityLevel = qualityLevel;
    }

    /**
     * Set the current {@link QualityLevel} that should be played.
     *
     * @param videoQualityOverride The {@link QualityLevel} that should be played.
     */
    public void setVideoQualityOverride(final QualityLevel videoQualityOverride) {
        mQualityLevel = videoQualityOverride;
    }

    /**
     * @return boolean indicating if quality cap should be applied.  True unless the player is attached and loaded.
     */
    public boolean shouldUseQualityCap() {
        // The cap stays on for UNATTACHED and any attached state not yet loaded.
        return mPlayerBindState != PlayerBindState.ATTACHED_LOADED;
    }

    /**
     * Keep track of how far each stream has been consumed.
     */
    public void updateConsumptionHead(final int streamIndex, final int fragmentIndex) {
        // Last write wins; the head may move backwards if a lower fragment index is reported.
        mConsumptionHeads.put(streamIndex, fragmentIndex);
    }
}
