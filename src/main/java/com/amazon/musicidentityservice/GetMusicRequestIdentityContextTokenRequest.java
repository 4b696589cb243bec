/*
 * Holds the single hints value sent when asking for a music request identity context token, and
 * gives the class value semantics. The setter is the only way to change the field, and equals,
 * hashCode and compareTo all read it through the getter, so the three agree on which field
 * matters.
 */
package com.amazon.musicidentityservice;

import com.amazon.musicidentityservice.shared.model.MusicRequestIdentityHints;

import java.util.Arrays;

public class GetMusicRequestIdentityContextTokenRequest implements Comparable<GetMusicRequestIdentityContextTokenRequest> {
    private MusicRequestIdentityHints musicRequestIdentityHints;

    /**
     * Treats two nulls as equal and a null and a non-null as unequal; otherwise it defers to
     * lhs.equals.
     */
    @SuppressWarnings("ConstantConditions")
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    @SuppressWarnings("SameParameterValue")
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated GetMusicRequestIdentityContextTokenRequest other) {
        // A null argument returns -1, so this instance sorts before it.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }

        {
            MusicRequestIdentityHints lhs = getMusicRequestIdentityHints();
            MusicRequestIdentityHints rhs = other.getMusicRequestIdentityHints();

            if (lhs != rhs) {
                // Missing hints sort first, so a request without hints comes before one that has
                // them.
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }

                // The unchecked cast only runs when the hints object really implements Comparable.
                if (lhs instanceof Comparable) {
                    int diff = ((Comparable<MusicRequestIdentityHints>) lhs).compareTo(rhs);
                    if (diff != 0) {
                        return diff;
                    }
                } else if (!lhs.equals(rhs)) {
                    int lhsHash = lhs.hashCode();
                    int rhsHash = rhs.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    } else if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GetMusicRequestIdentityContextTokenRequest)) {
            return false;
        }

        GetMusicRequestIdentityContextTokenRequest other = (GetMusicRequestIdentityContextTokenRequest) obj;
        return
            internalEqualityCheck(getMusicRequestIdentityHints(), other.getMusicRequestIdentityHints());
    }

    public MusicRequestIdentityHints getMusicRequestIdentityHints() {
        return musicRequestIdentityHints;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode folds the class-name constant and the hints hash. With null hints the
        // result is 31 * (31 + classNameHashCode), because a null element hashes to 0.
        return internalHashCodeCompute(
            classNameHashCode,
            getMusicRequestIdentityHints());
    }

    public void setMusicRequestIdentityHints(MusicRequestIdentityHints musicRequestIdentityHints) {
        this.musicRequestIdentityHints = musicRequestIdentityHints;
    }

    /**
     * Computed once at class initialization from a one-element array, so its value is 31 plus the
     * hash of the class name string.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicidentityservice.GetMusicRequestIdentityContextTokenRequest");
}
