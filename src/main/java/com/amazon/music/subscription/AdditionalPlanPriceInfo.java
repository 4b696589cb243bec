/*
 * Holds two optional PriceWithCurrency totals, one due now and one pending, behind getters and
 * setters. equals, hashCode and compareTo all use the same two fields, in the same order.
 * compareTo orders by the due-now total first, and the pending total breaks ties. Because the
 * setters change fields that equals and hashCode read, changing an instance after it is stored in
 * a hash-based collection can make later lookups miss it.
 */
package com.amazon.music.subscription;

import java.util.Arrays;

public class AdditionalPlanPriceInfo implements Comparable<AdditionalPlanPriceInfo> {

    /**
     * Computed once from the class-name string and mixed into hashCode as a class-specific
     * constant.
     */
    private static final int classNameHashCode;
    private PriceWithCurrency dueNowPlanPriceTotal;

    private PriceWithCurrency pendingPlanPriceTotal;

    static {
        classNameHashCode = internalHashCodeCompute("com.amazon.music.subscription.AdditionalPlanPriceInfo");
    }

    /**
     * Compares this and that for equality, taking null objects into consideration.
     *
     * @return true if they are equal else false
     */
    private static boolean internalEqualityCheck(Object thisObj, Object thatObj) {
        // Returns true when both arguments are the same reference, including both null. Otherwise
        // it returns the result of thisObj.equals, and returns false if thisObj is null while
        // thatObj is not.
        return ((thisObj == thatObj)||((thisObj!= null)&&thisObj.equals(thatObj)));
    }

    /**
     * Computes the hash code for the specified values, taking null values into consideration.
     *
     * @return a hash code value for the specified values
     */
    private static int internalHashCodeCompute(Object... objects) {
        // Arrays.hashCode starts at 1 and folds in each element as 31*result + hash, counting a
        // null element as 0.
        return Arrays.hashCode(objects);
    }

    @Deprecated
    public int compareTo(@Deprecated AdditionalPlanPriceInfo that) {
        // A null argument returns -1, so this object sorts before null.
        if (that == null) {
            return -1;
        }
        if (that == this) {
            return 0;
        }
        PriceWithCurrency thisDueNowPlanPriceTotal = this.getDueNowPlanPriceTotal();
        PriceWithCurrency thatDueNowPlanPriceTotal = that.getDueNowPlanPriceTotal();
        // Identical references, including both null, count as a tie and move on to the next field.
        if (thisDueNowPlanPriceTotal != thatDueNowPlanPriceTotal) {
            // Null sorts first: a null on this side returns -1, and a null on the other side
            // returns 1.
            if (thisDueNowPlanPriceTotal == null) {
                return -1;
            }
            if (thatDueNowPlanPriceTotal == null) {
                return 1;
            }
            // The natural order is used only if PriceWithCurrency implements Comparable; otherwise
            // the hashCode fallback below applies.
            if (thisDueNowPlanPriceTotal instanceof Comparable) {
                int result = ((Comparable) thisDueNowPlanPriceTotal).compareTo(thatDueNowPlanPriceTotal);
                if (result !=  0) {
                    return result;
                }
            } else {
                // Unequal values are ordered by hashCode. If the two hashes are the same, the
                // field counts as tied, so compareTo can return 0 for objects that equals calls
                // different.
                if (!thisDueNowPlanPriceTotal.equals(thatDueNowPlanPriceTotal)) {
                    int thisValue = thisDueNowPlanPriceTotal.hashCode();
                    int thatValue = thatDueNowPlanPriceTotal.hashCode();
                    if (thisValue < thatValue) {
                        return -1;
                    }
                    if (thisValue > thatValue) {
                        return 1;
                    }
                }
            }
        }
        // The pending total is the tie-breaker and follows the same null, Comparable and hash
        // rules as above.
        PriceWithCurrency thisPendingPlanPriceTotal = this.getPendingPlanPriceTotal();
        PriceWithCurrency thatPendingPlanPriceTotal = that.getPendingPlanPriceTotal();
        if (thisPendingPlanPriceTotal != thatPendingPlanPriceTotal) {
            if (thisPendingPlanPriceTotal == null) {
                return -1;
            }
            if (thatPendingPlanPriceTotal == null) {
                return 1;
            }
            if (thisPendingPlanPriceTotal instanceof Comparable) {
                int result = ((Comparable) thisPendingPlanPriceTotal).compareTo(thatPendingPlanPriceTotal);
                if (result !=  0) {
                    return result;
                }
            } else {
                if (!thisPendingPlanPriceTotal.equals(thatPendingPlanPriceTotal)) {
                    int thisValue = thisPendingPlanPriceTotal.hashCode();
                    int thatValue = thatPendingPlanPriceTotal.hashCode();
                    if (thisValue < thatValue) {
                        return -1;
                    }
                    if (thisValue > thatValue) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when both fields tie.
        return 0;
    }

    @Override
    public boolean equals(final Object other) {
        // The instanceof test returns false for null and accepts subclasses.
        if (!(other instanceof AdditionalPlanPriceInfo )) {
            return false;
        }
        final AdditionalPlanPriceInfo rhs = ((AdditionalPlanPriceInfo ) other);
        return (internalEqualityCheck(this.getDueNowPlanPriceTotal(), rhs.getDueNowPlanPriceTotal())
            &&internalEqualityCheck(this.getPendingPlanPriceTotal(), rhs.getPendingPlanPriceTotal()));
    }

    /**
     * @return Price including currency
     */
    public PriceWithCurrency getDueNowPlanPriceTotal() {
        return dueNowPlanPriceTotal;
    }

    /**
     * @return Price including currency
     */
    public PriceWithCurrency getPendingPlanPriceTotal() {
        return pendingPlanPriceTotal;
    }

    @Override
    public int hashCode() {
        // Worked example: with c as classNameHashCode and both fields null, the result is
        // Arrays.hashCode([c, null, null]) = 31*31*(31 + c) = 961*(31 + c).
        return internalHashCodeCompute(classNameHashCode, this.getDueNowPlanPriceTotal(), this.getPendingPlanPriceTotal());
    }

    public void setDueNowPlanPriceTotal(PriceWithCurrency dueNowPlanPriceTotal) {
        this.dueNowPlanPriceTotal = dueNowPlanPriceTotal;
    }

    public void setPendingPlanPriceTotal(PriceWithCurrency pendingPlanPriceTotal) {
        this.pendingPlanPriceTotal = pendingPlanPriceTotal;
    }

}
