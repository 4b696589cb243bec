/*
 * Runs playback of the current ad clip while the state machine is in PLAYING_AD. On enter it
 * checks that the clip is prepared, and fires a ClipErrorTrigger if it is not. Otherwise it sends
 * start and mute events (except when entered by PLAY), registers volume and player listeners,
 * starts the player, reports a QoS info metric, applies zoom and volume scaling, and polls the
 * player position on a scheduled executor to post TimeDataChangeEvents. On exit it sends a skip
 * event for SKIP_CURRENT_AD_CLIP and tears down listeners and the executor, but only if enter once
 * ran to its end. The listeners look up the current clip from the shared context each time they
 * fire.
 */
package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.ads.api.AdSkipInfo;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.DataRate;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.ads.AdClip;
import com.amazon.avod.media.ads.AdError;
import com.amazon.avod.media.ads.internal.AdManagerBasedAdClip;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.framework.config.PlaybackZoomConfig;
import com.amazon.avod.media.framework.volume.VolumeChangeListener;
import com.amazon.avod.media.framework.volume.VolumeManager;
import com.amazon.avod.media.playback.VideoAttributes;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.monitoring.TimelineMonitor;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.media.playback.state.trigger.StandardPlayerTriggerType;
import com.amazon.avod.playback.PlaybackEventContext;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.PlaybackStateEventListener;
import com.amazon.avod.playback.PlaybackZoomLevel;
import com.amazon.avod.playback.event.playback.TimeDataChangeEvent;
import com.amazon.avod.playback.player.PlaybackConfig;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.amazon.avod.qos.metrics.MetricsBuilder;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.Nonnull;

/**
 * State for actively consuming content of an ad clip (i.e. playing an ad).
 */
public class PlayClipState extends AdEnabledPlaybackState {

    /**
     * Handed to the clip in enter so the clip can schedule its timeline events against it.
     */
    private final TimelineMonitor mTimelineMonitor;
    /**
     * Used both to register the volume listener and as the reference for the minimum volume that
     * defines mute and unmute.
     */
    private final VolumeManager mVolumeManager;
    /**
     * Told onStartingClip in enter and onEndingClip in exit, and also added to the player as a
     * listener so it sees the clip's playback events.
     */
    private final AdBreakBufferEventListener mBufferEventListener;
    private final AdsConfig mAdsConfig;
    private final PlaybackZoomLevel mPlaybackZoomLevel;
    private final PlaybackEventTransport mPlaybackEventTransport;
    /**
     * Delay between position polls; a value of zero or less turns the poller off in enter.
     */
    private final TimeSpan mStatusEventIntervalMillis;
    /**
     * When true, enter leaves the ad volume unscaled.
     */
    private final boolean mIsSdkPlayer;
    /**
     * Not final because exit shuts it down and enter swaps a shut-down executor for a new one, so
     * a later entry into this state still gets a working poller.
     */
    private ScheduledExecutorService mExecutor;

    /**
     * Boolean for enter method check, initialized as false by default.
     * If this is ever true, then it means that the enter method has been executed.
     */
    boolean mHasEnterExecuted;

    /**
     * Only crossings into or out of the minimum volume produce events. For example, with a minimum
     * of 0, a change from 0 to 5 sends unmute, 5 to 3 sends nothing, and 3 to 0 sends mute.
     */
    final VolumeChangeListener mVolumeChangeListener = new VolumeChangeListener() {
        /**
         * Handles volume changes.
         */
        @Override
        public void onVolumeChange(final int oldVolume, final int newVolume) {
            // The clip is read when the callback runs, not captured at registration, so events go
            // to whichever clip is current.
            final AdClip currentClip = getContext().getCurrentAdClip();
            if (currentClip == null) {
                /*
                 * currentClip can be null so we don't want to
                 * report metric if it is because it is meaningless
                 */
                return;
            }

            if ((oldVolume == mVolumeManager.getMinimumVolume()) && (newVolume != mVolumeManager.getMinimumVolume())) {
                currentClip.sendUnmuteEvent(getContext().getOfferType());
            }

            if ((oldVolume != mVolumeManager.getMinimumVolume()) && (newVolume == mVolumeManager.getMinimumVolume())) {
                currentClip.sendMuteEvent(getContext().getOfferType());
            }
        }
    };

    /**
     * Only pause and resume are forwarded to the clip as tracking events; start, seek and stop
     * callbacks do nothing here.
     */
    final PlaybackStateEventListener mStateEventListener = new PlaybackStateEventListener() {
        @Override
        public void onStart(final PlaybackEventContext con) {
        }

        @Override
        public void onPause(final PlaybackEventContext con) {
            final AdClip currentClip = getContext().getCurrentAdClip();
            if (currentClip == null) {
                /*
                 * currentClip can be null so we don't want to
                 * report metric if it is because it is meaningless
                 */
                return;
            }
            currentClip.sendPauseEvent(getContext().getOfferType());
        }

        @Override
        public void onResume(final PlaybackEventContext con) {
            final AdClip currentClip = getContext().getCurrentAdClip();
            if (currentClip == null) {
                /*
                 * currentClip can be null so we don't want to
                 * report metric if it is because it is meaningless
                 */
                return;
            }
            currentClip.sendResumeEvent(getContext().getOfferType());
        }

        @Override
        public void onSeekStart(final TimeSpan position, final PlaybackEventContext con) {
        }

        @Override
        public void onSeekEnd(final PlaybackEventContext con) {
        }

        @Override
        public void onStop(final PlaybackEventContext con) {
        }
    };

    /**
     * Constructs a {@link PlayClipState}.
     */
    public PlayClipState(@Nonnull final AdPlaybackStateMachineContext context,
                         @Nonnull final AdsConfig adsConfig,
                         @Nonnull final TimelineMonitor timelineMonitor,
                         @Nonnull final VolumeManager volumeManager,
                         @Nonnull final PlaybackEventTransport playbackEventTransport) {
        // Wires production defaults: a new buffer listener built from the AdsConfig singleton, the
        // configured zoom level, a fresh single-thread scheduled executor, the configured
        // status-event interval and whether the SDK player is in use.
        this(context,
                adsConfig,
                timelineMonitor,
                volumeManager,
                new AdBreakBufferEventListener(context, AdsConfig.getInstance(), context.getStateMachine()),
                PlaybackZoomConfig.getInstance().getPlaybackZoomLevel(),
                playbackEventTransport,
                Executors.newSingleThreadScheduledExecutor(),
                PlaybackConfig.INSTANCE.getPlaybackStatusEventIntervalMillis(),
                MediaSystemSharedDependencies.getInstance().isSDKPlayer());
    }

    /**
     * Takes every collaborator so they can be injected; each reference argument is null-checked
     * and throws NullPointerException with its name.
     */
    PlayClipState(@Nonnull final AdPlaybackStateMachineContext context,
                  @Nonnull final AdsConfig adsConfig,
                  @Nonnull final TimelineMonitor timelineMonitor,
                  @Nonnull final VolumeManager volumeManager,
                  @Nonnull final AdBreakBufferEventListener listener,
                  @Nonnull final PlaybackZoomLevel playbackZoomLevel,
                  @Nonnull final PlaybackEventTransport playbackEventTransport,
                  @Nonnull final ScheduledExecutorService executor,
                  @Nonnull final TimeSpan playbackEventStatusIntervalMillis,
                  final boolean isSdkPlayer) {
        super(AdEnabledPlayerStateType.PLAYING_AD, context);

         mTimelineMonitor = Preconditions.checkNotNull(timelineMonitor, "timelineMonitor");
         mVolumeManager = Preconditions.checkNotNull(volumeManager, "volumeManager");
         mBufferEventListener = Preconditions.checkNotNull(listener, "bufferEventListener");
         mAdsConfig = Preconditions.checkNotNull(adsConfig, "adsConfig");
         mPlaybackZoomLevel = Preconditions.checkNotNull(playbackZoomLevel, "playbackZoomLevel");
         mPlaybackEventTransport = Preconditions.checkNotNull(playbackEventTransport, "playbackEventTransport");
         mExecutor = Preconditions.checkNotNull(executor, "executor");
         mStatusEventIntervalMillis = Preconditions.checkNotNull(playbackEventStatusIntervalMillis, "playbackStatusEventIntervalMillis");
         mIsSdkPlayer = isSdkPlayer;
     }
     /**
      * Start scheduling a runnable to post TimeDatachangeEvents to the client.
      */
     private void scheduleTimeDataChangeEvent() {
         // Seeded with -1 so the first poll posts an event unless the player reports -1, e.g. a
         // clip at 0 ms posts at once.
         final AtomicLong previousPosition = new AtomicLong(-1L);

         // Runs on the executor thread and posts only when the position changed; polls returning
         // 0, 0, 250 ms post two events, for 0 and 250.
         final Runnable changeListenerRunnable = () -> {
             final long newPositionMillis = getContext().getCurrentAdClip().getPlayer().getCurrentPosition();

             if (newPositionMillis != previousPosition.get()) {
                 mPlaybackEventTransport.postEvent(new TimeDataChangeEvent(newPositionMillis));
                 previousPosition.set(newPositionMillis);
             }
         };

         // Zero initial delay means the first poll runs right away; each later poll starts the
         // interval after the previous one finished.
         mExecutor.scheduleWithFixedDelay(changeListenerRunnable, 0,
             mStatusEventIntervalMillis.getTotalMilliseconds(), TimeUnit.MILLISECONDS);
     }

    @Override
    public void enter(final Trigger<PlayerTriggerType> trigger) {
        final AdManagerBasedAdClip clip = getContext().getCurrentAdClip();
        // Throws NullPointerException if the context has no current clip.
        Preconditions.checkNotNull(clip);

        // Returning here leaves mHasEnterExecuted false, nothing registered and the player not
        // started, so exit skips its teardown.
        if (!clip.isPrepared()) {
            DLog.warnf("Skipping ad due to entering PlayClipState while clip is not yet prepared");
            doTrigger(new ClipErrorTrigger(clip,
                AdError.FILE_NOT_AVAILABLE,
                "Entered PlayClipState with the clip not prepared")
            );
            return;
        }

        // The start event goes out before timeline events are scheduled and before playback
        // starts. A PLAY trigger resumes the clip from the ad pause state, which already sent
        // these events and scheduled its timeline events.
        if (trigger.getType() != StandardPlayerTriggerType.PLAY) {
            clip.sendStartEvent(getContext().getOfferType(), getConsumptionId());
            clip.scheduleTimelineEvents(mTimelineMonitor);
            // A clip that starts at volume 0 reports mute up front, since the volume listener only
            // reports later changes.
            if (mVolumeManager.getCurrentVolume() == 0) {
                clip.sendMuteEvent(getContext().getOfferType());
            }
        }
        mVolumeManager.startListening(mVolumeChangeListener);
        mBufferEventListener.onStartingClip();

        final VideoPresentation presentation = clip.getPresentation();
        final VideoPlayer player = presentation.getPlayer();
        // Both listeners are added before start so pause, resume and buffer events raised while
        // starting are not missed.
        player.addListener(mStateEventListener);
        player.addListener(mBufferEventListener);

        player.start();

        // Runs after start, reading the current clip's resolution, bitrate and skip info.
        reportAdClipQualityToQos();

        // Without a playback experience controller, neither zoom nor volume scaling is applied.
        if (player.getPlaybackExperienceController() != null) {
            // Zoom is applied unless the config honors the scalable property and the clip is
            // marked not scalable. For example, isScalable null or honor off gives zoom; honor on
            // with scalable true gives zoom; honor on with scalable false gives none.
            if (clip.getSelectedMediaFile().isScalable() == null
                || !mAdsConfig.getHonorAdScalableProperty()
                || mAdsConfig.getHonorAdScalableProperty() && clip.getSelectedMediaFile().isScalable()) {
                player.getPlaybackExperienceController().setZoomLevel(mPlaybackZoomLevel);
            }
            // Volume scaling is skipped for the SDK player
            if (!mIsSdkPlayer) {
                player.getPlaybackExperienceController().scaleVolume(mAdsConfig.getAdVolumeScaleFactor());
            }
        }

        if (mStatusEventIntervalMillis.getTotalMilliseconds() > 0) {
            // exit shuts the executor down, and a shut-down executor rejects new tasks, so a
            // re-entry needs a new one.
            if (mExecutor.isShutdown()) {
                // Instantiating a new executor since it is shut down on exit.
                mExecutor = Executors.newSingleThreadScheduledExecutor();
            }
            scheduleTimeDataChangeEvent();
        }

        // Set only at the very end, so exit's teardown runs only after a full enter.
        mHasEnterExecuted = true;
    }

    @Override
    public void exit(final Trigger<PlayerTriggerType> trigger) {
        // The skip event goes out whether or not enter completed.
        if (trigger.getType() == AdEnabledPlayerTriggerType.SKIP_CURRENT_AD_CLIP) {
            getContext().getCurrentAdClip().sendSkipClipEvent(getContext().getOfferType());
        }

        /*
         * Only execute these steps if enter was ever executed.
         * Does not make sense to try to stop listening for volume, unregister the buffer
         * as well as shutting down the executor if none of these were even started beforehand.
         */
        if (mHasEnterExecuted) {
            mVolumeManager.stopListening();
            mBufferEventListener.onEndingClip();
            // Stops further position polls; the next enter creates a new executor.
            mExecutor.shutdown();
        }
    }

    /**
     * Exposed for tests; enter calls it once per entry after the player starts.
     */
    @VisibleForTesting
    void reportAdClipQualityToQos() {
        final AdManagerBasedAdClip currentAdClip = getContext().getCurrentAdClip();
        final VideoPresentation presentation = currentAdClip.getPresentation();
        final VideoAttributes attributes = presentation.getSpecification().getAttributes();
        final VideoResolution resolution = attributes.getResolution();
        final DataRate bitrate = attributes.getBitrate();
        final PlaybackEventReporter reporter = presentation.getReporter();
        final String mediaFile = currentAdClip.getSelectedMediaFile().toString();
        // Labels the ad type in the note as Draper or Non-Draper, based on the plan.
        final String errorMessagePrefix = getContext().getPlan().isDraper() ? "Draper" : "Non-Draper";
        final AdSkipInfo skipInfo = currentAdClip.getAdSkipInfo();
        // Skippable only when skip info exists and its minimum ad length is at most the clip
        // duration in ms; e.g. a minimum of 5000 with a 30000 ms clip gives true, and no skip info
        // gives false.
        final boolean isSkippable = skipInfo != null
                && skipInfo.getMinAdLength() <= currentAdClip.getDuration().getTotalMilliseconds();

        // Locale.US keeps the note's formatting fixed whatever the device locale.
        final String infoMessage = String.format(Locale.US, "Skippable: %b, AdType: %s, MediaFile: %s",
                isSkippable, errorMessagePrefix, mediaFile);

        DLog.logf(infoMessage);

        // The bitrate in bits per second is cast to int for the metric; the same note text is both
        // logged and attached.
        reporter.reportMetric(new MetricsBuilder()
                .eventType(QOSEventName.Information.toString())
                .eventSubtype("AdClipPlaybackInfo")
                .clientWidth(resolution.getWidth())
                .clientHeight(resolution.getHeight())
                .adBitrate((int) bitrate.getBitsPerSecond())
                .note(infoMessage));
    }
}
