/*
 * Holds one content entry of an on-demand streaming URLs result: an expiration, a status code and
 * message, sub-status codes, a content ID and a URL list, each set through a plain setter. equals,
 * hashCode and compareTo all read the same six fields through the getters, so they agree on which
 * fields matter. compareTo visits the fields in a fixed order, and the first difference decides.
 * The lists and the ContentID are stored by reference, so later changes a caller makes to them
 * show up here and change hashCode.
 */
package com.amazon.amazonmusicaudiolocatorservice.model.getondemandstreamingurls;

import com.amazon.amazonmusicaudiolocatorservice.model.ContentID;

import java.util.Arrays;
import java.util.List;

public class ContentResponse implements Comparable<ContentResponse> {
    /**
     * Arrays.hashCode of a one-element array gives 31 + the name's hash code; mixing it into
     * hashCode adds a per-class term to every instance's hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.amazonmusicaudiolocatorservice.model.getondemandstreamingurls.ContentResponse");

    /**
     * Null-tolerant equality: two nulls are equal, a null and a non-null are not, and otherwise
     * the left side's equals decides. Primitive arguments such as expiration arrive boxed, so
     * Long.equals compares their values.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Argument order matters: Arrays.hashCode folds elements left to right as 31 * h + element
     * hash, with null elements counting as 0.
     */
    private static int internalHashCodeCompute(final Object... fields) {
        return Arrays.hashCode(fields);
    }

    /**
     * Defaults to 0 until setExpiration is called, and 0 then takes part in equals, hashCode and
     * ordering like any other value.
     */
    private long expiration;
    private String statusMessage;
    private ContentID contentId;
    private List<String> urlList;
    private List<String> subStatusCodes;
    private String statusCode;

    @Override
    @Deprecated
    public int compareTo(@Deprecated final ContentResponse rhs) {
        // A null argument sorts after this object: comparing any instance with null gives -1.
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }

        // Expiration decides first: 100 against 200 gives -1 whatever the other fields hold. Only
        // equal expirations reach the string and list checks.
        if (this.getExpiration() < rhs.getExpiration()) {
            return -1;
        }
        if (this.getExpiration() > rhs.getExpiration()) {
            return 1;
        }

        String statusMessageLHS = this.getStatusMessage();
        String statusMessageRHS = rhs.getStatusMessage();
        // Reference check first: identical references, including both null, skip to the next
        // field; otherwise a null value sorts before a non-null one.
        if (statusMessageLHS != statusMessageRHS) {
            if (statusMessageLHS == null) {
                return -1;
            }
            if (statusMessageRHS == null) {
                return 1;
            }
            // String is Comparable, so this branch always runs for this field and compares
            // lexically; the hash-code branch below is never reached for strings.
            if (statusMessageLHS instanceof Comparable) {
                final int rc = ((Comparable<? super String>) statusMessageLHS)
                        .compareTo(statusMessageRHS);
                if (rc != 0) {
                    return rc;
                }
            } else if (!statusMessageLHS.equals(statusMessageRHS)) {
                final int lhc = statusMessageLHS.hashCode();
                final int rhc = statusMessageRHS.hashCode();
                if (lhc < rhc) {
                    return -1;
                }
                if (lhc > rhc) {
                    return 1;
                }
            }
        }

        ContentID contentIdLHS = this.getContentId();
        ContentID contentIdRHS = rhs.getContentId();
        if (contentIdLHS != contentIdRHS) {
            if (contentIdLHS == null) {
                return -1;
            }
            if (contentIdRHS == null) {
                return 1;
            }
            // Whether the runtime ContentID is Comparable picks the branch. If it is not, unequal
            // IDs are ordered by hash code, and unequal IDs with the same hash code count as tied
            // here, so the next field decides.
            if (contentIdLHS instanceof Comparable) {
                final int rc = ((Comparable<? super ContentID>) contentIdLHS)
                        .compareTo(contentIdRHS);
                if (rc != 0) {
                    return rc;
                }
            } else if (!contentIdLHS.equals(contentIdRHS)) {
                final int lhc = contentIdLHS.hashCode();
                final int rhc = contentIdRHS.hashCode();
                if (lhc < rhc) {
                    return -1;
                }
                if (lhc > rhc) {
                    return 1;
                }
            }
        }

        List<String> urlListLHS = this.getUrlList();
        List<String> urlListRHS = rhs.getUrlList();
        if (urlListLHS != urlListRHS) {
            if (urlListLHS == null) {
                return -1;
            }
            if (urlListRHS == null) {
                return 1;
            }
            // Lists take the Comparable branch only if the runtime list class implements
            // Comparable. Otherwise unequal lists are ordered by List.hashCode, which depends on
            // element order, so [a, b] and [b, a] can land either way round.
            if (urlListLHS instanceof Comparable) {
                final int rc = ((Comparable<? super List<String>>) urlListLHS)
                        .compareTo(urlListRHS);
                if (rc != 0) {
                    return rc;
                }
            } else if (!urlListLHS.equals(urlListRHS)) {
                final int lhc = urlListLHS.hashCode();
                final int rhc = urlListRHS.hashCode();
                if (lhc < rhc) {
                    return -1;
                }
                if (lhc > rhc) {
                    return 1;
                }
            }
        }

        // Same null-first and hash-code rules as for urlList.
        List<String> subStatusCodesLHS = this.getSubStatusCodes();
        List<String> subStatusCodesRHS = rhs.getSubStatusCodes();
        if (subStatusCodesLHS != subStatusCodesRHS) {
            if (subStatusCodesLHS == null) {
                return -1;
            }
            if (subStatusCodesRHS == null) {
                return 1;
            }
            if (subStatusCodesLHS instanceof Comparable) {
                final int rc = ((Comparable<? super List<String>>) subStatusCodesLHS)
                        .compareTo(subStatusCodesRHS);
                if (rc != 0) {
                    return rc;
                }
            } else if (!subStatusCodesLHS.equals(subStatusCodesRHS)) {
                final int lhc = subStatusCodesLHS.hashCode();
                final int rhc = subStatusCodesRHS.hashCode();
                if (lhc < rhc) {
                    return -1;
                }
                if (lhc > rhc) {
                    return 1;
                }
            }
        }

        String statusCodeLHS = this.getStatusCode();
        String statusCodeRHS = rhs.getStatusCode();
        if (statusCodeLHS != statusCodeRHS) {
            if (statusCodeLHS == null) {
                return -1;
            }
            if (statusCodeRHS == null) {
                return 1;
            }
            if (statusCodeLHS instanceof Comparable) {
                final int rc = ((Comparable<? super String>) statusCodeLHS)
                        .compareTo(statusCodeRHS);
                if (rc != 0) {
                    return rc;
                }
            } else if (!statusCodeLHS.equals(statusCodeRHS)) {
                final int lhc = statusCodeLHS.hashCode();
                final int rhc = statusCodeRHS.hashCode();
                if (lhc < rhc) {
                    return -1;
                }
                if (lhc > rhc) {
                    return 1;
                }
            }
        }
        // Reached when every field tied, including unequal non-Comparable values with equal hash
        // codes, so a result of 0 here does not guarantee that equals returns true.
        return 0;
    }

    @Override
    public boolean equals(final Object that) {
        // instanceof also rejects null, so equals(null) is false; subclass instances pass this
        // test.
        if (!(that instanceof ContentResponse)) {
            return false;
        }
        final ContentResponse other = (ContentResponse) that;
        if (!internalEqualityCheck(this.getExpiration(), other.getExpiration())) {
            return false;
        }
        if (!internalEqualityCheck(this.getStatusMessage(), other.getStatusMessage())) {
            return false;
        }
        if (!internalEqualityCheck(this.getContentId(), other.getContentId())) {
            return false;
        }
        if (!internalEqualityCheck(this.getUrlList(), other.getUrlList())) {
            return false;
        }
        if (!internalEqualityCheck(this.getSubStatusCodes(), other.getSubStatusCodes())) {
            return false;
        }
        if (!internalEqualityCheck(this.getStatusCode(), other.getStatusCode())) {
            return false;
        }
        return true;
    }

    public ContentID getContentId() {
        return this.contentId;
    }

    public long getExpiration() {
        return this.expiration;
    }

    public String getStatusCode() {
        return this.statusCode;
    }

    public String getStatusMessage() {
        return this.statusMessage;
    }

    public List<String> getSubStatusCodes() {
        return this.subStatusCodes;
    }

    public List<String> getUrlList() {
        return this.urlList;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, after the class constant, so equal
        // objects hash alike. Changing any field through a setter changes the hash, so an instance
        // should not be changed while it is a key in a hash-based collection.
        return internalHashCodeCompute(ContentResponse.classNameHashCode, this.getExpiration(), this.getStatusMessage(), this.getContentId(), this.getUrlList(), this.getSubStatusCodes(), this.getStatusCode());
    }

    public void setContentId(final ContentID contentId) {
        this.contentId = contentId;
    }

    public void setExpiration(final long expiration) {
        this.expiration = expiration;
    }

    public void setStatusCode(final String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusMessage(final String statusMessage) {
        this.statusMessage = statusMessage;
    }

    /**
     * Stores the caller's list reference itself; later edits to that list are visible through
     * getSubStatusCodes and change equals and hashCode.
     */
    public void setSubStatusCodes(final List<String> subStatusCodes) {
        this.subStatusCodes = subStatusCodes;
    }

    public void setUrlList(final List<String> urlList) {
        this.urlList = urlList;
    }
}
