/*
 * Enumerates the two metric entity kinds, each holding a string value identical to its constant's
 * name.
 */
package com.amazon.podcast.metrics.entities;

import androidx.annotation.NonNull;

public enum EntityTypes {

    PODCAST_SHOW("PODCAST_SHOW"),
    PODCAST_EPISODE("PODCAST_EPISODE");

    private final String value;

    EntityTypes(String entityType) {
        this.value = entityType;
    }

    @NonNull
    public String getValue() {
        return value;
    }
}
