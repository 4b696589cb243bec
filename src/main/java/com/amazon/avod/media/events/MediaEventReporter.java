package com.amazon.avod.media.events;

/**
 * Turns the events of a playback into Aloysius media events. A reporter starts listening in
 * {@link #initialize} and stops in {@link #terminate}.
 */
public interface MediaEventReporter {
    /**
     * Pair each initialize with terminate, or the reporter keeps listening.
     */
    void initialize();

    void terminate();
}
