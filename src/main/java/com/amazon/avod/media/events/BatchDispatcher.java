package com.amazon.avod.media.events;

/**
 * Told by the {@link MediaEventDispatcher} when it starts and each time it creates a new batch of media
 * events to send.
 */
public interface BatchDispatcher {
    /** Called once when the dispatcher starts. */
    void initialize();

    /** Called each time a new batch of events has been created. */
    void onNewBatchCreated();
}
