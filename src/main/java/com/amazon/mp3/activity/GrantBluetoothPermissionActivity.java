package com.amazon.mp3.activity;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.amazon.mp4.R;

import java.util.ArrayList;

public class GrantBluetoothPermissionActivity extends GrantPermissionActivity {

    public static final String[] BLUETOOTH_PERMISSIONS = new String[]{
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_SCAN
    };
    private static final String FIRST_TIME_BLUETOOTH_DIALOG = "first_time_bluetooth_dialog";
    private static final String SETTINGS_BLUETOOTH_DIALOG_COUNTER = "settings_bluetooth_dialog_counter";
    /**
     * After the first system prompt, the settings dialog is offered at most this many times across
     * launches.
     */
    private static final int MAX_NUM_TIMES_BLUETOOTH_DIALOG_SHOWN = 2;

    /**
     * Call this method to get all the necessary permissions to access the bluetooth. If they've
     * already been granted, then you're good
     * to go.
     *
     * @param permissionResultCallback the callback to get the result of whether permissions have
     *                                 been granted or denied.
     * @param permissions              The list of permissions to check
     */
    public static void requestIfNotGranted(Context context, String[] permissions, PermissionResultReceiver permissionResultCallback) {
        ArrayList<String> ungrantedPermissions = getPermissionsToRequest(context, permissions);
        if (ungrantedPermissions.isEmpty()) {
            if (permissionResultCallback != null) {
                // 1 signals that all permissions are granted
                permissionResultCallback.send(1, ALL_GRANTED_SUCCESS_BUNDLE);
            }
            return;
        }
        startGrantPermissionsActivity(context, GrantBluetoothPermissionActivity.class, ungrantedPermissions, permissionResultCallback);
    }

    /**
     * Counts only settings dialogs; the first direct system prompt is not included.
     */
    private boolean hasReachedMaximumTimesShown() {
        final SharedPreferences sp = getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return timesDialogShown() >= MAX_NUM_TIMES_BLUETOOTH_DIALOG_SHOWN;
    }

    private void incrementSettingsBluetoothViewedCounter() {
        SharedPreferences sp = getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        int currentTimesDialogShown = sp.getInt(SETTINGS_BLUETOOTH_DIALOG_COUNTER, 0);
        SharedPreferences.Editor sharedPreferenceEditor = sp.edit();
        currentTimesDialogShown++;
        sharedPreferenceEditor.putInt(SETTINGS_BLUETOOTH_DIALOG_COUNTER, currentTimesDialogShown);
        sharedPreferenceEditor.apply();
    }

    /**
     * Reports the result and finishes only when the user comes back from app settings opened by
     * this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();

        checkIfPermissionGrantedAndFinish(Manifest.permission.BLUETOOTH_CONNECT);
    }

    private int timesDialogShown() {
        final SharedPreferences sp = getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sp.getInt(SETTINGS_BLUETOOTH_DIALOG_COUNTER, 0);
    }

    /**
     * Checks if it's the first time that we've requested the bluetooth permission. If it is then we
     * immediately send the request.
     * If it isn't, we display a dialog that lets the user know we are requesting the bluetooth permissions.
     * If they OK, then the app settings are opened.
     *
     * @param savedInstances current - Saved bundle of an already active Activity
     * @param permissions    requested - Permissions that need to be requested
     */
    @Override
    protected void requestPermissions(Bundle savedInstances, String[] permissions) {
        // finish() does not return by itself, so return here to keep the code below from running
        // and incrementing the counter again once the limit is reached.
        if (savedInstances == null && hasReachedMaximumTimesShown()) {
            finish();
            return;
        }
        if (isFirstTimeRequestingPermission(FIRST_TIME_BLUETOOTH_DIALOG)) {
            markPermissionRequested(FIRST_TIME_BLUETOOTH_DIALOG);

            // On recreation, such as rotation, the prompt already in progress is not requested a
            // second time.
            if (savedInstances == null) {
                ActivityCompat.requestPermissions(this, permissions, 0);
            }
        } else {
            if (savedInstances == null) {
                // Counted only on a fresh launch, so a recreated activity shows the dialog again
                // without using up one of the allowed times.
                incrementSettingsBluetoothViewedCounter();
            }
            // Always true after the increment on a fresh launch; on recreation it shows the dialog
            // only if one was counted before.
            if (timesDialogShown() > 0) {
                showPermissionsDialog(
                        true,
                        permissions,
                        R.string.dmusic_alert_bluetooth_permission_text,
                        R.string.dmusic_alert_bluetooth_permission_action,
                        Manifest.permission.BLUETOOTH_CONNECT);
            }
        }
    }
}
