/*
 * Checked exception holding a detail message and, optionally, a wrapped cause for the caller.
 */
package com.amazon.mp3.lyrics.exception;

public class NetworkException extends Exception {

    public NetworkException(String detailMessage) {
        super(detailMessage);
    }

    public NetworkException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
