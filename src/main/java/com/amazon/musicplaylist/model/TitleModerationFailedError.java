/*
 * Marks a moderation failure for a playlist title as its own error type. Its equals, hashCode and
 * compareTo add a class check on top of the parent's logic.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

public class TitleModerationFailedError extends ModerationFailedError {
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final PlaylistServiceError other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        // Any other error type compared against this one returns 1, so this type sorts after it.
        if (!(other instanceof TitleModerationFailedError)) {
            return 1;
        }
        return super.compareTo(other);
    }

    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.TitleModerationFailedError");

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof TitleModerationFailedError == false) {
            return false;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Mixing the class seed in keeps the hash apart from a parent instance with the same
        // fields.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }
}
