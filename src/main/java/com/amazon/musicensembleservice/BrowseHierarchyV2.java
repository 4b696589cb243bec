/*
 * Abstract base for a browse hierarchy entry that carries a name and a type string, with
 * value-style equality, hashing and ordering built from those two fields. equals and hashCode both
 * read the fields through the getters, so the two stay consistent. compareTo orders by name first
 * and type second.
 */
package com.amazon.musicensembleservice;

import java.util.Arrays;

public abstract class BrowseHierarchyV2 implements Comparable<BrowseHierarchyV2> {

    /**
     * Mixed into hashCode so the class name contributes to the hash along with the field values.
     */
    private final static int classNameHashCode = internalHashCodeCompute(
        "com.amazon.musicensembleservice.BrowseHierarchyV2");

    private String name;

    private String type;

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(Object... arr) {
        return Arrays.hashCode(arr);
    }

    /**
     * A null field sorts before any non-null one, and a null argument returns -1. Both fields are
     * Strings, which are Comparable, so the hashCode fallback branches are not reached for them.
     * For example, name "Jazz" against "Pop" returns a negative number before type is looked at.
     */
    @Deprecated
    public int compareTo(@Deprecated BrowseHierarchyV2 other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }

        Object lhs = getName();
        Object rhs = other.getName();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs instanceof Comparable) {
                int c = ((Comparable) lhs).compareTo(rhs);
                if (c != 0) {
                    return c;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHC = lhs.hashCode();
                int rhsHC = rhs.hashCode();
                if (lhsHC < rhsHC) {
                    return -1;
                }
                if (lhsHC > rhsHC) {
                    return 1;
                }
            }
        }
        lhs = getType();
        rhs = other.getType();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs instanceof Comparable) {
                int c = ((Comparable) lhs).compareTo(rhs);
                if (c != 0) {
                    return c;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHC = lhs.hashCode();
                int rhsHC = rhs.hashCode();
                if (lhsHC < rhsHC) {
                    return -1;
                }
                if (lhsHC > rhsHC) {
                    return 1;
                }
            }
        }
        return 0;
    }

    public boolean equals(Object rhs) {
        // Accepts any BrowseHierarchyV2 instance, so under this method two objects of different
        // subclasses with equal name and type are equal.
        if (!(rhs instanceof BrowseHierarchyV2)) {
            return false;
        }
        BrowseHierarchyV2 other = (BrowseHierarchyV2) rhs;
        return internalEqualityCheck(getName(), other.getName()) &&
               internalEqualityCheck(getType(), other.getType());
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, getName(), getType());
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

}
