/*
 * Holds a list of browse objects on top of the fields inherited from BrowseHierarchyV2, such as
 * the name and type that BrowseFilterDeserializer sets. It defines ordering, equality and hashing
 * that combine this list with the superclass's own. compareTo, equals and hashCode all read the
 * list through getBrowseObjects, so they see whatever list reference the setter last stored.
 */
package com.amazon.musicensembleservice;

import java.util.Arrays;
import java.util.List;

public class BrowseFilter extends BrowseHierarchyV2 {

    /**
     * Arrays.hashCode over a one-element array gives 31 plus the class name's String hash. Mixing
     * it into hashCode lets instances with identical field values but of different classes hash
     * apart.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.BrowseFilter");

    private List<BrowseObject> browseObjects;

    @Override
    @Deprecated
    public int compareTo(@Deprecated final BrowseHierarchyV2 other) {
        // A null argument returns -1, so non-null filters sort before null; an argument of any
        // other type returns 1.
        if (other == null) {
            return -1;
        }
    
        if (other == this) {
            return 0;
        }
    
        if (!(other instanceof BrowseFilter)) {
            return 1;
        }
    
        final BrowseFilter that = (BrowseFilter) other;
    
        Object thisVal;
        Object thatVal;
        int result;
    
        // compare value of property browseObjects
    
        thisVal = this.getBrowseObjects();
        thatVal = that.getBrowseObjects();
    
        // Null lists sort first. A List that is not Comparable, such as ArrayList, goes to equals
        // and then to hash codes, so two unequal lists whose hashes tie count as equal here and
        // the superclass fields decide.
        if (thisVal != thatVal) {
            if (thisVal == null) {
                return -1;
            } else if (thatVal == null) {
                return 1;
            } else if (thisVal instanceof Comparable) {
                if ((result = ((Comparable<Object>) thisVal).compareTo(thatVal)) != 0) {
                    return result;
                }
            } else if (!thisVal.equals(thatVal)) {
                final int thisHashCode = thisVal.hashCode();
                final int thatHashCode = thatVal.hashCode();
    
                if (thisHashCode < thatHashCode) {
                    return -1;
                } else if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }
    
        // The list decides first; the superclass fields only break ties.
        result = super.compareTo(that);
        if (result != 0) {
            return result;
        }
    
        return 0;
    }

    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof BrowseFilter)) {
            return false;
        }
    
        final BrowseFilter that = (BrowseFilter) other;
    
        // Both sides must also pass the superclass check, so equality needs matching inherited
        // fields plus an equal list, where two null lists count as equal.
        return super.equals(other) &&
               internalEqualityCheck(this.getBrowseObjects(), that.getBrowseObjects());
    }

    public List<BrowseObject> getBrowseObjects() {
        return this.browseObjects;
    }

    private static int internalHashCodeCompute(Object... inputs) {
        return Arrays.hashCode(inputs);
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode,
            this.getBrowseObjects()
        );
    }

    public void setBrowseObjects(final List<BrowseObject> browseObjects) {
        this.browseObjects = browseObjects;
    }
}
