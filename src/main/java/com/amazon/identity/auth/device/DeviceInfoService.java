package com.amazon.identity.auth.device;

/**
 * Tells the device facts the sign-in library registers the device with.
 */
public interface DeviceInfoService {
    /**
     * The device type the device is registered under; each implementation decides the value.
     */
    String getDeviceType();
}
