/*
 * Checked wrapper that carries the underlying failure as its cause.
 */
package com.amazon.mp3.playlist.service;

public class PlaylistException extends Exception {

    public PlaylistException(Throwable cause)
    {
        super(cause);
    }
}
