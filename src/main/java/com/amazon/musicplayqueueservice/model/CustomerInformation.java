/*
 * Adds a device id and a device type to the customer id held by the base class, and extends
 * equality, hashing and ordering to cover them. compareTo orders by device id first, then device
 * type. Only when both tie does it hand off to the base comparison of customer id. equals and
 * hashCode also fold in the base result, so two instances match only when all three strings match.
 */
package com.amazon.musicplayqueueservice.model;

import java.util.Arrays;

public class CustomerInformation extends CustomerInformationBase {
    /**
     * Computed once from the fully qualified name string. Arrays.hashCode of a one-element array
     * gives 31 plus that string's hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.model.CustomerInformation");

    private String deviceId;
    private String deviceType;

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not, and otherwise
     * lhs.equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs ||
                (lhs != null && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode treats each null element as 0, so null device fields can be hashed without
     * error.
     */
    private static int internalHashCodeCompute(final Object... values) {
        return Arrays.hashCode(values);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final CustomerInformationBase o) {
        // A null argument compares as greater, so this object sorts before it.
        if (o == null) {
            return -1;
        } else if (o == this) {
            return 0;
        }

        // A base-class instance that is not a CustomerInformation compares as smaller, so this
        // object sorts after it.
        if (!(o instanceof CustomerInformation)) {
            return 1;
        }
        final CustomerInformation castedObject = (CustomerInformation) o;

        final String lhsdeviceId = this.getDeviceId();
        final String rhsdeviceId = castedObject.getDeviceId();
        // The reference check lets identical strings and two nulls fall through to the next field.
        // A null device id sorts first: with null here and "d1" on the other side, the result is
        // -1.
        if (lhsdeviceId != rhsdeviceId) {
            if (lhsdeviceId == null) {
                return -1;
            } else if (rhsdeviceId == null) {
                return 1;
            } else if (lhsdeviceId instanceof Comparable) {
                // Non-null strings use String's lexicographic order. For example, "a" against "b"
                // gives a negative result, so this object sorts first.
                final int result = ((Comparable) lhsdeviceId).compareTo(rhsdeviceId);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!lhsdeviceId.equals(rhsdeviceId)) {
                    final int lhsDeviceIdHashCode = lhsdeviceId.hashCode();
                    final int rhsDeviceIdHashCode = rhsdeviceId.hashCode();
                    if (lhsDeviceIdHashCode < rhsDeviceIdHashCode) {
                        return -1;
                    } else if (lhsDeviceIdHashCode > rhsDeviceIdHashCode) {
                        return 1;
                    }
                }
            }
        }

        final String lhsdeviceType = this.getDeviceType();
        final String rhsdeviceType = castedObject.getDeviceType();
        // Same rules as device id: a null device type sorts before a non-null one, and equal
        // values move on to the next key.
        if (lhsdeviceType != rhsdeviceType) {
            if (lhsdeviceType == null) {
                return -1;
            } else if (rhsdeviceType == null) {
                return 1;
            } else if (lhsdeviceType instanceof Comparable) {
                final int result = ((Comparable) lhsdeviceType).compareTo(rhsdeviceType);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!lhsdeviceType.equals(rhsdeviceType)) {
                    final int lhsDeviceTypeHashCode = lhsdeviceType.hashCode();
                    final int rhsDeviceTypeHashCode = rhsdeviceType.hashCode();
                    if (lhsDeviceTypeHashCode < rhsDeviceTypeHashCode) {
                        return -1;
                    } else if (lhsDeviceTypeHashCode > rhsDeviceTypeHashCode) {
                        return 1;
                    }
                }
            }
        }

        // Reached only when device id and device type both tie. The base class then decides by
        // customer id.
        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object obj) {
        // Also rejects null, since instanceof is false for null.
        if (!(obj instanceof CustomerInformation)) {
            return false;
        }

        final CustomerInformation castedObj = (CustomerInformation) obj;

        // Base equality is checked first, so the customer id must match as well as both device
        // fields.
        return super.equals(obj) && internalEqualityCheck(this.getDeviceId(), castedObj.getDeviceId()) &&
                internalEqualityCheck(this.getDeviceType(), castedObj.getDeviceType());
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    @Override
    public int hashCode() {
        // Combines the base hash, the class-name hash, device id and device type in that order.
        // Any two objects that equals accepts feed identical inputs here, so they get equal
        // hashes.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getDeviceId(), this.getDeviceType());
    }

    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(final String deviceType) {
        this.deviceType = deviceType;
    }
}
