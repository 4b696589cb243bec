package com.amazon.avod.media.playback.reporting.aloysius;

import com.amazon.avod.content.event.ContentEventFragmentDownloaded;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.event.FragmentInformationHolder;
import com.amazon.avod.content.smoothstream.manifest.acquisition.events.NewContentDownloadedEvent;
import com.amazon.avod.event.AdEventTransport;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdClipVideoPlayerSetEvent;
import com.amazon.avod.media.ads.AdClipVideoPlayerUnsetEvent;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.events.MediaEventProducer;
import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.model.MediaEvent;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.support.Buffer;
import com.amazon.avod.media.playback.support.PlayerStatistics;
import com.amazon.avod.media.playback.support.RendererPerformanceData;
import com.amazon.avod.media.service.AVODServiceConfig;
import com.amazon.avod.playback.PlaybackExperienceController;
import com.amazon.avod.playback.event.playback.AdPlaybackCompletedEvent;
import com.amazon.avod.playback.event.playback.AdPlaybackLoadedEvent;
import com.amazon.avod.playback.event.playback.AdPlaybackPausedEvent;
import com.amazon.avod.playback.event.playback.AdPlaybackPlayingEvent;
import com.amazon.avod.playback.event.playback.AdPlaybackStartedEvent;
import com.amazon.avod.playback.event.playback.BufferStartEvent;
import com.amazon.avod.playback.event.playback.PauseEvent;
import com.amazon.avod.playback.event.playback.PlaybackLoadedEvent;
import com.amazon.avod.playback.event.playback.PlaybackStartEvent;
import com.amazon.avod.playback.event.playback.ResumeEvent;
import com.amazon.avod.playback.event.playback.SeekStartEvent;
import com.amazon.avod.playback.session.ConsumptionIdProvider;
import com.amazon.avod.playback.sye.events.SyePlaybackStartEvent;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.InitializationLatch;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL;

/**
 * Playback State Transitions that depend on Callback events are also handled here.
 */
public class AloysiusPlaybackReporter implements MediaEventProducer, AloysiusPlaybackReporterInterface {

    /**
     * Optional playback callback transport; when non-null it is registered in initialize() and
     * unregistered in terminate().
     */
    private final PlaybackEventTransport mEventTransport;

    /**
     * Optional ad callback transport, registered and unregistered alongside the other two event
     * sources.
     */
    private final AdEventTransport mAdEventTransport;

    /**
     * Optional content bus that delivers the fragment and manifest download events used to refresh
     * the consumption id.
     */
    private final ContentManagementEventBus mEventBus;

    /**
     * Completed only by initializeVideoPlayback; most handlers call checkInitialized before
     * building events, while produce() instead returns quietly until isInitialized is true.
     */
    private InitializationLatch mInitializationLatch = new InitializationLatch(this);

    /**
     * Set true by handlePlaybackStartEvent and false by reportPlaybackExit; produce() emits
     * Feature Update events only while it is true.
     */
    protected boolean mPlaybackStarted;

    /**
     * Optional; copied into each event only when non-null, and set through setClientId.
     */
    private String mClientId;

    /**
     * Last cumulative dropped-frame total seen from the main player, used to turn the player's
     * running counter into a per-event delta. Example: stored 120, player now reports 150, so the
     * event gets 30 and this becomes 150.
     */
    private int mPrimaryTotalDroppedFrames = 0;

    /**
     * Separate running total for the ad clip player so ad and main counters never offset each
     * other.
     */
    private int mAdTotalDroppedFrames = 0;

    protected final ConsumptionIdProvider mConsumptionIdProvider;

    protected final MediaEventQueue mMediaEventQueue;

    /**
     * Main content player, required by createMediaEvent for position and, outside ad clips, for
     * statistics.
     */
    private VideoPlayer mVideoPlayer;

    /**
     * Replaced and cleared by the ad clip set/unset events; while null, AdBreak events report
     * playhead 0 and take statistics from the main player and its dropped-frame total.
     */
    private @Nullable VideoPlayer mCurrentAdVideoPlayer;

    /**
     * Chooses UTC positions and livehead reporting for live sessions.
     */
    private boolean mIsLive;

    /**
     * Required when live; supplies the live window end reported as the livehead.
     */
    private PlaybackExperienceController mPlaybackExperienceController;

    protected AloysiusPlaybackStateTracker mAloysiusPlaybackStateTracker;

    /**
     * Read once at construction; when false, ad pause and ad completion always emit an AdBreak
     * Stop without triggering the state tracker.
     */
    private final boolean mIsAdsAloysiusStateTransitionEnabled;

    /**
     * Read once at construction; for live sessions it decides whether the playhead is read from
     * the player or left null.
     */
    private final boolean mShouldReportPlayheadInLive;

    public AloysiusPlaybackReporter(@Nonnull final MediaEventQueue mediaEventQueue,
                                    @Nullable final ContentManagementEventBus contentManagementEventBus,
                                    @Nullable final PlaybackEventTransport playbackEventTransport,
                                    @Nullable final AdEventTransport adEventTransport,
                                    @Nonnull final ConsumptionIdProvider consumptionIdProvider,
                                    @Nonnull final AloysiusPlaybackStateTracker playbackStateTracker) {
        // Delegates with playbackStarted false and the singleton AdsConfig and AVODServiceConfig
        // instances.
        this(mediaEventQueue, contentManagementEventBus, playbackEventTransport,
                adEventTransport, consumptionIdProvider, false, playbackStateTracker,
                AdsConfig.getInstance(), AVODServiceConfig.getInstance());
    }

    public AloysiusPlaybackReporter(@Nonnull final MediaEventQueue mediaEventQueue,
                                    @Nullable final ContentManagementEventBus contentManagementEventBus,
                                    @Nullable final PlaybackEventTransport playbackEventTransport,
                                    @Nullable final AdEventTransport adEventTransport,
                                    @Nonnull final ConsumptionIdProvider consumptionIdProvider,
                                    boolean playbackStarted,
                                    @Nonnull final AloysiusPlaybackStateTracker playbackStateTracker,
                                    @Nonnull final AdsConfig adsConfig,
                                    @Nonnull final AVODServiceConfig avodServiceConfig) {
        // The queue, consumption id provider, state tracker and both configs are required; the
        // three event sources may be null and are then skipped by initialize() and terminate().
        mMediaEventQueue = Preconditions.checkNotNull(mediaEventQueue, "mediaEventQueue");
        mConsumptionIdProvider = Preconditions.checkNotNull(consumptionIdProvider, "consumptionIdProvider");
        mEventBus = contentManagementEventBus;
        mEventTransport = playbackEventTransport;
        mAdEventTransport = adEventTransport;
        mPlaybackStarted = playbackStarted;
        mAloysiusPlaybackStateTracker = Preconditions.checkNotNull(playbackStateTracker, "stateTracker");
        // Both config flags are copied into final fields here, so later config changes do not
        // affect this reporter.
        mIsAdsAloysiusStateTransitionEnabled = Preconditions.checkNotNull(adsConfig, "adsConfig")
                .isAdsAloysiusStateTransitionEnabled();
        mShouldReportPlayheadInLive = Preconditions.checkNotNull(avodServiceConfig).shouldReportPlayheadInLive();
    }

    /**
     * Gets the playhead directly from the content or ad video player.
     *
     * @param contentContext context to determine which player to get the current position from
     * @return for ad breaks the ad player position (0 if there is no ad player), otherwise the UTC position
     *         for live or the content player position
     */
    private long getPlayheadFromPlayerInMillis(@Nonnull final PlaybackMediaEvent.ContentContext contentContext) {
        mInitializationLatch.checkInitialized();
        Preconditions.checkNotNull(mVideoPlayer, "mVideoPlayer");
        // The default branch covers Feature, the only other ContentContext.
        switch (contentContext) {
            case AdBreak: {
                // Reads the field once so the null check and the position call use the same player
                // reference.
                final VideoPlayer currentAdVideoPlayer = mCurrentAdVideoPlayer;
                return currentAdVideoPlayer != null ? currentAdVideoPlayer.getCurrentPosition() : 0;
            }
            default:
                // Live content reports wall-clock UTC position; video on demand reports position
                // within the title.
                return mIsLive ? mVideoPlayer.getCurrentPositionUTC() : mVideoPlayer.getCurrentPosition();
        }
    }

    /**
     * Wraps {@link #createMediaEvent(PlaybackMediaEvent.Action, PlaybackMediaEvent.ContentContext, TimeSpan, Long, Long)}
     * computing the playhead and livehead.
     *
     * @param action type of action to report
     * @param contentContext context to determine which player to get the current position from
     * @param timeSpan the playback time position the event gets fired from. Use null to read it from the player.
     * @return the playback media event generated from the given timeSpan and context
     */
    protected PlaybackMediaEvent createMediaEvent(@Nonnull final PlaybackMediaEvent.Action action,
            @Nonnull final PlaybackMediaEvent.ContentContext contentContext,
            @Nullable TimeSpan timeSpan) {
        mInitializationLatch.checkInitialized();
        DLog.devf("PlaybackMediaEvent Action: %s, Context: %s", action.name(), contentContext.name());
        @Nullable final Long playhead;
        @Nullable final Long livehead;
        // In live sessions the passed timeSpan is not used for the playhead: it comes from the
        // player when mShouldReportPlayheadInLive is set and is null otherwise, and the livehead
        // always comes from the controller's live window end.
        if (mIsLive) {
            Preconditions.checkNotNull(mPlaybackExperienceController, "mPlaybackExperienceController");
            playhead = (mShouldReportPlayheadInLive) ? getPlayheadFromPlayerInMillis(contentContext) : null;
            livehead = mPlaybackExperienceController.getLiveTimeWindowEndMillis();
        } else {
            // On demand, an explicit timeSpan wins over the player position. Example: a TimeSpan
            // of 90 seconds gives playhead 90000, while a null timeSpan reads the current position
            // of the player chosen by the content context.
            playhead = (timeSpan != null) ? timeSpan.getTotalMilliseconds() : getPlayheadFromPlayerInMillis(contentContext);
            livehead = null;
        }
        // Non-live events pass a null livehead, which the overload ignores anyway because it only
        // sets the livehead when live.
        return createMediaEvent(action, contentContext, timeSpan, playhead, livehead);
    }

    /**
     * Creates and returns a PlaybackMediaEvent {@link PlaybackMediaEvent} representing the given parameters
     *
     * @param action type of action to report
     * @param contentContext context to determine which player to get the current position from
     * @param timeSpan the playback time position the event gets fired from.
     * @param playhead the playhead to be reported in milliseconds
     * @param livehead the livehead to be reported in milliseconds
     * @return the playback media event generated from the given timeSpan and context
     */
    @Nonnull
    protected PlaybackMediaEvent createMediaEvent(@Nonnull final PlaybackMediaEvent.Action action,
                                                  @Nonnull final PlaybackMediaEvent.ContentContext contentContext,
                                                  @Nullable TimeSpan timeSpan,
                                                  @Nullable Long playhead, @Nullable Long livehead) {
        // Both the latch and a non-null main player are required even for AdBreak events, because
        // the main player is the statistics fallback when no ad player is set.
        mInitializationLatch.checkInitialized();
        Preconditions.checkNotNull(mVideoPlayer, "mVideoPlayer");
        final PlaybackMediaEvent.Builder builder = new PlaybackMediaEvent.Builder();
        DLog.devf("PlaybackMediaEvent Action: %s, Context: %s", action.name(), contentContext.name());
        @Nullable PlayerStatistics playerStats;
        @Nullable final RendererPerformanceData videoPlayerRendererStats;
        // Non-live events keep a null livehead, which the NON_NULL annotation on mLivehead leaves
        // out of Jackson output.
        if (mIsLive) {
            builder.livehead(livehead);
        }
        // Records the action name against the current consumption id; the ReadyToWatch handlers
        // query this same (id, action name) pair to send ReadyToWatch at most once per id.
        mConsumptionIdProvider.eventLoggedForId(mConsumptionIdProvider.getConsumptionId(), action.name());
        builder.action(action);
        // The playhead may be null, as for Exit events or live sessions without playhead
        // reporting; the builder accepts null but rejects negative values.
        builder.playhead(playhead);
        builder.consumptionId(mConsumptionIdProvider.getConsumptionId());
        builder.contentContext(contentContext);
        //Add to the set of optional parameters supplied with the reporter
        if (mClientId != null) {
            builder.clientId(mClientId);
        }
        final @Nullable VideoPlayer adVideoPlayer;
        // Ad statistics and the ad dropped-frame total are used only for AdBreak events while an
        // ad player is set; the assignment inside the condition captures that player once.
        if (PlaybackMediaEvent.ContentContext.AdBreak.equals(contentContext) && (adVideoPlayer = mCurrentAdVideoPlayer) != null) {
            // If the ad player throws while returning statistics, EMPTY_PLAYER_STATS is used so
            // the event is still built and queued.
            try {
                playerStats = adVideoPlayer.getPlayerStatistics();
            } catch (IllegalStateException | NullPointerException e) { //adPlayer may have been destroyed. caught runtimeException & return emptyStates
                DLog.exceptionf(e, "Exception caught when creating Aloysius playback media event.");
                playerStats = PlayerStatistics.EMPTY_PLAYER_STATS;
            }
            videoPlayerRendererStats = playerStats.getRendererPerformanceData();
            //delta dropped frames
            final int currentTotalDroppedFrames = videoPlayerRendererStats.getTotalRenderDropNum();
            // A drop below the stored ad total means the count restarted, as with a new ad clip's
            // player; the player's current count is then reported instead of a negative delta.
            // Example: stored 40, player now reports 5, so 5 is reported and the stored total
            // becomes 5.
            if (currentTotalDroppedFrames < mAdTotalDroppedFrames) {
                // Math.max keeps a negative player count from reaching the builder, which rejects
                // negative droppedFrames.
                builder.droppedFrames(Math.max(0, currentTotalDroppedFrames));
            } else {
                builder.droppedFrames(Math.max(0, currentTotalDroppedFrames - mAdTotalDroppedFrames));
            }
            // Stored as the new baseline whichever branch ran, clamped to zero.
            mAdTotalDroppedFrames = Math.max(0, currentTotalDroppedFrames);
            // The builder rejects a negative average frame rate with IllegalArgumentException, so
            // a negative value from the player would abort event creation.
            builder.averageFrameRate(videoPlayerRendererStats.getAverageFramesPerSecond());
            builder.frontBuffer(playerStats.getFrontBuffers());
            builder.backBuffer(playerStats.getBackBuffer());
            builder.rendererBuffer(videoPlayerRendererStats.getRendererBuffers());
        } else {
            // Main-player path, also taken for AdBreak events when no ad player is set.
            try {
                playerStats = mVideoPlayer.getPlayerStatistics();
            } catch (IllegalStateException | NullPointerException e) { //playerStats may have been destroyed. caught runtimeException & return emptyStates
                DLog.exceptionf(e, "Exception caught when creating Aloysius playback media event.");
                playerStats = PlayerStatistics.EMPTY_PLAYER_STATS;
            }
            videoPlayerRendererStats = playerStats.getRendererPerformanceData();
            final int currentTotalDroppedFrames = videoPlayerRendererStats.getTotalRenderDropNum();
            // Unlike the ad path there is no restart branch: if the count falls below the stored
            // total the delta clamps to 0. Example: stored 100, player now 20, so 0 is reported
            // and the stored total becomes 20.
            builder.droppedFrames(Math.max(0, currentTotalDroppedFrames - mPrimaryTotalDroppedFrames));
            mPrimaryTotalDroppedFrames = Math.max(0, currentTotalDroppedFrames);
            builder.averageFrameRate(videoPlayerRendererStats.getAverageFramesPerSecond());
            // The three buffer lists must be non-null; the builder setters and the Buffers
            // constructor both check them.
            builder.frontBuffer(playerStats.getFrontBuffers());
            builder.backBuffer(playerStats.getBackBuffer());
            builder.rendererBuffer(videoPlayerRendererStats.getRendererBuffers());
        }
        // Builds an immutable snapshot; later player changes do not alter an event already queued.
        return builder.build();
    }

    /** Aloysius playback media event */
    protected static class PlaybackMediaEvent implements MediaEvent {

        /**
         * Groups the front, back and renderer buffer lists that an event exposes through
         * getBuffers; each list must be non-null.
         */
        static class Buffers {
            private final List<Buffer> mFront;
            private final List<Buffer> mBack;
            private final List<Buffer> mRenderer;

            private Buffers(@Nonnull final List<Buffer> front, @Nonnull final List<Buffer> back,
                            @Nonnull final List<Buffer> renderer) {
                mFront = Preconditions.checkNotNull(front, "front");
                mBack = Preconditions.checkNotNull(back, "back");
                mRenderer = Preconditions.checkNotNull(renderer, "renderer");
            }

            public List<Buffer> getBack() {
                return mBack;
            }

            public List<Buffer> getFront() {
                return mFront;
            }

            public List<Buffer> getRenderer() {
                return mRenderer;
            }
        }

        /**
         * Start and Stop bracket intervals of actual playing, Context marks a switch between
         * Feature and AdBreak, Update comes from produce(), ReadyToWatch from the load handlers
         * and Exit from reportPlaybackExit.
         */
        enum Action {
            ReadyToWatch, Open, Start, Stop, Context, Update, Exit
        }

        /**
         * Chooses which player supplies position and statistics and tells the feature apart from
         * ad breaks in the event.
         */
        enum ContentContext {Feature, AdBreak}

        /**
         * Nullable playhead in milliseconds, null when not reported.
         */
        private final Long mPlayhead;
        /**
         * Omitted from Jackson output when null, which is the case for every non-live event.
         */
        @JsonInclude(NON_NULL)
        private final Long mLivehead;
        private final String mConsumptionId;
        private final Action mAction;
        private final ContentContext mContentContext;
        private final Buffers mBuffers;
        private final int mDroppedFrames;
        private final double mAverageFrameRate;
        private final String mClientId;

        /**
         * use the builder to construct this object
         */
        private PlaybackMediaEvent(@Nonnull final Builder builder) {
            // Builder fields are copied as they stand; only the builder null check and the Buffers
            // list checks run here, so all three buffer setters must be called before build().
            mAction = Preconditions.checkNotNull(builder, "builder").mAction;
            mPlayhead = builder.mPlayhead;
            mLivehead = builder.mLivehead;
            mConsumptionId = builder.mConsumptionId;
            mContentContext = builder.mContentContext;
            // Throws NullPointerException when any buffer list was never set on the builder.
            mBuffers = new Buffers(builder.mFrontBuffers, builder.mBackBuffers, builder.mRendererBuffers);
            // Dropped frames and frame rate default to 0 when their setters were never called.
            mDroppedFrames = builder.mDroppedFrames;
            mAverageFrameRate = builder.mAverageFrameRate;
            mClientId = builder.mClientId;
        }

        public Action getAction() {
            return mAction;
        }

        public double getAverageFrameRate() {
            return mAverageFrameRate;
        }

        public Buffers getBuffers() {
            return mBuffers;
        }

        public String getClientId() {
            return mClientId;
        }

        public String getConsumptionId() {
            return mConsumptionId;
        }

        public ContentContext getContentContext() {
            return mContentContext;
        }

        public int getDroppedFrames() {
            return mDroppedFrames;
        }

        public Long getLivehead() {
            return mLivehead;
        }

        @Override
        public MediaEventType getMediaEventType() {
            return MediaEventType.Playback;
        }

        public Long getPlayhead() {
            return mPlayhead;
        }

        /** builder for {@link PlaybackMediaEvent} */
        protected static class Builder {

            /**
             * Each setter returns the builder for chaining; unset object fields stay null and
             * unset numeric fields stay 0.
             */
            private Action mAction;
            private Long mPlayhead;
            private Long mLivehead;
            private String mConsumptionId;
            private String mClientId;
            private ContentContext mContentContext;
            private List<Buffer> mFrontBuffers;
            private List<Buffer> mBackBuffers;
            private List<Buffer> mRendererBuffers;
            private int mDroppedFrames;
            private double mAverageFrameRate;

            /**
             * sets the playback action of this event
             *
             * @param action type of playback action for this event, start, update, stop, context switch etc.
             * @return this builder
             */
            public Builder action(final Action action) {
                // A null action is rejected with NullPointerException at set time.
                mAction = Preconditions.checkNotNull(action, "action type");
                return this;
            }

            /**
             * set the averageFrameRate property
             *
             * @param averageFrameRate average number of media frames per second, non negative
             * @return this builder
             */
            public Builder averageFrameRate(final double averageFrameRate) {
                Preconditions.checkArgument(averageFrameRate >= 0, "averageFrameRate must be non negative");
                mAverageFrameRate = averageFrameRate;
                return this;
            }

            /**
             * sets the back buffer information of this event
             *
             * @param buffers for {@link PlaybackMediaEvent} should be non null
             * @return this builder
             */
            protected Builder backBuffer(@Nonnull final List<Buffer> buffers) {
                mBackBuffers = Preconditions.checkNotNull(buffers, "back buffers");
                return this;
            }

            /**
             * builds the {@link PlaybackMediaEvent}
             *
             * @return new {@link PlaybackMediaEvent} object
             */
            public PlaybackMediaEvent build() {
                // No validation beyond the event constructor's buffer checks, so fields that were
                // never set reach the event as null or 0.
                return new PlaybackMediaEvent(this);
            }

            /**
             * sets the optional client id of this event
             *
             * @param clientId identifier of the reporting client
             * @return this builder
             */
            public Builder clientId(@Nonnull final String clientId) {
                // No null check here; createMediaEvent calls this only when a client id has been
                // set.
                mClientId = clientId;
                return this;
            }

            /**
             * set the consumptionId property
             *
             * @param consumptionId application generated identifier for this media event
             * @return this builder
             */
            public Builder consumptionId(final String consumptionId) {
                // Accepted as given, including null when the provider has no id yet.
                mConsumptionId = consumptionId;
                return this;
            }

            /**
             * set the context for this event, Feature or Ad Break
             *
             * @param context the feature or advertisement that this media event references
             * @return this builder
             */
            public Builder contentContext(final ContentContext context) {
                mContentContext = Preconditions.checkNotNull(context, "contentContext");
                return this;
            }

            /**
             * set the droppedFrames property
             *
             * @param droppedFrames number of frames dropped since the previous event, non negative
             * @return this builder
             */
            public Builder droppedFrames(final int droppedFrames) {
                Preconditions.checkArgument(droppedFrames >= 0, "droppedFrames must be non negative");
                mDroppedFrames = droppedFrames;
                return this;
            }

            /**
             * sets the front buffer information of this event
             *
             * @param buffers for {@link PlaybackMediaEvent} should be non null
             * @return this builder
             */
            protected Builder frontBuffer(@Nonnull final List<Buffer> buffers) {
                mFrontBuffers = Preconditions.checkNotNull(buffers, "front buffers");
                return this;
            }

            /**
             * Null means no livehead is reported; a negative value is rejected with
             * IllegalArgumentException.
             */
            public Builder livehead(@Nullable final Long livehead) {
                if (livehead != null) {
                    Preconditions.checkArgument(livehead >= 0, "livehead must be non negative");
                }
                mLivehead = livehead;
                return this;
            }

            /**
             * set the playback time position the event gets fired from
             *
             * @param playhead non negative in milliseconds if not null
             * @return this builder
             */
            public Builder playhead(@Nullable final Long playhead) {
                // Negative playheads fail with IllegalArgumentException; null passes through
                // unchanged.
                if (playhead != null) {
                    Preconditions.checkArgument(playhead >= 0, "playhead must be non negative");
                }
                mPlayhead = playhead;
                return this;
            }

            /**
             * sets the renderer buffer information of this event
             *
             * @param buffers for {@link PlaybackMediaEvent} should be non null
             * @return this builder
             */
            protected Builder rendererBuffer(@Nonnull final List<Buffer> buffers) {
                mRendererBuffers = Preconditions.checkNotNull(buffers, "renderer buffers");
                return this;
            }
        }
    }

    @Override
    public synchronized String getAppInstanceId() {
        // Delegates to the queue so the producer and the queue report the same app instance id.
        return mMediaEventQueue.getAppInstanceId();
    }

    @Subscribe
    public synchronized void handleAdClipVideoPlayerSet(@Nonnull final AdClipVideoPlayerSetEvent event) {
        mInitializationLatch.checkInitialized();
        mCurrentAdVideoPlayer = event.getVideoPlayer();
    }

    @Subscribe
    public synchronized void handleAdClipVideoPlayerUnset(@Nonnull final AdClipVideoPlayerUnsetEvent event) {
        mInitializationLatch.checkInitialized();
        // Clears only when the unset names the same instance (identity comparison), so an unset
        // for an older clip that arrives after a newer set leaves the newer player in place.
        if (mCurrentAdVideoPlayer == event.getVideoPlayer() && mCurrentAdVideoPlayer != null) {
            mCurrentAdVideoPlayer = null;
        }
    }

    /**
     * Ad start produces no event here; ad Start events are emitted by handlePlaybackPlayingEvent.
     */
    @Override
    public synchronized void handleAdPlaybackStartedEvent(final AdPlaybackStartedEvent event) {
        //No-op
    }

    //Control Message change handling
    @Override
    public synchronized void handleBufferStartEvent(@Nonnull final BufferStartEvent event) {
        // Unlike pause, buffering triggers MainPause and emits a Feature Stop without checking the
        // current state.
        mInitializationLatch.checkInitialized();
        mAloysiusPlaybackStateTracker.trigger(AloysiusPlaybackStateTracker.ActionType.MainPause);
        mMediaEventQueue.add(createMediaEvent(PlaybackMediaEvent.Action.Stop, PlaybackMediaEvent.ContentContext.Feature,
                event.getEventTimeStamp()));
        DLog.devf("PlaybackEvent : BufferStartEvent sending stop for Main");
    }

    @Subscribe
    public synchronized void handleFragmentDownloadedEvent(@Nonnull final ContentEventFragmentDownloaded event) {
        // Only video and audio fragments update the consumption id, using the session id from the
        // fragment's content URL; other fragments are ignored.
        mInitializationLatch.checkInitialized();
        final FragmentInformationHolder fragmentInfo = event.getFragmentInformationHolder();
        if (fragmentInfo.isVideo() || fragmentInfo.isAudio()) {
            mConsumptionIdProvider.setConsumptionId(fragmentInfo.getContentUrl().getSessionId());
        }
    }

    @Subscribe
    public synchronized void handleNewContentDownloadedEvent(@Nonnull final NewContentDownloadedEvent event) {
        mInitializationLatch.checkInitialized();
        // A null content URL leaves the current consumption id unchanged.
        if (event.getContentUrl() != null) {
            mConsumptionIdProvider.setConsumptionId(event.getContentUrl().getSessionId());
        }
    }

    @Override
    public synchronized void handlePauseEvent(@Nonnull final PauseEvent event) {
        mInitializationLatch.checkInitialized();
        // Stop is emitted only when leaving MainPlaying, so a repeated pause produces a single
        // Stop.
        if (this.mAloysiusPlaybackStateTracker.getPlayerCurrentState()
                == AloysiusPlaybackStateTracker.PlaybackState.MainPlaying) {
            this.mAloysiusPlaybackStateTracker.trigger(AloysiusPlaybackStateTracker.ActionType.MainPause);
            mMediaEventQueue.add(createMediaEvent(PlaybackMediaEvent.Action.Stop,
                    PlaybackMediaEvent.ContentContext.Feature, event.getEventTimeStamp()));
            DLog.devf("PlaybackEvent : PauseEvent sending stop for Main");
        }
    }

    //Ad Callback Handling
    public synchronized void handlePlaybackCompletedEvent(@Nonnull final AdPlaybackCompletedEvent event) {
        mInitializationLatch.checkInitialized();
        // The state is read before trigger() because the trigger moves the tracker, and the check
        // needs the state from before the transition.
        final AloysiusPlaybackStateTracker.PlaybackState previousState = mAloysiusPlaybackStateTracker.getPlayerCurrentState();
        //Bypass the state pattern when ads state transitions are disabled
        if (!mIsAdsAloysiusStateTransitionEnabled || (mAloysiusPlaybackStateTracker.trigger(AloysiusPlaybackStateTracker.ActionType.AdPause) == AloysiusPlaybackStateTracker.TransitioningTo.AdPlayer
                && previousState == AloysiusPlaybackStateTracker.PlaybackState.AdPlaying)) {
            // Reached when the flag is off, in which case short-circuit evaluation skips
            // trigger(), or when AdPause leads to AdPlayer from AdPlaying.
            mMediaEventQueue.add(createMediaEvent(PlaybackMediaEvent.Action.Stop,
                    PlaybackMediaEvent.ContentContext.AdBreak, null));
            DLog.devf("PlaybackEvent : Complete sending Ads PlaybackStopEvent");
        }
    }

    @Override
    public synchronized void handlePlaybackLoadedEvent(final AdPlaybackLoadedEvent event) {
        mInitializationLatch.checkInitialized();
        // ReadyToWatch is keyed per consumption id, and the feature load handler checks the same
        // (id, "ReadyToWatch") pair, so under one id only the first of the ad and feature
        // ReadyToWatch events is queued.
        PlaybackMediaEvent.Action adReadyToWatchAction = PlaybackMediaEvent.Action.ReadyToWatch;
        if (mConsumptionIdProvider
                .hasLoggedEventForId(mConsumptionIdProvider.getConsumptionId(), adReadyToWatchAction.name())) {
            return;
        }
        mMediaEventQueue.add(createMediaEvent(adReadyToWatchAction, PlaybackMediaEvent.ContentContext.AdBreak, null));
    }

    @Override
    public synchronized void handlePlaybackLoadedEvent(@Nonnull final PlaybackLoadedEvent event) {
        mInitializationLatch.checkInitialized();
        // The id from the event is stored first, so the duplicate check and the queued event both
        // use the new id.
        mConsumptionIdProvider.setConsumptionId(event.getConsumptionId());
        PlaybackMediaEvent.Action readyToWatchAction = PlaybackMediaEvent.Action.ReadyToWatch;
        if (mConsumptionIdProvider
                .hasLoggedEventForId(mConsumptionIdProvider.getConsumptionId(), readyToWatchAction.name())) {
            return;
        }
        // Uses the event timestamp as the playhead on demand; for live the playhead comes from the
        // player.
        mMediaEventQueue
                .add(createMediaEvent(readyToWatchAction, PlaybackMediaEvent.ContentContext.Feature, event.getEventTimeStamp()));
    }

    @Override
    public synchronized void handlePlaybackPausedEvent(AdPlaybackPausedEvent event) {
        mInitializationLatch.checkInitialized();
        // Same gating as ad completion: with the flag off Stop is always sent, otherwise only when
        // AdPause leads to AdPlayer from AdPlaying.
        final AloysiusPlaybackStateTracker.PlaybackState previousState = mAloysiusPlaybackStateTracker.getPlayerCurrentState();
        //Bypass the state pattern when ads state transitions are disabled
        if (!mIsAdsAloysiusStateTransitionEnabled || (mAloysiusPlaybackStateTracker.trigger(AloysiusPlaybackStateTracker.ActionType.AdPause) == AloysiusPlaybackStateTracker.TransitioningTo.AdPlayer
                && previousState == AloysiusPlaybackStateTracker.PlaybackState.AdPlaying)) {
            mMediaEventQueue.add(createMediaEvent(PlaybackMediaEvent.Action.Stop,
                    PlaybackMediaEvent.ContentContext.AdBreak, null));
            DLog.devf("PlaybackEvent : Pause sending Ads PlaybackStopEvent");
        }
    }

    @Override
    public synchronized void handlePlaybackPlayingEvent(final AdPlaybackPlayingEvent event) {
        mInitializationLatch.checkInitialized();
        final AloysiusPlaybackStateTracker.PlaybackState previousState = mAloysiusPlaybackStateTracker.getPlayerCurrentState();
        // trigger(AdBegin) is the left operand and so always runs; a Context AdBreak event is sent
        // only when the tracker moves to the ad player from MainPlaying or MainPaused.
        if (mAloysiusPlaybackStateTracker.trigger(AloysiusPlaybackStateTracker.ActionType.AdBegin)
                == AloysiusPlaybackStateTracker.TransitioningTo.AdPlayer && (previousState
                == AloysiusPlaybackStateTracker.PlaybackState.MainPlaying || previousState
                == AloysiusPlaybackStateTracker.PlaybackState.MainPaused)) {
            mMediaEventQueue.add(createMediaEvent(PlaybackMediaEvent.Action.Context,
                    PlaybackMediaEvent.ContentContext.AdBreak, null));
            DLog.devf("PlaybackEvent : sending context switch event for ad begin");
        }
        // Checked after AdBegin, so this sees the state that trigger produced; a paused ad is
        // moved back to playing through AdResume.
        if (mIsAdsAloysiusStateTransitionEnabled && mAloysiusPlaybackStateTracker.getPlayerCurrentState()
                == AloysiusPlaybackStateTracker.PlaybackState.AdPaused) {
            mAloysiusPlaybackStateTracker.trigger(AloysiusPlaybackStateTracker.ActionType.AdResume);
        }
        // Sent on every ad playing callback, after any Context event, so a switch into an ad
        // reports Context followed by Start.
        mMediaEventQueue.add(createMediaEvent(PlaybackMediaEvent.Action.Start,
                PlaybackMediaEvent.ContentContext.AdBreak, null));
        DLog.devf("PlaybackEvent : Play sending Ads PlaybackStartEvent");
    }

    //Direct Playback Callback handling
    @Override
    public synchronized void handlePlaybackStartEvent(@Nonnull final PlaybackStartEvent event) {
        mInitializationLatch.checkInitialized();
        // Enables the Feature Update events in produce().
        mPlaybackStarted = true;
        final AloysiusPlaybackStateTracker.PlaybackState previousState = mAloysiusPlaybackStateTracker.getPlayerCurrentState();
        // trigger(MainStart) always runs; a Context Feature event is sent only when leaving
        // AdPlaying or AdPaused for the main player.
        if (mAloysiusPlaybackStateTracker.trigger(AloysiusPlaybackStateTracker.ActionType.MainStart)
                == AloysiusPlaybackStateTracker.TransitioningTo.MainPlayer && (previousState
                == AloysiusPlaybackStateTracker.PlaybackState.AdPlaying || previousState
                == AloysiusPlaybackStateTracker.PlaybackState.AdPaused)) {
            mMediaEventQueue.add(createMediaEvent(PlaybackMediaEvent.Action.Context,
                    PlaybackMediaEvent.ContentContext.Feature, event.getEventTimeStamp()));
            DLog.devf("PlaybackEvent : sending switch event during switch");
        }
        // Skipped when main content was already playing, so duplicate start callbacks do not
        // report a second Start.
        if (previousState != AloysiusPlaybackStateTracker.PlaybackState.MainPlaying) {
            DLog.devf("PlaybackEvent : Start sending Main PlaybackStartEvent");
            mMediaEventQueue.add(createMediaEvent(PlaybackMediaEvent.Action.Start,
                    PlaybackMediaEvent.ContentContext.Feature, event.getEventTimeStamp()));
        }
    }

    @Override
    public synchronized void handlePlaybackStopEvent(@Nullable final TimeSpan timeSpan) {
        // A null timeSpan makes on-demand events read the playhead from the player.
        mInitializationLatch.checkInitialized();
        final AloysiusPlaybackStateTracker.PlaybackState previousState = mAloysiusPlaybackStateTracker.getPlayerCurrentState();
        // Stops whichever content is playing; any state other than MainPlaying or AdPlaying emits
        // nothing and triggers nothing.
        if (previousState == AloysiusPlaybackStateTracker.PlaybackState.MainPlaying) {
            this.mAloysiusPlaybackStateTracker.trigger(AloysiusPlaybackStateTracker.ActionType.MainPause);
            mMediaEventQueue.add(
                    createMediaEvent(PlaybackMediaEvent.Action.Stop, PlaybackMediaEvent.ContentContext.Feature, timeSpan));
            DLog.devf("PlaybackEvent : PlaybackStopEvent sending stop for Main");
        } else if (previousState == AloysiusPlaybackStateTracker.PlaybackState.AdPlaying) {
            this.mAloysiusPlaybackStateTracker.trigger(AloysiusPlaybackStateTracker.ActionType.AdPause);
            mMediaEventQueue.add(
                    createMediaEvent(PlaybackMediaEvent.Action.Stop, PlaybackMediaEvent.ContentContext.AdBreak, timeSpan));
            DLog.devf("PlaybackEvent : PlaybackStopEvent sending stop for Ads");
        }
    }

    @Override
    public synchronized void handleResumeEvent(@Nonnull final ResumeEvent event) {
        mInitializationLatch.checkInitialized();
        DLog.devf("PlaybackEvent : ResumeEvent received");
        final AloysiusPlaybackStateTracker.PlaybackState previousState = mAloysiusPlaybackStateTracker.getPlayerCurrentState();
        //action current state to main resuming
        this.mAloysiusPlaybackStateTracker.trigger(AloysiusPlaybackStateTracker.ActionType.MainResume);
        // Example: resuming from AdPaused sends Context Feature and then Start; resuming while
        // already MainPlaying sends neither.
        if (previousState == AloysiusPlaybackStateTracker.PlaybackState.AdPlaying
                || previousState == AloysiusPlaybackStateTracker.PlaybackState.AdPaused) {
            mMediaEventQueue.add(createMediaEvent(PlaybackMediaEvent.Action.Context,
                    PlaybackMediaEvent.ContentContext.Feature, event.getEventTimeStamp()));
            DLog.devf("PlaybackEvent : ResumeEvent sending context switch to main from ad");
        }
        if (previousState != AloysiusPlaybackStateTracker.PlaybackState.MainPlaying) {
            mMediaEventQueue.add(createMediaEvent(PlaybackMediaEvent.Action.Start,
                    PlaybackMediaEvent.ContentContext.Feature, event.getEventTimeStamp()));
            DLog.devf("PlaybackEvent : ResumeEvent sending main player start event");
        }
    }

    @Override
    public synchronized void handleSeekStart(@Nonnull final SeekStartEvent event) {
        mInitializationLatch.checkInitialized();
        final AloysiusPlaybackStateTracker.PlaybackState previousState = mAloysiusPlaybackStateTracker.getPlayerCurrentState();
        // MainPause is triggered on every seek, but a Stop is sent only when main content was
        // playing beforehand.
        this.mAloysiusPlaybackStateTracker.trigger(AloysiusPlaybackStateTracker.ActionType.MainPause);
        if (previousState == AloysiusPlaybackStateTracker.PlaybackState.MainPlaying) {
            mMediaEventQueue.add(createMediaEvent(PlaybackMediaEvent.Action.Stop,
                    PlaybackMediaEvent.ContentContext.Feature, event.getEventTimeStamp()));
        }
    }

    //Sye handlers
    public synchronized void handleSyePlaybackStartEvent(@Nonnull final SyePlaybackStartEvent event) {
        //no op
    }

    @Override
    public synchronized void initialize() {
        // Subscribes this reporter's @Subscribe handlers on each non-null source; terminate()
        // undoes exactly these registrations.
        if (mEventBus != null) {
            mEventBus.registerEventBusHandler(this);
        }
        if (mEventTransport != null) {
            mEventTransport.registerEventBusHandler(this);
        }
        if (mAdEventTransport != null) {
            mAdEventTransport.registerEventBusHandler(this);
        }
    }

    /**
     * Initializes necessary player resources, must be called prior to playback start.
     *
     * @param videoPlayer the videoPlayer for player position dependent and player statistics metrics.
     * @param playbackExperienceController used to determine the livehead of a live stream.
     * @param isLive flag if this is a live playback session.
     */
    public void initializeVideoPlayback(@Nonnull final VideoPlayer videoPlayer,
                                        @Nullable final PlaybackExperienceController playbackExperienceController,
                                        boolean isLive) {
        // Live sessions need a controller for the livehead; the check throws IllegalStateException
        // before the latch is started.
        Preconditions.checkState(playbackExperienceController != null || !isLive,
                "playbackExperienceController must be nonnull for live streams");
        // The player, controller and live flag are assigned between start and complete, so the
        // latch completes only once all three are in place.
        mInitializationLatch.start(30, TimeUnit.SECONDS);
        mVideoPlayer = Preconditions.checkNotNull(videoPlayer, "videoPlayer");
        mPlaybackExperienceController = playbackExperienceController;
        mIsLive = isLive;
        mInitializationLatch.complete();
    }

    @Override
    public synchronized void produce() {
        // Ticks before initializeVideoPlayback emit nothing instead of failing.
        if (!mInitializationLatch.isInitialized()) {
            return;
        }
        // Ad updates take priority: an AdBreak Update needs a set ad player and AdPlaying;
        // otherwise a Feature Update needs a started session, a non-null consumption id and
        // MainPlaying, and in any other state nothing is queued.
        if (mCurrentAdVideoPlayer != null && this.mAloysiusPlaybackStateTracker.getPlayerCurrentState()
                == AloysiusPlaybackStateTracker.PlaybackState.AdPlaying) {
            mMediaEventQueue.add(createMediaEvent(PlaybackMediaEvent.Action.Update,
                    PlaybackMediaEvent.ContentContext.AdBreak, null));
        } else if (mPlaybackStarted && mConsumptionIdProvider.getConsumptionId() != null
                && this.mAloysiusPlaybackStateTracker.getPlayerCurrentState()
                == AloysiusPlaybackStateTracker.PlaybackState.MainPlaying) {
            mMediaEventQueue.add(
                    createMediaEvent(PlaybackMediaEvent.Action.Update, PlaybackMediaEvent.ContentContext.Feature, null));
        }
    }

    /**
     * Reports playback exit.
     *
     * @param timeSpan the playback time position the event gets fired from.
     */
    public synchronized void reportPlaybackExit(@Nullable final TimeSpan timeSpan) {
        mInitializationLatch.checkInitialized();
        // Cleared first so produce() stops sending Feature Update events after exit.
        mPlaybackStarted = false;
        final AloysiusPlaybackStateTracker.PlaybackState previousState = mAloysiusPlaybackStateTracker.getPlayerCurrentState();
        // MainStop is triggered whatever the state, but Exit is queued only if the tracker had
        // left Uninitialized.
        this.mAloysiusPlaybackStateTracker.trigger(AloysiusPlaybackStateTracker.ActionType.MainStop);
        if (previousState != AloysiusPlaybackStateTracker.PlaybackState.Uninitialized) {
            // Uses the five-argument overload with null playhead and livehead, so Exit records
            // never read a player position.
            mMediaEventQueue.add(
                    createMediaEvent(PlaybackMediaEvent.Action.Exit, PlaybackMediaEvent.ContentContext.Feature, timeSpan, null,
                            null));
            DLog.devf("PlaybackEvent : sending exit for Main");
        }
    }

    public void setClientId(@Nonnull final String clientId) {
        // Null is rejected; the id is included only in events created after this call.
        mClientId = Preconditions.checkNotNull(clientId, "clientId");
    }

    @Override
    public synchronized void terminate() {
        // Mirrors initialize(), unregistering from each non-null source.
        if (mEventBus != null) {
            mEventBus.unregisterEventBusHandler(this);
        }
        if (mEventTransport != null) {
            mEventTransport.unregisterEventBusHandler(this);
        }
        if (mAdEventTransport != null) {
            mAdEventTransport.unregisterEventBusHandler(this);
        }
    }

    /**
     * Stores the given consumptionId for future event.
     */
    public void updateConsumptionId(final String consumptionId) {
        // Passes the id straight to the provider; later events and ReadyToWatch checks use it.
        mConsumptionIdProvider.setConsumptionId(consumptionId);
    }
}
