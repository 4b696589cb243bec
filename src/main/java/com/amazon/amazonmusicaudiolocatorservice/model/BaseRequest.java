/*
 * A mutable request value made of client metadata, a customer id, a device token and app metadata,
 * with Lombok generating its accessors. equals, hashCode and compareTo read the same four fields.
 * The nested ClientMetadata and AppMetadata values are compared, hashed and checked for equality
 * by their own methods, so a request's ordering and equality descend through those objects.
 */
package com.amazon.amazonmusicaudiolocatorservice.model;

import java.util.Arrays;

import lombok.Getter;
import lombok.Setter;

public class BaseRequest implements Comparable<BaseRequest> {
    /**
     * 31 plus the class name's String hash, mixed into hashCode so that this type's hashes are
     * offset from a plain hash of the same four fields.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.amazonmusicaudiolocatorservice.model.BaseRequest");

    /**
     *  Internal equality check between two objects for compareTo() usage.
     */
    private static boolean internalEqualityCheck(Object obj, Object that) {
        // Null-safe equality: two nulls match and one null never matches a non-null. Otherwise the
        // first argument's equals decides.
        return (obj != null) ? (obj == that || obj.equals(that)) : (that == null);
    }

    private static int internalHashCodeCompute(Object... args) {
        return Arrays.hashCode(args);
    }

    /**
     * Object attributes
     */

    @Getter
    @Setter
    private ClientMetadata clientMetadata;

    @Getter
    @Setter
    private String customerId;

    @Getter
    @Setter
    private DeviceToken deviceToken;

    @Getter
    @Setter
    private AppMetadata appMetadata;

    /**
     * Compare BaseRequest objects primarily by clientMetadata, secondarily
     * by customerId, tertiarily by deviceToken, and
     * and finally by appMetadata.
     *
     * @param other BaseRequest passed to perform comparisons
     * @return a negative value if this object is considered less than the
     * passed object, 0 if the two objects are equal, and a positive value
     * if this object is considered greater than the passed object.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated BaseRequest other) {
        // null guard
        if (other == null) {
            // A null argument sorts after this request. Otherwise the fields are compared in order
            // and the first difference is returned.
            return -1;
        }
        // short circuit if referencing same object
        if (other == this) {
            return 0;
        }

        int result = 0;

        ClientMetadata that_clientMetadata = other.getClientMetadata();
        ClientMetadata this_clientMetadata = getClientMetadata();
        // clientMetadata is the primary key. A null on only one side sorts first, and identical or
        // doubly null values move on to customerId.
        if (this_clientMetadata != that_clientMetadata) { // Excludes double-null and self
            if (this_clientMetadata == null) {
                return -1;
            } else if (that_clientMetadata == null) {
                return 1;
            } else {
                if (this_clientMetadata instanceof Comparable) {
                    // ClientMetadata implements Comparable, so this delegates to
                    // ClientMetadata.compareTo, which orders by clientId, then clientIpAddress,
                    // then clientRequestId. For example, clientIds "a" and "b" give a negative
                    // result here.
                    result = ((Comparable) this_clientMetadata).compareTo(that_clientMetadata);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    // Only if not equals() then hash ordering
                    if (!this_clientMetadata.equals(that_clientMetadata)) {
                        // Used only when the value is not Comparable. Unequal values are ordered
                        // by hash code, and unequal values with the same hash fall through to the
                        // next field.
                        int this_hashCode = this_clientMetadata.hashCode();
                        int that_hashCode = that_clientMetadata.hashCode();
                        if (this_hashCode < that_hashCode) {
                            return -1;
                        }
                        if (this_hashCode > that_hashCode) {
                            return 1;
                        }
                    }
                }
            }
        }

        String that_customerId = other.getCustomerId();
        String this_customerId = getCustomerId();
        if (this_customerId != that_customerId) { // Excludes double-null and self
            if (this_customerId == null) {
                return -1;
            } else if (that_customerId == null) {
                return 1;
            } else {
                if (this_customerId instanceof Comparable) {
                    // Customer ids are compared lexicographically: "10" against "9" compares '1'
                    // with '9' and returns -8, so "10" sorts first.
                    result = ((Comparable) this_customerId).compareTo(that_customerId);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    // Only if not equals() then hash ordering
                    if (!this_customerId.equals(that_customerId)) {
                        int this_hashCode = this_customerId.hashCode();
                        int that_hashCode = that_customerId.hashCode();
                        if (this_hashCode < that_hashCode) {
                            return -1;
                        }
                        if (this_hashCode > that_hashCode) {
                            return 1;
                        }
                    }
                }
            }
        }

        DeviceToken that_deviceToken = other.getDeviceToken();
        DeviceToken this_deviceToken = getDeviceToken();
        if (this_deviceToken != that_deviceToken) { // Excludes double-null and self
            if (this_deviceToken == null) {
                return -1;
            } else if (that_deviceToken == null) {
                return 1;
            } else {
                if (this_deviceToken instanceof Comparable) {
                    // The instanceof test decides at run time whether DeviceToken ordering
                    // delegates to its own compareTo or falls back to the hash ordering below.
                    result = ((Comparable) this_deviceToken).compareTo(that_deviceToken);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    // Only if not equals() then hash ordering
                    if (!this_deviceToken.equals(that_deviceToken)) {
                        int this_hashCode = this_deviceToken.hashCode();
                        int that_hashCode = that_deviceToken.hashCode();
                        if (this_hashCode < that_hashCode) {
                            return -1;
                        }
                        if (this_hashCode > that_hashCode) {
                            return 1;
                        }
                    }
                }
            }
        }

        AppMetadata that_appMetadata = other.getAppMetadata();
        AppMetadata this_appMetadata = getAppMetadata();
        if (this_appMetadata != that_appMetadata) { // Excludes double-null and self
            if (this_appMetadata == null) {
                return -1;
            } else if (that_appMetadata == null) {
                return 1;
            } else {
                if (this_appMetadata instanceof Comparable) {
                    // AppMetadata is Comparable, so this recurses into AppMetadata.compareTo,
                    // which orders by appVersion, metadata map, userAgent and appId. A null
                    // appMetadata on one side is already ordered first by the checks above.
                    result = ((Comparable) this_appMetadata).compareTo(that_appMetadata);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    // Only if not equals() then hash ordering
                    if (!this_appMetadata.equals(that_appMetadata)) {
                        int this_hashCode = this_appMetadata.hashCode();
                        int that_hashCode = that_appMetadata.hashCode();
                        if (this_hashCode < that_hashCode) {
                            return -1;
                        }
                        if (this_hashCode > that_hashCode) {
                            return 1;
                        }
                    }
                }
            }
        }

        // return value as result of comparison attribute by attribute.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object that_self) {
        // instanceof rejects null and accepts subclasses, so a subclass request with equal fields
        // is equal to this one.
        if (!(that_self instanceof BaseRequest)) {
            return false;
        }
        BaseRequest target = (BaseRequest) that_self;

        // The nested ClientMetadata and AppMetadata are compared with their own equals, which
        // compare their fields with the same null-safe rule.
        return (internalEqualityCheck(getClientMetadata(), target.getClientMetadata())) &&
                (internalEqualityCheck(getCustomerId(), target.getCustomerId())) &&
                (internalEqualityCheck(getDeviceToken(), target.getDeviceToken())) &&
                (internalEqualityCheck(getAppMetadata(), target.getAppMetadata())) ;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Hashes the four fields that equals compares, plus the class-name constant. The nested
        // objects contribute their own field-based hashes, so changing a nested field also changes
        // this request's hash.
        return internalHashCodeCompute(classNameHashCode, getClientMetadata(), getCustomerId(), getDeviceToken(), getAppMetadata());
    }
}
