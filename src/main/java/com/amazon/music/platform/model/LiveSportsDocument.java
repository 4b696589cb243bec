/*
 * Abstract base for live-sports model types. It narrows the superclass's equality, hashing and
 * ordering to LiveSportsDocument instances and mixes a class-name hash into hashCode.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;

public abstract class LiveSportsDocument extends Document {
    private static final int classNameHashCode = internalHashCodeCompute(
        "com.amazon.music.platform.model.LiveSportsDocument");

    private static int internalHashCodeCompute(final Object... fields) {
        return Arrays.hashCode(fields);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated final Document rhs) {
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        // Null gives -1, and any Document outside this hierarchy gives 1 without reaching the
        // superclass.
        if (!(rhs instanceof LiveSportsDocument)) {
            return 1;
        }
        return super.compareTo(rhs);
    }

    @Override
    public boolean equals(final Object rhs) {
        // The instanceof test also rejects null.
        if (!(rhs instanceof LiveSportsDocument)) {
            return false;
        }
        return super.equals(rhs);
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(),
            classNameHashCode);
    }

}
