package com.amazon.stratus;

import java.util.Arrays;
import java.util.Date;

public class DeviceCapabilityDetailsBase implements Comparable<DeviceCapabilityDetailsBase> {

    /**<p>
     * The device capability that allows the delegation of access to a customer's
     * device resources, for example <code>RetrieveOwnedContentCapability</code>
     * or <code>RetrieveRobinContentCapability</code>.
     *
     */
    private String capability;

    /**
     * The maximum number of grants per customer.
     *
     */
    private Integer maxGrantsPerCustomer;

    /**
     * The timestamp until which the device
     * capability is valid.
     *
     */
    private Date validUntil;

    /**
     * Seeds every hash with the class name's hash, keeping this type's hashes apart from other
     * model types with equal field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.DeviceCapabilityDetailsBase");

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return (lhs == rhs) || ((lhs != null) && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Creates a lexicographic ordering based on the fields in this object (each field using its natural ordering).
     * Fields that are not comparable are ordered by their hash codes. A null argument orders before this object.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated DeviceCapabilityDetailsBase that) {
        if (that == null) {
            return -1;
        }
        if (that == this) {
            return 0;
        }

        // Fields are compared in the order capability, maxGrantsPerCustomer, validUntil. All three
        // are Comparable, so the hash-code fallback is never reached here.
        Object thisOpt, thatOpt;
        int valueDiff;

        thisOpt = this.getCapability();
        thatOpt = that.getCapability();
        if (thisOpt != thatOpt) {
            if (thisOpt == null) {
                return -1;
            } else if (thatOpt == null) {
                return 1;
            } else if (thisOpt instanceof Comparable) {
                if ((valueDiff = ((Comparable) thisOpt).compareTo(thatOpt)) != 0) {
                    return valueDiff;
                }
            } else {
                if (!thisOpt.equals(thatOpt)) {
                    valueDiff = Integer.compare(thisOpt.hashCode(), thatOpt.hashCode());
                    if (valueDiff < 0) {
                        return -1;
                    } else if (valueDiff > 0) {
                        return 1;
                    }
                }
            }
        }

        thisOpt = this.getMaxGrantsPerCustomer();
        thatOpt = that.getMaxGrantsPerCustomer();
        // Integer values compare numerically, so 5 orders before 10. A null count orders before
        // any number.
        if (thisOpt != thatOpt) {
            if (thisOpt == null) {
                return -1;
            } else if (thatOpt == null) {
                return 1;
            } else if (thisOpt instanceof Comparable) {
                if ((valueDiff = ((Comparable) thisOpt).compareTo(thatOpt)) != 0) {
                    return valueDiff;
                }
            } else {
                if (!thisOpt.equals(thatOpt)) {
                    valueDiff = Integer.compare(thisOpt.hashCode(), thatOpt.hashCode());
                    if (valueDiff < 0) {
                        return -1;
                    } else if (valueDiff > 0) {
                        return 1;
                    }
                }
            }
        }

        thisOpt = this.getValidUntil();
        thatOpt = that.getValidUntil();
        // Dates compare chronologically, and a null validUntil orders first.
        if (thisOpt != thatOpt) {
            if (thisOpt == null) {
                return -1;
            } else if (thatOpt == null) {
                return 1;
            } else if (thisOpt instanceof Comparable) {
                if ((valueDiff = ((Comparable) thisOpt).compareTo(thatOpt)) != 0) {
                    return valueDiff;
                }
            } else {
                if (!thisOpt.equals(thatOpt)) {
                    valueDiff = Integer.compare(thisOpt.hashCode(), thatOpt.hashCode());
                    if (valueDiff < 0) {
                        return -1;
                    } else if (valueDiff > 0) {
                        return 1;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Returns true if and only if the argument is an object of the same type,
     * containing an equivalent set of fields.
     */
    @Override
    public boolean equals(Object other) {
        // instanceof accepts subclasses. A subclass instance equals a base instance when these
        // three fields match, unless the subclass overrides equals.
        if (other == null || !(other instanceof DeviceCapabilityDetailsBase)) {
            return false;
        }
        DeviceCapabilityDetailsBase that = (DeviceCapabilityDetailsBase)other;

        // Compares the same three fields that hashCode uses.
        return
                internalEqualityCheck(this.getCapability(), that.getCapability()) &&
                internalEqualityCheck(this.getMaxGrantsPerCustomer(), that.getMaxGrantsPerCustomer()) &&
                internalEqualityCheck(this.getValidUntil(), that.getValidUntil());
    }

    /**<p>
     * The device capability that allows the delegation of access to a customer's
     * device resources, for example <code>RetrieveOwnedContentCapability</code>
     * or <code>RetrieveRobinContentCapability</code>.
     *
     * @return
     *     <p>
     * The device capability that allows the delegation of access to a customer's
     * device resources.
     *
     */
    public String getCapability() {
        return this.capability;
    }

    /**
     * <p>
     * The maximum number of grants per customer.
     *
     * @return
     *     <p>
     * The maximum number of grants per customer.
     *
     */
    public Integer getMaxGrantsPerCustomer() {
        return this.maxGrantsPerCustomer;
    }

    /**
     * <p>
     * The timestamp until which the device
     * capability is valid.
     *
     * @return
     *     <p>
     * The timestamp until which the device
     * capability is valid.
     *
     */
    public Date getValidUntil() {
        return this.validUntil;
    }

    @Override
    public int hashCode() {

        // The hash depends on mutable fields, including a mutable Date. Do not change them while
        // the object sits in a hash-based collection.
        return internalHashCodeCompute(
                classNameHashCode
                , this.getCapability()
                , this.getMaxGrantsPerCustomer()
                , this.getValidUntil()
                );
    }

    /**<p>
     * The device capability that allows the delegation of access to a customer's
     * device resources, for example <code>RetrieveOwnedContentCapability</code>
     * or <code>RetrieveRobinContentCapability</code>.
     *
     * @param capability
     *     <p>
     * The device capability that allows the delegation of access to a customer's
     * device resources.
     *
     */
    public void setCapability(String capability) {
        this.capability = capability;
    }

    /**
     * <p>
     * The maximum number of grants per customer.
     *
     * @param maxGrantsPerCustomer
     *     <p>
     * The maximum number of grants per customer.
     *
     */
    public void setMaxGrantsPerCustomer(Integer maxGrantsPerCustomer) {
        this.maxGrantsPerCustomer = maxGrantsPerCustomer;
    }

    /**
     * <p>
     * The timestamp until which the device
     * capability is valid.
     *
     * @param validUntil
     *     <p>
     * The timestamp until which the device
     * capability is valid.
     *
     */
    public void setValidUntil(Date validUntil) {
        this.validUntil = validUntil;
    }
}
