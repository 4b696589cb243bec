package com.amazon.avod.media.downloadservice;

import com.amazon.avod.media.framework.error.MediaException;

import java.io.InputStream;

/**
 * Stores the body of a finished download.
 */
public interface SaveCallback {
    /**
     * Reads and stores {@code lengthBytes} bytes of the response body from {@code stream}.
     *
     * @throws MediaException when the body cannot be stored.
     */
    void save(InputStream stream, int lengthBytes) throws MediaException;
}
