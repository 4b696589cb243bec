package com.amazon.music.playback;

/**
 * Focus holder is static, so it is shared by all PlaybackFocusManager instances even though each
 * method locks only its own instance.
 */
public class PlaybackFocusManager {

    /**
     * Holds whichever callback last requested focus; it is never cleared, so the last holder keeps
     * focus until another one asks.
     */
    private static PlaybackFocusCallback currentCallback = null;

    public interface PlaybackFocusCallback {
        /**
         * Notifies the owner when the playback focus is gained.
         */
        void onPlaybackFocusGained();

        /**
         * Notifies the owner when the playback focus is lost.
         */
        void onPlaybackFocusLost();
    }

    /**
     * Requests playback focus.  If another callback already has focus, they will be notified.
     *
     * @param callback the callback to notify when playback focus is gained or lost.
     */
    public synchronized void requestPlaybackFocus(final PlaybackFocusCallback callback) {

        // A repeat request from the current holder only re-notifies gain and never sends it a
        // loss.
        if (currentCallback == callback) {
            callback.onPlaybackFocusGained();
            return;
        }

        if (currentCallback != null) {
            currentCallback.onPlaybackFocusLost();
        }

        // A null callback gets past the checks above and throws here.
        currentCallback = callback;
        currentCallback.onPlaybackFocusGained();
    }
}
