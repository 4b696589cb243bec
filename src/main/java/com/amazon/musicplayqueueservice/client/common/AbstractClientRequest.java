/*
 * Carries three request attributes (parental-control settings, a voice-initiated flag and customer
 * information) and gives them value semantics. equals, hashCode and compareTo all read the fields
 * through the getters in the same order, so an overridden getter affects each of them
 * consistently. Setters change the object in place, so an instance used as a hash key or kept in a
 * sorted collection must not be changed while it is stored there.
 */
package com.amazon.musicplayqueueservice.client.common;

import com.amazon.musicplayqueueservice.model.CustomerInformation;

import java.util.Arrays;

public abstract class AbstractClientRequest implements Comparable<AbstractClientRequest> {
    /**
     * Equality that tolerates null: two nulls match, a null never matches a non-null, and
     * otherwise the left operand's equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode starts at 1 and folds in each element as 31*h plus that element's hash, with
     * null adding 0; for two members a and b the result is 31*(31 + hash(a)) + hash(b).
     */
    private static int internalHashCodeCompute(Object... members) {
        return Arrays.hashCode(members);
    }

    @Deprecated
    public int compareTo(@Deprecated AbstractClientRequest other) {
        // short circuit if same object
        if (other == null) {
            // A null argument sorts after every instance, because this non-null object reports
            // itself as smaller.
            return -1;
        }
        if (other == this) {
            return 0;
        }


        final com.amazon.musicplayqueueservice.client.common.AllowedParentalControls lhsAllowedParentalControls = this.getAllowedParentalControls();
        final com.amazon.musicplayqueueservice.client.common.AllowedParentalControls rhsAllowedParentalControls = other.getAllowedParentalControls();
        // The reference test lets two nulls, or one shared object, skip straight to the next
        // field; otherwise a null field sorts before a non-null one.
        if (lhsAllowedParentalControls != rhsAllowedParentalControls) {
            if (lhsAllowedParentalControls == null) {
                return -1;
            }

            if (rhsAllowedParentalControls == null) {
                return 1;
            }

            if (lhsAllowedParentalControls instanceof Comparable<?>) {
                @SuppressWarnings("unchecked") final Comparable<com.amazon.musicplayqueueservice.client.common.AllowedParentalControls> castedLhsAllowedParentalControls = (Comparable<com.amazon.musicplayqueueservice.client.common.AllowedParentalControls>) lhsAllowedParentalControls;
                final int allowedParentalControlsComparison = castedLhsAllowedParentalControls.compareTo(rhsAllowedParentalControls);
                if (allowedParentalControlsComparison != 0) {
                    return allowedParentalControlsComparison;
                }
            } else if (!lhsAllowedParentalControls.equals(rhsAllowedParentalControls)) {
                // Fallback compare any non-comparable using their hashcode
                final int lhsAllowedParentalControlsHashCode = lhsAllowedParentalControls.hashCode();
                final int rhsAllowedParentalControlsHashCode = rhsAllowedParentalControls.hashCode();
                if (lhsAllowedParentalControlsHashCode < rhsAllowedParentalControlsHashCode) {
                    return -1;
                }

                if (lhsAllowedParentalControlsHashCode > rhsAllowedParentalControlsHashCode) {
                    return 1;
                }
            }
        }


        final boolean lhsIsVoiceInitiatedRequest = this.isIsVoiceInitiatedRequest();
        final boolean rhsIsVoiceInitiatedRequest = other.isIsVoiceInitiatedRequest();
        // A request that is not voice-initiated sorts before one that is: false on the left
        // returns -1, and true on the left against false on the right returns 1.
        if (lhsIsVoiceInitiatedRequest != rhsIsVoiceInitiatedRequest) {
            if (!lhsIsVoiceInitiatedRequest) {
                return -1;
            }

            if (!rhsIsVoiceInitiatedRequest) {
                return 1;
            }
        }


        final com.amazon.musicplayqueueservice.model.CustomerInformation lhsCustomerInfo = this.getCustomerInfo();
        final com.amazon.musicplayqueueservice.model.CustomerInformation rhsCustomerInfo = other.getCustomerInfo();
        if (lhsCustomerInfo != rhsCustomerInfo) {
            if (lhsCustomerInfo == null) {
                return -1;
            }

            if (rhsCustomerInfo == null) {
                return 1;
            }

            // Whether CustomerInformation is Comparable decides between its own ordering and the
            // hash-code fallback below; in the fallback, two unequal objects with the same hash
            // code compare as 0, so a result of 0 from this method does not imply equals is true.
            if (lhsCustomerInfo instanceof Comparable<?>) {
                @SuppressWarnings("unchecked") final Comparable<com.amazon.musicplayqueueservice.model.CustomerInformation> castedLhsCustomerInfo = (Comparable) lhsCustomerInfo;
                final int customerInfoComparison = castedLhsCustomerInfo.compareTo(rhsCustomerInfo);
                if (customerInfoComparison != 0) {
                    return customerInfoComparison;
                }
            } else if (!lhsCustomerInfo.equals(rhsCustomerInfo)) {
                // Fallback compare any non-comparable using their hashcode
                final int lhsCustomerInfoHashCode = lhsCustomerInfo.hashCode();
                final int rhsCustomerInfoHashCode = rhsCustomerInfo.hashCode();
                if (lhsCustomerInfoHashCode < rhsCustomerInfoHashCode) {
                    return -1;
                }

                if (lhsCustomerInfoHashCode > rhsCustomerInfoHashCode) {
                    return 1;
                }
            }
        }

        return 0;
    }

    public boolean equals(Object other) {
        // Any AbstractClientRequest is accepted, so instances of two different subclasses with
        // matching fields are equal; a null argument fails the instanceof test and gives false.
        if (!(other instanceof AbstractClientRequest)) {
            return false;
        }

        AbstractClientRequest castedOther = (AbstractClientRequest) other;
        // The boolean voice flag is boxed to Boolean before the null-tolerant check, so it is
        // compared by value.
        return internalEqualityCheck(this.getAllowedParentalControls(), castedOther.getAllowedParentalControls())
            && internalEqualityCheck(this.isIsVoiceInitiatedRequest(), castedOther.isIsVoiceInitiatedRequest())
            && internalEqualityCheck(this.getCustomerInfo(), castedOther.getCustomerInfo());
    }

    public AllowedParentalControls getAllowedParentalControls() {
        return allowedParentalControls;
    }

    public CustomerInformation getCustomerInfo() {
        return customerInfo;
    }

    /**
     * Computed once at class load as Arrays.hashCode of a one-element array, which is 31 plus the
     * name's String hash, and then used as the first member of every instance hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute(com.amazon.musicplayqueueservice.client.common.AbstractClientRequest.class.getName());

    public int hashCode() {
        // Hashes the same three getters that equals compares, so equal requests get equal hashes;
        // the constant uses this class's name even for subclass instances, which matches equals
        // ignoring the runtime class.
        return internalHashCodeCompute(classNameHashCode, this.getAllowedParentalControls(), this.isIsVoiceInitiatedRequest(), this.getCustomerInfo());
    }

    public boolean isIsVoiceInitiatedRequest() {
        return isVoiceInitiatedRequest;
    }

    public void setAllowedParentalControls(AllowedParentalControls allowedParentalControls) {
        this.allowedParentalControls = allowedParentalControls;
    }

    public void setCustomerInfo(CustomerInformation customerInfo) {
        this.customerInfo = customerInfo;
    }

    public void setIsVoiceInitiatedRequest(boolean isVoiceInitiatedRequest) {
        this.isVoiceInitiatedRequest = isVoiceInitiatedRequest;
    }

    private AllowedParentalControls allowedParentalControls;

    private boolean isVoiceInitiatedRequest;

    private CustomerInformation customerInfo;
}
