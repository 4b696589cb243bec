package com.amazon.stratus;

import java.util.Arrays;
import java.util.Date;

public class DeviceAvailableState implements Comparable<DeviceAvailableState> {

    /**<p>
     * The date and time when the device
     * became <code>AVAILABLE</code> for use by a customer.
     *
     */
    private Date availableDate;

    /**<p>
     * The state, or status, of the device that made it UNAVAILABLE.
     *
     */
    private String nextState;

    /**<p>
     * The date and time when the device
     * entered its current state.
     *
     */
    private Date stateStartDate;

    /**
     * Seeds every hash with the class name's hash, keeping this type's hashes apart from other
     * model types with equal field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.DeviceAvailableState");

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
    public int compareTo(@Deprecated DeviceAvailableState that) {
        if (that == null) {
            return -1;
        }
        if (that == this) {
            return 0;
        }

        // Fields are compared in the order availableDate, stateStartDate, nextState, which differs
        // from their declaration order.
        Object thisOpt, thatOpt;
        int valueDiff;

        thisOpt = this.getAvailableDate();
        thatOpt = that.getAvailableDate();
        // The identity check also treats two nulls as equal. A null field orders before any
        // non-null value.
        if (thisOpt != thatOpt) {
            if (thisOpt == null) {
                return -1;
            } else if (thatOpt == null) {
                return 1;
            } else if (thisOpt instanceof Comparable) {
                // Date and String are Comparable, so every field here is ordered by its natural
                // order, with dates compared chronologically.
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

        thisOpt = this.getStateStartDate();
        thatOpt = that.getStateStartDate();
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

        thisOpt = this.getNextState();
        thatOpt = that.getNextState();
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
        if (other == null || !(other instanceof DeviceAvailableState)) {
            return false;
        }
        DeviceAvailableState that = (DeviceAvailableState)other;

        // Compares the same three fields that hashCode uses.
        return
                internalEqualityCheck(this.getAvailableDate(), that.getAvailableDate()) &&
                internalEqualityCheck(this.getStateStartDate(), that.getStateStartDate()) &&
                internalEqualityCheck(this.getNextState(), that.getNextState());
    }

    /**<p>
     * The date and time when the device
     * became <code>AVAILABLE</code> for use by a customer.
     *
     * @return
     *     <p>
     * The date and time when the device
     * became <code>AVAILABLE</code> for use by a customer.
     *
     */
    public Date getAvailableDate() {
        return this.availableDate;
    }

    /**<p>
     * The state, or status, of the device that made it UNAVAILABLE.
     *
     * @return
     *     <p>
     * The state, or status, of the device that made it UNAVAILABLE.
     *
     */
    public String getNextState() {
        return this.nextState;
    }

    /**<p>
     * The date and time when the device
     * entered its current state.
     *
     * @return
     *     <p>
     * The date and time when the device
     * entered its current state.
     *
     */
    public Date getStateStartDate() {
        return this.stateStartDate;
    }

    @Override
    public int hashCode() {

        // Date is mutable, and its hash depends on the stored time. Changing a Date after the
        // object is hashed changes this object's hash.
        return internalHashCodeCompute(
                classNameHashCode
                , this.getAvailableDate()
                , this.getStateStartDate()
                , this.getNextState()
                );
    }

    /**<p>
     * The date and time when the device
     * became <code>AVAILABLE</code> for use by a customer.
     *
     * @param availableDate
     *     <p>
     * The date and time when the device
     * became <code>AVAILABLE</code> for use by a customer.
     *
     */
    public void setAvailableDate(Date availableDate) {
        this.availableDate = availableDate;
    }

    /**<p>
     * The state, or status, of the device that made it UNAVAILABLE.
     *
     * @param nextState
     *     <p>
     * The state, or status, of the device that made it UNAVAILABLE.
     *
     */
    public void setNextState(String nextState) {
        this.nextState = nextState;
    }

    /**<p>
     * The date and time when the device
     * entered its current state.
     *
     * @param stateStartDate
     *     <p>
     * The date and time when the device
     * entered its current state.
     *
     */
    public void setStateStartDate(Date stateStartDate) {
        this.stateStartDate = stateStartDate;
    }
}
