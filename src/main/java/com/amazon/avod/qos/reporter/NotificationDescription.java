package com.amazon.avod.qos.reporter;

import javax.annotation.Nullable;

/**
 * The description of a notification shown during playback, reported with the notification's interface event.
 */
public final class NotificationDescription {
    /**
     * Final and set once, so the description cannot change after it is reported.
     */
    private final String mText;

    public NotificationDescription(@Nullable final String text) {
        // Null is kept as given, because a notification may have no text.
        mText = text;
    }

    /**
     * @return the text the notification showed, or null when it had none
     */
    @Nullable
    public String getText() {
        return mText;
    }
}
