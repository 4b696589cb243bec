/*
 * Source of the DeviceInformation that in-app messaging reads.
 */
package com.amazon.music.inappmessaging.external;

public interface DeviceInformationVendor {
    DeviceInformation getDeviceInformation();
}
