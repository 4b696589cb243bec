package com.amazon.mp3.voice;

import android.content.Context;
import android.os.Handler;

import com.amazon.alexa.voice.core.AudioPlayer;
import com.amazon.mp3.playback.PlayStateMutationReason;
import com.amazon.mp3.playback.activity.NowPlayingUtil;

/**
 * Keeps track of the current speech messages stream URL and closes NowPlaying once that
 * playback has ended.
 */
public class VoiceSpeechMessagesPlayerStreamManager {
    private final int CLOSE_NOW_PLAYING_DELAY = 500;
    private final Context mContext;
    private String mStreamURL;

    /**
     * Constructor
     * @param context A context.
     */
    public VoiceSpeechMessagesPlayerStreamManager(Context context) {
        mContext = context;
    }

    /**
     * Callback that closes NowPlaying after playback has ended.
     */
    private final AudioPlayer.SimpleCallback mSimpleCallback = new AudioPlayer.SimpleCallback() {
        @Override
        public void onPlaybackEnded() {
            // Close NowPlaying after a short delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NowPlayingUtil.clearAndFinishNowPlaying(mContext, PlayStateMutationReason.ALEXA_PLAYBACK_ENDED);
                    // Clearing the URL afterwards means a later playTrack for the same URL is no
                    // longer treated as a speech stream.
                    reset();
                }
            }, CLOSE_NOW_PLAYING_DELAY);
        }
    };

    /**
     * Method to get Callback class implemented through SimpleCallback class.
     */
    public AudioPlayer.SimpleCallback getSimpleCallback() {
        return mSimpleCallback;
    }

    /**
     * Method to get current stream URL.
     */
    public String getStreamURL() {
        return mStreamURL;
    }

    /**
     * reset internal state.
     */
    public void reset() {
        // A null URL is what VoiceTrackReceiver reads as "no speech stream in progress".
        mStreamURL = null;
    }

    /**
     * Method to set stream URL value.
     *
     * @param url stream url to be set.
     */
    public void setStreamURL(String url) {
        mStreamURL = url;
    }
}
