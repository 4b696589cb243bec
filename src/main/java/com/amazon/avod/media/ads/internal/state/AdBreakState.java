package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.AdClip;
import com.amazon.avod.media.ads.internal.AdManagerBasedAdClip;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.playback.monitoring.TimelineMonitor;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusContentReporter;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusPlaybackReporter;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.playback.event.playback.AdPlaybackCompletedEvent;
import com.amazon.avod.playback.event.playback.AdPlaybackStoppedEvent;
import com.amazon.avod.util.CastUtils;
import com.amazon.avod.util.DLog;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.Locale;

/**
 * The base class for Ad Break states in the Ad Playback State Machine. It holds the common handling for exiting
 * the AD_BREAK state.
 */
public abstract class AdBreakState extends AdEnabledPlaybackState
{
    /**
     * Converts an {@link AdClip} into its AdId. This is used for metric reporting.
     */
    private static final Function<AdClip,String> mToAdIdIterable = new Function<AdClip, String>() {
        @Override
        public String apply(final AdClip adClipToConvert) {
            // A null clip in the break fails the whole metric string build rather than being
            // skipped.
            if (adClipToConvert == null) {
                throw new IllegalStateException("adClipId is NULL");
            } else {
                return adClipToConvert.getAdId();
            }

        }
    };

    protected final PlaybackEventTransport mPlaybackEventTransport;
    protected final AloysiusPlaybackReporter mAloysiusPlaybackReporter;
    protected final AloysiusContentReporter mAloysiusContentReporter;
    protected final AdsConfig mAdsConfig;
    protected final TimelineMonitor mTimelineMonitor;
    protected final boolean mShouldUnifyMediaEventReporters;

    AdBreakState(
        final AdPlaybackStateMachineContext context,
        final PlaybackEventTransport eventTransport,
        final AdsConfig adsConfig,
        final PlaybackMediaEventReporters playbackMediaEventReporters,
        final TimelineMonitor timelineMonitor,
        final boolean shouldUnifyMediaEventReporters)
    {
        super(AdEnabledPlayerStateType.AD_BREAK,
            context);
        mPlaybackEventTransport = Preconditions.checkNotNull(eventTransport, "playbackEventTransport");
        mAdsConfig = Preconditions.checkNotNull(adsConfig, "adsConfig");
        // Both reporters come from the same bundle; the check is repeated only because each line
        // reads it separately.
        mAloysiusPlaybackReporter = Preconditions.checkNotNull(playbackMediaEventReporters, "playbackMediaEventReporters").getPlaybackReporter();
        mAloysiusContentReporter = Preconditions.checkNotNull(playbackMediaEventReporters, "playbackMediaEventReporters").getContentReporter();
        mTimelineMonitor = Preconditions.checkNotNull(timelineMonitor, "timelineMonitor");
        mShouldUnifyMediaEventReporters = shouldUnifyMediaEventReporters;
    }


    /**
     * Create an String formatted with the AdBreak Information
     *
     * @param adBreak The {@link AdBreak} to construct the string for.
     * @return String - The formatted String of the AdBreak Information, or null if the break or its id is null
     *
     */
    String constructAdString(final AdBreak adBreak) {
        if (adBreak == null || adBreak.getId() == null) {
            return null;
        }

        final String adString = String.format(
            Locale.US,
            "AdBreakId: %s, AdBreakDurationInMS: %d, AdClipIds: %s",
            adBreak.getId(),
            adBreak.getDuration().getTotalMilliseconds(),
            Joiner.on("|").join(
                    Lists.transform(adBreak.getClips(), mToAdIdIterable))
        );
        DLog.logf("AdBreakInformation: %s", adString);

        return adString;
    }


    /**
     * Performs common exit actions on an AdEnabledPlayer leaving AD_BREAK state.
     *
     * @param triggerWhichCausedExit The transition trigger which triggered this state exit.
     */
    @Override
    public void exit(final Trigger<PlayerTriggerType> triggerWhichCausedExit)
    {
        // Only report the break end if there is a current AdBreak.
        if (getContext().getCurrentAdBreak() != null) {
            // The break end is sent before the clips are marked played and before the break is
            // cleared, so the string below still sees the break.
            getContext().getCurrentAdBreak().sendAdBreakEnd();
            for (final AdClip adClip : getContext().getCurrentAdBreak().getClips()) {
                // Always mark every clip of the break as played.
                final AdManagerBasedAdClip adManagerClip = CastUtils.castTo(adClip, AdManagerBasedAdClip.class);
                adManagerClip.setPlayed(true);
            }
            getContext().getPrimaryEventReporter().reportMetric("AdEvent", "AdBreakEnd",  null, constructAdString(getContext().getCurrentAdBreak()), null);
            // Cleared last, after the metric has been built from it; exiting again then skips this
            // block.
            getContext().setCurrentAdBreak(null);
        }

        mPlaybackEventTransport.postEvent(new AdPlaybackStoppedEvent());

        // When per-clip reporting is suppressed, a single completed event for the whole break is
        // posted and reported here instead.
        if (mAdsConfig.shouldSuppressAdClipStartStopReporting()) {
            AdPlaybackCompletedEvent adPlaybackCompletedEvent = new AdPlaybackCompletedEvent();
            mPlaybackEventTransport.postEvent(adPlaybackCompletedEvent);
            mAloysiusPlaybackReporter.handlePlaybackCompletedEvent(adPlaybackCompletedEvent);
        }

        // Allow the UX to control the video player again
        getContext().getPrimaryPlayer().getPlaybackExperienceController().setVideoPlayerInBackground(false);
        if (!mShouldUnifyMediaEventReporters) {
            getContext().getStateMachine().setCyclicReportingPaused(true);
        }
    }

}
