/*
 * Holds two string-to-string maps, details and ranker explanations, as a mutable bean with
 * null-safe value equality, a matching hash and a field-by-field ordering. equals, hashCode and
 * compareTo all read the maps through the getters, so a subclass that overrides a getter changes
 * all three together. The maps are stored and returned by reference, so mutating one after setting
 * it changes this object's equality and hash.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;
import java.util.Map;

public class SearchResponseExplanation implements Comparable<SearchResponseExplanation> {
    /**
     * Computed once with Arrays.hashCode over a one-element array, which gives 31 plus the class
     * name's String hash; it is mixed into every hashCode as a per-class constant.
     */
    private static final int classNameHashCode = SearchResponseExplanation.internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.SearchResponseExplanation");
    private Map<String,String> details;
    private Map<String,String> rankerExplanations;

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
     * Orders by details, then by rankerExplanations, and returns at the first field that differs.
     * A null argument yields -1, and a null field on this side yields -1 against a non-null one.
     */
    @Deprecated
    public int compareTo(@Deprecated final SearchResponseExplanation other) {
        int compareResult;
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }

        Map<String,String> otherDetails;
        final Map<String,String> details = getDetails();
        // The reference test only gates the work, so distinct but equal maps still reach the
        // checks below. Maps use compareTo if they implement Comparable, otherwise equals and then
        // hashCode; when unequal maps share a hash, this field counts as tied and comparison moves
        // on.
        if (details != (otherDetails = other.getDetails())) {
            if (details == null) {
                return -1;
            } else if (otherDetails == null) {
                return 1;
            } else if (details instanceof Comparable) {
                compareResult = ((Comparable)details).compareTo(otherDetails);

                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!details.equals(otherDetails)) {
                final int targetObjectHash = details.hashCode();
                final int otherHash = otherDetails.hashCode();

                if (targetObjectHash < otherHash) {
                    return -1;
                } else if (targetObjectHash > otherHash) {
                    return 1;
                }
            }
        }

        Map<String,String> otherRankerExplanations;
        final Map<String,String> rankerExplanations = getRankerExplanations();
        if (rankerExplanations != (otherRankerExplanations = other.getRankerExplanations())) {
            if (rankerExplanations == null) {
                return -1;
            } else if (otherRankerExplanations == null) {
                return 1;
            } else if (rankerExplanations instanceof Comparable) {
                compareResult = ((Comparable)rankerExplanations).compareTo(otherRankerExplanations);

                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!rankerExplanations.equals(otherRankerExplanations)) {
                final int targetObjectHash = rankerExplanations.hashCode();
                final int otherHash = otherRankerExplanations.hashCode();

                if (targetObjectHash < otherHash) {
                    return -1;
                } else if (targetObjectHash > otherHash) {
                    return 1;
                }
            }
        }
        // Reached when both fields are identical, equal or tied on hash.
        return 0;
    }

    /**
     * instanceof rejects null and other types, and a subclass instance can still compare equal.
     */
    public boolean equals(final Object other) {
        if (!(other instanceof SearchResponseExplanation)) {
            return false;
        }
        final SearchResponseExplanation that = ((SearchResponseExplanation) other);
        return internalEqualityCheck(this.getDetails(), that.getDetails())	
               && internalEqualityCheck(this.getRankerExplanations(), that.getRankerExplanations())
        ;
    }

    public Map<String,String> getDetails() {
        return this.details;
    }

    public Map<String,String> getRankerExplanations() {
        return this.rankerExplanations;
    }

    /**
     * Both maps drive equals too, so equal objects always produce equal hashes.
     */
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, getDetails(), getRankerExplanations());
    }

    public void setDetails(final Map<String,String> details) {
        this.details = details;
    }

    public void setRankerExplanations(final Map<String,String> rankerExplanations) {
        this.rankerExplanations = rankerExplanations;
    }
}
