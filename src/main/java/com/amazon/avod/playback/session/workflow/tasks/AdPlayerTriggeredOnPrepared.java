package com.amazon.avod.playback.session.workflow.tasks;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.internal.AdBreakSelector;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.EventBus;

/**
 * This class is used to determine if the ad would be preloaded, in that case we need to trigger on prepared on the video player
 * from here since its no longer moving to ad player on_prepared. When no ad is preloaded this class is a no-op
 * and the task is considered successful, allowing the workflow to move forward.
 */
public class AdPlayerTriggeredOnPrepared extends SimpleTask {
    /**
     * AdBreakSelector is created per task and holds no injected state, so the constructors cannot
     * swap it.
     */
    private final AdBreakSelector mBreakSelector = new AdBreakSelector();
    private final PlaybackSessionResources mPlaybackSessionResources;
    private final PlaybackSessionContext mPlaybackSessionContext;
    private final boolean mIsSSAIEnabled;

    /**
     * Constructs an instance of this class.
     *
     * @param eventBus The {@link EventBus} instance used by this task.
     * @param exceptionCallback The {@link ExceptionCallback} to which errors of this task are reported.
     * @param playbackSessionResources The {@link PlaybackSessionResources} instance to use to support the workflow.
     * @param playbackSessionContext The {@link PlaybackSessionContext} instance holding the session state for the
     *                               workflow.
     */
    public AdPlayerTriggeredOnPrepared(final EventBus eventBus, final ExceptionCallback exceptionCallback,
                                        final PlaybackSessionResources playbackSessionResources,
                                        final PlaybackSessionContext playbackSessionContext) {
        // SSAI state is read once at construction; a later change to AdsConfig does not affect an
        // already built task.
        this(eventBus, exceptionCallback, playbackSessionResources, playbackSessionContext, AdsConfig.getInstance().isSSAIEnabled());
    }

    /**
     * Lets callers pass the SSAI flag directly instead of reading the AdsConfig singleton.
     */
    public AdPlayerTriggeredOnPrepared(final EventBus eventBus, final ExceptionCallback exceptionCallback,
            final PlaybackSessionResources playbackSessionResources,
            final PlaybackSessionContext playbackSessionContext, final boolean isSSAIEnabled) {
        super(eventBus, exceptionCallback);
        this.mPlaybackSessionResources = Preconditions.checkNotNull(playbackSessionResources, "playbackSessionResources");
        this.mPlaybackSessionContext = Preconditions.checkNotNull(playbackSessionContext, "playbackSessionContext");
        this.mIsSSAIEnabled = isSSAIEnabled;
    }

    /**
     * True only when playback starts at zero and the ad plan's next break from zero starts exactly
     * at zero and has at least one clip; a break at zero with no clips counts as no preroll.
     */
    private boolean hasPreloadedPreroll() {

        // A missing video spec throws NullPointerException from this task rather than being
        // treated as "no preroll".
        final VideoSpecification videoSpec = Preconditions.checkNotNull(mPlaybackSessionContext.getVideoSpec(), "VideoSpec");
        final TimeSpan startTime = videoSpec.getStartTime();
        // The break is selected before the start time check, so the ad plan is consulted even when
        // the result is discarded below.
        final AdBreak preInitBreak = mBreakSelector.selectNextBreak(mPlaybackSessionContext.getAdPlan(), startTime);

        //Start time is not 0, so the preroll would not be triggered.
        if (!startTime.isZero()) {
            return false;
        }
        if (preInitBreak != null && preInitBreak.getStartTime().equals(TimeSpan.ZERO)) {
            return !preInitBreak.getClips().isEmpty();
        }
        return false;
    }

    @Override
    protected void execute() throws MediaException {
        // When this is false the task does nothing and still completes successfully, so the
        // workflow moves on.
        boolean hasPreroll = hasPreloadedPreroll();
        /*
         * If ad is preloaded, that means onPrepared this goes directly from Video player
         * instead of Main player. If we reach this task in absence of a preloaded ad,
         * it means this is an on demand playback and onPrepared will be called from main
         * player's onPreparedListener.
         */
        if (hasPreroll && !mIsSSAIEnabled) {
            // With SSAI enabled, onPrepared is left to another path even if a preroll is
            // preloaded, so it is never triggered twice.
            DLog.logf("AdPlayerTriggeredOnPrepared, pre-roll is present and ready - calling onPrepared");
            mPlaybackSessionResources.getVideoPlayerLifecyleEventHandler().onPrepared(mPlaybackSessionContext.getDataSource());
        }
    }
}
