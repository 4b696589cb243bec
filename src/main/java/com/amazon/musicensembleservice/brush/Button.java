/*
 * Extends NavigationEntity with a list of images and folds that list into ordering, equality and
 * hashing before deferring to the superclass. compareTo orders non-Button entities ahead of a
 * Button and compares images first; only when the images tie does it call the superclass
 * comparison. equals needs a Button, the superclass equality and equal image lists. hashCode mixes
 * the superclass hash, a class-name hash and the images hash.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Arrays;
import java.util.List;

/**
 * Rendering information for a Button item.
 */
public class Button extends NavigationEntity {
    /**
     * Computed once from the class name and mixed into hashCode alongside the superclass hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.Button");
    private List<Image> images;

    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(final Object... os) {
        return Arrays.hashCode(os);
    }

    /**
     * Compares this object with another Entity.
     * If the Entity is not a Button, returns 1;
     * otherwise compares the images, then defers to the superclass.
     *
     * @see Comparable#compareTo
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final Entity entity) {
        // Null returns -1, the same object returns 0, and any entity that is not a Button returns
        // 1, so this Button sorts after it.
        if (entity == null) {
            return -1;
        }
        if (entity == this) {
            return 0;
        }
        if (!(entity instanceof Button)) {
            return 1;
        }
        int result;

        final Button button = (Button)entity;

        final List<Image> images = this.getImages();
        final List<Image> typedOtherImages = button.getImages();
        if (images != typedOtherImages) {
            if (images == null) {
                return -1;
            }
            if (typedOtherImages == null) {
                return 1;
            }
            // A java.util list is normally not Comparable, so unequal image lists are ordered by
            // hash code; unequal lists with matching hashes count as tied.
            if (images instanceof Comparable) {
                result = ((Comparable)images).compareTo(typedOtherImages);
                if (result != 0) {
                    return result;
                }
            } else if (!images.equals(typedOtherImages)) {
                final int hashCode = images.hashCode();
                final int otherHashCode = typedOtherImages.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                }
                if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // Reached when the images are the same reference, both null, or tied, so the superclass
        // fields decide the order.
        return super.compareTo(entity);
    }

    /**
     * Compares this object with another for equality.
     */
    @Override
    public boolean equals(final Object o) {
        if ((o instanceof Button) == false) {
            return false;
        }
        final Button i = (Button) o;
        // The superclass check runs first, and the images are compared only if it passes.
        return super.equals(o) && (internalEqualityCheck(this.getImages(), i.getImages()));
    }

    /**
     * Associated imagery.
     */
    public List<Image> getImages() {
        return images;
    }

    /**
     * Returns a hash code for this object.
     */
    @Override
    public int hashCode() {
        // Argument order matters to Arrays.hashCode, so moving super.hashCode() would change every
        // Button's hash.
        int hashCode = internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode,
            (this.getImages() != null ? this.getImages().hashCode() : 0));
        return hashCode;
    }

    /**
     * Associated imagery.
     */
    public void setImages(final List<Image> images) {
        // The list is stored as given, so later changes to it affect equality, hashing and
        // ordering.
        this.images = images;
    }
}
