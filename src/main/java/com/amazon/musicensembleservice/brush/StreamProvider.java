/*
 * Adds a list of wordmark images to the state inherited from MusicEntity; equals, hashCode and the
 * deprecated compareTo combine that list with the parent's state the same way Station does with
 * its fields.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Arrays;
import java.util.List;

public class StreamProvider extends MusicEntity {
    // Field hashcode caches
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.StreamProvider");

    /**
     * May be null; the setter stores the caller's list reference as is.
     */
    private List<Image> wordmarkImages;

    /**
     * Internally used for comparing two nullable objects when the object content
     * fails the identity comparison.
     */
    @SuppressWarnings("unused")
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Internally used for computing the hashCode of a nullable object.
     */
    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Returns -1 for a null argument and 1 for a non-StreamProvider entity; otherwise it compares
     * the image lists by null-ness, then compareTo if Comparable, else hash code.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Entity rhs) {
        if (rhs == null) return -1;
        if (rhs == this) return 0;
        if (!(rhs instanceof StreamProvider)) {
            return 1;
        }

        StreamProvider rhsTyped = (StreamProvider) rhs;

        @SuppressWarnings("unused")
        int cmp;

        // wordmarkImages; a non-Comparable value falls back to ordering by hash code
        {
            List<Image> thisField = this.getWordmarkImages();
            List<Image> rhsField = rhsTyped.getWordmarkImages();

            if (thisField != rhsField) {
                if (thisField == null) return -1;
                if (rhsField == null) return  1;

                if (thisField instanceof Comparable<?>) {
                    cmp = (((Comparable) thisField).compareTo(rhsField));
                    if (cmp != 0) return cmp;
                } else if (!(thisField.equals(rhsField))) {
                    int thisHash = thisField.hashCode();
                    int rhsHash = rhsField.hashCode();
                    if (thisHash < rhsHash)
                        return -1;
                    if (thisHash > rhsHash)
                        return 1;
                }
            }
        }
        // The parent ordering decides only when the image lists tie.
        cmp = super.compareTo(rhsTyped); if (cmp != 0) return cmp;
        return 0;
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof StreamProvider)) {
            return false;
        }

        StreamProvider rhsTyped = (StreamProvider) rhs;

        // Parent state is compared first; the list check runs only if it passes.
        return (super.equals(rhsTyped)) &&
       (internalEqualityCheck(this.getWordmarkImages(), rhsTyped.getWordmarkImages()));
    }

    public List<Image> getWordmarkImages() {
        return wordmarkImages;
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, so equal StreamProviders hash alike, plus a per-class
        // constant.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getWordmarkImages());
    }

    public void setWordmarkImages(List<Image> wordmarkImages) {
        this.wordmarkImages = wordmarkImages;
    }
}
