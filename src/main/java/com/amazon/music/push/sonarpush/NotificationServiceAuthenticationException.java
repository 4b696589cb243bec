package com.amazon.music.push.sonarpush;

import com.amazon.CoralAndroidClient.Exception.ClientException;

/**
 * Client-side exception for authentication failures with the notification service.
 */
public class NotificationServiceAuthenticationException extends ClientException {

    /**
     * Create a new instance
     * @param message detailed message
     */
    public NotificationServiceAuthenticationException(final String message) {
        super(message);
    }
}
