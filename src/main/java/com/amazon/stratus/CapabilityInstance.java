/*
 * Holds a capability string and the date it was granted, as a mutable bean that
 * CapabilityInstanceDeserializer fills through the setters. equals and hashCode use exactly these
 * two fields, so equal instances hash alike. compareTo orders by grantedDate first and capability
 * second. The setters replace fields in place, so changing an instance already held in a hash set
 * or sorted collection leaves it under a stale position.
 */
package com.amazon.stratus;

public class CapabilityInstance implements Comparable<com.amazon.stratus.CapabilityInstance> {

    private String capability;
    private java.util.Date grantedDate;
    /**
     * Seeds hashCode with 31 + the class name's String hash, which is what Arrays.hashCode returns
     * for a one-element array.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.CapabilityInstance");

    /**
     * True for the same reference, including two nulls; otherwise lhs.equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objArr) {
        return java.util.Arrays.hashCode(objArr);
    }

    /**
     * A null argument returns -1. Each field is checked in turn. Identical references or two nulls
     * tie and fall through. A null on this side gives -1 and a null on rhs gives 1. Otherwise the
     * field's own compareTo decides unless it returns 0. capability only matters when grantedDate
     * ties, so an earlier date ranks first whatever the capability. 0 means both fields tie.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated com.amazon.stratus.CapabilityInstance rhs) {
        if (rhs == null) {
            return -1;
        } else if (rhs == this) {
            return 0;
        } else {
            java.util.Date lhsGrantedDate = this.getGrantedDate();
            java.util.Date rhsGrantedDate = rhs.getGrantedDate();
            if (lhsGrantedDate != rhsGrantedDate) {
                if (lhsGrantedDate == null)
                    return -1;
                else if (rhsGrantedDate == null)
                    return 1;
                else if (lhsGrantedDate instanceof Comparable) {
                    int result = ((Comparable) lhsGrantedDate).compareTo(
                        rhsGrantedDate);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsGrantedDate.equals(rhsGrantedDate)) {
                    int lhsHashCode = lhsGrantedDate.hashCode();
                    int rhsHashCode = rhsGrantedDate.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
            String lhsCapability = this.getCapability();
            String rhsCapability = rhs.getCapability();
            if (lhsCapability != rhsCapability) {
                if (lhsCapability == null)
                    return -1;
                else if (rhsCapability == null)
                    return 1;
                else if (lhsCapability instanceof Comparable) {
                    int result = ((Comparable) lhsCapability).compareTo(
                        rhsCapability);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsCapability.equals(rhsCapability)) {
                    int lhsHashCode = lhsCapability.hashCode();
                    int rhsHashCode = rhsCapability.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
            return 0;
        }
    }

    @Override
    public boolean equals(Object rhs) {
        // instanceof rejects null and other types but accepts subclasses.
        if (!(rhs instanceof com.amazon.stratus.CapabilityInstance)) {
            return false;
        }
        com.amazon.stratus.CapabilityInstance castedRhs = ((com.amazon.stratus.CapabilityInstance) rhs);
        return (internalEqualityCheck(this.getGrantedDate(),
                    castedRhs.getGrantedDate()) && internalEqualityCheck(
                this.getCapability(), castedRhs.getCapability()));
    }

    public String getCapability() {
        return capability;
    }

    public java.util.Date getGrantedDate() {
        return grantedDate;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode folds the seed, date and capability with a 31-based polynomial, counting
        // nulls as 0.
        return internalHashCodeCompute(this.classNameHashCode,
            this.getGrantedDate(), this.getCapability());
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public void setGrantedDate(java.util.Date grantedDate) {
        this.grantedDate = grantedDate;
    }
}
