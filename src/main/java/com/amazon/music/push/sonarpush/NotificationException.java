package com.amazon.music.push.sonarpush;

import com.amazon.CoralAndroidClient.Exception.ClientException;

/**
 * Client-side exception for notification failures, carrying only a message.
 */
public class NotificationException extends ClientException {

    /**
     * Create new instance
     * @param message the exception message
     */
    public NotificationException(final String message) {
        super(message);
    }
}
