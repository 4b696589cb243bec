package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;

/**
 * Read-only: tier has no setter here, so the value stays null unless it is set by some other
 * means.
 */
@Deprecated
public class Eligibility
        implements Comparable<Eligibility> {
    private static final int classNameHashCode = internalHashCodeCompute(
        "com.amazon.tenzing.textsearch.v1_1.Eligibility");
    private String tier;

    private static boolean internalEqualityCheck(Object one, Object two) {
        return one == two || (one != null && one.equals(two));
    }

    private static int internalHashCodeCompute(Object... obj) {
        return Arrays.hashCode(obj);
    }

    /**
     * Compares this object to a second {@link com.amazon.tenzing.textsearch.v1_1.Eligibility} object.
     * <p>
     * 
     * @param other the object which this instance should be compared to.
     * @return negative integer if <code>this</code> object is less than the other, zero if they are equal, or a
     *         positive integer if <code>this</code> object is greater.
     * @throws ClassCastException if this object cannot be compared to the second.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Eligibility other) {
        // A null argument sorts after this object.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        }

        {
            Object a = getTier();
            Object b = other.getTier();

            // Reference-equal tiers, including two nulls, compare as 0.
            if (a != b) {
                // A null tier sorts before a non-null one; two non-null tiers use String order.
                if (a == null) {
                    return -1;
                } else if (b == null) {
                    return 1;
                } else if (a instanceof Comparable) {
                    @SuppressWarnings("unchecked")
                    int result = ((Comparable) a).compareTo(b);

                    if (result != 0) {
                        return result;
                    }
                } else if (!a.equals(b)) {
                    int aHashCode = a.hashCode();
                    int bHashCode = b.hashCode();

                    if (aHashCode < bHashCode) {
                        return -1;
                    } else if (aHashCode > bHashCode) {
                        return 1;
                    }
                }
            }
        }

        return 0;
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof Eligibility)) {
            return false;
        }

        Eligibility that = (Eligibility) rhs;

        // Matches hashCode, which also uses only the tier.
        return internalEqualityCheck(this.getTier(), that.getTier());
    }

    @Deprecated
    public String getTier() {
        return this.tier;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, this.getTier());
    }
}
