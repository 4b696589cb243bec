/*
 * Holds a customer id and defines equality, hashing and ordering on that id alone, for subclasses
 * to extend. compareTo puts a null argument after this object and treats the same instance as
 * equal. Otherwise it orders by customer id, with a null id first. equals and hashCode look only
 * at that id.
 */
package com.amazon.musicplayqueueservice.model;

import java.util.Arrays;

public abstract class CustomerInformationBase implements Comparable<CustomerInformationBase> {
    /**
     * Fixed per class and mixed into hashCode alongside the customer id.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.model.CustomerInformationBase");

    private String customerId;

    /**
     * Returns true for the same reference or two nulls; otherwise lhs.equals decides, and a null
     * lhs gives false.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs ||
                (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(final Object... values) {
        return Arrays.hashCode(values);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final CustomerInformationBase o) {
        if (o == null) {
            return -1;
        } else if (o == this) {
            return 0;
        }

        // Reads through the public getter rather than the field, so a subclass that overrides
        // getCustomerId changes the ordering too.
        final String lhscustomerId = this.getCustomerId();
        final String rhscustomerId = o.getCustomerId();
        // Two nulls or the same string skip straight to 0. Otherwise null sorts first: null
        // against "c1" gives -1, and "c1" against null gives 1.
        if (lhscustomerId != rhscustomerId) {
            if (lhscustomerId == null) {
                return -1;
            } else if (rhscustomerId == null) {
                return 1;
            } else if (lhscustomerId instanceof Comparable) {
                // Non-null ids use String's lexicographic order; for example, "a" against "b" is
                // negative.
                final int result = ((Comparable) lhscustomerId).compareTo(rhscustomerId);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!lhscustomerId.equals(rhscustomerId)) {
                    final int lhsCustomerIdHashCode = lhscustomerId.hashCode();
                    final int rhsCustomerIdHashCode = rhscustomerId.hashCode();
                    if (lhsCustomerIdHashCode < rhsCustomerIdHashCode) {
                        return -1;
                    } else if (lhsCustomerIdHashCode > rhsCustomerIdHashCode) {
                        return 1;
                    }
                }
            }
        }

        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the customer id is checked, so any two instances of any subclass with the same id
        // count as equal here.
        if (!(obj instanceof CustomerInformationBase)) {
            return false;
        }

        final CustomerInformationBase castedObj = (CustomerInformationBase) obj;

        return internalEqualityCheck(this.getCustomerId(), castedObj.getCustomerId());
    }

    public String getCustomerId() {
        return customerId;
    }

    @Override
    public int hashCode() {
        // Two instances with null customer ids hash alike, because Arrays.hashCode maps the null
        // to 0.
        return internalHashCodeCompute(classNameHashCode, this.getCustomerId());
    }

    public void setCustomerId(final String customerId) {
        this.customerId = customerId;
    }
}
