package com.amazon.identity.kcpsdk.auth;

/**
 * Why a device deregistration failed.
 */
public enum DeregisterDeviceErrorType {
    /**
     * The only value, so callers cannot tell failures apart by type.
     */
    DeregisterDeviceErrorTypeFailed
}
