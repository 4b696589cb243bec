package com.amazon.avod.media.events;

import com.amazon.avod.media.events.clientapi.EventConfig;
import com.amazon.avod.media.events.model.MediaEvent;

import java.util.List;
import java.util.Map;

/**
 * Just accepts events from the notifiers and parks them somewhere
 */
public interface MediaEventQueue
{
    /**
     * Writes a MediaEvent to the queue and notifies all MediaEventQueueListeners of the new event.
     * @param mediaEvent MediaEvent to write
     */
    void add(MediaEvent mediaEvent);

    /**
     * Returns the events already stored at startup so they can be dispatched before any new events
     * arrive.
     */
    List<PersistentMediaEvent> bootstrap();

    /**
     * Clears the local MediaEventQueue cache. Note that this doesn't clear data being actively processed for Aloysius dispatch.
     * Intended as a last ditch safety mechanism to deal with unexpected cases that might cause exhaustive disk usage by bloat
     *
     * @return
     *          The number of dropped MediaEvents
     */
    int clear();

    /**
     * Returns the currently associated app instance id for this queue instance.
     *
     * @return
     *          the appInstanceId recognized by the queue
     */
    String getAppInstanceId();

    /**
     * Reads up to pullCount events without removing them. The caller removes them by sequence id
     * once they are persisted.
     */
    List<PersistentMediaEvent> peek(long pullCount);

    void registerMediaEventQueueListener(MediaEventQueueListener listener);

    /**
     * Removes the events with the given sequence ids from the queue.
     * @param appInstanceId
     *                  The app instance id to which the removed events belong
     * @param sequenceIds
     *                  The sequence ids of the events to remove
     */
    void remove(String appInstanceId, List<Long> sequenceIds);

    /**
     * Sets the app instance id for the queue (so that it may determine which events belong and which to remove)
     *
     * @param appInstanceId
     *                  The app instance id
     */
    void setAppInstanceId(String appInstanceId);

    void setEventConfig(final Map<MediaEvent.MediaEventType, EventConfig> eventConfig);

    /**
     * The count excludes events with a null app instance id; sizeIncludingNullAppInstanceId counts
     * them too.
     */
    long size();
    long sizeIncludingNullAppInstanceId();

    interface PersistentMediaEvent {
        long getSequence();

        String getAppInstanceId();

        /**
         * The type of the event, used to look up its event config.
         */
        MediaEvent.MediaEventType getEventType();

        /**
         * The JSON representation of the payload to send.
         */
        String getPayload();
    }
}
