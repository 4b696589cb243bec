/*
 * Holds the content restrictions a request carries: eligibility, asset quality, allowed parental
 * controls and a content tier string, all nullable and set only through setters or the nested
 * Builder. The Builder collects values and copies them onto a new instance in populate. Equality,
 * hashing and ordering all read the same four fields through their getters, in the order
 * eligibility, asset quality, parental controls, content tier. ContentRestrictionsSerializer
 * writes these fields to JSON in that same order.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.music.platform.model.ParentalControls;

import java.util.Arrays;

public class ContentRestrictions implements Comparable<ContentRestrictions> {

    /**
     * Mutable builder. build can run more than once and gives a new, independent
     * ContentRestrictions each time, all holding the same field references the builder holds at
     * that moment.
     */
    public static class Builder {

        protected ParentalControls allowedParentalControls;

        protected AssetQuality assetQuality;

        protected String contentTier;

        protected Eligibility eligibility;

        /**
         * Builds an empty instance and then fills it through populate, so a subclass that
         * overrides populate also changes what build returns.
         */
        public ContentRestrictions build() {
            ContentRestrictions contentRestrictions = new ContentRestrictions();
            populate(contentRestrictions);
            return contentRestrictions;
        }

        /**
         * Copies all four builder fields through the target's setters, including null ones. This
         * overwrites any value the target already had.
         */
        protected void populate(ContentRestrictions contentRestrictions) {
            contentRestrictions.setEligibility(this.eligibility);
            contentRestrictions.setAssetQuality(this.assetQuality);
            contentRestrictions.setAllowedParentalControls(this.allowedParentalControls);
            contentRestrictions.setContentTier(this.contentTier);
        }

        public Builder withAllowedParentalControls(ParentalControls allowedParentalControls) {
            this.allowedParentalControls = allowedParentalControls;
            return this;
        }

        public Builder withAssetQuality(AssetQuality assetQuality) {
            this.assetQuality = assetQuality;
            return this;
        }

        public Builder withContentTier(String contentTier) {
            this.contentTier = contentTier;
            return this;
        }

    }

    /**
     * Null-safe equality: two nulls or the same reference count as equal, null against non-null is
     * unequal, and otherwise lhs.equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return ((lhs == rhs) || ((lhs != null) && lhs.equals(rhs)));
    }

    /**
     * Delegates to Arrays.hashCode, which starts at 1 and multiplies by 31 per element, with null
     * elements adding 0.
     */
    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Computed once, when the class loads, from the fully qualified class name. hashCode mixes it
     * in so two classes with identical field values tend not to share hashes.
     */
    private static final int classNameHashCode = ContentRestrictions.internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.ContentRestrictions");

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Orders by eligibility, then asset quality, then allowed parental controls, then content
     * tier; the first field that differs decides. A null argument returns -1, and a null field
     * sorts before a non-null one. For example, if both eligibilities are the same reference and
     * this asset quality is null but the other's is not, the result is -1 and the later fields are
     * never read.
     */
    @Deprecated
    public int compareTo(@Deprecated final ContentRestrictions other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }

        Eligibility lhsEligibility;
        Eligibility rhsEligibility;
        // Reference inequality is the gate, so the same object or two nulls skip straight to the
        // next field.
        if ((lhsEligibility = getEligibility()) != (rhsEligibility = other.getEligibility())) {
            if (lhsEligibility == null) {
                return -1;
            }
            if (rhsEligibility == null) {
                return 1;
            }
            // Comparable values use their own compareTo. Otherwise unequal values are ordered by
            // hashCode, and if their hashes match the comparison falls through to the next field.
            if (lhsEligibility instanceof Comparable<?>) {
                @SuppressWarnings("unchecked") final int result = ((Comparable<Eligibility>)lhsEligibility).compareTo(rhsEligibility);
                if (result != 0) return result;
            }
            else if (!lhsEligibility.equals(rhsEligibility)) {
                final int lhsHash = lhsEligibility.hashCode();
                final int rhsHash = rhsEligibility.hashCode();
                if (lhsHash < rhsHash) return -1;
                if (lhsHash > rhsHash) return 1;
            }
        }

        AssetQuality lhsAssetQuality;
        AssetQuality rhsAssetQuality;
        if ((lhsAssetQuality = getAssetQuality()) != (rhsAssetQuality = other.getAssetQuality())) {
            if (lhsAssetQuality == null) {
                return -1;
            }
            if (rhsAssetQuality == null) {
                return 1;
            }
            if (lhsAssetQuality instanceof Comparable<?>) {
                @SuppressWarnings("unchecked") final int result = ((Comparable<AssetQuality>)lhsAssetQuality).compareTo(rhsAssetQuality);
                if (result != 0) return result;
            }
            else if (!lhsAssetQuality.equals(rhsAssetQuality)) {
                final int lhsHash = lhsAssetQuality.hashCode();
                final int rhsHash = rhsAssetQuality.hashCode();
                if (lhsHash < rhsHash) return -1;
                if (lhsHash > rhsHash) return 1;
            }
        }

        ParentalControls lhsAllowedParentalControls;
        ParentalControls rhsAllowedParentalControls;
        // ParentalControls comes from another package; if it is not Comparable, the hashCode
        // fallback below fixes its order.
        if ((lhsAllowedParentalControls = getAllowedParentalControls()) != (rhsAllowedParentalControls = other.getAllowedParentalControls())) {
            if (lhsAllowedParentalControls == null) {
                return -1;
            }
            if (rhsAllowedParentalControls == null) {
                return 1;
            }
            if (lhsAllowedParentalControls instanceof Comparable<?>) {
                @SuppressWarnings("unchecked") final int result = ((Comparable<ParentalControls>)lhsAllowedParentalControls).compareTo(rhsAllowedParentalControls);
                if (result != 0) return result;
            }
            else if (!lhsAllowedParentalControls.equals(rhsAllowedParentalControls)) {
                final int lhsHash = lhsAllowedParentalControls.hashCode();
                final int rhsHash = rhsAllowedParentalControls.hashCode();
                if (lhsHash < rhsHash) return -1;
                if (lhsHash > rhsHash) return 1;
            }
        }

        String lhsContentTier;
        String rhsContentTier;
        if ((lhsContentTier = getContentTier()) != (rhsContentTier = other.getContentTier())) {
            if (lhsContentTier == null) {
                return -1;
            }
            if (rhsContentTier == null) {
                return 1;
            }
            if (lhsContentTier instanceof Comparable<?>) {
                // Strings order lexicographically by String.compareTo, so "a" sorts before "b" and
                // gives a negative result.
                @SuppressWarnings("unchecked") final int result = ((Comparable<String>)lhsContentTier).compareTo(rhsContentTier);
                if (result != 0) return result;
            }
            else if (!lhsContentTier.equals(rhsContentTier)) {
                final int lhsHash = lhsContentTier.hashCode();
                final int rhsHash = rhsContentTier.hashCode();
                if (lhsHash < rhsHash) return -1;
                if (lhsHash > rhsHash) return 1;
            }
        }
        // Every field matched, so the two objects compare as equal.
        return 0;
    }

    /**
     * A null argument fails the instanceof test and returns false, while subclasses pass it. The
     * chain stops at the first unequal field because of the && short-circuit.
     */
    public boolean equals(final Object obj) {
        if (!(obj instanceof ContentRestrictions)) {
            return false;
        }
        final ContentRestrictions other = (ContentRestrictions)obj;

        boolean result = true;

        result = result && ContentRestrictions.internalEqualityCheck(getEligibility(), other.getEligibility());
        result = result && ContentRestrictions.internalEqualityCheck(getAssetQuality(), other.getAssetQuality());
        result = result && ContentRestrictions.internalEqualityCheck(getAllowedParentalControls(), other.getAllowedParentalControls());
        result = result && ContentRestrictions.internalEqualityCheck(getContentTier(), other.getContentTier());

        return result;
    }

    public ParentalControls getAllowedParentalControls() {
        return this.allowedParentalControls;
    }

    public AssetQuality getAssetQuality() {
        return this.assetQuality;
    }

    public String getContentTier() {
        return this.contentTier;
    }

    @Deprecated
    public Eligibility getEligibility() {
        return this.eligibility;
    }

    /**
     * Hashes the same four fields equals checks, plus the class-name hash, so equal instances
     * always produce equal hash codes.
     */
    public int hashCode() {
        return ContentRestrictions.internalHashCodeCompute(
            ContentRestrictions.classNameHashCode,
            getEligibility(),
            getAssetQuality(),
            getAllowedParentalControls(),
            getContentTier()
        );
    }

    public void setAllowedParentalControls(final ParentalControls allowedParentalControls) {
        this.allowedParentalControls = allowedParentalControls;
    }

    public void setAssetQuality(final AssetQuality assetQuality) {
        this.assetQuality = assetQuality;
    }

    public void setContentTier(final String contentTier) {
        this.contentTier = contentTier;
    }

    public void setEligibility(final Eligibility eligibility) {
        this.eligibility = eligibility;
    }

    private ParentalControls allowedParentalControls;

    private AssetQuality assetQuality;

    private String contentTier;

    private Eligibility eligibility;

}
