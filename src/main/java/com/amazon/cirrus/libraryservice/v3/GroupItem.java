/*
 * Item subtype that adds a nullable track count to the inherited metadata map. Ordering looks at
 * numTracks first and then at the Item comparison, while equality and hashing combine the
 * superclass result with numTracks.
 */
package com.amazon.cirrus.libraryservice.v3;

import java.util.Arrays;

public class GroupItem extends Item {
    
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.cirrus.libraryservice.v3.GroupItem");
    
    private static boolean internalEqualityCheck(final Object obj1, final Object obj2) {
        return (obj1 == obj2) || ((obj1 != null) && obj1.equals(obj2));
    }

    private static int internalHashCodeCompute(final Object ... obj) {
        return Arrays.hashCode(obj);
    }
    
    /**
     * Boxed so that an absent count stays null rather than defaulting to zero.
     */
    private Integer numTracks;

    @Deprecated
    @Override
    public int compareTo(@Deprecated final Item other) {
        if (other == null) {
            return -1;
        }

        if (other == this) {
            return 0;
        }

        // Other Item kinds sort after this one, so only GroupItem pairs compare their counts.
        if (! (other instanceof GroupItem)) {
            return 1;
        }

        final GroupItem casted = (GroupItem) other;
        
        
        {
            Integer lhs = getNumTracks();
            Integer rhs = casted.getNumTracks();
            // The reference check only skips identical or both-null values. For example, counts 3
            // and 5 reach Integer.compareTo and return a negative result, and a null count against
            // 5 returns -1. Because Integer is Comparable, the hash-code branch is not reached
            // here.
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable<?>) {
                    int result = ((Comparable<Integer>) lhs).compareTo(rhs);
                    if (result != 0) {
                        return result;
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
        

        // Equal counts leave the order to the metadata comparison in Item.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(final Object obj) {
        if (! (obj instanceof GroupItem)) {
            return false;
        }

        final GroupItem casted = (GroupItem) obj;

        boolean equals = true;
        
        
        // super.equals compares metadata, so two group items are equal only when both metadata and
        // numTracks match, with two null counts counting as equal.
        equals = equals && super.equals(obj) &&
                  internalEqualityCheck(getNumTracks(), casted.getNumTracks());
        

        return equals;
    }

    
    public Integer getNumTracks() {
        return numTracks;
    }
    

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode,
                    getNumTracks());
    }

    
    public void setNumTracks(final Integer value) {
        this.numTracks = value;
    }
    
}
