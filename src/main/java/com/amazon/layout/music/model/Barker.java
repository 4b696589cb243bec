/*
 * Adds alt text, a blocks title, a target string and a list of images to a BlockContainer. equals
 * and hashCode call the base class first and then cover all four fields, so they agree with each
 * other whenever the base class does. compareTo orders by altDescription, blocksTitle, target and
 * then images. It returns at the first difference and defers to the base ordering on a full tie.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;
import java.util.List;

public class Barker extends BlockContainer {
    /**
     * Hash of the class name, mixed into hashCode so that a Barker and another Block type with the
     * same base state usually hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.Barker");
    private String altDescription;
    private String blocksTitle;
    private String target;
    private List<Image> images;

    /**
     * Null-safe equality: the same reference or both null is true, and null against non-null is
     * false.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(final Object... fields) {
        return Arrays.hashCode(fields);
    }

    /**
     * {@inheritDoc}
     */
     @Deprecated
    @Override
    public int compareTo(@Deprecated final Block o) {
        // Non-null Barkers sort before null.
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        // Any other Block type gives 1 with no field comparison.
        if (!(o instanceof Barker)) {
            return 1;
        }

        final Barker rhs = (Barker) o;
        int result = 1;
        {
            final String lhs = getAltDescription();
            final String rhsChild = rhs.getAltDescription();

            // The same reference, or both null, skips the field; null sorts before a non-null
            // value.
            if (lhs != rhsChild) {
                if (lhs == null) {
                    return -1;
                }
                if (rhsChild == null) {
                    return 1;
                }
                if (lhs instanceof Comparable<?>) {
                    // String order is case-sensitive and by char value, so "B" sorts before "a".
                    result = ((Comparable<String>) lhs).compareTo(rhsChild);
                }
                else if (!lhs.equals(rhsChild)) {
                    final int lhshash = lhs.hashCode();
                    final int rhshash = rhsChild.hashCode();

                    if (lhshash < rhshash) {
                        return -1;
                    }
                    else if (lhshash > rhshash) {
                        return 1;
                    }
                }

                if (result != 0) {
                    return result;
                }
            }
        }

        {
            final String lhs = getBlocksTitle();
            final String rhsChild = rhs.getBlocksTitle();

            if (lhs != rhsChild) {
                if (lhs == null) {
                    return -1;
                }
                if (rhsChild == null) {
                    return 1;
                }
                if (lhs instanceof Comparable<?>) {
                    result = ((Comparable<String>) lhs).compareTo(rhsChild);
                }
                else if (!lhs.equals(rhsChild)) {
                    final int lhshash = lhs.hashCode();
                    final int rhshash = rhsChild.hashCode();

                    if (lhshash < rhshash) {
                        return -1;
                    }
                    else if (lhshash > rhshash) {
                        return 1;
                    }
                }

                if (result != 0) {
                    return result;
                }
            }
        }

        {
            final String lhs = getTarget();
            final String rhsChild = rhs.getTarget();

            if (lhs != rhsChild) {
                if (lhs == null) {
                    return -1;
                }
                if (rhsChild == null) {
                    return 1;
                }
                if (lhs instanceof Comparable<?>) {
                    result = ((Comparable<String>) lhs).compareTo(rhsChild);
                }
                else if (!lhs.equals(rhsChild)) {
                    final int lhshash = lhs.hashCode();
                    final int rhshash = rhsChild.hashCode();

                    if (lhshash < rhshash) {
                        return -1;
                    }
                    else if (lhshash > rhshash) {
                        return 1;
                    }
                }

                if (result != 0) {
                    return result;
                }
            }
        }

        {
            final List<Image> lhs = getImages();
            final List<Image> rhsChild = rhs.getImages();

            if (lhs != rhsChild) {
                if (lhs == null) {
                    return -1;
                }
                if (rhsChild == null) {
                    return 1;
                }
                // The java.util list classes do not implement Comparable, so images normally take
                // the equals-and-hash branch below.
                if (lhs instanceof Comparable<?>) {
                    result = ((Comparable<List<Image>>) lhs).compareTo(rhsChild);

                    if (result != 0) {
                        return result;
                    }
                }
                else if (!lhs.equals(rhsChild)) {
                    // Unequal lists are ordered by hashCode, which for java.util lists is computed
                    // from the elements in order. Unequal lists with the same hash fall through to
                    // the base ordering, and so do equal lists.
                    final int lhshash = lhs.hashCode();
                    final int rhshash = rhsChild.hashCode();

                    if (lhshash < rhshash) {
                        return -1;
                    }
                    else if (lhshash > rhshash) {
                        return 1;
                    }
                }
            }
        }

        // Reached when all four fields tie, or when two image lists differ but hash alike.
        return super.compareTo(o);
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object _other) {
        // Covers null too, as null is never an instance.
        if (!(_other instanceof Barker)) {
            return false;
        }

        final Barker rhs = (Barker) _other;
        return super.equals(_other)
               && internalEqualityCheck(getAltDescription(), rhs.getAltDescription())
               && internalEqualityCheck(getBlocksTitle(), rhs.getBlocksTitle())
               && internalEqualityCheck(getTarget(), rhs.getTarget())
               && internalEqualityCheck(getImages(), rhs.getImages());
    }

    public String getAltDescription() {
        return this.altDescription;
    }

    public String getBlocksTitle() {
        return this.blocksTitle;
    }

    /**
     * Returns the stored list reference, not a copy.
     */
    public List<Image> getImages() {
        return this.images;
    }

    public String getTarget() {
        return this.target;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // The list's hash depends on its elements, so editing the list changes this value.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getAltDescription(), getBlocksTitle(), getTarget(), getImages());
    }

    public void setAltDescription(final String altDescription) {
        this.altDescription = altDescription;
    }

    public void setBlocksTitle(final String blocksTitle) {
        this.blocksTitle = blocksTitle;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits through either reference
     * show up in equals, compareTo and hashCode. Null is allowed and sorts first.
     */
    public void setImages(final List<Image> images) {
        this.images = images;
    }

    public void setTarget(final String target) {
        this.target = target;
    }
}
