/*
 * Holds the parameters of a single text search request in mutable fields and gives it value
 * semantics. equals, hashCode and compareTo all read every field through its getter in one fixed
 * order, so two requests with the same values are equal and hash alike. An instance is filled
 * either through the setters or by the nested Builder, whose build creates a new request and
 * copies the builder's values onto it through those same setters. No value is checked or copied,
 * so any field may be null and collections are held by reference.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;
import java.util.List;

public class SearchRequest implements Comparable<SearchRequest> {

    /**
     * Hash of the fully qualified class name, computed once at class load and passed as the first
     * value to hashCode so the result depends on the type as well as the field values;
     * Arrays.hashCode of this single string gives 31 + the string's own hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.SearchRequest");

    /**
     * Equality that tolerates null: the same reference, including two nulls, is equal; a null lhs
     * with a non-null rhs is not; otherwise lhs.equals decides, which by the equals contract is
     * false for a null rhs.
     */
    private static boolean internalEqualityCheck(final Object lhs,
            final Object rhs) {

        return (lhs == rhs) || ((lhs != null) && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode starts at 1 and folds each value in as 31 * result + its hash, with 0 for
     * null, so argument order matters and a null field contributes 0.
     */
    private static int internalHashCodeCompute(final Object... vals) {

        return Arrays.hashCode(vals);
    }

    /**
     * Each call returns a new, empty Builder, so builders are never shared between callers.
     */
    public static Builder builder() {

        return new Builder();
    }

    private CustomerIdentity customerIdentity;

    private Boolean explain;

    private FeaturesRequest features;

    private String locale;

    private String musicTerritory;

    private String query;

    private String queryMetadata;

    /**
     * Held by reference: setResultSpecs and the Builder store the caller's list as is, so later
     * changes to that list change what equals, hashCode and compareTo see.
     */
    private List<ResultSpecification> resultSpecs;

    /**
     * Orders requests by the first field that differs, taking locale, explain, features, customer
     * identity, result specs, music territory, query and query metadata in that order, and returns
     * 0 when none decides; a null other returns -1. Each field follows the same steps: same
     * reference or both null skips it, a null sorts first, a Comparable value uses its compareTo,
     * and any other value falls back to hash codes.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final SearchRequest other) {

        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        final String llocale = getLocale();
        final String rlocale = other.getLocale();
        if (llocale != rlocale) {
            // Null sorts first: a request with no locale is less than one with locale "en_US", and
            // the remaining fields are not examined.
            if (llocale == null) {
                return -1;
            }
            else if (rlocale == null) {
                return 1;
            }
            // String is Comparable, so locales always take this branch, for example "en_US"
            // against "fr_FR" gives 'e' - 'f' = -1; equal strings give 0 and the walk moves on to
            // explain.
            if (llocale instanceof Comparable) {
                final Comparable comparable = (Comparable) llocale;
                final int compareTo = comparable.compareTo(rlocale);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            else if (!llocale.equals(rlocale)) {
                // Non-Comparable values that are unequal are ordered by hash code; if the two
                // hashes happen to match, this field counts as undecided and comparison continues
                // with the next field.
                final int lhash = llocale.hashCode();
                final int rhash = rlocale.hashCode();
                if (lhash < rhash) {
                    return -1;
                }
                else if (lhash > rhash) {
                    return 1;
                }
            }
        }
        final Boolean lexplain = isExplain();
        final Boolean rexplain = other.isExplain();
        if (lexplain != rexplain) {
            if (lexplain == null) {
                return -1;
            }
            else if (rexplain == null) {
                return 1;
            }
            // Boolean is Comparable with false before true, so with both set, explain false sorts
            // before explain true.
            if (lexplain instanceof Comparable) {
                final Comparable comparable = (Comparable) lexplain;
                final int compareTo = comparable.compareTo(rexplain);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            else if (!lexplain.equals(rexplain)) {
                final int lhash = lexplain.hashCode();
                final int rhash = rexplain.hashCode();
                if (lhash < rhash) {
                    return -1;
                }
                else if (lhash > rhash) {
                    return 1;
                }
            }
        }
        final FeaturesRequest lfeatures = getFeatures();
        final FeaturesRequest rfeatures = other.getFeatures();
        if (lfeatures != rfeatures) {
            if (lfeatures == null) {
                return -1;
            }
            else if (rfeatures == null) {
                return 1;
            }
            // Whether this branch or the hash fallback runs depends on whether FeaturesRequest
            // implements Comparable.
            if (lfeatures instanceof Comparable) {
                final Comparable comparable = (Comparable) lfeatures;
                final int compareTo = comparable.compareTo(rfeatures);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            else if (!lfeatures.equals(rfeatures)) {
                final int lhash = lfeatures.hashCode();
                final int rhash = rfeatures.hashCode();
                if (lhash < rhash) {
                    return -1;
                }
                else if (lhash > rhash) {
                    return 1;
                }
            }
        }
        final CustomerIdentity lcustomerIdentity = getCustomerIdentity();
        final CustomerIdentity rcustomerIdentity = other.getCustomerIdentity();
        if (lcustomerIdentity != rcustomerIdentity) {
            if (lcustomerIdentity == null) {
                return -1;
            }
            else if (rcustomerIdentity == null) {
                return 1;
            }
            if (lcustomerIdentity instanceof Comparable) {
                final Comparable comparable = (Comparable) lcustomerIdentity;
                final int compareTo = comparable.compareTo(rcustomerIdentity);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            else if (!lcustomerIdentity.equals(rcustomerIdentity)) {
                final int lhash = lcustomerIdentity.hashCode();
                final int rhash = rcustomerIdentity.hashCode();
                if (lhash < rhash) {
                    return -1;
                }
                else if (lhash > rhash) {
                    return 1;
                }
            }
        }
        final List<ResultSpecification> lresultSpecs = getResultSpecs();
        final List<ResultSpecification> rresultSpecs = other.getResultSpecs();
        if (lresultSpecs != rresultSpecs) {
            if (lresultSpecs == null) {
                return -1;
            }
            else if (rresultSpecs == null) {
                return 1;
            }
            // A List is Comparable only when its implementation is; an ArrayList is not, so it
            // falls to the else branch and is ordered by List.hashCode, which is computed from the
            // elements in order.
            if (lresultSpecs instanceof Comparable) {
                final Comparable comparable = (Comparable) lresultSpecs;
                final int compareTo = comparable.compareTo(rresultSpecs);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            else if (!lresultSpecs.equals(rresultSpecs)) {
                final int lhash = lresultSpecs.hashCode();
                final int rhash = rresultSpecs.hashCode();
                if (lhash < rhash) {
                    return -1;
                }
                else if (lhash > rhash) {
                    return 1;
                }
            }
        }
        final String lmusicTerritory = getMusicTerritory();
        final String rmusicTerritory = other.getMusicTerritory();
        if (lmusicTerritory != rmusicTerritory) {
            if (lmusicTerritory == null) {
                return -1;
            }
            else if (rmusicTerritory == null) {
                return 1;
            }
            if (lmusicTerritory instanceof Comparable) {
                final Comparable comparable = (Comparable) lmusicTerritory;
                final int compareTo = comparable.compareTo(rmusicTerritory);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            else if (!lmusicTerritory.equals(rmusicTerritory)) {
                final int lhash = lmusicTerritory.hashCode();
                final int rhash = rmusicTerritory.hashCode();
                if (lhash < rhash) {
                    return -1;
                }
                else if (lhash > rhash) {
                    return 1;
                }
            }
        }
        final String lquery = getQuery();
        final String rquery = other.getQuery();
        if (lquery != rquery) {
            if (lquery == null) {
                return -1;
            }
            else if (rquery == null) {
                return 1;
            }
            // String order is by UTF-16 code unit and case-sensitive, so a query "Zebra" sorts
            // before "apple" because 'Z' (90) is less than 'a' (97).
            if (lquery instanceof Comparable) {
                final Comparable comparable = (Comparable) lquery;
                final int compareTo = comparable.compareTo(rquery);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            else if (!lquery.equals(rquery)) {
                final int lhash = lquery.hashCode();
                final int rhash = rquery.hashCode();
                if (lhash < rhash) {
                    return -1;
                }
                else if (lhash > rhash) {
                    return 1;
                }
            }
        }
        final String lqueryMetadata = getQueryMetadata();
        final String rqueryMetadata = other.getQueryMetadata();
        if (lqueryMetadata != rqueryMetadata) {
            if (lqueryMetadata == null) {
                return -1;
            }
            else if (rqueryMetadata == null) {
                return 1;
            }
            if (lqueryMetadata instanceof Comparable) {
                final Comparable comparable = (Comparable) lqueryMetadata;
                final int compareTo = comparable.compareTo(rqueryMetadata);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            else if (!lqueryMetadata.equals(rqueryMetadata)) {
                final int lhash = lqueryMetadata.hashCode();
                final int rhash = rqueryMetadata.hashCode();
                if (lhash < rhash) {
                    return -1;
                }
                else if (lhash > rhash) {
                    return 1;
                }
            }
        }
        // Reached when every field was skipped, compared as 0 or tied on hash codes.
        return 0;
    }

    @Override
    public boolean equals(final Object other) {

        // instanceof also rejects null and accepts subclasses; the eight fields are then compared
        // with null-tolerant equality and the first mismatch ends the check.
        if (!(other instanceof SearchRequest)) {
            return false;
        }
        final SearchRequest rhs = (SearchRequest) other;
        return (internalEqualityCheck(getLocale(), rhs.getLocale())
            && internalEqualityCheck(isExplain(), rhs.isExplain())
            && internalEqualityCheck(getFeatures(), rhs.getFeatures())
            && internalEqualityCheck(getCustomerIdentity(), rhs.getCustomerIdentity())
            && internalEqualityCheck(getResultSpecs(), rhs.getResultSpecs())
            && internalEqualityCheck(getMusicTerritory(), rhs.getMusicTerritory())
            && internalEqualityCheck(getQuery(), rhs.getQuery())
            && internalEqualityCheck(getQueryMetadata(), rhs.getQueryMetadata())
        );
    }

    /**
     * Get customer identification information.
     */
    public CustomerIdentity getCustomerIdentity() {

        return customerIdentity;
    }

    /**
     * Get a set of features to return.
     */
    public FeaturesRequest getFeatures() {

        return features;
    }

    /**
     * Get specifies the locale in which the search will be performed.
     */
    public String getLocale() {

        return locale;
    }

    /**
     * Get the music territory.
     */
    public String getMusicTerritory() {

        return musicTerritory;
    }

    /**
     * Get search query.
     */
    public String getQuery() {

        return query;
    }

    /**
     * Get search metadata.
     */
    public String getQueryMetadata() {

        return queryMetadata;
    }

    /**
     * Get result specifications.
     */
    public List<ResultSpecification> getResultSpecs() {

        return resultSpecs;
    }

    @Override
    public int hashCode() {

        // Hashes the class-name constant then the fields in the same order equals compares them,
        // so equal requests hash alike; because the fields are mutable, changing one after storing
        // the request in a hash-based set or as a map key changes its hash.
        return internalHashCodeCompute(classNameHashCode, getLocale(), isExplain(), getFeatures(), getCustomerIdentity(), getResultSpecs(), getMusicTerritory(), getQuery(), getQueryMetadata());
    }

    /**
     * Get specifies whether or not the explanation must be returned in the response.
     */
    public Boolean isExplain() {

        return explain;
    }

    public void setCustomerIdentity(final CustomerIdentity customerIdentity) {

        this.customerIdentity = customerIdentity;
    }

    public void setExplain(final Boolean explain) {

        this.explain = explain;
    }

    public void setFeatures(final FeaturesRequest features) {

        this.features = features;
    }

    public void setLocale(final String locale) {

        this.locale = locale;
    }

    public void setMusicTerritory(final String musicTerritory) {

        this.musicTerritory = musicTerritory;
    }

    public void setQuery(final String query) {

        this.query = query;
    }

    public void setQueryMetadata(final String queryMetadata) {

        this.queryMetadata = queryMetadata;
    }

    public void setResultSpecs(final List<ResultSpecification> resultSpecs) {

        this.resultSpecs = resultSpecs;
    }

    /**
     * Accumulates values and turns them into requests; a builder can be built repeatedly, and each
     * build yields a new request holding the builder's current references, so requests built from
     * one builder share the same result specs list.
     */
    public static class Builder {

        protected CustomerIdentity customerIdentity;

        protected Boolean explain;

        protected FeaturesRequest features;

        protected String locale;

        protected String musicTerritory;

        protected String query;

        protected String queryMetadata;

        protected List<ResultSpecification> resultSpecs;

        public SearchRequest build() {

            final SearchRequest result = new SearchRequest();
            // populate is protected, so a subclassed Builder can override or extend this copying
            // step.
            populate(result);
            return result;
        }

        /**
         *
         * @param result object to populate
         */
        protected void populate(final SearchRequest result) {

            // Copies all eight values, including ones never set, so unset fields stay null on the
            // result.
            result.setLocale(this.locale);
            result.setExplain(this.explain);
            result.setFeatures(this.features);
            result.setCustomerIdentity(this.customerIdentity);
            result.setResultSpecs(this.resultSpecs);
            result.setMusicTerritory(this.musicTerritory);
            result.setQuery(this.query);
            result.setQueryMetadata(this.queryMetadata);
        }

        /**
         * Each with-method stores the value and returns this builder so calls can chain; calling
         * it again replaces the earlier value, and the value reaches a request only at build time.
         */
        public Builder withFeatures(final FeaturesRequest value) {

            this.features = value;
            return this;
        }

        public Builder withQuery(final String value) {

            this.query = value;
            return this;
        }

        public Builder withQueryMetadata(final String value) {

            this.queryMetadata = value;
            return this;
        }

        public Builder withResultSpecs(final List<ResultSpecification> value) {

            this.resultSpecs = value;
            return this;
        }

    }
}
