/*
 * Holds a record of a device's state as a mutable bean: an auth-state string, a name, a list of
 * CapabilityInstance values and six Date fields, each set one at a time. It gives the record value
 * semantics. equals, hashCode and compareTo each read the same eight fields through the getters,
 * so the three stay consistent only while they all list the same fields. compareTo walks the
 * fields in a fixed order and stops at the first one that differs. No setter checks its argument,
 * so any field may be null, and every comparison path handles that.
 */
package com.amazon.stratus;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@SuppressWarnings("all")
public class DeviceCurrentState implements Comparable<DeviceCurrentState>{
    /**
     * Per-class seed folded into hashCode; because internalHashCodeCompute wraps the single string
     * in an array, its value is 31 plus the string's hash code.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
        "com.amazon.stratus.DeviceCurrentState");
    private String deviceAuthState;
    private List<CapabilityInstance> deviceCapabilities;
    private String deviceName;
    private Date expirationDate;
    private Date lastAccessDate;
    private Date lastAuthorizedDate;
    private Date lastDeauthorizedDate;
    private Date lastTransferredDate;

    /**
     * Null-safe equality: true when both refer to the same object or both are null, false when
     * only a is null, otherwise a.equals(b), which by the equals contract gives false when only b
     * is null.
     */
    private static boolean internalEqualityCheck(Object a, Object b) {
        return a == b || (a != null && a.equals(b)); 
    }

    /**
     * Arrays.hashCode folds the elements as 31 times the running value plus each element's hash,
     * starting from 1, with null counting as 0, so the order of the arguments changes the result.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Returns the first non-zero result found while walking the fields in priority order. A null
     * argument sorts after this object (the method returns -1), and within each field a null value
     * sorts before a non-null one. Example: if lastTransferredDate is equal, this
     * lastDeauthorizedDate is null and the other's is set, the result is -1 and later fields are
     * never read.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated DeviceCurrentState rhs) {
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        final Object lhsLastTransferredDate = this.getLastTransferredDate();
        final Object rhsLastTransferredDate = rhs.getLastTransferredDate();
        // The same reference, including both being null, means this field ties and the next field
        // decides.
        if (lhsLastTransferredDate != rhsLastTransferredDate) {
            if (lhsLastTransferredDate == null) {
                return -1;
            }
            if (rhsLastTransferredDate == null) {
                return 1;
            }
            // Date values are ordered by their time in milliseconds here; the String fields
            // further down use lexicographic order.
            if (lhsLastTransferredDate instanceof Comparable) {
                final int v = ((Comparable) lhsLastTransferredDate).compareTo(rhsLastTransferredDate);
                if (v != 0) {
                   return v;
                }
            } else if (!lhsLastTransferredDate.equals(rhsLastTransferredDate)) {
                final int lhsHashCode = lhsLastTransferredDate.hashCode();
                final int rhsHashCode = rhsLastTransferredDate.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        final Object lhsLastDeauthorizedDate = this.getLastDeauthorizedDate();
        final Object rhsLastDeauthorizedDate = rhs.getLastDeauthorizedDate();
        if (lhsLastDeauthorizedDate != rhsLastDeauthorizedDate) {
            if (lhsLastDeauthorizedDate == null) {
                return -1;
            }
            if (rhsLastDeauthorizedDate == null) {
                return 1;
            }
            if (lhsLastDeauthorizedDate instanceof Comparable) {
                final int v = ((Comparable) lhsLastDeauthorizedDate).compareTo(rhsLastDeauthorizedDate);
                if (v != 0) {
                   return v;
                }
            } else if (!lhsLastDeauthorizedDate.equals(rhsLastDeauthorizedDate)) {
                final int lhsHashCode = lhsLastDeauthorizedDate.hashCode();
                final int rhsHashCode = rhsLastDeauthorizedDate.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        final Object lhsDeviceCapabilities = this.getDeviceCapabilities();
        final Object rhsDeviceCapabilities = rhs.getDeviceCapabilities();
        if (lhsDeviceCapabilities != rhsDeviceCapabilities) {
            if (lhsDeviceCapabilities == null) {
                return -1;
            }
            if (rhsDeviceCapabilities == null) {
                return 1;
            }
            // A list is ordered through this branch only if its runtime class implements
            // Comparable; otherwise it falls to the hash-code branch, where a List's hash is built
            // from its elements in order.
            if (lhsDeviceCapabilities instanceof Comparable) {
                final int v = ((Comparable) lhsDeviceCapabilities).compareTo(rhsDeviceCapabilities);
                if (v != 0) {
                   return v;
                }
            } else if (!lhsDeviceCapabilities.equals(rhsDeviceCapabilities)) {
                final int lhsHashCode = lhsDeviceCapabilities.hashCode();
                final int rhsHashCode = rhsDeviceCapabilities.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        final Object lhsDeviceAuthState = this.getDeviceAuthState();
        final Object rhsDeviceAuthState = rhs.getDeviceAuthState();
        if (lhsDeviceAuthState != rhsDeviceAuthState) {
            if (lhsDeviceAuthState == null) {
                return -1;
            }
            if (rhsDeviceAuthState == null) {
                return 1;
            }
            if (lhsDeviceAuthState instanceof Comparable) {
                final int v = ((Comparable) lhsDeviceAuthState).compareTo(rhsDeviceAuthState);
                if (v != 0) {
                   return v;
                }
            } else if (!lhsDeviceAuthState.equals(rhsDeviceAuthState)) {
                final int lhsHashCode = lhsDeviceAuthState.hashCode();
                final int rhsHashCode = rhsDeviceAuthState.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        final Object lhsLastAuthorizedDate = this.getLastAuthorizedDate();
        final Object rhsLastAuthorizedDate = rhs.getLastAuthorizedDate();
        if (lhsLastAuthorizedDate != rhsLastAuthorizedDate) {
            if (lhsLastAuthorizedDate == null) {
                return -1;
            }
            if (rhsLastAuthorizedDate == null) {
                return 1;
            }
            if (lhsLastAuthorizedDate instanceof Comparable) {
                final int v = ((Comparable) lhsLastAuthorizedDate).compareTo(rhsLastAuthorizedDate);
                if (v != 0) {
                   return v;
                }
            } else if (!lhsLastAuthorizedDate.equals(rhsLastAuthorizedDate)) {
                final int lhsHashCode = lhsLastAuthorizedDate.hashCode();
                final int rhsHashCode = rhsLastAuthorizedDate.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        final Object lhsExpirationDate = this.getExpirationDate();
        final Object rhsExpirationDate = rhs.getExpirationDate();
        if (lhsExpirationDate != rhsExpirationDate) {
            if (lhsExpirationDate == null) {
                return -1;
            }
            if (rhsExpirationDate == null) {
                return 1;
            }
            if (lhsExpirationDate instanceof Comparable) {
                final int v = ((Comparable) lhsExpirationDate).compareTo(rhsExpirationDate);
                if (v != 0) {
                   return v;
                }
            } else if (!lhsExpirationDate.equals(rhsExpirationDate)) {
                final int lhsHashCode = lhsExpirationDate.hashCode();
                final int rhsHashCode = rhsExpirationDate.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        final Object lhsDeviceName = this.getDeviceName();
        final Object rhsDeviceName = rhs.getDeviceName();
        if (lhsDeviceName != rhsDeviceName) {
            if (lhsDeviceName == null) {
                return -1;
            }
            if (rhsDeviceName == null) {
                return 1;
            }
            if (lhsDeviceName instanceof Comparable) {
                final int v = ((Comparable) lhsDeviceName).compareTo(rhsDeviceName);
                if (v != 0) {
                   return v;
                }
            } else if (!lhsDeviceName.equals(rhsDeviceName)) {
                final int lhsHashCode = lhsDeviceName.hashCode();
                final int rhsHashCode = rhsDeviceName.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        final Object lhsLastAccessDate = this.getLastAccessDate();
        final Object rhsLastAccessDate = rhs.getLastAccessDate();
        if (lhsLastAccessDate != rhsLastAccessDate) {
            if (lhsLastAccessDate == null) {
                return -1;
            }
            if (rhsLastAccessDate == null) {
                return 1;
            }
            if (lhsLastAccessDate instanceof Comparable) {
                final int v = ((Comparable) lhsLastAccessDate).compareTo(rhsLastAccessDate);
                if (v != 0) {
                   return v;
                }
            } else if (!lhsLastAccessDate.equals(rhsLastAccessDate)) {
                final int lhsHashCode = lhsLastAccessDate.hashCode();
                final int rhsHashCode = rhsLastAccessDate.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // Every field tied: equal, both null, or unequal with matching hash codes.
        return 0;
    }

    /**
     * Uses instanceof, so a null argument gives false and a subclass instance can compare equal;
     * fields are checked in the same order as compareTo.
     */
    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof DeviceCurrentState)) {
            return false;
        }
        DeviceCurrentState rhsDeviceCurrentState = (DeviceCurrentState) rhs;
        return true 
            && internalEqualityCheck(this.getLastTransferredDate(), rhsDeviceCurrentState.getLastTransferredDate())
            && internalEqualityCheck(this.getLastDeauthorizedDate(), rhsDeviceCurrentState.getLastDeauthorizedDate())
            && internalEqualityCheck(this.getDeviceCapabilities(), rhsDeviceCurrentState.getDeviceCapabilities())
            && internalEqualityCheck(this.getDeviceAuthState(), rhsDeviceCurrentState.getDeviceAuthState())
            && internalEqualityCheck(this.getLastAuthorizedDate(), rhsDeviceCurrentState.getLastAuthorizedDate())
            && internalEqualityCheck(this.getExpirationDate(), rhsDeviceCurrentState.getExpirationDate())
            && internalEqualityCheck(this.getDeviceName(), rhsDeviceCurrentState.getDeviceName())
            && internalEqualityCheck(this.getLastAccessDate(), rhsDeviceCurrentState.getLastAccessDate())
            ;
    }

    public String getDeviceAuthState() {
      return this.deviceAuthState;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object's equality and
     * hash code.
     */
    public List<CapabilityInstance> getDeviceCapabilities() {
      return this.deviceCapabilities;
    }

    public String getDeviceName() {
      return this.deviceName;
    }

    /**
     * Returns the stored Date object itself; Date is mutable, and the other Date getters behave
     * the same way.
     */
    public Date getExpirationDate() {
      return this.expirationDate;
    }

    public Date getLastAccessDate() {
      return this.lastAccessDate;
    }

    public Date getLastAuthorizedDate() {
      return this.lastAuthorizedDate;
    }

    public Date getLastDeauthorizedDate() {
      return this.lastDeauthorizedDate;
    }

    public Date getLastTransferredDate() {
      return this.lastTransferredDate;
    }

    @Override
    public int hashCode() {
        // Hashes a nine-element array: the class seed first, then the fields in compareTo's order.
        // Because every field can be reset, changing one after the object is placed in a
        // hash-based collection leaves it filed under its old hash.
        return internalHashCodeCompute(
            classNameHashCode,
              this.getLastTransferredDate(),
                this.getLastDeauthorizedDate(),
                this.getDeviceCapabilities(),
                this.getDeviceAuthState(),
                this.getLastAuthorizedDate(),
                this.getExpirationDate(),
                this.getDeviceName(),
                this.getLastAccessDate()
        );
    }

    /**
     * Accepts any string, null included, with no validation; every other setter here does the
     * same.
     */
    public void setDeviceAuthState(String deviceAuthState) {
       this.deviceAuthState = deviceAuthState;
    }

    /**
     * Keeps the caller's list reference as given, so later changes the caller makes to that list
     * show through this object.
     */
    public void setDeviceCapabilities(List<CapabilityInstance> deviceCapabilities) {
       this.deviceCapabilities = deviceCapabilities;
    }

    public void setDeviceName(String deviceName) {
       this.deviceName = deviceName;
    }

    public void setExpirationDate(Date expirationDate) {
       this.expirationDate = expirationDate;
    }

    public void setLastAccessDate(Date lastAccessDate) {
       this.lastAccessDate = lastAccessDate;
    }

    public void setLastAuthorizedDate(Date lastAuthorizedDate) {
       this.lastAuthorizedDate = lastAuthorizedDate;
    }

    public void setLastDeauthorizedDate(Date lastDeauthorizedDate) {
       this.lastDeauthorizedDate = lastDeauthorizedDate;
    }

    public void setLastTransferredDate(Date lastTransferredDate) {
       this.lastTransferredDate = lastTransferredDate;
    }
}
