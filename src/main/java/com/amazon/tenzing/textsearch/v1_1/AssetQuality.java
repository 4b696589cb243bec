/*
 * Holds a list of quality strings as a mutable value object with value-based equals, hashCode and
 * an ordering. A Builder collects the list and hands its reference to a fresh instance on each
 * build, and setQuality can replace it later. An instance used as a map key or kept in a sorted
 * set must not be mutated while stored. equals and hashCode both depend only on the list, so they
 * agree with each other.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;

public class AssetQuality implements Comparable<AssetQuality>
 {
    /**
     * Folding a constant derived from the class name into hashCode separates this type's hashes
     * from those of other types holding the same list. Arrays.hashCode on one string gives 31 plus
     * that string's hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.AssetQuality");

    private java.util.List<String> quality;

    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck (Object lhs, Object rhs) {
        // Null-tolerant equality: two nulls match, and a null never matches a non-null.
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute (Object... objects) {
        return Arrays.hashCode(objects);
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    @Override
    public int compareTo (@Deprecated final AssetQuality rhs) {
        // A null argument sorts after this object, so non-null instances come first.
        if (rhs == null) {
            return -1;
        }

        if (rhs == this) {
            return 0;
        }

        int answer;

        java.util.List<String> lhsQuality = this.getQuality();
        java.util.List<String> rhsQuality = rhs.getQuality();
        if (lhsQuality != rhsQuality) {
            if (lhsQuality == null) {
                return -1;
            }

            if (rhsQuality == null) {
                return 1;
            }

            // Standard lists are not Comparable, so they usually fall through to the hash ordering
            // below.
            if (lhsQuality instanceof Comparable) {
                answer = ((Comparable)lhsQuality).compareTo(rhsQuality);
                if (answer != 0) {
                    return answer;
                }
            }
            else if (!lhsQuality.equals(rhsQuality)) {
                // Unequal lists are ordered by hashCode; for example, hashes 5 and 9 give -1.
                int lhsHash = lhsQuality.hashCode();
                int rhsHash = rhsQuality.hashCode();

                if (lhsHash < rhsHash) {
                    return -1;
                }

                if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }

        return 0;
    }

    @Override
    public boolean equals (Object rhs) {
        if (!(rhs instanceof AssetQuality)) {
            return false;
        }

        AssetQuality other = (AssetQuality)rhs;
        boolean answer =
            internalEqualityCheck(this.getQuality(), other.getQuality());

        return answer;
    }

    public java.util.List<String> getQuality () {
        return this.quality;
    }

    @Override
    public int hashCode () {
        // With a null list the result is 31 * (31 + classNameHashCode), because Arrays.hashCode
        // starts at 1 and counts null as 0.
        return internalHashCodeCompute(classNameHashCode, this.getQuality());
    }

    public void setQuality (java.util.List<String> quality) {
        this.quality = quality;
    }

    public static class Builder {
        protected java.util.List<String> quality;

        /**
         * Each call creates a new instance, so one builder can produce several objects that share
         * the same list reference.
         */
        public AssetQuality build () {
            AssetQuality type = new AssetQuality();
            this.populate(type);

            return type;
        }

        /**
         * Protected so that a subclass builder can copy extra fields after calling this.
         */
        protected void populate (AssetQuality type) {
            type.setQuality(this.quality);
        }

        public Builder withQuality (java.util.List<String> quality) {
            this.quality = quality;
            return this;
        }
    }
}
