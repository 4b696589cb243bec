package com.amazon.mp3.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.music.externalstorage.StorageLocation;

/**
 * Reacts to the SD card state found at app launch. A card that was not there at the previous
 * launch may hold music the library has not seen, so its music folder is scanned; a card that has
 * gone since then takes its tracks with it, so the library is synced again (the mount/unmount
 * sync, code 144, that LibrarySyncStateProvider starts for media broadcasts).
 */
public class ExternalStorageListener {

    static final String PREFS_NAME = "com.amazon.mp3.storage.ExternalStorageListener";
    static final String KEY_CARD_PRESENT = "sd_card_present_at_last_launch";
    static final int SYNC_FLAGS_MEDIA_CHANGED = 144;

    /** The storage location that stands for the removable card. */
    public static StorageLocation getSecondaryStorageLocation() {
        return StorageLocation.SDCARD;
    }

    public void onAppLaunchWithAvailableSDCard(Context context) {
        if (!wasCardPresent(context)) {
            ExternalStorageScanService.start(context);
        }
        rememberCardPresent(context, true);
    }

    public void onAppLaunchWithNoAvailableSDCard(Context context) {
        if (wasCardPresent(context)) {
            SyncService.startSync(context, SYNC_FLAGS_MEDIA_CHANGED);
        }
        rememberCardPresent(context, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static boolean wasCardPresent(Context context) {
        return prefs(context).getBoolean(KEY_CARD_PRESENT, false);
    }

    private static void rememberCardPresent(Context context, boolean present) {
        prefs(context).edit().putBoolean(KEY_CARD_PRESENT, present).apply();
    }
}
