/*
 * Value type wrapping one optional Boolean, hasExplicitLanguage, with equals, hashCode and
 * compareTo all derived from it. A null flag equals only another null flag. compareTo returns 0 in
 * exactly the cases where equals returns true, so sorting and hashing agree.
 */
package com.amazon.musicensembleservice;

import java.util.Arrays;

public class ParentalControls implements Comparable<ParentalControls> {
    private Boolean hasExplicitLanguage;

    @Override
    @Deprecated
    public int compareTo(@Deprecated ParentalControls object) {
        int returnValue;

        if (object == null) {
            returnValue = -1;
        } else if (object == this) {
            returnValue = 0;
        } else {
            Boolean lhsHasExplicitLanguage = this.isHasExplicitLanguage();
            Boolean rhsHasExplicitLanguage = object.isHasExplicitLanguage();

            // Distinct Boolean objects with the same value pass this check but compare as 0 below,
            // so the result stays 0.
            if (lhsHasExplicitLanguage != rhsHasExplicitLanguage) {
                if (lhsHasExplicitLanguage == null) {
                    return -1;
                } else if (rhsHasExplicitLanguage == null) {
                    return 1;
                } else if (lhsHasExplicitLanguage instanceof Comparable) {
                    int comparison = lhsHasExplicitLanguage.compareTo(rhsHasExplicitLanguage);

                    if (comparison != 0) {
                        return comparison;
                    }
                } else if (!lhsHasExplicitLanguage.equals(rhsHasExplicitLanguage)) {
                    int lhsHashCode = lhsHasExplicitLanguage.hashCode();
                    int rhsHashCode = rhsHasExplicitLanguage.hashCode();

                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }

            returnValue = 0;
        }

        return returnValue;
    }

    @Override
    public boolean equals(Object object) {
        boolean returnValue = false;

        if (object instanceof ParentalControls) {
            ParentalControls typedObject = (ParentalControls) object;

            returnValue = internalEqualityCheck(this.isHasExplicitLanguage(), typedObject.isHasExplicitLanguage());
        }

        return returnValue;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the class constant and the flag; a null flag contributes 0.
        return internalHashCodeCompute(
                classNameHashCode,
                this.isHasExplicitLanguage());
    }

    public Boolean isHasExplicitLanguage() {
        return hasExplicitLanguage;
    }

    public void setHasExplicitLanguage(Boolean hasExplicitLanguage) {
        this.hasExplicitLanguage = hasExplicitLanguage;
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // True when both are null or when lhs.equals(rhs).
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    // Hash of the class name, mixed into hashCode()
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.ParentalControls");
}
