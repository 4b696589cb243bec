/*
 * Wraps one nullable Boolean explicit-language flag, gives it value semantics and an ordering, and
 * adds a Builder that fills a fresh instance. Each build call creates a new object and copies the
 * builder's current value into it through populate, so one builder can produce several independent
 * instances.
 */
package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;

public class AllowedParentalControls implements Comparable<AllowedParentalControls> {
    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... members) {
        return Arrays.hashCode(members);
    }

    @Deprecated
    public int compareTo(@Deprecated AllowedParentalControls other) {
        // short circuit if same object
        if (other == null) {
            // A null argument sorts after every instance.
            return -1;
        }
        if (other == this) {
            return 0;
        }


        final java.lang.Boolean lhsHasExplicitLanguage = this.isHasExplicitLanguage();
        final java.lang.Boolean rhsHasExplicitLanguage = other.isHasExplicitLanguage();
        // The identity test lets two nulls, or one shared Boolean object, skip ahead; otherwise
        // the order is null, then false, then true, so null against false returns -1 and true
        // against false returns 1.
        if (lhsHasExplicitLanguage != rhsHasExplicitLanguage) {
            if (lhsHasExplicitLanguage == null) {
                return -1;
            }

            if (rhsHasExplicitLanguage == null) {
                return 1;
            }

            // Boolean is Comparable, so this branch applies and the hash-code fallback below is
            // not reached for this field.
            if (lhsHasExplicitLanguage instanceof Comparable<?>) {
                @SuppressWarnings("unchecked") final Comparable<java.lang.Boolean> castedLhsHasExplicitLanguage = (Comparable<java.lang.Boolean>) lhsHasExplicitLanguage;
                final int hasExplicitLanguageComparison = castedLhsHasExplicitLanguage.compareTo(rhsHasExplicitLanguage);
                if (hasExplicitLanguageComparison != 0) {
                    return hasExplicitLanguageComparison;
                }
            } else if (!lhsHasExplicitLanguage.equals(rhsHasExplicitLanguage)) {
                // Fallback compare any non-comparable using their hashcode
                final int lhsHasExplicitLanguageHashCode = lhsHasExplicitLanguage.hashCode();
                final int rhsHasExplicitLanguageHashCode = rhsHasExplicitLanguage.hashCode();
                if (lhsHasExplicitLanguageHashCode < rhsHasExplicitLanguageHashCode) {
                    return -1;
                }

                if (lhsHasExplicitLanguageHashCode > rhsHasExplicitLanguageHashCode) {
                    return 1;
                }
            }
        }

        return 0;
    }

    public boolean equals(Object other) {
        // Null and other types give false; the flag is compared by value, so two distinct Boolean
        // objects that both hold true are equal.
        if (!(other instanceof AllowedParentalControls)) {
            return false;
        }

        AllowedParentalControls castedOther = (AllowedParentalControls) other;
        return internalEqualityCheck(this.isHasExplicitLanguage(), castedOther.isHasExplicitLanguage());
    }

    public Boolean isHasExplicitLanguage() {
        return hasExplicitLanguage;
    }

    public void setHasExplicitLanguage(Boolean hasExplicitLanguage) {
        this.hasExplicitLanguage = hasExplicitLanguage;
    }

    private Boolean hasExplicitLanguage;

    /**
     * Used as the first hash member, so an instance with a null flag hashes to 31*(31+c), where c
     * is this constant.
     */
    private static final int classNameHashCode = internalHashCodeCompute(com.amazon.musicplayqueueservice.client.common.AllowedParentalControls.class.getName());

    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, this.isHasExplicitLanguage());
    }

    public static class Builder {
        /**
         * Returns the builder itself so calls can be chained; a later call overwrites an earlier
         * value, and null is stored as given.
         */
        public Builder withHasExplicitLanguage(Boolean value) {
            this.hasExplicitLanguage = value;
            return this;
        }

        /**
         * build delegates to this method, so overriding populate in a Builder subclass changes
         * what every build call copies.
         */
        protected void populate(final AllowedParentalControls result) {
            result.setHasExplicitLanguage(this.hasExplicitLanguage);
        }

        public AllowedParentalControls build() {
            final AllowedParentalControls result = new AllowedParentalControls();
            this.populate(result);
            return result;
        }

        protected Boolean hasExplicitLanguage;
    }
}
