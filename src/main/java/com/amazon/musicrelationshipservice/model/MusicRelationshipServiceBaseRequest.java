/*
 * Holds the caller context that request types share (device type, device id, customer id and a
 * child-request flag) with value semantics over those four fields. equals and hashCode use all
 * four. compareTo orders by device type, then device id, then customer id, then the flag, and
 * returns at the first field that differs. Unless a subclass overrides these methods, any fields
 * it adds take no part in equality, hashing or ordering.
 */
package com.amazon.musicrelationshipservice.model;

import java.util.Arrays;

public abstract class MusicRelationshipServiceBaseRequest
        implements Comparable<MusicRelationshipServiceBaseRequest> {
    private boolean childRequest;
    private String customerId;
    private String deviceId;
    private String deviceType;

    /**
     * True when both are the same reference, including both null, or when lhs.equals(rhs); a null
     * lhs against a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode starts at 1 and folds each element as 31 times the running value plus the
     * element's hash, counting null as 0.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * The class name's hash folded once through Arrays.hashCode (31 plus the name hash), used as
     * the first element of every instance hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute(MusicRelationshipServiceBaseRequest.class.getName());

    @Override
    @Deprecated
    public int compareTo(@Deprecated final MusicRelationshipServiceBaseRequest obj) {
        // A null argument gives -1, which places this object before it.
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        int diff = 0;

        // For each string field a null sorts before any non-null value, two non-null values
        // compare by String.compareTo, and equal values pass on to the next field. Example:
        // deviceType "a" against "b" returns a negative number without looking at the ids or the
        // flag.
        final String deviceType = this.getDeviceType();
        final String objdeviceType = obj.getDeviceType();
        // The reference check covers both values being null or the same string, so no comparison
        // is needed.
        if (deviceType != objdeviceType) {
            if (deviceType == null) {
                return -1;
            } else if (objdeviceType == null) {
                return 1;
            } else if (deviceType instanceof Comparable) {
                diff = ((Comparable<String>) deviceType).compareTo(objdeviceType);
                if (diff != 0) {
                    return diff;
                }
            } else if (!deviceType.equals(objdeviceType)) {
                if (deviceType.hashCode() < objdeviceType.hashCode()) {
                    return -1;
                }
                if (deviceType.hashCode() > objdeviceType.hashCode()) {
                    return 1;
                }
            }
        }

        final String deviceId = this.getDeviceId();
        final String objdeviceId = obj.getDeviceId();
        if (deviceId != objdeviceId) {
            if (deviceId == null) {
                return -1;
            } else if (objdeviceId == null) {
                return 1;
            } else if (deviceId instanceof Comparable) {
                diff = ((Comparable<String>) deviceId).compareTo(objdeviceId);
                if (diff != 0) {
                    return diff;
                }
            } else if (!deviceId.equals(objdeviceId)) {
                if (deviceId.hashCode() < objdeviceId.hashCode()) {
                    return -1;
                }
                if (deviceId.hashCode() > objdeviceId.hashCode()) {
                    return 1;
                }
            }
        }

        final String customerId = this.getCustomerId();
        final String objcustomerId = obj.getCustomerId();
        if (customerId != objcustomerId) {
            if (customerId == null) {
                return -1;
            } else if (objcustomerId == null) {
                return 1;
            } else if (customerId instanceof Comparable) {
                diff = ((Comparable<String>) customerId).compareTo(objcustomerId);
                if (diff != 0) {
                    return diff;
                }
            } else if (!customerId.equals(objcustomerId)) {
                if (customerId.hashCode() < objcustomerId.hashCode()) {
                    return -1;
                }
                if (customerId.hashCode() > objcustomerId.hashCode()) {
                    return 1;
                }
            }
        }

        final boolean isChildRequest = this.isChildRequest();
        final boolean objisChildRequest = obj.isChildRequest();

        // false sorts before true: this false against true gives -1, this true against false gives
        // 1, and equal flags fall through to 0.
        if (isChildRequest == false) {
            if (objisChildRequest == true) {
                return -1;
            }
        } else if (objisChildRequest == false) {
            return 1;
        }

        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof MusicRelationshipServiceBaseRequest)) {
            return false;
        }
        final MusicRelationshipServiceBaseRequest that = (MusicRelationshipServiceBaseRequest) obj;

        // The boolean flags are boxed here and compared through Boolean.equals, so equal flags
        // count as equal.
        return internalEqualityCheck(this.getDeviceType(), that.getDeviceType())
                && internalEqualityCheck(this.getDeviceId(), that.getDeviceId())
                && internalEqualityCheck(this.getCustomerId(), that.getCustomerId())
                && internalEqualityCheck(this.isChildRequest(), that.isChildRequest());
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    @Override
    public int hashCode() {
        // Requests with equal strings and the same flag build equal arrays and so equal hashes,
        // which keeps hashCode consistent with equals.
        return internalHashCodeCompute(classNameHashCode,
                                       this.getDeviceType(),
                                       this.getDeviceId(),
                                       this.getCustomerId(),
                                       this.isChildRequest());
    }

    public boolean isChildRequest() {
        return childRequest;
    }

    public void setChildRequest(boolean childRequest) {
        this.childRequest = childRequest;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
