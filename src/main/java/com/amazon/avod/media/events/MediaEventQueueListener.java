package com.amazon.avod.media.events;

/**
 * Notified of new events added to a MediaEventQueue.
 */
public interface MediaEventQueueListener
{
    /**
     * May be called on the thread that adds the event, so implementations hand work off to their
     * own executor.
     */
    void newEvent(MediaEventQueue.PersistentMediaEvent event);
}
