package com.amazon.music.media.playback;

import com.amazon.music.media.playback.impl.IOnPlaybackCommandListener;

/**
 * Listener for override playback command triggered by the user.
 *
 */
public abstract class OnPlaybackCommandListener implements IOnPlaybackCommandListener {

    /**
     * @see IOnPlaybackCommandListener#onFastForward(PlaybackController)
     */
    @Override
    public void onFastForward(PlaybackController playbackController) {
    }

    /**
     * @see IOnPlaybackCommandListener#onNormalSpeed(PlaybackController)
     */
    @Override
    public void onNormalSpeed(PlaybackController playbackController) {
    }

    /**
     * @see IOnPlaybackCommandListener#onPause(PlaybackController)
     */
    @Override
    public void onPause(PlaybackController playbackController) {
    }

    /**
     * @see IOnPlaybackCommandListener#onPlay(PlaybackController, long)
     */
    @Override
    public void onPlay(PlaybackController playbackController, long seekPosition) {
    }

    /**
     * @see IOnPlaybackCommandListener#onResolveMaxConcurrency(PlaybackController, String, boolean, long)
     */
    @Override
    public void onResolveMaxConcurrency(PlaybackController playbackController, String resolveType, boolean allowTranscode, long timeoutMillis) {
    }

    /**
     * @see IOnPlaybackCommandListener#onRestartMediaItem(PlaybackController)
     */
    @Override
    public void onRestartMediaItem(PlaybackController playbackController) {
    }

    /**
     * @see IOnPlaybackCommandListener#onRevertThumbsDown(PlaybackController)
     */
    @Override
    public void onRevertThumbsDown(PlaybackController playbackController) {
    }

    /**
     * @see IOnPlaybackCommandListener#onRevertThumbsUp(PlaybackController)
     */
    @Override
    public void onRevertThumbsUp(PlaybackController playbackController) {
    }

    /**
     * @see IOnPlaybackCommandListener#onRewind(PlaybackController)
     */
    @Override
    public void onRewind(PlaybackController playbackController) {
    }

    /**
     * @see IOnPlaybackCommandListener#onSeek(PlaybackController, long, int)
     */
    @Override
    public void onSeek(PlaybackController playbackController, long positionMillis, int seekSourceType) {
    }

    /**
     * @see IOnPlaybackCommandListener#onSetPlaybackSpeed(PlaybackController, double)
     */
    @Override
    public void onSetPlaybackSpeed(PlaybackController playbackController, double rate) {
    }

    /**
     * @see IOnPlaybackCommandListener#onSetRepeatMode(PlaybackController, RepeatMode)
     */
    @Override
    public void onSetRepeatMode(PlaybackController playbackController, RepeatMode repeatMode) {
    }

    /**
     * @see IOnPlaybackCommandListener#onSetShuffled(PlaybackController, boolean)
     */
    @Override
    public void onSetShuffled(PlaybackController playbackController, boolean shuffled) {
    }

    /**
     * @see IOnPlaybackCommandListener#onSkip(PlaybackController, int, ChangeReason)
     */
    @Override
    public void onSkip(PlaybackController playbackController, int offset, ChangeReason changeReason) {
    }

    /**
     * @see IOnPlaybackCommandListener#onSkipToIndex(PlaybackController, int)
     */
    @Override
    public void onSkipToIndex(PlaybackController playbackController, int index) {
    }

    /**
     * @see IOnPlaybackCommandListener#onStop(PlaybackController, ChangeReason)
     */
    @Override
    public void onStop(PlaybackController playbackController, ChangeReason reason) {
    }

    /**
     * @see IOnPlaybackCommandListener#onThumbsDown(PlaybackController)
     */
    @Override
    public void onThumbsDown(PlaybackController playbackController) {
    }

    /**
     * @see IOnPlaybackCommandListener#onThumbsUp(PlaybackController)
     */
    @Override
    public void onThumbsUp(PlaybackController playbackController) {
    }
}
