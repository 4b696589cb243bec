/*
 * Holds one process-wide, mutable DeviceInfoService reference, which is null until some code
 * assigns it.
 */
package com.amazon.identity.auth.device;

public final class DeviceInfoHolder
{
    public static DeviceInfoService deviceInfo;
}
