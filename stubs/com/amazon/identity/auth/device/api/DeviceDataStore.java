// Stand-in for the MAP sign-in library's device data store (com.amazon.identity), which no
// registry serves: this device's type and serial number as the LocalSignInService knows them.
package com.amazon.identity.auth.device.api;

import android.content.Context;

public class DeviceDataStore {
    private final LocalSignInService service;

    private DeviceDataStore(final Context context) {
        service = new LocalSignInService(context);
    }

    public static DeviceDataStore getInstance(final Context context) {
        return new DeviceDataStore(context);
    }

    public String getValue(final String key) throws DeviceDataStoreException {
        if ("DeviceType".equals(key)) {
            return LocalSignInService.deviceType();
        }
        if ("Device Serial Number".equals(key)) {
            return service.deviceSerial();
        }
        throw new DeviceDataStoreException("No device value named " + key);
    }
}
