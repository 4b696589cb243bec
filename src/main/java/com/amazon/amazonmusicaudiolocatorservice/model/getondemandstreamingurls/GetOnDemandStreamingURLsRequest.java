/*
 * Carries a request for on-demand streaming URLs: a list of content IDs and a protocol string,
 * added to the fields inherited from BaseRequest. equals, hashCode and compareTo each combine
 * these two fields with BaseRequest's own result for the inherited fields, so both layers must
 * agree for the three methods to stay consistent. GetOnDemandStreamingURLsRequestSerializer writes
 * the inherited fields and these two to JSON.
 */
package com.amazon.amazonmusicaudiolocatorservice.model.getondemandstreamingurls;

import com.amazon.amazonmusicaudiolocatorservice.model.BaseRequest;
import com.amazon.amazonmusicaudiolocatorservice.model.ContentID;

import java.util.Arrays;
import java.util.List;

public class GetOnDemandStreamingURLsRequest extends BaseRequest {
    /**
     * Equals 31 + the class name's hash code and adds a per-class term to hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.amazonmusicaudiolocatorservice.model.getondemandstreamingurls.GetOnDemandStreamingURLsRequest");

    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(final Object... fields) {
        return Arrays.hashCode(fields);
    }

    private List<ContentID> contentIdList;
    private String protocol;

    @Override
    @Deprecated
    public int compareTo(@Deprecated final BaseRequest rhs) {
        // A null argument sorts after this request. Any BaseRequest that is not this type gets 1,
        // so this request sorts after requests of other types.
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }

        if (!(rhs instanceof GetOnDemandStreamingURLsRequest)) {
            return 1;
        }
        final GetOnDemandStreamingURLsRequest rhsCurrent = (GetOnDemandStreamingURLsRequest) rhs;

        List<ContentID> contentIdListLHS = this.getContentIdList();
        List<ContentID> contentIdListRHS = rhsCurrent.getContentIdList();
        // contentIdList is compared first, then protocol. Nulls sort first, a Comparable list uses
        // its own order, and otherwise unequal lists are ordered by hash code, with equal hash
        // codes counting as tied.
        if (contentIdListLHS != contentIdListRHS) {
            if (contentIdListLHS == null) {
                return -1;
            }
            if (contentIdListRHS == null) {
                return 1;
            }
            if (contentIdListLHS instanceof Comparable) {
                final int rc = ((Comparable<? super List<ContentID>>) contentIdListLHS)
                        .compareTo(contentIdListRHS);
                if (rc != 0) {
                    return rc;
                }
            } else if (!contentIdListLHS.equals(contentIdListRHS)) {
                final int lhc = contentIdListLHS.hashCode();
                final int rhc = contentIdListRHS.hashCode();
                if (lhc < rhc) {
                    return -1;
                }
                if (lhc > rhc) {
                    return 1;
                }
            }
        }

        String protocolLHS = this.getProtocol();
        String protocolRHS = rhsCurrent.getProtocol();
        if (protocolLHS != protocolRHS) {
            if (protocolLHS == null) {
                return -1;
            }
            if (protocolRHS == null) {
                return 1;
            }
            // String is Comparable, so protocols always compare lexically here and the hash-code
            // branch is never reached.
            if (protocolLHS instanceof Comparable) {
                final int rc = ((Comparable<? super String>) protocolLHS)
                        .compareTo(protocolRHS);
                if (rc != 0) {
                    return rc;
                }
            } else if (!protocolLHS.equals(protocolRHS)) {
                final int lhc = protocolLHS.hashCode();
                final int rhc = protocolRHS.hashCode();
                if (lhc < rhc) {
                    return -1;
                }
                if (lhc > rhc) {
                    return 1;
                }
            }
        }
        // The inherited fields decide, through BaseRequest.compareTo, only when both of this
        // class's own fields tie.
        return super.compareTo(rhs);
    }

    @Override
    public boolean equals(final Object that) {
        if (!(that instanceof GetOnDemandStreamingURLsRequest)) {
            return false;
        }
        final GetOnDemandStreamingURLsRequest other = (GetOnDemandStreamingURLsRequest) that;
        // BaseRequest.equals checks the inherited fields first; the instanceof check above has
        // already rejected null and other types.
        if (!super.equals(that)) {
            return false;
        }
        if (!internalEqualityCheck(this.getContentIdList(), other.getContentIdList())) {
            return false;
        }
        if (!internalEqualityCheck(this.getProtocol(), other.getProtocol())) {
            return false;
        }
        return true;
    }

    public List<ContentID> getContentIdList() {
        return this.contentIdList;
    }

    public String getProtocol() {
        return this.protocol;
    }

    @Override
    public int hashCode() {
        // Combines the base hash, the class constant and the two fields in this fixed order,
        // covering the same fields equals compares; changing the list or the protocol changes the
        // result.
        return internalHashCodeCompute(super.hashCode(), GetOnDemandStreamingURLsRequest.classNameHashCode, this.getContentIdList(), this.getProtocol());
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up in equals, hashCode
     * and serialization.
     */
    public void setContentIdList(final List<ContentID> contentIdList) {
        this.contentIdList = contentIdList;
    }

    public void setProtocol(final String protocol) {
        this.protocol = protocol;
    }
}
