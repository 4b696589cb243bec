/*
 * Holds one search response in mutable fields with value-based equals and hashCode and a
 * field-by-field ordering, all three reading the fields through their getters in the order
 * results, query id, features, explanation. Values are set either through the setters or by the
 * nested Builder, whose build creates a new response and copies its values onto it through the
 * setters. Nothing is validated or copied, so any field may be null and the results list is held
 * by reference.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;
import java.util.List;

public class SearchResponse implements Comparable<SearchResponse> {

    /**
     * Class-name hash computed once and mixed in first by hashCode, so the result depends on the
     * type as well as the values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.SearchResponse");

    /**
     * Same reference or both null is equal, a null lhs alone is not, otherwise lhs.equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs,
            final Object rhs) {

        return (lhs == rhs) || ((lhs != null) && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode folds each value in as 31 * result + its hash, starting at 1 and using 0 for
     * null, so argument order matters.
     */
    private static int internalHashCodeCompute(final Object... vals) {

        return Arrays.hashCode(vals);
    }

    public static Builder builder() {

        return new Builder();
    }

    private FeaturesResponse features;

    private String queryId;

    /**
     * Stored as given by setResults and the Builder, so later edits to the caller's list change
     * equals, hashCode and compareTo.
     */
    private List<SearchResult> results;

    private SearchResponseExplanation searchResponseExplanation;

    /**
     * Returns at the first field that decides, taking results, query id, features and explanation
     * in that order; a null other returns -1, a null field sorts before a non-null one, and 0
     * means no field decided.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final SearchResponse other) {

        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        final List<SearchResult> lresults = getResults();
        final List<SearchResult> rresults = other.getResults();
        if (lresults != rresults) {
            if (lresults == null) {
                return -1;
            }
            else if (rresults == null) {
                return 1;
            }
            // An ArrayList or other non-Comparable list goes to the else branch and is ordered by
            // List.hashCode, derived from its elements; unequal lists with equal hashes leave this
            // field undecided.
            if (lresults instanceof Comparable) {
                final Comparable comparable = (Comparable) lresults;
                final int compareTo = comparable.compareTo(rresults);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            else if (!lresults.equals(rresults)) {
                final int lhash = lresults.hashCode();
                final int rhash = rresults.hashCode();
                if (lhash < rhash) {
                    return -1;
                }
                else if (lhash > rhash) {
                    return 1;
                }
            }
        }
        final String lqueryId = getQueryId();
        final String rqueryId = other.getQueryId();
        if (lqueryId != rqueryId) {
            if (lqueryId == null) {
                return -1;
            }
            else if (rqueryId == null) {
                return 1;
            }
            // Query ids compare as strings, character by character, so "q10" sorts before "q9"
            // because '1' is less than '9'.
            if (lqueryId instanceof Comparable) {
                final Comparable comparable = (Comparable) lqueryId;
                final int compareTo = comparable.compareTo(rqueryId);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            else if (!lqueryId.equals(rqueryId)) {
                final int lhash = lqueryId.hashCode();
                final int rhash = rqueryId.hashCode();
                if (lhash < rhash) {
                    return -1;
                }
                else if (lhash > rhash) {
                    return 1;
                }
            }
        }
        final FeaturesResponse lfeatures = getFeatures();
        final FeaturesResponse rfeatures = other.getFeatures();
        if (lfeatures != rfeatures) {
            if (lfeatures == null) {
                return -1;
            }
            else if (rfeatures == null) {
                return 1;
            }
            // This branch runs only if FeaturesResponse implements Comparable; otherwise unequal
            // values are ordered by hash code.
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
        final SearchResponseExplanation lsearchResponseExplanation = getSearchResponseExplanation();
        final SearchResponseExplanation rsearchResponseExplanation = other.getSearchResponseExplanation();
        if (lsearchResponseExplanation != rsearchResponseExplanation) {
            if (lsearchResponseExplanation == null) {
                return -1;
            }
            else if (rsearchResponseExplanation == null) {
                return 1;
            }
            if (lsearchResponseExplanation instanceof Comparable) {
                final Comparable comparable = (Comparable) lsearchResponseExplanation;
                final int compareTo = comparable.compareTo(rsearchResponseExplanation);
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            else if (!lsearchResponseExplanation.equals(rsearchResponseExplanation)) {
                final int lhash = lsearchResponseExplanation.hashCode();
                final int rhash = rsearchResponseExplanation.hashCode();
                if (lhash < rhash) {
                    return -1;
                }
                else if (lhash > rhash) {
                    return 1;
                }
            }
        }
        // Every field skipped, compared as 0 or tied on hash codes.
        return 0;
    }

    @Override
    public boolean equals(final Object other) {

        // instanceof rejects null and accepts subclasses; then all four fields must match under
        // null-tolerant equality.
        if (!(other instanceof SearchResponse)) {
            return false;
        }
        final SearchResponse rhs = (SearchResponse) other;
        return (internalEqualityCheck(getResults(), rhs.getResults())
            && internalEqualityCheck(getQueryId(), rhs.getQueryId())
            && internalEqualityCheck(getFeatures(), rhs.getFeatures())
            && internalEqualityCheck(getSearchResponseExplanation(), rhs.getSearchResponseExplanation())
        );
    }

    /**
     * Get gets the the optional additional features.
     */
    public FeaturesResponse getFeatures() {

        return features;
    }

    /**
     * Get unique Id for query.
     */
    public String getQueryId() {

        return queryId;
    }

    /**
     * Get gets the the set of results.
     */
    public List<SearchResult> getResults() {

        return results;
    }

    /**
     * Get the optional search response explanation.
     */
    public SearchResponseExplanation getSearchResponseExplanation() {

        return searchResponseExplanation;
    }

    @Override
    public int hashCode() {

        // Same field order as equals, so equal responses hash alike; mutating a field after using
        // the response as a hash key changes its hash.
        return internalHashCodeCompute(classNameHashCode, getResults(), getQueryId(), getFeatures(), getSearchResponseExplanation());
    }

    public void setFeatures(final FeaturesResponse features) {

        this.features = features;
    }

    public void setQueryId(final String queryId) {

        this.queryId = queryId;
    }

    public void setResults(final List<SearchResult> results) {

        this.results = results;
    }

    public void setSearchResponseExplanation(final SearchResponseExplanation searchResponseExplanation) {

        this.searchResponseExplanation = searchResponseExplanation;
    }

    /**
     * Each build yields a new response carrying the builder's current references, so responses
     * built from one builder share the same results list.
     */
    public static class Builder {

        protected FeaturesResponse features;

        protected String queryId;

        protected List<SearchResult> results;

        protected SearchResponseExplanation searchResponseExplanation;

        public SearchResponse build() {

            final SearchResponse result = new SearchResponse();
            populate(result);
            return result;
        }

        /**
         *
         * @param result object to populate
         */
        protected void populate(final SearchResponse result) {

            // Copies all four values, including those never set, which stay null on the result;
            // populate is protected, so a subclassed Builder can extend it.
            result.setResults(this.results);
            result.setQueryId(this.queryId);
            result.setFeatures(this.features);
            result.setSearchResponseExplanation(this.searchResponseExplanation);
        }

        /**
         * Stores the list reference and returns this builder so calls can chain; a repeated call
         * replaces the earlier list.
         */
        public Builder withResults(final List<SearchResult> value) {

            this.results = value;
            return this;
        }

    }
}
