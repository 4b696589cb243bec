package com.amazon.avod.util;

import javax.annotation.Nullable;

/**
 * Checked downcasts that give null instead of throwing.
 */
public final class CastUtils {
    private CastUtils() {
    }

    /**
     * @return object as a {@code type}, or null when it is null or not of that type.
     */
    @Nullable
    public static <T> T castTo(@Nullable final Object object, final Class<T> type) {
        // isInstance is false for null, so null input gives null without throwing.
        return type.isInstance(object) ? type.cast(object) : null;
    }
}
