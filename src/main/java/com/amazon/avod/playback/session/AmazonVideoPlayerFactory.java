/*
 * Builds the two player kinds for a PlaybackSession: newAmazonVideoPlayer for the DAG-based path
 * and the deprecated newSmoothStreamingVideoPlayer for the PLSM path. Both take the DRM system,
 * content URL policy manager, event transport, reporters, live window duration and health reporter
 * from the session's resources. Both create a new diagnostics controller over the session's data
 * collector, plus new listener proxy, timeline utilities and performance evaluators. They also add
 * config singletons and the device configuration from the shared context held here.
 */
package com.amazon.avod.playback.session;

import com.amazon.avod.media.diagnostics.DiagnosticsController;
import com.amazon.avod.media.events.AloysiusConfig;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.config.PlaybackZoomConfig;
import com.amazon.avod.media.framework.platform.power.PowerManagementLockFactory;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.internal.PlaybackListenerProxy;
import com.amazon.avod.media.service.AVODContentUrlPolicyManager;
import com.amazon.avod.playback.AutoEvalPlayerPerformanceEvaluator;
import com.amazon.avod.playback.HighFrameRatePlayerPerformanceEvaluator;
import com.amazon.avod.playback.config.DeviceRebootErrorConfig;
import com.amazon.avod.playback.config.PlayerRestartConfig;
import com.amazon.avod.playback.smoothstream.SmoothStreamingVideoPlayer;
import com.amazon.avod.playback.smoothstream.diagnostics.DiagnosticDataCollector;
import com.amazon.avod.playback.smoothstream.diagnostics.DiagnosticsControllerProvider;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.google.common.base.Preconditions;

/**
 * Creates AmazonVideoPlayer and SmoothStreamingVideoPlayer instances.
 */
public class AmazonVideoPlayerFactory {
	/**
	 * Creates a new DiagnosticsController for each player from the session's diagnostic data
	 * collector.
	 */
	private final DiagnosticsControllerProvider mDiagControllerFactory;
	/**
	 * Shared by every player this factory creates.
	 */
	private final PowerManagementLockFactory mLockFactory;
	/**
	 * Read on each player creation for the device configuration.
	 */
	private final MediaSystemSharedContext mSharedContext;
	
	/**
	 * Derives the diagnostics provider from the shared context's device configuration. A null
	 * sharedContext therefore throws NullPointerException here, before the Preconditions checks in
	 * the delegated constructor run.
	 */
	AmazonVideoPlayerFactory(final MediaSystemSharedContext sharedContext, final PowerManagementLockFactory lockFactory) {
		this(new DiagnosticsControllerProvider(sharedContext.getDeviceConfiguration()), lockFactory, sharedContext);
	}
	
	AmazonVideoPlayerFactory(
	        final DiagnosticsControllerProvider diagControllerFactory,
	        final PowerManagementLockFactory lockFactory,
	        final MediaSystemSharedContext sharedContext)
	{
	    mDiagControllerFactory = Preconditions.checkNotNull(diagControllerFactory, "diagnosticsControllerProvider");
		mLockFactory = Preconditions.checkNotNull(lockFactory, "powerManagementLockFactory");
		mSharedContext = Preconditions.checkNotNull(sharedContext, "sharedContext");
	}

	/**
	 * Only the session is null-checked; the specification is passed through unchecked to the
	 * player.
	 */
	public AmazonVideoPlayer newAmazonVideoPlayer(final PlaybackSession playbackSession, final VideoSpecification videoSpecification) {
		Preconditions.checkNotNull(playbackSession, "playbackSession");
		final PlaybackSessionResources resources = playbackSession.getResources();
		// When shouldUnifyMediaEventReporters is true, the player gets the full media event
		// reporters; otherwise it gets only the main set. Here the PlayerRestartConfig argument
		// comes before the device configuration, the reverse of the SmoothStreamingVideoPlayer
		// constructor below, so keep each order when editing.
		AmazonVideoPlayer amazonVideoPlayer = new AmazonVideoPlayer(videoSpecification,
				resources.getContentUrlPolicyManager(),
				resources.getDrmSystem(),
				resources.getPlaybackEventTransport(),
				new PlaybackListenerProxy(),
				mDiagControllerFactory.newController(resources.getDataCollector()),
				playbackSession,
				mLockFactory,
				resources.getEventReporter(),
				new TimelineUtils(),
				DeviceRebootErrorConfig.getInstance(),
				resources.getLiveWindowDuration(),
				PlaybackZoomConfig.getInstance(),
				PlayerRestartConfig.getInstance(),
				mSharedContext.getDeviceConfiguration(),
				AloysiusConfig.getInstance().shouldUnifyMediaEventReporters()
						? playbackSession.getResources().getMediaEventReporters()
						: playbackSession.getResources().getMediaEventReportersMain(),
				new HighFrameRatePlayerPerformanceEvaluator(
						resources.getPlaybackEventTransport()),
				new AutoEvalPlayerPerformanceEvaluator(
						resources.getPlaybackEventTransport()),
				PlaybackPmetMetricReporter.getInstance(),
				playbackSession.getResources().getPlayerHealthReporter());
		return amazonVideoPlayer;
	}
	
	/**
	 * Mirrors newAmazonVideoPlayer for the PLSM path, with the same resources, but builds a
	 * SmoothStreamingVideoPlayer with that package's own TimelineUtils.
	 */
	@Deprecated
	public SmoothStreamingVideoPlayer newSmoothStreamingVideoPlayer(final PlaybackSession playbackSession, final VideoSpecification videoSpecification) {
		Preconditions.checkNotNull(playbackSession, "playbackSession");
		PlaybackListenerProxy playbackListenerProxy = new PlaybackListenerProxy();
		// Fully qualified because the unqualified TimelineUtils used in newAmazonVideoPlayer
		// resolves to this package's class.
		com.amazon.avod.playback.smoothstream.TimelineUtils timelineUtils = new com.amazon.avod.playback.smoothstream.TimelineUtils();
		final PlaybackSessionResources resources = playbackSession.getResources();
		DiagnosticDataCollector diagnosticDataCollector = resources.getDataCollector();
		// Creates a new controller for each player, so players never share diagnostics state.
		DiagnosticsController smoothStreamingDiagnosticsController = mDiagControllerFactory.newController(diagnosticDataCollector);
		AVODContentUrlPolicyManager contentUrlPolicyManager = resources.getContentUrlPolicyManager();

		// The device configuration comes before PlayerRestartConfig here, the reverse of the
		// AmazonVideoPlayer constructor.
		final SmoothStreamingVideoPlayer smoothStreamingVideoPlayer = new SmoothStreamingVideoPlayer(
				videoSpecification,
				contentUrlPolicyManager,
				resources.getDrmSystem(),
				resources.getPlaybackEventTransport(),
				playbackListenerProxy,
				smoothStreamingDiagnosticsController,
				playbackSession,
				mLockFactory,
				resources.getEventReporter(),
				timelineUtils,
				DeviceRebootErrorConfig.getInstance(),
				resources.getLiveWindowDuration(),
				PlaybackZoomConfig.getInstance(),
				mSharedContext.getDeviceConfiguration(),
				PlayerRestartConfig.getInstance(),
				AloysiusConfig.getInstance().shouldUnifyMediaEventReporters()
						? playbackSession.getResources().getMediaEventReporters()
						: playbackSession.getResources().getMediaEventReportersMain(),
				new HighFrameRatePlayerPerformanceEvaluator(
						resources.getPlaybackEventTransport()),
				new AutoEvalPlayerPerformanceEvaluator(
						resources.getPlaybackEventTransport()),
				PlaybackPmetMetricReporter.getInstance(),
				playbackSession.getResources().getPlayerHealthReporter());
		return smoothStreamingVideoPlayer;
	}

}
