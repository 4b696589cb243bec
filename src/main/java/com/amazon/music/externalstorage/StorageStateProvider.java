/*
 * Reports whether a StorageLocation is mounted. The location that matches primary storage is
 * answered without a check. The other location is probed on KitKat and later by inspecting
 * getExternalFilesDirs, the result is saved to SharedPreferences and then read back from there.
 * Older platforms get ExternalStorageNotSupportedException.
 */
package com.amazon.music.externalstorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * Provides the state of a storage location, remembering the last known state of the secondary storage.
 *
 */
final class StorageStateProvider {

    private final Context context;

    public StorageStateProvider(final Context context) {
        this.context = context;
    }

    private StorageState getLastKnownSecondaryMediaState() {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("ExternalStorageUtilPrefs", Context.MODE_PRIVATE);
        // The saved int is decoded through StorageState codes. With nothing saved, the default is
        // the code of STORAGE_STATE_UNKNOWN.
        final StorageState state = StorageState.lookupByCode(sharedPreferences.getInt("ExternaStorageLastKnownStateKey", com.amazon.music.externalstorage.StorageState.STORAGE_STATE_UNKNOWN.getCode()));
        return state;
    }

    private void updateSecondaryMediaState(final String mediaType) {
        final File[] externalMediaDirs = context.getExternalFilesDirs(mediaType);
        // Mounted means a non-null second entry. For example, a one-element array, or [primary,
        // null] when the card is out, gives STORAGE_REMOVED.
        final boolean isSDCardMounted = (externalMediaDirs.length > 1) && (externalMediaDirs[1] != null);
        final StorageState state = isSDCardMounted ? com.amazon.music.externalstorage.StorageState.STORAGE_MOUNTED : com.amazon.music.externalstorage.StorageState.STORAGE_REMOVED;
        setLastKnownSecondaryMediaState(state);
    }

    public com.amazon.music.externalstorage.StorageState getStorageLocationState(final StorageLocation location, final String mediaType) throws ExternalStorageNotSupportedException {

        final com.amazon.music.externalstorage.StorageState state;

        // Which enum value names the primary volume depends on emulation. With emulated external
        // storage it is DEVICE; otherwise the physical card, SDCARD, is primary.
        final StorageLocation deviceStorageLocation = Environment.isExternalStorageEmulated() ? StorageLocation.DEVICE : StorageLocation.SDCARD;

        if (location == deviceStorageLocation) {
            // The requested location is the primary external storage, which is always treated as mounted.
            state = com.amazon.music.externalstorage.StorageState.STORAGE_MOUNTED;
        } else {

            // Storage is external-secondary so SD
            final boolean isKitkat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

            if (isKitkat) {
                // getExternalFilesDirs is NOT present on older devices hence this is called only from KitKat on
                updateSecondaryMediaState(mediaType);
                // The read follows the write in the same process. apply updates the in-memory
                // preferences at once, so the freshly probed state is what comes back.
                state = getLastKnownSecondaryMediaState();
            } else {
                throw new ExternalStorageNotSupportedException();
            }
        }

        return state;

    }

    protected void setLastKnownSecondaryMediaState(final com.amazon.music.externalstorage.StorageState state) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("ExternalStorageUtilPrefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("ExternaStorageLastKnownStateKey", state.getCode());
        editor.apply();
    }

}
