/*
 * Reads device attributes from the MAP device data store. On Fire OS the serial number is taken
 * from MAPUtil first. If that gives null, it comes from the data store, and the state of both
 * phone-state permissions is logged. Other platforms go straight to the data store.
 */
package com.amazon.mp3.account.map;

import android.content.Context;

import com.amazon.identity.auth.device.api.DeviceDataStore;
import com.amazon.identity.auth.device.api.DeviceDataStoreException;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PlatformUtil;
import com.amazon.mp3.util.extensions.ContextKt;

/**
 * Util class to fetch device attributes from the MAP device data store.
 */
public class DeviceAttributesQuery {

    private static final String TAG = DeviceAttributesQuery.class.getSimpleName();
    private final DeviceDataStore mDeviceDataStore;
    private final Context mContext;

    public DeviceAttributesQuery(final Context context) {
        mDeviceDataStore = DeviceDataStore.getInstance(context);
        // The application context is kept only for the permission checks in the fallback log
        // message.
        mContext = context.getApplicationContext();
    }

    /**
     * Unlike the serial lookup, a store failure here reaches the caller as the checked
     * DeviceDataStoreException.
     */
    public String fetchCentralDeviceType() throws DeviceDataStoreException {

        return mDeviceDataStore.getValue("DeviceType");
    }

    public String fetchDeviceSerialNumber() throws RuntimeException {
        if (PlatformUtil.isFireOS()) {
            final String dsn = MAPUtil.getDeviceSerialNumber();
            if (dsn != null) {
                return dsn;
            } else {
                Log.error(TAG, "dsn is null from MAPUtil, fallback to call the deprecated MAP API, " +
                        "permission READ_PHONE_STATE: " + ContextKt.isPermissionGranted(mContext, "android.permission.READ_PHONE_STATE") +
                        ", permission READ_PRIVILEGED_PHONE_STATE: " + ContextKt.isPermissionGranted(mContext, "android.permission.READ_PRIVILEGED_PHONE_STATE" ) );
            }
        }
        try {
            return mDeviceDataStore.getValue("Device Serial Number");
        } catch (DeviceDataStoreException e) {
            // Store failures are rethrown unchecked, so a serial number that can't be read stops
            // the caller instead of returning null.
            throw new RuntimeException("FATAL Exception couldn't fetch deviceId from MAP", e);
        }
    }
}
