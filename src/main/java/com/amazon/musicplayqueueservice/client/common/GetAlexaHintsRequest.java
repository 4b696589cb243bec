/*
 * Request value type that adds a language and a hint type to the state it inherits from
 * AbstractClientRequest. equals, hashCode and compareTo each handle these two strings first and
 * then defer to the parent for the inherited state. GetAlexaHintsRequestSerializer reads both
 * values through the getters when it writes JSON.
 */
package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;

public class GetAlexaHintsRequest extends AbstractClientRequest {
    /**
     * Constant mixed into hashCode next to the parent hash, so the class identity feeds into every
     * instance hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.GetAlexaHintsRequest");

    private static boolean internalEqualityCheck(
            java.lang.Object lhs,
            java.lang.Object rhs) {

        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(
            java.lang.Object... objArr) {

        return Arrays.hashCode(objArr);
    }

    /**
     * Orders a null argument last, then ranks any other AbstractClientRequest subtype before this
     * one, then compares language, then hintType, and finally calls the parent's compareTo.
     */
    @java.lang.Override
    @java.lang.Deprecated
    public int compareTo(@java.lang.Deprecated final AbstractClientRequest o) {
        /*
        Fast paths
         */
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }

        /*
        Sort by subtype
         */
        if (!(o instanceof GetAlexaHintsRequest)) {
            // This instance ranks after any request of a different subtype, whatever the field
            // values.
            return 1;
        }
        final GetAlexaHintsRequest casted = (GetAlexaHintsRequest) o;

        /*
        language -> String
         */
        {
            final String lhsLanguage = this.getLanguage();
            final String rhsLanguage = casted.getLanguage();

            // The same reference, which also covers both being null, moves on to the next field;
            // otherwise a null side sorts first.
            if (lhsLanguage != rhsLanguage) {
                if (lhsLanguage == null) {
                    return -1;
                } else if (rhsLanguage == null) {
                    return 1;
                } else if (lhsLanguage instanceof Comparable) {
                    // Strings compare lexicographically: language "de" against "en" returns a
                    // negative value and stops here, while equal strings fall through to hintType.
                    final int objCmp = ((Comparable<String>) lhsLanguage).compareTo(
                            rhsLanguage);
                    if (objCmp != 0) {
                        return objCmp;
                    }
                } else if (!lhsLanguage.equals(rhsLanguage)) {
                    int objCmp = lhsLanguage.hashCode();
                    final int rhsCode = rhsLanguage.hashCode();

                    if (objCmp < rhsCode) {
                        return -1;
                    } else if (objCmp > rhsCode) {
                        return 1;
                    }
                }
            }
        }

        /*
        hintType -> String
         */
        {
            final String lhsHintType = this.getHintType();
            final String rhsHintType = casted.getHintType();

            if (lhsHintType != rhsHintType) {
                if (lhsHintType == null) {
                    return -1;
                } else if (rhsHintType == null) {
                    return 1;
                } else if (lhsHintType instanceof Comparable) {
                    // Same null handling and lexicographic order as language, reached only when
                    // the languages are equal.
                    final int objCmp = ((Comparable<String>) lhsHintType).compareTo(
                            rhsHintType);
                    if (objCmp != 0) {
                        return objCmp;
                    }
                } else if (!lhsHintType.equals(rhsHintType)) {
                    int objCmp = lhsHintType.hashCode();
                    final int rhsCode = rhsHintType.hashCode();

                    if (objCmp < rhsCode) {
                        return -1;
                    } else if (objCmp > rhsCode) {
                        return 1;
                    }
                }
            }
        }

        // Both strings tie, so the inherited state decides the order.
        return super.compareTo(o);
    }

    @java.lang.Override
    public boolean equals(final java.lang.Object obj) {
        if (!(obj instanceof GetAlexaHintsRequest)) {
            return false;
        }
        final GetAlexaHintsRequest other = (GetAlexaHintsRequest) obj;

        // The parent check and both strings must all match; internalEqualityCheck counts two nulls
        // as equal.
        return true
                && super.equals(obj)
                && internalEqualityCheck(this.getLanguage(), other.getLanguage())
                && internalEqualityCheck(this.getHintType(), other.getHintType());
    }

    public String getHintType() {
        return this.hintType;
    }

    public String getLanguage() {
        return this.language;
    }

    @java.lang.Override
    public int hashCode() {
        // Arrays.hashCode treats a null element as 0, so a request with no language or hint type
        // still hashes.
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                this.getLanguage(),
                this.getHintType());
    }

    /**
     * Written as the "language" JSON field by GetAlexaHintsRequestSerializer.
     */
    private String language;

    private String hintType;
}
