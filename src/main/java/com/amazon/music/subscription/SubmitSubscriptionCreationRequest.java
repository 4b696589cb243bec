/*
 * Holds the four fields of a subscription-creation request on top of the inherited base request
 * fields, and defines equality, hashing and ordering over them. equals, hashCode and compareTo
 * each read the fields through the getters and also defer to the superclass, so two requests match
 * only when both the inherited state and all four fields agree. The two private static helpers
 * supply null-tolerant equality and an Arrays.hashCode based combination. The setters are plain
 * assignments with no validation, so any field may be null, and all three methods handle null
 * explicitly.
 */
package com.amazon.music.subscription;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;
import com.amazon.stratus.PaymentInfo;

import java.util.Arrays;

public class SubmitSubscriptionCreationRequest extends CirrusBaseRequestV2 {
    /**
     * Computed once at class load as Arrays.hashCode of a one-element array, which is 31 plus the
     * hash of the fully qualified class name, and mixed into hashCode alongside the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.subscription.SubmitSubscriptionCreationRequest");
    private String empBillingDetails;
    private String musicTerritory;
    private String orderInitToken;
    /**
     * Strings are ordered lexicographically in compareTo, while paymentInfo is ordered through
     * Comparable only if the PaymentInfo instance implements it, and otherwise by equals and hash
     * code.
     */
    private PaymentInfo paymentInfo;

    /**
     * Checks the equality of two objects, taking into account that either one or both of them may be null.
     *
     * @param obj1 - The first object to be checked.
     * @param obj2 - The second object to be checked.
     * @return Whether the provided objects are equal to each other or not.
     */
    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        boolean result = false;
        if (obj1 == obj2) {
            // Either they are the same object, or they are both null.
            result = true;
        } else if (obj1 != null) {
            // If obj1 is non-null, then we can safely check for equality with obj2.
            // Otherwise, we could get a NullPointerException by trying to call obj1.equals(obj2)
            // if obj1 == null and obj2 != null.
            result = obj1.equals(obj2);
        }

        return result;
    }

    /**
     * This method computes the combined hash codes of the input objects.
     *
     * @param objs - One or more objects for which individual hash codes will be computed
     *               and then combined together.
     * @return The combined hash code for all the input objects.
     */
    private static int internalHashCodeCompute(Object... objs) {
        // Arrays.hashCode starts at 1 and, for each element, multiplies by 31 and adds the
        // element's hash, with null adding 0; so argument order matters, and n null arguments hash
        // to 31^n.
        return Arrays.hashCode(objs);
    }

    /**
     * Orders by musicTerritory, then orderInitToken, then empBillingDetails, then paymentInfo, and
     * only when all four tie does it fall through to the superclass comparison. A null argument
     * gives -1, and a base request of another type gives 1.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated CirrusBaseRequestV2 obj) {
        int delta = 0;
        if (obj == null) {
            delta = -1;
        } else if (obj == this) {
            delta = 0;
        } else if (!(obj instanceof SubmitSubscriptionCreationRequest)) {
            delta = 1;
        } else {
            SubmitSubscriptionCreationRequest other = (SubmitSubscriptionCreationRequest) obj;
            // Each do-while(false) block compares one field and uses break to leave early, and a
            // nonzero delta after the block ends the method. A null field sorts first, so mine
            // null against yours non-null gives -1. Two non-null Strings return the raw
            // String.compareTo value, not a clamped one; for example, territory "DE" against "US"
            // yields 'D' - 'U' = -17.
            do {
                String mine = this.getMusicTerritory();
                String yours = other.getMusicTerritory();
                // Reference equality covers both-null and the same instance, leaving delta at 0 so
                // the next field is compared.
                if (mine == yours) {
                    break;
                }
                if (mine == null) {
                    delta = -1;
                    break;
                } else if (yours == null) {
                    delta = 1;
                    break;
                }
                if (mine instanceof Comparable) {
                    Comparable<String> mineSortable = (Comparable<String>)mine;
                    delta = mineSortable.compareTo(yours);
                    if (delta != 0) {
                        break;
                    }
                } else if (!mine.equals(yours)) {
                    int mineHash = mine.hashCode();
                    int yourHash = yours.hashCode();
                    if (mineHash < yourHash) {
                        delta = -1;
                        break;
                    } else if (mineHash > yourHash) {
                        delta = 1;
                        break;
                    }
                }
            } while (false);
            if (delta != 0) {
                return delta;
            }
            do {
                String mine = this.getOrderInitToken();
                String yours = other.getOrderInitToken();
                if (mine == yours) {
                    break;
                }
                if (mine == null) {
                    delta = -1;
                    break;
                } else if (yours == null) {
                    delta = 1;
                    break;
                }
                if (mine instanceof Comparable) {
                    Comparable<String> mineSortable = (Comparable<String>)mine;
                    delta = mineSortable.compareTo(yours);
                    if (delta != 0) {
                        break;
                    }
                } else if (!mine.equals(yours)) {
                    int mineHash = mine.hashCode();
                    int yourHash = yours.hashCode();
                    if (mineHash < yourHash) {
                        delta = -1;
                        break;
                    } else if (mineHash > yourHash) {
                        delta = 1;
                        break;
                    }
                }
            } while (false);
            if (delta != 0) {
                return delta;
            }
            do {
                String mine = this.getEmpBillingDetails();
                String yours = other.getEmpBillingDetails();
                if (mine == yours) {
                    break;
                }
                if (mine == null) {
                    delta = -1;
                    break;
                } else if (yours == null) {
                    delta = 1;
                    break;
                }
                if (mine instanceof Comparable) {
                    Comparable<String> mineSortable = (Comparable<String>)mine;
                    delta = mineSortable.compareTo(yours);
                    if (delta != 0) {
                        break;
                    }
                } else if (!mine.equals(yours)) {
                    int mineHash = mine.hashCode();
                    int yourHash = yours.hashCode();
                    if (mineHash < yourHash) {
                        delta = -1;
                        break;
                    } else if (mineHash > yourHash) {
                        delta = 1;
                        break;
                    }
                }
            } while (false);
            if (delta != 0) {
                return delta;
            }
            do {
                PaymentInfo mine = this.getPaymentInfo();
                PaymentInfo yours = other.getPaymentInfo();
                if (mine == yours) {
                    break;
                }
                if (mine == null) {
                    delta = -1;
                    break;
                } else if (yours == null) {
                    delta = 1;
                    break;
                }
                // When PaymentInfo is not Comparable, unequal values are ordered by hash code; if
                // their hashes collide, delta stays 0 and comparison moves on to the superclass.
                if (mine instanceof Comparable) {
                    Comparable<PaymentInfo> mineSortable = (Comparable<PaymentInfo>)mine;
                    delta = mineSortable.compareTo(yours);
                    if (delta != 0) {
                        break;
                    }
                } else if (!mine.equals(yours)) {
                    int mineHash = mine.hashCode();
                    int yourHash = yours.hashCode();
                    if (mineHash < yourHash) {
                        delta = -1;
                        break;
                    } else if (mineHash > yourHash) {
                        delta = 1;
                        break;
                    }
                }
            } while (false);
            if (delta != 0) {
                return delta;
            } else {
                // Reached only when all four fields tie, so the inherited fields act as the final
                // tie-breaker.
                delta = super.compareTo(obj);
            }
        }
        return delta;
    }

    /**
     * A null or other-typed argument fails the instanceof test and yields false. Otherwise
     * super.equals must hold first, and the && chain stops at the first differing field, checking
     * musicTerritory, orderInitToken, empBillingDetails and paymentInfo through the null-safe
     * helper, so two nulls count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if (obj instanceof SubmitSubscriptionCreationRequest) {
            SubmitSubscriptionCreationRequest other = ((SubmitSubscriptionCreationRequest) obj);
            equals = ((equals = super.equals(obj)) && internalEqualityCheck(this.getMusicTerritory(), other.getMusicTerritory())) && internalEqualityCheck(this.getOrderInitToken(), other.getOrderInitToken()) && internalEqualityCheck(this.getEmpBillingDetails(), other.getEmpBillingDetails()) && internalEqualityCheck(this.getPaymentInfo(), other.getPaymentInfo());
        }
        return equals;
    }

    public String getEmpBillingDetails() {
        return this.empBillingDetails;
    }

    public String getMusicTerritory() {
        return this.musicTerritory;
    }

    public String getOrderInitToken() {
        return this.orderInitToken;
    }

    public PaymentInfo getPaymentInfo() {
        return this.paymentInfo;
    }

    /**
     * Uses the same four fields that equals compares, plus the inherited hash and the class-name
     * hash, in a fixed order; reordering the arguments changes every hash value.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getMusicTerritory(), this.getOrderInitToken(), this.getEmpBillingDetails(), this.getPaymentInfo());
    }

    /**
     * Setters store the reference as given, including null, and check nothing.
     */
    public void setEmpBillingDetails(String empBillingDetails) {
        this.empBillingDetails = empBillingDetails;
    }

    public void setMusicTerritory(String musicTerritory) {
        this.musicTerritory = musicTerritory;
    }

    public void setOrderInitToken(String orderInitToken) {
        this.orderInitToken = orderInitToken;
    }

    public void setPaymentInfo(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }
}
