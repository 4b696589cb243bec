/*
 * Holds whether a product can be bought, together with the reasons that may prevent it, as a plain
 * mutable value object. equals and hashCode both use buyable and reasons, and hashCode also mixes
 * in a constant derived from the class name. compareTo orders by buyable first, then by reasons,
 * and treats a null field as smaller than a set one.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;
import java.util.List;

/**
 * Whether or not a product is buyable, subject to some constraints.
 */
@SuppressWarnings("all")
public class Buyability implements Comparable<Buyability>
{

    private Boolean buyable;
    private List<String> reasons;
    /**
     * Computed once from the fully qualified class name and mixed into every hash, so that an
     * object of another class with the same field values is less likely to hash alike.
     */
    private static final int classNameHashCode;

    static {
        classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.Buyability");
    }

    /**
     * Equality that tolerates nulls: the same reference or two nulls are equal, a null left value
     * never equals a non-null right value, and otherwise the left value's equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        if (lhs == rhs) {
            return true;
        }
        boolean equals = false;
        if (lhs != null) {
            equals = lhs.equals(rhs);
        }
        return equals;
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated Buyability rhs) {
        // Any instance orders before a null argument.
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        int retvalue;
        Boolean lhsBuyable;
        Boolean rhsBuyable;
        lhsBuyable = this.isBuyable();
        rhsBuyable = rhs.isBuyable();
        // This is a reference check, so identical references, including two nulls, skip straight
        // to the reasons. Boolean is Comparable, so the hash-code branch below is never taken for
        // this field; false orders before true.
        if (lhsBuyable != rhsBuyable) {
            if (lhsBuyable == null) {
                return -1;
            }
            if (rhsBuyable == null) {
                return 1;
            }
            if (lhsBuyable instanceof Comparable) {
                retvalue = ((Comparable) lhsBuyable).compareTo(rhsBuyable);
                if (retvalue != 0) {
                    return retvalue;
                }
            } else {
                if (lhsBuyable.equals(rhsBuyable) == false) {
                    int lhsHash = lhsBuyable.hashCode();
                    int rhsHash = rhsBuyable.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        List<String> lhsReasons;
        List<String> rhsReasons;
        lhsReasons = this.getReasons();
        rhsReasons = rhs.getReasons();
        // Reasons are compared only when buyable ties. A list that is not Comparable, such as an
        // ArrayList, is ordered by its hash code. For example, ["a"] hashes to 31+97=128 and ["b"]
        // to 129, so ["a"] comes first. Different lists with equal hash codes fall through to 0.
        if (lhsReasons != rhsReasons) {
            if (lhsReasons == null) {
                return -1;
            }
            if (rhsReasons == null) {
                return 1;
            }
            if (lhsReasons instanceof Comparable) {
                retvalue = ((Comparable) lhsReasons).compareTo(rhsReasons);
                if (retvalue != 0) {
                    return retvalue;
                }
            } else {
                if (lhsReasons.equals(rhsReasons) == false) {
                    int lhsHash = lhsReasons.hashCode();
                    int rhsHash = rhsReasons.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so null is rejected here; subclass instances pass this
        // check.
        if (!(other instanceof Buyability)) {
            return false;
        }
        Buyability rhs = ((Buyability) other);
        return ((internalEqualityCheck(this.isBuyable(), rhs.isBuyable())&&internalEqualityCheck(this.getReasons(), rhs.getReasons())));
    }

    /**
     * The list of reasons that may prevent the purchase
     *
     * @return
     *     The list of reasons that may prevent the purchase
     */
    public List<String> getReasons() {
        return reasons;
    }

    @Override
    public int hashCode() {
        // Hashes the array [classNameHashCode, buyable, reasons] with Arrays.hashCode, so objects
        // that are equal under equals hash alike. Changing a field after the object is placed in a
        // hashed collection changes its hash.
        return internalHashCodeCompute(classNameHashCode, this.isBuyable(), this.getReasons());
    }

    /**
     * Whether the product is buyable
     *
     * @return
     *     Whether the product is buyable
     */
    public Boolean isBuyable() {
        return buyable;
    }

    /**
     * Whether the product is buyable
     *
     * @param buyable
     *     Whether the product is buyable
     */
    public void setBuyable(Boolean buyable) {
        this.buyable = buyable;
    }

    /**
     * The list of reasons that may prevent the purchase
     *
     * @param reasons
     *     The list of reasons that may prevent the purchase
     */
    public void setReasons(List<String> reasons) {
        // The list reference is stored as given, so later changes the caller makes to that list
        // show up in this object.
        this.reasons = reasons;
    }

}
