/*
 * Forwards playback state from the ALEXA PlaybackController to a PlaybackEventProcessor. attach
 * registers two listeners and stores the processor; onAppRestart calls attach again with the
 * singleton's processor. The play-state listener reports idle followed by started once for each
 * new item that reaches RENDERING, remembering the last item in mStartedMediaItem. The event
 * listener maps numeric event codes to idle, paused, started or shuffle commands. When
 * isAlexaPlaying() is false, every event except 17 instead clears the voice queue and reports
 * idle.
 */
package com.amazon.mp3.voice;

import android.content.Context;

import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.util.Log;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.media.playback.OnPlaybackEventListener;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.voice.AppSwipeOutListener;
import com.amazon.music.voice.PlaybackEventProcessor;
import com.amazon.music.voice.VoiceManagerSingleton;

/**
 * Class that listens to Media Player Events coming from Now Playing.
 * We notify these events to Alexa.
 *
 */
public class VoicePlaybackEventReceiver implements AppSwipeOutListener {
    private static final String TAG = VoicePlaybackEventReceiver.class.getSimpleName();
    /**
     * Null until attach runs; both listeners check it before use.
     */
    private PlaybackEventProcessor mEventProcessor;
    /**
     * Compared by reference, so the same object is not reported twice, but a different object for
     * the same track is reported again.
     */
    private MediaItem mStartedMediaItem;
    /**
     * Listener for play state changes of the Alexa playback controller.
     */
    private OnPlayStateChangedListener mOnPlayStateChangedListener = () -> {
        // this event will be fired when the API will start to render media.
        PlaybackController playerController =
                PlaybackControllerProvider.getController(ControlSource.ALEXA);
        MediaItem item = playerController.getCurrentMediaItem();

        if (PlayStatus.RENDERING.equals(
                playerController.getPlayStatus()) &&
                NowPlayingUtil.isAlexaPlaying() &&
                mStartedMediaItem != item) {
            if (mEventProcessor != null) {
                // Report idle before reporting the newly started item
                mEventProcessor.onPlaybackIdle();
                mEventProcessor.onPlaybackStarted();
            }
            // Updated even when no processor is attached yet, so an item that started before
            // attach is not reported later.
            mStartedMediaItem = item;
        }
    };
    /**
     * Listener for the playback events of the Alexa playback controller.
     */
    private OnPlaybackEventListener mOnPlaybackEventListener = (playbackEvent, controlSource) -> {
        Log.debug(TAG, "Received playbackEvent: " + playbackEvent);
        // With no processor, or for event 17, the event is dropped before the playing check, so
        // the queue is not cleared either.
        if (mEventProcessor == null || playbackEvent == 17) {
            return;
        }

        if (!NowPlayingUtil.isAlexaPlaying()) {
            // Assumes the singleton is initialized, which holds when attach was called from
            // initializeVoiceManager or onAppRestart.
            VoiceManagerSingleton.getInstance().clearQueue();
            mEventProcessor.onPlaybackIdle();
            return;
        }
        // Event codes not listed here produce no call.
        switch (playbackEvent) {
            case 1:
            case 2:
            case 3:
            case 11:
            case 13:
                mEventProcessor.onPlaybackIdle();
                break;
            case 12:
            case 15:
                mEventProcessor.onPlaybackPaused();
                break;
            case 24:
                Log.debug(TAG, "Received playbackEvent:Shuffle:Enable");
                VoiceManagerSingleton.getInstance().issueShuffleCommand(true);
                break;
            case 25:
                Log.debug(TAG, "Received playbackEvent:Shuffle:Disable");
                VoiceManagerSingleton.getInstance().issueShuffleCommand(false);
                break;
            case 14:
            case 16:
            case 18:
                mEventProcessor.onPlaybackStarted();
                break;
        }
    };

    @Override
    public void onAppRestart(Context context) {
        // Re-registers both listeners, with the processor taken from the singleton.
        attach(VoiceManagerSingleton.getInstance().getPlaybackEventProcessor());
    }

    /**
     * Attaches the required listeners to Playback Receivers
     * @param eventProcessor processor notified of playback events
     */
    public void attach(PlaybackEventProcessor eventProcessor) {
        PlaybackController controller = PlaybackControllerProvider.getController(ControlSource.ALEXA);
        // Listeners are added on every attach call; the processor is stored afterwards, and the
        // listeners' null checks cover events that arrive in between.
        controller.addOnPlaybackEventListener(mOnPlaybackEventListener);
        controller.addOnPlayStateChangedListener(mOnPlayStateChangedListener);
        mEventProcessor = eventProcessor;
    }
}
