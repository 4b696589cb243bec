/*
 * Holds one nullable Boolean flag about explicit language and gives it value semantics. equals,
 * hashCode and compareTo all look only at that flag. The flag can be changed through its setter,
 * so an instance used as a hash key or kept in a sorted set should not be changed afterwards, or
 * it will no longer be found.
 */
package com.amazon.musicensembleservice;

import java.util.Arrays;

public class AllowedParentalControls implements Comparable<AllowedParentalControls> {

    /**
     * Hash of the class name, computed once at class load and mixed into hashCode. Two classes
     * with the same field values therefore get different inputs to Arrays.hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute(AllowedParentalControls.class.getName());

    private Boolean hasExplicitLanguage;

    /**
     * Equality that accepts null: true when both are the same reference (which includes both
     * null), otherwise obj1.equals decides. A null obj1 against a non-null obj2 gives false
     * without any call.
     */
    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return (obj1 == obj2) || ((obj1 != null) && obj1.equals(obj2));
    }

    private static int internalHashCodeCompute(Object... obj) {
        return Arrays.hashCode(obj);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated AllowedParentalControls allowedParentalControls) {
        if (allowedParentalControls == null) {
            return -1;
        }
        if (allowedParentalControls == this) {
            return 0;
        }
        {
            int comparison;
            {
                Boolean lhs = this.isHasExplicitLanguage();
                Boolean rhs = allowedParentalControls.isHasExplicitLanguage();
                // The reference test only skips work. If the references differ but the values are
                // equal, Boolean.compareTo still returns 0 and the method falls through to return
                // 0.
                if (lhs != rhs) {
                    if (lhs == null) {
                        return -1;
                    } else if (rhs == null) {
                        return 1;
                    } else {
                        if (lhs instanceof Comparable) {
                            comparison = ((Comparable) lhs).compareTo(rhs);
                            if (comparison != 0) {
                                return comparison;
                            }
                        } else {
                            if (!lhs.equals(rhs)) {
                                comparison = lhs.hashCode();
                                int rhsHC = rhs.hashCode();
                                if (comparison < rhsHC) {
                                    return -1;
                                } else if (comparison > rhsHC) {
                                    return 1;
                                }
                            }
                        }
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
        AllowedParentalControls that = ((AllowedParentalControls) obj);
        return (internalEqualityCheck(this.isHasExplicitLanguage(), that.isHasExplicitLanguage()));
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal instances always hash alike. The
        // class-name hash comes first because Arrays.hashCode depends on position.
        return internalHashCodeCompute(classNameHashCode, this.isHasExplicitLanguage());
    }

    public Boolean isHasExplicitLanguage() {
        return hasExplicitLanguage;
    }

    public void setHasExplicitLanguage(Boolean hasExplicitLanguage) {
        this.hasExplicitLanguage = hasExplicitLanguage;
    }

}
