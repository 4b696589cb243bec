package com.amazon.music.subscription;

import java.util.Arrays;
import java.util.List;

/**
 * Holds whether an item can be bought and a list of reason strings, both settable and both
 * nullable. equals and hashCode compare the two fields by value. compareTo orders by isBuyable
 * first and then by reasons, and a null field sorts before any value.
 */
public class Buyability
implements Comparable<Buyability> {
    private Boolean isBuyable;
    private List<String> reasons;
    /**
     * Fixed seed mixed into hashCode. It is Arrays.hashCode of a one-element array, so it equals
     * 31 plus the hash of the class name string.
     */
    private static final int classNameHashCode = Buyability.internalHashCodeCompute("com.amazon.music.subscription.Buyability");

    /**
     * Null-tolerant equality: two nulls are equal, while a null and a non-null value are not.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(Object ... fields) {
        return Arrays.hashCode(fields);
    }

    /**
     * A null argument returns -1, so a null other sorts after this object.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Buyability other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        int cmp = 0;
        Boolean lhsIsBuyable = this.isIsBuyable();
        Boolean rhsIsBuyable = other.isIsBuyable();
        // This is a reference comparison, so two distinct Boolean objects holding the same value
        // still reach compareTo, which gives 0 and moves on to reasons. Between differing values,
        // false sorts before true.
        if (lhsIsBuyable != rhsIsBuyable) {
            if (lhsIsBuyable == null) {
                return -1;
            }
            if (rhsIsBuyable == null) {
                return 1;
            }
            Boolean cmpObj2 = lhsIsBuyable;
            if (cmpObj2 instanceof Comparable) {
                cmp = ((Comparable)((Object)cmpObj2)).compareTo(rhsIsBuyable);
                if (cmp != 0) {
                    return cmp;
                }
            } else if (!lhsIsBuyable.equals(rhsIsBuyable)) {
                int lhsHashCode = lhsIsBuyable.hashCode();
                int rhsHashCode = rhsIsBuyable.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        List<String> lhsReasons = this.getReasons();
        List<String> rhsReasons = other.getReasons();
        if (lhsReasons != rhsReasons) {
            if (lhsReasons == null) {
                return -1;
            }
            if (rhsReasons == null) {
                return 1;
            }
            List<String> cmpObj3 = lhsReasons;
            // Lists that do not implement Comparable are ordered by hash code, and equal hash
            // codes give 0.
            if (cmpObj3 instanceof Comparable) {
                cmp = ((Comparable)cmpObj3).compareTo(rhsReasons);
                if (cmp != 0) {
                    return cmp;
                }
            } else if (!lhsReasons.equals(rhsReasons)) {
                int lhsHashCode = lhsReasons.hashCode();
                int rhsHashCode = rhsReasons.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Buyability)) {
            return false;
        }
        Buyability other = (Buyability)obj;
        return Buyability.internalEqualityCheck(this.isIsBuyable(), other.isIsBuyable()) && Buyability.internalEqualityCheck(this.getReasons(), other.getReasons());
    }

    public List<String> getReasons() {
        return this.reasons;
    }

    @Override
    public int hashCode() {
        // Combines the class seed with both fields, so objects that are equal under equals share a
        // hash code. A null field hashes as 0.
        return Buyability.internalHashCodeCompute(classNameHashCode, this.isIsBuyable(), this.getReasons());
    }

    public Boolean isIsBuyable() {
        return this.isBuyable;
    }

    public void setIsBuyable(Boolean isBuyable) {
        this.isBuyable = isBuyable;
    }

    public void setReasons(List<String> reasons) {
        this.reasons = reasons;
    }
}
