/*
 * Carries the title and text that the builder shows when the player reports an error.
 */
package com.amazon.music.playbacknotification;

public class PlaybackNotificationError {
    private String errorDescription;
    private String errorTitle;

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getErrorTitle() {
        return errorTitle;
    }
}
