/*
 * Persists the user's preferred StorageLocation in a private SharedPreferences file as the enum's
 * code string and reads it back. When nothing has been saved, the read defaults to DEVICE.
 */
package com.amazon.music.externalstorage;

import android.content.Context;
import android.content.SharedPreferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads and writes the user preferred {@link StorageLocation}.
 *
 */
public class StorageLocationPreference {

    private final Logger LOG = LoggerFactory.getLogger(StorageLocationPreference.class);

    private static final String EXTERNAL_STORAGE_PREFERRED_STORAGE_LOCATION = "ExternalStoragePreferredStorage";

    private static final String EXTERNAL_STORAGE_PREFERENCES = "ExternalStoragePrefs";

    private final Context context;

    public StorageLocationPreference(final Context context) {
        this.context = context;
    }

    public StorageLocation getPreferredStorageLocation() {
        // A stored string that matches no code makes lookupByCode throw IllegalArgumentException,
        // which reaches the caller unhandled.
        final String value = context.getSharedPreferences(EXTERNAL_STORAGE_PREFERENCES, Context.MODE_PRIVATE)
                .getString(EXTERNAL_STORAGE_PREFERRED_STORAGE_LOCATION, StorageLocation.DEVICE.getCode());

        return StorageLocation.lookupByCode(value);
    }

    public void setPreferredStorageLocation(final StorageLocation preferredStorageLocation) {
        final SharedPreferences settingsPrefs = context.getSharedPreferences(EXTERNAL_STORAGE_PREFERENCES, Context.MODE_PRIVATE);
        LOG.debug("setPreferredStorageLocation() {}", preferredStorageLocation);
        final SharedPreferences.Editor editor = settingsPrefs.edit();
        editor.putString(EXTERNAL_STORAGE_PREFERRED_STORAGE_LOCATION, preferredStorageLocation.getCode());
        // commit writes synchronously on the calling thread, unlike the apply used in
        // StorageStateProvider.
        editor.commit();
    }

}
