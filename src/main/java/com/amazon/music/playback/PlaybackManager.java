/*
 * Drives play and stop through a stored MediaControllerCompat from a process-wide singleton.
 * handleClick stops the transport when playing or buffering and otherwise requests playback focus.
 * Gaining focus starts the current PlaybackInfo through playFromMediaId with a Bundle carrying the
 * item, the info and a notification class name, and losing focus stops. A callback on the
 * controller recomputes isLoadingState on each state change, and clicks are ignored while it is
 * set. terminate stops the transport, unregisters callbacks and clears the controller and activity
 * name.
 */
package com.amazon.music.playback;

import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.amazon.music.playback.errors.LogHelper;

import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.LoggerFactory;

public class PlaybackManager {

    private static PlaybackManager playbackManager;
    private static final LogHelper logger = new LogHelper(LoggerFactory.getLogger(PlaybackManager.class.getSimpleName()));
    /**
     * Every callback registered on the controller is recorded here so terminate can unregister it;
     * the set ignores a repeated add.
     */
    private final CopyOnWriteArraySet<MediaControllerCompat.Callback> playbackCallbacks = new CopyOnWriteArraySet<>();
    /**
     * The focus holder inside PlaybackFocusManager is a static field, so focus is shared across
     * all its instances, not just this one.
     */
    private final PlaybackFocusManager playbackFocusManager = new PlaybackFocusManager();
    private final PlaybackFocusManager.PlaybackFocusCallback playbackFocusCallback = new PlaybackFocusManager.PlaybackFocusCallback() {

        @Override
        public void onPlaybackFocusGained() {
            // Without playback info there is nothing to start, so gaining focus does nothing.
            if (playbackInfo == null) {
                return;
            }
            final PlayableItem playableItem = new PlayableItem(playbackInfo.getMediaItemId(),
                    playbackInfo.getMediaItemIdType(), playbackInfo.isLive());
            Bundle extra = new Bundle();
            extra.putSerializable("PLAYABLE_ITEM_BUNDLE_KEY", playableItem);
            extra.putSerializable("PLAYBACK_INFO_BUNDLE_KEY", playbackInfo);
            extra.putString("PLAYABLE_ITEM_NOTIFICATION_CLASS_KEY", nowPlayingActivityName);

            // The media id argument is a fixed literal; what to play travels in the extras under
            // the three keys above.
            mediaControllerCompat.getTransportControls().playFromMediaId("Unused", extra);
        }

        @Override
        public void onPlaybackFocusLost() {
            if (mediaControllerCompat != null && mediaControllerCompat.getTransportControls() != null) {
                mediaControllerCompat.getTransportControls().stop();
            }
        }
    };
    private MediaControllerCompat mediaControllerCompat;
    private String nowPlayingActivityName;
    private final MediaControllerCompat.Callback mediaControllerCompatCallback = new MediaControllerCompat.Callback() {

        @Override
        public void onPlaybackStateChanged(final PlaybackStateCompat state) {
            super.onPlaybackStateChanged(state);
            updateLoadingState();
        }
    };
    /**
     * Stays false until the first handleClick and is reset by terminate; isInPlayableState
     * requires it.
     */
    private boolean canInitiatePlayback = false;
    private boolean isLoadingState = false;
    private PlaybackInfo playbackInfo = null;
    /**
     * Starts at -1.0F. setDuckVolume sends a command only when the value changes, so 0.2F then
     * 0.2F again sends once, while attaching a controller always sends the current value.
     */
    private float duckVolume = -1.0F;

    private PlaybackManager() {
    }

    public static synchronized PlaybackManager getInstance() {
        if (playbackManager == null) {
            playbackManager = new PlaybackManager();
        }
        return playbackManager;
    }

    private boolean isPlaybackStateInitialized() {
        // Requires a non-null controller; callers check isInitialized first.
        return mediaControllerCompat.getPlaybackState() != null;
    }

    private void sendDuckVolume() {
        if (mediaControllerCompat != null) {
            Bundle bundle = new Bundle();
            bundle.putFloat("duckVolume", duckVolume);
            mediaControllerCompat.sendCommand("setDuckVolume", bundle, null);
        }
    }

    private void setMediaControllerCompat(final MediaControllerCompat mediaControllerCompat) {
        this.mediaControllerCompat = mediaControllerCompat;
        if (mediaControllerCompat != null) {
            mediaControllerCompat.registerCallback(mediaControllerCompatCallback);
            playbackCallbacks.add(mediaControllerCompatCallback);
        }
        sendDuckVolume();
    }

    private void setNowPlayingActivityName(final String activityPath) {
        nowPlayingActivityName = activityPath;
    }

    /**
     * PAUSED and BUFFERING count as loading, so clicks are ignored in those states. NONE, STOPPED,
     * PLAYING and ERROR clear the flag, and any other state leaves it unchanged.
     */
    private void updateLoadingState() {
        final int playbackState = getPlaybackState();
        switch (playbackState) {
            case PlaybackStateCompat.STATE_PAUSED:
            case PlaybackStateCompat.STATE_BUFFERING:
                isLoadingState = true;
                break;
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_PLAYING:
            case PlaybackStateCompat.STATE_ERROR:
                isLoadingState = false;
                break;
            default:
                break;
        }
        logger.debug("Playstate is: {}, IsLoadingState is: {}", getPlaybackState(), isLoadingState);
    }

    public PlaybackInfo getPlaybackInfo() {
        return playbackInfo;
    }

    public int getPlaybackState() {
        // Without a controller, or before the controller has a first state, STATE_ERROR is
        // reported.
        int playbackState = PlaybackStateCompat.STATE_ERROR;
        if (isInitialized() && isPlaybackStateInitialized()) {
            playbackState = mediaControllerCompat.getPlaybackState().getState();
        }
        return playbackState;
    }

    /**
     * Handle the playpause clicked.
     */
    public void handleClick() {
        // Last pause or play command is in process - do nothing
        if (isLoadingState) {
            return;
        }

        // Set before the playable check so the very first click can pass it.
        canInitiatePlayback = true;
        if (isInPlayableState()) {
            final int playbackState = mediaControllerCompat.getPlaybackState().getState();
            switch (playbackState) {
                case PlaybackStateCompat.STATE_PLAYING:
                case PlaybackStateCompat.STATE_BUFFERING:
                    mediaControllerCompat.getTransportControls().stop();
                    break;
                case PlaybackStateCompat.STATE_NONE:
                case PlaybackStateCompat.STATE_STOPPED:
                case PlaybackStateCompat.STATE_ERROR:
                    // Requesting focus calls onPlaybackFocusGained on this manager's callback,
                    // after telling any other holder it lost focus. If this callback already holds
                    // focus, gained fires again and calls playFromMediaId again.
                    playbackFocusManager.requestPlaybackFocus(playbackFocusCallback);
                    break;
                default:
                    break;
            }
        }
    }

    public boolean isInPlayableState() {
        return isInitialized() && canInitiatePlayback && isPlaybackStateInitialized();
    }

    public boolean isInitialized() {
        return mediaControllerCompat != null;
    }

    public void setDuckVolume(final float duckVolume) {
        if (this.duckVolume != duckVolume) {
            this.duckVolume = duckVolume;
            sendDuckVolume();
        }
    }

    public void terminate() {
        if (mediaControllerCompat != null) {
            if (mediaControllerCompat.getTransportControls() != null) {
                mediaControllerCompat.getTransportControls().stop();
            }
            for (MediaControllerCompat.Callback callback : playbackCallbacks) {
                mediaControllerCompat.unregisterCallback(callback);
            }
        }
        // After this, isInitialized and isInPlayableState are false until a new controller is set.
        // Setting null also makes the duck-volume send a no-op.
        canInitiatePlayback = false;
        setMediaControllerCompat(null);
        setNowPlayingActivityName(null);
    }

}
