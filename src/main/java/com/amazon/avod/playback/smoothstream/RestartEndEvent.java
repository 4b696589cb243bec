package com.amazon.avod.playback.smoothstream;

/**
 * Tells the internalPlayer that it is safe to transition out of a particular restart
 */
public class RestartEndEvent {

    /**
     * Indicates whether or not the restart occurred and resulted in restarting successfully against
     * the new restarted stream
     */
    public final boolean mSucceeded;

    /**
     * @param succeeded Indicates whether or not the restart occurred and resulted in restarting
     *            successfully against the new restarted stream.
     */
    public RestartEndEvent(final boolean succeeded) {
        // Read by subscribers after EventAdapter has already told the owner of the outcome.
        mSucceeded = succeeded;
    }
}
