/*
 * Implements AlexaPlaybackController by forwarding to the ALEXA controller from
 * PlaybackControllerProvider, which is looked up again on each call. Each method acts only while
 * NowPlayingUtil.isAlexaPlaying() is true and otherwise does nothing. stop is carried out as a
 * pause. resume plays only from USER_PAUSED. seek ignores positions of zero or less and resumes
 * user-paused playback after seeking.
 */
package com.amazon.mp3.voice;

import android.content.Context;

import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.util.Log;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.voice.AlexaPlaybackController;

public class VoicePlaybackController implements AlexaPlaybackController {
    private static final String TAG = VoicePlaybackController.class.getSimpleName();

    private final Context mContext;

    public VoicePlaybackController(final Context context) {
        mContext = context;
    }

    @Override
    public void pause() {
        if (NowPlayingUtil.isAlexaPlaying()) {
            PlaybackControllerProvider.getController(ControlSource.ALEXA).pause();
        }
    }

    @Override
    public void resume() {
        Log.debug(TAG, "Resume");
        // Only a USER_PAUSED state resumes; SYSTEM_PAUSED, for example, is left unchanged.
        if (NowPlayingUtil.isAlexaPlaying() && PlaybackControllerProvider
                .getController(ControlSource.ALEXA)
                .getPlayStatus()
                .equals(PlayStatus.USER_PAUSED)) {
            PlaybackControllerProvider.getController(ControlSource.ALEXA).play();
        }
    }

    @Override
    public void seek(final long seekPositionInMillis) {
        Log.debug(TAG, "seek position in millisec: " + seekPositionInMillis);
        // Example: seek(0) does nothing, while seek(5000) seeks with a second argument of 0 and
        // then plays if the status is USER_PAUSED.
        if (NowPlayingUtil.isAlexaPlaying() && seekPositionInMillis > 0) {
            PlaybackControllerProvider.getController(ControlSource.ALEXA).seek(seekPositionInMillis,
                    0);
            if (PlaybackControllerProvider.getController(ControlSource.ALEXA).getPlayStatus().equals(PlayStatus.USER_PAUSED))
            {
                PlaybackControllerProvider.getController(ControlSource.ALEXA).play();
            }
        }
    }

    @Override
    public void stop() {
        Log.debug(TAG, "Stop");
        if (NowPlayingUtil.isAlexaPlaying()) {
            // Stopping is done with pause() on the ALEXA controller.
            PlaybackControllerProvider.getController(ControlSource.ALEXA).pause();
        }
    }
}
