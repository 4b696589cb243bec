/*
 * Holds the three optional parts of a subscription-preparation response: payment info, MFA
 * prerequisite info and geocheck info. Instances are filled through the setters, for example by
 * PrepareSubscriptionResponseDeserializer. equals and hashCode both cover all three fields and
 * accept nulls, so two instances that are equal also hash alike. compareTo orders by payment info,
 * then MFA prerequisite info, then geocheck info. For each field it uses the field's own ordering
 * when the value is Comparable, and otherwise falls back on hash codes.
 */
package com.amazon.music.subscription;

import com.amazon.stratus.PaymentInfo;

import java.util.Arrays;

public class PrepareSubscriptionResponse implements Comparable<PrepareSubscriptionResponse>
{

    /**
     * Cached constant for computing string hash codes.
     */
    private final static int classNameHashCode = internalHashCodeCompute("com.amazon.music.subscription.PrepareSubscriptionResponse");
    private GeocheckInfo geocheckInfo;
    private MFAPrerequisiteInfo mfaPrerequisiteInfo;
    private PaymentInfo paymentInfo;


    /**
     * Null-safe equality: true when both references are the same, including both null; otherwise
     * it defers to lhs.equals, which is never called on a null lhs.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * The varargs become an array, and Arrays.hashCode folds the elements with multiplier 31,
     * counting a null element as 0.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * A null argument yields -1. Otherwise the first field that differs decides, in the order
     * payment info, MFA prerequisite info, geocheck info. Within each field, a null value sorts
     * before a non-null one.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated PrepareSubscriptionResponse rhs) {
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        PaymentInfo lhsPaymentInfo = this.getPaymentInfo();
        PaymentInfo rhsPaymentInfo = rhs.getPaymentInfo();
        // Reference inequality skips the field when both sides are the same object or both are
        // null.
        if (lhsPaymentInfo != rhsPaymentInfo) {
            if (lhsPaymentInfo == null) {
                return -1;
            }
            if (rhsPaymentInfo == null) {
                return +1;
            }
            // Comparable values use their own compareTo. Non-comparable, unequal values are
            // ordered by hash code, so two unequal values with the same hash count as tied and the
            // next field decides.
            if (lhsPaymentInfo instanceof Comparable) {
                Comparable comparableLhs = (Comparable) lhsPaymentInfo;
                int result = comparableLhs.compareTo(rhsPaymentInfo);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsPaymentInfo.equals(rhsPaymentInfo)) {
                int lhsHashCode = lhsPaymentInfo.hashCode();
                int rhsHashCode = rhsPaymentInfo.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return +1;
                }
            }
        }
        // Second tiebreaker, reached only when the payment info compared as tied.
        MFAPrerequisiteInfo lhsMfaPrerequisiteInfo = this.getMfaPrerequisiteInfo();
        MFAPrerequisiteInfo rhsMfaPrerequisiteInfo = rhs.getMfaPrerequisiteInfo();
        if (lhsMfaPrerequisiteInfo != rhsMfaPrerequisiteInfo) {
            if (lhsMfaPrerequisiteInfo == null) {
                return -1;
            }
            if (rhsMfaPrerequisiteInfo == null) {
                return +1;
            }
            if (lhsMfaPrerequisiteInfo instanceof Comparable) {
                Comparable comparableLhs = (Comparable) lhsMfaPrerequisiteInfo;
                int result = comparableLhs.compareTo(rhsMfaPrerequisiteInfo);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsMfaPrerequisiteInfo.equals(rhsMfaPrerequisiteInfo)) {
                int lhsHashCode = lhsMfaPrerequisiteInfo.hashCode();
                int rhsHashCode = rhsMfaPrerequisiteInfo.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return +1;
                }
            }
        }
        // Last tiebreaker, reached only when both earlier fields tied.
        GeocheckInfo lhsGeocheckInfo = this.getGeocheckInfo();
        GeocheckInfo rhsGeocheckInfo = rhs.getGeocheckInfo();
        if (lhsGeocheckInfo != rhsGeocheckInfo) {
            if (lhsGeocheckInfo == null) {
                return -1;
            }
            if (rhsGeocheckInfo == null) {
                return +1;
            }
            if (lhsGeocheckInfo instanceof Comparable) {
                Comparable comparableLhs = (Comparable) lhsGeocheckInfo;
                int result = comparableLhs.compareTo(rhsGeocheckInfo);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsGeocheckInfo.equals(rhsGeocheckInfo)) {
                int lhsHashCode = lhsGeocheckInfo.hashCode();
                int rhsHashCode = rhsGeocheckInfo.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return +1;
                }
            }
        }
        // All three fields tied, or were absent on both sides.
        return 0;
    }

    /**
     * Uses instanceof, so a null argument gives false. All three fields must match under the
     * null-safe check.
     */
    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof PrepareSubscriptionResponse)) {
            return false;
        }
        PrepareSubscriptionResponse otherPrepareSubscriptionResponse = ((PrepareSubscriptionResponse) rhs);
        return ((internalEqualityCheck(this.getPaymentInfo(), otherPrepareSubscriptionResponse.getPaymentInfo())&&internalEqualityCheck(this.getMfaPrerequisiteInfo(), otherPrepareSubscriptionResponse.getMfaPrerequisiteInfo()))&&internalEqualityCheck(this.getGeocheckInfo(), otherPrepareSubscriptionResponse.getGeocheckInfo()));
    }

    public GeocheckInfo getGeocheckInfo() {
        return this.geocheckInfo;
    }

    public MFAPrerequisiteInfo getMfaPrerequisiteInfo() {
        return this.mfaPrerequisiteInfo;
    }

    public PaymentInfo getPaymentInfo() {
        return this.paymentInfo;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, together with the class constant.
        return internalHashCodeCompute(classNameHashCode, this.getPaymentInfo(), this.getMfaPrerequisiteInfo(), this.getGeocheckInfo());
    }

    public void setGeocheckInfo(GeocheckInfo geocheckInfo) {
        this.geocheckInfo = geocheckInfo;
    }

    public void setMfaPrerequisiteInfo(MFAPrerequisiteInfo mfaPrerequisiteInfo) {
        this.mfaPrerequisiteInfo = mfaPrerequisiteInfo;
    }

    public void setPaymentInfo(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

}
