/*
 * Carries the requesting customer's identity as five nullable strings: customer id, device id,
 * device type, an identity context token and a session id. Values are set through setters or
 * through the nested Builder, whose populate copies all five. Equality, hashing and the deprecated
 * ordering all read the fields through their getters, in the order customerId, deviceId,
 * musicRequestIdentityContextToken, sessionId, deviceType. CustomerIdentitySerializer writes them
 * to JSON in that same order.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;

/**
 * Consolidated identity information for requesting customer.
 */
public class CustomerIdentity implements Comparable<CustomerIdentity> {

    /**
     * Mutable builder. Each build call gives a new CustomerIdentity from the current builder
     * values, so one builder can produce several instances.
     */
    public static class Builder {

        protected String customerId;

        protected String deviceId;

        protected String deviceType;

        protected String musicRequestIdentityContextToken;

        protected String sessionId;

        /**
         * Delegates filling to populate, so subclasses overriding populate also change what build
         * returns.
         */
        public CustomerIdentity build() {
            CustomerIdentity customerIdentity = new CustomerIdentity();
            populate(customerIdentity);
            return customerIdentity;
        }

        /**
         * Sets all five fields, null ones included, overwriting whatever the target already held.
         */
        protected void populate(CustomerIdentity customerIdentity) {
            customerIdentity.setCustomerId(this.customerId);
            customerIdentity.setDeviceId(this.deviceId);
            customerIdentity.setMusicRequestIdentityContextToken(this.musicRequestIdentityContextToken);
            customerIdentity.setSessionId(this.sessionId);
            customerIdentity.setDeviceType(this.deviceType);
        }

        public Builder withCustomerId(String customerId) {
            this.customerId = customerId;
            return this;
        }

        public Builder withDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder withDeviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder withMusicRequestIdentityContextToken(String musicRequestIdentityContextToken) {
            this.musicRequestIdentityContextToken = musicRequestIdentityContextToken;
            return this;
        }

        public Builder withSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

    }

    /**
     * Two nulls or the same reference are equal. Null on the left against a non-null value is
     * unequal, and otherwise lhs.equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return ((lhs == rhs) || ((lhs != null) && lhs.equals(rhs)));
    }

    /**
     * Arrays.hashCode folds the elements as 31*h + elementHash starting from 1, with null adding
     * 0.
     */
    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Hash of the fully qualified class name, computed once at class load and mixed into every
     * instance hash.
     */
    private static final int classNameHashCode = CustomerIdentity.internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.CustomerIdentity");

    private String customerId;

    private String deviceId;

    /**
     * Device type the request comes from.
     */
    private String deviceType;

    private String musicRequestIdentityContextToken;

    private String sessionId;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Orders field by field: customerId, deviceId, musicRequestIdentityContextToken, sessionId,
     * then deviceType, even though deviceType is declared third. The first differing field
     * decides, and null sorts before non-null. A null argument returns -1. For example, with equal
     * customer ids and device ids "A" and "B", String.compareTo returns a negative value, so this
     * instance sorts first and the remaining fields are not read.
     */
    @Deprecated
    public int compareTo(@Deprecated final CustomerIdentity other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }

        String lhsCustomerId;
        String rhsCustomerId;
        // The reference check skips the field when both values are the same object or both are
        // null.
        if ((lhsCustomerId = getCustomerId()) != (rhsCustomerId = other.getCustomerId())) {
            if (lhsCustomerId == null) {
                return -1;
            }
            if (rhsCustomerId == null) {
                return 1;
            }
            // The hashCode branch below only applies to non-Comparable values; when hashes are
            // equal it falls through to the next field.
            if (lhsCustomerId instanceof Comparable<?>) {
                @SuppressWarnings("unchecked") final int result = ((Comparable<String>)lhsCustomerId).compareTo(rhsCustomerId);
                if (result != 0) return result;
            }
            else if (!lhsCustomerId.equals(rhsCustomerId)) {
                final int lhsHash = lhsCustomerId.hashCode();
                final int rhsHash = rhsCustomerId.hashCode();
                if (lhsHash < rhsHash) return -1;
                if (lhsHash > rhsHash) return 1;
            }
        }

        String lhsDeviceId;
        String rhsDeviceId;
        if ((lhsDeviceId = getDeviceId()) != (rhsDeviceId = other.getDeviceId())) {
            if (lhsDeviceId == null) {
                return -1;
            }
            if (rhsDeviceId == null) {
                return 1;
            }
            if (lhsDeviceId instanceof Comparable<?>) {
                @SuppressWarnings("unchecked") final int result = ((Comparable<String>)lhsDeviceId).compareTo(rhsDeviceId);
                if (result != 0) return result;
            }
            else if (!lhsDeviceId.equals(rhsDeviceId)) {
                final int lhsHash = lhsDeviceId.hashCode();
                final int rhsHash = rhsDeviceId.hashCode();
                if (lhsHash < rhsHash) return -1;
                if (lhsHash > rhsHash) return 1;
            }
        }

        String lhsMusicRequestIdentityContextToken;
        String rhsMusicRequestIdentityContextToken;
        if ((lhsMusicRequestIdentityContextToken = getMusicRequestIdentityContextToken()) != (rhsMusicRequestIdentityContextToken = other.getMusicRequestIdentityContextToken())) {
            if (lhsMusicRequestIdentityContextToken == null) {
                return -1;
            }
            if (rhsMusicRequestIdentityContextToken == null) {
                return 1;
            }
            if (lhsMusicRequestIdentityContextToken instanceof Comparable<?>) {
                @SuppressWarnings("unchecked") final int result = ((Comparable<String>)lhsMusicRequestIdentityContextToken).compareTo(rhsMusicRequestIdentityContextToken);
                if (result != 0) return result;
            }
            else if (!lhsMusicRequestIdentityContextToken.equals(rhsMusicRequestIdentityContextToken)) {
                final int lhsHash = lhsMusicRequestIdentityContextToken.hashCode();
                final int rhsHash = rhsMusicRequestIdentityContextToken.hashCode();
                if (lhsHash < rhsHash) return -1;
                if (lhsHash > rhsHash) return 1;
            }
        }

        String lhsSessionId;
        String rhsSessionId;
        if ((lhsSessionId = getSessionId()) != (rhsSessionId = other.getSessionId())) {
            if (lhsSessionId == null) {
                return -1;
            }
            if (rhsSessionId == null) {
                return 1;
            }
            if (lhsSessionId instanceof Comparable<?>) {
                @SuppressWarnings("unchecked") final int result = ((Comparable<String>)lhsSessionId).compareTo(rhsSessionId);
                if (result != 0) return result;
            }
            else if (!lhsSessionId.equals(rhsSessionId)) {
                final int lhsHash = lhsSessionId.hashCode();
                final int rhsHash = rhsSessionId.hashCode();
                if (lhsHash < rhsHash) return -1;
                if (lhsHash > rhsHash) return 1;
            }
        }

        String lhsDeviceType;
        String rhsDeviceType;
        if ((lhsDeviceType = getDeviceType()) != (rhsDeviceType = other.getDeviceType())) {
            if (lhsDeviceType == null) {
                return -1;
            }
            if (rhsDeviceType == null) {
                return 1;
            }
            if (lhsDeviceType instanceof Comparable<?>) {
                @SuppressWarnings("unchecked") final int result = ((Comparable<String>)lhsDeviceType).compareTo(rhsDeviceType);
                if (result != 0) return result;
            }
            else if (!lhsDeviceType.equals(rhsDeviceType)) {
                final int lhsHash = lhsDeviceType.hashCode();
                final int rhsHash = rhsDeviceType.hashCode();
                if (lhsHash < rhsHash) return -1;
                if (lhsHash > rhsHash) return 1;
            }
        }
        // Reached only when all five fields match, by reference or by compareTo.
        return 0;
    }

    /**
     * A null argument fails instanceof and returns false. Fields are checked in the compareTo
     * order, and the check stops at the first mismatch.
     */
    public boolean equals(final Object obj) {
        if (!(obj instanceof CustomerIdentity)) {
            return false;
        }
        final CustomerIdentity other = (CustomerIdentity)obj;

        boolean result = true;

        result = result && CustomerIdentity.internalEqualityCheck(getCustomerId(), other.getCustomerId());
        result = result && CustomerIdentity.internalEqualityCheck(getDeviceId(), other.getDeviceId());
        result = result && CustomerIdentity.internalEqualityCheck(getMusicRequestIdentityContextToken(), other.getMusicRequestIdentityContextToken());
        result = result && CustomerIdentity.internalEqualityCheck(getSessionId(), other.getSessionId());
        result = result && CustomerIdentity.internalEqualityCheck(getDeviceType(), other.getDeviceType());

        return result;
    }

    public String getCustomerId() {
        return this.customerId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * Device type the request comes from.
     */
    public String getDeviceType() {
        return this.deviceType;
    }

    public String getMusicRequestIdentityContextToken() {
        return this.musicRequestIdentityContextToken;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    /**
     * Covers exactly the five fields equals compares, plus the class-name hash, keeping hashCode
     * consistent with equals.
     */
    public int hashCode() {
        return CustomerIdentity.internalHashCodeCompute(
            CustomerIdentity.classNameHashCode,
            getCustomerId(),
            getDeviceId(),
            getMusicRequestIdentityContextToken(),
            getSessionId(),
            getDeviceType()
        );
    }

    public void setCustomerId(final String customerId) {
        this.customerId = customerId;
    }

    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Device type the request comes from.
     */
    public void setDeviceType(final String deviceType) {
        this.deviceType = deviceType;
    }

    public void setMusicRequestIdentityContextToken(final String musicRequestIdentityContextToken) {
        this.musicRequestIdentityContextToken = musicRequestIdentityContextToken;
    }

    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

}
