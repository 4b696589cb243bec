package com.amazon.alexa.voice.core.processor.superbowl;

import java.io.IOException;

/**
 * The voice service answered with an HTTP status the processor cannot handle.
 */
public class SuperbowlException extends IOException {
    private final int code;

    public SuperbowlException(String message, int code) {
        // The code is appended to the message, e.g. "Bad request (HTTP 400)".
        super(message + " (HTTP " + code + ")");
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
