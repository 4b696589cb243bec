package com.amazon.avod.playback.session;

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
import com.amazon.avod.playback.event.playback.FatalPlaybackErrorEvent;
import com.amazon.avod.playback.player.VideoPlaybackEngine;
import com.amazon.avod.playback.player.actions.SeekAction;
import com.amazon.avod.playback.player.states.PlaybackState;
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
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

/**
 * Video player that plays a {@link VideoSpecification} through a {@link PlaybackSession} and exposes
 * the playback controls of {@link PlaybackExperienceController}.
 * <p>
 * Once terminated, the player ignores further calls; a new instance is needed for a new playback.
 */
public class AmazonVideoPlayer extends VideoPlayerBase implements PlaybackExperienceController {

    /**
     * Never assigned here, so restarts carry over a null region unless one is set elsewhere.
     */
    private VideoRegion mVideoRegion;

    private final AtomicReference<PowerManagementLockFactory.PowerManagementLock> mWifiLock = new AtomicReference<>(null);

    // Whether a seek is currently in progress
    private volatile boolean mIsSeeking = false;

    // Indicates whether the player is terminated or not, once it is terminated,
    // it cannot be used to kick off a playback again.
    private volatile boolean mIsTerminated = false;

    // Caches reported from ContentSession.
    private volatile long mCachedAvailabilityStartTimeMillis = 0;
    private volatile long mCachedLiveTimeWindowStartTimeMillis = 0;
    private volatile long mCachedLiveTimeWindowEndTimeMillis = 0;
    private volatile long mCachedEncodeTimeMillis = 0;

    /**
     * UUIDs of content sessions already restarted, used to refuse repeated overriding restarts.
     */
    private Set<String> mRestartingContentSessionUUIDs = Sets.newConcurrentHashSet();

    // Cache to hold whether subtitle streaming is supported
    private Optional<Boolean> mCachedIsStreamingSubtitlesSupported = Optional.absent();

    /**
     * True from the start of a restart until a successful end. While it is set, getters serve
     * cached values.
     */
    private final AtomicBoolean mIsRestarting = new AtomicBoolean(false);

    /**
     * A volatile cache for storing the current PlayerEngine's play position, so that cached content
     * can be made available for access from other threads while the PlayerEngine is under
     * (re)construction or closing.
     */
    private final AtomicReference<TimeSpan> mCachedPosition = new AtomicReference<>(TimeSpan.ZERO);

    /**
     * A volatile cache for storing the current contentDuration, so that cached content
     * can be made available for access from other threads while  the PlayerEngine is under
     * (re)construction or closing.
     */
    private final AtomicReference<TimeSpan> mCachedContentDuration
            = new AtomicReference<>(TimeSpan.MAX_VALUE);

    /**
     * A volatile cache for storing the current lastAvailableTime, so that cached content
     * can be made available for access from other threads while  the PlayerEngine is under
     * (re)construction or closing.
     */
    private final AtomicReference<TimeSpan> mCachedLastAvailableTime
            = new AtomicReference<>(TimeSpan.MAX_VALUE);

    /**
     * A volatile cache for storing the current lastSeekablePosition, so that cached content
     * can be made available for access from other threads while  the PlayerEngine is under
     * (re)construction or closing.
     */
    private final AtomicReference<TimeSpan> mCachedLastSeekablePosition
            = new AtomicReference<>(TimeSpan.ZERO);

    private final AtomicReference<Optional<String> > mCachedLanguage = new AtomicReference<>(Optional.<String>absent());

    private RendererCapabilities mRendererCapabilities = null;

    /**
     * A cache for storing the available subtitle language codes for the stream.
     */
    private Optional<Set<String>> mCachedAvailableSubtitleLanguageCodes = Optional.absent();

    /**
     * A cache for storing the available audio languages for the stream in case the playback if interrupted
     * by a restart.
     */
    private Optional<Set<String>> mCachedAvailableAudioLanguages = Optional.absent();

    /**
     * A cache for storing the language selected for the stream in case the playback if interrupted
     * by a restart.
     */
    private Optional<String> mCachedCurrentAudioLanguage = Optional.absent();

    /**
     * A cache for storing the ContentSessionContext so it can still be checked by seekToUTC while
     * the content session is under (re)construction. This is best effort only.
     */
    private ContentSessionContext mCachedContentSessionContext = null;

    private Optional<LiveEventInfo> mCachedLiveEventInfo = Optional.absent();

    private final AtomicReference<VideoSpecification> mVideoSpecification = new AtomicReference<>(null);

    private final HighFrameRatePlayerPerformanceEvaluator mHighFrameRatePlayerPerformanceEvaluator;

    private final AutoEvalPlayerPerformanceEvaluator mAutoEvalPlayerPerformanceEvaluator;

    final EventAdapter mClientEventAdapter;

    /**
     * Manager of the content url policy.
     */
    private final AVODContentUrlPolicyManager mUrlPolicyManager;

    /**
     * Manager of diagnostics.
     */
    private final DiagnosticsController mDiagnosticController;

    private final PlaybackSession mPlaybackSession;

    private final PlaybackEventTransport mPlaybackEventTransport;

    /**
     * Factory from which Power Management Locks are created.
     */
    private final PowerManagementLockFactory mPowerLockFactory;

    /**
     * Smooth stream video events reporter, to report video player related events.
     */
    private final SmoothStreamingVideoPresentationEventReporter mEventReporter;

    /**
     * Wrapper to remove timeline information related functions from the player class.
     */
    private final TimelineUtils mTimelineUtils;

    /**
     * The live window duration.
     */
    private final LiveWindowDuration mLiveWindowDuration;

    /**
     *  The Zoom Level the Video Player is currently targetting
     */
    private PlaybackZoomLevel mZoomLevel;

    /**
     * Config to determine if player should attempt to restart in case of failure
     */
    private final PlayerRestartConfig mPlayerRestartConfig;

    /**
     * The device configuration to adapt playback for different device types
     */
    private final DeviceConfiguration mDeviceConfiguration;

    /**
     * Responsible for reporting playback events to Aloysius Pipeline
     */
    private final PlaybackMediaEventReporters mMediaEventReporters;

    /**
     * Reporter for PMET metrics
     */
    private final PlaybackPmetMetricReporter mPlaybackPmetMetricReporter;

    private final OriginFailoverTestingManager mOriginFailoverTestingManager;

    /**
     * Used to report the "health" of the Player.
     */
    private final PlayerHealthReporter mPlayerHealthReporter;

    //CHECKSTYLE:OFF ParameterNumber - no reasonable way to avoid many parameters here
    public AmazonVideoPlayer(final VideoSpecification videoSpecification,
                             final AVODContentUrlPolicyManager urlPolicyManager,
                             final BaseDrmSystem drmSystem,
                             final PlaybackEventTransport playbackEventTransport,
                             final PlaybackListenerProxy playbackListenerProxy,
                             final DiagnosticsController diagController,
                             final PlaybackSession playbackSession,
                             final PowerManagementLockFactory powerLockFactory,
                             final SmoothStreamingVideoPresentationEventReporter eventReporter,
                             final TimelineUtils timelineUtils,
                             final DeviceRebootErrorConfig deviceRebootErrorConfig,
                             final LiveWindowDuration liveWindowDuration,
                             final PlaybackZoomConfig playbackZoomConfig,
                             final PlayerRestartConfig playerRestartConfig,
                             final DeviceConfiguration deviceConfiguration,
                             final PlaybackMediaEventReporters playbackMediaEventReporters,
                             final HighFrameRatePlayerPerformanceEvaluator highFrameRatePlayerPerformanceEvaluator,
                             final AutoEvalPlayerPerformanceEvaluator autoEvalPlayerPerformanceEvaluator,
                             final PlaybackPmetMetricReporter playbackPmetMetricReporter,
                             final PlayerHealthReporter playerHealthReporter) {
        this(videoSpecification, urlPolicyManager, drmSystem, playbackEventTransport, playbackListenerProxy,
                diagController, playbackSession, powerLockFactory, eventReporter, timelineUtils, deviceRebootErrorConfig,
                liveWindowDuration, playbackZoomConfig, playerRestartConfig, deviceConfiguration, playbackMediaEventReporters,
                highFrameRatePlayerPerformanceEvaluator, autoEvalPlayerPerformanceEvaluator, playbackPmetMetricReporter,
                new OriginFailoverTestingManager(), playerHealthReporter);
    }

    //CHECKSTYLE:OFF ParameterNumber - no reasonable way to avoid many parameters here
    @VisibleForTesting
    //CHECKSTYLE:ON ParameterNumber
    AmazonVideoPlayer(final VideoSpecification videoSpecification,
                      final AVODContentUrlPolicyManager urlPolicyManager,
                      final BaseDrmSystem drmSystem,
                      final PlaybackEventTransport playbackEventTransport,
                      final PlaybackListenerProxy playbackListenerProxy,
                      final DiagnosticsController diagController,
                      final PlaybackSession playbackSession,
                      final PowerManagementLockFactory powerLockFactory,
                      final SmoothStreamingVideoPresentationEventReporter eventReporter,
                      final TimelineUtils timelineUtils,
                      final DeviceRebootErrorConfig deviceRebootErrorConfig,
                      final LiveWindowDuration liveWindowDuration,
                      final PlaybackZoomConfig playbackZoomConfig,
                      final PlayerRestartConfig playerRestartConfig,
                      final DeviceConfiguration deviceConfiguration,
                      final PlaybackMediaEventReporters playbackMediaEventReporters,
                      final HighFrameRatePlayerPerformanceEvaluator highFrameRatePlayerPerformanceEvaluator,
                      final AutoEvalPlayerPerformanceEvaluator autoEvalPlayerPerformanceEvaluator,
                      final PlaybackPmetMetricReporter playbackPmetMetricReporter,
                      final OriginFailoverTestingManager originFailoverTestingManager,
                      final PlayerHealthReporter playerHealthReporter) {
        super(playbackListenerProxy);

        this.mHighFrameRatePlayerPerformanceEvaluator = checkNotNull(highFrameRatePlayerPerformanceEvaluator, "highFrameRatePlayerPerformanceEvaluator");
        this.mAutoEvalPlayerPerformanceEvaluator = checkNotNull(autoEvalPlayerPerformanceEvaluator, "autoEvalPlayerPerformanceEvaluator");
        this.mClientEventAdapter = new EventAdapter(drmSystem, playbackListenerProxy, playbackEventTransport,
                this, deviceRebootErrorConfig,
                this.mHighFrameRatePlayerPerformanceEvaluator,
                this.mAutoEvalPlayerPerformanceEvaluator,
                EventAdapterConfig.getInstance());

        this.mUrlPolicyManager = checkNotNull(urlPolicyManager, "urlPolicyManager");
        this.mDiagnosticController = checkNotNull(diagController, "diagController");
        this.mPlaybackSession = checkNotNull(playbackSession, "playbackSession");
        this.mPlaybackEventTransport = checkNotNull(playbackEventTransport, "playbackEventTransport");
        this.mPowerLockFactory = checkNotNull(powerLockFactory, "powerLockFactory");
        this.mEventReporter = checkNotNull(eventReporter, "eventReporter");
        this.mTimelineUtils = checkNotNull(timelineUtils, "timelineUtils");
        this.mLiveWindowDuration = checkNotNull(liveWindowDuration, "liveWindowDuration");
        this.mZoomLevel = checkNotNull(playbackZoomConfig, "playbackZoomConfig").getPlaybackZoomLevel();
        this.mPlayerRestartConfig = checkNotNull(playerRestartConfig, "playerRestartConfig");
        this.mDeviceConfiguration = checkNotNull(deviceConfiguration, "deviceConfiguration");
        this.mMediaEventReporters = checkNotNull(playbackMediaEventReporters, "playbackMediaEventReporters");
        this.mPlaybackPmetMetricReporter = checkNotNull(playbackPmetMetricReporter, "playbackPmetMetricReporter");
        this.mOriginFailoverTestingManager = checkNotNull(originFailoverTestingManager, "originFailoverTestingManager");
        this.mPlayerHealthReporter = checkNotNull(playerHealthReporter, "playerHealthReporter");
    }

    /**
     * Attempts to acquire the Wi-Fi lock if we have one configured.
     */
    private void acquireWifiLockIfNecessary() {
        final PowerManagementLockFactory.PowerManagementLock wl = mWifiLock.get();

        if (wl != null) {
            wl.acquire();
        }
    }

    private void checkUTCSupport() {
        final VideoSpecification videoSpec = mVideoSpecification.get();
        // UTC calls need prepareAsync to have run and the content to be live.
        checkState(videoSpec != null, "UTC functions are not supported before prepareAsync");
        checkState(videoSpec.isLiveStream(), "UTC functions are supported for live only");
    }

    /*
     * Clamps the value into the closed range [min, max].
     */
    private long clampClosed(final long value, final long min, final long max) {
        long returnVal = value;
        // If min is greater than max, max wins.
        if (returnVal < min) {
            returnVal = min;
        }
        if (returnVal > max) {
            returnVal = max;
        }
        return returnVal;
    }

    /**
     * Converts the specified UTC time value to media time.
     */
    private long convertUTCMillisToMediaTime(final long utcMillis) {
        final ContentSession contentSession = mPlaybackSession.getContentSession();

        if (contentSession != null) {
            try {
                mCachedAvailabilityStartTimeMillis = contentSession
                                .getContext()
                                .getManifest()
                                .getAvailabilityStartTimeMillis();
            } catch (IllegalStateException e) {
                DLog.logf("The content session is under (re)construction. Using cached availabilityStartTimeMillis.");
            }
        }

        // Subtracting the manifest's availability start time translates wall clock time to
        // media time, which is relative to the start of the stream and never negative.
        return Math.max(utcMillis - mCachedAvailabilityStartTimeMillis, 0);
    }

    /**
     * Returns the consumptionId associated with this playback session, or null if there is no
     * content session.
     */
    private String getConsumptionId() {
        final ContentSession contentSession = mPlaybackSession.getContentSession();
        return contentSession == null ? null : contentSession.getConsumptionId();
    }

    /**
     * Retrieves the content buffer stats.
     */
    private List<Buffer> getContentBufferStats(final Buffer.Position position) {
        PlaybackSessionProtocol protocol = mPlaybackSession.getContentSession().getProtocol();
        // The current position is read once, so the front and back figures share the same
        // reference point.
        long currentTimeNanos = getCurrentPositionAsTimeSpan().getTotalNanoSeconds();
        ImmutableList.Builder<Buffer> stats = new ImmutableList.Builder<>();

        try {
            // Only video and audio are reported, in the order of StreamType.values(). Other stream
            // types are skipped.
            for (final StreamType streamType : StreamType.values()) {
                if (streamType == StreamType.VIDEO || streamType == StreamType.AUDIO) {
                    Buffer.Builder buffer = new Buffer.Builder();
                    buffer.type(streamType == StreamType.VIDEO ? Buffer.Type.Video : Buffer.Type.Audio);
                    if (position == Buffer.Position.Front) {
                        long lastAvailable = protocol.getLastAvailablePositionInNanos(streamType);
                        // The absolute difference keeps the available time non-negative even when
                        // the position has moved beyond the last available sample.
                        buffer.timeAvailable(TimeUnit.NANOSECONDS.toMillis(Math.abs(lastAvailable - currentTimeNanos)));
                        buffer.timeCapacity(protocol.getMaxFrontBufferSizeInMillis());
                    } else {
                        long firstAvailable = protocol.getFirstAvailablePositionInNanos(streamType);
                        buffer.timeAvailable(TimeUnit.NANOSECONDS.toMillis(Math.abs(currentTimeNanos - firstAvailable)));
                        buffer.timeCapacity(protocol.getMaxBackBufferSizeInMillis());
                    }
                    stats.add(buffer.build());
                }
            }
        } catch (IllegalStateException | IndexOutOfBoundsException e) {
            // The protocol may fail to read its stats while the content session is changing.
            DLog.warnf("Could not read content buffer stats: %s", e);
        }

        return stats.build();
    }

    /**
     * Returns the associated stream's duration, or the cached one while the content session is
     * under construction or a restart is in progress.
     */
    private TimeSpan getContentDuration() {
        final ContentSession contentSession = mPlaybackSession.getContentSession();
        if (!isRestarting() &&
                contentSession != null && contentSession.isActive()) {
            try {
                TimeSpan contentDuration = contentSession.getContext().getDuration();
                mCachedContentDuration.set(contentDuration);
            } catch (IllegalStateException e) {
                DLog.logf("The content session is under (re)construction. Using cached contentDuration.");
            }
        }
        return mCachedContentDuration.get();
    }

    /**
     * Gets the current playback position. It also captures the player state. If the player is still
     * seeking, we should use the previous seeked to time.
     */
    private TimeSpan getCurrentPositionAsTimeSpan() {
        // While restarting, while seeking, or with no engine, the last cached position is
        // returned. During a seek that is the seek target.
        if (isRestarting() || mIsSeeking || mPlaybackSession.getPlaybackEngine() == null) {
            // Current time is the last target time of seek when player is seeking so it is not being
            // buffered yet and not playing.
            return mCachedPosition.get();
        } else if (mPlaybackSession.getPlaybackEngine().getPlaybackState()
                != PlaybackState.Playing) {
            // Not playing state, see if we can get the play position from the content-session.
            try {
                final ContentSession contentSession = mPlaybackSession.getContentSession();
                if (contentSession != null) {
                    final TimeSpan currentTimePosition = new TimeSpan(Math
                            .max(0L, contentSession.getContext().getState().getPlayPositionInNanos()));

                    mCachedPosition.set(currentTimePosition);
                }
            } catch (IllegalStateException e) {
                DLog.warnf("Cannot fetch play position from content session %s", e);
            }
            return mCachedPosition.get();
        }

        // Normal case for ongoing playback.
        // Only a positive current play position is cached.
        final TimeSpan currentPlayPosition = new TimeSpan(Math.max(0L,
                mPlaybackSession.getPlaybackEngine().getCurrentPositionInNanos()));
        // A position of zero counts as not yet known, and the last cached value is kept. This
        // keeps the start time or seek target until real progress is reported.
        if (currentPlayPosition.lessThanEquals(TimeSpan.ZERO)) {
            return mCachedPosition.get();
        }

        mCachedPosition.set(currentPlayPosition);
        return currentPlayPosition;
    }

    /**
     * @return the last available media time of the content session, or the cached one while the
     * content session is under construction or a restart is in progress.
     */
    private TimeSpan getLastAvailableTime() {
        final ContentSession contentSession = mPlaybackSession.getContentSession();

        if (!isRestarting() && contentSession != null) {
            try {
                final TimeSpan lastAvailableTime = contentSession.getLastAvailableTime();
                mCachedLastAvailableTime.set(lastAvailableTime);
            } catch (IllegalStateException e) {
                DLog.logf("The content session is under (re)construction. Using cached lastAvailableTime.");
            }
        }
        return mCachedLastAvailableTime.get();
    }

    /**
     * Returns the current position as UTC time for live streams when UTC based restart is enabled,
     * otherwise works as {@link #getCurrentPositionAsTimeSpan()}.
     */
    private TimeSpan getLiveAwareCurrentPositionAsTimeSpan() {
        if (mPlayerRestartConfig.isUTCBasedRestartEnabled()) {
            // The specification is read twice, so a concurrent change between the reads could pass
            // the null check on one value and use the other.
            if (mVideoSpecification.get() != null && mVideoSpecification.get().isLiveStream()) {
                return TimeSpan.fromMilliseconds(getCurrentPositionUTC());
            }
        }

        return getCurrentPositionAsTimeSpan();
    }

    /**
     * The video specification has been changed.  Notify the betaConfigProvider so it can adjust the
     * beta tray status according to the current playing vcid.
     */
    private void onVideoSpecificationChanged() {
        final VideoSpecification videoSpec = mVideoSpecification.get();

        if (videoSpec == null) {
            return;
        }

        BetaConfigProvider.getInstance().provideBetaConfig().updateBetaStatusBasedOnCurrentlyPlayingVCID(videoSpec.getTitleId());
    }

    /**
     * Attempts to release the Wi-Fi lock if we have one configured.
     */
    private void releaseWifiLockIfNecessary() {
        final PowerManagementLockFactory.PowerManagementLock wl = mWifiLock.get();

        if (wl != null) {
            wl.release();
        }
    }

    /**
     * Reports the PlayerRestart PMET
     */
    private void reportRestartPMET(PlaybackRestartEvent playbackRestartEvent) {
        if (mPlayerRestartConfig.isPlayerRestartPmetReportingPivotsEnabled()) {
            final VideoSpecification videoSpec = mVideoSpecification.get();
            if (videoSpec != null) {
                mPlaybackPmetMetricReporter.reportPlayerRestartEvent(playbackRestartEvent.toReportableString(),
                        videoSpec.isLiveStream() ? ContentTypePivot.LIVE : ContentTypePivot.VOD,
                        getCurrentCdn(), getCurrentOrigin(), videoSpec.getTitleId());
            }
        } else {
            try {
                final String counterName = "PlayerRestart";
                DLog.warnf("PMET reporting: counterName %s, Type [%s, %s]", counterName, "Counter", playbackRestartEvent.getTypeString());

                mEventReporter.getPMETEventReporter().reportCounterMetric(new SimpleCounterMetric(counterName,
                        ImmutableList.of("Counter", playbackRestartEvent.getTypeString())));
            } catch (Exception e) {
                DLog.exceptionf(e, "failed to report restart to PMET");
            }
        }
    }

    /**
     * Reports the PlayerRestart QOS metrics
     */
    private void reportRestartQos(PlaybackRestartEvent playbackRestartEvent) {
        try {
            final PlaybackEventReporter playbackReporter = mEventReporter.getPlaybackReporter();
            final String note = String.format(Locale.US, "timeBeforeRestartMillis: %s restartTimeMillis: %s, note: %s",
                    playbackRestartEvent.getTimeBeforeRestartMillis(), playbackRestartEvent.getRestartTimeMillis(),
                    playbackRestartEvent.getMessage());
            playbackReporter.reportMetric(QOSEventName.PlaybackSession.toString(), playbackRestartEvent.getTypeString(), null, note, playbackRestartEvent.getLanguageCode());
        } catch (Exception e) {
            DLog.exceptionf(e, "failed to report restart to QoS");
        }
    }

    /**
     * Restart an existing video playback with the given video specification through the playback
     * session.
     */
    private void restart(@Nonnull final VideoSpecification videoSpecification, @Nonnull final PlaybackRestartEvent playbackRestartEvent) {
        final VideoSpecification currVideoSpec = mVideoSpecification.get();
        // An event of type 1 evicts the current title from the cache before the restart, whether
        // or not the restart below goes ahead.
        if ((playbackRestartEvent.getType() == 1) && (currVideoSpec != null) ) {
            mPlaybackSession.getCacheManager()
                    .evict(currVideoSpec, WhisperCacheMetrics.CacheEviction.LIVE_ORIGIN_FAILOVER, null);
        }

        // New restarts are ignored while one is in progress, unless the event may override the
        // previous restart and its content session has not been restarted yet.
        if (!mIsRestarting.getAndSet(true) || (playbackRestartEvent.shouldOverridePreviousRestart() &&
                (playbackRestartEvent.getContentSessionUUID() == null ||
                !mRestartingContentSessionUUIDs.contains(playbackRestartEvent.getContentSessionUUID())))) {

            // The session restart is issued before the new specification is published, so readers
            // can see the old specification while the session is already restarting.
            mPlaybackSession.restart(videoSpecification, playbackRestartEvent);

            mVideoSpecification.set(videoSpecification);
            onVideoSpecificationChanged();

            // Recording the UUID keeps a later overriding event for the same content session from
            // restarting it a second time. The set is never cleared here.
            if (playbackRestartEvent.getContentSessionUUID() != null) {
                mRestartingContentSessionUUIDs.add(playbackRestartEvent.getContentSessionUUID());
            }

            reportRestartPMET(playbackRestartEvent);
            reportRestartQos(playbackRestartEvent);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void changeOutputDisplay(@Nonnull final VideoRenderingSettings settings) throws PlaybackException {
        Preconditions2.checkNotMainThread();

        mPlaybackSession.getContext().setOutputSettings(settings);

        final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();
        if (playbackEngine != null) {
            playbackEngine.changeOutputDisplay(settings);
        }
    }

    /**
     * Converts the specified media time value to UTC.
     */
    public long convertMediaTimeToUTCMillis(final long mediaTimeMs) {
        checkUTCSupport();

        final ContentSession contentSession = mPlaybackSession.getContentSession();

        if (contentSession != null) {
            try {
                mCachedAvailabilityStartTimeMillis = contentSession
                        .getContext()
                        .getManifest()
                        .getAvailabilityStartTimeMillis();
            } catch (IllegalStateException e) {
                DLog.logf("The content session is under (re)construction. Using cached availabilityStartTimeMillis.");
            }
        }

        // Adding the manifest's availability start time to the given media time translates it to
        // wall clock time.
        return (mCachedAvailabilityStartTimeMillis + mediaTimeMs);
    }

    @Override
    public void deregisterSubtitleListener(@Nonnull final SubtitlesListener subtitlesListener) {
        checkNotNull(subtitlesListener, "subtitlesListener");

        final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();

        if (playbackEngine != null) {
            playbackEngine.getSubtitlesEngine().deregisterListener(subtitlesListener);
        }
    }

    /**
     * Provides a hook into the player for reporting media events directly to Aloysius.
     */
    @Override
    public PlaybackMediaEventReporters getAloysiusReporter() {
        return mMediaEventReporters;
    }

    /**
     * @return the first audio track id of the current playback, if any
     */
    @Override
    public Optional<String> getAudioTrackId() {
        // Throws if called before prepareAsync, since the specification is still null then.
        final List<String> audioTrackIdList = mVideoSpecification.get().getAudioTrackIds();
        return (audioTrackIdList.size() == 0) ? Optional.<String>absent() : Optional.of(audioTrackIdList.get(0));

    }

    /**
     * @return an {@link ImmutableList} of {@link AudioTrackMetadata} of all available audio language and audio type
     * combos available for the video in question
     * @throws IllegalPlayerStateException If the ContentSession hasn't been initialized or is mid re-init
     */
    @Override
    @Nonnull
    public ImmutableList<AudioTrackMetadata> getAudioTrackMetadataList() throws IllegalPlayerStateException {
        final ContentSession contentSession = mPlaybackSession.getContentSession();

        try {
            // A null content session or a restart in progress is reported as an illegal player
            // state. A null pointer raised inside the session is reported the same way.
            if (contentSession != null && !isRestarting()) {
                return contentSession.getAudioTrackMetadataList();
            } else {
                throw new IllegalPlayerStateException("The content session is under (re)construction.");
            }
        } catch (final NullPointerException exception) {
            throw new IllegalPlayerStateException(exception.getMessage());
        }
    }

    /**
     * @return the set of available audio languages.
     */
    @Override
    @Nonnull
    public Set<String> getAvailableAudioLanguages() {
        final ContentSession contentSession = mPlaybackSession.getContentSession();

        if (contentSession != null) {
            try {
                mCachedAvailableAudioLanguages =
                        Optional.<Set<String>>of(contentSession.getAvailableAudioLanguages());
            } catch (IllegalStateException e) {
                DLog.logf("The content session is under (re)construction. "
                        + "Trying to use cached availableAudioLanguages.");
            }
        }

        // The last cached value is used while the session is rebuilding. Calling this before any
        // successful read throws IllegalStateException.
        checkState(mCachedAvailableAudioLanguages.isPresent(),
                "Cannot call getAvailableAudioLanguages before session is created");

        return mCachedAvailableAudioLanguages.get();
    }

    /**
     * @return the language codes of the available subtitles.
     */
    @Override
    @Nonnull
    public Set<String> getAvailableSubtitleLanguageCodes() {
        final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();

        if (playbackEngine != null) {
            mCachedAvailableSubtitleLanguageCodes =
                    Optional.<Set<String>>of(playbackEngine
                    .getSubtitlesEngine().getAvailableSubtitleLanguageCodes());
        }

        // Same caching rule as for audio languages: the value must have been read once while an
        // engine existed.
        checkState(mCachedAvailableSubtitleLanguageCodes.isPresent(),
                "must not call getAvailableSubtitleLanguageCodes before player is active");

        return mCachedAvailableSubtitleLanguageCodes.get();
    }

    @Override
    @Deprecated
    public int getBufferPercentage() {
        // The result is the last available time as a share of the duration, in percent. The
        // divisor is at least 1 ns to avoid division by zero. With a duration of MAX_VALUE the
        // result is near 0.
        return (int) (100 * getLastAvailableTime().getTotalNanoSeconds()
                / Math.max(getContentDuration().getTotalNanoSeconds(), 1));
    }

    @Override
    @Nullable
    public ContentSession getContentSession() {
        return mPlaybackSession.getContentSession();
    }

    @Override
    public long getCurrentAbsolutePosition() {
        return getCurrentPosition();
    }

    @Override
    @Nonnull
    public Optional<String> getCurrentAudioLanguage() {
        final ContentSession contentSession = mPlaybackSession.getContentSession();

        if (contentSession != null) {
            try {
                final String audioLanguage = contentSession.getCurrentAudioLanguage();
                // An empty or null language is stored as absent.
                mCachedCurrentAudioLanguage = Strings.isNullOrEmpty(audioLanguage) ? Optional.absent()
                        : Optional.of(audioLanguage);
            } catch (IllegalStateException e) {
                DLog.logf("The content session is under (re)construction. Using cached currentAudioLanguage.");
            }
        }

        return mCachedCurrentAudioLanguage;
    }

    /**
     * Returns the current CDN from the currently selected ContentUrl
     * @return the current CDN
     */
    public String getCurrentCdn() {
        // Returns null when there is no content session or no URL selector.
        if ((mPlaybackSession.getContentSession() != null)
                && (mPlaybackSession.getContentSession().getContentUrlSelector() != null)) {
            return mPlaybackSession.getContentSession().getContentUrlSelector().getCurrentContentUrl().getCdnName();
        }
        return null;
    }

    /**
     * Returns the current Origin from the currently selected ContentUrl
     * @return the current Origin
     */
    public String getCurrentOrigin() {
        if ((mPlaybackSession.getContentSession() != null)
                && (mPlaybackSession.getContentSession().getContentUrlSelector() != null)) {
            return mPlaybackSession.getContentSession().getContentUrlSelector().getCurrentContentUrl().getOrigin();
        }

        return null;
    }

    @Override
    public long getCurrentPosition() {
        final TimeSpan currentPlayPosition = getCurrentPositionAsTimeSpan();
        final long millis = currentPlayPosition.getTotalMilliseconds();
        // We want to return 0 in case of negative play positions.
        return millis < 0 ? 0 : millis;
    }

    public Optional<String> getLanguage() {
        ContentSession contentSession = mPlaybackSession.getContentSession();
        if (!isRestarting() &&
                contentSession != null) {
            try {
                String audioLanguageCode = contentSession.getContext().getStreamSelections().getAudioStream().getLanguage();
                mCachedLanguage.set(Optional.fromNullable(audioLanguageCode));
            } catch (IllegalStateException e) {
                DLog.logf("The content session is under (re)construction. Using cached language.");
            }
        }
        return mCachedLanguage.get();
    }

    /**
     * Returns the current play position as UTC time.
     */
    @Override
    public long getCurrentPositionUTC() {
        return convertMediaTimeToUTCMillis(getCurrentPosition());
    }

    public DiagnosticsController getDiagnosticController() {
        return mDiagnosticController;
    }

    @Override
    public long getDuration() {
        final long duration = getContentDuration().getTotalMilliseconds();
        // A negative duration is reported as the maximum value, which stands for unbounded
        // content.
        return (duration < 0) ? TimeSpan.MAX_VALUE.getTotalMilliseconds() : duration;
    }

    public SmoothStreamingVideoPresentationEventReporter getEventReporter() {
        return mEventReporter;
    }

    TimeSpan getLastSeekablePosition() {
        ContentSession contentSession = mPlaybackSession.getContentSession();
        if (!isRestarting() &&
                contentSession != null && contentSession.isActive()) {
            try {
                // Read only while the session is active and no restart is running. Otherwise the
                // cached value, 0 at first, is returned.
                TimeSpan lastSeekablePosition = mTimelineUtils.getLastSeekablePosition(contentSession);
                mCachedLastSeekablePosition.set(lastSeekablePosition);
            } catch (IllegalStateException e) {
                DLog.logf("The content session is under (re)construction. Using cached lastSeekablePosition.");
            }
        }
        return mCachedLastSeekablePosition.get();
    }

    @Override
    public long getLiveTimeWindowEndMillis() {
        final ContentSession contentSession = mPlaybackSession.getContentSession();

        if (contentSession != null) {
            try {
                mCachedLiveTimeWindowEndTimeMillis = contentSession.getTimeWindowEndMillis();
            } catch (ContentException | IllegalStateException e) {
                DLog.logf("The content session is under (re)construction. Using cached liveTimeWindowEndTimeMillis.");
            }
        }

        // Defensive, make sure we always return the startTime when there is no window
        return Math.max(getLiveTimeWindowStartMillis(), mCachedLiveTimeWindowEndTimeMillis);
    }

    @Override
    public long getLiveTimeWindowStartMillis() {
        final ContentSession contentSession = mPlaybackSession.getContentSession();

        if (contentSession != null) {
            try {
                mCachedLiveTimeWindowStartTimeMillis = contentSession.getTimeWindowStartMillis();
            } catch (ContentException | IllegalStateException | IndexOutOfBoundsException e) {
                DLog.logf("The content session is under (re)construction. Using cached liveTimeWindowStartTimeMillis.");
            }
        }

        return mCachedLiveTimeWindowStartTimeMillis;
    }

    /**
     * @see PlaybackExperienceController
     */
    @Override
    public PlaybackExperienceController getPlaybackExperienceController() {
        return this;
    }

    /**
     * @return The latest set of statistics for the player while it is currently playing.
     */
    @Override
    public PlayerStatistics getPlayerStatistics() {
        final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();

        if (!isRestarting() &&
                playbackEngine != null &&
                mPlaybackSession.getContentSession() != null &&
                mPlaybackSession.getContentSession().isActive() &&
                mPlaybackSession.getContentSession().getProtocol() != null) {
            return new PlayerStatistics(playbackEngine.getRendererPerformanceData(),
                    getContentBufferStats(Buffer.Position.Front), getContentBufferStats(Buffer.Position.Back));
        }

        return PlayerStatistics.EMPTY_PLAYER_STATS;
    }

    public RendererCapabilities getRendererCapabilities() {
        // The capabilities of the first engine are cached and not refreshed after a restart. NONE
        // is returned but not cached.
        if (mRendererCapabilities != null) {
            return mRendererCapabilities;
        } else {
            final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();
            if (playbackEngine != null) {
                mRendererCapabilities = playbackEngine.getRendererCapabilities();
                return mRendererCapabilities;
            } else {
                return RendererCapabilities.NONE;
            }
        }
    }

    @Override
    public VideoConfig getVideoConfig() throws IllegalPlayerStateException {
        ContentSession contentSession = mPlaybackSession.getContentSession();
        if (contentSession != null && contentSession.isActive() && !isRestarting()) {
            PlaybackSessionProtocol protocol = contentSession.getProtocol();
            return protocol.getVideoConfig();
        } else {
            throw new IllegalPlayerStateException("The content session is under (re)construction.");
        }
    }

    /**
     * @return the new Zoom Level the video player is currently targeting
     */
    @Override
    public PlaybackZoomLevel getZoomLevel() {
        return mZoomLevel;
    }

    /**
     * @return if adjustment playback speed is supported
     */
    @Override
    public boolean isPlaybackSpeedAdjustmentSupported() {
        return getRendererCapabilities().isPlaybackSpeedAdjustmentSupported();
    }

    /* package private */ boolean isRestarting() {
        return mIsRestarting.get();
    }

    /**
     * @return whether subtitle streaming is supported.
     */
    @Override
    public boolean isStreamingSubtitlesSupported() {
        final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();

        if (playbackEngine != null) {
            mCachedIsStreamingSubtitlesSupported =
                    Optional.<Boolean>of(playbackEngine
                    .getSubtitlesEngine().isStreamingSubtitlesSupported());
        }

        checkState(mCachedIsStreamingSubtitlesSupported.isPresent(),
                "must not call isStreamingSubtitlesSupported before player is active");

        return mCachedIsStreamingSubtitlesSupported.get();
    }

    /**
     * @return whether video track recreation is supported.
     */
    @Override
    public boolean isVideoTrackRecreationSupported() {
        // This reports the background audio playback capability.
        return getRendererCapabilities().isBackgroundAudioPlaybackSupported();
    }

    @Override
    public void manuallyTriggerFailover(@Nonnull final FailoverType failoverType, @Nonnull final FailoverMode failoverMode) {
        mOriginFailoverTestingManager.manuallyTriggerFailover(failoverType, failoverMode, mPlaybackSession);
    }

    /**
     * Helper method for expediting the transition to the completed state in testcases
     */
    @VisibleForTesting
    void notifyCompletedHelper() {
        notifyCompleted();
    }

    @VisibleForTesting
    void notifyErrorHelper(@Nonnull final MediaErrorCode errorCode) {
        notifyError(errorCode);
    }

    /**
     * Helper method for expediting the transition to the started state in testcases
     */
    @VisibleForTesting
    void notifyStartedHelper() {
        notifyStarted(mPlaybackSession.getDataSource());
    }

    @Override
    public void notifyUserLaunchedPlayback() {
        if (this.mIsTerminated) {
            DLog.warnf("Ignoring NotifyUserLaunchedPlayback call after Terminate for %s", this);
            return;
        }
        DLog.logf("NotifyUserLaunchedPlayback %s", this);

        mUrlPolicyManager.notifyPlaybackLaunched();
    }

    /* package */ void onContentBufferingError(
            @Nonnull final MediaException initialException,
            @Nonnull final MediaInternalErrorCode errorCode) {
        checkNotNull(initialException, "initialException");
        checkNotNull(errorCode, "errorCode");

        final PVDownloadPlayerShim download = mPlaybackSession.getDownload();
        MediaErrorCode notificationErrorCode;
        // For fully downloaded content, a buffering error means files are missing, so a fatal
        // error is posted and no player error is notified.
        if ((download != null) && (download.getState() == UserDownloadState.DOWNLOADED)) {
            ContentException cause = new ContentException(ContentException.ContentError.FILE_MISSING,
                    "Download info indicated fully downloaded content, but not all content is present on disk"
                            + " (encountered buffering before end of content).");
            this.mPlaybackEventTransport.postEvent(new FatalPlaybackErrorEvent(getCurrentPositionAsTimeSpan(), cause, initialException.getMessage(), getConsumptionId()));
            return;
        } else if (errorCode == PlaybackException.PlaybackError.CONTENT_BUFFERING_NO_DATA_CONNECTION){
            notificationErrorCode = StandardErrorCode.DATA_CONNECTION_UNAVAILABLE;
        } else if (download != null) {
            notificationErrorCode = StandardErrorCode.DOWNLOAD_PLAYBACK_RESTRICTED_TO_BUFFERED_CONTENT;
        } else {
            notificationErrorCode = StandardErrorCode.STREAMING_PLAYBACK_RESTRICTED_TO_BUFFERED_CONTENT;
        }
        notifyErrorHelper(notificationErrorCode);
    }

    /* package */ void onPrepared() {
        if (this.mIsTerminated) {
            DLog.warnf("Ignoring OnPrepared call after Terminate for %s", this);
            return;
        }
        mIsSeeking = false;

        // Does not need to acquire wifi lock if media is locally downloaded.
        if (!mPlaybackSession.getContentSession().isFullyDownloadedFromNanos(0L)) {
            // A new lock replaces any earlier one without releasing it.
            mWifiLock.set(mPowerLockFactory.newWifiLock("VideoPlayerWifiLock"));
        }

        // cache language
        getLanguage();
    }

    /**
     * Handle the beginning of a restart.
     */
    void onRestartBegin() {
        mIsRestarting.set(true);
    }

    /**
     * Handle the end of a restart.
     */
    void onRestartEnd(final boolean success) {
        if (success) {
            // The restarting flag is cleared only on success, so after a failed restart position
            // and duration queries keep serving cached values.
            this.mIsRestarting.set(false);

            getEventProxy().onRestartSuccess();
        }
    }

    /* package */ void onSeekEnd() {
        mIsSeeking = false;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void onSubtitlesCallbackComplete() {
        final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();

        if (playbackEngine != null) {
            playbackEngine.getSubtitlesEngine().onCallbackComplete();
        }
    }

    @Override
    public void overrideVideoQuality(@Nonnull final QualityLevel qualityLevel) {
        final ContentSession contentSession = mPlaybackSession.getContentSession();
        if (contentSession != null) {
            try {
                contentSession.setVideoQualityOverride(qualityLevel);
            } catch (IllegalStateException e) {
                DLog.logf("The content session is under (re)construction. Skip overrideVideoQuality.");
            }
        }
    }

    /**
     * Pauses the player.
     */
    @Override
    public void pause() {
        if (this.mIsTerminated) {
            DLog.warnf("Ignoring Pause call after Terminate for %s", this);
            return;
        }
        DLog.logf("Pause %s", this);

        // Pausing releases the Wi-Fi lock, and start() takes it again.
        releaseWifiLockIfNecessary();

        final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();

        if (playbackEngine != null) {
            playbackEngine.pause();
        }
    }

    /**
     * Prepares playback of the video specified by the passed VideoSpecification.
     *
     * @param videoSpec              The video specification of the item to play.
     * @param offlineManifestLocation the location of an offline manifest, may be null
     */
    @Override
    public void prepareAsync(@Nonnull final VideoSpecification videoSpec,
                             @Nullable final File offlineManifestLocation) {
        checkNotNull(videoSpec, "videoSpecification");

        // Reporters are initialized even after termination, because this runs before the
        // termination check.
        mMediaEventReporters.initialize(this, this, ContentType.isLive(videoSpec.getContentType()));
        if (this.mIsTerminated) {
            DLog.warnf("Ignoring PrepareAsync call after Terminate for %s", this);
            return;
        }

        DLog.logf("PrepareAsync %s", this);

        mHighFrameRatePlayerPerformanceEvaluator.initialize(mPlaybackSession.getContext());
        mAutoEvalPlayerPerformanceEvaluator.initialize(mPlaybackSession.getContext(), mPlaybackSession.getResources());

        // Only the first audio track id is kept in the video specification.
        final ImmutableList<String> newAudioTrackIds = videoSpec.getAudioTrackIds().size() == 0 ?
                ImmutableList.<String>of() : ImmutableList.of(videoSpec.getAudioTrackIds().get(0));

        final VideoSpecification modifiedVideoSpec =
                VideoSpecification.newBuilder(videoSpec)
                        .setAudioTrackIds(newAudioTrackIds)
                        .build();

        this.mVideoSpecification.set(modifiedVideoSpec);
        onVideoSpecificationChanged();
        // The start time seeds the cached position, so position queries before playback report the
        // start time.
        this.mCachedPosition.set(modifiedVideoSpec.getStartTime());
        this.mPlayerHealthReporter.initialize(this, videoSpec, mPlaybackSession);

        // The Wi-Fi lock is created in onPrepared(), depending on whether the content has been downloaded.
    }

    /**
     * Register a callback for {@link SubtitlesListener}
     * @throws java.lang.NullPointerException if {@code subtitlesListener} is null.
     */
    @Override
    public void registerSubtitleListener(@Nonnull final SubtitlesListener subtitlesListener) {
        checkNotNull(subtitlesListener, "subtitlesListener");

        final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();
        if (playbackEngine != null) {
            playbackEngine.getSubtitlesEngine().registerListener(subtitlesListener);
        }
    }

    /**
     * Restart playback with the specified parameters.
     *
     * @throws NullPointerException if {@code playbackRestartEvent} is null.
     */
    public void restart(@Nonnull final PlaybackRestartEvent playbackRestartEvent) {
        checkNotNull(playbackRestartEvent, "playbackRestartEvent");

        final TimeSpan restartTime;
        switch (playbackRestartEvent.getType()) {
            case 1:
                if (playbackRestartEvent.getRestartTimeMillis() > 0) {
                    // With UTC based restart enabled for live content, the current UTC position is
                    // used, and the requested restart time only decides this branch. Otherwise the
                    // requested time is used as is.
                    restartTime = mPlayerRestartConfig.isUTCBasedRestartEnabled() && mVideoSpecification.get() != null
                            && mVideoSpecification.get().isLiveStream() ?
                            TimeSpan.fromMilliseconds(getCurrentPositionUTC())
                            : TimeSpan.fromMilliseconds(playbackRestartEvent.getRestartTimeMillis());
                } else {
                    // If no restart time is given, use the player's current play time
                    restartTime = getLiveAwareCurrentPositionAsTimeSpan();
                }
                break;
            case 3:
                // Type 3 restarts at exactly the requested time. The same value also sets the
                // delay of the timer below.
                restartTime = TimeSpan.fromMilliseconds(playbackRestartEvent.getRestartTimeMillis());
                break;
            default:
                restartTime = getLiveAwareCurrentPositionAsTimeSpan();
        }

        // The previous VideoRegion is carried over so that the restarted playback keeps the
        // size of the video that was playing.
        final VideoSpecification restartVideoSpec = VideoSpecification.newBuilder(mVideoSpecification.get())
                .setStartTime(restartTime)
                .setVideoRegion(mVideoRegion).build();

        if ((playbackRestartEvent.getType() == 3)) {
            long currentTimeMillis = getCurrentPosition();

            // Delay until the restart is the requested restart time minus the current position,
            // floored at 0 and capped by the configured maximum. With the restart at 65000 ms, the
            // position at 60000 ms and a cap of 3000 ms, the delay is min(5000, 3000) = 3000 ms.
            long millisToPauseRotationAfterRestart = Math.min(Math.max(0, (playbackRestartEvent.getRestartTimeMillis() - currentTimeMillis)),
                    LiveKeyRotationConfig.getInstance().getMaxLiveKeyRotationRestartDelayMillis());

            // Each delayed restart gets its own Timer, and its thread is cancelled from inside the
            // task once the restart has been issued. The restart therefore runs on the timer
            // thread, not on the caller's thread.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    restart(restartVideoSpec, playbackRestartEvent);
                    timer.cancel();
                }
            }, millisToPauseRotationAfterRestart);

        } else {
            restart(restartVideoSpec, playbackRestartEvent);
        }
    }

    @Override
    public void scaleVolume(final float scale) {
        final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();

        if (playbackEngine != null) {
            playbackEngine.setVolume(scale);
        }
    }

    @Override
    public void seekTo(final long millis) {
        seekToManifestPosition(millis, SeekAction.SeekCause.MANUAL);
    }

    @Override
    public void seekToManifestPosition(final long manifestPositionMillis, final SeekAction.SeekCause seekCause) {
        if (this.mIsTerminated) {
            DLog.warnf("Ignoring Seek call after Terminate for %s", this);
            return;
        }

        final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();
        if (playbackEngine == null) {
            DLog.warnf("Ignoring Seek call because video playback engine is null.");
            return;
        }

        final TimeSpan seekTime;
        if (seekCause == SeekAction.SeekCause.AD_SKIP || seekCause == SeekAction.SeekCause.AD_SEEK_OVER) {
            // Ad seeks use the exact requested position without clamping.
            seekTime = TimeSpan.fromMilliseconds(manifestPositionMillis);
        } else {
            // Manual seeks are clamped to [0, last seekable position]. A request of -500 gives 0,
            // and 90000 with a last seekable position of 60000 gives 60000.
            long currentSeekPosition = clampClosed(manifestPositionMillis, 0, getLastSeekablePosition().getTotalMilliseconds());
            seekTime = TimeSpan.fromMilliseconds(currentSeekPosition);
        }

        // The target is cached before mIsSeeking is set, so a reader that sees seeking also finds
        // the target.
        mCachedPosition.set(seekTime);

        mIsSeeking = true;
        DLog.logf("Seek %s to position: %s millis, adjusted to %s millis", this, manifestPositionMillis, seekTime.getTotalMilliseconds());

        playbackEngine.seekTo(seekTime, seekCause);
    }

    /**
     * Seek to the specified UTC time.
     */
    @Override
    public void seekToUTC(final long utcMillis) {
        checkUTCSupport();

        final ContentSession contentSession = mPlaybackSession.getContentSession();

        if (contentSession != null) {
            try {
                mCachedContentSessionContext = contentSession.getContext();
            } catch (IllegalStateException e) {
                DLog.logf("The content session is under (re)construction. "
                        + "Trying to use cached contentSessionContext.");
            }
        }

        // The cached context only guards the call. It is not used for the conversion.
        checkState(mCachedContentSessionContext != null,
                "must not call seekToUTC before player is active");
        // This goes through seekTo, so the converted time is clamped like a manual seek.
        seekTo(convertUTCMillisToMediaTime(utcMillis));
    }

    @Override
    public void setFailoverZigZagSpeed(final int intervalInSeconds) {
        mOriginFailoverTestingManager.setFailoverZigZagSpeed(intervalInSeconds, mPlaybackSession);
    }

    /**
     * Set the speed at which the playback should be rendered.
     */
    @Override
    public void setPlaybackSpeed(final float playbackSpeed) {
        final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();
        if (playbackEngine != null) {
            playbackEngine.setPlaybackSpeed(playbackSpeed);
        }
    }

    @Override
    public void setRenderingSettings(@Nonnull final VideoRenderingSettings settings) {
        checkNotNull(settings, "settings");

        if (this.mIsTerminated) {
            DLog.warnf("Ignoring SetRenderingSettings call after Terminate for %s", this);
            return;
        }
        DLog.logf("SetRenderingSettings %s", this);

        // Setting render settings also counts as a user launch, and takes the Wi-Fi lock if one
        // has been created.
        notifyUserLaunchedPlayback();

        acquireWifiLockIfNecessary();
    }

    @Override
    public void setRestrictPlaybackToBufferedContent(final boolean restrict) {
        final ContentSession contentSession = mPlaybackSession.getContentSession();

        if (contentSession != null) {
            try {
                contentSession.setPlaybackRestrictedToBufferedContent(restrict);
            } catch (IllegalStateException e) {
                DLog.logf("The content session is under (re)construction. Skip setRestrictPlaybackToBufferedContent.");
            }
        }
    }

    @Override
    public void setTimelineManager(final TimelineManager timelineManager) {
        /* No Op. */
    }

    @Override
    public void setVideoPlayerInBackground(final boolean inBackground) {
        // Cyclic reporting is paused for the background only when media event reporters are not
        // unified.
        if (!AloysiusConfig.getInstance().shouldUnifyMediaEventReporters()) {
            mMediaEventReporters.setCyclicReportingPaused(inBackground);
        }
    }

    @Override
    public void setZoomLevel(final PlaybackZoomLevel newZoomLevel) {
        DLog.logf("Set zoom level %s %s", newZoomLevel, this);
        try {
            // True only when neither the new nor the current zoom level is INVISIBLE.
            final boolean crossesInvisibleLevel = newZoomLevel != PlaybackZoomLevel.INVISIBLE && this.mZoomLevel != PlaybackZoomLevel.INVISIBLE;
            VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();
            if (playbackEngine != null) {
                playbackEngine.setZoomLevel(newZoomLevel, crossesInvisibleLevel);
                // The level is stored only when an engine exists, so without one the request is
                // dropped.
                this.mZoomLevel = newZoomLevel;
            }
        } catch (PlaybackException e) {
            mClientEventAdapter.handleErrorEvent(new FatalPlaybackErrorEvent(TimeSpan.now(), e, getConsumptionId()));
        }
    }

    /**
     * Start or start playing the video.
     */
    @Override
    public void start() {
        if (this.mIsTerminated) {
            DLog.warnf("Ignoring Start call after Terminate for %s", this);
            return;
        }
        DLog.logf("Start %s", this);

        // Acquire the Wi-Fi lock here too, in case acquiring it was missed earlier.
        acquireWifiLockIfNecessary();

        final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();

        if (playbackEngine != null) {
            playbackEngine.resume();
        }
    }
    /**
     * See {@link SubtitlesEngine#startDownload()}.
     */
    @Override
    public void startSubtitleDownload(@Nonnull final String languageCode) {
        final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();

        if (playbackEngine != null) {
            playbackEngine.getSubtitlesEngine().startDownload();
        }
    }
    /**
     * See {@link SubtitlesEngine#stopDownload()}.
     */
    @Override
    public void stopSubtitleDownload() {
        final VideoPlaybackEngine playbackEngine = mPlaybackSession.getPlaybackEngine();

        if (playbackEngine != null) {
            playbackEngine.getSubtitlesEngine().stopDownload();
        }
    }
    @Override
    public void terminatePlayback(
        final boolean resetDrmSystem,
        @Nullable final MediaException playerError) {
        if (this.mIsTerminated) {
            DLog.warnf("Ignoring duplicate Terminate call for %s", this);
            return;
        }
        DLog.logf("Terminate %s", this);
        // The flag is set before teardown, so calls made during teardown are already ignored.
        this.mIsTerminated = true;

        // The lock is released before the session terminates.
        releaseWifiLockIfNecessary();

        mPlaybackSession.terminate(resetDrmSystem, playerError);

        mOriginFailoverTestingManager.terminate();
        mPlayerHealthReporter.terminate();
    }

    @Override
    public String toString() {
        final VideoSpecification videoSpec = mVideoSpecification.get();
        return String.format(Locale.US, "[SmoothStreamingVideoPlayer for %s]",
                             (videoSpec  == null)
                                    ? "(Unspecified content)"
                                    : videoSpec);
    }
}
//CHECKSTYLE:ON
