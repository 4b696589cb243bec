/*
 * Base artwork type whose own value methods ignore content. Art's equals treats any two Art
 * instances as equal, its hashCode is one constant for all, and compareTo returns 0 for any
 * non-null Art.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;

/**
 * Base type for the artwork of an album.
 */
public abstract class Art implements Comparable<com.amazon.music.platform.model.Art> {

    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.Art");

    private static int internalHashCodeCompute(final Object... values) {
        return Arrays.hashCode(values);
    }

    @Deprecated
    public int compareTo(@Deprecated final com.amazon.music.platform.model.Art art) {
        // A null argument returns -1 rather than throwing.
        if(art == null) {
            return -1;
        }
        return 0;
    }

    public boolean equals(final Object object) {
        if(!(object instanceof com.amazon.music.platform.model.Art)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return com.amazon.music.platform.model.Art.internalHashCodeCompute(com.amazon.music.platform.model.Art.classNameHashCode);
    }
}
