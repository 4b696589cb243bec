package com.amazon.music.authentication.mapr5;

import android.os.Bundle;

/**
 * This class wraps the response bundle from MAP in the case of an error
 */
public class MapEmptyValueException extends Exception {

    /**
     * Bundle of data from MAP
     */
    private final Bundle responseBundle;

    /**
     * The key name
     */
    private final String keyName;

    /**
     * Keeps the whole MAP response so callers can inspect what came back when the expected value
     * was missing.
     */
    public MapEmptyValueException(final Bundle response, final String keyMap) {
        this.responseBundle = response;
        this.keyName = keyMap;
    }

    public String getKeyName() {
        return keyName;
    }

    public Bundle getResponseBundle() {
        return responseBundle;
    }
}
