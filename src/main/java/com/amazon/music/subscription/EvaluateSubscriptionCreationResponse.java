/*
 * Holds the two string results of a subscription-creation evaluation, orderInitToken and
 * purchaseHandleId, as a mutable bean with value-based equals and hashCode and a deprecated
 * compareTo. All three visit the fields in the same order, token first and then handle id, so
 * ordering is lexicographic by token with the handle id as tie-breaker. hashCode is seeded with a
 * precomputed hash of the class name. EvaluateSubscriptionCreationResponseDeserializer builds
 * instances through the no-argument constructor and the setters.
 */
package com.amazon.music.subscription;

import java.util.Arrays;

public class EvaluateSubscriptionCreationResponse implements Comparable<EvaluateSubscriptionCreationResponse> {

    /** internal precalculated hash of the class name */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.subscription.EvaluateSubscriptionCreationResponse");

    /**
     * Internal equality check used in polymorphic scenarios, accounting for possible {@code null} case.  (For internal use.)
     */
    private static boolean internalEqualityCheck(Object v1, Object v2) {
        // The same reference, including two nulls, counts as equal. A null first value against a
        // non-null second is unequal. Otherwise v1.equals decides.
        boolean result;
        if (v1 == v2) {
            result = true;
        } else {
            result = (v1 == null ? false : v1.equals(v2));
        }
        return result;
    }

    /**
     * Internal helper for generic hashcode computation.  (For internal use.)
     */
    private static int internalHashCodeCompute(Object ... values) {
        // Arrays.hashCode starts at 1 and folds each element as 31*h plus its hash, using 0 for
        // null, so null fields are allowed; for example, a single "a" gives 31 + 97 = 128.
        return Arrays.hashCode(values);
    }


    private String orderInitToken;

    private String purchaseHandleId;

    public EvaluateSubscriptionCreationResponse() { }

    @Override
    @Deprecated
    public int compareTo(@Deprecated EvaluateSubscriptionCreationResponse obj) {
        int result;
        if (obj == null) {
            result = -1;
        } else if (obj == this) {
            result = 0;
        } else {
            int localComparison;
            Comparable<Object> c1;
            Comparable<Object> c2;

            Object v1;
            Object v2;

            v1 = getOrderInitToken();
            v2 = obj.getOrderInitToken();
            // This is a reference check, so two nulls or the same String instance skip straight to
            // the next field.
            if (v1 != v2) {
                if (v1 == null) {
                    result = -1;
                    return result;
                }
                if (v2 == null) {
                    result = 1;
                    return result;
                }
                // String is Comparable, so this branch decides both fields; tokens "a" and "b"
                // give a negative result and purchaseHandleId is never examined.
                if (v1 instanceof Comparable) {
                    c1 = (Comparable<Object>) v1;
                    c2 = (Comparable<Object>) v2;
                    localComparison = c1.compareTo(c2);
                    if (localComparison != 0) {
                        return localComparison;
                    }
                } else {
                    if (v1.equals(v2)) {
                        // Assume 'equals' semantics are meaningful.
                    } else {
                        long h1 = v1.hashCode();
                        long h2 = v2.hashCode();
                        if (h1 < h2) {
                            result = -1;
                            return result;
                        } else if (h1 > h2) {
                            result = 1;
                            return result;
                        }
                    }
                }
            }

            // Reached only when the tokens tie, so the handle id acts as a secondary key.
            v1 = getPurchaseHandleId();
            v2 = obj.getPurchaseHandleId();
            if (v1 != v2) {
                if (v1 == null) {
                    result = -1;
                    return result;
                }
                if (v2 == null) {
                    result = 1;
                    return result;
                }
                if (v1 instanceof Comparable) {
                    c1 = (Comparable<Object>) v1;
                    c2 = (Comparable<Object>) v2;
                    localComparison = c1.compareTo(c2);
                    if (localComparison != 0) {
                        return localComparison;
                    }
                } else {
                    if (v1.equals(v2)) {
                        // Assume 'equals' semantics are meaningful.
                    } else {
                        long h1 = v1.hashCode();
                        long h2 = v2.hashCode();
                        if (h1 < h2) {
                            result = -1;
                            return result;
                        } else if (h1 > h2) {
                            result = 1;
                            return result;
                        }
                    }
                }
            }

            // Both fields tied. For String fields compareTo returns 0 exactly when equals is true,
            // so this agrees with equals.
            result = 0;
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        // instanceof is false for null, so equals(null) returns false; an instance of a subclass
        // with matching fields still counts as equal.
        if (obj instanceof EvaluateSubscriptionCreationResponse == false) {
            result = false;
        } else {
            EvaluateSubscriptionCreationResponse other = (EvaluateSubscriptionCreationResponse) obj;
            // The leading true only starts the chain; && stops at the first field that differs.
            result = true
              && internalEqualityCheck(this.getOrderInitToken(), other.getOrderInitToken())
              && internalEqualityCheck(this.getPurchaseHandleId(), other.getPurchaseHandleId());
        }
        return result;
    }

    public String getOrderInitToken() {
        return this.orderInitToken;
    }

    public String getPurchaseHandleId() {
        return this.purchaseHandleId;
    }

    @Override
    public int hashCode() {
        // With both fields null the result is 961 * (31 + classNameHashCode), which wraps on int
        // overflow: 1 becomes 31 + seed, and each null field multiplies by 31.
        int result = classNameHashCode;
        result = internalHashCodeCompute(result, getOrderInitToken(), getPurchaseHandleId());
        return result;
    }

    /**
     * No validation is done, and null is accepted; equals, hashCode and compareTo all handle null
     * fields.
     */
    public void setOrderInitToken(String orderInitToken) {
        this.orderInitToken = orderInitToken;
    }
    public void setPurchaseHandleId(String purchaseHandleId) {
        this.purchaseHandleId = purchaseHandleId;
    }
}
