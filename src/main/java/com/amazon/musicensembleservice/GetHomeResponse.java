/*
 * Response model for the home call. It extends the Root layout model with a map of campaign IDs
 * and a list of errors. equals, hashCode and the deprecated compareTo cover both added fields and
 * then the superclass. Setters let the deserializer fill the fields in after construction, and the
 * getters hand back the stored collections as they are.
 */
package com.amazon.musicensembleservice;

import com.amazon.layout.music.model.Root;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GetHomeResponse extends Root  {
    /**
     * Hash of the class name, computed once and mixed into hashCode so the class contributes to
     * every hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.GetHomeResponse");

    /**
     * The tag controlled targeting options applied in retrieving the home layout
     */
    private Map<String, String> campaignIds;

    /**
     * Summary of errors (if any) in constructing the home layout
     */
    private List<Error> errors;

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Compares field by field, then defers to the superclass.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Root rhs) {
        // A null argument gives -1, and any other Root that is not a GetHomeResponse gives 1.
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        if (!(rhs instanceof GetHomeResponse)) {
            return 1;
        }
        GetHomeResponse other = (GetHomeResponse)rhs;
        // Errors are compared before campaignIds, and the first field that differs decides. Null
        // ranks before non-null, and a tie on both falls through to Root.
        int result = 0;
        List<Error> lhsErrors = getErrors();
        List<Error> rhsErrors = other.getErrors();
        if (lhsErrors != rhsErrors) {
            if (lhsErrors == null) {
                return -1;
            } else if (rhsErrors == null) {
                return 1;
            } else if (lhsErrors instanceof Comparable) {
                result = ((Comparable<List<Error>>)lhsErrors).compareTo(rhsErrors);
                if (result != 0) {
                    return result;
                }
            } else if (!(lhsErrors.equals(rhsErrors))) {
                int lhsHashCode = lhsErrors.hashCode();
                int rhsHashCode = rhsErrors.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        Map<String, String> lhsCampaignIds = getCampaignIds();
        Map<String, String> rhsCampaignIds = other.getCampaignIds();
        // Common Map classes such as HashMap do not implement Comparable, so two unequal maps
        // usually order by hashCode. When the hashes match, the decision falls to the superclass
        // comparison.
        if (lhsCampaignIds != rhsCampaignIds) {
            if (lhsCampaignIds == null) {
                return -1;
            } else if (rhsCampaignIds == null) {
                return 1;
            } else if (lhsCampaignIds instanceof Comparable) {
                result = ((Comparable<Map<String, String>>)lhsCampaignIds).compareTo(rhsCampaignIds);
                if (result != 0) {
                    return result;
                }
            } else if (!(lhsCampaignIds.equals(rhsCampaignIds))) {
                int lhsHashCode = lhsCampaignIds.hashCode();
                int rhsHashCode = rhsCampaignIds.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        return super.compareTo(rhs);
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof GetHomeResponse)) {
            return false;
        }
        GetHomeResponse other = (GetHomeResponse)rhs;
        // super.equals checks the Root fields before errors and campaignIds go through the
        // null-safe helper; a null collection equals only another null.
        return (super.equals(rhs) && internalEqualityCheck(getErrors(), other.getErrors()) && internalEqualityCheck(getCampaignIds(), other.getCampaignIds()));
    }

    /**
     * <p>The tag controlled targeting options applied in retrieving the home layout<p>
     */
    public Map<String, String> getCampaignIds() {
        return campaignIds;
    }

    /**
     * <p>Summary of errors (if any) in constructing the home layout<p>
     */
    public List<Error> getErrors() {
        return errors;
    }

    @Override
    public int hashCode() {
        // Combines the Root hash, the class-name hash, errors and campaignIds, the same fields
        // equals compares, so equal responses hash alike.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getErrors(), getCampaignIds());
    }

    /**
     * Stores the map reference as given, so later changes to the caller's map show through this
     * response and its hash.
     */
    public void setCampaignIds(Map<String, String> campaignIds) {
        this.campaignIds = campaignIds;
    }

    public void setErrors(List<Error> errors) {
        this.errors = errors;
    }
}
