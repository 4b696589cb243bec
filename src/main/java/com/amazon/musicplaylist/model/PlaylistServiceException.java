/*
 * Abstract unchecked base exception; getMessage just returns the message stored by
 * RuntimeException.
 */
package com.amazon.musicplaylist.model;

public abstract class PlaylistServiceException extends RuntimeException {

    @Override
    public String getMessage() {
        return super.getMessage();
    }

}
