/*
 * Adds one string, upsellType, to the fields kept by AbstractActionStrategy. equals, hashCode and
 * the deprecated compareTo each check upsellType and then defer to the superclass. The hash also
 * mixes in a constant derived from this class's name.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import java.util.Arrays;

public class UpsellActionStrategy extends AbstractActionStrategy {
    /**
     * Equals 31 plus the hash code of the fully qualified class name.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.track.UpsellActionStrategy");
    private String upsellType;

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Deprecated
    public int compareTo(@Deprecated AbstractActionStrategy other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof UpsellActionStrategy)) {
            return 1;
        }
        UpsellActionStrategy o = (UpsellActionStrategy) other;
        int compResult = 0;
        String thisVal = getUpsellType();
        String otherVal = o.getUpsellType();
        if (thisVal != otherVal) {
            if (thisVal == null) {
                return -1;
            }
            if (otherVal == null) {
                return 1;
            }
            if (thisVal instanceof Comparable) {
                compResult = ((Comparable) thisVal).compareTo(otherVal);
                if (compResult != 0) {
                    return compResult;
                }
            } else if (!thisVal.equals(otherVal)) {
                int thisHashCode = thisVal.hashCode();
                int otherHashCode = otherVal.hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                }
                if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof UpsellActionStrategy)) {
            return false;
        }
        UpsellActionStrategy o = (UpsellActionStrategy) other;
        // The instanceof check rejects null and other subtypes before any field is read.
        return super.equals(other) && internalEqualityCheck(getUpsellType(), o.getUpsellType());
    }

    public String getUpsellType() {
        return this.upsellType;
    }

    @Override
    public int hashCode() {
        // Argument order must stay as it is, because Arrays.hashCode depends on position.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getUpsellType());
    }

    public void setUpsellType(String upsellType) {
        this.upsellType = upsellType;
    }
}
