/*
 * Declares the callbacks for playback commands. Each callback gets the PlaybackController the
 * command came through, and some also get the command's arguments: a start time, a seek position,
 * a skip count or index, a speed rate, a repeat mode, shuffle and change reasons, or the device
 * choice that settles a concurrency conflict.
 */
package com.amazon.music.media.playback.impl;

import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.RepeatMode;

public interface IOnPlaybackCommandListener {
    public void onFastForward(PlaybackController controller);

    public void onNormalSpeed(PlaybackController controller);

    public void onPause(PlaybackController controller);

    public void onPlay(PlaybackController controller, long runAtMillis);

    /**
     * Gives the chosen device name, whether playback should stay local, and the local position in
     * one call.
     */
    public void onResolveMaxConcurrency(PlaybackController controller, String deviceName, boolean playLocally,
            long localPosition);

    public void onRestartMediaItem(PlaybackController controller);

    public void onRevertThumbsDown(PlaybackController controller);

    public void onRevertThumbsUp(PlaybackController controller);

    public void onRewind(PlaybackController controller);

    public void onSeek(PlaybackController controller, long operationStartTime, int seekPosition);

    public void onSetPlaybackSpeed(PlaybackController controller, double rate);

    public void onSetRepeatMode(PlaybackController controller, RepeatMode mode);

    public void onSetShuffled(PlaybackController controller, boolean value);

    public void onSkip(PlaybackController controller, int count, ChangeReason changeReason);

    public void onSkipToIndex(PlaybackController controller, int index);

    public void onStop(PlaybackController controller, ChangeReason changeReason);

    public void onThumbsDown(PlaybackController controller);

    public void onThumbsUp(PlaybackController controller);
}
