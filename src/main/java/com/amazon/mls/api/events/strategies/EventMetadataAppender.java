package com.amazon.mls.api.events.strategies;

import com.amazon.mls.config.metadata.EventMetadataSnapshot;

/**
 * Adds the common metadata (ids, timestamp, app context) to an event before it is serialized.
 */
public interface EventMetadataAppender {

    /**
     * Takes a snapshot, so the values being added cannot change while they are added.
     */
    void appendMetadata(EventMetadataSnapshot eventMetadata);
}
