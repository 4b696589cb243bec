/*
 * Request for live streaming URLs: a protocol string and a list of ContentID values, on top of
 * whatever BaseRequest holds. equals, hashCode and compareTo handle these two fields and then
 * defer to BaseRequest, so superclass state takes part in each of them. Fields are set through
 * plain setters with no copying or validation.
 */
package com.amazon.amazonmusicaudiolocatorservice.model.getlivestreamingurls;

import com.amazon.amazonmusicaudiolocatorservice.model.BaseRequest;
import com.amazon.amazonmusicaudiolocatorservice.model.ContentID;

import java.util.Arrays;
import java.util.List;

public class GetLiveStreamingURLsRequest extends BaseRequest {

    /**
     * Class-name hash, computed once and mixed into hashCode together with super.hashCode().
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "com.amazon.amazonmusicaudiolocatorservice.model.getlivestreamingurls.GetLiveStreamingURLsRequest");

    private String protocol;

    private List<ContentID> contentIdList;

    private static boolean internalEqualityCheck(Object o1, Object o2) {
        return (o1 == o2 || ((o1 != null) && o1.equals(o2)));
    }

    private static int internalHashCodeCompute(Object... memberHashcodes) {
        return Arrays.hashCode(memberHashcodes);
    }

    /**
     * Orders by protocol, then contentIdList, then BaseRequest.compareTo; the first nonzero result
     * wins and a null field sorts first.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated BaseRequest o) {
        if (o == null) {
            return -1;
        } else if (o == this) {
            return 0;
        } else if (!(o instanceof GetLiveStreamingURLsRequest)) {
            return 1;
        }

        final GetLiveStreamingURLsRequest other = (GetLiveStreamingURLsRequest) o;

        int c;

        // protocol
        String m1 = getProtocol();
        String m2 = other.getProtocol();

        if (m1 != m2) {
            if (m1 == null) {
                return -1;
            } else if (m2 == null) {
                return 1;
            } else {
                // String is Comparable, so protocols compare lexicographically, e.g. "a" against
                // "b" returns -1.
                if (m1 instanceof Comparable) {
                    c = ((Comparable) m1).compareTo(m2);
                    if (c != 0) {
                        return c;
                    }
                } else if (!m1.equals(m2)) {
                    int h1 = m1.hashCode();
                    int h2 = m2.hashCode();

                    if (h1 < h2) {
                        return -1;
                    } else if (h1 > h2) {
                        return 1;
                    }
                }

            }
        }

        // contentIdList
        List<ContentID> m3 = getContentIdList();
        List<ContentID> m4 = other.getContentIdList();

        // Lists usually are not Comparable, so distinct unequal lists are ordered by hashCode;
        // equal hashes fall through to the superclass comparison.
        if (m3 != m4) {
            if (m3 == null) {
                return -1;
            } else if (m4 == null) {
                return 1;
            } else {
                if (m3 instanceof Comparable) {
                    c = ((Comparable) m3).compareTo(m4);
                    if (c != 0) {
                        return c;
                    }
                } else if (!m3.equals(m4)) {
                    int h3 = m3.hashCode();
                    int h4 = m4.hashCode();

                    if (h3 < h4) {
                        return -1;
                    } else if (h3 > h4) {
                        return 1;
                    }
                }

            }
        }

        // Both fields tied; BaseRequest decides the final order.
        return super.compareTo(o);
    }

    public boolean equals(Object o) {
        if (!(o instanceof GetLiveStreamingURLsRequest)) {
            return false;
        } else {
            final GetLiveStreamingURLsRequest other = (GetLiveStreamingURLsRequest) o;

            // super.equals runs first, so requests must also match on BaseRequest state before
            // protocol and contentIdList are compared null-safely.
            return (super.equals(o) && internalEqualityCheck(getProtocol(), other.getProtocol())
                    && internalEqualityCheck(getContentIdList(), other.getContentIdList()));
        }
    }

    public List<ContentID> getContentIdList() {
        return this.contentIdList;
    }

    public String getProtocol() {
        return this.protocol;
    }

    /**
     * Superclass hash, class-name hash and both fields go through Arrays.hashCode in that order; a
     * null field adds 0.
     */
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getProtocol(), getContentIdList());
    }

    public void setContentIdList(List<ContentID> contentIdList) {
        this.contentIdList = contentIdList;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
