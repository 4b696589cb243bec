/*
 * Carries the list of recommendations returned for a similarity request. equals, hashCode and
 * compareTo look only at that list, and the deserializer below builds instances by calling
 * setRecommendations.
 */
package com.amazon.music.storeservice.model;

import java.util.List;

public class GetSimilarityRecommendationsResponse implements Comparable<GetSimilarityRecommendationsResponse> {

    /**
     * Null until set; the deserializer leaves it null when the JSON has no recommendations field.
     */
    private List<BaseRecommendations> recommendations;

    public GetSimilarityRecommendationsResponse() {
        super();
    }


    /**
     * 
     * @return
     *     The recommendations
     */
    public List<BaseRecommendations> getRecommendations() {
        return recommendations;
    }

    /**
     * 
     * @param recommendations
     *     The recommendations
     */
    public void setRecommendations(List<BaseRecommendations> recommendations) {
        // Stores the caller's list reference, so later changes to that list alter equals and
        // hashCode.
        this.recommendations = recommendations;
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof GetSimilarityRecommendationsResponse)) {
            return false;
        }
        GetSimilarityRecommendationsResponse cast = ((GetSimilarityRecommendationsResponse) rhs);
        // No parent state is involved, so equality is just null-safe equality of the lists, which
        // for a List compares elements in order.
        return 	(internalEqualityCheck(this.getRecommendations(), cast.getRecommendations()));
    }

    /**
     * Computed once at class load as 31 plus the String hash of the class name, then mixed into
     * every hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.GetSimilarityRecommendationsResponse");

    @Override
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, this.getRecommendations());
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final GetSimilarityRecommendationsResponse rhs) {
        // Returns -1 for null, so this response orders before null.
        if (rhs == null) { return -1; }
        if (rhs == this) {
            return 0;
        }
        final GetSimilarityRecommendationsResponse rhsCasted = ((GetSimilarityRecommendationsResponse) rhs);
        final Object recommendationsLhs = this.getRecommendations();
        final Object recommendationsRhs = rhsCasted.getRecommendations();
        if (recommendationsLhs!= recommendationsRhs) {
            if (recommendationsLhs == null) {
                return -1;
            }
            if (recommendationsRhs == null) {
                return 1;
            }
            // Common List implementations are not Comparable, so unequal lists are usually ordered
            // by hash code, and two unequal lists with equal hashes return 0.
            if (recommendationsLhs instanceof Comparable) {
                final int result = ((Comparable) recommendationsLhs).compareTo(recommendationsRhs);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!recommendationsLhs.equals(recommendationsRhs)) {
                    final int recommendationsLhsHash = recommendationsLhs.hashCode();
                    final int recommendationsRhsHash = recommendationsRhs.hashCode();
                    if (recommendationsLhsHash<recommendationsRhsHash) {
                        return -1;
                    } else {
                        if (recommendationsLhsHash> recommendationsRhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached when the lists are the same reference, both null, or tied by the checks above.
        return 0;
    }

    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        if (lhs == rhs) {
            return true;
        }
        if (lhs == null) {
            return false;
        } else {
            return (lhs.equals(rhs));
        }
    }

    private static int internalHashCodeCompute(final Object... fields) {
        return java.util.Arrays.hashCode(fields);
    }

}
