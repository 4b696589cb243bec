/*
 * Holds the single Device returned when a device is retrieved. equals and hashCode are value-based
 * over that device, and compareTo gives a deprecated ordering. Two responses are equal when both
 * devices are null or equal by Device.equals.
 */
package com.amazon.stratus;

import java.util.Arrays;

public class RetrieveDeviceResponse
        implements Comparable<RetrieveDeviceResponse>
{
    /**
     * Arrays.hashCode of a one-element array, which is 31 plus the name string's hash; it is mixed
     * into hashCode below.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.RetrieveDeviceResponse");

    private Device device;

    private static boolean internalEqualityCheck(final Object x, final Object y) {
        return x == y || (x != null && x.equals(y));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * A null other sorts after this, and a null device sorts first. A Comparable device decides by
     * its own compareTo; otherwise unequal devices are ordered by hash code. Unequal devices with
     * equal hash codes return 0.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final RetrieveDeviceResponse other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        final Device lhsDevice = getDevice();
        final Device rhsDevice = other.getDevice();
        if (lhsDevice != rhsDevice) {
            if (lhsDevice == null) {
                return -1;
            }
            if (rhsDevice == null) {
                return 1;
            }
            if (lhsDevice instanceof Comparable) {
                int result = ((Comparable<Device>) lhsDevice).compareTo(rhsDevice);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!lhsDevice.equals(rhsDevice)) {
                    final int lhsHC = lhsDevice.hashCode();
                    final int rhsHC = rhsDevice.hashCode();
                    if (lhsHC < rhsHC) {
                        return -1;
                    } else if (lhsHC > rhsHC){
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof RetrieveDeviceResponse)) {
            return false;
        }
        final RetrieveDeviceResponse rhs = (RetrieveDeviceResponse) other;
        return internalEqualityCheck(getDevice(), rhs.getDevice());
    }

    /**
     * The device.
     *
     */
    public Device getDevice() {
        return device;
    }

    @Override
    public int hashCode() {
        // With device null this is 31 * (31 + classNameHashCode), since Arrays.hashCode starts at
        // 1 and counts a null element as 0.
        return internalHashCodeCompute(classNameHashCode, getDevice());
    }

    /**
     * The device.
     *
     */
    public void setDevice(Device device) {
        this.device = device;
    }

}
