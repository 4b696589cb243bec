/*
 * Holds three nullable playback-mode settings, a shuffle type string and two Boolean flags, as a
 * mutable bean filled through setters, for example by PlaymodeEligibilityDeserializer. Equality,
 * hashing and ordering all read the same three fields through the getters, so instances with equal
 * field values are equal, hash alike and compare as 0. The fields are compared in the order
 * shuffle type, then sfa, then onDemand, and that order is the sort order. Adding a field means
 * adding it to equals, hashCode and compareTo together, or they stop agreeing.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;

public class PlaymodeEligibility implements Comparable<PlaymodeEligibility> {

    /**
     * Hash of the class name string, used as the first element hashed by hashCode; with all three
     * fields null the result is (31 + classNameHashCode) * 29791, since Arrays.hashCode multiplies
     * by 31 once per remaining element and counts a null as 0.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.PlaymodeEligibility");

    private String shuffleType;
    private Boolean sfa;
    private Boolean onDemand;

    /**
     * Null-safe equality: true for the same reference or for two nulls; otherwise lhs.equals
     * decides, so a null lhs against a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs){
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... params){
        return Arrays.hashCode(params);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated PlaymodeEligibility o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        final String field1 = this.getShuffleType();
        final String field2 = o.getShuffleType();
        // The reference check skips the comparison when both are null or the same object; distinct
        // but equal strings reach compareTo, get 0, and the method moves on to sfa.
        if (field1 != field2) {
            if (field1 == null) {
                return -1;
            } else if (field2 == null) {
                return 1;
            } else if (field1 instanceof Comparable) {
                final int compare = ((Comparable) field1).compareTo((Comparable) field2);
                if (compare != 0) {
                    return compare;
                }
            } else if (!field1.equals(field2)) {
                final int hash1 = field1.hashCode();
                final int hash2 = field2.hashCode();
                if (hash1 < hash2) {
                    return -1;
                } else if (hash1 > hash2) {
                    return 1;
                }
            }
        }
        final Boolean field3 = this.isSfa();
        final Boolean field4 = o.isSfa();
        if (field3 != field4) {
            if (field3 == null) {
                return -1;
            } else if (field4 == null) {
                return 1;
            } else if (field3 instanceof Comparable) {
                // Boolean ordering places false before true.
                final int compare = ((Comparable) field3).compareTo((Comparable) field4);
                if (compare != 0) {
                    return compare;
                }
            } else if (!field3.equals(field4)) {
                final int hash1 = field3.hashCode();
                final int hash2 = field4.hashCode();
                if (hash1 < hash2) {
                    return -1;
                } else if (hash1 > hash2) {
                    return 1;
                }
            }
        }
        final Boolean field5 = this.isOnDemand();
        final Boolean field6 = o.isOnDemand();
        if (field5 != field6) {
            if (field5 == null) {
                return -1;
            } else if (field6 == null) {
                return 1;
            } else if (field5 instanceof Comparable) {
                final int compare = ((Comparable) field5).compareTo((Comparable) field6);
                if (compare != 0) {
                    return compare;
                }
            } else if (!field5.equals(field6)) {
                final int hash1 = field5.hashCode();
                final int hash2 = field6.hashCode();
                if (hash1 < hash2) {
                    return -1;
                } else if (hash1 > hash2) {
                    return 1;
                }
            }
        }
        // Reached only when every field matches, which is exactly when equals returns true.
        return 0;
    }

    @Override
    public boolean equals(Object other){
        // The instanceof test also returns false for a null argument.
        return (other instanceof PlaymodeEligibility)
            && internalEqualityCheck(this.getShuffleType(), ((PlaymodeEligibility) other).getShuffleType())
            && internalEqualityCheck(this.isSfa(), ((PlaymodeEligibility) other).isSfa())
            && internalEqualityCheck(this.isOnDemand(), ((PlaymodeEligibility) other).isOnDemand());
    }

    public String getShuffleType() {
         return shuffleType;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode
            , this.getShuffleType()
            , this.isSfa()
            , this.isOnDemand());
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

}
