/*
 * Builds a live-stream playback presentation around a Sye player, or returns null so the caller
 * can fall back to another player. newVideoPresentation first turns away specs that are not live,
 * third-party devices below Android N, specs without Sye URLs, and calls made when no activity is
 * tracked. Only then does it set up the Sye API. It then creates one player, one single-thread
 * scheduled executor, one event transport, one listener proxy and one domain vending machine, and
 * shares them among the retry handler, listeners, controller, video player and metrics objects.
 * The result is a SyeVideoPresentation whose lifecycle handler is pointed back at it.
 */
package com.amazon.avod.playback.sye;

import static com.google.common.base.Preconditions.checkNotNull;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.amazon.avod.content.urlvending.TimeShiftPolicy;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.media.diagnostics.DiagnosticsController;
import com.amazon.avod.media.diagnostics.internal.DisabledDiagnosticsController;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.UserWatchSessionIdManager;
import com.amazon.avod.media.playback.VideoOptions;
import com.amazon.avod.media.playback.VideoPlayerLifecyleEventHandler;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.VideoPresentationFactory;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.internal.PlaybackListenerProxy;
import com.amazon.avod.media.playback.reporting.EventReporterFactory;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.reporting.aloysius.SyeAloysiusReporters;
import com.amazon.avod.media.playback.support.MediaCodecDeviceCapabilityDetector;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.capability.DeviceIdentity;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.playback.smoothstream.diagnostics.DiagnosticsConfig;
import com.amazon.avod.playback.sye.diagnostics.SyeDiagnosticsController;
import com.amazon.avod.playback.sye.listeners.AudioTracksHolder;
import com.amazon.avod.playback.sye.listeners.NotificationHandler;
import com.amazon.avod.playback.sye.listeners.SubtitleTracksHolder;
import com.amazon.avod.playback.sye.listeners.SyeErrorRetryHandler;
import com.amazon.avod.playback.sye.listeners.SyeEventForwarder;
import com.amazon.avod.playback.sye.listeners.SyeTimelineHolder;
import com.amazon.avod.playback.sye.statistics.AloysiusMetricsListener;
import com.amazon.avod.playback.sye.statistics.MetricsListener;
import com.amazon.avod.playback.sye.statistics.MetricsNotifier;
import com.amazon.avod.playback.sye.trickplay.NoOpTrickplayManager;
import com.amazon.avod.playback.sye.trickplay.SyeTrickplayConfig;
import com.amazon.avod.playback.sye.trickplay.SyeTrickplayManager;
import com.amazon.avod.playback.sye.trickplay.TrickplayManager;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.util.CurrentActivityTracker;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.SyeConfig;
import com.google.common.base.Optional;
import com.valvovik.sye.syeClient.ISyePlayer;
import com.valvovik.sye.syeClient.SyeAPI;
import com.valvovik.sye.syeClient.SyeAPIConfig;
import com.valvovik.sye.syeClient.SyePlayerConfig;
import com.valvovik.sye.syeClient.SyeSystem;
import com.valvovik.sye.syeClient.closedCaptions.CCType;
import com.valvovik.sye.syeClient.playerListeners.IAudioTrackListener;
import com.valvovik.sye.syeClient.playerListeners.IEgressInfoListener;
import com.valvovik.sye.syeClient.playerListeners.IErrorListener;
import com.valvovik.sye.syeClient.playerListeners.IStateChangeListener;
import com.valvovik.sye.syeClient.playerListeners.IStatusListener;
import com.valvovik.sye.syeClient.playerListeners.ITeardownListener;
import com.valvovik.sye.syeClient.playerListeners.IVideoTrackListener;
import com.valvovik.sye.syeClient.video.ISyeVideoLimitations;
import com.valvovik.sye.syeClient.video.SyeVideoLimitations;

import java.io.File;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * A factory for the SYE backed playback.
 */
public class SyeVideoPresentationFactory implements VideoPresentationFactory {

    /**
     * Chosen per presentation from the initial domain's DVR duration: all four flags are off when
     * that duration is zero and all four are on otherwise.
     */
    private static final TimeShiftPolicy NO_TIME_SHIFT_POLICY = new TimeShiftPolicy(false, false, false, false);
    private static final TimeShiftPolicy SEEK_ENABLED_TIME_SHIFT_POLICY = new TimeShiftPolicy(true, true, true, true);

    private final SyeAloysiusReporters.Factory mAloysiusReporterFactory;
    private final Context mContext;

    private final CurrentActivityTracker mTracker;
    private final DiagnosticsConfig mDiagnosticsConfig;
    private final EventReporterFactory mQosReporterFactory;
    private final AdvertisingIdCollector mAdvertisingIdCollector;
    private final MediaSystemSharedContext mSharedContext;
    private final SyeAPIConfig mSyeAPIConfig;
    private final DeviceIdentity mDeviceIdentity;
    private final SyeTrickplayConfig mSyeTrickplayConfig;
    private final UserWatchSessionIdManager mUserWatchSessionIdManager;

    /**
     * Fills the remaining collaborators from process-wide getInstance singletons, the shared
     * device identity and a new SyeAPIConfig, then delegates to the full constructor.
     */
    public SyeVideoPresentationFactory(final SyeAloysiusReporters.Factory aloysiusReporterFactory,
                                       final Context context,
                                       final EventReporterFactory qosReporterFactory,
                                       final AdvertisingIdCollector advertisingIdCollector,
                                       final MediaSystemSharedContext sharedContext) {
        this(aloysiusReporterFactory, context, CurrentActivityTracker.getInstance(), DiagnosticsConfig.getInstance(),
                qosReporterFactory, advertisingIdCollector, sharedContext,  new SyeAPIConfig(),
                MediaSystemSharedDependencies.getInstance().getDeviceIdentity(), SyeTrickplayConfig.getInstance(),
                UserWatchSessionIdManager.getInstance());
    }

    /**
     * Takes every collaborator explicitly; each one goes through checkNotNull, so a null argument
     * fails here with a NullPointerException whose message names that argument.
     */
    SyeVideoPresentationFactory(final SyeAloysiusReporters.Factory aloysiusReporterFactory,
                                final Context context,
                                final CurrentActivityTracker tracker,
                                final DiagnosticsConfig diagnosticsConfig,
                                final EventReporterFactory qosReporterFactory,
                                final AdvertisingIdCollector advertisingIdCollector,
                                final MediaSystemSharedContext sharedContext,
                                final SyeAPIConfig syeAPIConfig,
                                final DeviceIdentity deviceIdentity,
                                final SyeTrickplayConfig syeTrickplayConfig,
                                final UserWatchSessionIdManager userWatchSessionIdManager) {
        mAloysiusReporterFactory = checkNotNull(aloysiusReporterFactory, "reporterFactory");
        mContext = checkNotNull(context, "context");
        mTracker = checkNotNull(tracker, "tracker");
        mDiagnosticsConfig = checkNotNull(diagnosticsConfig, "diagnosticsConfig");
        mQosReporterFactory = checkNotNull(qosReporterFactory, "qosReporterFactory");
        mAdvertisingIdCollector = checkNotNull(advertisingIdCollector, "advertisingIdCollector");
        mSharedContext = checkNotNull(sharedContext, "sharedContext");
        mSyeAPIConfig = checkNotNull(syeAPIConfig, "syeAPIConfig");
        mDeviceIdentity = checkNotNull(deviceIdentity, "deviceIdentity");
        mSyeTrickplayConfig = checkNotNull(syeTrickplayConfig, "syeTrickplayConfig");
        mUserWatchSessionIdManager = checkNotNull(userWatchSessionIdManager, "userWatchSessionIdManager");
    }

    /**
     * Returns null, with no Sye state touched, for every case this player cannot serve; otherwise
     * it wires a complete player graph, whose pieces share state, in the order shown. The download
     * file is not read.
     */
    @Override
    public VideoPresentation newVideoPresentation(final VideoSpecification videoSpec,
                                                  final File download,
                                                  final VideoOptions videoOptions) {

        // Only live streams are handled; a null result tells the caller to use a different player.
        if (!videoSpec.isLiveStream()) {
            return null;
        }

        // Waits on the device identity's initialization so that isThirdParty is not read too
        // early.
        mDeviceIdentity.waitOnInitialized();
        // Third-party devices need at least Android 7.0 (API 24); first-party devices have no SDK
        // floor here.
        if (mDeviceIdentity.isThirdParty() && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return null;
        }

        if (videoSpec.getSyeUrls().isEmpty()) {
            return null;
        }

        // The Sye player is created against an Activity, so without one there is nothing to attach
        // to.
        final Optional<Activity> currentActivity = mTracker.getCurrentActivity();
        if (!currentActivity.isPresent()) {
            DLog.warnf("No playback activity found! Cannot create sye player, fallback to normal player");
            return null;
        }

        // Reached only after every early return, so rejected specs never set up the Sye API; it
        // runs again on each successful call.
        SyeAPI.setup(mContext.getApplicationContext(), mSyeAPIConfig);

        final Activity activity = currentActivity.get();
        // This vending machine is passed to the retry handler, event forwarder, controller,
        // trickplay manager, video player and metrics listeners, so they all see the same current
        // domain.
        final SyeDomainVendingMachine domainVendingMachine = SyeDomainVendingMachine.Companion.fromSpec(videoSpec);
        final VideoPlayerLifecyleEventHandler lifecycleEventHandler = new VideoPlayerLifecyleEventHandler();

        // The QoS reporter is keyed by the watch session id for this title, which the manager
        // returns or creates.
        PlaybackEventReporter playbackEventReporter = mQosReporterFactory.newStandaloneEventReporter(
                mUserWatchSessionIdManager.getOrCreate(videoSpec.getTitleId()));

        // A single thread, shared by the retry handler, event forwarder and metrics notifier, and
        // handed to the presentation.
        final ScheduledThreadPoolExecutor executor = ScheduledExecutorBuilder.newBuilderFor(this, "SyeScheduledExecutor")
                .withFixedThreadPoolSize(1)
                .build();

        final PlaybackEventTransport playbackEventTransport = new PlaybackEventTransport();

        final SyePlayerConfig syePlayerConfig = new SyePlayerConfig();
        SyeConfig config = SyeConfig.getInstance();
        // A positive preferred delay overrides the server's value, for example 3000 gives a fixed
        // 3000 ms delay. Zero or a negative value leaves the server's delay in place.
        int presentationDelayMillis = config.getPreferredDelayMillis();
        if (presentationDelayMillis > 0) {
            syePlayerConfig.setPresentationDelayMillis(presentationDelayMillis);
            DLog.logf("Client enforces presentation delay to be %s millis", presentationDelayMillis);
        } else {
            DLog.logf("Use server presentation delay");
        }

        // The remaining player settings are copied from SyeConfig without any checks.
        syePlayerConfig.setContinuePlaybackInBackground(config.getContinuePlayInBackground());
        syePlayerConfig.setDynamicAudioLatencyCompensation(config.getDynamicAudioLatencyCompensation());
        syePlayerConfig.setSmoothFrameRendering(config.getSmoothFrameRendering());
        syePlayerConfig.setRenderLatencyCompensation(config.getRenderLatencyCompensation());
        syePlayerConfig.setPlayingStallThresholdMillis(config.getPlayingStallThresholdMillis());
        syePlayerConfig.setStallPlayingThresholdMillis(config.getStallPlayingThresholdMillis());

        // The initial domain is read once and used for the SyeSystem, the log line and the DVR
        // check that picks the time-shift policy.
        final SyeDomainHolder syeDomain = domainVendingMachine.currentSyeDomain();
        SyeSystem syeSystem = new SyeSystem(syeDomain.getSyeDomain(), syeDomain.getToken());
        DLog.logf("Initial SyeDomain %s, %s", syeDomain.getSyeDomain().getBaseUrl(), syeDomain.getSyeDomain().getName());

        final PlaybackListenerProxy playbackListenerProxy = new PlaybackListenerProxy();
        // The consumption id of the current domain serves as the identifier for the media
        // reporters and the audit ping tracker.
        final String url = domainVendingMachine.currentSyeDomain().getConsumptionId();

        final PlaybackMediaEventReporters mediaEventReporters = mAloysiusReporterFactory.create(
                playbackEventTransport, url);

        // Built before the player because createPlayer takes it as an argument; the player is
        // handed back to it once it exists.
        SyeErrorRetryHandler errorRetryHandler = new SyeErrorRetryHandler(
                executor,
                playbackListenerProxy,
                playbackEventTransport,
                domainVendingMachine,
                mediaEventReporters,
                config);

        final ISyePlayer syePlayer = SyeAPI.createPlayer(syeSystem, syePlayerConfig, activity, errorRetryHandler);
        syePlayer.setSelectedCCType(CCType.NTSCC);

        ISyeVideoLimitations videoLimitation = new SyeVideoLimitations();
        // A cap is applied only when the vended response, its maxBitrateBps and a positive value
        // are all present. For example, 0 or an absent value leaves the bitrate uncapped, while
        // 8000000 sets an 8000000 bps cap.
        if (videoSpec.getSyeResponse() != null && videoSpec.getSyeResponse().maxBitrateBps.isPresent()) {
            int bitrate = videoSpec.getSyeResponse().maxBitrateBps.get().intValue();
            if (bitrate > 0) {
                DLog.logf("Setting SyePlayer max bitrate to %d based on vended maxBitrateBps", bitrate);
                videoLimitation.setMaxBitrate(bitrate);
            }
        }

        // Unlike the bitrate, the height cap comes from configuration and is always applied.
        final int maxHFRDisplayHeight = config.getMaxHFRDisplayHeight();
        DLog.logf("Setting SyePlayer max height to %d based on configuration", maxHFRDisplayHeight);
        videoLimitation.setMaxHeight(maxHFRDisplayHeight);

        // The limitations go through the static SyeAPI, not through this player instance.
        SyeAPI.setVideoLimitations(videoLimitation);

        // This closes the loop begun at the retry handler's construction, so the handler can act
        // on the player.
        errorRetryHandler.setSyePlayer(syePlayer);

        // The audio and subtitle holders are registered as player listeners and also given to the
        // experience controller.
        final AudioTracksHolder audioTracks = new AudioTracksHolder();
        syePlayer.addListener(audioTracks);

        final SubtitleTracksHolder subtitleTracks = new SubtitleTracksHolder();
        syePlayer.addListener(subtitleTracks);

        // The timeline holder is shared with the event forwarder, the experience controller and
        // the video player.
        final SyeTimelineHolder timelineHolder = new SyeTimelineHolder(playbackListenerProxy);
        syePlayer.addListener(timelineHolder);

        final SyeEventForwarder syeEventForwarder = new SyeEventForwarder(
                syePlayer,
                playbackListenerProxy,
                playbackEventTransport,
                timelineHolder,
                domainVendingMachine,
                executor,
                config,
                mediaEventReporters,
                videoSpec);

        // Each cast selects a different addListener overload, registering the one forwarder for
        // seven listener kinds.
        syePlayer.addListener((IStateChangeListener) syeEventForwarder);
        syePlayer.addListener((IVideoTrackListener) syeEventForwarder);
        syePlayer.addListener((IAudioTrackListener) syeEventForwarder);
        syePlayer.addListener((ITeardownListener) syeEventForwarder);
        syePlayer.addListener((IErrorListener) syeEventForwarder);
        syePlayer.addListener((IEgressInfoListener) syeEventForwarder);
        syePlayer.addListener((IStatusListener) syeEventForwarder);

        final NotificationHandler notificationHandler =
                new NotificationHandler(playbackListenerProxy, videoSpec.getVCID());
        syePlayer.addListener(notificationHandler);

        // The process-wide QATriggerSyePlayer is given the forwarder, retry handler and
        // notification handler of the newest presentation.
        QATriggerSyePlayer.getInstance().prepare(syeEventForwarder, errorRetryHandler, notificationHandler);

        // The holder starts empty and receives the media reporters only after the video player is
        // built.
        final AloysiusReporterHolder reporterHolder = new AloysiusReporterHolder();
        // A no-op DRM framework is used, which matches the DrmScheme.NONE reported for the SYE
        // renderer below.
        final MediaCodecDeviceCapabilityDetector capabilityDetector =
                new MediaCodecDeviceCapabilityDetector(mSharedContext, new SyeNoOpDrmFramework());
        // For example, a DVR duration of 0 gives NO_TIME_SHIFT_POLICY, while any other value, even
        // a negative one, enables seeking.
        final TimeShiftPolicy timeShiftPolicy = syeDomain.getDvrDurationMillis() != 0 ?
                SEEK_ENABLED_TIME_SHIFT_POLICY : NO_TIME_SHIFT_POLICY;
        // The view holder is created empty and shared with the controller and the video player,
        // which read the views later.
        SyeViewHolder viewHolder = new SyeViewHolder();
        final SyePlaybackExperienceController experienceController = new SyePlaybackExperienceController(
                syePlayer,
                domainVendingMachine,
                reporterHolder,
                capabilityDetector,
                audioTracks,
                subtitleTracks,
                viewHolder,
                timelineHolder,
                timeShiftPolicy,
                config);

        // Started before the video player exists; it shares the reporter holder and the event
        // transport with the rest of the graph.
        final SyeAuditPingTracker auditPingTracker = new SyeAuditPingTracker(
                videoSpec.getAuditPingUrls(),
                url,
                reporterHolder,
                playbackEventTransport,
                mAdvertisingIdCollector);
        auditPingTracker.start();

        final TrickplayManager trickplayManager;
        // Falls back to a no-op manager when Sye trickplay is disabled, so the video player always
        // receives a manager.
        if (mSyeTrickplayConfig.isSyeTrickplayEnabled()) {
            trickplayManager = new SyeTrickplayManager(
                    activity, syePlayer, domainVendingMachine);
        } else {
            trickplayManager = new NoOpTrickplayManager();
        }

        final SyeVideoPlayer videoPlayer = new SyeVideoPlayer(
                playbackListenerProxy,
                activity,
                syePlayer,
                timelineHolder,
                viewHolder,
                experienceController,
                reporterHolder,
                domainVendingMachine,
                config,
                auditPingTracker,
                trickplayManager,
                timeShiftPolicy,
                syeEventForwarder);

        // The lifecycle handler listens to the player now but is linked to the presentation only
        // at the end.
        videoPlayer.addListener(lifecycleEventHandler);

        // The reporters must be in the holder before initialize below, because the controller and
        // the audit tracker read them from it.
        reporterHolder.setMediaEventReporters(mediaEventReporters);

        // Needs both the video player and the controller, so it can only run once both have been
        // built.
        mediaEventReporters.initialize(
                videoPlayer,
                experienceController,
                ContentType.isLive(videoSpec.getContentType()));

        mediaEventReporters.getAloysiusDeviceReporter().reportDeviceEventIfRendererChanged(RendererSchemeType.SYE, DrmScheme.NONE);

        // The notifier is a player listener that fans out to metrics listeners: the reporting
        // listener is always added, and the diagnostics controller only when the diagnostics view
        // is available.
        final MetricsNotifier metricsNotifier = new MetricsNotifier(syePlayer, executor, config);
        syePlayer.addListener(metricsNotifier);
        metricsNotifier.addListener(new AloysiusMetricsListener(playbackEventTransport, domainVendingMachine));

        final DiagnosticsController diagnosticsController;
        // When the view is unavailable, a disabled controller is used so the presentation always
        // receives a non-null controller.
        if (mDiagnosticsConfig.isDiagnosticsViewAvailable()) {
            diagnosticsController = new SyeDiagnosticsController(mContext, domainVendingMachine);
            metricsNotifier.addListener((MetricsListener) diagnosticsController);
        } else {
            diagnosticsController = new DisabledDiagnosticsController();
        }

        // The presentation receives the executor along with the player and reporters.
        final SyeVideoPresentation videoPresentation = new SyeVideoPresentation(
                videoSpec,
                videoOptions,
                videoPlayer,
                playbackEventReporter,
                lifecycleEventHandler,
                diagnosticsController,
                executor);
        // The handler was created before the presentation existed, so this back-reference has to
        // be set last.
        lifecycleEventHandler.setPresentation(videoPresentation);
        return videoPresentation;
    }
}
