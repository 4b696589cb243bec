/*
 * Holds the parameters of an instant text search request as a mutable bean with value equality,
 * hashing and a field-by-field ordering. Callers either create it and use the setters, or call
 * builder() and let the Builder copy its collected values onto a fresh instance in build. equals,
 * hashCode and compareTo all read the same ten fields through the getters, so changing any field
 * with a setter changes how an instance compares and hashes. The serializer in this package reads
 * those getters to write the request as JSON.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;

public class InstantSearchRequest implements Comparable<InstantSearchRequest> {

    /**
     * Computed once as Arrays.hashCode of a one-element array holding the class name, which is 31
     * plus that string's hash. It is folded into every hashCode, so an instance's hash also
     * depends on the type name.
     */
    private static final int classNameHashCode =
            internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.InstantSearchRequest");

    /**
     * Every field starts null and none is validated here, so null is an ordinary value for equals,
     * hashCode, compareTo and serialization.
     */
    private String activityId;
    private String contentTier;
    private CustomerIdentity customerIdentity;
    private InstantEntitySpecification entitySpec;
    private String locale;
    private Integer maxResults;
    private String musicTerritory;
    private String query;
    private String queryId;
    private InstantTextSpecification textSpec;

    /**
     * Returns a new, empty Builder on each call, so no state is shared between builders.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-tolerant equality: the same reference or two nulls are equal, a null and a non-null are
     * not, and otherwise lhs.equals(rhs) decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return (lhs == rhs) || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode starts at 1 and folds each argument as 31 * h + (its hash, or 0 for null).
     * Argument order therefore matters, and null fields still shift the result.
     */
    private static int internalHashCodeCompute(Object... objectsToHash) {
        return Arrays.hashCode(objectsToHash);
    }

    /**
     * Orders requests by locale, customerIdentity, musicTerritory, textSpec, query, maxResults,
     * contentTier, entitySpec, activityId and then queryId, and returns at the first field that
     * differs. The order of the blocks below is the sort key, so reordering them changes sort
     * results. For example, two requests with equal locales, where customerIdentity is null on the
     * left and set on the right, return -1 without looking at any later field.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final InstantSearchRequest other) {
        // A null argument makes this instance sort before it.
        if (other == null) {
            return -1;
        }

        if (other == this) {
            return 0;
        }

        final String lhsLocale = this.getLocale();
        final String rhsLocale = other.getLocale();
        // The reference test skips the field when both sides are the same object or both are null.
        // Otherwise the null checks that follow must run before any method is called on the
        // values.
        if (lhsLocale != rhsLocale) {
            if (lhsLocale == null) return -1;
            if (rhsLocale == null) return 1;
            // String and Integer are Comparable, so their fields always take this branch. A
            // compareValue of 0 falls through to the next field.
            if (lhsLocale instanceof Comparable<?>) {
                final int compareValue = ((Comparable) lhsLocale).compareTo(rhsLocale);
                if (compareValue != 0) return compareValue;
            } else if (!lhsLocale.equals(rhsLocale)) {
                // Reached only for a non-Comparable type with unequal values, where the hash codes
                // decide. If the hashes happen to be equal, the field counts as a tie and
                // comparison moves on, so two unequal requests can still reach the final 0.
                if (lhsLocale.hashCode() < rhsLocale.hashCode()) return -1;
                if (lhsLocale.hashCode() > rhsLocale.hashCode()) return 1;
            }
        }

        final CustomerIdentity lhsCustomerIdentity = this.getCustomerIdentity();
        final CustomerIdentity rhsCustomerIdentity = other.getCustomerIdentity();
        if (lhsCustomerIdentity != rhsCustomerIdentity) {
            if (lhsCustomerIdentity == null) return -1;
            if (rhsCustomerIdentity == null) return 1;
            // Whether CustomerIdentity implements Comparable decides between natural ordering and
            // the hash-code fallback below. The same applies to the two specification types
            // further down.
            if (lhsCustomerIdentity instanceof Comparable<?>) {
                final int compareValue = ((Comparable) lhsCustomerIdentity).compareTo(rhsCustomerIdentity);
                if (compareValue != 0) return compareValue;
            } else if (!lhsCustomerIdentity.equals(rhsCustomerIdentity)) {
                if (lhsCustomerIdentity.hashCode() < rhsCustomerIdentity.hashCode()) return -1;
                if (lhsCustomerIdentity.hashCode() > rhsCustomerIdentity.hashCode()) return 1;
            }
        }

        final String lhsMusicTerritory = this.getMusicTerritory();
        final String rhsMusicTerritory = other.getMusicTerritory();
        if (lhsMusicTerritory != rhsMusicTerritory) {
            if (lhsMusicTerritory == null) return -1;
            if (rhsMusicTerritory == null) return 1;
            if (lhsMusicTerritory instanceof Comparable<?>) {
                final int compareValue = ((Comparable) lhsMusicTerritory).compareTo(rhsMusicTerritory);
                if (compareValue != 0) return compareValue;
            } else if (!lhsMusicTerritory.equals(rhsMusicTerritory)) {
                if (lhsMusicTerritory.hashCode() < rhsMusicTerritory.hashCode()) return -1;
                if (lhsMusicTerritory.hashCode() > rhsMusicTerritory.hashCode()) return 1;
            }
        }

        final InstantTextSpecification lhsTextSpec = this.getTextSpec();
        final InstantTextSpecification rhsTextSpec = other.getTextSpec();
        if (lhsTextSpec != rhsTextSpec) {
            if (lhsTextSpec == null) return -1;
            if (rhsTextSpec == null) return 1;
            if (lhsTextSpec instanceof Comparable<?>) {
                final int compareValue = ((Comparable) lhsTextSpec).compareTo(rhsTextSpec);
                if (compareValue != 0) return compareValue;
            } else if (!lhsTextSpec.equals(rhsTextSpec)) {
                if (lhsTextSpec.hashCode() < rhsTextSpec.hashCode()) return -1;
                if (lhsTextSpec.hashCode() > rhsTextSpec.hashCode()) return 1;
            }
        }

        final String lhsQuery = this.getQuery();
        final String rhsQuery = other.getQuery();
        if (lhsQuery != rhsQuery) {
            if (lhsQuery == null) return -1;
            if (rhsQuery == null) return 1;
            if (lhsQuery instanceof Comparable<?>) {
                final int compareValue = ((Comparable) lhsQuery).compareTo(rhsQuery);
                if (compareValue != 0) return compareValue;
            } else if (!lhsQuery.equals(rhsQuery)) {
                if (lhsQuery.hashCode() < rhsQuery.hashCode()) return -1;
                if (lhsQuery.hashCode() > rhsQuery.hashCode()) return 1;
            }
        }

        final Integer lhsMaxResults = this.getMaxResults();
        final Integer rhsMaxResults = other.getMaxResults();
        // maxResults is an Integer, so != compares references. Two equal values held in different
        // boxes, say two separately boxed 500s, pass this test and reach compareTo, which returns
        // 0 and moves on to the next field.
        if (lhsMaxResults != rhsMaxResults) {
            if (lhsMaxResults == null) return -1;
            if (rhsMaxResults == null) return 1;
            if (lhsMaxResults instanceof Comparable<?>) {
                final int compareValue = ((Comparable) lhsMaxResults).compareTo(rhsMaxResults);
                if (compareValue != 0) return compareValue;
            } else if (!lhsMaxResults.equals(rhsMaxResults)) {
                if (lhsMaxResults.hashCode() < rhsMaxResults.hashCode()) return -1;
                if (lhsMaxResults.hashCode() > rhsMaxResults.hashCode()) return 1;
            }
        }

        final String lhsContentTier = this.getContentTier();
        final String rhsContentTier = other.getContentTier();
        if (lhsContentTier != rhsContentTier) {
            if (lhsContentTier == null) return -1;
            if (rhsContentTier == null) return 1;
            if (lhsContentTier instanceof Comparable<?>) {
                final int compareValue = ((Comparable) lhsContentTier).compareTo(rhsContentTier);
                if (compareValue != 0) return compareValue;
            } else if (!lhsContentTier.equals(rhsContentTier)) {
                if (lhsContentTier.hashCode() < rhsContentTier.hashCode()) return -1;
                if (lhsContentTier.hashCode() > rhsContentTier.hashCode()) return 1;
            }
        }

        final InstantEntitySpecification lhsEntitySpec = this.getEntitySpec();
        final InstantEntitySpecification rhsEntitySpec = other.getEntitySpec();
        if (lhsEntitySpec != rhsEntitySpec) {
            if (lhsEntitySpec == null) return -1;
            if (rhsEntitySpec == null) return 1;
            if (lhsEntitySpec instanceof Comparable<?>) {
                final int compareValue = ((Comparable) lhsEntitySpec).compareTo(rhsEntitySpec);
                if (compareValue != 0) return compareValue;
            } else if (!lhsEntitySpec.equals(rhsEntitySpec)) {
                if (lhsEntitySpec.hashCode() < rhsEntitySpec.hashCode()) return -1;
                if (lhsEntitySpec.hashCode() > rhsEntitySpec.hashCode()) return 1;
            }
        }

        final String lhsActivityId = this.getActivityId();
        final String rhsActivityId = other.getActivityId();
        if (lhsActivityId != rhsActivityId) {
            if (lhsActivityId == null) return -1;
            if (rhsActivityId == null) return 1;
            if (lhsActivityId instanceof Comparable<?>) {
                final int compareValue = ((Comparable) lhsActivityId).compareTo(rhsActivityId);
                if (compareValue != 0) return compareValue;
            } else if (!lhsActivityId.equals(rhsActivityId)) {
                if (lhsActivityId.hashCode() < rhsActivityId.hashCode()) return -1;
                if (lhsActivityId.hashCode() > rhsActivityId.hashCode()) return 1;
            }
        }

        final String lhsQueryId = this.getQueryId();
        final String rhsQueryId = other.getQueryId();
        if (lhsQueryId != rhsQueryId) {
            if (lhsQueryId == null) return -1;
            if (rhsQueryId == null) return 1;
            if (lhsQueryId instanceof Comparable<?>) {
                final int compareValue = ((Comparable) lhsQueryId).compareTo(rhsQueryId);
                if (compareValue != 0) return compareValue;
            } else if (!lhsQueryId.equals(rhsQueryId)) {
                if (lhsQueryId.hashCode() < rhsQueryId.hashCode()) return -1;
                if (lhsQueryId.hashCode() > rhsQueryId.hashCode()) return 1;
            }
        }

        // All ten fields tied, either by being equal or, for non-Comparable types, by having equal
        // hash codes.
        return 0;
    }

    /**
     * Checks the same ten fields as compareTo with null-tolerant equality, stopping at the first
     * mismatch. A null or non-InstantSearchRequest argument fails the instanceof test and returns
     * false. instanceof also accepts subclasses, so a subclass instance with the same field values
     * counts as equal.
     */
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof InstantSearchRequest)) return false;
        final InstantSearchRequest rhs = (InstantSearchRequest) other;
        return (internalEqualityCheck(this.getLocale(), rhs.getLocale()) &&
                internalEqualityCheck(this.getCustomerIdentity(), rhs.getCustomerIdentity()) &&
                internalEqualityCheck(this.getMusicTerritory(), rhs.getMusicTerritory()) &&
                internalEqualityCheck(this.getTextSpec(), rhs.getTextSpec()) &&
                internalEqualityCheck(this.getQuery(), rhs.getQuery()) &&
                internalEqualityCheck(this.getMaxResults(), rhs.getMaxResults()) &&
                internalEqualityCheck(this.getContentTier(), rhs.getContentTier()) &&
                internalEqualityCheck(this.getEntitySpec(), rhs.getEntitySpec()) &&
                internalEqualityCheck(this.getActivityId(), rhs.getActivityId()) &&
                internalEqualityCheck(this.getQueryId(), rhs.getQueryId()));
    }

    public String getActivityId() {
        return activityId;
    }

    public String getContentTier() {
        return contentTier;
    }

    public CustomerIdentity getCustomerIdentity() {
        return customerIdentity;
    }

    public InstantEntitySpecification getEntitySpec() {
        return entitySpec;
    }

    public String getLocale() {
        return locale;
    }

    public Integer getMaxResults() {
        return maxResults;
    }

    public String getMusicTerritory() {
        return musicTerritory;
    }

    public String getQuery() {
        return query;
    }

    public String getQueryId() {
        return queryId;
    }

    public InstantTextSpecification getTextSpec() {
        return textSpec;
    }

    /**
     * Combines the class-name hash with the ten field values in the same order as equals, so equal
     * objects hash alike. The fields are mutable, so an instance changed after it was placed in a
     * hash-based collection is looked up under a different hash.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode,
        getLocale(),
        getCustomerIdentity(),
        getMusicTerritory(),
        getTextSpec(),
        getQuery(),
        getMaxResults(),
        getContentTier(),
        getEntitySpec(),
        getActivityId(),
        getQueryId());

    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setContentTier(String contentTier) {
        this.contentTier = contentTier;
    }

    /**
     * Stores the reference itself. If that object is mutable, later changes to it show through
     * this request's equality, hash and serialized form.
     */
    public void setCustomerIdentity(CustomerIdentity customerIdentity) {
        this.customerIdentity = customerIdentity;
    }

    public void setEntitySpec(InstantEntitySpecification entitySpec) {
        this.entitySpec = entitySpec;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMaxResults(Integer maxResults) {
        this.maxResults = maxResults;
    }

    public void setMusicTerritory(String musicTerritory) {
        this.musicTerritory = musicTerritory;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    public void setTextSpec(InstantTextSpecification textSpec) {
        this.textSpec = textSpec;
    }

    /**
     * Collects request values in its own fields and copies them onto a new InstantSearchRequest in
     * build. Each with method assigns one field and returns this same builder, so calls chain and
     * a repeated call keeps the last value.
     */
    public static class Builder {
        protected String activityId;
        protected String contentTier;
        protected CustomerIdentity customerIdentity;
        protected InstantEntitySpecification entitySpec;
        protected String locale;
        protected Integer maxResults;
        protected String musicTerritory;
        protected String query;
        protected String queryId;
        protected InstantTextSpecification textSpec;

        /**
         * Each call creates a new request, so one builder can produce several requests. Nested
         * objects are passed by reference and are therefore shared among them.
         */
        public InstantSearchRequest build() {
            final InstantSearchRequest result = new InstantSearchRequest();
            populate(result);
            return result;
        }

        /**
         * Copies all ten builder fields through the setters, including those still null, and
         * overwrites whatever the target already held. A field that was never given a value leaves
         * the matching request field null.
         */
        protected void populate(final InstantSearchRequest result) {
            result.setLocale(this.locale);
            result.setCustomerIdentity(this.customerIdentity);
            result.setMusicTerritory(this.musicTerritory);
            result.setTextSpec(this.textSpec);
            result.setQuery(this.query);
            result.setMaxResults(this.maxResults);
            result.setContentTier(this.contentTier);
            result.setEntitySpec(this.entitySpec);
            result.setActivityId(this.activityId);
            result.setQueryId(this.queryId);
        }

        public Builder withActivityId(String activityId) {
            this.activityId = activityId;
            return this;
        }

        public Builder withContentTier(String contentTier) {
            this.contentTier = contentTier;
            return this;
        }

        public Builder withEntitySpec(InstantEntitySpecification entitySpec) {
            this.entitySpec = entitySpec;
            return this;
        }

        /**
         * No range check is made: zero, negative and null values are stored as given.
         */
        public Builder withMaxResults(Integer maxResults) {
            this.maxResults = maxResults;
            return this;
        }

        public Builder withQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder withQueryId(String queryId) {
            this.queryId = queryId;
            return this;
        }

        public Builder withTextSpec(InstantTextSpecification textSpec) {
            this.textSpec = textSpec;
            return this;
        }
    }
}
