/*
 * Wraps a VideoPlayer so that start, pause and both seek methods are sent to the
 * AdEnabledPlaybackManager, while the proxy forwards other calls to the wrapped player. initialize
 * must run first, because the default constructor leaves every field unset. When SSAI is on and a
 * TimelineManager was supplied, the relative position and duration are taken from that manager
 * instead of the player.
 */
package com.amazon.avod.media.ads.internal;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.VideoPlayerProxy;
import com.amazon.avod.playback.TimelineManager;
import com.amazon.avod.playback.player.actions.SeekAction;
import com.google.common.base.Preconditions;

/**
 * A {@link VideoPlayerProxy} that routes playback control through the {@link AdEnabledPlaybackManager} and delegates
 * everything else to the {@link VideoPlayer}. With SSAI enabled, position and duration come from the {@link TimelineManager}.
 */
public class AdEnabledVideoPlayer extends VideoPlayerProxy {

    private VideoPlayer mPlayer;
    private AdEnabledPlaybackManager mAdEnabledPlaybackManager;
    private boolean mIsSSAIEnabled;
    private TimelineManager mTimelineManager;

    @Deprecated
    public AdEnabledVideoPlayer() {}

    @Deprecated
    public void initialize(final VideoPlayer videoPlayer,
                           final AdEnabledPlaybackManager adEnabledPlaybackManager,
                           final TimelineManager timelineManager) {
        // The player and manager must not be null, but the timeline manager may be. A null
        // timeline manager makes position and duration fall back to the player.
        mPlayer = Preconditions.checkNotNull(videoPlayer);
        mAdEnabledPlaybackManager = Preconditions.checkNotNull(adEnabledPlaybackManager);
        mTimelineManager = timelineManager;
        // The SSAI flag is read once here, so it stays fixed for the player's lifetime.
        mIsSSAIEnabled = AdsConfig.getInstance().isSSAIEnabled();
    }

    @Override
    protected VideoPlayer getDelegate() {
        Preconditions.checkState(mPlayer != null, "Initialize must be called before the delegate can be retrieved.");
        return mPlayer;
    }

    @Override
    public void start() {
        Preconditions.checkState(mPlayer != null, "Initialize must be called before start.");
        // Starting goes through the manager rather than the player, so the manager decides whether
        // ad or content plays.
        mAdEnabledPlaybackManager.play();
    }

    @Override
    public void pause() {
        Preconditions.checkState(mPlayer != null, "Initialize must be called before pause.");
        mAdEnabledPlaybackManager.pause();
    }

    @Override
    public long getCurrentAbsolutePosition() {
        // This skips the initialize check and reads the wrapped player's absolute position without
        // SSAI normalisation.
        return mPlayer.getCurrentAbsolutePosition();
    }

    @Override
    public long getCurrentPosition() {
        Preconditions.checkState(mPlayer != null, "Initialize must be called before getCurrentPosition.");
        // With SSAI the position is passed to the timeline manager in nanoseconds and normalised,
        // so the result excludes stitched ad time; without a timeline manager the player
        // position is used.
        if (mIsSSAIEnabled && mTimelineManager != null) {
            long positionInMillis = mPlayer.getCurrentPosition();
            // The player's milliseconds are converted to nanoseconds before normalising. For
            // example, 5000 ms is passed as 5,000,000,000 ns and the result is converted back to
            // milliseconds.
            return mTimelineManager.getNormalisedRelativePosition(TimeSpan.fromMilliseconds(positionInMillis).getTotalNanoSeconds()).getTotalMilliseconds();
        } else {
            return mPlayer.getCurrentPosition();
        }
    }

    @Override
    public long getDuration() {
        Preconditions.checkState(mPlayer != null, "Initialize must be called before getDuration.");
        if (mIsSSAIEnabled && mTimelineManager != null) {
            return mTimelineManager.getPlaybackDuration().getTotalMilliseconds();
        } else {
            return mPlayer.getDuration();
        }
    }

    @Override
    public void seekTo(final long positionInMillis) {
        Preconditions.checkState(mPlayer != null, "Initialize must be called before seekTo.");
        // Seeks are turned into a TimeSpan and given to the manager, which handles any ad breaks
        // around the target.
        mAdEnabledPlaybackManager.seekTo(TimeSpan.fromMilliseconds(positionInMillis));
    }

    @Override
    public void seekToManifestPosition(final long positionInMillis, final SeekAction.SeekCause seekCause) {
        // The seek cause is not forwarded, so this seek reaches the manager the same way as
        // seekTo.
        mAdEnabledPlaybackManager.seekTo(TimeSpan.fromMilliseconds(positionInMillis));
    }
}
