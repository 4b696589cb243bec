/*
 * Value object pairing a device type ID with a device ID. Equality, hashing and ordering all use
 * only those two strings, and hashing also mixes in a fixed class seed. Every method visits
 * deviceTypeId before deviceId, so sorting groups tokens by device type and then by device within
 * a type. Because equals and hashCode agree, instances work as map keys as long as neither field
 * changes after insertion.
 */
package com.amazon.amazonmusicaudiolocatorservice.model;

import java.util.Arrays;

public class DeviceToken implements Comparable<DeviceToken> {
    /**
     * Seed mixed into every hash: Arrays.hashCode of the one-element class-name array, which is 31
     * plus the name's String hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute(DeviceToken.class.getName());
    private String deviceId;
    private String deviceTypeId;

    @Override
    @Deprecated
    public int compareTo(@Deprecated DeviceToken rhs) {
        // A null argument sorts this instance first by returning -1, and the same reference
        // returns 0.
        if (rhs == null) {
            return -1;
        } else if (rhs == this) {
            return 0;
        }
        final String lhsDeviceTypeId = getDeviceTypeId();
        final String rhsDeviceTypeId = rhs.getDeviceTypeId();
        // Device type decides first, and a null type sorts before any non-null one, so (null,
        // "d1") precedes ("t", "d0") whatever the device IDs are.
        if (lhsDeviceTypeId != rhsDeviceTypeId) {
            if (lhsDeviceTypeId == null) {
                return -1;
            } else if (rhsDeviceTypeId == null) {
                return 1;
            } else if (lhsDeviceTypeId instanceof Comparable) {
                final int rslt = ((Comparable<String>)lhsDeviceTypeId).compareTo(rhsDeviceTypeId);
                if (rslt != 0) {
                    return rslt;
                }
            } else if (!lhsDeviceTypeId.equals(rhsDeviceTypeId)) {
                final int lhsHash = lhsDeviceTypeId.hashCode();
                final int rhsHash = rhsDeviceTypeId.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                } else if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }
        final String lhsDeviceId = getDeviceId();
        final String rhsDeviceId = rhs.getDeviceId();
        // Consulted only when device types tie; device IDs are compared the same way, so ("t","a")
        // precedes ("t","b").
        if (lhsDeviceId != rhsDeviceId) {
            if (lhsDeviceId == null) {
                return -1;
            } else if (rhsDeviceId == null) {
                return 1;
            } else if (lhsDeviceId instanceof Comparable) {
                final int rslt = ((Comparable<String>)lhsDeviceId).compareTo(rhsDeviceId);
                if (rslt != 0) {
                    return rslt;
                }
            } else if (!lhsDeviceId.equals(rhsDeviceId)) {
                final int lhsHash = lhsDeviceId.hashCode();
                final int rhsHash = rhsDeviceId.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                } else if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }
        // Both fields tie, the same condition under which equals returns true.
        return 0;
    }

    @Override
    public boolean equals(final Object rhs) {
        if (!(rhs instanceof DeviceToken)) {
            return false;
        }
        final DeviceToken other = (DeviceToken)rhs;
        return (internalEqualityCheck(getDeviceTypeId(), other.getDeviceTypeId()) && internalEqualityCheck(getDeviceId(), other.getDeviceId()));
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(
            classNameHashCode,
            getDeviceTypeId(),
            getDeviceId()
        );
    }

    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceTypeId(final String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return (lhs == rhs || (lhs != null && lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }
}
