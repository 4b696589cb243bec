package com.amazon.mp3.util.health;

import android.content.SharedPreferences;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.util.Log;

/**
 * Utility class responsible for tracking app health metrics in shared preferences.
 */
public class AppHealthUtil implements AppHealthEventMonitor {
    private static final String TAG = "AppHealthUtil";

    private final SharedPreferences mSharedPreferences;

    /**
     * Constructor.
     *
     * @param sharedPreferences Shared preferences to use to store app health metrics
     */
    public AppHealthUtil(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    /**
     * Versions are compared as decimal numbers, so "4.10" counts as lower than "4.9". A missing
     * stored value defaults to "0", so the first open is treated as a new version.
     */
    private void checkAppVersion(String currentVersion) {
        String lastKnownVersion = mSharedPreferences.getString(
                "com.amazon.mp3_key_last_known_major_minor_version",
                "0"
        );

        try {
            Double currentVersionDouble = Double.valueOf(currentVersion);
            Double lastKnownVersionDouble = Double.valueOf(lastKnownVersion);

            // Check if the current version is greater than the last known version.
            if (currentVersionDouble > lastKnownVersionDouble) {
                Log.debug(TAG, "new major/minor version detected: " + currentVersion
                        + ". Updating version");

                updateVersion(currentVersion);

                // In beta version, we do not want to reset the metric.
                if (AmazonApplication.BETA) {
                    return;
                }

                resetAppOpenedCount();
            }
        } catch (NumberFormatException e) {
            Log.error(TAG, "Invalid version numbers, cannot be converted to double."
                    + " lastKnownVersion: " + lastKnownVersion
                    + " currentVersion: " + currentVersion);
        }
    }

    private void incrementAppOpenedNoIncidentCount() {
        Log.debug(TAG, "Incrementing app opened without incident count");
        int currentValue = mSharedPreferences.getInt(
                "com.amazon.mp3_key_app_opened_no_incident_count", 0);

        mSharedPreferences.edit().putInt(
                "com.amazon.mp3_key_app_opened_no_incident_count", ++currentValue).apply();
    }

    private void resetAppOpenedCount() {
        mSharedPreferences.edit().putInt(
                "com.amazon.mp3_key_app_opened_no_incident_count", 0).apply();
    }

    private void updateVersion(String currentVersion) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("com.amazon.mp3_key_last_known_major_minor_version", currentVersion);
        editor.apply();
    }

    /**
     * Get the number of times the app has been opened without an incident.
     *
     * @return Number of times app opened since last incident or upgrade
     */
    public int getAppOpenedNoIncidentCount() {
        return mSharedPreferences.getInt(
                "com.amazon.mp3_key_app_opened_no_incident_count",
                0);
    }

    /**
     * Helper method to reset app opened count.
     */
    public void resetAppOpenedNoIncidentCount() {
        resetAppOpenedCount();
    }

    public void appCrash() {
        // Beta builds ignore crashes, so their count only resets on a version upgrade or a direct
        // call to resetAppOpenedNoIncidentCount.
        if (AmazonApplication.BETA) {
            // If this is beta version, we do not want to count this, exit right away.
            return;
        }

        resetAppOpenedCount();
    }

    public void customerSupportContacted() {
        if (AmazonApplication.BETA) {
            // If this is beta version, we do not want to count this, exit right away.
            return;
        }

        // Reset the app opened count.
        resetAppOpenedCount();
    }

    /**
     * The version is checked first, so after an upgrade the reset count becomes 1 for this open.
     */
    public void appOpened(String currentVersion) {
        Log.debug(TAG, "App has opened, logging app health metrics.");
        // Check if app has been updated.
        checkAppVersion(currentVersion);

        // Increment app running metric.
        incrementAppOpenedNoIncidentCount();
    }
}
