/*
 * Wraps another DataStore so that the device type and serial number come from DeviceTypeProvider
 * and SerialNumberProvider, each read once at construction. Every other key is passed to the
 * delegate store.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

import com.amazon.identity.auth.device.api.DeviceDataStoreException;

public class DeviceInfoDataStore
implements DataStore
{
    public final DataStore delegateStore;
    public DeviceDataEntry deviceTypeEntry;
    public DeviceDataEntry serialNumberEntry;

    public DeviceInfoDataStore(final DataStore delegateStore, final Context context) {
        this.deviceTypeEntry = null;
        this.serialNumberEntry = null;
        this.delegateStore = delegateStore;
        // The providers are queried only here, so later changes to these values are not seen by
        // getEntry.
        final String deviceType = DeviceTypeProvider.getDeviceType(context);
        if (deviceType != null) {
            this.deviceTypeEntry = new DeviceDataEntry(deviceType, true);
        }
        final String serialNumber = SerialNumberProvider.getSerialNumber(context);
        if (serialNumber != null) {
            this.serialNumberEntry = new DeviceDataEntry(serialNumber, true);
        }
    }

    @Override
    public DeviceDataEntry getEntry(final String s) throws DeviceDataStoreException {
        // A null entry fails this check and falls through, so a key whose provider returned null
        // is looked up in the delegate store.
        if (this.deviceTypeEntry != null && "DeviceType".equals(s)) {
            return this.deviceTypeEntry;
        }
        if (this.serialNumberEntry != null && "Device Serial Number".equals(s)) {
            return this.serialNumberEntry;
        }
        return this.delegateStore.getEntry(s);
    }
}
