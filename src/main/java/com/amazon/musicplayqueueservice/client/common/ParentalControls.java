package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;

/**
 * Information about explicit content.
 */
public class ParentalControls implements Comparable<ParentalControls> {

    /**
     * Treats two nulls as equal and never calls equals on a null left side.
     */
    private static boolean internalEqualityCheck(Object left, Object right) {
        return left == right || left != null && left.equals(right);
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    private static final int classNameHashCode =
            internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.ParentalControls");
    /**
    *
    * Whether or not the media content contains explicit language.
    * 
    */
    private boolean hasExplicitLanguage = false;

    @Override
    @Deprecated
    public int compareTo(
            @Deprecated
            ParentalControls obj) {
        // Check if the same object instance
        if (null == obj) {
            // A null argument sorts this object first. Otherwise false sorts before true.
            return -1;
        } else if (obj == this) {
            return 0;
        }

        // Check the fields in order to determine the result
        if (!isHasExplicitLanguage() && obj.isHasExplicitLanguage()) {
            return -1;
        } else if (isHasExplicitLanguage() && !obj.isHasExplicitLanguage()) {
            return 1;
        }

        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Check if they are an instance of the same object
        if (!(obj instanceof ParentalControls)) {
            return false;
        }
        final ParentalControls DATA = (ParentalControls) obj;
        // The booleans are autoboxed, so this is a plain value comparison.
        final boolean HAS_EXPLICIT_LANGUAGE_LOCAL_RETURN_VALUE =
                internalEqualityCheck(isHasExplicitLanguage(), DATA.isHasExplicitLanguage());

        return HAS_EXPLICIT_LANGUAGE_LOCAL_RETURN_VALUE;
    }

    /**
     * 
     * Whether or not the media content contains explicit language.
     * 
     */
    public boolean isHasExplicitLanguage() {
        return hasExplicitLanguage;
    }

    @Override
    public int hashCode() {
        // The boolean is boxed, and Boolean.hashCode gives 1231 for true and 1237 for false, so
        // the two states hash differently.
        return internalHashCodeCompute(classNameHashCode,
                isHasExplicitLanguage());
    }

    /**
     * 
     * Whether or not the media content contains explicit language.
     * 
     */
    public void setHasExplicitLanguage(boolean hasExplicitLanguage) {
        this.hasExplicitLanguage = hasExplicitLanguage;
    }
}
