/*
 * Carries one DeregisterDeviceErrorType for a failed device deregistration, fixed at construction.
 */
package com.amazon.identity.auth.device;

import com.amazon.identity.kcpsdk.auth.DeregisterDeviceErrorType;

public class DeregisterDeviceError
{
    public final DeregisterDeviceErrorType error;

    public DeregisterDeviceError(final DeregisterDeviceErrorType error) {
        this.error = error;
    }
}
