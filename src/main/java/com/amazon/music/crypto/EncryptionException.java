package com.amazon.music.crypto;

/**
 * Thrown when {@link Crypto} cannot encrypt a value.
 */
public class EncryptionException extends Exception {

    public EncryptionException(String message, Throwable cause) {
        super(message, cause);
    }
}
