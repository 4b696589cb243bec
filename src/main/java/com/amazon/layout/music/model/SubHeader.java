/*
 * Extends Block with an image string and a title string and defines ordering and equality over
 * them. compareTo orders by image, then title, then the parent's compareTo. equals and hashCode
 * combine the parent's state with both strings.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

public class SubHeader extends Block {

    /**
     * A null argument gives -1, and a Block that is not a SubHeader gives 1. Between two
     * SubHeaders, a null field ranks before a non-null one, and otherwise strings compare
     * lexicographically. For example, images "a.png" and "b.png" give -1 and decide the result
     * without the titles being read.
     */
    @Override
    @Deprecated()
    public int compareTo(@Deprecated() final Block rhs) {
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        if ((rhs instanceof SubHeader) == false) {
            return 1;
        }
        final SubHeader rhsCast = ((SubHeader) rhs);
        int value;
        {
            final String lhsComparedVal = this.getImage();
            final String rhsComparedVal = rhsCast.getImage();
            if (lhsComparedVal != rhsComparedVal) {
                if (lhsComparedVal == null) {
                    return -1;
                } else if (rhsComparedVal == null) {
                    return 1;
                } else if (lhsComparedVal instanceof Comparable) {
                    value = ((Comparable)lhsComparedVal).compareTo(rhsComparedVal);
                    if (value != 0) {
                        return value;
                    }
                } else if (lhsComparedVal.equals(rhsComparedVal) == false) {
                    value = lhsComparedVal.hashCode();
                    final int rhsHash = rhsComparedVal.hashCode();
                    if (value < rhsHash) {
                        return -1;
                    } else if (value > rhsHash) {
                        return 1;
                    } // end if else
                } // end if else if else
            } // end if
        }
        {
            final String lhsComparedVal = this.getTitle();
            final String rhsComparedVal = rhsCast.getTitle();
            if (lhsComparedVal != rhsComparedVal) {
                if (lhsComparedVal == null) {
                    return -1;
                } else if (rhsComparedVal == null) {
                    return 1;
                } else if (lhsComparedVal instanceof Comparable) {
                    value = ((Comparable)lhsComparedVal).compareTo(rhsComparedVal);
                    if (value != 0) {
                        return value;
                    }
                } else if (lhsComparedVal.equals(rhsComparedVal) == false) {
                    value = lhsComparedVal.hashCode();
                    final int rhsHash = rhsComparedVal.hashCode();
                    if (value < rhsHash) {
                        return -1;
                    } else if (value > rhsHash) {
                        return 1;
                    } // end if else
                } // end if else if else
            } // end if
        }
        // Reached only when image and title both tie, so the parent's fields decide last.
        return super.compareTo(rhs);
    }

    @Override
    public boolean equals(Object rhs) {
        if ((rhs instanceof SubHeader) == false) {
            return false;
        }
        final SubHeader rhsCast = (SubHeader) rhs;
        // The parent's equals must hold first. The two strings are then compared null-safely, so
        // two SubHeaders with null titles can still be equal.
        return super.equals(rhs)
                && internalEqualityCheck(this.getImage(), rhsCast.getImage())
                && internalEqualityCheck(this.getTitle(), rhsCast.getTitle());
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the parent hash, the class-name constant, image and title, where a
        // null string adds 0. Changing either string, or the order of the arguments, changes the
        // result.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode
                , getImage()
                , getTitle());
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Computed once at class load as 31 plus the hash code of the qualified class-name string.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.SubHeader");

    private static int internalHashCodeCompute(final Object ... objectsToHash) {
        return Arrays.hashCode(objectsToHash);
    }

    private String image;

    private String title;

    /**
     * Null-safe equality: both null counts as equal, a null never equals a non-null, and otherwise
     * the left value's equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return (lhs == rhs) || ((lhs != null) && lhs.equals(rhs));
    }
}
