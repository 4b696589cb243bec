package com.amazon.mls.config.internal.core.util;

import java.util.Arrays;

/** Null-safe equality and hashing for the event classes' equals and hashCode. */
public final class Objects {
    private Objects() {
    }

    public static boolean equals(final Object a, final Object b) {
        // Two nulls are equal; a null a is never equal to a non-null b.
        return a == b || (a != null && a.equals(b));
    }

    public static int hash(final Object... values) {
        // Arrays.hashCode counts a null as 0.
        return Arrays.hashCode(values);
    }
}
