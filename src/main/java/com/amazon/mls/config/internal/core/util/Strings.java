/*
 * Null-or-empty checks; a string of only spaces counts as non-empty, since only isEmpty is tested.
 */
package com.amazon.mls.config.internal.core.util;

/** String checks used by the event validators. */
public final class Strings {
    private Strings() {
    }

    public static boolean isNullOrEmpty(final String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotNullOrEmpty(final String value) {
        return !isNullOrEmpty(value);
    }
}
