package com.amazon.avod.playback.sye.listeners;

import com.amazon.avod.media.playback.internal.PlaybackListenerProxy;
import com.google.common.base.Preconditions;
import com.valvovik.sye.syeClient.generated.enums.PlaybackType;
import com.valvovik.sye.syeClient.playerListeners.ITimelineListener;
import com.valvovik.sye.syeClient.timeshift.ISyeTimelineInfo;

/**
 * A simple holder class for the SyE {@link ISyeTimelineInfo} that provides all the methods in {@link ISyeTimelineInfo}. It can also set seeking position
 * and will return the based on that statistic until a new playback timeline has been received. It also broadcast the SyE timeline data change to playback listener
 * proxy.
 */
public class SyeTimelineHolder implements ITimelineListener, ISyeTimelineInfo {
    // The received timeline, it will be null until the first onTimelineUpdate call has been made.
    private ISyeTimelineInfo mTimeline;

    /**
     * -1 means no seek position is pending; any other value, including 0, is returned as the
     * current position until the next timeline arrives.
     */
    private long mSeekingPosUtcMillis = -1;

    private final PlaybackListenerProxy mPlaybackListenerProxy;

    public SyeTimelineHolder(final PlaybackListenerProxy playbackListenerProxy) {
        mPlaybackListenerProxy = Preconditions.checkNotNull(playbackListenerProxy, "playbackListenerProxy");
    }

    @Override
    public long getCurrentPosUtcMillis() {
        // If we have seek position set we will return that until the next timeline has been received.
        if (mSeekingPosUtcMillis != -1) {
            return mSeekingPosUtcMillis;
        }
        // Before the first timeline update the holder reports position 0, live position 0, Live
        // playback type, a hidden timeline and zero thumbnail fill rate.
        return mTimeline == null ? 0 : mTimeline.getCurrentPosUtcMillis();
    }

    @Override
    public long getLivePosUtcMillis() {
        return mTimeline == null ? 0 : mTimeline.getLivePosUtcMillis();
    }

    @Override
    public PlaybackType getPlaybackType() {
        return mTimeline == null ? PlaybackType.Live : mTimeline.getPlaybackType();
    }

    @Override
    public boolean getShowTimeline() {
        return mTimeline == null ? false : mTimeline.getShowTimeline();
    }

    @Override
    public double getThumbnailFillrate() {
        return mTimeline == null ? 0 : mTimeline.getThumbnailFillrate();
    }

    @Override
    public void onTimelineUpdate(final ISyeTimelineInfo timelineInfo) {
        // Listeners are notified with the new timeline's position before the pending seek position
        // is cleared.
        mPlaybackListenerProxy.onTimeDataChange(timelineInfo.getCurrentPosUtcMillis());
        mTimeline = timelineInfo;
        // Reset the seek position to check when syeTimeline change.
        mSeekingPosUtcMillis = -1;
    }

    /*
     * Sets a temporary seeking position. It will be used until the next timeline
     * has been received. Will not publish it in {@link PlaybackListenerProxy}.
     */
    public void setSeekingPosUtcMillis(final long mSeekingPosUtcMillis) {
        // Passing -1 clears the pending seek position instead of setting one.
        this.mSeekingPosUtcMillis = mSeekingPosUtcMillis;
    }
}
