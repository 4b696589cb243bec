/*
 * Holds one fully qualified class name as a shared constant.
 */
package com.amazon.identity.auth.device;

public final class DeviceTag
{
    public static final String className = "com.amazon.identity.auth.device.dc";
}
