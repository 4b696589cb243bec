/*
 * Holds six optional settings (maxResults, pageToken, topHitSpec, contentRestrictions, label and
 * documentSpecs) as a mutable bean with a fluent builder. The builder collects values and copies
 * them through the public setters into a fresh instance on each build call. equals, hashCode and
 * compareTo all read the same six fields through the getters, in the same order. Because equals
 * and hashCode use the same fields, equal instances hash alike.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;
import java.util.List;

public class ResultSpecification implements Comparable<ResultSpecification> {

    /**
     * Hash of a one-element array holding the class name string, computed once at class load. It
     * is the first element of every hashCode, so the result depends on this type as well as on the
     * field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.ResultSpecification");

    /**
     * All six fields are nullable and start as null, and nothing here validates them, so every
     * method below must handle null as a normal value.
     */
    private Integer maxResults;

    private String pageToken;

    private TopHitSpecification topHitSpec;

    private ContentRestrictions contentRestrictions;

    private String label;

    private List<DocumentSpecification> documentSpecs;

    /**
     * Returns a new, empty builder on each call.
     */
    public static ResultSpecification.Builder builder() {
        return new ResultSpecification.Builder();
    }

    /**
     * Null-safe equality: true when both are the same reference or both are null; otherwise it
     * delegates to lhs.equals, so a null lhs with a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Delegates to Arrays.hashCode, which folds 31 * h + element hash over the arguments and
     * counts a null argument as 0, so argument order matters.
     */
    private static int internalHashCodeCompute(Object ... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders field by field in the order maxResults, pageToken, topHitSpec, contentRestrictions,
     * label, documentSpecs and returns the first nonzero result; a null field sorts before a
     * non-null one. For example, maxResults 10 against 20 returns the negative result of
     * Integer.compareTo without looking at later fields. With equal maxResults, pageToken "a"
     * against "b" returns the negative result of String.compareTo.
     */
    @Override
    @Deprecated
    @SuppressWarnings(value = "unchecked")
    public int compareTo(@Deprecated ResultSpecification rhs) {
        // A null argument is ordered after this instance, so this object compares as less than
        // null.
        if (rhs == null) {
            return -1;
        }
        // Same instance: every field matches, so the field walk is skipped.
        if (rhs == this) {
            return 0;
        }
        final Integer maxResults = getMaxResults();
        final Integer maxResultsRhs = rhs.getMaxResults();
        // Reference check first: the same object or two nulls skip this field. Two distinct
        // Integer objects with the same value still enter, get 0 from compareTo and fall through
        // to the next field.
        if (maxResults != maxResultsRhs) {
            if (maxResults == null) {
                return -1;
            }
            if (maxResultsRhs == null) {
                return 1;
            }
            // Integer always takes this branch. The raw Comparable cast lets one pattern serve
            // every field type, which is why unchecked warnings are suppressed.
            if (maxResults instanceof Comparable<?>) {
                final int result = Comparable.class.cast(maxResults).compareTo(maxResultsRhs);
                if (result != 0) {
                    return result;
                }
            } else if (!maxResults.equals(maxResultsRhs)) {
                final int annoyingHashcodeLhs = maxResults.hashCode();
                final int annoyingHashcodeRhs = maxResultsRhs.hashCode();
                if (annoyingHashcodeLhs < annoyingHashcodeRhs) {
                    return -1;
                }
                if (annoyingHashcodeLhs > annoyingHashcodeRhs) {
                    return 1;
                }
            }
        }
        final String pageToken = getPageToken();
        final String pageTokenRhs = rhs.getPageToken();
        if (pageToken != pageTokenRhs) {
            if (pageToken == null) {
                return -1;
            }
            if (pageTokenRhs == null) {
                return 1;
            }
            if (pageToken instanceof Comparable<?>) {
                final int result = Comparable.class.cast(pageToken).compareTo(pageTokenRhs);
                if (result != 0) {
                    return result;
                }
            } else if (!pageToken.equals(pageTokenRhs)) {
                final int annoyingHashcodeLhs = pageToken.hashCode();
                final int annoyingHashcodeRhs = pageTokenRhs.hashCode();
                if (annoyingHashcodeLhs < annoyingHashcodeRhs) {
                    return -1;
                }
                if (annoyingHashcodeLhs > annoyingHashcodeRhs) {
                    return 1;
                }
            }
        }
        final TopHitSpecification topHitSpec = getTopHitSpec();
        final TopHitSpecification topHitSpecRhs = rhs.getTopHitSpec();
        if (topHitSpec != topHitSpecRhs) {
            if (topHitSpec == null) {
                return -1;
            }
            if (topHitSpecRhs == null) {
                return 1;
            }
            // Whether this branch or the hash fallback applies depends on whether the runtime
            // object implements Comparable.
            if (topHitSpec instanceof Comparable<?>) {
                final int result = Comparable.class.cast(topHitSpec).compareTo(topHitSpecRhs);
                if (result != 0) {
                    return result;
                }
            } else if (!topHitSpec.equals(topHitSpecRhs)) {
                final int annoyingHashcodeLhs = topHitSpec.hashCode();
                final int annoyingHashcodeRhs = topHitSpecRhs.hashCode();
                if (annoyingHashcodeLhs < annoyingHashcodeRhs) {
                    return -1;
                }
                if (annoyingHashcodeLhs > annoyingHashcodeRhs) {
                    return 1;
                }
            }
        }
        final ContentRestrictions contentRestrictions = getContentRestrictions();
        final ContentRestrictions contentRestrictionsRhs = rhs.getContentRestrictions();
        if (contentRestrictions != contentRestrictionsRhs) {
            if (contentRestrictions == null) {
                return -1;
            }
            if (contentRestrictionsRhs == null) {
                return 1;
            }
            if (contentRestrictions instanceof Comparable<?>) {
                final int result = Comparable.class.cast(contentRestrictions).compareTo(contentRestrictionsRhs);
                if (result != 0) {
                    return result;
                }
            } else if (!contentRestrictions.equals(contentRestrictionsRhs)) {
                final int annoyingHashcodeLhs = contentRestrictions.hashCode();
                final int annoyingHashcodeRhs = contentRestrictionsRhs.hashCode();
                if (annoyingHashcodeLhs < annoyingHashcodeRhs) {
                    return -1;
                }
                if (annoyingHashcodeLhs > annoyingHashcodeRhs) {
                    return 1;
                }
            }
        }
        final String label = getLabel();
        final String labelRhs = rhs.getLabel();
        if (label != labelRhs) {
            if (label == null) {
                return -1;
            }
            if (labelRhs == null) {
                return 1;
            }
            if (label instanceof Comparable<?>) {
                final int result = Comparable.class.cast(label).compareTo(labelRhs);
                if (result != 0) {
                    return result;
                }
            } else if (!label.equals(labelRhs)) {
                final int annoyingHashcodeLhs = label.hashCode();
                final int annoyingHashcodeRhs = labelRhs.hashCode();
                if (annoyingHashcodeLhs < annoyingHashcodeRhs) {
                    return -1;
                }
                if (annoyingHashcodeLhs > annoyingHashcodeRhs) {
                    return 1;
                }
            }
        }
        final List<DocumentSpecification> documentSpecs = getDocumentSpecs();
        final List<DocumentSpecification> documentSpecsRhs = rhs.getDocumentSpecs();
        if (documentSpecs != documentSpecsRhs) {
            if (documentSpecs == null) {
                return -1;
            }
            if (documentSpecsRhs == null) {
                return 1;
            }
            // A list reaches this branch only if its runtime class implements Comparable;
            // otherwise unequal lists are ordered by List.hashCode, which is computed from the
            // elements in order.
            if (documentSpecs instanceof Comparable<?>) {
                final int result = Comparable.class.cast(documentSpecs).compareTo(documentSpecsRhs);
                if (result != 0) {
                    return result;
                }
            } else if (!documentSpecs.equals(documentSpecsRhs)) {
                final int annoyingHashcodeLhs = documentSpecs.hashCode();
                final int annoyingHashcodeRhs = documentSpecsRhs.hashCode();
                if (annoyingHashcodeLhs < annoyingHashcodeRhs) {
                    return -1;
                }
                if (annoyingHashcodeLhs > annoyingHashcodeRhs) {
                    return 1;
                }
            }
        }
        // Reached when every field matched or tied under the rules above.
        return 0;
    }

    /**
     * Compares the same six fields null-safely. Any instance of this class or a subclass passes
     * the instanceof test, and anything else, null included, gives false.
     */
    @Override
    public boolean equals(Object rhs) {
        if (rhs instanceof ResultSpecification) {
            final ResultSpecification that = ResultSpecification.class.cast(rhs);
            return internalEqualityCheck(this.getMaxResults(), that.getMaxResults())
                    && internalEqualityCheck(this.getPageToken(), that.getPageToken())
                    && internalEqualityCheck(this.getTopHitSpec(), that.getTopHitSpec())
                    && internalEqualityCheck(this.getContentRestrictions(), that.getContentRestrictions())
                    && internalEqualityCheck(this.getLabel(), that.getLabel())
                    && internalEqualityCheck(this.getDocumentSpecs(), that.getDocumentSpecs());
        }
        return false;
    }

    public ContentRestrictions getContentRestrictions() {
        return contentRestrictions;
    }

    public List<DocumentSpecification> getDocumentSpecs() {
        return documentSpecs;
    }

    public String getLabel() {
        return label;
    }

    public Integer getMaxResults() {
        return maxResults;
    }

    public String getPageToken() {
        return pageToken;
    }

    public TopHitSpecification getTopHitSpec() {
        return topHitSpec;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal instances produce equal hashes. Because the
        // fields are mutable, changing one after the object is placed in a hash-based collection
        // changes its hash.
        return internalHashCodeCompute(classNameHashCode, getMaxResults(), getPageToken(), getTopHitSpec(), getContentRestrictions(), getLabel(), getDocumentSpecs());
    }

    public void setContentRestrictions(ContentRestrictions contentRestrictions) {
        this.contentRestrictions = contentRestrictions;
    }

    public void setDocumentSpecs(List<DocumentSpecification> documentSpecs) {
        this.documentSpecs = documentSpecs;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMaxResults(Integer maxResults) {
        this.maxResults = maxResults;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public void setTopHitSpec(TopHitSpecification topHitSpec) {
        this.topHitSpec = topHitSpec;
    }

    /**
     * Mutable staging area whose protected fields mirror the built class; nothing is validated and
     * unset fields stay null.
     */
    public static class Builder {

        protected Integer maxResults;

        protected String pageToken;

        protected TopHitSpecification topHitSpec;

        protected ContentRestrictions contentRestrictions;

        protected String label;

        protected List<DocumentSpecification> documentSpecs;

        /**
         * Each call creates a fresh instance, so one builder can produce several objects. Those
         * objects share any list or nested object passed in, because populate hands over the
         * references.
         */
        public ResultSpecification build() {
            final ResultSpecification built = new ResultSpecification();
            populate(built);
            return built;
        }

        /**
         * Protected so a subclass builder can reuse this copying step on an instance it created
         * itself. It overwrites all six fields, writing null for any that were never set.
         */
        protected void populate(ResultSpecification result) {
            result.setMaxResults(maxResults);
            result.setPageToken(pageToken);
            result.setTopHitSpec(topHitSpec);
            result.setContentRestrictions(contentRestrictions);
            result.setLabel(label);
            result.setDocumentSpecs(documentSpecs);
        }

        /**
         * Each with method stores its argument, replacing any earlier value, and returns this so
         * calls can be chained.
         */
        public ResultSpecification.Builder withContentRestrictions(ContentRestrictions contentRestrictions) {
            this.contentRestrictions = contentRestrictions;
            return this;
        }

        public ResultSpecification.Builder withDocumentSpecs(List<DocumentSpecification> documentSpecs) {
            this.documentSpecs = documentSpecs;
            return this;
        }

        public ResultSpecification.Builder withLabel(String label) {
            this.label = label;
            return this;
        }

        public ResultSpecification.Builder withMaxResults(Integer maxResults) {
            this.maxResults = maxResults;
            return this;
        }

        public ResultSpecification.Builder withPageToken(String pageToken) {
            this.pageToken = pageToken;
            return this;
        }

        public ResultSpecification.Builder withTopHitSpec(TopHitSpecification topHitSpec) {
            this.topHitSpec = topHitSpec;
            return this;
        }
    }
}
