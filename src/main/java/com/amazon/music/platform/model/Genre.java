/*
 * Abstract base for genres that adds a name to Document. The name takes part in equality, hashing
 * and ordering, each combined with Document's own result. The name is the first sort key, and
 * Document's compareTo breaks ties. Objects that are not genres sort before any genre.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;

@SuppressWarnings("all")
public abstract class Genre extends Document {

    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.Genre");

    private static boolean internalEqualityCheck(final Object lhs,
                                                 final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(final Object... fields) {
        return Arrays.hashCode(fields);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final Document rhs) {
        // A null argument gives -1, so this genre sorts before null.
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        if (!(rhs instanceof Genre)) {
            return 1;
        }

        final Genre rhsGenre = ((Genre) rhs);
        final String lhsName = getName();
        final String rhsName = rhsGenre.getName();

        // Identical references or two null names skip to Document's comparison. A null name sorts
        // first. Two names compare lexicographically, so "Jazz" precedes "jazz".
        if (lhsName != rhsName) {
            if (lhsName == null) {
                return -1;
            } else if (rhsName == null) {
                return 1;
            }

            if (lhsName instanceof Comparable) {
                final int result = ((Comparable) lhsName).compareTo(rhsName);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsName.equals(rhsName)) {
                final int lhsHashCode = lhsName.hashCode();
                final int rhsHashCode = rhsName.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        return super.compareTo(rhs);
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof Genre)) {
            return false;
        }

        final Genre rhs = ((Genre) obj);

        // Both the Document fields and the name must match. The instanceof check above also
        // rejects null.
        return super.equals(obj) &&
               internalEqualityCheck(getName(), rhs.getName());
    }

    private String name;

    /**
     * The genre name.
     */
    public String getName() {
        return this.name;
    }

    /**
     * The genre name.
     */
    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public int hashCode() {
        // Combines the Document hash, this class's name hash and the name in order, matching the
        // fields that equals checks.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getName());
    }
}
