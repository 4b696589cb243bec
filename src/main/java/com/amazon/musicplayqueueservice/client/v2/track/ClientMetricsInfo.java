/*
 * Holds one content block reference string as a mutable bean, with equals, hashCode and compareTo
 * all built on that single field.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import java.util.Arrays;

/**
  * Holds client metrics information.
  */
@SuppressWarnings("all")
public class ClientMetricsInfo implements Comparable<ClientMetricsInfo> {
    private String contentBlockRef;

    /**
     * Hash of the class name, computed once and mixed into hashCode so another class holding the
     * same string tends to hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.track.ClientMetricsInfo");

    /**
     * Orders by contentBlockRef using String ordering, so "a1" sorts before "b2". A null argument
     * returns -1, a null field sorts before a non-null one, and two nulls or equal strings give 0.
     * The hash-code fallback below never runs here, because a non-null String is always
     * Comparable.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated ClientMetricsInfo obj) {
        if (obj == null) {
            return -1;
        }

        if (obj == this) {
            return 0;
        }

        int cmp = 0;
        Object lhsValue;
        Object rhsValue;

        lhsValue = getContentBlockRef();
        rhsValue = obj.getContentBlockRef();

        if (lhsValue != rhsValue) {
            if (lhsValue == null) {
                return -1;
            } else if (rhsValue == null) {
                return 1;
            }
            if (lhsValue instanceof Comparable) {
                cmp = ((Comparable)lhsValue).compareTo(rhsValue);
                if (cmp != 0) {
                    return cmp;
                }
            } else if (!lhsValue.equals(rhsValue)) {
                int lhsRawHashCode = lhsValue.hashCode();
                int rhsRawHashCode = rhsValue.hashCode();
                if (lhsRawHashCode < rhsRawHashCode) {
                    return -1;
                } else  if (lhsRawHashCode > rhsRawHashCode) {
                    return 1;
                }
            }
        }


        return cmp;
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ClientMetricsInfo)) {
            return false;
        }

        ClientMetricsInfo o = (ClientMetricsInfo)obj;

        return
            internalEqualityCheck(getContentBlockRef(), o.getContentBlockRef());

    }

    public String getContentBlockRef() {
        return contentBlockRef;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the class-name hash and the field, with a null field counting as 0;
        // it matches equals, which also tests only that field.
        return internalHashCodeCompute(
            classNameHashCode,
            getContentBlockRef());
    }

    public void setContentBlockRef(String contentBlockRef) {
        this.contentBlockRef = contentBlockRef;
    }
}
