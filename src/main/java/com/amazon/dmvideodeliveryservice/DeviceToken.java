package com.amazon.dmvideodeliveryservice;

import java.util.Arrays;

/**
 * Value object ordered and hashed by deviceId, then deviceTypeId; setters mutate the key fields,
 * so do not change an instance held in a hash or sorted collection.
 */
public class DeviceToken implements Comparable<DeviceToken> {
    private String deviceId;
    private String deviceTypeId;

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
    public int compareTo(final @Deprecated DeviceToken other) {
        // Short circuit.
        if (other == null) {
            // A null argument sorts after this object instead of throwing.
            return -1;
        }
        if (other == this) {
            return 0;
        }
        int difference;
        final String thisArgument0 = this.getDeviceId();
        final String thatArgument0 = other.getDeviceId();
        // Same reference, or both null, means the field counts as equal and comparison moves on.
        if (thisArgument0 != thatArgument0) {
            // Null sorts before any non-null value.
            if (thisArgument0 == null) {
                 return -1;
            }
            if (thatArgument0 == null) {
                 return 1;
            }
            // If Comparable, use it.
            if (thisArgument0 instanceof Comparable) {
                // Strings are always Comparable, so the hash-code fallback is never used here.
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
        // deviceTypeId only breaks ties on deviceId.
        final String thisArgument1 = this.getDeviceTypeId();
        final String thatArgument1 = other.getDeviceTypeId();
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
        return 0;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof DeviceToken)) {
            return false;
        }
        final DeviceToken that = (DeviceToken)other;
        return internalEqualityCheck(this.getDeviceId(), that.getDeviceId())
        && internalEqualityCheck(this.getDeviceTypeId(), that.getDeviceTypeId());
    }

    /**
     * Returns the value of the deviceId field.
     *
     * @return the field
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Returns the value of the deviceTypeId field.
     *
     * @return the field
     */
    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    /**
     * The class-name hash is folded into every instance hash, so that objects of other classes
     * holding the same values get different hashes.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.dmvideodeliveryservice.DeviceToken");

    @Override
    public int hashCode() {
        // Must list the same fields as equals, so that equal objects have equal hashes.
        return internalHashCodeCompute(classNameHashCode, this.getDeviceId(), this.getDeviceTypeId());
    }

    /**
     * Sets the value of the deviceId field.
     *
     * @param deviceId the field to set
     */
    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Sets the value of the deviceTypeId field.
     *
     * @param deviceTypeId the field to set
     */
    public void setDeviceTypeId(final String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }
}
