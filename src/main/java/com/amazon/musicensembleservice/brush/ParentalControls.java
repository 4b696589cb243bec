/*
 * A comparable value holder for one optional flag, hasExplicitLanguage. equals, hashCode and
 * compareTo all use that single Boolean, and a null flag counts as a distinct value.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Arrays;

public class ParentalControls implements Comparable<ParentalControls> {
    /**
     * Folded into hashCode alongside the flag.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.ParentalControls");
    private Boolean hasExplicitLanguage;

    private static boolean internalEqualityCheck(Object first, Object second) {
        return first == second || first != null && first.equals(second);
    }

    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated ParentalControls that) {
        // A null argument sorts after this instance.
        if (that == null) {
            return -1;
        } else if (that == this) {
            return 0;
        } else {
            Boolean mine = this.isHasExplicitLanguage();
            Boolean theirs = that.isHasExplicitLanguage();
            // Boolean is Comparable, so two non-null flags compare with false before true. For
            // example, false against true gives a negative result. An unset (null) flag sorts
            // before either value.
            if (mine != theirs) {
                if (mine == null) {
                    return -1;
                }

                if (theirs == null) {
                    return 1;
                }

                if (mine instanceof Comparable) {
                    int result = ((Comparable)mine).compareTo(theirs);
                    if (result != 0) {
                        return result;
                    }
                } else if (!mine.equals(theirs)) {
                    int myHash = mine.hashCode();
                    int otherHash = theirs.hashCode();
                    if (myHash < otherHash) {
                        return -1;
                    }

                    if (myHash > otherHash) {
                        return 1;
                    }
                }
            }

            // With only one field, a tie on it means the two objects compare equal.
            return 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ParentalControls)) {
            return false;
        } else {
            ParentalControls other = (ParentalControls)obj;
            return internalEqualityCheck(this.isHasExplicitLanguage(), other.isHasExplicitLanguage());
        }
    }

    @Override
    public int hashCode() {
        // Combines the class-name hash and the flag. A null flag contributes 0 to Arrays.hashCode.
        return internalHashCodeCompute(classNameHashCode, this.isHasExplicitLanguage());
    }

    public Boolean isHasExplicitLanguage() {
        return this.hasExplicitLanguage;
    }

    public void setHasExplicitLanguage(Boolean hasExplicitLanguage) {
        this.hasExplicitLanguage = hasExplicitLanguage;
    }
}
