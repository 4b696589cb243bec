package com.amazon.identity.kcpsdk.auth;

/**
 * Why a device registration was refused.
 */
public enum RegisterDeviceErrorType {
    /**
     * Two refusal reasons; a caller that switches on them must handle both.
     */
    RegisterDeviceErrorTypeDeviceNotRegisteredPanda,
    RegisterDeviceErrorTypePrimaryAccountDeregisteredWhenRegisterSecondary
}
