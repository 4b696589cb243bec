/*
 * Value type holding two nullable strings, cop and lop. equals, hashCode and compareTo are all
 * built over this pair in that order. compareTo looks at cop first and consults lop only when the
 * cop values compare equal or are both null. CustomerPreferenceRequest compares, equates and
 * hashes its nested preferences through these methods, so a change here also changes that type's
 * ordering and hashing.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;

public class CustomerPreferences implements Comparable<CustomerPreferences> {

    /**
     * Class-specific hash seed, equal to 31 plus the hash of the class-name string, so an instance
     * does not hash like a bare array of the same two strings.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.CustomerPreferences");
    private String cop;
    private String lop;

    /**
     * The same reference or two nulls give true, a null left side against a non-null right side
     * gives false, and otherwise String equality decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs ? true : (lhs == null ? false : lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Deprecated
    public int compareTo(@Deprecated CustomerPreferences that) {
        int lastComparison;
        // A null argument returns -1, placing this instance before null.
        if (that == null) {
            return -1;
        }
        if (that == this) {
            return 0;
        }
        String lhsCop = this.getCop();
        String rhsCop = that.getCop();

        // Identity shortcut: distinct String objects with the same text compare to 0 and fall
        // through to lop. A null cop sorts first, so null against "a" returns -1.
        if (lhsCop != rhsCop) {
            if (lhsCop == null) {
                return -1;
            } else if (rhsCop == null) {
                return 1;
            } else if (lhsCop instanceof Comparable) {
                // String ordering compares UTF-16 code units, so "B" sorts before "a" and "ab"
                // before "b".
                if ((lastComparison = ((Comparable) lhsCop).compareTo(rhsCop)) != 0) {
                    return lastComparison;
                }
            } else if (lhsCop.equals(rhsCop) != true) {
                int lhsHashCode = lhsCop.hashCode();
                int rhsHashCode = rhsCop.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return  -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        String lhsLop = this.getLop();
        String rhsLop = that.getLop();

        if (lhsLop != rhsLop) {
            if (lhsLop == null) {
                return -1;
            } else if (rhsLop == null) {
                return 1;
            } else if (lhsLop instanceof Comparable) {
                if ((lastComparison = ((Comparable) lhsLop).compareTo(rhsLop)) != 0) {
                    return lastComparison;
                }
            } else if (lhsLop.equals(rhsLop) != true) {
                int lhsHashCode = lhsLop.hashCode();
                int rhsHashCode = rhsLop.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return  -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // Reached when both strings match, including when both are null.
        return 0;
    }

    public boolean equals(Object that) {
        if (that instanceof CustomerPreferences == false) {
            return false;
        }
        CustomerPreferences other = (CustomerPreferences) that;
        return internalEqualityCheck(this.getCop(), other.getCop())
            && internalEqualityCheck(this.getLop(), other.getLop());
    }

    public String getCop() {
        return cop;
    }

    public String getLop() {
        return lop;
    }

    public int hashCode() {
        // Consistent with equals: equal cop and lop give equal hashes, since Arrays.hashCode folds
        // in each element with a factor of 31 and uses 0 for null.
        return internalHashCodeCompute(classNameHashCode, this.getCop(), this.getLop());
    }

    public void setCop(String cop) {
        this.cop = cop;
    }

    public void setLop(String lop) {
        this.lop = lop;
    }
}
