/*
 * Gives a block container a next string and a title on top of the state it inherits from
 * BlockContainer, with value semantics. equals, hashCode and compareTo read the same two fields in
 * the same order, next then title, and then defer to the BlockContainer versions. Two containers
 * therefore match only when both fields and the inherited state match. The setters change the
 * object in place, so changing a container while it sits in a hashed collection changes its hash
 * code.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

public class SeeMoreContainer
    extends BlockContainer
{
    // Static -----------------------------------------------------------------

    private static int internalHashCodeCompute(final Object... objects) {
        // Arrays.hashCode combines the values in order and counts null as 0, so each field's
        // position affects the result.
        return Arrays.hashCode(objects);
    }

    private static boolean internalEqualityCheck(final Object o1, final Object o2) {
        // Null-safe equality: it is true for the same reference or when both sides are null, false
        // when only one side is null, and otherwise o1.equals(o2) decides.
        return ((o1 == o2) || ((o1 != null) && o1.equals(o2)));
    }

    // System -----------------------------------------------------------------

    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.SeeMoreContainer");

    // Properties -------------------------------------------------------------

    private String next;
    private String title;

    // Public -----------------------------------------------------------------

    @Deprecated
    @Override
    public int compareTo(@Deprecated final Block that) {
        // This object sorts before a null argument and after any Block that is not a
        // SeeMoreContainer, and an identical reference compares equal.
        if (that == null) return -1;
        if (that == this) return 0;
        if (!(that instanceof SeeMoreContainer)) return 1;

        final SeeMoreContainer o = (SeeMoreContainer)that;
        {
            // The first differing field decides the order, and a null field sorts before a
            // non-null one. For example, next "a" against next "b" returns "a".compareTo("b") = -1
            // without title being read.
            final String thisNext = this.getNext();
            final String thatNext = o.getNext();
            if (thisNext != thatNext) {
                if (thisNext == null) return -1;
                if (thatNext == null) return 1;

                if (thisNext instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    final int c = thisNext.compareTo(thatNext);
                    if (c != 0) return c;
                }
                else {
                    if (!thisNext.equals(thatNext)) {
                        final int h1 = thisNext.hashCode();
                        final int h2 = thatNext.hashCode();

                        if (h1 < h2) return -1;
                        if (h1 > h2) return 1;
                    }
                }
            }
        }
        {
            final String thisTitle = this.getTitle();
            final String thatTitle = o.getTitle();
            if (thisTitle != thatTitle) {
                if (thisTitle == null) return -1;
                if (thatTitle == null) return 1;

                if (thisTitle instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    final int c = thisTitle.compareTo(thatTitle);
                    if (c != 0) return c;
                }
                else {
                    if (!thisTitle.equals(thatTitle)) {
                        final int h1 = thisTitle.hashCode();
                        final int h2 = thatTitle.hashCode();

                        if (h1 < h2) return -1;
                        if (h1 > h2) return 1;
                    }
                }
            }
        }
        // The BlockContainer ordering decides only when next and title both tie.
        return super.compareTo(that);
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof SeeMoreContainer)) return false;

        final SeeMoreContainer other = (SeeMoreContainer)o;
        // Inherited state must match through super.equals before next and title are compared with
        // the null-safe check.
        return (super.equals(o) &&
                SeeMoreContainer.internalEqualityCheck(this.getNext(), other.getNext())
                && SeeMoreContainer.internalEqualityCheck(this.getTitle(), other.getTitle())
                );
    }

    /**
     * Get the value of next.
     *
     * @return Returns the value of next.
     */
    public String getNext() {
        return this.next;
    }

    /**
     * Get the value of title.
     *
     * The displayed title of the container.
     *
     * @return Returns the value of title.
     */
    public String getTitle() {
        return this.title;
    }

    @Override
    public int hashCode() {
        // The hash covers the inherited hash, a fixed class-name term and both fields, in the same
        // field order that equals checks, so objects that are equal get equal hashes.
        return SeeMoreContainer.internalHashCodeCompute(super.hashCode(),
                                                        SeeMoreContainer.classNameHashCode,
                                                        this.getNext()
                                                        , this.getTitle()
                                                        );
    }

    /**
     * Set the value of next.
     *
     * @param next
     *   The new value of next.
     */
    public void setNext(final String next) {
        this.next = next;
    }

    /**
     * Set the value of title.
     *
     * The displayed title of the container.
     *
     * @param title
     *   The new value of title.
     */
    public void setTitle(final String title) {
        this.title = title;
    }
}
