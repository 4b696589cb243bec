/*
 * Block container model that adds three string fields, moreText, moreTarget and title, each behind
 * a plain getter and setter. compareTo orders Portfolios by moreText, then moreTarget, then title,
 * and passes full ties to BlockContainer's compareTo. equals and hashCode combine the same three
 * fields with the superclass's own result, so all three methods weigh the same fields.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

public class Portfolio extends BlockContainer {
    private String moreText;
    private String moreTarget;
    private String title;

    public Portfolio() {
    }

    /**
     * From this side, a null other returns -1 and any other Block type returns 1, so a Portfolio
     * ranks ahead of null and behind non-Portfolio blocks.
     */
    @Override @Deprecated public int compareTo(@Deprecated Block other) {
        //Deep object traversal for sorting
        if (other == null) {
            return -1;
        }

        if (other == this) {
            return 0;
        }

        //Enforce type relationship among comparable Javabeans
        if (!(other instanceof Portfolio)) {
            return 1;
        }

        int c;

        Portfolio o = (Portfolio)other;
        Object ourproperty;
        Object theirproperty;

        // The reference test skips identical values, including two nulls, and null ranks first.
        // Equal but distinct strings reach String.compareTo, get 0 and let the next field decide.
        // With moreText "A" against "B", the result is negative before moreTarget is read.
        if ((ourproperty = getMoreText()) != (theirproperty = o.getMoreText())) {
            if (ourproperty == null) {
                return -1;
            }

            if (theirproperty == null) {
                return 1;
            }

            // These fields are Strings, which are Comparable, so this hash-code branch is not
            // reached for them.
            if (!(ourproperty instanceof Comparable)) {
                if (!ourproperty.equals(theirproperty)) {
                    int ourhashcode = ourproperty.hashCode();
                    int theirhashcode = theirproperty.hashCode();

                    if (ourhashcode < theirhashcode) {
                        return -1;
                    }
                    else if (ourhashcode > theirhashcode) {
                        return 1;
                    }
                }
            }
            else {
                c = ((Comparable)ourproperty).compareTo((Comparable)theirproperty);

                if (c != 0) {
                    return c;
                }
            }
        }

        if ((ourproperty = getMoreTarget()) != (theirproperty = o.getMoreTarget())) {
            if (ourproperty == null) {
                return -1;
            }

            if (theirproperty == null) {
                return 1;
            }

            if (!(ourproperty instanceof Comparable)) {
                if (!ourproperty.equals(theirproperty)) {
                    int ourhashcode = ourproperty.hashCode();
                    int theirhashcode = theirproperty.hashCode();

                    if (ourhashcode < theirhashcode) {
                        return -1;
                    }
                    else if (ourhashcode > theirhashcode) {
                        return 1;
                    }
                }
            }
            else {
                c = ((Comparable)ourproperty).compareTo((Comparable)theirproperty);

                if (c != 0) {
                    return c;
                }
            }
        }

        if ((ourproperty = getTitle()) != (theirproperty = o.getTitle())) {
            if (ourproperty == null) {
                return -1;
            }

            if (theirproperty == null) {
                return 1;
            }

            if (!(ourproperty instanceof Comparable)) {
                if (!ourproperty.equals(theirproperty)) {
                    int ourhashcode = ourproperty.hashCode();
                    int theirhashcode = theirproperty.hashCode();

                    if (ourhashcode < theirhashcode) {
                        return -1;
                    }
                    else if (ourhashcode > theirhashcode) {
                        return 1;
                    }
                }
            }
            else {
                c = ((Comparable)ourproperty).compareTo((Comparable)theirproperty);

                if (c != 0) {
                    return c;
                }
            }
        }

        /* <Super-Class> */
        return super.compareTo(other);
    }

    /**
     * A null or non-Portfolio other fails the instanceof test; otherwise super.equals and all
     * three null-safe field checks must hold.
     */
    @Override public boolean equals(Object other) {
        if (!(other instanceof Portfolio)) {
            return false;
        }

        Portfolio that = (Portfolio)other;

        return super.equals(other) &&
        internalEqualityCheck(this.getMoreText(), that.getMoreText()) &&
        internalEqualityCheck(this.getMoreTarget(), that.getMoreTarget()) &&
        internalEqualityCheck(this.getTitle(), that.getTitle());
    }

    public String getMoreTarget() {
        return moreTarget;
    }

    public String getMoreText() {
        return moreText;
    }

    public String getTitle() {
        return title;
    }

    @Override public int hashCode() {
        // Hashes the superclass hash, a per-class constant and the three fields that equals
        // checks, so equal Portfolios hash alike. Changing a field after storing the object in a
        // hash set changes its hash.
        return internalHashCodeCompute(super.hashCode(),
            Portfolio.classNameHashCode, getMoreText(), getMoreTarget(),
            getTitle());
    }

    public void setMoreTarget(String amoreTarget) {
        this.moreTarget = amoreTarget;
    }

    public void setMoreText(String amoreText) {
        this.moreText = amoreText;
    }

    public void setTitle(String atitle) {
        this.title = atitle;
    }

    /* <InternalHelper> */
    private static final int classNameHashCode = internalHashCodeCompute(Portfolio.class.getName());

    /**
     * Two nulls count as equal and a null and a non-null do not; otherwise the first value's
     * equals decides.
     */
    private static boolean internalEqualityCheck(Object one, Object two) {
        return (one == two) || (one != null && one.equals(two));
    }

    /**
     * Arrays.hashCode starts at 1 and, for each element, multiplies by 31 and adds that element's
     * hash, 0 for null; a single string s gives 31 + s.hashCode().
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }
    /* </InternalHelper> */
}
