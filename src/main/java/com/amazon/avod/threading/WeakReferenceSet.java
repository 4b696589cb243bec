package com.amazon.avod.threading;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Sets that hold their elements weakly: an element no one else references drops out of the set.
 */
public final class WeakReferenceSet {
    private WeakReferenceSet() {
    }

    /** @return a new, empty, thread-safe set holding its elements through weak references (compared by equals). */
    public static <T> Set<T> build() {
        // As with any synchronizedSet, iterating needs a lock on the returned set; elements may
        // also vanish between calls.
        return Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<T, Boolean>()));
    }
}
