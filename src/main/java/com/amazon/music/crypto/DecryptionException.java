package com.amazon.music.crypto;

/**
 * Thrown when {@link Crypto} cannot decrypt a value: it was not written by a Crypto of the same
 * name and mode, or it was changed.
 */
public class DecryptionException extends Exception {

    public DecryptionException(String message) {
        super(message);
    }

    public DecryptionException(String message, Throwable cause) {
        super(message, cause);
    }
}
