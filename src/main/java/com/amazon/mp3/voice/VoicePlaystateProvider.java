package com.amazon.mp3.voice;

import android.content.Context;

import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingCallback;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingListener;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingManager;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.voice.AlexaPlaystateProvider;
import com.amazon.music.voice.AppSwipeOutListener;

/**
 * Implementation for AlexaPlaystateProvider
 */
public class VoicePlaystateProvider implements AlexaPlaystateProvider, AppSwipeOutListener {
    /**
     * Last valid position, returned when the controller reports a negative position; cleared on
     * track change and when Alexa is not playing.
     */
    private long mLastPosition = 0L;
    private NowPlayingListener mNowPlayingListener = new NowPlayingCallback() {
        @Override
        public void onTrackChanged(int index, MusicTrack track) {
            mLastPosition = 0L;
        }
    };

    /**
     * Register Now Playing Listeners to get the current track change events from Now Playing
     * @api private
     */
    public void attach() {
        // Each call registers the same listener again with the now playing manager.
        NowPlayingManager.getInstance().registerListener(mNowPlayingListener);
    }

    /**
     * Returns the current Play status
     * @return Play Status
     * @api private
     */
    private PlayStatus getPlayStatus() {
        return getPlaybackController().getPlayStatus();
    }

    /**
     * Get the Alexa playback controller.
     * @return PlaybackController
     * @api private
     */
    private PlaybackController getPlaybackController() {
        return PlaybackControllerProvider.getController(ControlSource.ALEXA);
    }

    /**
     * Get the current position at which track is playing
     */
    @Override
    public long getCurrentPosition() {
        if (!NowPlayingUtil.isAlexaPlaying()) {
            mLastPosition  = 0L;
            return 0;
        }
        long currentPosition = getPlaybackController().getPositionMillis();
        // A negative position is replaced by the last valid one, so for example -1 after 42000
        // returns 42000.
        if (currentPosition < 0) {
            currentPosition = mLastPosition;
        }
        mLastPosition = currentPosition;
        return currentPosition;
    }

    /**
     *
     * @return Duration of the track
     */
    @Override
    public long getDuration () {
        if (!NowPlayingUtil.isAlexaPlaying()) {
            return 0;
        }
        return getPlaybackController().getDurationMillis();
    }

    /**
     * @return flag of Buffering, currently the status is always false
     */
    @Override
    public boolean isBuffering() {
        return false;
    }

    /**
     *
     * @return end of queue
     */
    @Override
    public boolean isEnded() {
        // Ended means Alexa owns playback but the controller can no longer play.
        return NowPlayingUtil.isAlexaPlaying()
                && !getPlaybackController().canPlay();
    }

    @Override
    public boolean isIdle() {
        // Idle when Alexa is not the player or the controller cannot play, so it can be true while
        // isEnded is false.
        return !NowPlayingUtil.isAlexaPlaying()
                || !getPlaybackController().canPlay();
    }

    /**
     *
     * @return true when player is paused
     */
    @Override
    public boolean isPaused() {
        // Only a user pause counts as paused; a system pause reports false.
        return NowPlayingUtil.isAlexaPlaying() && (getPlayStatus() == PlayStatus.USER_PAUSED);
    }

    /**
     *
     * @return true, when the player is playing or buffering
     */

    @Override
    public boolean isPlaying() {
        return NowPlayingUtil.isAlexaPlaying() && getPlayStatus().willPlay();
    }

    @Override
    public void onAppRestart(Context context) {
        attach();
    }
}
