/*
 * Reads and writes first-run upsell flags in the app's shared settings preferences. The two track
 * flags are tri-state: null means the key was never written, so callers can tell "unknown" apart
 * from false.
 */
package com.amazon.mp3.prime.upsell;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mp3.activity.settings.SettingsUtil;

public class PrimeUpsellSettingsUtil {
    public static Boolean hasCloudTracks(Context context) {
        SharedPreferences prefs = SettingsUtil.getPrefs(context);

        // contains is checked first, so the default of true passed to getBoolean is not returned
        // while the key is absent.
        if (prefs.contains("KEY_FTU_HAS_CLOUD_TRACKS")) {
            return prefs.getBoolean("KEY_FTU_HAS_CLOUD_TRACKS", true);
        }

        return null;
    }

    public static Boolean hasDeviceTracks(Context context) {
        SharedPreferences prefs = SettingsUtil.getPrefs(context);

        if (prefs.contains("KEY_FTU_HAS_DEVICE_TRACKS")) {
            return prefs.getBoolean("KEY_FTU_HAS_DEVICE_TRACKS", true);
        }

        return null;
    }

    public static boolean isUpgradeCustomer(Context context) {
        return SettingsUtil.getPrefs(context).getBoolean("KEY_FTU_IS_UPGRADE_CUSTOMER", false);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * read right after sees the new value.
     */
    public static void setHasCloudTracks(Context context, boolean hasCloudTracks) {
        SharedPreferences.Editor editor = SettingsUtil.getPrefs(context).edit();
        editor.putBoolean("KEY_FTU_HAS_CLOUD_TRACKS", hasCloudTracks);
        editor.apply();
    }

    public static void setHasDeviceTracks(Context context, boolean hasDeviceTracks) {
        SharedPreferences.Editor editor = SettingsUtil.getPrefs(context).edit();
        editor.putBoolean("KEY_FTU_HAS_DEVICE_TRACKS", hasDeviceTracks);
        editor.apply();
    }
}
