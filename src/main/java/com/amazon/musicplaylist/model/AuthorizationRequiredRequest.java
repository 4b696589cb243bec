/*
 * Holds the five fields shared by requests that carry caller identity: customer, device, dependent
 * service name, API revision and device type. The nested Builder collects values in protected
 * fields, and populate copies all five into a request through the setters. equals and hashCode
 * cover exactly those five fields, with hashCode also mixing in a class-name hash, so equal
 * requests hash alike. compareTo orders by customerId, deviceId, dependentServiceName, apiRevision
 * and deviceType in that sequence, with nulls first.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

/**
 * Core model Java type for AuthorizationRequiredRequest.
 */
public abstract class AuthorizationRequiredRequest implements Comparable<AuthorizationRequiredRequest> {
    /**
     * Mixed into hashCode so that this type's hashes differ from those of another type holding the
     * same field values; computed once at class load.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.AuthorizationRequiredRequest");

    /**
     * Null-tolerant equality: two nulls match, and a null never matches a non-null value.
     */
    private static boolean internalEqualityCheck(final Object obj1, final Object obj2) {
        return (obj1 == obj2) || (obj1 != null && obj1.equals(obj2));
    }

    /**
     * Arrays.hashCode combines the values with multiplier 31 and counts null elements as 0, so
     * null fields are allowed.
     */
    private static int internalHashCodeCompute(final Object... obj) {
        return Arrays.hashCode(obj);
    }

    /**
     * Builder has with-methods only for apiRevision, deviceId and deviceType; customerId and
     * dependentServiceName stay null unless set directly through the protected fields.
     */
    public static abstract class Builder {
        protected String customerId;
        protected String deviceId;
        protected String dependentServiceName;
        /**
         * Primitive, so an unset revision is 0, not null.
         */
        protected int apiRevision;
        protected String deviceType;

        /**
         * Copies every field, including nulls, so values already on the target are overwritten.
         */
        protected void populate(final AuthorizationRequiredRequest value) {
            value.setCustomerId(this.customerId);
            value.setDeviceId(this.deviceId);
            value.setDependentServiceName(this.dependentServiceName);
            value.setApiRevision(this.apiRevision);
            value.setDeviceType(this.deviceType);
        }

        public Builder withApiRevision(final int value) {
            this.apiRevision = value;
            return this;
        }

        public Builder withDeviceId(final String value) {
            this.deviceId = value;
            return this;
        }

        public Builder withDeviceType(final String value) {
            this.deviceType = value;
            return this;
        }
    }

    private String customerId;
    private String deviceId;
    private String dependentServiceName;
    private int apiRevision;
    private String deviceType;

    @Override
    @Deprecated
    public int compareTo(@Deprecated final AuthorizationRequiredRequest other) {
        // A null argument sorts after this request.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        Object left = getCustomerId();
        Object right = other.getCustomerId();
        // The reference check skips values that are identical or both null. Two distinct but equal
        // strings still reach compareTo, which returns 0 and moves on to the next field.
        if (left != right) {
            // Null sorts before any non-null value. Example: customerId null versus "a" returns
            // -1.
            if (left == null) {
                return -1;
            } else if (right == null) {
                return 1;
            }
            // Every compared field is a String, so this branch always applies to non-null values
            // and the hashCode fallback below is not reached.
            if (left instanceof Comparable) {
                int result = ((Comparable) left).compareTo(right);
                if (result != 0) {
                    return result;
                }
            } else if (!left.equals(right)) {
                final int left2 = left.hashCode();
                final int right2 = right.hashCode();
                if (left2 < right2) {
                    return -1;
                } else if (left2 > right2) {
                    return 1;
                }
            }
        }
        left = getDeviceId();
        right = other.getDeviceId();
        if (left != right) {
            if (left == null) {
                return -1;
            } else if (right == null) {
                return 1;
            }
            if (left instanceof Comparable) {
                int result = ((Comparable) left).compareTo(right);
                if (result != 0) {
                    return result;
                }
            } else if (!left.equals(right)) {
                final int left2 = left.hashCode();
                final int right2 = right.hashCode();
                if (left2 < right2) {
                    return -1;
                } else if (left2 > right2) {
                    return 1;
                }
            }
        }
        left = getDependentServiceName();
        right = other.getDependentServiceName();
        if (left != right) {
            if (left == null) {
                return -1;
            } else if (right == null) {
                return 1;
            }
            if (left instanceof Comparable) {
                int result = ((Comparable) left).compareTo(right);
                if (result != 0) {
                    return result;
                }
            } else if (!left.equals(right)) {
                final int left2 = left.hashCode();
                final int right2 = right.hashCode();
                if (left2 < right2) {
                    return -1;
                } else if (left2 > right2) {
                    return 1;
                }
            }
        }
        // apiRevision is primitive and compared numerically; for example, 3 versus 5 returns -1.
        if (getApiRevision() < other.getApiRevision()) {
            return -1;
        } else if (getApiRevision() > other.getApiRevision()) {
            return 1;
        }
        left = getDeviceType();
        right = other.getDeviceType();
        if (left != right) {
            if (left == null) {
                return -1;
            } else if (right == null) {
                return 1;
            }
            if (left instanceof Comparable) {
                int result = ((Comparable) left).compareTo(right);
                if (result != 0) {
                    return result;
                }
            } else if (!left.equals(right)) {
                final int left2 = left.hashCode();
                final int right2 = right.hashCode();
                if (left2 < right2) {
                    return -1;
                } else if (left2 > right2) {
                    return 1;
                }
            }
        }
        // Reached only when all five fields match, consistent with equals.
        return 0;
    }

    @Override
    public boolean equals(final Object other) {
        // Also returns false for null; any instance of this type, subclasses included, with the
        // same five field values is equal.
        if (!(other instanceof AuthorizationRequiredRequest)) {
            return false;
        }
        final AuthorizationRequiredRequest cast = (AuthorizationRequiredRequest)other;

        // apiRevision values are boxed to Integer here, so equality is numeric.
        return internalEqualityCheck(getCustomerId(), cast.getCustomerId())
            && internalEqualityCheck(getDeviceId(), cast.getDeviceId())
            && internalEqualityCheck(getDependentServiceName(), cast.getDependentServiceName())
            && internalEqualityCheck(getApiRevision(), cast.getApiRevision())
            && internalEqualityCheck(getDeviceType(), cast.getDeviceType());
    }

    public int getApiRevision() {
        return apiRevision;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getDependentServiceName() {
        return dependentServiceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal requests give equal hashes; the argument order
        // affects the result.
        return internalHashCodeCompute(classNameHashCode, getCustomerId(), getDeviceId(), getDependentServiceName(), getApiRevision(), getDeviceType());
    }

    public void setApiRevision(final int value) {
        apiRevision = value;
    }

    public void setCustomerId(final String value) {
        customerId = value;
    }

    public void setDependentServiceName(final String value) {
        dependentServiceName = value;
    }

    public void setDeviceId(final String value) {
        deviceId = value;
    }

    public void setDeviceType(final String value) {
        deviceType = value;
    }
}
