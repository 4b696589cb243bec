package com.amazon.mls.config.metadata;

import java.util.Map;

/**
 * Holds the metadata added to every event. Until the app first sets it, there is no snapshot and
 * events wait (for a while) for one.
 */
public class EventMetadata {

    /**
     * volatile, so a snapshot set on one thread is seen by loggers on other threads. Each set
     * replaces the whole snapshot at once.
     */
    private volatile EventMetadataSnapshot metadataSnapshot;

    /**
     * Replaces the metadata; events logged from now on carry these values.
     */
    public void setMetadata(final Map<String, String> metadata) {
        // The snapshot copies the map, so later changes by the caller do not reach events.
        metadataSnapshot = new EventMetadataSnapshot(metadata);
    }

    /**
     * @return the current metadata, or null if it has not been set yet
     */
    public EventMetadataSnapshot getMetadataSnapshot() {
        return metadataSnapshot;
    }
}
