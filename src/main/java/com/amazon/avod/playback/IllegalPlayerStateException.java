package com.amazon.avod.playback;

/**
 * Thrown when the player is asked for something its current state cannot give (for example while its content
 * session is being built again).
 */
public class IllegalPlayerStateException extends IllegalStateException {
    /**
     * A fixed version for serialization, since Throwable is Serializable.
     */
    private static final long serialVersionUID = 1L;

    public IllegalPlayerStateException(final String message) {
        super(message);
    }
}
