package com.amazon.music.router;

import com.amazon.music.destination.core.Destination;

/**
 * Throw this exception, if there is no handlers available for the
 * {@link Destination}. User should register the handlers, before
 * navigation to the destination.
 *
 *
 */
public class UnknownDestinationException extends Exception {

    private final Destination mDestination;

    /**
     * Destination must be non-null, since its class name is read for the message.
     */
    public UnknownDestinationException(Destination destination) {
        super("Destination doesn't have registered handlers. Destination:" +
                destination.getClass().getSimpleName());
        this.mDestination = destination;
    }

    public Destination getDestination() {
        return mDestination;
    }
}
