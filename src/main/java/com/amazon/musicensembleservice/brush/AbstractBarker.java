/*
 * A NavigationEntity that adds a list of images and an alternative description, and folds both
 * into equality, hashing and ordering. equals and hashCode combine the superclass result with the
 * two fields. compareTo compares images, then altDescription, and only then falls back to the
 * superclass order.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Arrays;
import java.util.List;

public class AbstractBarker
    extends NavigationEntity
{

    /**
     * Computed once from the class name and mixed into hashCode with the inherited hash and both
     * fields.
     */
    private static final int classNameHashCode = internalHashCodeCompute(new Object[] {
        "com.amazon.musicensembleservice.brush.AbstractBarker"
    });
    private java.util.List<Image> images;
    private String altDescription;

    /**
     * Null-safe equality: true for the same reference, including two nulls, otherwise delegates to
     * lhs.equals.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        if (lhs == rhs) {
            return true;
        }
        return ((lhs!= null)&&lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * A null argument gives -1. A null field sorts before a set one. A list that is not Comparable
     * is ordered by hashCode: hashes 31 and 40 give -1.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated
    Entity other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        // Any Entity that is not an AbstractBarker returns 1, which places it before this one.
        if (!(other instanceof AbstractBarker)) {
            return 1;
        }
        {
            List<Image> lhsImages;
            lhsImages = this.getImages();
            List<Image> rhsImages;
            rhsImages = ((AbstractBarker) other).getImages();
            if (lhsImages != rhsImages) {
                if (lhsImages == null) {
                    return -1;
                }
                if (rhsImages == null) {
                    return 1;
                }
                if (lhsImages instanceof Comparable) {
                    int comparison;
                    comparison = ((Comparable<List<Image>> ) lhsImages).compareTo(rhsImages);
                    if (comparison!= 0) {
                        return comparison;
                    }
                } else {
                    if (!lhsImages.equals(rhsImages)) {
                        int lhsHashCode = lhsImages.hashCode();
                        int rhsHashCode = rhsImages.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else {
                            if (lhsHashCode > rhsHashCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            // String is Comparable, so descriptions compare by text: "a" against "b" gives a
            // negative result.
            String lhsAltDescription;
            lhsAltDescription = this.getAltDescription();
            String rhsAltDescription;
            rhsAltDescription = ((AbstractBarker) other).getAltDescription();
            if (lhsAltDescription != rhsAltDescription) {
                if (lhsAltDescription == null) {
                    return -1;
                }
                if (rhsAltDescription == null) {
                    return 1;
                }
                if (lhsAltDescription instanceof Comparable) {
                    int comparison;
                    comparison = ((Comparable<String> ) lhsAltDescription).compareTo(rhsAltDescription);
                    if (comparison!= 0) {
                        return comparison;
                    }
                } else {
                    if (!lhsAltDescription.equals(rhsAltDescription)) {
                        int lhsHashCode = lhsAltDescription.hashCode();
                        int rhsHashCode = rhsAltDescription.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else {
                            if (lhsHashCode > rhsHashCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        // When both fields tie, the superclass order decides.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AbstractBarker)) {
            return false;
        }
        AbstractBarker otherAbstractBarker = ((AbstractBarker) other);
        // The argument must be an AbstractBarker, and the superclass state, the images and the
        // description must all match.
        return (((super.equals(other)&&internalEqualityCheck(this.getImages(), otherAbstractBarker.getImages()))&&internalEqualityCheck(this.getAltDescription(), otherAbstractBarker.getAltDescription())));
    }

    public String getAltDescription() {
        return altDescription;
    }

    public java.util.List<Image> getImages() {
        return images;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, plus the inherited hash and the class constant, so equal
        // objects hash alike.
        int result = internalHashCodeCompute(super.hashCode(),this.classNameHashCode,this.getImages(),this.getAltDescription());
        return result;
    }

    public void setAltDescription(String altDescription) {
        this.altDescription = altDescription;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list affect equals, hashCode and
     * compareTo.
     */
    public void setImages(java.util.List<Image> images) {
        this.images = images;
    }

}
