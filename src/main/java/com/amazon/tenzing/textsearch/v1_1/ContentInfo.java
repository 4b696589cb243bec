/*
 * A deprecated value object grouping four optional content fields: three strings and a
 * string-to-string map. equals, hashCode and compareTo all cover the same four fields, so
 * instances that are equal also hash alike. compareTo checks the fields in a fixed order:
 * rsasQueryId, contentInfoInstId, contentSrc, then rsasWeblabs. It returns at the first field that
 * differs, so earlier fields dominate the ordering. Setters store references directly, so later
 * changes made through the caller's map show up in this object's equality and hash.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;
import java.util.Map;

@Deprecated
public class ContentInfo implements Comparable<ContentInfo>
 {
    /**
     * A constant derived from the class name, folded into hashCode so the result is not just a
     * hash of the four fields.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.ContentInfo");

    private java.lang.String contentInfoInstId;

    private java.lang.String contentSrc;

    private java.lang.String rsasQueryId;

    /**
     * A null map and an empty map are distinct: equals treats them as unequal, and compareTo
     * orders the null one first.
     */
    private java.util.Map<java.lang.String, java.lang.String> rsasWeblabs;

    private static boolean internalEqualityCheck (Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute (Object... objects) {
        return Arrays.hashCode(objects);
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    @Override
    public int compareTo (@Deprecated final ContentInfo rhs) {
        // A null argument sorts after this object.
        if (rhs == null) {
            return -1;
        }

        if (rhs == this) {
            return 0;
        }

        int answer;

        String lhsRsasQueryId = this.getRsasQueryId();
        String rhsRsasQueryId = rhs.getRsasQueryId();
        // Each field block follows the same pattern. Identical references or two nulls fall
        // through to the next field, a null sorts before a non-null, and otherwise the two values
        // are compared.
        if (lhsRsasQueryId != rhsRsasQueryId) {
            if (lhsRsasQueryId == null) {
                return -1;
            }

            if (rhsRsasQueryId == null) {
                return 1;
            }

            // Strings are Comparable, so the string fields order lexicographically. For example,
            // "abc" against "abd" returns a negative number and stops the comparison here.
            if (lhsRsasQueryId instanceof Comparable) {
                answer = ((Comparable)lhsRsasQueryId).compareTo(rhsRsasQueryId);
                if (answer != 0) {
                    return answer;
                }
            }
            else if (!lhsRsasQueryId.equals(rhsRsasQueryId)) {
                int lhsHash = lhsRsasQueryId.hashCode();
                int rhsHash = rhsRsasQueryId.hashCode();

                if (lhsHash < rhsHash) {
                    return -1;
                }

                if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }

        // Reached only when the rsasQueryId values are equal or both null.
        String lhsContentInfoInstId = this.getContentInfoInstId();
        String rhsContentInfoInstId = rhs.getContentInfoInstId();
        if (lhsContentInfoInstId != rhsContentInfoInstId) {
            if (lhsContentInfoInstId == null) {
                return -1;
            }

            if (rhsContentInfoInstId == null) {
                return 1;
            }

            if (lhsContentInfoInstId instanceof Comparable) {
                answer = ((Comparable)lhsContentInfoInstId).compareTo(rhsContentInfoInstId);
                if (answer != 0) {
                    return answer;
                }
            }
            else if (!lhsContentInfoInstId.equals(rhsContentInfoInstId)) {
                int lhsHash = lhsContentInfoInstId.hashCode();
                int rhsHash = rhsContentInfoInstId.hashCode();

                if (lhsHash < rhsHash) {
                    return -1;
                }

                if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }

        String lhsContentSrc = this.getContentSrc();
        String rhsContentSrc = rhs.getContentSrc();
        if (lhsContentSrc != rhsContentSrc) {
            if (lhsContentSrc == null) {
                return -1;
            }

            if (rhsContentSrc == null) {
                return 1;
            }

            if (lhsContentSrc instanceof Comparable) {
                answer = ((Comparable)lhsContentSrc).compareTo(rhsContentSrc);
                if (answer != 0) {
                    return answer;
                }
            }
            else if (!lhsContentSrc.equals(rhsContentSrc)) {
                int lhsHash = lhsContentSrc.hashCode();
                int rhsHash = rhsContentSrc.hashCode();

                if (lhsHash < rhsHash) {
                    return -1;
                }

                if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }

        // The last tie-breaker, reached only when all three string fields match.
        Map<String, String> lhsRsasWeblabs = this.getRsasWeblabs();
        Map<String, String> rhsRsasWeblabs = rhs.getRsasWeblabs();
        if (lhsRsasWeblabs != rhsRsasWeblabs) {
            if (lhsRsasWeblabs == null) {
                return -1;
            }

            if (rhsRsasWeblabs == null) {
                return 1;
            }

            // Map implementations are usually not Comparable, so unequal maps are normally ordered
            // by hashCode. A map hashing to 10 sorts before one hashing to 20.
            if (lhsRsasWeblabs instanceof Comparable) {
                answer = ((Comparable)lhsRsasWeblabs).compareTo(rhsRsasWeblabs);
                if (answer != 0) {
                    return answer;
                }
            }
            else if (!lhsRsasWeblabs.equals(rhsRsasWeblabs)) {
                int lhsHash = lhsRsasWeblabs.hashCode();
                int rhsHash = rhsRsasWeblabs.hashCode();

                if (lhsHash < rhsHash) {
                    return -1;
                }

                if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }

        return 0;
    }

    @Override
    public boolean equals (Object rhs) {
        if (!(rhs instanceof ContentInfo)) {
            return false;
        }

        ContentInfo other = (ContentInfo)rhs;
        // The && chain stops at the first unequal field and checks fields in the same order
        // compareTo uses.
        boolean answer =
            internalEqualityCheck(this.getRsasQueryId(), other.getRsasQueryId()) &&
            internalEqualityCheck(this.getContentInfoInstId(), other.getContentInfoInstId()) &&
            internalEqualityCheck(this.getContentSrc(), other.getContentSrc()) &&
            internalEqualityCheck(this.getRsasWeblabs(), other.getRsasWeblabs());

        return answer;
    }

    public java.lang.String getContentInfoInstId () {
        return this.contentInfoInstId;
    }

    public java.lang.String getContentSrc () {
        return this.contentSrc;
    }

    @Deprecated
    public java.lang.String getRsasQueryId () {
        return this.rsasQueryId;
    }

    @Deprecated
    public java.util.Map<java.lang.String, java.lang.String> getRsasWeblabs () {
        return this.rsasWeblabs;
    }

    @Override
    public int hashCode () {
        // Arrays.hashCode folds the values from left to right, with int overflow wrapping. With
        // every field null the result is 31^4 * (31 + classNameHashCode), because each null counts
        // as 0.
        return
            internalHashCodeCompute(
                classNameHashCode, this.getRsasQueryId(),
                this.getContentInfoInstId(), this.getContentSrc(),
                this.getRsasWeblabs());

    }

    public void setContentInfoInstId (java.lang.String contentInfoInstId) {
        this.contentInfoInstId = contentInfoInstId;
    }

    public void setContentSrc (java.lang.String contentSrc) {
        this.contentSrc = contentSrc;
    }

    @Deprecated
    public void setRsasQueryId (java.lang.String rsasQueryId) {
        this.rsasQueryId = rsasQueryId;
    }

    @Deprecated
    public void setRsasWeblabs (java.util.Map<java.lang.String, java.lang.String> rsasWeblabs) {
        this.rsasWeblabs = rsasWeblabs;
    }
}
