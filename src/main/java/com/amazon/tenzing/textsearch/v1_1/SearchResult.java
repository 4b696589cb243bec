/*
 * Holds one search result: content info, a label, an explanation, a total hit count, a failure
 * flag, the hit list, block and next-page references, and a metrics context string. Every field is
 * a nullable reference, so an unset value stays distinct from zero or false. equals, hashCode and
 * compareTo all work over the same nine getters in the same order, which gives null-safe value
 * equality, a matching hash, and an ordering that stops at the first differing field. Values,
 * including the hits list, are stored and returned by reference, so changing them after setting
 * them changes equality and hash.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;
import java.util.List;

public class SearchResult implements Comparable<SearchResult> {
    /**
     * Arrays.hashCode over the one-element array gives 31 plus the class name's String hash; it is
     * computed once and mixed into every hashCode.
     */
    private static final int classNameHashCode = SearchResult.internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.SearchResult");
    private ContentInfo contentInfo;
    private String label;
    private SearchResultExplanation searchResultExplanation;
    /**
     * Boxed, so an absent count stays null instead of reading as 0.
     */
    private Long totalHitCount;
    /**
     * Boxed, so an absent flag stays null instead of reading as false; its getter is named
     * isHasFailure.
     */
    private Boolean hasFailure;
    private List<Hit> hits;
    private String blockRef;
    private String nextPage;
    private String searchResultMetricsContext;

    /**
     * Null-safe equality: two nulls match, null never matches non-null, and otherwise equals on
     * the first argument decides.
     */
    private static boolean internalEqualityCheck(final Object targetObject, final Object other) {
        return (targetObject == other) || ((targetObject != null) && targetObject.equals(other));
    }

    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Compares fields in the order contentInfo, label, searchResultExplanation, totalHitCount,
     * hasFailure, hits, blockRef, nextPage, searchResultMetricsContext, and returns at the first
     * one that differs. A null argument yields -1; a null field yields -1 on this side and 1 on
     * the other side.
     */
    @Deprecated
    public int compareTo(@Deprecated final SearchResult other) {
        int compareResult;
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }

        ContentInfo otherContentInfo;
        final ContentInfo contentInfo = getContentInfo();
        // ContentInfo is ordered by its own compareTo only if it implements Comparable; otherwise
        // unequal values are ordered by hashCode, and a hash tie leaves the field tied so
        // comparison continues.
        if (contentInfo != (otherContentInfo = other.getContentInfo())) {
            if (contentInfo == null) {
                return -1;
            } else if (otherContentInfo == null) {
                return 1;
            } else if (contentInfo instanceof Comparable) {
                compareResult = ((Comparable)contentInfo).compareTo(otherContentInfo);

                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!contentInfo.equals(otherContentInfo)) {
                final int targetObjectHash = contentInfo.hashCode();
                final int otherHash = otherContentInfo.hashCode();

                if (targetObjectHash < otherHash) {
                    return -1;
                } else if (targetObjectHash > otherHash) {
                    return 1;
                }
            }
        }

        String otherLabel;
        final String label = getLabel();
        // Strings are Comparable, so labels order lexicographically: "apple" against "banana"
        // gives a negative value from String.compareTo, and the hash branch is never reached for
        // this field.
        if (label != (otherLabel = other.getLabel())) {
            if (label == null) {
                return -1;
            } else if (otherLabel == null) {
                return 1;
            } else if (label instanceof Comparable) {
                compareResult = ((Comparable)label).compareTo(otherLabel);

                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!label.equals(otherLabel)) {
                final int targetObjectHash = label.hashCode();
                final int otherHash = otherLabel.hashCode();

                if (targetObjectHash < otherHash) {
                    return -1;
                } else if (targetObjectHash > otherHash) {
                    return 1;
                }
            }
        }

        SearchResultExplanation otherSearchResultExplanation;
        final SearchResultExplanation searchResultExplanation = getSearchResultExplanation();
        // The same rule as for contentInfo applies: compareTo if the explanation type is
        // Comparable, otherwise equals and then hashCode.
        if (searchResultExplanation != (otherSearchResultExplanation = other.getSearchResultExplanation())) {
            if (searchResultExplanation == null) {
                return -1;
            } else if (otherSearchResultExplanation == null) {
                return 1;
            } else if (searchResultExplanation instanceof Comparable) {
                compareResult = ((Comparable)searchResultExplanation).compareTo(otherSearchResultExplanation);

                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!searchResultExplanation.equals(otherSearchResultExplanation)) {
                final int targetObjectHash = searchResultExplanation.hashCode();
                final int otherHash = otherSearchResultExplanation.hashCode();

                if (targetObjectHash < otherHash) {
                    return -1;
                } else if (targetObjectHash > otherHash) {
                    return 1;
                }
            }
        }

        Long otherTotalHitCount;
        final Long totalHitCount = getTotalHitCount();
        // The != test compares Long references, so two distinct Long objects both holding 500
        // still reach Long.compareTo, which returns 0 and moves on; 5 against 12 returns -1.
        if (totalHitCount != (otherTotalHitCount = other.getTotalHitCount())) {
            if (totalHitCount == null) {
                return -1;
            } else if (otherTotalHitCount == null) {
                return 1;
            } else if (totalHitCount instanceof Comparable) {
                compareResult = ((Comparable)totalHitCount).compareTo(otherTotalHitCount);

                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!totalHitCount.equals(otherTotalHitCount)) {
                final int targetObjectHash = totalHitCount.hashCode();
                final int otherHash = otherTotalHitCount.hashCode();

                if (targetObjectHash < otherHash) {
                    return -1;
                } else if (targetObjectHash > otherHash) {
                    return 1;
                }
            }
        }

        Boolean otherHasFailure;
        final Boolean hasFailure = isHasFailure();
        // Boolean.compareTo puts false before true, so a result whose hasFailure is false sorts
        // ahead of one whose flag is true.
        if (hasFailure != (otherHasFailure = other.isHasFailure())) {
            if (hasFailure == null) {
                return -1;
            } else if (otherHasFailure == null) {
                return 1;
            } else if (hasFailure instanceof Comparable) {
                compareResult = ((Comparable)hasFailure).compareTo(otherHasFailure);

                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!hasFailure.equals(otherHasFailure)) {
                final int targetObjectHash = hasFailure.hashCode();
                final int otherHash = otherHasFailure.hashCode();

                if (targetObjectHash < otherHash) {
                    return -1;
                } else if (targetObjectHash > otherHash) {
                    return 1;
                }
            }
        }

        List<Hit> otherHits;
        final List<Hit> hits = getHits();
        // The list is ordered by compareTo only if its class implements Comparable; otherwise
        // equal lists tie, and unequal ones are ordered by List.hashCode, which depends on element
        // order and on each Hit's hashCode.
        if (hits != (otherHits = other.getHits())) {
            if (hits == null) {
                return -1;
            } else if (otherHits == null) {
                return 1;
            } else if (hits instanceof Comparable) {
                compareResult = ((Comparable)hits).compareTo(otherHits);

                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!hits.equals(otherHits)) {
                final int targetObjectHash = hits.hashCode();
                final int otherHash = otherHits.hashCode();

                if (targetObjectHash < otherHash) {
                    return -1;
                } else if (targetObjectHash > otherHash) {
                    return 1;
                }
            }
        }

        String otherBlockRef;
        final String blockRef = getBlockRef();
        // blockRef, nextPage and searchResultMetricsContext are Strings and compare
        // lexicographically, as label does.
        if (blockRef != (otherBlockRef = other.getBlockRef())) {
            if (blockRef == null) {
                return -1;
            } else if (otherBlockRef == null) {
                return 1;
            } else if (blockRef instanceof Comparable) {
                compareResult = ((Comparable)blockRef).compareTo(otherBlockRef);

                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!blockRef.equals(otherBlockRef)) {
                final int targetObjectHash = blockRef.hashCode();
                final int otherHash = otherBlockRef.hashCode();

                if (targetObjectHash < otherHash) {
                    return -1;
                } else if (targetObjectHash > otherHash) {
                    return 1;
                }
            }
        }

        String otherNextPage;
        final String nextPage = getNextPage();
        if (nextPage != (otherNextPage = other.getNextPage())) {
            if (nextPage == null) {
                return -1;
            } else if (otherNextPage == null) {
                return 1;
            } else if (nextPage instanceof Comparable) {
                compareResult = ((Comparable)nextPage).compareTo(otherNextPage);

                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!nextPage.equals(otherNextPage)) {
                final int targetObjectHash = nextPage.hashCode();
                final int otherHash = otherNextPage.hashCode();

                if (targetObjectHash < otherHash) {
                    return -1;
                } else if (targetObjectHash > otherHash) {
                    return 1;
                }
            }
        }

        String otherSearchResultMetricsContext;
        final String searchResultMetricsContext = getSearchResultMetricsContext();
        if (searchResultMetricsContext != (otherSearchResultMetricsContext = other.getSearchResultMetricsContext())) {
            if (searchResultMetricsContext == null) {
                return -1;
            } else if (otherSearchResultMetricsContext == null) {
                return 1;
            } else if (searchResultMetricsContext instanceof Comparable) {
                compareResult = ((Comparable)searchResultMetricsContext).compareTo(otherSearchResultMetricsContext);

                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!searchResultMetricsContext.equals(otherSearchResultMetricsContext)) {
                final int targetObjectHash = searchResultMetricsContext.hashCode();
                final int otherHash = otherSearchResultMetricsContext.hashCode();

                if (targetObjectHash < otherHash) {
                    return -1;
                } else if (targetObjectHash > otherHash) {
                    return 1;
                }
            }
        }
        // Reached only when all nine fields are identical, equal or tied on hash.
        return 0;
    }

    /**
     * instanceof accepts subclasses and rejects null; the && chain checks fields in the compareTo
     * order and stops at the first mismatch.
     */
    public boolean equals(final Object other) {
        if (!(other instanceof SearchResult)) {
            return false;
        }
        final SearchResult that = ((SearchResult) other);
        return internalEqualityCheck(this.getContentInfo(), that.getContentInfo())	
               && internalEqualityCheck(this.getLabel(), that.getLabel())	
               && internalEqualityCheck(this.getSearchResultExplanation(), that.getSearchResultExplanation())	
               && internalEqualityCheck(this.getTotalHitCount(), that.getTotalHitCount())	
               && internalEqualityCheck(this.isHasFailure(), that.isHasFailure())	
               && internalEqualityCheck(this.getHits(), that.getHits())	
               && internalEqualityCheck(this.getBlockRef(), that.getBlockRef())	
               && internalEqualityCheck(this.getNextPage(), that.getNextPage())	
               && internalEqualityCheck(this.getSearchResultMetricsContext(), that.getSearchResultMetricsContext())
        ;
    }

    /**
     * @return reference to the block with search result data
     */
    public String getBlockRef() {
        return this.blockRef;
    }

    @Deprecated
    public ContentInfo getContentInfo() {
        return this.contentInfo;
    }

    /**
     * @return Hits returned from the given search call
     */
    public List<Hit> getHits() {
        // Returns the stored list itself, so a caller that changes it also changes this result's
        // equality and hash.
        return this.hits;
    }

    /**
     * @return String representing the result label
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * @return reference to the next page of results
     */
    public String getNextPage() {
        return this.nextPage;
    }

    /**
     * @return Explanation for the search result
     */
    public SearchResultExplanation getSearchResultExplanation() {
        return this.searchResultExplanation;
    }

    public String getSearchResultMetricsContext() {
        return this.searchResultMetricsContext;
    }

    /**
     * @return total number of hits found for the given query
     */
    public Long getTotalHitCount() {
        return this.totalHitCount;
    }

    /**
     * Hashes the class constant and all nine fields through Arrays.hashCode; equals uses the same
     * fields, so equal results always hash alike.
     */
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, getContentInfo(), getLabel(), getSearchResultExplanation(), getTotalHitCount(), isHasFailure(), getHits(), getBlockRef(), getNextPage(), getSearchResultMetricsContext());
    }

    /**
     * @return flag indicating if this result has failure
     */
    public Boolean isHasFailure() {
        return this.hasFailure;
    }

    public void setBlockRef(final String blockRef) {
        this.blockRef = blockRef;
    }

    public void setContentInfo(final ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }

    public void setHasFailure(final Boolean hasFailure) {
        this.hasFailure = hasFailure;
    }

    /**
     * Stores the caller's list reference as given, with no copy.
     */
    public void setHits(final List<Hit> hits) {
        this.hits = hits;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setNextPage(final String nextPage) {
        this.nextPage = nextPage;
    }

    public void setSearchResultExplanation(final SearchResultExplanation searchResultExplanation) {
        this.searchResultExplanation = searchResultExplanation;
    }

    public void setSearchResultMetricsContext(final String searchResultMetricsContext) {
        this.searchResultMetricsContext = searchResultMetricsContext;
    }

    public void setTotalHitCount(final Long totalHitCount) {
        this.totalHitCount = totalHitCount;
    }
}
