/*
 * Handles the result of the permission request for the automatic car-mode launch switch. On a
 * grant it records the switch as on through BluetoothUtil, starts car detection and recreates the
 * settings activity. On a denial it records the switch as off and recreates the activity without
 * starting detection. The activity, switch and preferences are supplied at construction and only
 * read by the two callbacks.
 */
package com.amazon.mp3.activity.settings;

import android.content.SharedPreferences;
import android.preference.SwitchPreference;

import com.amazon.mp3.activity.GrantPermissionActivity;
import com.amazon.mp3.bluetooth.BluetoothUtil;
import com.amazon.mp4.R;

/** The receiver for setting up Automatic Car Mode launch permissions */
class CarModeLaunchPermissionReceiver extends GrantPermissionActivity.PermissionResultReceiver {
    final SettingsActivity settingsActivity;
    final SwitchPreference carModeLaunchAutomaticallyPref;
    final SharedPreferences prefs;

    CarModeLaunchPermissionReceiver(
            SettingsActivity settingsActivity,
            SwitchPreference carModeLaunchAutomaticallyPref,
            SharedPreferences prefs) {
        this.settingsActivity = settingsActivity;
        this.carModeLaunchAutomaticallyPref = carModeLaunchAutomaticallyPref;
        this.prefs = prefs;
    }

    @Override
    protected void onGranted() {
        // Passes true together with the string resource used as the setting's key, so the switch
        // and stored preference reflect the grant.
        BluetoothUtil.INSTANCE.handlePreferenceChange(
                carModeLaunchAutomaticallyPref,
                prefs,
                true,
                settingsActivity.getString(R.string.setting_car_mode_launch_automatically));
        BluetoothUtil.INSTANCE.startCarDetection();
        // Recreating rebuilds the settings screen so it shows the updated switch state.
        settingsActivity.recreate();
    }

    @Override
    protected void onDenied(final String[] permissions) {
        // A denial stores false through the same helper, so the switch cannot stay on without the
        // permission.
        BluetoothUtil.INSTANCE.handlePreferenceChange(
                carModeLaunchAutomaticallyPref,
                prefs,
                false,
                settingsActivity.getString(R.string.setting_car_mode_launch_automatically));
        settingsActivity.recreate();
    }
}
