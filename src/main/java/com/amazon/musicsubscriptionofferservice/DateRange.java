/*
 * Date interval value type with nullable from and to endpoints. equals, hashCode and compareTo all
 * handle to before from, so ordering is by end date first and by start date only when the end
 * dates match. Nothing here requires from to precede to, and either endpoint may be null. The
 * getters return the stored Date objects themselves, so mutating a returned Date changes this
 * range's equality and hash.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;
import java.util.Date;

public class DateRange implements Comparable<DateRange> {

    /**
     * Hash seed taken from the class-name string (31 plus its hash), which keeps DateRange hashes
     * apart from a plain array of two Dates.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.DateRange");
    private Date from;
    private Date to;

    /**
     * Null-safe equality: two nulls match, one null never matches, and otherwise Date.equals
     * compares the millisecond instants.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs ? true : (lhs == null ? false : lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Deprecated
    public int compareTo(@Deprecated DateRange that) {
        int lastComparison;
        // A null argument returns -1, so this instance sorts before null.
        if (that == null) {
            return -1;
        }
        if (that == this) {
            return 0;
        }
        Date lhsTo = this.getTo();
        Date rhsTo = that.getTo();

        // A null to sorts before any non-null to. Distinct Date objects for the same instant
        // compare to 0 and fall through to the from check.
        if (lhsTo != rhsTo) {
            if (lhsTo == null) {
                return -1;
            } else if (rhsTo == null) {
                return 1;
            } else if (lhsTo instanceof Comparable) {
                // Date ordering follows the millisecond instant. For example, a to of 1000 ms
                // against 2000 ms gives -1 without looking at from.
                if ((lastComparison = ((Comparable) lhsTo).compareTo(rhsTo)) != 0) {
                    return lastComparison;
                }
            } else if (lhsTo.equals(rhsTo) != true) {
                int lhsHashCode = lhsTo.hashCode();
                int rhsHashCode = rhsTo.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return  -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        Date lhsFrom = this.getFrom();
        Date rhsFrom = that.getFrom();

        // Only reached when the to values tie. With equal to values, a from of 1000 ms against
        // 2000 ms gives -1.
        if (lhsFrom != rhsFrom) {
            if (lhsFrom == null) {
                return -1;
            } else if (rhsFrom == null) {
                return 1;
            } else if (lhsFrom instanceof Comparable) {
                if ((lastComparison = ((Comparable) lhsFrom).compareTo(rhsFrom)) != 0) {
                    return lastComparison;
                }
            } else if (lhsFrom.equals(rhsFrom) != true) {
                int lhsHashCode = lhsFrom.hashCode();
                int rhsHashCode = rhsFrom.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return  -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // Zero when both endpoints compare equal or are null on both sides.
        return 0;
    }

    public boolean equals(Object that) {
        if (that instanceof DateRange == false) {
            return false;
        }
        DateRange other = (DateRange) that;
        return internalEqualityCheck(this.getTo(), other.getTo())
            && internalEqualityCheck(this.getFrom(), other.getFrom());
    }

    public Date getFrom() {
        return from;
    }

    public Date getTo() {
        return to;
    }

    public int hashCode() {
        // Field order matches equals and compareTo (to, then from). Null endpoints contribute 0 to
        // the Arrays.hashCode fold.
        return internalHashCodeCompute(classNameHashCode, this.getTo(), this.getFrom());
    }

    public void setFrom(Date from) {
        this.from = from;
    }

    public void setTo(Date to) {
        this.to = to;
    }
}
