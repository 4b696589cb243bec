/*
 * Drives one playback session and answers the player-control and playback-experience queries
 * against it. prepareAsync normalizes and stores the video specification, then prepares the
 * session. setRenderingSettings starts the session, and start, pause and seek act on the session's
 * playback engine whenever one exists. restart rebuilds the specification with a new start time
 * and hands it to the session, guarded by a restarting flag that package-private callbacks clear
 * on success. Getters refresh cached values from the content session. They return the cache when
 * there is no session, when the session throws IllegalStateException, or while a restart or seek
 * is in progress. A terminated flag makes most entry points return early once terminatePlayback
 * has run.
 */
package com.amazon.avod.playback.smoothstream;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.LiveWindowDuration;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.content.urlvending.AudioTrackMetadata;
import com.amazon.avod.content.urlvending.FailoverMode;
import com.amazon.avod.content.urlvending.FailoverType;
import com.amazon.avod.drm.BaseDrmSystem;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.diagnostics.DiagnosticsController;
import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.error.StandardErrorCode;
import com.amazon.avod.media.events.AloysiusConfig;
import com.amazon.avod.media.framework.config.PlaybackZoomConfig;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.error.MediaInternalErrorCode;
import com.amazon.avod.media.framework.platform.DeviceConfiguration;
import com.amazon.avod.media.framework.platform.power.PowerManagementLockFactory;
import com.amazon.avod.media.framework.platform.power.PowerManagementLockFactory.PowerManagementLock;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.VideoPlayerBase;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.internal.PlaybackListenerProxy;
import com.amazon.avod.media.playback.reporting.PlayerHealthReporter;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.support.Buffer;
import com.amazon.avod.media.playback.support.PlayerStatistics;
import com.amazon.avod.media.playback.support.RendererCapabilities;
import com.amazon.avod.media.playback.util.VideoConfig;
import com.amazon.avod.media.playback.util.VideoRegion;
import com.amazon.avod.media.service.AVODContentUrlPolicyManager;
import com.amazon.avod.perf.SimpleCounterMetric;
import com.amazon.avod.playback.AutoEvalPlayerPerformanceEvaluator;
import com.amazon.avod.playback.HighFrameRatePlayerPerformanceEvaluator;
import com.amazon.avod.playback.IllegalPlayerStateException;
import com.amazon.avod.playback.LiveEventInfo;
import com.amazon.avod.playback.OriginFailoverTestingManager;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.PlaybackExperienceController;
import com.amazon.avod.playback.PlaybackRestartEvent;
import com.amazon.avod.playback.PlaybackSessionProtocol;
import com.amazon.avod.playback.PlaybackZoomLevel;
import com.amazon.avod.playback.TimelineManager;
import com.amazon.avod.playback.config.DeviceRebootErrorConfig;
import com.amazon.avod.playback.config.EventAdapterConfig;
import com.amazon.avod.playback.config.LiveKeyRotationConfig;
import com.amazon.avod.playback.config.PlayerRestartConfig;
import com.amazon.avod.playback.event.PlaybackLaunchedEvent;
import com.amazon.avod.playback.event.playback.FatalPlaybackErrorEvent;
import com.amazon.avod.playback.player.VideoPlaybackEngine;
import com.amazon.avod.playback.player.actions.SeekAction;
import com.amazon.avod.playback.player.states.PlaybackState;
import com.amazon.avod.playback.session.PlaybackSession;
import com.amazon.avod.playback.subtitles.SubtitlesListener;
import com.amazon.avod.pmet.ContentTypePivot;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.amazon.avod.pmet.WhisperCacheMetrics;
import com.amazon.avod.qos.SmoothStreamingVideoPresentationEventReporter;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.amazon.avod.userdownload.PVDownloadPlayerShim;
import com.amazon.avod.userdownload.UserDownloadState;
import com.amazon.avod.util.BetaConfigProvider;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Smooth streaming video player that drives a playback session and exposes the
 * playback experience controller contract, caching session values so they stay
 * available while the content session is (re)constructed.
 */
@Deprecated
public class SmoothStreamingVideoPlayer extends VideoPlayerBase implements PlaybackExperienceController {

    /**
     * Holds null until onPrepared creates a lock for content that is not fully downloaded from
     * position zero. The acquire and release helpers do nothing while it is null.
     */
    private final AtomicReference<PowerManagementLock> mWifiLock = new AtomicReference<>(null);

    /**
     * Set by seekTo and cleared by onSeekEnd and onPrepared. While true, the position getter
     * returns the cached seek target instead of asking the engine.
     */
    private volatile boolean mIsSeeking = false;
    /**
     * Becomes true in onPrepared. setRenderingSettings reports it in the PlaybackLaunchedEvent so
     * the event records whether preparation finished before launch.
     */
    private volatile boolean mIsPrepared = false;
    /**
     * Set once by terminatePlayback. Seek, start, pause, prepare, launch-notification and
     * rendering-settings calls check it and return early with a warning.
     */
    private volatile boolean mIsTerminated = false;
    /**
     * Offset in UTC milliseconds of media time zero, refreshed from the manifest on each UTC
     * conversion. Until the first successful read it is 0, so conversions add or subtract nothing.
     */
    private volatile long mCachedAvailabilityStartTimeMillis = 0;
    /**
     * Last read live window start. getLiveTimeWindowStartMillis returns it when the content
     * session cannot answer.
     */
    private volatile long mCachedLiveTimeWindowStartTimeMillis = 0;
    /**
     * Last read live window end. It is only returned after being raised to at least the window
     * start.
     */
    private volatile long mCachedLiveTimeWindowEndTimeMillis = 0;
    private volatile long mCachedEncodeTimeMillis = 0;
    /**
     * UUIDs of content sessions that restart has already processed. The private restart uses this
     * set to let an overriding event through only once per UUID.
     */
    private Set<String> mRestartingContentSessionUUIDs = Sets.newConcurrentHashSet();
    /**
     * Absent until a playback engine has answered once. isStreamingSubtitlesSupported throws
     * IllegalStateException while it is still absent.
     */
    private Optional<Boolean> mCachedIsStreamingSubtitlesSupported = Optional.absent();

    /**
     * True from the start of a restart until onRestartEnd(true). Failed restarts leave it set, so
     * getters keep serving cached values and later restarts must be overriding to run.
     */
    private final AtomicBoolean mIsRestarting = new AtomicBoolean(false);
    // Last known position, used while seeking, restarting or when the engine cannot report one.
    private final AtomicReference<TimeSpan> mCachedPosition = new AtomicReference<>(TimeSpan.ZERO);

    /**
     * Starts at MAX_VALUE, so getDuration reports the largest duration until an active,
     * non-restarting session supplies one.
     */
    private final AtomicReference<TimeSpan> mCachedContentDuration = new AtomicReference<>(TimeSpan.MAX_VALUE);

    /*
     * Cache values fetched from contentSession or protocol because they could be null during (re)construction.
     */
    private final AtomicReference<TimeSpan> mCachedLastAvailableTime = new AtomicReference<>(TimeSpan.MAX_VALUE);
    /**
     * Starts at zero, so a seek issued before the session is active clamps every target to 0. For
     * example, seekTo(5000) lands on 0.
     */
    private final AtomicReference<TimeSpan> mCachedLastSeekablePosition = new AtomicReference<>(TimeSpan.ZERO);
    /**
     * Audio stream language from the selected streams. getLanguage refreshes it, and onPrepared
     * primes it.
     */
    private final AtomicReference<Optional<String>> mCachedLanguage = new AtomicReference<>(Optional.<String>absent());
    /**
     * Memoized after the first engine answers. A NONE result is not stored, so later calls query
     * again.
     */
    private RendererCapabilities mRendererCapabilities = null;
    /**
     * Filled from the subtitles engine whenever one exists. The getter throws
     * IllegalStateException while it is absent.
     */
    private Optional<Set<String>> mCachedAvailableSubtitleLanguageCodes = Optional.absent();
    /**
     * Filled from the content session. getAvailableAudioLanguages throws IllegalStateException
     * until the first successful read.
     */
    private Optional<Set<String>> mCachedAvailableAudioLanguages = Optional.absent();
    /**
     * Absent when the session reports a null or empty language. Otherwise it holds the last
     * reported language.
     */
    private Optional<String> mCachedCurrentAudioLanguage = Optional.absent();
    /**
     * Captured by seekToUTC only to prove that a content session context has existed at least
     * once. The conversion itself does not read it.
     */
    private ContentSessionContext mCachedContentSessionContext = null;
    private Optional<LiveEventInfo> mCachedLiveEventInfo = Optional.absent();

    /**
     * Null until prepareAsync. Both restart paths replace it: the public one reads it to build the
     * new specification, and the private one stores the normalized result.
     */
    private final AtomicReference<VideoSpecification> mVideoSpecification = new AtomicReference<>(null);
    private final HighFrameRatePlayerPerformanceEvaluator mHighFrameRatePlayerPerformanceEvaluator;
    private final AutoEvalPlayerPerformanceEvaluator mAutoEvalPlayerPerformanceEvaluator;
    /**
     * Built in the constructor with this player as one of its collaborators. setZoomLevel routes
     * zoom failures to it as fatal error events.
     */
    final EventAdapter mClientEventAdapter;
    private final AVODContentUrlPolicyManager mUrlPolicyManager;
    private final DiagnosticsController mDiagnosticController;
    private final PlaybackSession mPlaybackSession;
    private final PlaybackEventTransport mPlaybackEventTransport;
    private final PowerManagementLockFactory mPowerLockFactory;
    private final SmoothStreamingVideoPresentationEventReporter mEventReporter;
    private final TimelineUtils mTimelineUtils;
    private final LiveWindowDuration mLiveWindowDuration;
    /**
     * Optional. When set, the private restart converts the requested start time through it, and
     * otherwise uses the start time unchanged.
     */
    private TimelineManager mTimelineManager;
    private VideoRegion mVideoRegion;
    /**
     * Starts at the configured zoom level. It changes only after a playback engine exists and
     * accepts the new level without throwing.
     */
    private PlaybackZoomLevel mZoomLevel;
    private final DeviceConfiguration mDeviceConfiguration;
    private final PlaybackMediaEventReporters mMediaEventReporters;
    private final OriginFailoverTestingManager mOriginFailoverTestingManager;
    private final PlayerRestartConfig mPlayerRestartConfig;
    private final PlaybackPmetMetricReporter mPlaybackPmetMetricReporter;
    private final PlayerHealthReporter mPlayerHealthReporter;

    /**
     * Instantiates a new video player with the given listener.
     *
     */
    //We are ignoring checkstyle here as there is no good way to split this dependency injection.
    //CHECKSTYLE:OFF: ParameterNumber
    public SmoothStreamingVideoPlayer(final VideoSpecification videoSpecification,
                                      final AVODContentUrlPolicyManager urlPolicyManager,
                                      final BaseDrmSystem drmSystem,
                                      final PlaybackEventTransport playbackEventTransport,
                                      final PlaybackListenerProxy playbackEventProxy,
                                      final DiagnosticsController diagController,
                                      final PlaybackSession playbackSession,
                                      final PowerManagementLockFactory powerLockFactory,
                                      final SmoothStreamingVideoPresentationEventReporter eventReporter,
                                      final TimelineUtils timelineUtils,
                                      final DeviceRebootErrorConfig deviceRebootErrorConfig,
                                      final LiveWindowDuration liveWindowDuration,
                                      final PlaybackZoomConfig playbackZoomConfig,
                                      final DeviceConfiguration deviceConfiguration,
                                      final PlayerRestartConfig playerRestartConfig,
                                      final PlaybackMediaEventReporters playbackMediaEventReporters,
                                      final HighFrameRatePlayerPerformanceEvaluator highFrameRatePlayerPerformanceEvaluator,
                                      final AutoEvalPlayerPerformanceEvaluator autoEvalPlayerPerformanceEvaluator,
                                      final PlaybackPmetMetricReporter playbackPmetMetricReporter,
                                      final PlayerHealthReporter playerHealthReporter) {
        // Delegates to the package-private constructor with a newly created
        // OriginFailoverTestingManager. The other overload lets callers inject that manager
        // instead.
        this(videoSpecification,
                urlPolicyManager,
                drmSystem,
                playbackEventTransport,
                playbackEventProxy,
                diagController,
                playbackSession,
                powerLockFactory,
                eventReporter,
                timelineUtils,
                deviceRebootErrorConfig,
                liveWindowDuration,
                playbackZoomConfig,
                deviceConfiguration,
                playerRestartConfig,
                playbackMediaEventReporters,
                highFrameRatePlayerPerformanceEvaluator,
                autoEvalPlayerPerformanceEvaluator,
                playbackPmetMetricReporter,
                new OriginFailoverTestingManager(),
                playerHealthReporter);
    }

    /**
     * Full constructor. Most dependencies are null-checked with Guava Preconditions, so a missing
     * dependency fails fast with its parameter name as the message.
     */
    SmoothStreamingVideoPlayer(final VideoSpecification videoSpecification,
                               final AVODContentUrlPolicyManager urlPolicyManager,
                               final BaseDrmSystem drmSystem,
                               final PlaybackEventTransport playbackEventTransport,
                               final PlaybackListenerProxy playbackEventProxy,
                               final DiagnosticsController diagController,
                               final PlaybackSession playbackSession,
                               final PowerManagementLockFactory powerLockFactory,
                               final SmoothStreamingVideoPresentationEventReporter eventReporter,
                               final TimelineUtils timelineUtils,
                               final DeviceRebootErrorConfig deviceRebootErrorConfig,
                               final LiveWindowDuration liveWindowDuration,
                               final PlaybackZoomConfig playbackZoomConfig,
                               final DeviceConfiguration deviceConfiguration,
                               final PlayerRestartConfig playerRestartConfig,
                               final PlaybackMediaEventReporters playbackMediaEventReporters,
                               final HighFrameRatePlayerPerformanceEvaluator highFrameRatePlayerPerformanceEvaluator,
                               final AutoEvalPlayerPerformanceEvaluator autoEvalPlayerPerformanceEvaluator,
                               final PlaybackPmetMetricReporter playbackPmetMetricReporter,
                               final OriginFailoverTestingManager originFailoverTestingManager,
                               final PlayerHealthReporter playerHealthReporter) {
        // The base class receives the listener proxy, which getEventProxy later returns for
        // restart-success notifications.
        super(playbackEventProxy);

        mHighFrameRatePlayerPerformanceEvaluator = Preconditions.checkNotNull(highFrameRatePlayerPerformanceEvaluator,
                "highFrameRatePlayerPerformanceEvaluator");
        mAutoEvalPlayerPerformanceEvaluator = Preconditions.checkNotNull(autoEvalPlayerPerformanceEvaluator,
                "autoEvalPlayerPerformanceEvaluator");
        // The adapter is built from the raw drmSystem and proxy arguments together with this
        // player. It is created before the remaining null checks run.
        mClientEventAdapter = new EventAdapter(drmSystem,
                playbackEventProxy,
                playbackEventTransport,
                this,
                deviceRebootErrorConfig,
                mHighFrameRatePlayerPerformanceEvaluator,
                mAutoEvalPlayerPerformanceEvaluator,
                EventAdapterConfig.getInstance());
        mUrlPolicyManager = Preconditions.checkNotNull(urlPolicyManager, "urlPolicyManager");
        mDiagnosticController = Preconditions.checkNotNull(diagController, "diagController");
        mPlaybackSession = Preconditions.checkNotNull(playbackSession, "playbackSession");
        mPlaybackEventTransport = Preconditions.checkNotNull(playbackEventTransport, "playbackEventTransport");
        mPowerLockFactory = Preconditions.checkNotNull(powerLockFactory, "powerLockFactory");
        mEventReporter = Preconditions.checkNotNull(eventReporter, "eventReporter");
        mTimelineUtils = Preconditions.checkNotNull(timelineUtils, "timelineUtils");
        mLiveWindowDuration = Preconditions.checkNotNull(liveWindowDuration, "liveWindowDuration");
        // Only the zoom level is kept from the zoom config. Later changes go through setZoomLevel.
        mZoomLevel = Preconditions.checkNotNull(playbackZoomConfig, "playbackZoomConfig").getPlaybackZoomLevel();
        mDeviceConfiguration = Preconditions.checkNotNull(deviceConfiguration, "deviceConfiguration");
        mMediaEventReporters = Preconditions.checkNotNull(playbackMediaEventReporters, "playbackMediaEventReporters");
        mOriginFailoverTestingManager = Preconditions.checkNotNull(originFailoverTestingManager,
                "originFailoverTestingManager");
        mPlayerRestartConfig = Preconditions.checkNotNull(playerRestartConfig, "playerRestartConfig");
        mPlaybackPmetMetricReporter = Preconditions.checkNotNull(playbackPmetMetricReporter, "playbackPmetMetricReporter");

        // The reporters receive this player in both roles. Their live flag comes from the content
        // type of the specification passed in, so that specification must be non-null here.
        mMediaEventReporters.initialize(this, this, ContentType.isLive(videoSpecification.getContentType()));

        mPlayerHealthReporter = Preconditions.checkNotNull(playerHealthReporter, "playerHealthReporter");
    }

    /**
     * Called by start and setRenderingSettings. Without a lock, which happens before onPrepared or
     * for fully downloaded content, nothing is acquired.
     */
    private void acquireWifiLockIfNecessary() {
        final PowerManagementLock wifiLock = mWifiLock.get();
        if (wifiLock != null) {
            wifiLock.acquire();
        }
    }

    /**
     * Guards the UTC conversion and seeking. It throws IllegalStateException if prepareAsync has
     * not stored a specification, or if the stored specification is not a live stream.
     */
    private void checkUTCSupport() {
        final VideoSpecification videoSpec = mVideoSpecification.get();
        Preconditions.checkState(videoSpec != null, "UTC functions are not supported before prepareAsync");
        Preconditions.checkState(videoSpec.isLiveStream(), "UTC functions are supported for live only");
    }

    // Returns value closest to value in [min, max] (inclusive) range:
    //  1) value, if in range;
    //  2) min if value < min;
    //  3) max if value > max
    private long clampClosed(final long value, final long min, final long max) {
        // Checks min before max, so when min exceeds max the result is max. Examples:
        // clampClosed(-5, 0, 100) is 0, clampClosed(150, 0, 100) is 100, and clampClosed(40, 0,
        // 100) is 40.
        long retVal = value;

        if (retVal < min) {
            retVal = min;
        }

        if (retVal > max) {
            retVal = max;
        }

        return retVal;
    }

    /**
     * Convert the time in UTC to media time (the relative time from the beginning of the stream)
     */
    private long convertUTCMillisToMediaTime(final long posUTC) {
        // Refreshes the availability start offset when possible, then subtracts it and floors at
        // zero. Example: UTC 1,000,500 with start 1,000,000 gives media time 500, and a UTC time
        // before the start gives 0.
        final ContentSession contentSession = mPlaybackSession.getContentSession();
        if (contentSession != null) {
            try {
                // cache the absolute position to handle session restarts
                mCachedAvailabilityStartTimeMillis = contentSession.getContext().getManifest().getAvailabilityStartTimeMillis();
            } catch (final IllegalStateException e) {
                DLog.logf("The content session is under (re)construction. Using cached availabilityStartTimeMillis.");
            }
        }
        return Math.max(posUTC - mCachedAvailabilityStartTimeMillis, 0);
    }

    /**
     * Returns null when no content session exists. Fatal error events built here accept that null.
     */
    private String getConsumptionId() {
        final ContentSession contentSession = mPlaybackSession.getContentSession();
        return contentSession == null ? null : contentSession.getConsumptionId();
    }

    /**
     * Builds one Buffer entry per stream type, covering video and audio only. Front capacity uses
     * the protocol's front buffer limit, and back capacity uses its back buffer limit.
     */
    private List<Buffer> getContentBufferStats(final Buffer.Position position) {
        final PlaybackSessionProtocol protocol = mPlaybackSession.getContentSession().getProtocol();
        // The position is read once, so both stream entries measure against the same instant.
        final long contentPosNanos = getCurrentPositionAsTimeSpan().getTotalNanoSeconds();

        final ImmutableList.Builder<Buffer> bufferStatsBuilder = new ImmutableList.Builder<>();
        try {
            // Stream types other than VIDEO and AUDIO are skipped, so the list holds at most two
            // entries.
            for (final StreamType streamType : StreamType.values()) {
                if (streamType != StreamType.VIDEO && streamType != StreamType.AUDIO) {
                    continue;
                }
                final Buffer.Builder bufferStatsBuilder2 = new Buffer.Builder();
                bufferStatsBuilder2.type(streamType == StreamType.VIDEO ?
                        Buffer.Type.Video : Buffer.Type.Audio);

                if (position == Buffer.Position.Front) {
                    // Front buffer is the absolute distance from the current position to the last
                    // available sample, converted to milliseconds. Example: position 10 s and last
                    // available 25 s gives 15,000 ms.
                    final long lastAvailableNanos = protocol.getLastAvailablePositionInNanos(streamType);
                    bufferStatsBuilder2.timeAvailable(TimeUnit.NANOSECONDS.toMillis(
                            Math.abs(lastAvailableNanos - contentPosNanos)));
                    bufferStatsBuilder2.timeCapacity(protocol.getMaxFrontBufferSizeInMillis());
                } else {
                    // Back buffer is the absolute distance from the first available sample to the
                    // current position. Example: first available 4 s and position 10 s gives 6,000
                    // ms.
                    final long firstAvailableNanos = protocol.getFirstAvailablePositionInNanos(streamType);
                    bufferStatsBuilder2.timeAvailable(TimeUnit.NANOSECONDS.toMillis(
                            Math.abs(contentPosNanos - firstAvailableNanos)));
                    bufferStatsBuilder2.timeCapacity(protocol.getMaxBackBufferSizeInMillis());
                }

                bufferStatsBuilder.add(bufferStatsBuilder2.build());
            }
        } catch (final IllegalStateException | IndexOutOfBoundsException ioe) {
            // Entries added before the exception stay in the builder, so the returned list may
            // hold only the video entry or be empty.
            DLog.warnf("Could not read content buffer stats: %s", ioe);
        }

        return bufferStatsBuilder.build();
    }

    /**
     * Refreshes the duration only when no restart is running and the session is active. Otherwise,
     * or when the session throws IllegalStateException, it returns the cached duration.
     */
    private TimeSpan getContentDuration() {
        final ContentSession contentSession = mPlaybackSession.getContentSession();
        if (!isRestarting() && contentSession != null && contentSession.isActive()) {
            try {
                final TimeSpan contentDuration = contentSession.getContext().getDuration();
                mCachedContentDuration.set(contentDuration);

            } catch (final IllegalStateException e) {
                DLog.logf("The content session is under (re)construction. Using cached contentDuration.");
            }
        }

        return mCachedContentDuration.get();
    }

    /**
     * Positions come from three sources. While restarting, seeking, or without an engine, the
     * cache is used. When the engine is not Playing, the content session's play position is read.
     * While Playing, the engine's own position is read.
     */
    private TimeSpan getCurrentPositionAsTimeSpan() {
        if (!isRestarting() && !mIsSeeking && mPlaybackSession.getPlaybackEngine() != null) {
            if (mPlaybackSession.getPlaybackEngine().getPlaybackState() != PlaybackState.Playing) {

                try {
                    final ContentSession contentSession = mPlaybackSession.getContentSession();
                    if (contentSession != null) {
                        // Negative session positions are floored at zero before caching. If no
                        // session exists, the previous cached value is returned unchanged.
                        mCachedPosition.set(new TimeSpan(Math.max(0, contentSession.getContext().getState().getPlayPositionInNanos())));
                    }
                } catch (final IllegalStateException e) {
                    DLog.warnf("Cannot fetch play position from content session %s", e);
                }
                return mCachedPosition.get();
            }

            final TimeSpan currentPlayPosition = new TimeSpan(Math.max(0, mPlaybackSession.getPlaybackEngine().getCurrentPositionInNanos()));
            // An engine reading of zero or less does not overwrite the cache. The last good
            // position, such as a seek target or the prepared start time, is returned instead.
            if (currentPlayPosition.lessThanEquals(TimeSpan.ZERO)) {
                return mCachedPosition.get();
            }

            mCachedPosition.set(currentPlayPosition);
            return currentPlayPosition;

        } else {
            return mCachedPosition.get();
        }
    }

    /**
     * Retrieves the last time that data is available for.
     *
     *
     * @return The last time data is available for, in media time.
     */
    private TimeSpan getLastAvailableTime() {
        // Unlike the duration, this refreshes even when the session is inactive, as long as a
        // session exists and no restart is running.
        final ContentSession contentSession = mPlaybackSession.getContentSession();
        if (!isRestarting() && contentSession != null) {
            try {
                final TimeSpan lastAvailableTime = contentSession.getLastAvailableTime();
                mCachedLastAvailableTime.set(lastAvailableTime);

            } catch (final IllegalStateException e) {
                DLog.logf("The content session is under (re)construction. Using cached lastAvailableTime.");
            }
        }

        return mCachedLastAvailableTime.get();
    }

    /**
     * Returns a different unit depending on configuration. With UTC-based restart enabled on a
     * live stream it is the absolute UTC time as a TimeSpan. Otherwise it is media time. Callers
     * use it directly as a restart start time.
     */
    private TimeSpan getLiveAwareCurrentPositionAsTimeSpan() {
        final TimeSpan currentPosition;
        if (mPlayerRestartConfig.isUTCBasedRestartEnabled() && mVideoSpecification.get() != null && mVideoSpecification.get().isLiveStream()) {
            currentPosition = TimeSpan.fromMilliseconds(getCurrentPositionUTC());
        } else {
            currentPosition = getCurrentPositionAsTimeSpan();
        }
        return currentPosition;
    }

    /**
     * Each time a new specification is stored, the beta configuration is updated with its title
     * id. Nothing happens while no specification exists.
     */
    private void onVideoSpecificationChanged() {
        final VideoSpecification currently = mVideoSpecification.get();
        if (currently != null) {
            BetaConfigProvider.getInstance().provideBetaConfig()
                    .updateBetaStatusBasedOnCurrentlyPlayingVCID(currently.getTitleId());
        }
    }

    /**
     * Called by pause and terminatePlayback. Without a lock, nothing is released.
     */
    private void releaseWifiLockIfNecessary() {
        final PowerManagementLock wifiLock = mWifiLock.get();
        if (wifiLock != null) {
            wifiLock.release();
        }
    }

    /**
     * When pivot reporting is enabled, sends a restart event with live or VOD, CDN, origin and
     * title pivots, but only once a specification exists. Otherwise it emits a simple
     * PlayerRestart counter tagged with the restart type and swallows any failure.
     */
    private void reportRestartPMET(final PlaybackRestartEvent restartEvent) {
        if (mPlayerRestartConfig.isPlayerRestartPmetReportingPivotsEnabled()) {
            final VideoSpecification videoSpec = mVideoSpecification.get();
            if (videoSpec != null) {
                mPlaybackPmetMetricReporter.reportPlayerRestartEvent(restartEvent.toReportableString(),
                        videoSpec.isLiveStream() ? ContentTypePivot.LIVE : ContentTypePivot.VOD,
                        getCurrentCdn(),
                        getCurrentOrigin(),
                        videoSpec.getTitleId());
            }
        } else {
            try {
                DLog.warnf("PMET reporting: counterName %s, Type [%s, %s]", "PlayerRestart", "Counter", restartEvent.getTypeString());
                mEventReporter.getPMETEventReporter().reportCounterMetric(
                        new SimpleCounterMetric("PlayerRestart", ImmutableList.of("Counter", restartEvent.getTypeString())));
            } catch (final Exception e) {
                DLog.exceptionf(e, "failed to report restart to PMET");
            }
        }
    }

    /**
     * Packs the time before restart, the restart time and the note into one US-locale message
     * under the PlaybackSession QoS event name. Reporting failures are logged and not propagated.
     */
    private void reportRestartQos(final PlaybackRestartEvent restartEvent) {
        try {
            final PlaybackEventReporter playbackEventReporter = mEventReporter.getPlaybackReporter();
            final String message = String.format(Locale.US, "timeBeforeRestartMillis: %s restartTimeMillis: %s, note: %s",
                    restartEvent.getTimeBeforeRestartMillis(),
                    restartEvent.getRestartTimeMillis(),
                    restartEvent.getMessage());
            playbackEventReporter.reportMetric(QOSEventName.PlaybackSession.toString(), restartEvent.getTypeString(),
                    null, message, restartEvent.getLanguageCode());
        } catch (final Exception e) {
            DLog.exceptionf(e, "failed to report restart to QoS");
        }
    }

    /**
     * Performs the restart once a start time is known. The session restarts first, then the stored
     * specification is replaced and beta status updated, then the UUID is recorded, and finally
     * both reports are sent.
     */
    private void restart(final VideoSpecification videoSpecification, final PlaybackRestartEvent restartEvent) {
        // An origin failover restart (type 1) evicts the cached data of the current title
        final VideoSpecification currentVideoSpecification = mVideoSpecification.get();
        if (restartEvent.getType() == 1 &&
                currentVideoSpecification != null) {
            mPlaybackSession.getCacheManager().evict(currentVideoSpecification,
                    WhisperCacheMetrics.CacheEviction.LIVE_ORIGIN_FAILOVER, null);
        }
        // getAndSet marks a restart as in progress even when this call is rejected. A second event
        // arriving mid-restart runs only if it overrides and its UUID is null or not yet recorded.
        // For example, two overriding events for UUID "a" run once, and the second is dropped.
        if (!mIsRestarting.getAndSet(true)
                || (restartEvent.shouldOverridePreviousRestart()
                    && (restartEvent.getContentSessionUUID() == null
                        || !mRestartingContentSessionUUIDs.contains(restartEvent.getContentSessionUUID())))
        ) {
            final TimelineManager timelineManager = mTimelineManager;
            // With a timeline manager, the requested start time in nanoseconds is normalized to a
            // relative position. Without one, the start time is used as given.
            final TimeSpan normalizedTime = timelineManager != null
                    ? timelineManager.getNormalisedRelativePosition(videoSpecification.getStartTime().getTotalNanoSeconds())
                    : videoSpecification.getStartTime();
            final VideoSpecification newVideoSpecification =
                    (VideoSpecification.newBuilder(videoSpecification).setStartTime(normalizedTime).build());

            // The session restarts with the normalized specification before it is stored, so
            // getters still see the previous specification while the session restart call runs.
            mPlaybackSession.restart(newVideoSpecification, restartEvent);
            mVideoSpecification.set(newVideoSpecification);
            onVideoSpecificationChanged();
            if (restartEvent.getContentSessionUUID() != null) {
                mRestartingContentSessionUUIDs.add(restartEvent.getContentSessionUUID());
            }
            reportRestartPMET(restartEvent);
            reportRestartQos(restartEvent);
        }
    }

    /**
     * Shared by every public seek. It ignores calls after termination or without an engine, clamps
     * the target to [0, last seekable], then caches it and raises the seeking flag before asking
     * the engine.
     */
    private void seekTo(final long msec, final SeekAction.SeekCause seekCause) {
        if (mIsTerminated) {
            DLog.warnf("Ignoring Seek call after Terminate for %s", this);
            return;
        }

        VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();
        if (playbackEngine == null) {
            DLog.warnf("Ignoring Seek call because video playback engine is null.");
            return;
        }

        // Example: a request of 90,000 ms with the last seekable position at 60,000 ms seeks to
        // 60,000. A request of -200 seeks to 0.
        final TimeSpan seekTime = TimeSpan.fromMilliseconds(clampClosed(msec, 0, getLastSeekablePosition().getTotalMilliseconds()));
        // Caching the target before the engine call makes getCurrentPosition report the
        // destination immediately, until onSeekEnd clears the seeking flag.
        mCachedPosition.set(seekTime);
        mIsSeeking = true;

        DLog.logf("Seek %s to position: %s millis, adjusted to %s millis", this, msec, seekTime.getTotalMilliseconds());

        playbackEngine.seekTo(seekTime, seekCause);
    }

    @Override
    public void changeOutputDisplay(final VideoRenderingSettings renderingSettings) throws PlaybackException {
        // Throws when called on the main thread. The settings are stored on the session context
        // even when no engine exists yet.
        Preconditions2.checkNotMainThread();

        mPlaybackSession.getContext().setOutputSettings(renderingSettings);
        VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();
        if (playbackEngine != null) {
            playbackEngine.changeOutputDisplay(renderingSettings);
        }
    }

    /**
     * Convert the relative playback position of the stream (the media time) into UTC
     */
    public long convertMediaTimeToUTCMillis(final long mediaTimeMillis) {
        // Throws unless the stored specification is live. The availability start offset is
        // refreshed when possible and then added. Example: start 1,000,000 plus media time 500
        // gives UTC 1,000,500.
        checkUTCSupport();
        final ContentSession contentSession = mPlaybackSession.getContentSession();
        if (contentSession != null) {
            try {
                // cache the absolute position to handle session restarts
                mCachedAvailabilityStartTimeMillis = contentSession.getContext().getManifest().getAvailabilityStartTimeMillis();
            } catch (final IllegalStateException e) {
                DLog.logf("The content session is under (re)construction. Using cached availabilityStartTimeMillis.");
            }
        }

        return mCachedAvailabilityStartTimeMillis + mediaTimeMillis;
    }

    /**
     * Deregister a subtitlesListener to no longer receive subtitle updates.
     */
    @Override
    public void deregisterSubtitleListener(final SubtitlesListener subtitlesListener) {
        // A null listener throws. Without an engine the call does nothing, so a listener cannot be
        // removed before the engine exists.
        Preconditions.checkNotNull(subtitlesListener, "subtitlesListener");

        final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();
        if (playbackEngine != null) {
            playbackEngine.getSubtitlesEngine().deregisterListener(subtitlesListener);
        }
    }

    @Override
    public PlaybackMediaEventReporters getAloysiusReporter() {
        return mMediaEventReporters;
    }

    @Override
    public Optional<String> getAudioTrackId() {
        // Reads the specification stored by prepareAsync or restart and returns its first audio
        // track id. An empty list gives absent.
        final List<String> trackIds = mVideoSpecification.get().getAudioTrackIds();
        // Our videospec model takes in audio track ids in the plural, but we have a deprecated API
        // that assumes a single track
        return trackIds.size() == 0 ? Optional.absent() : Optional.of(trackIds.get(0));
    }

    @Override
    /**
     * Gets a list of {@link AudioTrackMetadata} for all audio tracks available for this content.
     * This will return the languageCode, language, channelCount & trackIds
     *
     * @return the full list of audio tracks available
     */
    public ImmutableList<AudioTrackMetadata> getAudioTrackMetadataList() throws IllegalPlayerStateException {
        // Throws IllegalPlayerStateException when no session exists or a restart is running. A
        // NullPointerException from the session is rethrown as the same exception type with its
        // message.
        final ContentSession contentSession = mPlaybackSession.getContentSession();
        try {
            if (contentSession == null || isRestarting()) {
                throw new IllegalPlayerStateException("The content session is under (re)construction.");
            }

            return contentSession.getAudioTrackMetadataList();
        } catch (final NullPointerException e) {
            throw new IllegalPlayerStateException(e.getMessage());
        }
    }

    @Override
    public Set<String> getAvailableAudioLanguages() {
        // Refreshes the cache when the session answers and keeps the old value on
        // IllegalStateException. It throws if no value was ever read.
        final ContentSession contentSession = mPlaybackSession.getContentSession();
        if (contentSession != null) {
            try {
                mCachedAvailableAudioLanguages = Optional.of(contentSession.getAvailableAudioLanguages());
            } catch (final IllegalStateException e) {
                DLog.logf("The content session is under (re)construction. Trying to use cached availableAudioLanguages.");
            }
        }

        Preconditions.checkState(mCachedAvailableAudioLanguages.isPresent(), "Cannot call getAvailableAudioLanguages before session is created");

        return mCachedAvailableAudioLanguages.get();
    }

    @Override
    public Set<String> getAvailableSubtitleLanguageCodes() {
        // Refreshed from the engine's subtitles engine whenever an engine exists. After the engine
        // goes away, the last codes are still returned.
        VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();

        if (playbackEngine != null) {
            mCachedAvailableSubtitleLanguageCodes = Optional.of(playbackEngine.getSubtitlesEngine().getAvailableSubtitleLanguageCodes());
        }

        Preconditions.checkState(mCachedAvailableSubtitleLanguageCodes.isPresent(), "must not call getAvailableSubtitleLanguageCodes before player is active");

        return mCachedAvailableSubtitleLanguageCodes.get();
    }

    /**
     * The buffer percentage is the last available time as a share of the content duration,
     * truncated to an int. Example: 30 s available of a 120 s duration gives 25.
     */
    @Override
    @Deprecated
    @SuppressWarnings("checkstyle:magicnumber")
    public int getBufferPercentage() {
        // The duration is clamped to at least 1 to avoid dividing by zero.
        return (int) ((getLastAvailableTime().getTotalNanoSeconds() * 100L) / Math.max(getContentDuration().getTotalNanoSeconds(), 1));
    }

    @Override
    public ContentSession getContentSession() {
        return mPlaybackSession.getContentSession();
    }

    /**
     * Reports the same media-time position as getCurrentPosition, not a UTC time.
     */
    @Override
    public long getCurrentAbsolutePosition() {
        return getCurrentPosition();
    }

    @Override
    public Optional<String> getCurrentAudioLanguage() {
        // Session-reported language, with null or empty mapped to absent. On IllegalStateException
        // the previous value is returned.
        final ContentSession contentSession = mPlaybackSession.getContentSession();
        if (contentSession != null) {
            try {
                final String agsCurrentAudioLanguage = contentSession.getCurrentAudioLanguage();
                mCachedCurrentAudioLanguage = Strings.isNullOrEmpty(agsCurrentAudioLanguage) ? Optional.<String>absent() : Optional.of(agsCurrentAudioLanguage);

            } catch (final IllegalStateException e) {
                DLog.logf("The content session is under (re)construction. Using cached currentAudioLanguage.");
            }
        }

        return mCachedCurrentAudioLanguage;
    }

    /**
     * Returns null when there is no content session or URL selector. Otherwise it returns the CDN
     * name of the currently selected content URL.
     */
    public String getCurrentCdn() {
        if (mPlaybackSession.getContentSession() != null
                && mPlaybackSession.getContentSession().getContentUrlSelector() != null) {
            return mPlaybackSession.getContentSession().getContentUrlSelector().getCurrentContentUrl().getCdnName();
        }
        return null;
    }

    /**
     * Same guard as getCurrentCdn, returning the origin of the current content URL instead.
     */
    public String getCurrentOrigin() {
        if (mPlaybackSession.getContentSession() != null
                && mPlaybackSession.getContentSession().getContentUrlSelector() != null) {
            return mPlaybackSession.getContentSession().getContentUrlSelector().getCurrentContentUrl().getOrigin();
        }
        return null;
    }

    @Override
    public long getCurrentPosition() {
        // Converts the position to milliseconds and floors negatives at zero.
        final long millis = getCurrentPositionAsTimeSpan().getTotalMilliseconds();
        return millis < 0 ? 0 : millis;
    }

    @Override
    public long getCurrentPositionUTC() {
        // Goes through convertMediaTimeToUTCMillis, so it throws IllegalStateException for
        // non-live content or before prepareAsync.
        return convertMediaTimeToUTCMillis(getCurrentPosition());
    }

    public DiagnosticsController getDiagnosticController() {
        return mDiagnosticController;
    }

    @Override
    public long getDuration() {
        // A negative duration is reported as the MAX_VALUE duration in milliseconds.
        final long millis = getContentDuration().getTotalMilliseconds();
        return millis < 0 ? TimeSpan.MAX_VALUE.getTotalMilliseconds() : millis;
    }

    public SmoothStreamingVideoPresentationEventReporter getEventReporter() {
        return mEventReporter;
    }

    /**
     * @return the audio stream's language if available for a given video
     */
    public Optional<String> getLanguage() {
        // Reads the audio stream of the current stream selections, unless a restart is running. A
        // null language becomes absent, and the cache is kept on IllegalStateException.
        final ContentSession contentSession = mPlaybackSession.getContentSession();
        if (!isRestarting() && contentSession != null) {
            try {
                final String language = contentSession.getContext().getStreamSelections().getAudioStream().getLanguage();
                mCachedLanguage.set(Optional.fromNullable(language));

            } catch (final IllegalStateException e) {
                DLog.logf("The content session is under (re)construction. Using cached language.");
            }
        }

        return mCachedLanguage.get();
    }

    /**
     * Retrieves the last position that can be seeked into.
     *
     *
     * @return The media time position of the last seekable position.
     */
    TimeSpan getLastSeekablePosition() {
        // Computed by TimelineUtils from an active session when no restart is running. The cache
        // that seekTo clamps against is refreshed here.
        final ContentSession contentSession = mPlaybackSession.getContentSession();
        if (!isRestarting() && contentSession != null && contentSession.isActive()) {
            try {
                final TimeSpan lastSeekablePosition = mTimelineUtils.getLastSeekablePosition(contentSession);
                mCachedLastSeekablePosition.set(lastSeekablePosition);

            } catch (final IllegalStateException e) {
                DLog.logf("The content session is under (re)construction. Using cached lastSeekablePosition.");
            }
        }

        return mCachedLastSeekablePosition.get();
    }

    @Override
    public long getLiveTimeWindowEndMillis() {
        // Also refreshes the start cache through getLiveTimeWindowStartMillis. The end is never
        // reported below the start: a cached end of 4,000 with a start of 5,000 returns 5,000.
        final ContentSession contentSession = mPlaybackSession.getContentSession();
        if (contentSession != null) {
            try {
                mCachedLiveTimeWindowEndTimeMillis = contentSession.getTimeWindowEndMillis();
            } catch (final ContentException | IllegalStateException e) {
                DLog.logf("The content session is under (re)construction. Using cached liveTimeWindowEndTimeMillis.");
            }
        }

        return Math.max(getLiveTimeWindowStartMillis(), mCachedLiveTimeWindowEndTimeMillis);
    }

    @Override
    public long getLiveTimeWindowStartMillis() {
        // Tolerates ContentException, IllegalStateException and IndexOutOfBoundsException, keeping
        // the previous start for any of them.
        final ContentSession contentSession = mPlaybackSession.getContentSession();
        if (contentSession != null) {
            try {
                final long timeWindowStartMillis = contentSession.getTimeWindowStartMillis();
                mCachedLiveTimeWindowStartTimeMillis = timeWindowStartMillis;

            } catch (final ContentException | IllegalStateException | IndexOutOfBoundsException e) {
                DLog.logf("The content session is under (re)construction. Using cached liveTimeWindowStartTimeMillis.");
            }
        }

        return mCachedLiveTimeWindowStartTimeMillis;
    }

    @Override
    public PlaybackExperienceController getPlaybackExperienceController() {
        return this;
    }

    @Override
    public PlayerStatistics getPlayerStatistics() {
        // Returns the shared empty statistics while restarting, or while the engine, session,
        // active state or protocol is missing. Otherwise it combines renderer performance data
        // with front and back buffer lists.
        final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();
        if (isRestarting()
                || (playbackEngine == null ||
                    mPlaybackSession.getContentSession() == null ||
                    !mPlaybackSession.getContentSession().isActive() ||
                    mPlaybackSession.getContentSession().getProtocol() == null)) {
            return PlayerStatistics.EMPTY_PLAYER_STATS;
        }

        return new PlayerStatistics(playbackEngine.getRendererPerformanceData(),
                getContentBufferStats(Buffer.Position.Front),
                getContentBufferStats(Buffer.Position.Back));
    }

    /**
     * Memoizes the first capabilities an engine reports. Before an engine exists it returns NONE
     * without caching it, so a later call can still memoize the real value.
     */
    public RendererCapabilities getRendererCapabilities() {
        if (mRendererCapabilities != null) {
            return mRendererCapabilities;
        }

        final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();
        if (playbackEngine != null) {
            mRendererCapabilities = playbackEngine.getRendererCapabilities();
            return mRendererCapabilities;
        }

        return RendererCapabilities.NONE;
    }

    @Override
    public VideoConfig getVideoConfig() throws IllegalPlayerStateException {
        // Throws IllegalPlayerStateException when the session is missing, inactive or restarting.
        // Otherwise it asks the session protocol for the video configuration.
        final ContentSession contentSession = mPlaybackSession.getContentSession();
        if (contentSession == null || !contentSession.isActive() || isRestarting()) {
            throw new IllegalPlayerStateException("The content session is under (re)construction.");
        }
        return contentSession.getProtocol().getVideoConfig();
    }

    @Override
    public PlaybackZoomLevel getZoomLevel() {
        return mZoomLevel;
    }

    @Override
    public boolean isPlaybackSpeedAdjustmentSupported() {
        // Answered from the renderer capabilities, so it is false-equivalent through NONE until an
        // engine exists.
        return getRendererCapabilities().isPlaybackSpeedAdjustmentSupported();
    }

    /**
     * Reads the restarting flag that restart, onRestartBegin and onRestartEnd maintain. Several
     * getters use it to decide whether to trust the session.
     */
    boolean isRestarting() {
        return mIsRestarting.get();
    }

    @Override
    public boolean isStreamingSubtitlesSupported() {
        // Refreshed from the subtitles engine whenever an engine exists. It throws
        // IllegalStateException if no engine has ever answered.
        final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();
        if (playbackEngine != null) {
            mCachedIsStreamingSubtitlesSupported = Optional.of(playbackEngine.getSubtitlesEngine().isStreamingSubtitlesSupported());
        }

        Preconditions.checkState(mCachedIsStreamingSubtitlesSupported.isPresent(), "must not call isStreamingSubtitlesSupported before player is active");

        return mCachedIsStreamingSubtitlesSupported.get();
    }

    @Override
    public boolean isVideoTrackRecreationSupported() {
        // Answered from the renderer's background audio playback capability.
        return getRendererCapabilities().isBackgroundAudioPlaybackSupported();
    }

    @Override
    public void manuallyTriggerFailover(final FailoverType failoverType,
                                        final FailoverMode failoverMode) {
        // Passes the live playback session to the testing manager, which performs the failover.
        mOriginFailoverTestingManager.manuallyTriggerFailover(failoverType, failoverMode, mPlaybackSession);
    }

    /**
     * These package-private wrappers expose the base class's protected notifications. The prepared
     * and started variants attach the session's data source.
     */
    void notifyCompletedHelper() {
        notifyCompleted();
    }

    void notifyErrorHelper(final MediaErrorCode errorCode) {
        notifyError(errorCode);
    }

    void notifyPreparedHelper() {
        notifyPrepared(mPlaybackSession.getDataSource());
    }

    void notifyStartedHelper() {
        notifyStarted(mPlaybackSession.getDataSource());
    }

    @Override
    public void notifyUserLaunchedPlayback() {
        // Ignored after termination. Otherwise the URL policy manager is told playback launched.
        // setRenderingSettings also calls this on every launch.
        if (mIsTerminated) {
            DLog.warnf("Ignoring NotifyUserLaunchedPlayback call after Terminate for %s", this);
            return;
        }

        DLog.logf("NotifyUserLaunchedPlayback %s", this);
        mUrlPolicyManager.notifyPlaybackLaunched();
    }

    /**
     * Picks an error in a fixed order: fully downloaded content first, then a missing data
     * connection, then any other download, then streaming. Example: a partially downloaded title
     * buffering with connectivity reports DOWNLOAD_PLAYBACK_RESTRICTED_TO_BUFFERED_CONTENT.
     */
    void onContentBufferingError(final MediaException cause, final MediaInternalErrorCode mediaInternalErrorCode) {
        Preconditions.checkNotNull(cause, "initialException");
        Preconditions.checkNotNull(mediaInternalErrorCode, "errorCode");

        final PVDownloadPlayerShim playerShim = mPlaybackSession.getDownload();
        if (playerShim != null && playerShim.getState() == UserDownloadState.DOWNLOADED) {
            // Buffering on fully downloaded content means part of the download is missing on disk
            final ContentException contentException = new ContentException(
                    ContentException.ContentError.FILE_MISSING,
                    "Download info indicated fully downloaded content, but not all content is present on disk " +
                            "(encountered buffering before end of content).");

            // Fully downloaded content posts a fatal event with a FILE_MISSING content error at
            // the current position, instead of the softer restricted-to-buffered errors.
            mPlaybackEventTransport.postEvent(new FatalPlaybackErrorEvent(getCurrentPositionAsTimeSpan(),
                    contentException,
                    cause.getMessage(),
                    getConsumptionId()));
        } else if (mediaInternalErrorCode == PlaybackException.PlaybackError.CONTENT_BUFFERING_NO_DATA_CONNECTION) {
            notifyErrorHelper(StandardErrorCode.DATA_CONNECTION_UNAVAILABLE);
        } else if (playerShim != null) {
            notifyErrorHelper(StandardErrorCode.DOWNLOAD_PLAYBACK_RESTRICTED_TO_BUFFERED_CONTENT);
        } else {
            notifyErrorHelper(StandardErrorCode.STREAMING_PLAYBACK_RESTRICTED_TO_BUFFERED_CONTENT);
        }
    }

    /**
     * Ignored after termination. It marks the player prepared and ends any seek state, creates a
     * Wi-Fi lock only for content that is not fully downloaded from 0 ns, and primes the language
     * cache. The lock is only acquired later, by start or setRenderingSettings.
     */
    void onPrepared() {
        if (mIsTerminated) {
            DLog.warnf("Ignoring OnPrepared call after Terminate for %s", this);
            return;
        }

        mIsPrepared = true;
        mIsSeeking = false;

        // Assumes the content session exists once preparation completes.
        if (!mPlaybackSession.getContentSession().isFullyDownloadedFromNanos(0)) {
            mWifiLock.set(mPowerLockFactory.newWifiLock("VideoPlayerWifiLock"));
        }

        getLanguage();
    }

    /**
     * Sets the same flag that the private restart sets, so getters switch to cached values.
     */
    void onRestartBegin() {
        mIsRestarting.set(true);
    }

    /**
     * Only success clears the flag and notifies the listener proxy. A failed restart leaves the
     * player in the restarting state.
     */
    void onRestartEnd(final boolean success) {
        if (success) {
            mIsRestarting.set(false);
            getEventProxy().onRestartSuccess();
        }
    }

    /**
     * Ends the seek window opened in seekTo, so positions come from the engine or session again.
     */
    void onSeekEnd() {
        mIsSeeking = false;
    }

    @Override
    public void onSubtitlesCallbackComplete() {
        final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();
        if (playbackEngine != null) {
            playbackEngine.getSubtitlesEngine().onCallbackComplete();
        }
    }

    @Override
    public void overrideVideoQuality(final QualityLevel videoQuality) {
        // Skipped silently when no session exists. It is logged and skipped when the session is
        // being rebuilt.
        final ContentSession contentSession = mPlaybackSession.getContentSession();
        if (contentSession != null) {
            try {
                contentSession.setVideoQualityOverride(videoQuality);
            } catch (final IllegalStateException e) {
                DLog.logf("The content session is under (re)construction. Skip overrideVideoQuality.");
            }
        }
    }

    @Override
    public void pause() {
        if (mIsTerminated) {
            DLog.warnf("Ignoring Pause call after Terminate for %s", this);
            return;
        }

        DLog.logf("Pause %s", this);

        releaseWifiLockIfNecessary();

        final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();
        if (playbackEngine != null) {
            playbackEngine.pause();
        }
    }

    @Override
    public void prepareAsync(final VideoSpecification videoSpecification,
                             final File manifestFile) {
        // The null check runs before the termination check, so a null specification throws even
        // after terminatePlayback.
        Preconditions.checkNotNull(videoSpecification, "videoSpecification");

        if (mIsTerminated) {
            DLog.warnf("Ignoring PrepareAsync call after Terminate for %s", this);
            return;
        }

        DLog.logf("PrepareAsync %s", this);

        // Track the performance of the chosen player
        mHighFrameRatePlayerPerformanceEvaluator.initialize(mPlaybackSession.getContext());
        // Both evaluators are initialized from the session context before the session is prepared.
        mAutoEvalPlayerPerformanceEvaluator.initialize(mPlaybackSession.getContext(), mPlaybackSession.getResources());

        // Only the first audio track id is kept
        final ImmutableList<String> audioTrackIds = videoSpecification.getAudioTrackIds().size() == 0 ?
                ImmutableList.<String>of() : ImmutableList.of(videoSpecification.getAudioTrackIds().get(0));
        final VideoSpecification normalizedVideoSpecification = VideoSpecification.newBuilder(videoSpecification)
                .setAudioTrackIds(audioTrackIds)
                .build();

        // Stored before prepare so checkUTCSupport, getAudioTrackId and other getters see the
        // trimmed specification during preparation.
        mVideoSpecification.set(normalizedVideoSpecification);

        onVideoSpecificationChanged();

        // Seeds the position cache with the requested start time, so getCurrentPosition reports it
        // until the engine gives a positive position.
        mCachedPosition.set(normalizedVideoSpecification.getStartTime());

        // The session prepares with the trimmed specification and the manifest file. The two
        // remaining arguments are passed as null.
        mPlaybackSession.prepare(normalizedVideoSpecification, manifestFile, null, null);
        // The health reporter receives the specification as passed in, not the trimmed one.
        mPlayerHealthReporter.initialize(this, videoSpecification, mPlaybackSession);
    }

    /**
     * Register a subtitlesListener to receive subtitle updates.
     */
    @Override
    public void registerSubtitleListener(final SubtitlesListener subtitlesListener) {
        // Registration needs an existing engine. Without one, the listener is dropped silently.
        Preconditions.checkNotNull(subtitlesListener, "subtitlesListener");

        final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();
        if (playbackEngine != null) {
            playbackEngine.getSubtitlesEngine().registerListener(subtitlesListener);
        }
    }

    /**
     * Chooses a restart start time from the event type, builds a specification from the stored one
     * with that time and the current video region, then restarts either immediately or after a
     * delay for type 3.
     */
    public void restart(final PlaybackRestartEvent restartEvent) {
        Preconditions.checkNotNull(restartEvent, "playbackRestartEvent");

        TimeSpan restartToTime = null;
        switch (restartEvent.getType()) {
            // For type 1, a positive restart time is honoured, but for live streams with UTC-based
            // restart enabled the current UTC position is used in its place; a zero or negative time
            // falls back to the current position.
            case 1:
                if (restartEvent.getRestartTimeMillis() > 0) {
                    if (mPlayerRestartConfig.isUTCBasedRestartEnabled() && mVideoSpecification.get() != null
                            && mVideoSpecification.get().isLiveStream()) {
                        restartToTime = TimeSpan.fromMilliseconds(getCurrentPositionUTC());
                    } else {
                        restartToTime = TimeSpan.fromMilliseconds(restartEvent.getRestartTimeMillis());
                    }
                } else {
                    restartToTime = getLiveAwareCurrentPositionAsTimeSpan();
                }
                break;

            case 3:
                // Type 3 always uses the event's restart time, in media milliseconds.
                restartToTime = TimeSpan.fromMilliseconds(restartEvent.getRestartTimeMillis());
                break;

            default:
                // Every other type resumes from the current position, which is UTC-based for live
                // streams when UTC restart is enabled.
                restartToTime = getLiveAwareCurrentPositionAsTimeSpan();
        }

        // Requires prepareAsync to have stored a specification. The builder copies it and
        // overrides only the start time and video region.
        final VideoSpecification videoSpecification =
                VideoSpecification.newBuilder(mVideoSpecification.get()).setStartTime(restartToTime)
                        .setVideoRegion(mVideoRegion).build();

        if (restartEvent.getType() == 3) {
            // Delay the restart until the restart time is reached, capped by the configured maximum delay.
            final long currentPosition = getCurrentPosition();

            // The delay is the time left until the restart point, floored at 0 and capped by the
            // configured maximum. Example: restart at 40,000, position 35,000 and a cap of 10,000
            // gives 5,000. A target of 100,000 gives 10,000, and a position past the target gives
            // 0.
            final long delay = Math.min( Math.max(0, restartEvent.getRestartTimeMillis() - currentPosition),
                    LiveKeyRotationConfig.getInstance().getMaxLiveKeyRotationRestartDelayMillis());
            // A dedicated Timer runs the single delayed restart. It is cancelled after the restart
            // so its thread ends.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    restart(videoSpecification, restartEvent);
                    timer.cancel();
                }
            }, delay);
        } else {
            restart(videoSpecification, restartEvent);
        }
    }

    @Override
    public void scaleVolume(final float scalar) {
        // The scalar goes to the engine's volume unchanged. Without an engine it is dropped.
        final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();
        if (playbackEngine != null) {
            playbackEngine.setVolume(scalar);
        }
    }

    @Override
    public void seekTo(final long msec) {
        // Public seeks are recorded with the MANUAL cause.
        seekTo(msec, SeekAction.SeekCause.MANUAL);
    }

    @Override
    public void seekToManifestPosition(final long msec, final SeekAction.SeekCause seekCause) {
        // Same clamping as seekTo, but with a caller-supplied cause.
        seekTo(msec, seekCause);
    }

    @Override
    public void seekToUTC(final long posUTC) {
        // Requires a live specification. It throws IllegalStateException unless some content
        // session context has been read at least once, then converts UTC to media time and seeks
        // with the MANUAL cause.
        checkUTCSupport();

        final ContentSession contentSession = mPlaybackSession.getContentSession();
        if (contentSession != null) {
            try {
                mCachedContentSessionContext = contentSession.getContext();
            } catch (final IllegalStateException e) {
                DLog.logf("The content session is under (re)construction. Trying to use cached contentSessionContext.");
            }
        }

        Preconditions.checkState(mCachedContentSessionContext != null, "must not call seekToUTC before player is active");

        // Example: UTC 1,000,500 with an availability start of 1,000,000 seeks to 500 ms, which is
        // then clamped to the last seekable position.
        seekTo(convertUTCMillisToMediaTime(posUTC));
    }

    @Override
    public void setFailoverZigZagSpeed(final int zigZagSpeed) {
        // The playback session is passed along so the testing manager can act on it.
        mOriginFailoverTestingManager.setFailoverZigZagSpeed(zigZagSpeed, mPlaybackSession);
    }

    @Override
    public void setPlaybackSpeed(final float playbackSpeed) {
        // Forwarded only when an engine exists.
        final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();
        if (playbackEngine != null) {
            playbackEngine.setPlaybackSpeed(playbackSpeed);
        }
    }

    @Override
    public void setRenderingSettings(final VideoRenderingSettings videoRenderingSettings) {
        // Launches playback. After the null and termination guards, it notifies launch, acquires
        // the Wi-Fi lock, starts the session, then posts a launched event with the stored start
        // time and whether preparation had already finished.
        Preconditions.checkNotNull(videoRenderingSettings, "settings");

        if (mIsTerminated) {
            DLog.warnf("Ignoring SetRenderingSettings call after Terminate for %s", this);
            return;
        }

        DLog.logf("SetRenderingSettings %s", this);

        notifyUserLaunchedPlayback();

        acquireWifiLockIfNecessary();

        // Read before the session starts, and it assumes prepareAsync has stored a specification.
        final VideoSpecification currentVideoSpec = mVideoSpecification.get();
        mPlaybackSession.start(videoRenderingSettings);
        mPlaybackEventTransport.postEvent(new PlaybackLaunchedEvent(currentVideoSpec.getStartTime(),
                mIsPrepared, videoRenderingSettings.getSurfaceHandlingMode()));
    }

    @Override
    public void setRestrictPlaybackToBufferedContent(final boolean restrictPlaybackToBufferedContent) {
        // Skipped when no session exists or it is being rebuilt, so the restriction is not stored
        // for later.
        final ContentSession contentSession = mPlaybackSession.getContentSession();
        if (contentSession != null) {
            try {
                contentSession.setPlaybackRestrictedToBufferedContent(restrictPlaybackToBufferedContent);
            } catch (final IllegalStateException e) {
                DLog.logf("The content session is under (re)construction. Skip setRestrictPlaybackToBufferedContent.");
            }
        }
    }

    @Override
    public void setTimelineManager(TimelineManager timelineManager) {
        // Rejects null, so a timeline manager, once set, can only be replaced and never removed.
        mTimelineManager = Preconditions.checkNotNull(timelineManager, "timelineManager");
    }

    @Override
    public void setVideoPlayerInBackground(final boolean isInBackground) {
        // Cyclic reporting is only paused here when media event reporters are not unified
        if (!AloysiusConfig.getInstance().shouldUnifyMediaEventReporters()) {
            mMediaEventReporters.setCyclicReportingPaused(isInBackground);
        }
    }

    /**
     * Zoom failures do not propagate. A PlaybackException becomes a fatal error event at the
     * current wall-clock time.
     */
    @Override
    public void setZoomLevel(final PlaybackZoomLevel playerZoomLevel) {
        DLog.logf("Set zoom level %s %s", playerZoomLevel, this);
        try {
            boolean forceRender = false;
            // Forced rendering is requested only when neither the old nor the new level is
            // INVISIBLE. Example: FULL to NORMAL forces a render, while INVISIBLE to NORMAL does
            // not.
            if (playerZoomLevel != PlaybackZoomLevel.INVISIBLE && mZoomLevel != PlaybackZoomLevel.INVISIBLE) {
                forceRender = true;
            }

            final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();
            if (playbackEngine != null) {
                playbackEngine.setZoomLevel(playerZoomLevel, forceRender);
                // The stored level changes only after the engine accepts it. Without an engine the
                // request is dropped.
                mZoomLevel = playerZoomLevel;
            }
        } catch (final PlaybackException e) {
            mClientEventAdapter.handleErrorEvent(new FatalPlaybackErrorEvent(TimeSpan.now(), e, getConsumptionId()));
        }
    }

    @Override
    public void start() {
        // Ignored after termination. The Wi-Fi lock is acquired before the engine resumes.
        if (mIsTerminated) {
            DLog.warnf("Ignoring Start call after Terminate for %s", this);
            return;
        }

        DLog.logf("Start %s", this);

        acquireWifiLockIfNecessary();

        final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();
        if (playbackEngine != null) {
            playbackEngine.resume();
        }
    }

    /**
     * Starts a subtitle download.
     */
    @Override
    public void startSubtitleDownload(final String languageCode) {
        // Starts the subtitles engine download when an engine exists. The language code argument
        // is not forwarded.
        final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();
        if (playbackEngine != null) {
            playbackEngine.getSubtitlesEngine().startDownload();
        }
    }

    /**
     * Stops the subtitle download.
     */
    @Override
    public void stopSubtitleDownload() {
        // Stops the subtitles engine download when an engine exists.
        final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();
        if (playbackEngine != null) {
            playbackEngine.getSubtitlesEngine().stopDownload();
        }
    }

    @Override
    public void terminatePlayback(final boolean playbackCompleted, final MediaException cause) {
        // Runs at most once. The flag is set before teardown, so calls made during teardown are
        // ignored. Teardown order is Wi-Fi lock, session, media event reporters, failover testing
        // manager, then health reporter.
        if (mIsTerminated) {
            DLog.warnf("Ignoring duplicate Terminate call for %s", this);
            return;
        }

        DLog.logf("Terminate %s", this);

        mIsTerminated = true;

        releaseWifiLockIfNecessary();

        mPlaybackSession.terminate(playbackCompleted, cause);

        if (mMediaEventReporters != null) {
            mMediaEventReporters.terminate();
        }

        mOriginFailoverTestingManager.terminate();

        mPlayerHealthReporter.terminate();
    }

    @Override
    public String toString() {
        // Names the specification if one is stored, so log lines written before prepareAsync read
        // "(Unspecified content)".
        final VideoSpecification videoSpec = mVideoSpecification.get();
        return String.format(Locale.US, "[SmoothStreamingVideoPlayer for %s]", videoSpec == null ? "(Unspecified content)" : videoSpec);
    }
}
