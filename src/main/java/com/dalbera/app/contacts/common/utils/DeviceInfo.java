package com.dalbera.app.contacts.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The id this install of the app syncs its device contacts under.
 */
public class DeviceInfo {

    private static final String PREFS_NAME = "CONTACTS_DEVICE_INFO";
    private static final String KEY_DEVICE_ID = "UNIQUE_DEVICE_ID";

    /**
     * Made once per install and kept in private preferences, so it stays the same across runs
     * and changes only when the app's data is cleared.
     */
    public String getUniqueDeviceId(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Locking on the class makes read-then-create atomic across threads in this process, so
        // concurrent first calls return one id.
        synchronized (DeviceInfo.class) {
            String deviceId = prefs.getString(KEY_DEVICE_ID, null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                // apply saves in the background, but the in-memory preferences update at once, so
                // the next read sees the id.
                prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
            }
            return deviceId;
        }
    }
}
