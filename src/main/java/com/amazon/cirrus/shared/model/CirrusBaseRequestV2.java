/*
 * Abstract request base carrying three identifiers: customer, device and device type. Concrete
 * requests fill them through a subclass of the nested Builder, whose populate copies the builder's
 * fields onto a new request. Equality, hashing and ordering all use the same three values, so two
 * requests with equal identifiers are interchangeable in sets, maps and sorted collections.
 */
package com.amazon.cirrus.shared.model;

import java.util.Arrays;

public abstract class CirrusBaseRequestV2 implements Comparable<CirrusBaseRequestV2> {
    /**
     * Computed once from the fully qualified class name and mixed into every hashCode. It is fixed
     * per class, not per instance.
     */
    private static final int classNameHashCode;

    static {
        classNameHashCode = internalHashCodeCompute("com.amazon.cirrus.shared.model.CirrusBaseRequestV2");
    }

    private String customerId;
    private String deviceId;
    private String deviceType;

    /**
     * Subclass builders collect values with the with-methods and then call populate on the request
     * they create. Each with-method returns this so calls can be chained.
     */
    public abstract static class Builder {
        protected String customerId;
        protected String deviceId;
        protected String deviceType;

        /**
         * Copies every builder field, including nulls, so a field never set on the builder
         * overwrites the request's value with null.
         */
        protected void populate(final CirrusBaseRequestV2 base) {
            base.setDeviceType(this.deviceType);
            base.setCustomerId(this.customerId);
            base.setDeviceId(this.deviceId);
        }

        public Builder withCustomerId(final String customerId) {
            this.customerId = customerId;
            return this;
        }

        public Builder withDeviceId(final String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder withDeviceType(final String deviceType) {
            this.deviceType = deviceType;
            return this;
        }
    }

    /**
     * Null-tolerant equality: two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(final Object obj1, final Object obj2) {
        return (obj1 == obj2) || ((obj1 != null) && obj1.equals(obj2));
    }

    /**
     * Arrays.hashCode combines the values in order, so swapping two arguments generally changes
     * the result. Null elements count as 0.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Orders by deviceType, then customerId, then deviceId, stopping at the first field that
     * differs. A null field sorts before any non-null one, and a null argument makes this request
     * sort first (returns -1). For example, deviceType "A" against "B" returns a negative value
     * without looking at the ids.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated CirrusBaseRequestV2 other) {
        int compareCheck = 0;
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        
        // Comparing with != is a reference check: the same String object, or both null, skips
        // straight to the next field.
        String thisDeviceType = this.getDeviceType();
        String otherDeviceType = other.getDeviceType();
        if (thisDeviceType != otherDeviceType) {
            if (thisDeviceType == null) {
                return -1;
            }
            if (otherDeviceType == null) {
                return 1;
            }
            if (thisDeviceType instanceof Comparable) {
                compareCheck = ((Comparable<String>) thisDeviceType).compareTo((String) otherDeviceType);
                if (compareCheck != 0) {
                    return compareCheck;
                }
            } else if (!thisDeviceType.equals(otherDeviceType)) {
                int thisHashCode = thisDeviceType.hashCode();
                int otherHashCode = otherDeviceType.hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                }
                if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        
        String thisCustomerId = this.getCustomerId();
        String otherCustomerId = other.getCustomerId();
        if (thisCustomerId != otherCustomerId) {
            if (thisCustomerId == null) {
                return -1;
            }
            if (otherCustomerId == null) {
                return 1;
            }
            if (thisCustomerId instanceof Comparable) {
                compareCheck = ((Comparable<String>) thisCustomerId).compareTo((String) otherCustomerId);
                if (compareCheck != 0) {
                    return compareCheck;
                }
            } else if (!thisCustomerId.equals(otherCustomerId)) {
                int thisHashCode = thisCustomerId.hashCode();
                int otherHashCode = otherCustomerId.hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                }
                if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        
        String thisDeviceId = this.getDeviceId();
        String otherDeviceId = other.getDeviceId();
        if (thisDeviceId != otherDeviceId) {
            if (thisDeviceId == null) {
                return -1;
            }
            if (otherDeviceId == null) {
                return 1;
            }
            if (thisDeviceId instanceof Comparable) {
                compareCheck = ((Comparable<String>) thisDeviceId).compareTo((String) otherDeviceId);
                if (compareCheck != 0) {
                    return compareCheck;
                }
            } else if (!thisDeviceId.equals(otherDeviceId)) {
                int thisHashCode = thisDeviceId.hashCode();
                int otherHashCode = otherDeviceId.hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                }
                if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        
        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        // Uses instanceof rather than the runtime class, so instances of two different subclasses
        // with equal identifiers are equal.
        if (!(obj instanceof CirrusBaseRequestV2)) {
            return false;
        }
        CirrusBaseRequestV2 that = (CirrusBaseRequestV2) obj;
        return internalEqualityCheck(this.getDeviceType(), that.getDeviceType()) &&
               internalEqualityCheck(this.getCustomerId(), that.getCustomerId()) &&
               internalEqualityCheck(this.getDeviceId(), that.getDeviceId());
    }

    /**
     * @return the customerId
     */
    public String getCustomerId() {
        return this.customerId;
    }

    /**
     * @return The deviceId
     */
    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * @return The deviceType
     */
    public String getDeviceType() {
        return this.deviceType;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, keeping the two consistent. Changing
        // a field through a setter changes the hash.
        return internalHashCodeCompute(classNameHashCode, this.getDeviceType(), this.getCustomerId(), this.getDeviceId());
    }

    /**
     * @param customerId
     *            the customerId to set
     */
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * @param deviceId
     *            The deviceId to set
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @param deviceType
     *            The deviceType to set
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
