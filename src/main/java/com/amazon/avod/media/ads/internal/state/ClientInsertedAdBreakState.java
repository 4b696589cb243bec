package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.events.AloysiusConfig;
import com.amazon.avod.media.playback.monitoring.TimelineMonitor;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.playback.event.playback.AdPlaybackPlayingEvent;
import com.amazon.avod.playback.event.playback.AdPlaybackStartedEvent;
import com.amazon.avod.util.CastUtils;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * State that plays ads during an ad break for client-inserted ads stream.
 */
public class ClientInsertedAdBreakState extends AdBreakState {

    ClientInsertedAdBreakState(@Nonnull final AdPlaybackStateMachineContext context,
            @Nonnull final PlaybackEventTransport playbackEventTransport,
            @Nonnull final AdsConfig adsConfig,
            @Nonnull final PlaybackMediaEventReporters playbackMediaEventReportersSSAI,
            @Nonnull final TimelineMonitor timelineMonitor,
            final boolean shouldUnifyMediaEventReporters) {
        // Package-private constructor that takes config and reporter flag explicitly; the public
        // one reads them from singletons.
        super(context, playbackEventTransport, adsConfig, playbackMediaEventReportersSSAI, timelineMonitor, shouldUnifyMediaEventReporters);
    }

    /**
     * Initializes a new instance of this class.
     * @param context Context associated with this ad-enabled playback session
     * @param playbackEventTransport playback event transport
     * @param timelineMonitor the timeline monitor
     * @param playbackMediaEventReportersSSAI used to report media events
     */
    public ClientInsertedAdBreakState(@Nonnull final AdPlaybackStateMachineContext context,
            @Nonnull final PlaybackEventTransport playbackEventTransport,
            @Nonnull final PlaybackMediaEventReporters playbackMediaEventReportersSSAI,
            @Nonnull final TimelineMonitor timelineMonitor) {
        this(context, playbackEventTransport, AdsConfig.getInstance(), playbackMediaEventReportersSSAI,
                timelineMonitor, AloysiusConfig.getInstance().shouldUnifyMediaEventReporters());
    }

    @Override
    public void enter(@Nonnull final Trigger<PlayerTriggerType> trigger) {
        //Check if trigger is for AdBreak
        final AdBreakTrigger adBreakTrigger = CastUtils.castTo(trigger, AdBreakTrigger.class);
        // Any other trigger type throws IllegalArgumentException, because the break to play comes
        // only from an AdBreakTrigger.
        Preconditions.checkArgument(adBreakTrigger != null, "only AdBreakTrigger triggers are handled.");

        //When ad break is handled, reset the buffer context
        getContext().getAdBreakBufferContext().reset();
        // Moves the main video to the background before ads start, even when the break turns out
        // to be empty.
        getContext().getPrimaryPlayer().getPlaybackExperienceController().setVideoPlayerInBackground(true);

        if (!mShouldUnifyMediaEventReporters) {
            // When reporters are unified, cyclic reporting is left as it is; otherwise it is
            // resumed for the ad break.
            getContext().getStateMachine().setCyclicReportingPaused(false);
        }

        final AdBreak adBreak = adBreakTrigger.getBreak();

        // An empty break skips all start reporting and moves straight to NO_MORE_ADS.
        if (!adBreak.getClips().isEmpty()) {
            // Play ads in the ad break immediately.
            getContext().getPrimaryPlayer().pause();
            // Stored on the context before triggering PLAY_AD so the next state can read the
            // current break.
            getContext().setCurrentAdBreak(adBreak);

            //Report AdBreak start
            adBreak.sendAdBreakStart();
            getContext().getPrimaryEventReporter().reportMetric("AdEvent", "AdBreakBegin", null, constructAdString(adBreak), null);

            //Set up the FSM to proceed with playing ad clips.
            doTrigger(AdEnabledPlayerTriggers.PLAY_AD);

            final AdPlaybackStartedEvent event = new AdPlaybackStartedEvent();
            mPlaybackEventTransport.postEvent(event);
            // The same event goes both to the transport and straight to the Aloysius reporter.
            mAloysiusPlaybackReporter.handleAdPlaybackStartedEvent(event);

            // When per-clip start/stop reporting is suppressed, a single playing event is sent
            // here for the whole break instead.
            if (mAdsConfig.shouldSuppressAdClipStartStopReporting()) {
                final AdPlaybackPlayingEvent adPlaybackPlayingEvent = new AdPlaybackPlayingEvent();
                mPlaybackEventTransport.postEvent(adPlaybackPlayingEvent);
                mAloysiusPlaybackReporter.handlePlaybackPlayingEvent(adPlaybackPlayingEvent);
            }
        } else {
            doTrigger(AdEnabledPlayerTriggers.NO_MORE_ADS);
        }
    }
}
