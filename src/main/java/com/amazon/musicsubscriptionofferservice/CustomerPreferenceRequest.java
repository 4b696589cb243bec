/*
 * Holds a request with two nullable fields, a Boolean requireCop and a nested CustomerPreferences,
 * and gives it value semantics over exactly those two fields. equals and hashCode read both fields
 * through the getters. compareTo orders by requireCop first and reaches customerPreferences only
 * when the requireCop values compare equal. The matching serializer and deserializer fill and read
 * the fields through the setters and getters. Instances are mutable, so setting a field after the
 * object is placed in a hashed collection changes its hash.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;

public class CustomerPreferenceRequest implements Comparable<CustomerPreferenceRequest> {

    /**
     * Seed mixed into every hashCode so this type hashes apart from a bare array of the same field
     * values. It equals Arrays.hashCode of a one-element array, which is 31 plus the class-name
     * string's hash, with int overflow wrapping.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.CustomerPreferenceRequest");
    private CustomerPreferences customerPreferences;
    private Boolean requireCop;

    /**
     * Null-tolerant equality: two nulls are equal, null never equals a non-null value, and
     * otherwise the left value's equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs ? true : (lhs == null ? false : lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Deprecated
    public int compareTo(@Deprecated CustomerPreferenceRequest that) {
        int lastComparison;
        // A null argument sorts after this instance (result -1), while in the field checks below a
        // null field sorts before a non-null one.
        if (that == null) {
            return -1;
        }
        if (that == this) {
            return 0;
        }
        Boolean lhsRequireCop = this.isRequireCop();
        Boolean rhsRequireCop = that.isRequireCop();

        // The reference check comes first. When the references differ but the values are equal,
        // compareTo gives 0 and control falls through to the next field. For example, false
        // against true returns Boolean's negative compareTo result.
        if (lhsRequireCop != rhsRequireCop) {
            if (lhsRequireCop == null) {
                return -1;
            } else if (rhsRequireCop == null) {
                return 1;
            } else if (lhsRequireCop instanceof Comparable) {
                if ((lastComparison = ((Comparable) lhsRequireCop).compareTo(rhsRequireCop)) != 0) {
                    return lastComparison;
                }
            } else if (lhsRequireCop.equals(rhsRequireCop) != true) {
                int lhsHashCode = lhsRequireCop.hashCode();
                int rhsHashCode = rhsRequireCop.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return  -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        CustomerPreferences lhsCustomerPreferences = this.getCustomerPreferences();
        CustomerPreferences rhsCustomerPreferences = that.getCustomerPreferences();

        if (lhsCustomerPreferences != rhsCustomerPreferences) {
            if (lhsCustomerPreferences == null) {
                return -1;
            } else if (rhsCustomerPreferences == null) {
                return 1;
            } else if (lhsCustomerPreferences instanceof Comparable) {
                if ((lastComparison = ((Comparable) lhsCustomerPreferences).compareTo(rhsCustomerPreferences)) != 0) {
                    return lastComparison;
                }
            } else if (lhsCustomerPreferences.equals(rhsCustomerPreferences) != true) {
                int lhsHashCode = lhsCustomerPreferences.hashCode();
                int rhsHashCode = rhsCustomerPreferences.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return  -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // Zero only when each field either compares equal or is null on both sides.
        return 0;
    }

    public boolean equals(Object that) {
        if (that instanceof CustomerPreferenceRequest == false) {
            return false;
        }
        CustomerPreferenceRequest other = (CustomerPreferenceRequest) that;
        return internalEqualityCheck(this.isRequireCop(), other.isRequireCop())
            && internalEqualityCheck(this.getCustomerPreferences(), other.getCustomerPreferences());
    }

    public CustomerPreferences getCustomerPreferences() {
        return customerPreferences;
    }

    /**
     * With both fields null, Arrays.hashCode over [K, null, null] is 31*(31*(31 + K)) = 961*(31 +
     * K), because null contributes 0; overflow wraps.
     */
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, this.isRequireCop(), this.getCustomerPreferences());
    }

    public Boolean isRequireCop() {
        return requireCop;
    }

    public void setCustomerPreferences(CustomerPreferences customerPreferences) {
        this.customerPreferences = customerPreferences;
    }

    public void setRequireCop(Boolean requireCop) {
        this.requireCop = requireCop;
    }
}
