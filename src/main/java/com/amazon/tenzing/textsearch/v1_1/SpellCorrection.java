/*
 * Pairs an optional automatic correction with an optional did-you-mean suggestion, with equality,
 * hashing and ordering built over those two fields. equals and hashCode read the same two getters,
 * so equal objects hash alike. compareTo orders by the auto correction first and, only on a tie,
 * by the did-you-mean suggestion. Each field is compared by its own compareTo when it is
 * Comparable, and by hash code otherwise.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;

@SuppressWarnings("deprecation")
public class SpellCorrection implements Comparable<SpellCorrection> {
    /**
     * Equals 31 plus the class name's hash, as Arrays.hashCode of a one-element array gives; it is
     * mixed into every hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute(new Object[] { SpellCorrection.class
            .getName() });
    private AutoCorrection autoCorrect;
    private DidYouMeanCorrection didYouMean;

    private static boolean internalEqualityCheck(Object currentField,
            Object otherField) {
        return (currentField == otherField || (currentField != null && currentField.equals(otherField)));
    }

    private static int internalHashCodeCompute(Object... memberObjects) {
        return Arrays.hashCode(memberObjects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SpellCorrection other) {
        // A null argument puts this object first; below, a null field on this object puts it first
        // too.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        }
        int result;
        final AutoCorrection currentAutoCorrect = this.getAutoCorrect();
        final AutoCorrection otherAutoCorrect = other.getAutoCorrect();
        // Skipped when both fields are the same reference or both null, so the comparison moves on
        // to the did-you-mean field.
        if (currentAutoCorrect != otherAutoCorrect) {
            if (currentAutoCorrect == null) {
                return -1;
            } else if (otherAutoCorrect == null) {
                return 1;
            }
            if (currentAutoCorrect instanceof Comparable) {
                result = ((Comparable) currentAutoCorrect).compareTo(otherAutoCorrect);
                // Only a nonzero result ends the comparison; a zero lets the did-you-mean field
                // decide.
                if (result != 0) {
                    return result;
                }
            } else if (!(currentAutoCorrect.equals(otherAutoCorrect))) {
                int cd = currentAutoCorrect.hashCode();
                int od = otherAutoCorrect.hashCode();
                if (cd < od) {
                    return -1;
                } else if (cd > od) {
                    return 1;
                }
            }
        }
        final DidYouMeanCorrection currentDidYouMean = this.getDidYouMean();
        final DidYouMeanCorrection otherDidYouMean = other.getDidYouMean();
        if (currentDidYouMean != otherDidYouMean) {
            if (currentDidYouMean == null) {
                return -1;
            } else if (otherDidYouMean == null) {
                return 1;
            }
            if (currentDidYouMean instanceof Comparable) {
                result = ((Comparable) currentDidYouMean).compareTo(otherDidYouMean);
                if (result != 0) {
                    return result;
                }
            } else if (!(currentDidYouMean.equals(otherDidYouMean))) {
                int cd = currentDidYouMean.hashCode();
                int od = otherDidYouMean.hashCode();
                if (cd < od) {
                    return -1;
                } else if (cd > od) {
                    return 1;
                }
            }
        }
        // Both fields tied, or they were unequal with matching hash codes in the non-Comparable
        // path.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SpellCorrection)) {
            return false;
        }
        SpellCorrection that = (SpellCorrection) other;
        // Both fields must match under the null-safe check; an instance of a subclass can also
        // pass the instanceof test.
        return internalEqualityCheck(this.getAutoCorrect(), that.getAutoCorrect())
                && internalEqualityCheck(this.getDidYouMean(), that.getDidYouMean());
    }

    public AutoCorrection getAutoCorrect() {
        return this.autoCorrect;
    }

    public DidYouMeanCorrection getDidYouMean() {
        return this.didYouMean;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, this.getAutoCorrect(), this.getDidYouMean());
    }

    public void setAutoCorrect(AutoCorrection autoCorrect) {
        this.autoCorrect = autoCorrect;
    }

    public void setDidYouMean(DidYouMeanCorrection didYouMean) {
        this.didYouMean = didYouMean;
    }
}
