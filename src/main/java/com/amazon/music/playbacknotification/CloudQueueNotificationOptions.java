/*
 * Holds four read-only flags that PlaybackNotificationBuilder checks to pick its CloudQueue
 * buttons; when none is true, it adds no button and sets no media style.
 */
package com.amazon.music.playbacknotification;

/** An object defining how a CloudQueue should be displayed in the notification */
public class CloudQueueNotificationOptions {
    private boolean mCanDisPlayPrevious;
    /**
     * Gates both thumb buttons, which the builder puts first and last around the others.
     */
    private boolean mCanDisPlayRating;
    private boolean mCanDisplayNext;
    private boolean mCanDisplayPlayPause;

    public boolean canDisPlayPrevious() {
        return mCanDisPlayPrevious;
    }

    public boolean canDisPlayRating() {
        return mCanDisPlayRating;
    }

    public boolean canDisplayNext() {
        return mCanDisplayNext;
    }

    public boolean canDisplayPlayPause() {
        return mCanDisplayPlayPause;
    }
}
