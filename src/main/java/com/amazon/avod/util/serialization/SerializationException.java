package com.amazon.avod.util.serialization;

/** Thrown when there is an exception during serialization/deserialization. */
@SuppressWarnings("serial")
public class SerializationException extends Exception {
    /**
     * Default constructor.
     */
    public SerializationException() {
        super();
    }
    
    /**
     * @param exception to wrap in a {@link SerializationException}.
     */
    public SerializationException(final Throwable exception) {
        // Wraps the cause without adding a message, so getMessage() gives the cause's toString().
        super(exception);
    }
}
