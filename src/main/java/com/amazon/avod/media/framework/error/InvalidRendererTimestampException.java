package com.amazon.avod.media.framework.error;

/**
 * Thrown when the renderer reports a rendered timestamp that cannot be right (not positive, or impossibly large).
 */
public class InvalidRendererTimestampException extends Exception {
    /**
     * Fixed serial version; change it only if the serialized form of this exception changes.
     */
    private static final long serialVersionUID = 1L;

    public InvalidRendererTimestampException(final String message) {
        super(message);
    }
}
