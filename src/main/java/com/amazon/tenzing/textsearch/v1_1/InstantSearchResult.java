/*
 * Abstract base for search results whose only state is a block reference string, with value
 * semantics built on that reference. equals and hashCode look only at getBlockRef, so two results
 * with the same reference are equal and hash alike, and hashCode also mixes in a fixed constant
 * derived from the class name. compareTo orders by the reference with null first, and subclasses
 * call it last to break ties after comparing their own fields.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;

public abstract class InstantSearchResult implements Comparable<InstantSearchResult> {

    /**
     * Computed once as Arrays.hashCode of a one-element array holding the qualified class name,
     * giving a fixed salt for hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "com.amazon.tenzing.textsearch.v1_1.InstantSearchResult");
    private String blockRef;

    private static boolean internalEqualityCheck(Object first, Object second) {
        // Null-safe equality: two nulls are equal, and a null first value never equals a non-null
        // second.
        return (first == second) || ((first != null) && first.equals(second));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated InstantSearchResult other) {
        // A null argument sorts after this object, since -1 means this one is smaller.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        }
        String blockRef;
        String otherBlockRef;
        blockRef = getBlockRef();
        otherBlockRef = other.getBlockRef();
        // The identity check sends two nulls or the same string object straight to 0. A null
        // reference sorts before any non-null one, so null against "b1" gives -1.
        if (blockRef != otherBlockRef) {
            if (blockRef == null) {
                return -1;
            } else if (otherBlockRef == null) {
                return 1;
            } else if (blockRef instanceof Comparable) {
                int value;
                value = ((Comparable<String>) blockRef).compareTo(otherBlockRef);
                if (value != 0) {
                    return value;
                }
            } else if (!blockRef.equals(otherBlockRef)) {
                int value;
                value = blockRef.hashCode();
                int otherValue;
                otherValue = otherBlockRef.hashCode();
                if (value < otherValue) {
                    return -1;
                } else if (value > otherValue) {
                    return 1;
                }
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if ((other instanceof InstantSearchResult) == false) {
            return false;
        }
        InstantSearchResult that;
        that = ((InstantSearchResult) (other));
        return (internalEqualityCheck(getBlockRef(), that.getBlockRef()));
    }

    public String getBlockRef() {
        return blockRef;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, getBlockRef());
    }

    public void setBlockRef(String blockRef) {
        this.blockRef = blockRef;
    }
}
