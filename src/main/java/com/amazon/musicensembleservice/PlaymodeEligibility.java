/*
 * Holds two nullable Boolean eligibility flags and a nullable shuffle type string as a mutable
 * bean with value semantics. Instances come either from the nested Builder, whose build copies its
 * pending values in through the public setters, or from direct setter calls such as those made by
 * the companion Jackson deserializer. equals and hashCode read the same three fields through the
 * getters, so equal instances hash alike. compareTo orders by onDemand, then sfa, then
 * shuffleType, and places a null value before any non-null one.
 */
package com.amazon.musicensembleservice;

import java.util.Arrays;

public class PlaymodeEligibility implements Comparable<PlaymodeEligibility> {

    /**
     * Per-class seed mixed into every hash, so this type's hashes differ from another class
     * holding the same field values. It equals Arrays.hashCode of a one-element array, which is 31
     * plus the string's own hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.PlaymodeEligibility");
    private Boolean onDemand;
    private Boolean sfa;
    private String shuffleType;

    /**
     * Create a new instance of the builder for {@link com.amazon.musicensembleservice.PlaymodeEligibility}
     *
     * @return A new {@link com.amazon.musicensembleservice.PlaymodeEligibility} builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-tolerant equality: the same reference or two nulls match, and a null never matches a
     * non-null. Otherwise the left value's equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return (((lhs)==(rhs))||((lhs != null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }

    @Deprecated
    public int compareTo(@Deprecated PlaymodeEligibility other) {
        // Any instance sorts before null, and comparing an instance to itself returns 0 without
        // reading fields.
        if (other == null) {
            return (-1);
        }
        if (other == this) {
            return 0;
        }
        Boolean lhsOnDemand;
        lhsOnDemand = this.isOnDemand();
        Boolean rhsOnDemand;
        rhsOnDemand = other.isOnDemand();
        // Reference inequality gates the field, and the two null checks below then order a missing
        // value first, so onDemand null versus false returns -1. Boolean.compareTo puts false
        // before true, so false versus true also returns -1. A 0 result falls through to sfa.
        if (lhsOnDemand!= rhsOnDemand) {
            if (lhsOnDemand == null) {
                return (-1);
            }
            if (rhsOnDemand == null) {
                return 1;
            }
            if (lhsOnDemand instanceof Comparable) {
                int comparisonResult = ((Comparable)lhsOnDemand).compareTo(rhsOnDemand);
                if (comparisonResult!= 0) {
                    return comparisonResult;
                }
            } else {
                if (!lhsOnDemand.equals(rhsOnDemand)) {
                    int lhsHashCode = lhsOnDemand.hashCode();
                    int rhsHashCode = rhsOnDemand.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return (-1);
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        Boolean lhsSfa;
        lhsSfa = this.isSfa();
        Boolean rhsSfa;
        rhsSfa = other.isSfa();
        // sfa breaks ties on onDemand, using the same null-first, false-before-true rule.
        if (lhsSfa!= rhsSfa) {
            if (lhsSfa == null) {
                return (-1);
            }
            if (rhsSfa == null) {
                return 1;
            }
            if (lhsSfa instanceof Comparable) {
                int comparisonResult = ((Comparable)lhsSfa).compareTo(rhsSfa);
                if (comparisonResult!= 0) {
                    return comparisonResult;
                }
            } else {
                if (!lhsSfa.equals(rhsSfa)) {
                    int lhsHashCode = lhsSfa.hashCode();
                    int rhsHashCode = rhsSfa.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return (-1);
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        String lhsShuffleType;
        lhsShuffleType = this.getShuffleType();
        String rhsShuffleType;
        rhsShuffleType = other.getShuffleType();
        // shuffleType is the last key. Strings compare lexicographically by char value, so "A"
        // sorts before "a" and a prefix such as "ab" sorts before "abc".
        if (lhsShuffleType!= rhsShuffleType) {
            if (lhsShuffleType == null) {
                return (-1);
            }
            if (rhsShuffleType == null) {
                return 1;
            }
            if (lhsShuffleType instanceof Comparable) {
                int comparisonResult = ((Comparable) lhsShuffleType).compareTo(rhsShuffleType);
                if (comparisonResult!= 0) {
                    return comparisonResult;
                }
            } else {
                if (!lhsShuffleType.equals(rhsShuffleType)) {
                    int lhsHashCode = lhsShuffleType.hashCode();
                    int rhsHashCode = rhsShuffleType.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return (-1);
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // All three keys tie. Because Boolean and String compareTo return 0 only for equal values,
        // this agrees with equals returning true.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // The instanceof test also rejects null and accepts subclasses of this type.
        if (!(other instanceof PlaymodeEligibility)) {
            return false;
        }
        PlaymodeEligibility rhs = ((PlaymodeEligibility) other);
        return (((internalEqualityCheck(this.isOnDemand(), rhs.isOnDemand())&&internalEqualityCheck(this.isSfa(), rhs.isSfa()))&&internalEqualityCheck(this.getShuffleType(), rhs.getShuffleType())));
    }

    public String getShuffleType() {
        return shuffleType;
    }

    @Override
    public int hashCode() {
        // Hashes the class seed and the three fields with Arrays.hashCode, in wrapping int
        // arithmetic, where a null element counts as 0. With all fields null the result is (31 +
        // seed) * 29791, since each trailing zero element only multiplies by 31. Because the hash
        // reads mutable fields, changing one through a setter while the instance sits in a
        // hash-based collection leaves it filed under its old hash.
        return internalHashCodeCompute(classNameHashCode, this.isOnDemand(), this.isSfa(), this.getShuffleType());
    }

    public Boolean isOnDemand() {
        return onDemand;
    }

    public Boolean isSfa() {
        return sfa;
    }

    public void setOnDemand(Boolean onDemand) {
        this.onDemand = onDemand;
    }

    public void setSfa(Boolean sfa) {
        this.sfa = sfa;
    }

    public void setShuffleType(String shuffleType) {
        this.shuffleType = shuffleType;
    }

    /**
     * Collects pending values in mutable fields, and each with method returns this for chaining.
     * Values left unset stay null on the built instance.
     */
    public static class Builder {

        protected Boolean onDemand;
        protected Boolean sfa;
        protected String shuffleType;

        /**
         * Each call makes a fresh instance, so one builder can produce several independent
         * objects, and later with calls do not alter ones already built.
         */
        public PlaymodeEligibility build() {
            PlaymodeEligibility result = new PlaymodeEligibility();
            this.populate(result);
            return result;
        }

        /**
         * Copies through the target's public setters. Being protected, it can be called or
         * overridden by Builder subclasses.
         */
        protected void populate(PlaymodeEligibility result) {
            result.setOnDemand(this.onDemand);
            result.setSfa(this.sfa);
            result.setShuffleType(this.shuffleType);
        }

        public Builder withOnDemand(Boolean onDemand) {
            this.onDemand = onDemand;
            return this;
        }

        public Builder withSfa(Boolean sfa) {
            this.sfa = sfa;
            return this;
        }

        public Builder withShuffleType(String shuffleType) {
            this.shuffleType = shuffleType;
            return this;
        }
    }

}
