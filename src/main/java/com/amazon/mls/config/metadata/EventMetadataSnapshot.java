package com.amazon.mls.config.metadata;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The metadata of events as it stood at one moment; later changes do not reach it.
 */
public final class EventMetadataSnapshot {

    private final Map<String, String> metadata;

    public EventMetadataSnapshot(final Map<String, String> metadata) {
        // Copied before wrapping, because the unmodifiable view alone would still show the
        // caller's later changes. A null map throws NullPointerException.
        this.metadata = Collections.unmodifiableMap(new HashMap<>(metadata));
    }

    /**
     * @return the metadata keys and values; the map cannot be changed
     */
    public Map<String, String> getMetadata() {
        return metadata;
    }

    @Override
    public boolean equals(final Object other) {
        // Equality is by content, so two snapshots with the same values are equal.
        return other instanceof EventMetadataSnapshot
                && metadata.equals(((EventMetadataSnapshot) other).metadata);
    }

    @Override
    public int hashCode() {
        return metadata.hashCode();
    }
}
