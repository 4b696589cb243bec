/*
 * Holds the fields of a streaming-URLs response as a mutable bean: a status message, sub-status
 * codes, a request id, a status code and a list of ContentResponse entries. Its setters store the
 * given references without checks or copies. equals, hashCode and compareTo all read the fields
 * through the getters in one fixed order (statusMessage, subStatusCodes, requestId, statusCode,
 * contentResponseList), so a new field must be added to all three to keep them consistent. The
 * getters return the stored lists themselves, so changes a caller makes through them are seen by
 * this object.
 */
package com.amazon.amazonmusicaudiolocatorservice.model.getondemandstreamingurls;

import java.util.Arrays;
import java.util.List;

public class GetOnDemandStreamingURLsResponse implements Comparable<GetOnDemandStreamingURLsResponse> {
    /**
     * Computed once at class load as Arrays.hashCode of a one-element array holding the fully
     * qualified class name. hashCode mixes it in first, so the result differs from a plain hash of
     * the five field values alone.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.amazonmusicaudiolocatorservice.model.getondemandstreamingurls.GetOnDemandStreamingURLsResponse");

    private List<ContentResponse> contentResponseList;

    private String requestId;

    private String statusCode;

    private String statusMessage;

    private List<String> subStatusCodes;

    /**
     * Null-safe equality: true when both are the same reference, including both null; otherwise it
     * defers to first.equals, so a null first against a non-null second gives false.
     */
    private static boolean internalEqualityCheck(Object first, Object second) {
        return first == second || (first != null && first.equals(second));
    }

    /**
     * Varargs wrapper over Arrays.hashCode, which starts from 1 and folds each element as 31 * acc
     * + element hash, counting null elements as 0.
     */
    private static int internalHashCodeCompute(Object... components) {
        return Arrays.hashCode(components);
    }

    /**
     * Orders by statusMessage, then subStatusCodes, requestId, statusCode and contentResponseList,
     * returning at the first field that differs. A null argument gives -1 and the same instance
     * gives 0. For each field, identical references (including both null) count as a tie, and a
     * null value sorts before a non-null one. Comparable values use their own compareTo, while
     * other unequal values are ranked by hashCode, and a hash tie moves on to the next field.
     * Example: statusMessage null against "OK" returns -1 before any other field is read.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final GetOnDemandStreamingURLsResponse other) {
        if (other == null)
            return -1;
        if (other == this)
            return 0;
        String localStatusMessage = getStatusMessage();
        String otherStatusMessage = other.getStatusMessage();
        // The reference check comes first, so both null or the same String skips straight to the
        // next field.
        if (localStatusMessage != otherStatusMessage) {
            if (localStatusMessage == null)
                return -1;
            if (otherStatusMessage == null)
                return 1;
            // String always implements Comparable, so for the String fields this branch always
            // runs and the hashCode branch below is never reached.
            if (localStatusMessage instanceof Comparable) {
                // Lexicographic: "A".compareTo("B") is -1, so a response with status message "A"
                // sorts before one with "B".
                int compareResult = ((Comparable) localStatusMessage)
                        .compareTo(otherStatusMessage);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!localStatusMessage.equals(otherStatusMessage)) {
                int hashCodeResult = localStatusMessage.hashCode();
                int otherHashCodeResult = otherStatusMessage.hashCode();
                if (hashCodeResult < otherHashCodeResult)
                    return -1;
                if (hashCodeResult > otherHashCodeResult)
                    return 1;
            }
        }
        List<String> localSubStatusCodes = getSubStatusCodes();
        List<String> otherSubStatusCodes = other.getSubStatusCodes();
        if (localSubStatusCodes != otherSubStatusCodes) {
            if (localSubStatusCodes == null)
                return -1;
            if (otherSubStatusCodes == null)
                return 1;
            // A List takes the Comparable branch only if its runtime class implements Comparable,
            // which ArrayList does not. Otherwise unequal lists are ranked by hashCode, and two
            // unequal lists with equal hash codes tie here, so the comparison continues with the
            // next field.
            if (localSubStatusCodes instanceof Comparable) {
                int compareResult = ((Comparable) localSubStatusCodes)
                        .compareTo(otherSubStatusCodes);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!localSubStatusCodes.equals(otherSubStatusCodes)) {
                int hashCodeResult = localSubStatusCodes.hashCode();
                int otherHashCodeResult = otherSubStatusCodes.hashCode();
                if (hashCodeResult < otherHashCodeResult)
                    return -1;
                if (hashCodeResult > otherHashCodeResult)
                    return 1;
            }
        }
        String localRequestId = getRequestId();
        String otherRequestId = other.getRequestId();
        if (localRequestId != otherRequestId) {
            if (localRequestId == null)
                return -1;
            if (otherRequestId == null)
                return 1;
            if (localRequestId instanceof Comparable) {
                int compareResult = ((Comparable) localRequestId)
                        .compareTo(otherRequestId);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!localRequestId.equals(otherRequestId)) {
                int hashCodeResult = localRequestId.hashCode();
                int otherHashCodeResult = otherRequestId.hashCode();
                if (hashCodeResult < otherHashCodeResult)
                    return -1;
                if (hashCodeResult > otherHashCodeResult)
                    return 1;
            }
        }
        String localStatusCode = getStatusCode();
        String otherStatusCode = other.getStatusCode();
        if (localStatusCode != otherStatusCode) {
            if (localStatusCode == null)
                return -1;
            if (otherStatusCode == null)
                return 1;
            if (localStatusCode instanceof Comparable) {
                int compareResult = ((Comparable) localStatusCode)
                        .compareTo(otherStatusCode);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!localStatusCode.equals(otherStatusCode)) {
                int hashCodeResult = localStatusCode.hashCode();
                int otherHashCodeResult = otherStatusCode.hashCode();
                if (hashCodeResult < otherHashCodeResult)
                    return -1;
                if (hashCodeResult > otherHashCodeResult)
                    return 1;
            }
        }
        List<ContentResponse> localContentResponseList = getContentResponseList();
        List<ContentResponse> otherContentResponseList = other.getContentResponseList();
        if (localContentResponseList != otherContentResponseList) {
            if (localContentResponseList == null)
                return -1;
            if (otherContentResponseList == null)
                return 1;
            if (localContentResponseList instanceof Comparable) {
                int compareResult = ((Comparable) localContentResponseList)
                        .compareTo(otherContentResponseList);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!localContentResponseList.equals(otherContentResponseList)) {
                int hashCodeResult = localContentResponseList.hashCode();
                int otherHashCodeResult = otherContentResponseList.hashCode();
                if (hashCodeResult < otherHashCodeResult)
                    return -1;
                if (hashCodeResult > otherHashCodeResult)
                    return 1;
            }
        }
        // Reaching here means every field tied, which can also happen for unequal objects whose
        // non-Comparable lists share a hash code.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(obj instanceof GetOnDemandStreamingURLsResponse))
            return false;
        final GetOnDemandStreamingURLsResponse other = (GetOnDemandStreamingURLsResponse) obj;
        // Compares the same five fields as hashCode, each null-safely, so equal objects produce
        // equal hash codes.
        return internalEqualityCheck(getStatusMessage(), other.getStatusMessage())
                && internalEqualityCheck(getSubStatusCodes(), other.getSubStatusCodes())
                && internalEqualityCheck(getRequestId(), other.getRequestId())
                && internalEqualityCheck(getStatusCode(), other.getStatusCode())
                && internalEqualityCheck(getContentResponseList(), other.getContentResponseList());
    }

    public List<ContentResponse> getContentResponseList() {
        return contentResponseList;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public List<String> getSubStatusCodes() {
        return subStatusCodes;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the class-name hash and the five fields, in the same order as
        // equals. A list field contributes its element-based List hashCode, so mutating a stored
        // list changes this value.
        return internalHashCodeCompute(classNameHashCode, getStatusMessage(), getSubStatusCodes(), getRequestId(), getStatusCode(), getContentResponseList());
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show up in this
     * object, its equality and its hash code.
     */
    public void setContentResponseList(List<ContentResponse> contentResponseList) {
        this.contentResponseList = contentResponseList;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setSubStatusCodes(List<String> subStatusCodes) {
        this.subStatusCodes = subStatusCodes;
    }


}
