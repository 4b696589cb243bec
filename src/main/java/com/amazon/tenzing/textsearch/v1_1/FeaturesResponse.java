/*
 * Holds the results of the spell-correction and spiritual features as a mutable bean. It provides
 * value equality, hashing and an ordering over those two fields. equals, hashCode and compareTo
 * read the same two fields through the getters, spiritual first. It is filled through setters, as
 * FeaturesResponseDeserializer does.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;

/**
 * Search feature results.
 */
public class FeaturesResponse implements Comparable<FeaturesResponse> {
    /**
     * Computed once at class load and placed first in hashCode's input.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.FeaturesResponse");
    private SpellCorrectionResponse spellCorrection;

    private SpiritualResponse spiritual;

    /**
     * Null-safe equality: true for two nulls or the same reference, otherwise the result of
     * lhs.equals(rhs).
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(final Object... fields) {
        return Arrays.hashCode(fields);
    }

    public FeaturesResponse() {
    }

    @Override
    @Deprecated
    @SuppressWarnings("all")
    public int compareTo(@Deprecated final FeaturesResponse otherObj) {
        int cmp;
        // compareTo(null) returns -1, so null sorts after every instance.
        if (otherObj == null) {
            return -1;
        } else if (otherObj == this) {
            return 0;
        }

        // Fields that are not Comparable fall back to equals, then to hash code order
        cmp = (this.getSpiritual() == otherObj.getSpiritual() ? 0 :
                (this.getSpiritual() == null ? -1 :
                        (otherObj.getSpiritual() == null ? 1 :
                                (this.getSpiritual() instanceof Comparable<?> ?
                                    ((Comparable)this.getSpiritual()).compareTo(
                                            otherObj.getSpiritual()) :
                                    (this.getSpiritual().equals(otherObj.getSpiritual()) ? 0 :
                                            this.getSpiritual().hashCode() < otherObj.getSpiritual().hashCode() ? -1 :
                                                    (this.getSpiritual().hashCode() > otherObj.getSpiritual().hashCode() ? 1 : 0))))));
        // Spiritual is compared first and decides unless tied. A null spiritual sorts before a
        // non-null one, giving -1 when only this side is null.
        if (cmp != 0) {
            return cmp;
        }

        cmp = (this.getSpellCorrection() == otherObj.getSpellCorrection() ? 0 :
                (this.getSpellCorrection() == null ? -1 :
                        (otherObj.getSpellCorrection() == null ? 1 :
                                (this.getSpellCorrection() instanceof Comparable<?> ?
                                    ((Comparable)this.getSpellCorrection()).compareTo(
                                            otherObj.getSpellCorrection()) :
                                    (this.getSpellCorrection().equals(otherObj.getSpellCorrection()) ? 0 :
                                            this.getSpellCorrection().hashCode() < otherObj.getSpellCorrection().hashCode() ? -1 :
                                                    (this.getSpellCorrection().hashCode() > otherObj.getSpellCorrection().hashCode() ? 1 : 0))))));
        if (cmp != 0) {
            return cmp;
        }

        // Both fields tied.
        return 0;
    }

    @Override
    public boolean equals(final Object rhs) {
        final boolean result;

        // instanceof rejects null and any value that is not a FeaturesResponse.
        if (!(rhs instanceof FeaturesResponse)) {
            return false;
        } else {
            final FeaturesResponse rhsCasted = (FeaturesResponse) rhs;
            result = true
                    && internalEqualityCheck(getSpiritual(), rhsCasted.getSpiritual())
                    && internalEqualityCheck(getSpellCorrection(), rhsCasted.getSpellCorrection());
        }

        return result;
    }

    public SpellCorrectionResponse getSpellCorrection() {
        return spellCorrection;
    }

    public SpiritualResponse getSpiritual() {
        return spiritual;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so objects that are equal get equal hash codes.
        return internalHashCodeCompute(classNameHashCode,
                getSpiritual(),
                getSpellCorrection()
        );
    }

    public void setSpellCorrection(final SpellCorrectionResponse spellCorrection) {
        this.spellCorrection = spellCorrection;
    }

    public void setSpiritual(final SpiritualResponse spiritual) {
        this.spiritual = spiritual;
    }
}
