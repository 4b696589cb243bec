package com.amazon.mp3.playback.service;

public class PlaybackService {
    /**
     * Always reports that no service is created.
     */
    public static boolean isCreated() {
        return false;
    }

    /**
     * Returns the time of the last user interaction with the playback system (play, pause,
     * back, next, seek, etc)
     *
     * @return Always -1, as no user interaction is tracked
     */
    public static long getLastUserInteractionTime() {
        // The lock on the class object has no effect on the constant result.
        synchronized (PlaybackService.class) {
            return -1;
        }
    }
}
