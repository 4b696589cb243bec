/*
 * Holds two optional string-to-string maps that explain a search result, one for the search
 * provider and one for the service, with value equality, hashing and an ordering built over the
 * two maps. equals and hashCode both read the two getters, so they agree: equal maps give equal
 * hash codes. compareTo checks the provider map first and looks at the service map only when the
 * first one ties.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;
import java.util.Map;

@SuppressWarnings("deprecation")
public class SearchResultExplanation implements Comparable<SearchResultExplanation> {
    /**
     * Arrays.hashCode over a one-element array gives 31 plus the class name's hash. Mixing it into
     * hashCode keeps this class's hashes apart from other types with equal fields that are hashed
     * the same way.
     */
    private static final int classNameHashCode = internalHashCodeCompute(new Object[] { SearchResultExplanation.class
            .getName() });
    private Map<String, String> searchProviderDetails;
    private Map<String, String> serviceDetails;

    private static boolean internalEqualityCheck(Object currentField,
            Object otherField) {
        // Null-safe equality: true when both are the same reference, including both null.
        // Otherwise it is false if the current field is null, and equals decides in every other
        // case.
        return (currentField == otherField || (currentField != null && currentField.equals(otherField)));
    }

    private static int internalHashCodeCompute(Object... memberObjects) {
        return Arrays.hashCode(memberObjects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SearchResultExplanation other) {
        // A null argument sorts after this object, while a null field on this object sorts before
        // a non-null one.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        }
        int result;
        final Map<String, String> currentSearchProviderDetails = this.getSearchProviderDetails();
        final Map<String, String> otherSearchProviderDetails = other.getSearchProviderDetails();
        // The same reference, including both null, means this field ties and the next field is
        // compared.
        if (currentSearchProviderDetails != otherSearchProviderDetails) {
            if (currentSearchProviderDetails == null) {
                return -1;
            } else if (otherSearchProviderDetails == null) {
                return 1;
            }
            // Common Map types such as HashMap are not Comparable, so unequal maps usually fall to
            // the branch below, which orders them by hash code. For example, hashes 5 and 9 give
            // -1. Unequal maps with equal hashes tie here, and the service map decides.
            if (currentSearchProviderDetails instanceof Comparable) {
                result = ((Comparable<Object>) currentSearchProviderDetails)
                        .compareTo(otherSearchProviderDetails);
                if (result != 0) {
                    return result;
                }
            } else if (!(currentSearchProviderDetails
                    .equals(otherSearchProviderDetails))) {
                int cd = currentSearchProviderDetails.hashCode();
                int od = otherSearchProviderDetails.hashCode();
                if (cd < od) {
                    return -1;
                } else if (cd > od) {
                    return 1;
                }
            }
        }
        final Map<String, String> currentServiceDetails = this.getServiceDetails();
        final Map<String, String> otherServiceDetails = other.getServiceDetails();
        if (currentServiceDetails != otherServiceDetails) {
            if (currentServiceDetails == null) {
                return -1;
            } else if (otherServiceDetails == null) {
                return 1;
            }
            if (currentServiceDetails instanceof Comparable) {
                result = ((Comparable<Object>) currentServiceDetails).compareTo(otherServiceDetails);
                if (result != 0) {
                    return result;
                }
            } else if (!(currentServiceDetails.equals(otherServiceDetails))) {
                int cd = currentServiceDetails.hashCode();
                int od = otherServiceDetails.hashCode();
                if (cd < od) {
                    return -1;
                } else if (cd > od) {
                    return 1;
                }
            }
        }
        // Reached when both fields tie, which for non-Comparable maps also covers unequal maps
        // whose hash codes match.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SearchResultExplanation)) {
            return false;
        }
        SearchResultExplanation that = (SearchResultExplanation) other;
        return internalEqualityCheck(this.getSearchProviderDetails(), that.getSearchProviderDetails())
                && internalEqualityCheck(this.getServiceDetails(), that.getServiceDetails());
    }

    public Map<String, String> getSearchProviderDetails() {
        return this.searchProviderDetails;
    }

    public Map<String, String> getServiceDetails() {
        return this.serviceDetails;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, this.getSearchProviderDetails(),
                this.getServiceDetails());
    }

    public void setSearchProviderDetails(Map<String, String> searchProviderDetails) {
        this.searchProviderDetails = searchProviderDetails;
    }

    public void setServiceDetails(Map<String, String> serviceDetails) {
        this.serviceDetails = serviceDetails;
    }
}
