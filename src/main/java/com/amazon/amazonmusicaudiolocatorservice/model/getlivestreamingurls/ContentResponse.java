/*
 * Holds one content item's live-streaming result: content ID, stream start time, status code,
 * message and sub-status codes, URL list and expiration, filled through setters by the JSON
 * deserializer in this package. equals, hashCode and compareTo all walk the same seven fields;
 * compareTo goes field by field in a fixed sequence and returns at the first difference. No field
 * is copied or validated, so instances are plain mutable holders.
 */
package com.amazon.amazonmusicaudiolocatorservice.model.getlivestreamingurls;

import com.amazon.amazonmusicaudiolocatorservice.model.ContentID;

import java.util.Arrays;
import java.util.List;

public class ContentResponse implements Comparable<ContentResponse> {

    /**
     * Hash of the fully qualified class name, computed once and mixed into hashCode so that the
     * class identity takes part in every hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "com.amazon.amazonmusicaudiolocatorservice.model.getlivestreamingurls.ContentResponse");

    private ContentID contentId;

    private long streamStartTime;

    private String statusMessage;

    private String statusCode;

    private long expiration;

    private List<String> urlList;

    private List<String> subStatusCodes;

    /**
     * Null-safe equality: true when both are the same reference (including both null), false when
     * only o1 is null, otherwise o1.equals(o2).
     */
    private static boolean internalEqualityCheck(Object o1, Object o2) {
        return (o1 == o2 || ((o1 != null) && o1.equals(o2)));
    }

    /**
     * Varargs wrapper over Arrays.hashCode; primitive longs passed in are autoboxed, so they hash
     * as Long values.
     */
    private static int internalHashCodeCompute(Object... memberHashcodes) {
        return Arrays.hashCode(memberHashcodes);
    }

    /**
     * Orders by subStatusCodes, statusMessage, expiration, statusCode, contentId, streamStartTime,
     * then urlList, returning the first nonzero result; a null field sorts before a non-null one.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated ContentResponse o) {
        // A null argument yields -1, so this instance sorts before null; the same instance yields
        // 0 without checking any field.
        if (o == null) {
            return -1;
        } else if (o == this) {
            return 0;
        }

        int c;

        // subStatusCodes
        List<String> m1 = getSubStatusCodes();
        List<String> m2 = o.getSubStatusCodes();

        // Identical references, including both null, skip this field. A List does not usually
        // implement Comparable, so lists normally reach the hash-code branch: unequal lists are
        // ordered by hash value, and unequal lists with equal hashes tie here and the comparison
        // moves on to the next field.
        if (m1 != m2) {
            if (m1 == null) {
                return -1;
            } else if (m2 == null) {
                return 1;
            } else {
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

        // statusMessage
        String m3 = getStatusMessage();
        String m4 = o.getStatusMessage();

        if (m3 != m4) {
            if (m3 == null) {
                return -1;
            } else if (m4 == null) {
                return 1;
            } else {
                // String is Comparable, so for non-null, distinct strings this branch always runs
                // and gives lexicographic order; the hash branch is never reached.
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

        // expiration
        if (getExpiration() < o.getExpiration()) {
            return -1;
        } else if (getExpiration() > o.getExpiration()) {
            return 1;
        }

        // statusCode
        String m5 = getStatusCode();
        String m6 = o.getStatusCode();

        if (m5 != m6) {
            if (m5 == null) {
                return -1;
            } else if (m6 == null) {
                return 1;
            } else {
                if (m5 instanceof Comparable) {
                    c = ((Comparable) m5).compareTo(m6);
                    if (c != 0) {
                        return c;
                    }
                } else if (!m5.equals(m6)) {
                    int h5 = m5.hashCode();
                    int h6 = m6.hashCode();

                    if (h5 < h6) {
                        return -1;
                    } else if (h5 > h6) {
                        return 1;
                    }
                }

            }
        }

        // contentId
        ContentID m7 = getContentId();
        ContentID m8 = o.getContentId();

        if (m7 != m8) {
            if (m7 == null) {
                return -1;
            } else if (m8 == null) {
                return 1;
            } else {
                // ContentID's own comparison is used only if its runtime type is Comparable;
                // otherwise its hash codes decide, as for the lists.
                if (m7 instanceof Comparable) {
                    c = ((Comparable) m7).compareTo(m8);
                    if (c != 0) {
                        return c;
                    }
                } else if (!m7.equals(m8)) {
                    int h7 = m7.hashCode();
                    int h8 = m8.hashCode();

                    if (h7 < h8) {
                        return -1;
                    } else if (h7 > h8) {
                        return 1;
                    }
                }

            }
        }

        // streamStartTime
        if (getStreamStartTime() < o.getStreamStartTime()) {
            return -1;
        } else if (getStreamStartTime() > o.getStreamStartTime()) {
            return 1;
        }

        // urlList
        List<String> m9 = getUrlList();
        List<String> m10 = o.getUrlList();

        if (m9 != m10) {
            if (m9 == null) {
                return -1;
            } else if (m10 == null) {
                return 1;
            } else {
                if (m9 instanceof Comparable) {
                    c = ((Comparable) m9).compareTo(m10);
                    if (c != 0) {
                        return c;
                    }
                } else if (!m9.equals(m10)) {
                    int h9 = m9.hashCode();
                    int h10 = m10.hashCode();

                    if (h9 < h10) {
                        return -1;
                    } else if (h9 > h10) {
                        return 1;
                    }
                }

            }
        }

        // Every field tied, including lists that differ but share a hash code.
        return 0;
    }

    /**
     * Matches only ContentResponse instances (subclasses included) and compares all seven fields
     * null-safely; the long fields are boxed and compared with Long.equals.
     */
    public boolean equals(Object o) {
        if (!(o instanceof ContentResponse)) {
            return false;
        } else {
            final ContentResponse other = (ContentResponse) o;

            return (internalEqualityCheck(getSubStatusCodes(), other.getSubStatusCodes())
                    && internalEqualityCheck(getStatusMessage(), other.getStatusMessage())
                    && internalEqualityCheck(getExpiration(), other.getExpiration())
                    && internalEqualityCheck(getStatusCode(), other.getStatusCode())
                    && internalEqualityCheck(getContentId(), other.getContentId())
                    && internalEqualityCheck(getStreamStartTime(), other.getStreamStartTime())
                    && internalEqualityCheck(getUrlList(), other.getUrlList()));
        }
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

    public long getStreamStartTime() {
        return this.streamStartTime;
    }

    public List<String> getSubStatusCodes() {
        return this.subStatusCodes;
    }

    public List<String> getUrlList() {
        return this.urlList;
    }

    /**
     * Combines the class-name hash with each field in the same order as equals; a null field
     * contributes 0 under Arrays.hashCode.
     */
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, getSubStatusCodes(), getStatusMessage(), getExpiration(),
                getStatusCode(), getContentId(), getStreamStartTime(), getUrlList());
    }

    public void setContentId(ContentID contentId) {
        this.contentId = contentId;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setStreamStartTime(long streamStartTime) {
        this.streamStartTime = streamStartTime;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show up in this
     * object's equals, hashCode and compareTo.
     */
    public void setSubStatusCodes(List<String> subStatusCodes) {
        this.subStatusCodes = subStatusCodes;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }
}
