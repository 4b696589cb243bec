package com.amazon.musicensembleservice.brush;

import java.util.Arrays;

/**
 * An AbstractBarker with an optional subtitle; ordering and equality compare subtitle before the
 * parent's fields.
 */
public class FeaturedBarker extends AbstractBarker {

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs) || ((lhs != null) && lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }
    
    private static final int classNameHashCode = internalHashCodeCompute(
        "com.amazon.musicensembleservice.brush.FeaturedBarker"
    );

    /**
     * Any non-FeaturedBarker Entity sorts before this one, while the reverse comparison goes
     * through Entity.compareTo. This can make the order asymmetric across mixed types.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated Entity other) {
        int result;

        // Handle null
        if (other == null) {
            return -1;
        }
        
        // Handle same instance
        if (other == this) {
            return 0;
        }

        // Check that the other object is an instance
        if (!(other instanceof FeaturedBarker)) {
            return 1;
        }
        
        FeaturedBarker otherCasted = (FeaturedBarker)other;

        // subtitle
        String subtitle0 = getSubtitle();
        String subtitle1 = otherCasted.getSubtitle();

        // A null subtitle sorts before a non-null one; equal subtitles fall through to the parent
        // comparison.
        if (subtitle0 != subtitle1) {
            if (subtitle0 == null) {
                return -1;
            }
            else if (subtitle1 == null) {
                return 1;
            }
            else if (subtitle0 instanceof Comparable) {
                int compareResult = ((Comparable<String>)subtitle0).compareTo(subtitle1);
                if (compareResult != 0) {
                    return compareResult;
                }
            }
            else if (!subtitle0.equals(subtitle1)) {
                result = subtitle0.hashCode();
                int otherResult = subtitle1.hashCode();
                if (result < otherResult) {
                    return -1;
                }
                else if (result > otherResult) {
                    return 1;
                }
            }
        }

        // If any of the parent level fields aren't equal, return the compare of the parent
        result = super.compareTo(otherCasted);
        if (result != 0) {
            return result;
        }

        // Checks have passed return equivalent
        return 0;
    }

    /**
     * Requiring a FeaturedBarker on this side means a parent-type object can still report itself
     * equal to a FeaturedBarker with matching parent fields.
     */
    @Override
    public boolean equals(Object other) {
        // We first check if the type objects are NOT equivalent
        
        // Check if 'other' is an instance of 'this' class
        if (!(other instanceof FeaturedBarker)) {
            // If 'other' is not an instance of this type, return false;
            return false;
        }
        
        // Initially assume that the  objects are equal
        boolean equals = true;
        FeaturedBarker otherBeanCasted = (FeaturedBarker)other;

        // Check for equality and return result
        equals = super.equals(other)
             && ((internalEqualityCheck(getSubtitle(), otherBeanCasted.getSubtitle())));

        return equals;
    }

    private String subtitle;

    /**
     * @return The subtitle for this barker, if present.
     */
    public String getSubtitle() {
        return this.subtitle;
    }

    @Override
    public int hashCode() {
        // Combines the parent hash, a class-name hash and subtitle, so equal objects under equals
        // get equal hashes.
        return internalHashCodeCompute(super.hashCode(), FeaturedBarker.classNameHashCode, getSubtitle());
    }

    /**
     * @param p_value A new value for subtitle
     */
    public void setSubtitle(String p_value) {
        this.subtitle = p_value;
    }
}
