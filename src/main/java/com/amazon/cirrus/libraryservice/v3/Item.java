/*
 * Base library item holding a string-to-string metadata map, with ordering, equality and hashing
 * all based on that map. Subclasses such as GroupItem call these methods through super and layer
 * their own fields on top.
 */
package com.amazon.cirrus.libraryservice.v3;

import java.util.Arrays;
import java.util.Map;

public class Item implements Comparable<Item> {
    
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.cirrus.libraryservice.v3.Item");
    
    private static boolean internalEqualityCheck(final Object obj1, final Object obj2) {
        return (obj1 == obj2) || ((obj1 != null) && obj1.equals(obj2));
    }

    private static int internalHashCodeCompute(final Object ... obj) {
        return Arrays.hashCode(obj);
    }
    
    /**
     * May be null; the methods below treat a null map as a distinct value rather than as an empty
     * one.
     */
    private Map<String, String> metadata;

    @Deprecated
    @Override
    public int compareTo(@Deprecated final Item other) {
        if (other == null) {
            return -1;
        }

        if (other == this) {
            return 0;
        }

        
        {
            Map<String, String> lhs = getMetadata();
            Map<String, String> rhs = other.getMetadata();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable<?>) {
                    int result = ((Comparable<Map<String, String>>) lhs).compareTo(rhs);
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
        

        // Equal or both-null metadata ends here with 0, so Item adds no further tie-breaker.
        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        // The instanceof test admits subclass instances, so from this side an Item and a GroupItem
        // with the same metadata are equal.
        if (! (obj instanceof Item)) {
            return false;
        }

        final Item casted = (Item) obj;

        boolean equals = true;
        
        
        equals = equals && internalEqualityCheck(getMetadata(), casted.getMetadata());
        

        return equals;
    }

    
    public Map<String, String> getMetadata() {
        return metadata;
    }
    

    @Override
    public int hashCode() {
        // Arrays.hashCode over two elements gives 31*(31+classNameHashCode) plus the map's hash,
        // or plus 0 for a null map.
        return internalHashCodeCompute(classNameHashCode,
                    getMetadata());
    }

    
    public void setMetadata(final Map<String, String> value) {
        this.metadata = value;
    }
    
}
