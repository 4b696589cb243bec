/*
 * Adds no state to Hint. It overrides ordering, equality and hashing so that each also depends on
 * the runtime class and not only on Hint's inherited state.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

public class RecentActivityHint
    extends Hint
{
    private static final int classNameHashCode = RecentActivityHint.internalHashCodeCompute("com.amazon.layout.music.model.RecentActivityHint");

    private static int internalHashCodeCompute(Object... obj) {
        return Arrays.hashCode(obj);
    }

    @Deprecated
    public int compareTo(@Deprecated com.amazon.layout.music.model.Hint other) {
        if ((other == null)) {
            return -1;
        } else {
            if ((other == this)) {
                return 0;
            } else {
                // From this side, a Hint of any other class sorts before a RecentActivityHint. Two
                // RecentActivityHints are ordered entirely by Hint's compareTo.
                if (!(other instanceof com.amazon.layout.music.model.RecentActivityHint)) {
                    return 1;
                } else {
                    return super.compareTo(other);
                }
            }
        }
    }

    public boolean equals(Object other) {
        if (!(other instanceof RecentActivityHint)) {
            return false;
        }
        if (!(super.equals(other))) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        // Combines super.hashCode with the class-name hash, so the result depends on the class as
        // well as on Hint's state.
        return RecentActivityHint.internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }
}
