/*
 * Handles a seek during primary content. On entry it reads the primary player's absolute position
 * and the proxy's relative position, then asks the break selector for an unplayed break that lies
 * before the seek target, given the current position. It fires an AdBreakTrigger that carries the
 * target's manifest position, or a MonitorTrigger. The seek target stored on entry is read again
 * on exit: unless the state is left for an ad break, exit converts the target to a manifest
 * position and seeks the primary player there.
 */
package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.internal.AdBreakSelector;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.playback.state.StandardPlayerStateType;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.media.playback.state.trigger.SeekTrigger;
import com.amazon.avod.playback.smoothstream.ServerInsertedManifestTimelineManager;
import com.amazon.avod.util.CastUtils;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

/**
 * Seeking state for server inserted ads. If the seek lands past the start of an unplayed ad break
 * in another chapter, that ad break is triggered; otherwise the primary player is moved to the
 * manifest position of the seek target and monitoring resumes.
 */
public class ServerInsertedSeekState extends AdEnabledPlaybackState {

    /**
     * Set on each entry and read on exit, so exit depends on enter having run first.
     */
    private TimeSpan mSeekTarget;
    private final AdBreakSelector mBreakSelector;
    private final ServerInsertedManifestTimelineManager mServerInsertedManifestTimelineManager;

    public ServerInsertedSeekState(final AdPlaybackStateMachineContext context,
                                   final AdBreakSelector breakSelector,
                                   final ServerInsertedManifestTimelineManager serverInsertedManifestTimelineManager) {
        super(StandardPlayerStateType.SEEKING, context);
        mBreakSelector = breakSelector;
        mServerInsertedManifestTimelineManager = serverInsertedManifestTimelineManager;
    }


    /**
     * True when the target and the current position fall in different chapters of the manifest, or
     * when the target is zero. A seek to zero therefore always passes this check, even within the
     * current chapter.
     */
    private boolean shouldChapter(final TimeSpan primaryTimeContent,
                                  final TimeSpan currentAbsoluteTime) {
        return !mServerInsertedManifestTimelineManager.areInSameChapter(primaryTimeContent.getTotalNanoSeconds(),
                    currentAbsoluteTime.getTotalNanoSeconds()) ||
				primaryTimeContent.isZero();
    }

    @Override
    public void enter(final Trigger<PlayerTriggerType> trigger) {
        final SeekTrigger seekTrigger = CastUtils.castTo(trigger, SeekTrigger.class);
        // Any cast that yields null fails here with IllegalArgumentException before positions are
        // read.
        Preconditions.checkArgument(seekTrigger != null, "Only SeekTrigger triggers are handled.");
        final TimeSpan currentAbsoluteTime =TimeSpan.fromMilliseconds(
                getContext().getPrimaryPlayer().getCurrentPosition());
        final TimeSpan currentConvertedRelativePTSPosition =
				TimeSpan.fromMilliseconds(getContext().getVideoPlayerProxy().getCurrentPosition());
        mSeekTarget = seekTrigger.getSeekTarget();

        // Selection uses the relative seek target and the current relative position; the absolute
        // position is only logged.
        final AdBreak adBreak = mBreakSelector.selectPriorBreakIfUnPlayed(
                getContext().getPlan(), mSeekTarget, currentConvertedRelativePTSPosition);
		// Force the ad break when the seek target is at or past its start and not in the current chapter
		if(adBreak != null &&
                mSeekTarget.greaterThanEquals(adBreak.getRelativeStartTime()) &&
                shouldChapter(mSeekTarget, currentConvertedRelativePTSPosition)) {
            DLog.logf("ServerInsertedPlaybackSession: SeekState currentAbsolutePlayheadPosition: %s, ConvertedRelativePlayHeadPosition: %s, SeekTarget: %s",
                    currentAbsoluteTime,
                    currentConvertedRelativePTSPosition,
					mSeekTarget);
            DLog.logf(
					"Seeking past %s will get ad break %s - will force to ad state.", mSeekTarget,
                    adBreak.getStartTime());
            DLog.devf("adBreak triggered at Seeking state position = %d",
                    currentConvertedRelativePTSPosition.getTotalMilliseconds());
            // The manifest position of the target travels inside the AdBreakTrigger, because exit
            // skips its own seek when the state is left through BEGIN_AD_BREAK.
            final TimeSpan manifestPTS =
                    mServerInsertedManifestTimelineManager.getPlaybackAbsolutePositionFromRelativePositionForMain(
                            mSeekTarget.getTotalNanoSeconds());
			adBreak.setAdTriggeredTimeStamp(currentConvertedRelativePTSPosition);

			doTrigger(new AdBreakTrigger(adBreak, manifestPTS, currentConvertedRelativePTSPosition));
        } else {
            DLog.logf("ServerInsertedPlaybackSession: SISS.enter seekTo: %s", seekTrigger.getSeekTarget());
            // Per the machine's wiring, MONITOR_PRIMARY_CONTENT leads to the monitoring state, and
            // leaving here runs the exit seek.
            doTrigger(new MonitorTrigger(seekTrigger.getSeekTarget()));
        }
    }

    @Override
    public void exit(final Trigger<PlayerTriggerType> trigger) {
		// For every trigger except BEGIN_AD_BREAK, the relative target in nanoseconds is mapped to
		// the main stream's manifest position, and the primary player seeks to it in milliseconds.
		if(trigger.getType() != AdEnabledPlayerTriggerType.BEGIN_AD_BREAK) {
           final TimeSpan currentManifestPlaybackTime =
                    mServerInsertedManifestTimelineManager.getPlaybackAbsolutePositionFromRelativePositionForMain(
                            mSeekTarget.getTotalNanoSeconds());
            DLog.logf("ServerInsertedPlaybackSession: SISS.exit seekTo: %s => manifest position: %s", mSeekTarget,
                    currentManifestPlaybackTime);
            getContext().getPrimaryPlayer().seekTo(currentManifestPlaybackTime.getTotalMilliseconds());
        }
    }
}
