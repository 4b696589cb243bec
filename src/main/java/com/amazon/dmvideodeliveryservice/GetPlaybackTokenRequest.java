package com.amazon.dmvideodeliveryservice;

import java.util.Arrays;

/**
 * Request value object; it orders by customerInfo, then customerId, then deviceToken, and equals
 * and hashCode use those same three fields.
 */
public class GetPlaybackTokenRequest implements Comparable<GetPlaybackTokenRequest> {
    private String customerId;
    private CustomerInfo customerInfo;
    private DeviceToken deviceToken;

    /**
     * Returns true if given two objects are either both null or are equal.
     * @param lhs left hand side object
     * @param rhs right hand side object.
     */
    private static boolean internalEqualityCheck(
        final Object lhs,
        final Object rhs)
    {
        return ((lhs == rhs) || (lhs != null && lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Deprecated
    @Override
    public int compareTo(final @Deprecated GetPlaybackTokenRequest other) {
        // Short circuit.
        if (other == null) {
            // A null argument sorts after this object.
            return -1;
        }
        if (other == this) {
            return 0;
        }
        int difference;
        // customerInfo is compared first, through CustomerInfo.compareTo, although it is declared
        // second.
        final CustomerInfo thisArgument0 = this.getCustomerInfo();
        final CustomerInfo thatArgument0 = other.getCustomerInfo();
        if (thisArgument0 != thatArgument0) {
            // A missing nested object sorts before a present one.
            if (thisArgument0 == null) {
                 return -1;
            }
            if (thatArgument0 == null) {
                 return 1;
            }
            // If Comparable, use it.
            if (thisArgument0 instanceof Comparable) {
                // CustomerInfo is Comparable, so this branch is always taken and the hash fallback
                // is never reached.
                if ((difference = ((Comparable)thisArgument0).compareTo(thatArgument0)) != 0) {
                    return difference;
                }
            // Else if not are not equal, then resort to hash codes.
            } else if (!thisArgument0.equals(thatArgument0)) {
                final int thisHashCode = thisArgument0.hashCode();
                final int otherHashCode = thatArgument0.hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                } else if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        // customerId is compared only when the customerInfo values compare equal.
        final String thisArgument1 = this.getCustomerId();
        final String thatArgument1 = other.getCustomerId();
        if (thisArgument1 != thatArgument1) {
            if (thisArgument1 == null) {
                 return -1;
            }
            if (thatArgument1 == null) {
                 return 1;
            }
            // If Comparable, use it.
            if (thisArgument1 instanceof Comparable) {
                if ((difference = ((Comparable)thisArgument1).compareTo(thatArgument1)) != 0) {
                    return difference;
                }
            // Else if not are not equal, then resort to hash codes.
            } else if (!thisArgument1.equals(thatArgument1)) {
                final int thisHashCode = thisArgument1.hashCode();
                final int otherHashCode = thatArgument1.hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                } else if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        // deviceToken is the last tie-breaker; when every field ties, the result is 0, which
        // matches equals.
        final DeviceToken thisArgument2 = this.getDeviceToken();
        final DeviceToken thatArgument2 = other.getDeviceToken();
        if (thisArgument2 != thatArgument2) {
            if (thisArgument2 == null) {
                 return -1;
            }
            if (thatArgument2 == null) {
                 return 1;
            }
            // If Comparable, use it.
            if (thisArgument2 instanceof Comparable) {
                if ((difference = ((Comparable)thisArgument2).compareTo(thatArgument2)) != 0) {
                    return difference;
                }
            // Else if not are not equal, then resort to hash codes.
            } else if (!thisArgument2.equals(thatArgument2)) {
                final int thisHashCode = thisArgument2.hashCode();
                final int otherHashCode = thatArgument2.hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                } else if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        return 0;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof GetPlaybackTokenRequest)) {
            return false;
        }
        final GetPlaybackTokenRequest that = (GetPlaybackTokenRequest)other;
        // Nested objects are compared with their own equals, so their fields decide equality here.
        return internalEqualityCheck(this.getCustomerInfo(), that.getCustomerInfo())
        && internalEqualityCheck(this.getCustomerId(), that.getCustomerId())
        && internalEqualityCheck(this.getDeviceToken(), that.getDeviceToken());
    }

    /**
     * Returns the value of the customerId field.
     *
     * @return the field
     */
    public String getCustomerId() {
        return customerId;
    }

    /**
     * Returns the value of the customerInfo field.
     *
     * @return the field
     */
    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    /**
     * Returns the value of the deviceToken field.
     *
     * @return the field
     */
    public DeviceToken getDeviceToken() {
        return deviceToken;
    }

    /**
     * The class-name hash seeds every instance hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.dmvideodeliveryservice.GetPlaybackTokenRequest");

    @Override
    public int hashCode() {
        // Nested hashCode values feed in, so changing a nested object changes this hash as well.
        return internalHashCodeCompute(classNameHashCode, this.getCustomerInfo(), this.getCustomerId(),
            this.getDeviceToken());
    }

    /**
     * Sets the value of the customerId field.
     *
     * @param customerId the field to set
     */
    public void setCustomerId(final String customerId) {
        this.customerId = customerId;
    }

    /**
     * Sets the value of the customerInfo field.
     *
     * @param customerInfo the field to set
     */
    public void setCustomerInfo(final CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    /**
     * Sets the value of the deviceToken field.
     *
     * @param deviceToken the field to set
     */
    public void setDeviceToken(final DeviceToken deviceToken) {
        this.deviceToken = deviceToken;
    }
}
