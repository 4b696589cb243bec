/*
 * Holds a pair of strings, an id and a hint text, in mutable fields. equals and hashCode are
 * value-based over both strings. compareTo orders by id first and falls back to the hint text only
 * when the ids tie.
 */
package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;

@SuppressWarnings("unused")
public class Hint implements Comparable<Hint> {

    /**
     * One hash per class, taken from the name string through Arrays.hashCode, that is 31 plus the
     * string's hash, and fed into every instance hash.
     */
    private static final int classNameHashCode =
            internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.Hint");

    /**
     * Two nulls count as equal; otherwise the first value must be non-null and its equals must
     * accept the second.
     */
    private static boolean internalEqualityCheck(Object currentObject, Object thatObject) {
        return currentObject == thatObject || (currentObject != null && currentObject.equals(thatObject));
    }

    private static int internalHashCodeCompute (Object ... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final Hint other) {
        // A null argument yields -1, so this Hint ranks below null and nulls sort last.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        } else {
            final Hint that = (Hint) other;
            
            Object currentObject = this.getId();
            Object thatObject = that.getId();
            // An id shared by reference, or null on both sides, moves on to the hint; otherwise a
            // null id sorts first and two ids compare as Strings, e.g. "h1" before "h2".
            if (currentObject != thatObject) {
                if (currentObject == null) {
                    return -1;
                } else if (thatObject == null) {
                    return 1;
                } else if (currentObject instanceof Comparable<?>) {
                    int comparison = ((Comparable) currentObject).compareTo(thatObject);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else if (!currentObject.equals(thatObject)) {
                    // Fallback for values that are not Comparable; Strings always take the branch
                    // above, so for these fields it is not reached.
                    int comparison = Integer.compare(currentObject.hashCode(), thatObject.hashCode());
                    if (comparison < 0) {
                        return -1;
                    } else if (comparison > 0) {
                        return 1;
                    }
                }
            }
            // Compared only when the ids tie, using the same null-first and String ordering as for
            // the id.
            currentObject = this.getHint();
            thatObject = that.getHint();
            if (currentObject != thatObject) {
                if (currentObject == null) {
                    return -1;
                } else if (thatObject == null) {
                    return 1;
                } else if (currentObject instanceof Comparable<?>) {
                    int comparison = ((Comparable) currentObject).compareTo(thatObject);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else if (!currentObject.equals(thatObject)) {
                    int comparison = Integer.compare(currentObject.hashCode(), thatObject.hashCode());
                    if (comparison < 0) {
                        return -1;
                    } else if (comparison > 0) {
                        return 1;
                    }
                }
            }
            return 0;
        }
    }

    @Override
    public boolean equals(final Object other) {
        // A null or non-Hint argument gives false; both id and hint must match under null-tolerant
        // equality.
        if (other instanceof Hint) {
            final Hint that = (Hint) other;
            return internalEqualityCheck(this.getId(), that.getId())
                && internalEqualityCheck(this.getHint(), that.getHint());
        } else {
            return false;
        }
    }

    public String getHint() {
        return this.hint;
    }

    public String getId() {
        return this.id;
    }

    @Override
    public int hashCode() {
        // Two Hints with null id and hint both hash to 29791 + 961 * classNameHashCode, wrapped to
        // int. A set id adds 31 times its hash, and a set hint adds its hash.
        return internalHashCodeCompute(classNameHashCode, getId(), getHint());
    }

    /**
     * No validation; a null hint is stored as is and sorts first when ids tie.
     */
    public void setHint(final String hint) {
        this.hint = hint;
    }

    public void setId(final String id) {
        this.id = id;
    }

    private String hint;

    private String id;
}
