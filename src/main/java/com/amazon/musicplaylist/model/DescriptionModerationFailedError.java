/*
 * Marks a moderation failure as one about a description; ordering and equality first require an
 * instance of this class, then defer to ModerationFailedError.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

public class DescriptionModerationFailedError extends ModerationFailedError {

    private static final int classNameHashCode = internalHashCodeCompute(DescriptionModerationFailedError.class.getName());

    private static int internalHashCodeCompute(final Object... objectsForHashing) {
        return Arrays.hashCode(objectsForHashing);
    }

    @Override()
    @Deprecated()
    public int compareTo(@Deprecated() final PlaylistServiceError that) {
        // Null is ordered after this error.
        if(null == that)
            return -1;
        if(this == that)
            return 0;
        if(!(that instanceof DescriptionModerationFailedError))
            return +1;
        return super.compareTo(that);
    }

    @Override()
    public boolean equals(final Object that) {
        // An instance of the parent moderation class alone never equals this one.
        if(!(that instanceof DescriptionModerationFailedError))
            return false;
        return super.equals(that);
    }

    @Override()
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

}
