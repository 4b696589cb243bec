/*
 * Runs an ad break for server-inserted ads, whose clips sit inside the primary stream and are
 * timed on the primary player. Entry resets the break buffer context, schedules every clip's
 * timeline events on the primary player, and reports the break start. When the trigger carries a
 * seek target (chaptering), it also records the resume point, seeks to the break start and reports
 * the chaptering, then fires NEXT_AD_CLIP_SERVER_INSERTED. Exit ends the current break, marks its
 * clips played, clears it from the context and schedules a seek-over if none exists. For a
 * chaptered break it then seeks back to the recorded resume point. The chapter flag and resume
 * point carry state from enter to exit.
 */
package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.fsm.SimpleTrigger;
import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.AdClip;
import com.amazon.avod.media.ads.internal.AdManagerBasedAdClip;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.events.AloysiusConfig;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.monitoring.TimelineMonitor;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.event.PlaybackContentEvent;
import com.amazon.avod.playback.event.playback.AdChapteringEvent;
import com.amazon.avod.playback.player.actions.SeekAction;
import com.amazon.avod.playback.smoothstream.ServerInsertedManifestTimelineManager;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.amazon.avod.util.CastUtils;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * This is the dedicated AdBreak state for the AdPlaybackState Machines which handles
 * server side guided chaptering requests at the {@code enter()} of the break. This is a
 * subclass of {@code AdBreakState}.
 */
public class ServerInsertedAdBreakState extends AdBreakState {

    /**
     * Set in enter only when the trigger has a seek target, and read and cleared in exit, so an
     * exit from a break that was not chaptered never seeks.
     */
    private boolean mIsChapteredBreak;
    /**
     * Manifest position in milliseconds where the feature resumes after a chaptered break. It is
     * written in enter before the reporting that reads it, and used in exit only while the chapter
     * flag is set.
     */
    private long mPrimaryResumePointInMillisAfterChapter;

    private final ServerInsertedManifestTimelineManager mServerInsertedManifestTimelineManager;

    /**
     * Takes the ads config and the unify-reporters setting as arguments. The public constructor
     * fills them from global singletons.
     */
    ServerInsertedAdBreakState(final AdPlaybackStateMachineContext context,
            final PlaybackEventTransport playbackEventTransport,
            final AdsConfig adsConfig,
            final PlaybackMediaEventReporters playbackMediaEventReporters,
            final TimelineMonitor timelineMonitor,
            final boolean unifyMediaEventReporter,
            final ServerInsertedManifestTimelineManager serverInsertedManifestTimelineManager) {
        super(context, playbackEventTransport, adsConfig, playbackMediaEventReporters, timelineMonitor, unifyMediaEventReporter);
        mServerInsertedManifestTimelineManager = serverInsertedManifestTimelineManager;
    }

    /**
     * Constructor for {@code ServerInsertedAdBreakState}.
     *
     * @param context
     *            Instance of {@code AdPlaybackStateMachineContext}
     * @param playbackEventTransport
     *            Instance of {@code PlaybackEventTransport} used for
     *            sending playback events
     * @param playbackMediaEventReporters
     *            Instance of {@code PlaybackMediaEventReporters}
     * @param timelineMonitor
     *            Instance of {@code TimelineMonitor}
     * @param serverInsertedManifestTimelineManager
     *            Instance of {@code ServerInsertedManifestTimelineManager}
     */
    public ServerInsertedAdBreakState(final AdPlaybackStateMachineContext context,
                                      final PlaybackEventTransport playbackEventTransport,
                                      final PlaybackMediaEventReporters playbackMediaEventReporters,
                                      final TimelineMonitor timelineMonitor,
                                      final ServerInsertedManifestTimelineManager serverInsertedManifestTimelineManager) {
        // Reads AdsConfig and the Aloysius unify setting from their singletons at construction
        // time.
        this(context,
             playbackEventTransport,
             AdsConfig.getInstance(),
             playbackMediaEventReporters,
             timelineMonitor,
             AloysiusConfig.getInstance().shouldUnifyMediaEventReporters(),
             serverInsertedManifestTimelineManager);
    }

    /**
     * Constructs a string for an Aloysius ad chaptering event.
     *
     *
     * @param adBreakId Ad break id for the event, or {@code null}
     * @return the constructed chaptering string, or {@code null} if there is no ad break id
     */
    private String constructChapteringJsonString(final String adBreakId, final long adBreakStartTimeInMilliSeconds,
                                                 final long primaryResumePointInMilliSeconds, final long abnPositionInMilliSeconds) {
        // Stays null when there is no break id, and the null then goes to both reporters.
        String chapteringJsonString = null;
        if (adBreakId != null) {
            // Builds comma-separated key-value text, not JSON. For example, id "b1", start 60000,
            // target 90000 and position 45000 give "AdBreakId: b1, AdBreakStartInMillseconds:
            // 60000, SeekTargetInMilliseconds: 90000, SeekStartPositionInMilliseconds: 45000".
            // Locale.US keeps the digits ASCII on any device locale.
            chapteringJsonString = String.format(Locale.US,
                                                 "AdBreakId: %s, AdBreakStartInMillseconds: %d, "
                                                 + "SeekTargetInMilliseconds: %d, SeekStartPositionInMilliseconds: %d",
                                                 adBreakId, adBreakStartTimeInMilliSeconds, primaryResumePointInMilliSeconds,
                                                 abnPositionInMilliSeconds);

            DLog.logf("ChapteringInformation: %s", chapteringJsonString);
        }
        return chapteringJsonString;
    }

    private void enableChapter() {
        mIsChapteredBreak = true;
    }

    private boolean isChaptered() {
        return mIsChapteredBreak;
    }

    private void resetChapter() {
        mIsChapteredBreak = false;
    }

    private void sendAloysiusChapteringReporting(final String chapteringJsonString) {
        final AdChapteringEvent event = new AdChapteringEvent(chapteringJsonString);
        mPlaybackEventTransport.postEvent(event);
    }

    /**
     * Reads mPrimaryResumePointInMillisAfterChapter rather than taking it as an argument, so it
     * must run after enter stores that field. The same string goes to the Pmet metric and to the
     * Aloysius event.
     */
    private void sendChapteringReporting(final PlaybackEventReporter primaryEventReporter,
                                        final String adBreakId,
                                        final long adBreakStartTimeInMilliSeconds, final long abnStartPositionInMilliSeconds) {
        final String chapteringJsonString = constructChapteringJsonString(adBreakId,
                                                                         adBreakStartTimeInMilliSeconds,
                                                                         mPrimaryResumePointInMillisAfterChapter,
                                                                         abnStartPositionInMilliSeconds);
        // Reporter legacy style using Pmet
        primaryEventReporter.reportMetric("AdEvent", "AdChapteringOccurred", null, chapteringJsonString, null);
        // Aloysius reporting
        sendAloysiusChapteringReporting(chapteringJsonString);
    }


    @Override
    public void enter(final Trigger<PlayerTriggerType> trigger) {
        final AdBreakTrigger adBreakTrigger = CastUtils.castTo(trigger, AdBreakTrigger.class);
        final PlaybackEventReporter primaryEventReporter = getContext().getPrimaryEventReporter();
        final VideoPlayer primaryPlayer = getContext().getPrimaryPlayer();
        // The reporter and player are fetched before this check, but nothing acts on the trigger
        // until the check confirms the cast gave a non-null result.
        Preconditions.checkArgument(adBreakTrigger != null, "only AdBreakTrigger triggers are handled.");

        // Reset the ad break buffer context
        getContext().getAdBreakBufferContext().reset();

        // Ends up as the content type of the break's last clip. It stays null for a break with no
        // clips, and that null is what the Aloysius event then receives.
        String adType = null;
        for (final AdClip adClip : adBreakTrigger.getBreak().getClips()) {
            adClip.scheduleTimelineEventsWithPrimaryPlayer(mTimelineMonitor,
                                                           primaryPlayer,
                                                           primaryEventReporter,
                                                           getContext().getOfferType());
            adType = adClip.getContentType();
        }


        // Send Aloysius ad break content event
        mAloysiusContentReporter.handlePlaybackContentEvent(
                new PlaybackContentEvent(adBreakTrigger.getBreak().getId(),
                                         getContext().getPrimaryPlayer(),
                                         adType));

        // Exit reads the break back from the context and does its break-end work only when this is
        // set.
        getContext().setCurrentAdBreak(adBreakTrigger.getBreak());

        adBreakTrigger.getBreak().sendAdBreakStart();

        // Reporter legacy style using Pmet
        primaryEventReporter.reportMetric("AdEvent", "AdBreakBegin", null, constructAdString(adBreakTrigger.getBreak()), null);

        // Chaptering
        if (adBreakTrigger.getSeekTarget() != null) {
            // Obtain adbreak info
            final String adBreakId = adBreakTrigger.getBreak().getId();
            // The break start, the seek start position and the seek target are all converted to
            // milliseconds. Only the seek target is kept beyond this method.
            final long adBreakStartTimeInMilliSeconds = adBreakTrigger.getBreak().getStartTime().getTotalMilliseconds();
            final long abnStartPositionInMilliSeconds = adBreakTrigger.getSeekStartPosition().getTotalMilliseconds();

            // Primary content position to resume at when the break exits
            mPrimaryResumePointInMillisAfterChapter = adBreakTrigger.getSeekTarget().getTotalMilliseconds();

            // flag chaptering
            enableChapter();

            // Initiate chaptering by a player seek to the ad break start

            DLog.logf("ServerInsertedPlaybackSession: SIABS.entry seeking to absolutePosition: %s",
                      TimeSpan.fromMilliseconds(adBreakStartTimeInMilliSeconds));
            // Seeking to the break start makes the clips play from the beginning of the break. The
            // chaptering report goes out after the seek is issued.
            primaryPlayer.seekTo(adBreakStartTimeInMilliSeconds);

            // Send a chaptered ad break event
            sendChapteringReporting(primaryEventReporter, adBreakId,
                                    adBreakStartTimeInMilliSeconds, abnStartPositionInMilliSeconds);
        }

        // Start first adclip in break
        doTrigger(new SimpleTrigger<>(AdEnabledPlayerTriggerType.NEXT_AD_CLIP_SERVER_INSERTED));
    }

    @Override
    public void exit(final Trigger<PlayerTriggerType> trigger) {
        final AdBreak currentAdBreak = getContext().getCurrentAdBreak();

        // With no current break, for example when one was never set, exit skips the break-end work
        // but still honours the chapter flag below.
        if (currentAdBreak != null) {

            currentAdBreak.sendAdBreakEnd();
            // Every clip in the break is marked played, however far playback actually got.
            for (final AdClip adClip : currentAdBreak.getClips()) {
                final AdManagerBasedAdClip commAdClip = CastUtils.castTo(adClip, AdManagerBasedAdClip.class);
                commAdClip.setPlayed(true);
            }

            // Reporter legacy style using Pmet
            getContext().getPrimaryEventReporter().reportMetric("AdEvent", "AdBreakEnd", null, constructAdString(currentAdBreak), null);

            // The break is cleared before the seek-over is scheduled. The local reference keeps it
            // available for that call.
            getContext().setCurrentAdBreak(null);

            // The seek-over is anchored at the break's start time and scheduled only once per
            // break, so repeated exits do not stack duplicate events.
            if (!currentAdBreak.isAdBreakSeekOverScheduled()) {
                // Schedule the seek-over event if it has not been scheduled yet
                currentAdBreak.scheduleAdBreakSeekOver(currentAdBreak.getStartTime(), getContext().getPrimaryPlayer(),
                        mTimelineMonitor, getContext().getPrimaryEventReporter(), PlaybackPmetMetricReporter.getInstance());
            }
        }

        if (isChaptered()) {
            // The flag is cleared before seeking, so a later exit without a fresh chaptered entry
            // does not seek again.
            resetChapter();
            //This is a chaptered break resume primary content now.
            DLog.logf("ServerInsertedPlaybackSession: SIABS.exit seekTo: %s",
                      TimeSpan.fromMilliseconds(mPrimaryResumePointInMillisAfterChapter));
            // The return seek uses a manifest position with cause AD_CHAPTERING, while entry used
            // a plain seekTo.
            getContext().getPrimaryPlayer().seekToManifestPosition(mPrimaryResumePointInMillisAfterChapter,
                                                                   SeekAction.SeekCause.AD_CHAPTERING);
        }
    }
}
