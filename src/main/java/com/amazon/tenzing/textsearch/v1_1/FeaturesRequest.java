/*
 * Holds the three optional parts of a search features request (spell correction, spiritual and
 * upsell) as a mutable bean. It provides value equality, hashing and an ordering, all built from
 * those same three fields read through the getters. Instances are filled through setters or
 * through the nested Builder, whose build copies its fields into a new object.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;

/**
 * Requested search features.
 */
public class FeaturesRequest implements Comparable<FeaturesRequest> {
    /**
     * Computed once when the class loads and passed as the first element of hashCode's input.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.FeaturesRequest");
    private SpellCorrectionRequest spellCorrection;

    private UpsellRequest upsell;

    private SpiritualRequest spiritual;

    public static Builder builder() {
        return new Builder();
    }

    public FeaturesRequest() {
    }

    /**
     * True when both are null or are the same reference; otherwise defers to lhs.equals and never
     * calls equals on a null lhs.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(final Object... fields) {
        return Arrays.hashCode(fields);
    }

    @Override
    @Deprecated
    @SuppressWarnings("all")
    public int compareTo(@Deprecated final FeaturesRequest otherObj) {
        int cmp;
        // A null argument returns -1, so this object sorts before null.
        if (otherObj == null) {
            return -1;
        } else if (otherObj == this) {
            return 0;
        }

        // Fields that are not Comparable fall back to equals, then to hash code order
        cmp = (this.getSpellCorrection() == otherObj.getSpellCorrection() ? 0 :
                (this.getSpellCorrection() == null ? -1 :
                        (otherObj.getSpellCorrection() == null ? 1 :
                                (this.getSpellCorrection() instanceof Comparable<?> ?
                                    ((Comparable)this.getSpellCorrection()).compareTo(
                                            otherObj.getSpellCorrection()) :
                                    (this.getSpellCorrection().equals(otherObj.getSpellCorrection()) ? 0 :
                                            this.getSpellCorrection().hashCode() < otherObj.getSpellCorrection().hashCode() ? -1 :
                                                    (this.getSpellCorrection().hashCode() > otherObj.getSpellCorrection().hashCode() ? 1 : 0))))));
        // Fields are compared in the order spellCorrection, spiritual, upsell, and the first
        // nonzero result decides. Within a field a null sorts first: if this spellCorrection is
        // null and the other's is not, cmp is -1.
        if (cmp != 0) {
            return cmp;
        }

        cmp = (this.getSpiritual() == otherObj.getSpiritual() ? 0 :
                (this.getSpiritual() == null ? -1 :
                        (otherObj.getSpiritual() == null ? 1 :
                                (this.getSpiritual() instanceof Comparable<?> ?
                                    ((Comparable)this.getSpiritual()).compareTo(
                                            otherObj.getSpiritual()) :
                                    (this.getSpiritual().equals(otherObj.getSpiritual()) ? 0 :
                                            this.getSpiritual().hashCode() < otherObj.getSpiritual().hashCode() ? -1 :
                                                    (this.getSpiritual().hashCode() > otherObj.getSpiritual().hashCode() ? 1 : 0))))));
        if (cmp != 0) {
            return cmp;
        }

        cmp = (this.getUpsell() == otherObj.getUpsell() ? 0 :
                (this.getUpsell() == null ? -1 :
                        (otherObj.getUpsell() == null ? 1 :
                                (this.getUpsell() instanceof Comparable<?> ?
                                    ((Comparable)this.getUpsell()).compareTo(
                                            otherObj.getUpsell()) :
                                    (this.getUpsell().equals(otherObj.getUpsell()) ? 0 :
                                            this.getUpsell().hashCode() < otherObj.getUpsell().hashCode() ? -1 :
                                                    (this.getUpsell().hashCode() > otherObj.getUpsell().hashCode() ? 1 : 0))))));
        if (cmp != 0) {
            return cmp;
        }

        // All three fields tied, so both objects rank the same.
        return 0;
    }

    @Override
    public boolean equals(final Object rhs) {
        final boolean result;

        // instanceof also rejects null, so equals(null) is false. A subclass instance with the
        // same fields compares equal.
        if (!(rhs instanceof FeaturesRequest)) {
            return false;
        } else {
            final FeaturesRequest rhsCasted = (FeaturesRequest) rhs;
            // Short-circuits on the first differing field. The fields checked are the same ones
            // hashed in hashCode, so equal objects get equal hash codes.
            result = true
                    && internalEqualityCheck(getSpellCorrection(), rhsCasted.getSpellCorrection())
                    && internalEqualityCheck(getSpiritual(), rhsCasted.getSpiritual())
                    && internalEqualityCheck(getUpsell(), rhsCasted.getUpsell());
        }

        return result;
    }

    public SpellCorrectionRequest getSpellCorrection() {
        return spellCorrection;
    }

    public SpiritualRequest getSpiritual() {
        return spiritual;
    }

    public UpsellRequest getUpsell() {
        return upsell;
    }

    @Override
    public int hashCode() {
        // Hashes the class-name hash and then the three fields in a fixed order; reordering the
        // arguments changes every hash value.
        return internalHashCodeCompute(classNameHashCode,
                getSpellCorrection(),
                getSpiritual(),
                getUpsell()
        );
    }

    public void setSpellCorrection(final SpellCorrectionRequest spellCorrection) {
        this.spellCorrection = spellCorrection;
    }

    public void setSpiritual(final SpiritualRequest spiritual) {
        this.spiritual = spiritual;
    }

    public void setUpsell(final UpsellRequest upsell) {
        this.upsell = upsell;
    }

    /**
     * Mutable and reusable: each build creates a new FeaturesRequest from the builder's current
     * fields, so later with-calls don't affect objects already built.
     */
    public static class Builder {
        protected SpellCorrectionRequest spellCorrection;
        protected UpsellRequest upsell;
        protected SpiritualRequest spiritual;

        public Builder() {
        }

        public FeaturesRequest build() {
            final FeaturesRequest result = new FeaturesRequest();
            populate(result);
            return result;
        }

        /**
         * Protected so a subclass builder can extend it. It copies all three fields, including any
         * that were left null.
         */
        protected void populate(final FeaturesRequest result) {
            result.setSpellCorrection(spellCorrection);
            result.setSpiritual(spiritual);
            result.setUpsell(upsell);
        }


        /**
         * Returns this so calls can be chained before build.
         */
        public Builder withSpellCorrection(final SpellCorrectionRequest spellCorrection) {
            this.spellCorrection = spellCorrection;
            return this;
        }

        public Builder withUpsell(final UpsellRequest upsell) {
            this.upsell = upsell;
            return this;
        }
    }
}
