/*
 * Abstract playlist base whose identity methods ignore all state: equals accepts any
 * AbstractPlaylist, hashCode is a constant derived from the class name, and compareTo treats every
 * non-null target as equal.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

public abstract class AbstractPlaylist implements Comparable<AbstractPlaylist> {

    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.AbstractPlaylist");

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated AbstractPlaylist target) {
        // A null target is ordered after this playlist.
        if (target == null) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AbstractPlaylist)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode);
    }

}
