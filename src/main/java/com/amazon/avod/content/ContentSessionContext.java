package com.amazon.avod.content;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.avod.content.config.LiveStreamingPlaybackConfig;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.dash.quality.heuristic.Heuristics;
import com.amazon.avod.content.smoothstream.StreamSelections;
import com.amazon.avod.content.smoothstream.manifest.Manifest;
import com.amazon.avod.content.smoothstream.quality.QualityLevelClamper;
import com.amazon.avod.content.smoothstream.quality.QualityLevelClamperFactory;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.content.urlvending.ContentUrlSelector;
import com.amazon.avod.content.urlvending.QoeEvaluatorInterface;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.framework.network.NetworkHistory;
import com.amazon.avod.media.framework.network.NetworkHistoryManager;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.pmet.ContentStoreType;
import com.amazon.avod.throughput.BandwidthStats;
import com.google.common.base.Stopwatch;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * Contains information necessary to initialize a content session, whether streaming or caching.
 *
 * <p>Information that may change during the session is held in its {@link ContentSessionState}.
 */
public class ContentSessionContext {

    private final BandwidthStats mBandwidthStats;

    /**
     * Audio Video Urls for streaming/downloading.
     */
    private final AudioVideoUrls mAudioVideoUrls;

    /**
     * Contains the resolutions of the ABR streams in this Content
     */
    private final VideoResolution[] mResolutions;

    /**
     * Stores information that may mutate during the session.
     */
    private final ContentSessionState mState;
    /**
     * The heuristics content parameter block for guiding the bitrate streaming decisions.
     */
    private final Heuristics mHeuristics;

    /**
     * Hold the persisted network history state, when it's non-null.
     */
    private final ByteBuffer mHeuristicsState;

    /**
     * The video playback specification
     */
    private final VideoSpecification mVideoSpec;

    /**
     * Identifiers of the content being played.
     */
    private final PlayableContent mContent;

    /**
     * The configuration settings for streaming smoothly
     */
    private final SmoothStreamingPlaybackConfig mConfig;

    /**
     * The configuration settings for streaming Live content smoothly
     */
    private final LiveStreamingPlaybackConfig mLiveStreamingPlaybackConfig;

    /**
     * The root directory for all files related to playback
     */
    private final File mStoragePath;

    private final PlaybackEventReporter mPlaybackEventReporter;

    /**
     * The manifest that dictates playback
     */
    private final Manifest mManifest;

    /**
     * The type of streaming session
     */
    private final ContentSessionType mSessionType;

    /**
     * The subtitle/audio selections
     */
    private final StreamSelections mStreamSelections;

    private boolean mAreConfigsCached = false;
    private TimeSpan mRequiredBufferDurationForPlaybackResume;
    private TimeSpan mRequiredBufferDurationForPlaybackStart;
    private TimeSpan mRequiredCacheDurationFromHeuristics;
    private boolean mShouldUseHeuristicsDurationForCache;
    private final ContentUrlSelector mContentUrlSelector;

    /** Clamps the quality levels used by this session.
     */
    private final QualityLevelClamper mClamper;
    /**
     * The quality level clamper factory used to create this session's clamper.
     */
    private final QualityLevelClamperFactory mClamperFactory;

    private final QoeEvaluatorInterface mQoeEvaluator;

    /** Whether a manifest refresh needs to be scheduled for live content. **/
    private final boolean mIsManifestRefreshEnabledForLive;

    private final ContentStoreType mContentStoreType;

    /**
     * Most arguments are null-checked. Heuristics, storagePath, networkHistoryManager,
     * contentUrlSelector, contentLiveWindowDuration and playerBindState may be passed as null.
     */
    public ContentSessionContext(final PlayableContent content,
                                  final VideoSpecification videoSpecification,
                                  final ContentSessionType sessionType,
                                  final Manifest manifest,
                                  final AudioVideoUrls audioVideoUrls,
                                  final StreamSelections streamSelections,
                                  final VideoResolution[] videoResolutions,
                                  final SmoothStreamingPlaybackConfig config,
                                  final Heuristics heuristics,
                                  final Stopwatch manifestAcquiryStopwatch,
                                  final LiveStreamingPlaybackConfig liveStreamingPlaybackConfig,
                                  final File storagePath,
                                  final NetworkHistoryManager networkHistoryManager,
                                  final LiveWindowDuration contentLiveWindowDuration,
                                  final BandwidthStats bandwidthStats,
                                  final ContentUrlSelector contentUrlSelector,
                                  final PlaybackEventReporter playbackEventReporter,
                                  final QualityLevelClamperFactory clamperFactory,
                                  final QualityLevelClamper clamper,
                                  final PlayerBindState playerBindState,
                                  final QoeEvaluatorInterface qoeEvaluator,
                                  final boolean isManifestRefreshEnabledForLive,
                                  final ContentStoreType contentStoreType) {

        mBandwidthStats = checkNotNull(bandwidthStats, "bandwidthStats");

        mContent = checkNotNull(content, "content");
        mVideoSpec = checkNotNull(videoSpecification, "spec cannot be null.");
        mSessionType = checkNotNull(sessionType, "sessionType cannot be null.");
        mManifest = checkNotNull(manifest, "manifest cannot be null.");
        mAudioVideoUrls = checkNotNull(audioVideoUrls, "audioVideoUrls cannot be null.");
        mStreamSelections = checkNotNull(streamSelections, "streamSelections cannot be null.");
        mResolutions = checkNotNull(videoResolutions, "videoResolutions cannot be null.");
        mConfig = checkNotNull(config, "smoothStreamingPlaybackConfig cannot be null.");
        checkNotNull(manifestAcquiryStopwatch, "manifestAcquiryStopwatch cannot be null.");
        mLiveStreamingPlaybackConfig = checkNotNull(liveStreamingPlaybackConfig, "liveStreamingPlaybackConfig");

        // The session state takes the live forward buffer size computed from the heuristics at
        // construction time. It is not recomputed if recacheConfigs is called later.
        mState = new ContentSessionState(
                    videoSpecification,
                    manifest,
                    manifestAcquiryStopwatch,
                    liveStreamingPlaybackConfig,
                    liveStreamingPlaybackConfig.getLiveStreamingFutureBufferSizeSeconds(heuristics),
                    contentLiveWindowDuration,
                    playerBindState);
        // Playback starts at the spec's start time, stored in nanoseconds.
        mState.setPlayPositionInNanos(videoSpecification.getStartTime().getTotalNanoSeconds());
        mState.setMediaQuality(videoSpecification.getMediaQuality());

        mHeuristics = heuristics;
        mStoragePath = storagePath;
        // Stays null when there is no network history manager, or when it has no current history.
        ByteBuffer heuristicState = null;
        if (networkHistoryManager != null) {
            final NetworkHistory networkHistory = networkHistoryManager.getCurrentNetworkHistory();
            heuristicState = networkHistory != null ? networkHistory.getHeuristicsState() : null;
        }
        mHeuristicsState = heuristicState;

        mContentUrlSelector = contentUrlSelector;
        mPlaybackEventReporter = checkNotNull(playbackEventReporter, "playbackEventReporter");
        mClamperFactory = checkNotNull(clamperFactory, "clamperFactory");
        mClamper = checkNotNull(clamper, "clamper");
        mQoeEvaluator = checkNotNull(qoeEvaluator, "qoeEvaluator");

        mIsManifestRefreshEnabledForLive = isManifestRefreshEnabledForLive;
        mContentStoreType = checkNotNull(contentStoreType, "contentStoreType");

        // Must run after every field is set, because it reads the config, session type,
        // heuristics, URLs and spec. It requires at least one content URL, since it reads index 0.
        cacheConfigs();
    }

    /**
     * Stores the buffer durations computed from the config once, so the getters do not recompute
     * them. The whisper-cache values are set only when the heuristics and their playback config
     * are present. Otherwise they keep their previous values: null and false on the first run.
     */
    private void cacheConfigs() {
        if (!mAreConfigsCached) {
            mRequiredBufferDurationForPlaybackResume = mConfig.getRequiredCacheSizeForResume(mHeuristics);
            mRequiredBufferDurationForPlaybackStart = mConfig.getRequiredCacheSizeForStreamingPlayback(
                    mSessionType,
                    mHeuristics,
                    mAudioVideoUrls.getContentUrls().get(0).getAdsTrackingEndpoint() != null,
                    mVideoSpec.isLiveStream());
            if (mHeuristics != null && mHeuristics.getHeuristicsPlaybackConfig() != null) {
                mRequiredCacheDurationFromHeuristics = mConfig.getRequiredCacheSizeForWhisperCache(mHeuristics);
                mShouldUseHeuristicsDurationForCache = mConfig.shouldGetDurationToCacheFromHeuristics();
            }
            mAreConfigsCached = true;
        }
    }

    /**
     * Creates a new ContentSessionContext using the factory method pattern.
     */
    public static ContentSessionContext create(
            final PlayableContent content,
            final VideoSpecification videoSpecification,
            final ContentSessionType sessionType,
            final Manifest manifest,
            final AudioVideoUrls audioVideoUrls,
            final StreamSelections streamSelections,
            final VideoResolution[] videoResolutions,
            final SmoothStreamingPlaybackConfig config,
            final Heuristics heuristics,
            final Stopwatch manifestAcquiryStopwatch,
            final LiveStreamingPlaybackConfig liveStreamingPlaybackConfig,
            final File storagePath,
            final NetworkHistoryManager networkHistoryManager,
            final LiveWindowDuration contentLiveWindowDuration,
            final BandwidthStats bandwidthStats,
            final ContentUrlSelector contentUrlSelector,
            final PlaybackEventReporter playbackEventReporter,
            final QualityLevelClamperFactory clamperFactory,
            final QualityLevelClamper clamper,
            final PlayerBindState playerBindState,
            final QoeEvaluatorInterface qoeEvaluator,
            final ContentStoreType contentStoreType) {
        // Manifest refresh is enabled only for live streams whose minimum update period is
        // positive and below the configured threshold. For example, a 2000 ms period with a 5000
        // ms threshold enables it, and a 0 ms period does not.
        final long minimumUpdatePeriodInMilliseconds = manifest.getMinimumUpdatePeriod().getTotalMilliseconds();
        final long minimumUpdateThresholdInMilliseconds = config.getMinUpdatePeriodToEnableManifestRefreshThresholdMillis();
        final boolean isManifestRefreshEnabledForLive = videoSpecification.isLiveStream() &&
                minimumUpdatePeriodInMilliseconds > 0 && minimumUpdatePeriodInMilliseconds < minimumUpdateThresholdInMilliseconds;

        return new ContentSessionContext(content, videoSpecification, sessionType, manifest, audioVideoUrls, streamSelections,
                videoResolutions, config, heuristics, manifestAcquiryStopwatch, liveStreamingPlaybackConfig,
                storagePath, networkHistoryManager, contentLiveWindowDuration, bandwidthStats, contentUrlSelector,
                playbackEventReporter, clamperFactory, clamper, playerBindState, qoeEvaluator, isManifestRefreshEnabledForLive, contentStoreType);
    }

    /**
     * @return the list of Audio Video Urls for streaming/downloading.
     */
    public AudioVideoUrls getAudioVideoUrls() {
        return mAudioVideoUrls;
    }

    /**
     * @return the list of resolutions( @see com.amazon.avod.media.VideoResolution ) for each ABR
     * stream in the content
     */
    public VideoResolution[] getAvailableResolutions() {
        return mResolutions;
    }

    /**
     * @return {@link BandwidthStats} for further comparison
     */
    public BandwidthStats getBandwidthStats() {
        return mBandwidthStats;
    }

    /**
     * @return the clamper used by this session.
     */
    public QualityLevelClamper getClamper() {
        return mClamper;
    }

    /**
     * @return the clamper factory used by this session.
     */
    public QualityLevelClamperFactory getClamperFactory() {
        return mClamperFactory;
    }

    /**
     * @return the smooth streaming playback configuration that has been provided to this object.
     */
    public SmoothStreamingPlaybackConfig getConfig() { return mConfig; }

    /**
     * @return Identifiers for the content being streamed in the session context.
     */
    public PlayableContent getContent() {
        return mContent;
    }

    /**
     * @return a {@code TimeSpan} of the content lookAhead buffer size.
     */
    public TimeSpan getContentBufferLookAheadSize() {
        // Live sessions use the live config's forward buffer size, while all other sessions use
        // the streaming config. This value is recomputed on every call.
        if (mVideoSpec.isLiveStream()) {
            return TimeSpan.fromSeconds(mLiveStreamingPlaybackConfig.getLiveStreamingFutureBufferSizeSeconds(mHeuristics));
        } else {
            return TimeSpan.fromSeconds(mConfig.getStreamingFutureBufferSizeSeconds(mHeuristics));
        }
    }

    /**
     * @return the {@link ContentStoreType} of this session.
     */
    public ContentStoreType getContentStoreType() {
        return mContentStoreType;
    }

    /**
     * Should now use ContentUrlSelector to add extra content for multi-ContentUrl case
     *
     * @return the ContentUrl for which to stream/download content.
     */
    @Deprecated
    public ContentUrl getContentUrl() {
        return mAudioVideoUrls.getContentUrls().get(0);
    }

    /**
     * @return the {@link ContentUrlSelector} of this session.
     */
    public ContentUrlSelector getContentUrlSelector() {
        return mContentUrlSelector;
    }

    /**
     * @return {@link TimeSpan} the duration of the content.
     */
    public TimeSpan getDuration() {
        // Live content reports an unbounded duration. A content cache uses the heuristics duration
        // only when the heuristics flag was set during caching; otherwise it uses the spec's
        // duration.
        if (mVideoSpec.isLiveStream()) {
            return TimeSpan.MAX_VALUE;
        } else if (mSessionType == ContentSessionType.CONTENT_CACHE) {
            // mRequiredCacheDurationFromHeuristics can be null here if the heuristics lacked a
            // playback config but the flag was set earlier.
            return mShouldUseHeuristicsDurationForCache ? mRequiredCacheDurationFromHeuristics : mVideoSpec.getDuration();
        } else {
            return mManifest.getDuration();
        }
    }

    /**
     * If a player is bound to a live cache or continuous streaming session, the session is treated as a streaming session.
     * @return the session type to use
     */
    public ContentSessionType getEffectiveSessionType() {
        final ContentSessionType trueSessionType = mSessionType;

        //check if we are using a live cache or streaming session
        final boolean currentlyPlayingLiveContent = trueSessionType == ContentSessionType.LIVE_CACHE || trueSessionType == ContentSessionType.STREAMING_CONTINUOUS;
        // If a player is bound, use the streaming type; otherwise return the normal session type.
        if(currentlyPlayingLiveContent && mState.isBoundToPlayer()){
            return ContentSessionType.STREAMING;
        } else {
            return trueSessionType;
        }
    }

    /**
     * @return Heuristics information
     */
    public Heuristics getHeuristics() {
        return mHeuristics;
    }

    /**
     * @return Heuristic state (if any) from the current network history
     */
    public ByteBuffer getHeuristicsState() {
        return mHeuristicsState;
    }

    public Manifest getManifest() {
        return mManifest;
    }

    /**
     * @return the largest amount of backwards playback buffer
     */
    public TimeSpan getMaxBackBufferSize() {
       // Unlike getContentBufferLookAheadSize, this ignores whether the stream is live.
       return TimeSpan.fromSeconds(mConfig.getStreamingPastBufferSizeSeconds(mHeuristics));
    }

    /**
     * @return the largest amount of playback buffer
     */
    public TimeSpan getMaxFrontBufferSize() {
        return TimeSpan.fromSeconds(mConfig.getStreamingFutureBufferSizeSeconds(mHeuristics));
    }

    /**
     * @return the largest available video resolution in the content
     */
    public VideoResolution getMaxResolution() {
        // Throws IllegalArgumentException when there are no resolutions. It assumes the array is
        // sorted in ascending order, so the last entry is the largest.
        checkArgument(mResolutions.length > 0, "No ABR streams in given video adaptation set");

        return  mResolutions[mResolutions.length - 1];
    }

    /**
     * @return the PlaybackEventReporter configured for this stream.
     */
    public PlaybackEventReporter getPlaybackEventReporter() {
        return mPlaybackEventReporter;
    }

    /**
     * @return the QoeEvaluator used by this session.
     */
    public QoeEvaluatorInterface getQoeEvaluator() {
        return mQoeEvaluator;
    }

    /**
     * @return the amount of buffer that is required to satisfy a playback resume
     */
    public TimeSpan getRequiredDurationForResume() {
        return mRequiredBufferDurationForPlaybackResume;
    }

    /**
     * @return the amount of buffer required to start streaming
     */
    public TimeSpan getRequiredDurationForStart() {
        return mRequiredBufferDurationForPlaybackStart;
    }

    public ContentSessionType getSessionType() {
        return mSessionType;
    }

    /**
     * @return the video specification of this session.
     */
    public VideoSpecification getSpecification() {
        return mVideoSpec;
    }

    public ContentSessionState getState() {
        return mState;
    }

    /**
     * Returns the storage location for all files related to playback
     *
     * @return the storage location
     */
    public File getStoragePath() {
        return mStoragePath;
    }

    public StreamSelections getStreamSelections() {
        return mStreamSelections;
    }

    /**
     * @return true if the session type is any of the download types
     */
    public boolean isDownload() {
        return getSessionType().isDownload();
    }

    /**
     * @return true if manifest refresh is enabled for live content
     */
    public boolean isManifestRefreshEnabledForLive() {
        return mIsManifestRefreshEnabledForLive;
    }

    /**
     * Passes a changed player bind state on to the session state.
     * @param state the new player bind state
     */
    public void notifyPlayerBindStateChanged(final PlayerBindState state){
        mState.notifyPlayerBindStateChanged(state);
    }

    /**
     * Recomputes the cached buffer duration configuration.
     */
    public void recacheConfigs(){
        // Clears the flag so cacheConfigs recomputes the values, for example after the heuristics
        // config has changed.
        mAreConfigsCached = false;
        cacheConfigs();
    }

    @Override
    public String toString() {
        // Requires at least one content URL; the session ID is taken from the first one.
        return String.format(Locale.US,
                "title: %s, sessionType: %s, sessionId: %s",
                getContent().getUniqueIdentifier(),
                getSessionType(),
                mAudioVideoUrls.getContentUrls().get(0).getSessionId());
    }
}
