/*
 * Holds one String setting, hasExplicitLanguage, and bases equality, hashing and ordering on it.
 * The value is a String rather than a boolean, so values such as "true" and "false" compare as
 * text. ParentalControlsDeserializer creates instances and fills the field through the setter.
 */
package com.amazon.nimblymusicservice;

import java.util.Arrays;

public class ParentalControls implements Comparable<ParentalControls> {
    /**
     * Class-name hash mixed into hashCode, so the result differs from a bare hash of the field.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "com.amazon.nimblymusicservice.ParentalControls");


    private String hasExplicitLanguage;

    private static boolean internalEqualityCheck(Object o1, Object o2) {
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
     @Deprecated
    public int compareTo(@Deprecated final ParentalControls other) {
        // A null argument sorts after this object and gives -1.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }

        final String thisHasExplicitLanguage = this.getHasExplicitLanguage();
        final String thatHasExplicitLanguage = other.getHasExplicitLanguage();
        // Both null or the same reference counts as a tie and reaches the final 0.
        if (thisHasExplicitLanguage != thatHasExplicitLanguage) {
            // An unset value sorts before any set one.
            if (thisHasExplicitLanguage == null) return -1;
            if (thatHasExplicitLanguage == null) return  1;

            // Strings compare lexicographically: "false" against "true" is negative because 'f'
            // precedes 't'.
            if ((thisHasExplicitLanguage instanceof Comparable)) {
                final int comparisonResult =
                        ((Comparable)thisHasExplicitLanguage).compareTo(thatHasExplicitLanguage);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else {
                if (!thisHasExplicitLanguage.equals(thatHasExplicitLanguage)) {
                    final int thisHashCode = thisHasExplicitLanguage.hashCode();
                    final int thatHashCode = thatHasExplicitLanguage.hashCode();

                    if (thisHashCode < thatHashCode) return -1;
                    if (thisHashCode > thatHashCode) return  1;
                }
            }
        }

        return 0;
    }

    @Override
    public boolean equals(final Object that) {
        // The instanceof test rejects null as well.
        if  (!(that instanceof ParentalControls)) return false;
        final ParentalControls other = (ParentalControls)that;

        boolean result = true;
        result &= (internalEqualityCheck(this.getHasExplicitLanguage(), other.getHasExplicitLanguage()));

        return result;
    }

    public String getHasExplicitLanguage() {
        return hasExplicitLanguage;
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, so equal objects hash alike.
        return internalHashCodeCompute(
                classNameHashCode,
                getHasExplicitLanguage());
    }

    public void setHasExplicitLanguage(final String hasExplicitLanguage) {
        this.hasExplicitLanguage = hasExplicitLanguage;
    }
}
