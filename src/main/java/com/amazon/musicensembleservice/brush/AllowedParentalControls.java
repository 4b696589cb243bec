/*
 * Holds one nullable Boolean flag and bases equals, hashCode and compareTo on that flag alone;
 * AllowedParentalControlsSerializer writes it to JSON.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Arrays;

public class AllowedParentalControls implements Comparable<AllowedParentalControls> {

    /**
     * Computed once as Arrays.hashCode of the class name, which is 31 plus the name's String hash,
     * and mixed into every hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.AllowedParentalControls");

    private Boolean hasExplicitLanguage;

    /**
     * A null target gives -1. Otherwise a null flag sorts before a set one, and set flags follow
     * Boolean order, so false comes before true; equal flags or two null flags give 0.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated AllowedParentalControls target) {
        if (target == null) {
            return -1;
        }
        if (target == this) {
            return 0;
        }
        Boolean fieldValue;
        Boolean targetFieldValue;
        int result;
        int hash1, hash2;
        fieldValue = isHasExplicitLanguage();
        targetFieldValue = target.isHasExplicitLanguage();
        // This is a reference test: two nulls or the same Boolean object go straight to 0.
        if (fieldValue != targetFieldValue) {
            if (fieldValue == null) {
                return -1;
            }
            if (targetFieldValue == null) {
                return 1;
            }
            if (fieldValue instanceof Comparable) {
                result = ((Comparable) fieldValue).compareTo(targetFieldValue);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!fieldValue.equals(targetFieldValue)) {
                    hash1 = fieldValue.hashCode();
                    hash2 = targetFieldValue.hashCode();
                    if (hash1 < hash2) {
                        return -1;
                    } else if (hash1 > hash2) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AllowedParentalControls)) {
            return false;
        }
        AllowedParentalControls target = (AllowedParentalControls) obj;
        return internalEqualityCheck(this.isHasExplicitLanguage(), target.isHasExplicitLanguage());
    }

    /**
     * The check is null-safe: two nulls are equal, but a null and a value are not.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return (lhs == rhs) || ((lhs != null) && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object ... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * With the flag true, this is 31 * (31 + classNameHashCode) + 1231. With false the last term
     * is 1237, and with null it is 0, using Boolean's standard hash values.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode,
                                       isHasExplicitLanguage());
    }

    public Boolean isHasExplicitLanguage() {
        return hasExplicitLanguage;
    }

    public void setHasExplicitLanguage(Boolean param) {
        this.hasExplicitLanguage = param;
    }

}
