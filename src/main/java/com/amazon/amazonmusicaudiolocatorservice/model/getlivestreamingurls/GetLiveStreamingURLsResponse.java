/*
 * Holds the result of a live streaming URL lookup: a request id, a status message and code, a list
 * of ContentResponse entries and a list of sub-status codes. All of these are set through plain
 * setters. equals and hashCode cover the same five fields, using null-tolerant equality and
 * Arrays.hashCode, and hashCode is seeded with a constant derived from the class name. compareTo
 * orders responses field by field in that same order. The getters return the stored lists
 * themselves, so changing a list changes this object's hash while it sits in a hash-based
 * collection.
 */
package com.amazon.amazonmusicaudiolocatorservice.model.getlivestreamingurls;

import java.util.Arrays;
import java.util.List;

public class GetLiveStreamingURLsResponse implements Comparable<GetLiveStreamingURLsResponse> {
    
   
    private String requestId;
    private String statusMessage;
    private String statusCode;
    private java.util.List<ContentResponse> contentResponseList;
    private java.util.List<String> subStatusCodes;
    
    
    /**
     * Returns true when both arguments are the same reference or both are null; otherwise it
     * delegates to obj1.equals. A null obj1 with a non-null obj2 gives false.
     */
    private static boolean internalEqualityCheck( final Object obj1,  final Object obj2) {
        return (obj1 == obj2) || ((obj1 != null) && obj1.equals(obj2));
    }
    
    /**
     * Arrays.hashCode starts at 1 and, for each element, multiplies by 31 and adds that element's
     * hash. A null element adds 0, so the order of the arguments changes the result.
     */
    private static int internalHashCodeCompute(final Object...objs) {
        return Arrays.hashCode(objs);
    }   
    
    /**
     * Sorts a null other after this one by returning -1. Each of the five fields is then checked
     * in declaration order, and the first field that decides the result is returned. For example,
     * a requestId of "a" against "b" returns the negative result of String.compareTo; only when
     * the requestIds tie is statusMessage consulted.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final GetLiveStreamingURLsResponse other) {
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        } else {
            {
                final String field1 = this.getRequestId();
                final String otherField1 = other.getRequestId();
                // The reference check skips fields that are both null or the same instance. A null
                // on this side sorts first, and a null on the other side sorts last.
                if (field1 != otherField1) {
                    if (field1 == null) {
                        return -1;
                    } else if (otherField1 == null) {
                        return 1;
                    } else if (field1 instanceof Comparable) {
                        // Distinct but equal Strings return 0 here, so control falls through to
                        // the next field.
                        final int fieldCompare = ((Comparable) field1).compareTo(otherField1);
                        if (fieldCompare != 0) {
                            return fieldCompare;
                        }
                    } else if (!field1.equals(otherField1)) {
                        // This hash fallback only runs for a field value that is not Comparable
                        // and not equal to the other value.
                        final int hash1 = field1.hashCode();
                        final int otherHash1 = otherField1.hashCode();
                        if (hash1 < otherHash1) {
                            return -1;
                        } else if (hash1 > otherHash1) {
                            return 1;
                        }
                    }
                }
                final String field2 = this.getStatusMessage();
                final String otherField2 = other.getStatusMessage();
                if (field2 != otherField2) {
                    if (field2 == null) {
                        return -1;
                    } else if (otherField2 == null) {
                        return 1;
                    } else if (field2 instanceof Comparable) {
                        final int fieldCompare = ((Comparable) field2).compareTo(otherField2);
                        if (fieldCompare != 0) {
                            return fieldCompare;
                        }
                    } else if (!field2.equals(otherField2)) {
                        final int hash2 = field2.hashCode();
                        final int otherHash2 = otherField2.hashCode();
                        if (hash2 < otherHash2) {
                            return -1;
                        } else if (hash2 > otherHash2) {
                            return 1;
                        }
                    }
                }
                final String field3 = this.getStatusCode();
                final String otherField3 = other.getStatusCode();
                if (field3 != otherField3) {
                    if (field3 == null) {
                        return -1;
                    } else if (otherField3 == null) {
                        return 1;
                    } else if (field3 instanceof Comparable) {
                        final int fieldCompare = ((Comparable) field3).compareTo(otherField3);
                        if (fieldCompare != 0) {
                            return fieldCompare;
                        }
                    } else if (!field3.equals(otherField3)) {
                        final int hash3 = field3.hashCode();
                        final int otherHash3 = otherField3.hashCode();
                        if (hash3 < otherHash3) {
                            return -1;
                        } else if (hash3 > otherHash3) {
                            return 1;
                        }
                    }
                }
                // A list that does not implement Comparable goes to the hash branch. Two unequal
                // lists with the same hashCode count as tied on this field, and the comparison
                // moves on to the next one.
                final java.util.List<ContentResponse> field4 = this.getContentResponseList();
                final java.util.List<ContentResponse> otherField4 = other.getContentResponseList();
                if (field4 != otherField4) {
                    if (field4 == null) {
                        return -1;
                    } else if (otherField4 == null) {
                        return 1;
                    } else if (field4 instanceof Comparable) {
                        final int fieldCompare = ((Comparable) field4).compareTo(otherField4);
                        if (fieldCompare != 0) {
                            return fieldCompare;
                        }
                    } else if (!field4.equals(otherField4)) {
                        final int hash4 = field4.hashCode();
                        final int otherHash4 = otherField4.hashCode();
                        if (hash4 < otherHash4) {
                            return -1;
                        } else if (hash4 > otherHash4) {
                            return 1;
                        }
                    }
                }
                // These are the sub-status code lists, compared the same way as the content lists
                // above.
                final java.util.List<String> field5 = this.getSubStatusCodes();
                final java.util.List<String> otherField5 = other.getSubStatusCodes();
                if (field5 != otherField5) {
                    if (field5 == null) {
                        return -1;
                    } else if (otherField5 == null) {
                        return 1;
                    } else if (field5 instanceof Comparable) {
                        final int fieldCompare = ((Comparable) field5).compareTo(otherField5);
                        if (fieldCompare != 0) {
                            return fieldCompare;
                        }
                    } else if (!field5.equals(otherField5)) {
                        final int hash5 = field5.hashCode();
                        final int otherHash5 = otherField5.hashCode();
                        if (hash5 < otherHash5) {
                            return -1;
                        } else if (hash5 > otherHash5) {
                            return 1;
                        }
                    }
                }
                // Reached only when all five fields tie, by reference, by compareTo or by hash.
                return 0;
            }
        }
    }

      
    @Override
    public boolean equals(final Object other) {
        // instanceof is false for null, so equals(null) returns false. A subclass instance can
        // still compare equal.
        if (!(other instanceof GetLiveStreamingURLsResponse)) {
            return false;
        }
        
        final GetLiveStreamingURLsResponse otherObj = (GetLiveStreamingURLsResponse)other;
        // Lists compare through List.equals, which checks their elements in order. The trailing
        // true only ends the && chain.
        return 
            internalEqualityCheck(this.getRequestId(), otherObj.getRequestId()) &&
            internalEqualityCheck(this.getStatusMessage(), otherObj.getStatusMessage()) &&
            internalEqualityCheck(this.getStatusCode(), otherObj.getStatusCode()) &&
            internalEqualityCheck(this.getContentResponseList(), otherObj.getContentResponseList()) &&
            internalEqualityCheck(this.getSubStatusCodes(), otherObj.getSubStatusCodes()) &&
            true;
    }
    
    public java.util.List<ContentResponse> getContentResponseList() {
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
    
    public java.util.List<String> getSubStatusCodes() {
        return subStatusCodes;
    }
    
    /**
     * Computed once at class load as Arrays.hashCode of a one-element array, which gives 31 plus
     * the hash of the class-name string.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.amazonmusicaudiolocatorservice.model.getlivestreamingurls.GetLiveStreamingURLsResponse");

    
    @Override
    public int hashCode() {
        // The seed is the first of six elements. When all five fields are null, each adds 0, so
        // the result is (31 + seed) multiplied by 31 five times, wrapping on int overflow.
        return internalHashCodeCompute(
                classNameHashCode,
                this.getRequestId(), 
                this.getStatusMessage(), 
                this.getStatusCode(), 
                this.getContentResponseList(), 
                this.getSubStatusCodes());
    }
    
    /**
     * Each setter stores the reference it is given, with no copy, and null is allowed.
     */
    public void setContentResponseList(final java.util.List<ContentResponse> value) {
        this.contentResponseList = value;
    }
    
    public void setRequestId(final String value) {
        this.requestId = value;
    }
    
    public void setStatusCode(final String value) {
        this.statusCode = value;
    }
   
    public void setStatusMessage(final String value) {
        this.statusMessage = value;
    }
    
    public void setSubStatusCodes(final java.util.List<String> value) {
        this.subStatusCodes = value;
    }    
}
