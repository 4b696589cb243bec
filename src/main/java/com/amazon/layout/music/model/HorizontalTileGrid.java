/*
 * Holds a titled grid section with a subtitle, a "more" text and target, and an optional Hint, on
 * top of the BlockContainer state. Its five fields are set and read through plain accessors and
 * start out null; HorizontalTileGridDeserializer fills them together with the inherited blockRef
 * and blocks. equals and hashCode call the BlockContainer versions first and then cover the same
 * five fields, so they agree. compareTo orders grids by title, subTitle, moreTarget, moreText and
 * hint, and uses the inherited comparison only on a full tie.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

public class HorizontalTileGrid
    extends BlockContainer
{

    /**
     * Same folding as Arrays.hashCode: the result starts at 1, becomes 31*result + element hash
     * for each element, and null adds 0.
     */
    private static int internalHashCodeCompute(Object... thingsToHash) {
        return Arrays.hashCode(thingsToHash);
    }

    /**
     * Null-safe equality in which two nulls count as equal.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }
    /**
     * Built once at class load as 31 + the hash of the class-name string, which keeps grid hashes
     * apart from those of other model types holding the same values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.HorizontalTileGrid");

    /**
     * These fields are all nullable and stored as given by their setters.
     */
    private String title;
    private String subTitle;
    private String moreTarget;
    private String moreText;
    private Hint hint;

    /**
     * A null argument returns -1, the same instance returns 0, and any Block that is not a
     * HorizontalTileGrid returns 1. Otherwise the first differing field decides, in the order
     * title, subTitle, moreTarget, moreText and hint.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final Block other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof HorizontalTileGrid)) {
            return 1;
        }
        final HorizontalTileGrid rhs = ((HorizontalTileGrid) other);
        {
            final String lhsTitle = getTitle();
            final String rhsTitle = rhs.getTitle();
            // A shared reference or two nulls count as a tie; otherwise a null title sorts first.
            if (lhsTitle != rhsTitle) {
                if (lhsTitle == null) {
                    return -1;
                }
                if (rhsTitle== null) {
                    return 1;
                }
                // String ordering is lexicographic; for example title "Jazz" against "Rock"
                // returns 'J' minus 'R' = -8, and the later fields are never read.
                if (lhsTitle instanceof Comparable) {
                    final int comparison = ((Comparable) lhsTitle).compareTo(rhsTitle);
                    if (comparison!= 0) {
                        return comparison;
                    }
                } else if (!lhsTitle.equals(rhsTitle)) {
                    final int lhsHashCode = lhsTitle.hashCode();
                    final int rhsHashCode = rhsTitle.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            final String lhsSubTitle = getSubTitle();
            final String rhsSubTitle = rhs.getSubTitle();
            if (lhsSubTitle != rhsSubTitle) {
                if (lhsSubTitle == null) {
                    return -1;
                }
                if (rhsSubTitle== null) {
                    return 1;
                }
                if (lhsSubTitle instanceof Comparable) {
                    final int comparison = ((Comparable) lhsSubTitle).compareTo(rhsSubTitle);
                    if (comparison!= 0) {
                        return comparison;
                    }
                } else if (!lhsSubTitle.equals(rhsSubTitle)) {
                    final int lhsHashCode = lhsSubTitle.hashCode();
                    final int rhsHashCode = rhsSubTitle.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            final String lhsMoreTarget = getMoreTarget();
            final String rhsMoreTarget = rhs.getMoreTarget();
            if (lhsMoreTarget != rhsMoreTarget) {
                if (lhsMoreTarget == null) {
                    return -1;
                }
                if (rhsMoreTarget== null) {
                    return 1;
                }
                if (lhsMoreTarget instanceof Comparable) {
                    final int comparison = ((Comparable) lhsMoreTarget).compareTo(rhsMoreTarget);
                    if (comparison!= 0) {
                        return comparison;
                    }
                } else if (!lhsMoreTarget.equals(rhsMoreTarget)) {
                    final int lhsHashCode = lhsMoreTarget.hashCode();
                    final int rhsHashCode = rhsMoreTarget.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            final String lhsMoreText = getMoreText();
            final String rhsMoreText = rhs.getMoreText();
            if (lhsMoreText != rhsMoreText) {
                if (lhsMoreText == null) {
                    return -1;
                }
                if (rhsMoreText== null) {
                    return 1;
                }
                if (lhsMoreText instanceof Comparable) {
                    final int comparison = ((Comparable) lhsMoreText).compareTo(rhsMoreText);
                    if (comparison!= 0) {
                        return comparison;
                    }
                } else if (!lhsMoreText.equals(rhsMoreText)) {
                    final int lhsHashCode = lhsMoreText.hashCode();
                    final int rhsHashCode = rhsMoreText.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            final Hint lhsHint = getHint();
            final Hint rhsHint = rhs.getHint();
            if (lhsHint != rhsHint) {
                if (lhsHint == null) {
                    return -1;
                }
                if (rhsHint== null) {
                    return 1;
                }
                // Hint uses its own compareTo if it is Comparable; otherwise unequal hints are
                // ordered by hash code, and a hash tie passes on to the inherited comparison.
                if (lhsHint instanceof Comparable) {
                    final int comparison = ((Comparable) lhsHint).compareTo(rhsHint);
                    if (comparison!= 0) {
                        return comparison;
                    }
                } else if (!lhsHint.equals(rhsHint)) {
                    final int lhsHashCode = lhsHint.hashCode();
                    final int rhsHashCode = rhsHint.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Only full ties on all five grid fields reach the inherited ordering, which presumably
        // covers the contained blocks.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(final Object other) {
        // Also returns false for null, because null is never an instance of any type.
        if (!(other instanceof HorizontalTileGrid)) {
            return false;
        }
        final HorizontalTileGrid rhs = ((HorizontalTileGrid) other);
        // Container equality is checked before the grid fields; a field added to this class needs
        // to be added here and in hashCode in the same step.
        return ((super.equals(rhs)&&(internalEqualityCheck(getTitle(), rhs.getTitle())&&(internalEqualityCheck(getSubTitle(), rhs.getSubTitle())&&(internalEqualityCheck(getMoreTarget(), rhs.getMoreTarget())&&(internalEqualityCheck(getMoreText(), rhs.getMoreText())&&internalEqualityCheck(getHint(), rhs.getHint())))))));
    }

    public Hint getHint() {
        return hint;
    }

    public String getMoreTarget() {
        return moreTarget;
    }

    public String getMoreText() {
        return moreText;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Folds in the container hash, the class-name hash and the five fields in the order used
        // by equals, so equal grids hash alike.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getTitle(), getSubTitle(), getMoreTarget(), getMoreText(), getHint());
    }

    /**
     * Plain store; changing a field while the grid sits in a hashed set or map changes where it
     * should be found.
     */
    public void setHint(final Hint hint) {
        this.hint = hint;
    }

    public void setMoreTarget(final String moreTarget) {
        this.moreTarget = moreTarget;
    }

    public void setMoreText(final String moreText) {
        this.moreText = moreText;
    }

    public void setSubTitle(final String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(final String title) {
        this.title = title;
    }
}
