package com.amazon.identity.auth.device;

/**
 * The outcome of a device deregistration request: the error, or null if it succeeded.
 */
public class DeregisterDeviceResponse {
    /**
     * Public and never set by this class, so whoever builds the response fills it in directly.
     */
    public DeregisterDeviceError error;

    public DeregisterDeviceError getError() {
        return error;
    }
}
