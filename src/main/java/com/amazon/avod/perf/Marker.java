package com.amazon.avod.perf;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * Represents an action that happened during a profiled method.
 * 
 * <p>Markers are used by any {@link Conditional}'s used in tracking various
 * metrics.</p>
 */
public class Marker {
    private final String mName;

    /**
     * Creates a new {@link Marker} with the given name.
     * 
     * @param name
     *            Name of the marker.
     */
    public Marker(@Nonnull final String name) {
        // Not checked for null; Conditional.is matches markers by identity, not by this name.
        mName = name;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "Marker[%s]", mName);
    }
}
