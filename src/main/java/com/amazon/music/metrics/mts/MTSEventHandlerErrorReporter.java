package com.amazon.music.metrics.mts;

/**
 * Interface to enable reporting of errors that occur as part of {@link MTSEventHandler}.
 * <p>
 * Implementations of this class should report these errors to the {@link #reportError(Exception)}
 * for them to be properly logged.
 * <p>
 * Implementations of this should not assume that #{@link #reportError(Exception)} will be called
 * on any specific thread.
 * 
 */
public interface MTSEventHandlerErrorReporter {

    /**
     * Method called when the handler encounters an error.
     * <p>
     * Implementations of this class should not assume that this method will be called on any
     * specific thread.
     * 
     * @param ex The exception that occurred
     */
    void reportError(Exception ex);

}
