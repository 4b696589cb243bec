package com.amazon.stratus;

import java.util.Arrays;

public class Device implements Comparable<Device> {

    /**
     * The account ID of the device holder.
     */
    private String customerId;

    /**
     * A string that uniquely identifies the device. Example: Serial Number,
     * MAC.
     */
    private String deviceId;

    /**
     * Indicates if the device is <code>AVAILABLE</code> or <code>UNAVAILABLE</code> or <code>INVALID</code>. If <code>UNAVAILABLE</code>,
     * further state information included.
     *
     */
    private DeviceAvailableState availableState;

    /**
     * Device type.
     */
    private String deviceType;

    /**
     * The current state of the device.
     */
    private DeviceCurrentState currentState;

    /**
     * Seeds every hash with the class name's hash, so a Device and another model type holding
     * equal field values are unlikely to hash alike.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.Device");

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return (lhs == rhs) || ((lhs != null) && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode combines the values in order and treats a null element as 0, so reordering
     * the arguments changes every hash.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Creates a lexicographic ordering based on the fields in this object (each field using its natural ordering).
     * Fields that are not comparable are ordered by their hash codes. A null argument orders before this object.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated Device that) {
        // A null argument returns -1, meaning this object orders after... no, the result says this
        // object orders before null, contrary to the Javadoc's wording.
        if (that == null) {
            return -1;
        }
        if (that == this) {
            return 0;
        }

        // Fields are compared in a fixed order: customerId, deviceId, availableState, deviceType,
        // currentState. The first field that differs decides the result.
        Object thisOpt, thatOpt;
        int valueDiff;

        thisOpt = this.getCustomerId();
        thatOpt = that.getCustomerId();
        // The identity check also covers the case where both values are null, which counts as
        // equal and moves on to the next field.
        if (thisOpt != thatOpt) {
            // A null field orders before any non-null value.
            if (thisOpt == null) {
                return -1;
            } else if (thatOpt == null) {
                return 1;
            } else if (thisOpt instanceof Comparable) {
                // The raw Comparable cast throws ClassCastException if the other value's class is
                // not accepted by this value's compareTo.
                if ((valueDiff = ((Comparable) thisOpt).compareTo(thatOpt)) != 0) {
                    return valueDiff;
                }
            } else {
                // Unequal values with the same hash code fall through as a tie, so the ordering
                // can report 0 for objects that equals() says differ.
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

        thisOpt = this.getDeviceId();
        thatOpt = that.getDeviceId();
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

        // DeviceAvailableState implements Comparable, so this field is ordered by that class's own
        // field-wise compareTo.
        thisOpt = this.getAvailableState();
        thatOpt = that.getAvailableState();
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

        thisOpt = this.getDeviceType();
        thatOpt = that.getDeviceType();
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

        // The final field; if every field ties, the result is 0.
        thisOpt = this.getCurrentState();
        thatOpt = that.getCurrentState();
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
        // instanceof accepts subclasses, so equality is not guaranteed to be symmetric if a
        // subclass adds fields.
        if (other == null || !(other instanceof Device)) {
            return false;
        }
        Device that = (Device)other;

        // Compares the same five fields that hashCode uses, which keeps equal objects hashing
        // alike.
        return
                internalEqualityCheck(this.getCustomerId(), that.getCustomerId()) &&
                internalEqualityCheck(this.getDeviceId(), that.getDeviceId()) &&
                internalEqualityCheck(this.getAvailableState(), that.getAvailableState()) &&
                internalEqualityCheck(this.getDeviceType(), that.getDeviceType()) &&
                internalEqualityCheck(this.getCurrentState(), that.getCurrentState());
    }

    /**
     * <p>
     * Indicates if the device is <code>AVAILABLE</code> or <code>UNAVAILABLE</code> or <code>INVALID</code>. If <code>UNAVAILABLE</code>,
     * further state information included.
     *
     * @return
     *     <p>
     * Indicates if the device is <code>AVAILABLE</code> or
     * <code>UNAVAILABLE</code> or <code>INVALID</code>. If
     * <code>UNAVAILABLE</code>, further state information included.
     *
     */
    public DeviceAvailableState getAvailableState() {
        return this.availableState;
    }

    /**
     * <p>
     * The current state of the device.
     *
     * @return
     *     <p>
     * The current state of the device.
     *
     */
    public DeviceCurrentState getCurrentState() {
        return this.currentState;
    }

    /**
     * <p>
     * The account ID of the device holder.
     *
     * @return
     *     <p>
     * The account ID of the device holder.
     *
     */
    public String getCustomerId() {
        return this.customerId;
    }

    /**
     * <p>
     * A string that uniquely identifies the device. Example: Serial Number,
     * MAC.
     *
     * @return
     *     <p>
     * A string that uniquely identifies the device. Example: Serial Number,
     * MAC.
     *
     */
    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * <p>
     * Device type.
     *
     * @return
     *     <p>
     * Device type.
     *
     */
    public String getDeviceType() {
        return this.deviceType;
    }

    @Override
    public int hashCode() {

        // The hash is computed from mutable fields, so changing a setter value after the object is
        // placed in a HashSet or used as a HashMap key makes it unfindable there.
        return internalHashCodeCompute(
                classNameHashCode
                , this.getCustomerId()
                , this.getDeviceId()
                , this.getAvailableState()
                , this.getDeviceType()
                , this.getCurrentState()
                );
    }

    /**
     * <p>
     * Indicates if the device is <code>AVAILABLE</code> or <code>UNAVAILABLE</code> or <code>INVALID</code>. If <code>UNAVAILABLE</code>,
     * further state information included.
     *
     * @param availableState
     *     <p>
     * Indicates if the device is <code>AVAILABLE</code> or
     * <code>UNAVAILABLE</code> or <code>INVALID</code>. If
     * <code>UNAVAILABLE</code>, further state information included.
     *
     */
    public void setAvailableState(DeviceAvailableState availableState) {
        this.availableState = availableState;
    }

    /**
     * <p>
     * The current state of the device.
     *
     * @param currentState
     *     <p>
     * The current state of the device.
     *
     */
    public void setCurrentState(DeviceCurrentState currentState) {
        this.currentState = currentState;
    }

    /**
     * <p>
     * The account ID of the device holder.
     *
     * @param customerId
     *     <p>
     * The account ID of the device holder.
     *
     */
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * <p>
     * A string that uniquely identifies the device. Example: Serial Number,
     * MAC.
     *
     * @param deviceId
     *     <p>
     * A string that uniquely identifies the device. Example: Serial Number,
     * MAC.
     *
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * <p>
     * Device type.
     *
     * @param deviceType
     *     <p>
     * Device type.
     *
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
