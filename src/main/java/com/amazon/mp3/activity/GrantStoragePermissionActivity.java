/*
 * Handles the storage permission flow on top of GrantPermissionActivity. The static helpers first
 * drop permissions that are already granted. If none are left, they answer the receiver at once;
 * otherwise they launch this activity with the rest. Once running, requestPermissions chooses
 * between a rationale dialog, the system prompt on the first request, and a dialog built with its
 * first argument set to true. Each onResume checks WRITE_EXTERNAL_STORAGE again and finishes.
 */
package com.amazon.mp3.activity;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.amazon.mp4.R;

import java.util.ArrayList;

public class GrantStoragePermissionActivity extends GrantPermissionActivity {

    /**
     * Convenience method to build an intent for requesting this permission
     */
    public static void requestIfNotGranted(
            @NonNull Context context, 
            @NonNull String permission, 
            @Nullable PermissionResultReceiver receiver) {
        // Wraps the single permission in a one-element array, so both overloads share the same
        // filtering and launch path.
        requestIfNotGranted(context, new String[]{permission}, receiver);
    }

    /**
     * Convenience method to build an intent for requesting this permission
     */
    public static void requestIfNotGranted(
            @NonNull Context context, 
            @NonNull String[] permissions, 
            @Nullable PermissionResultReceiver receiver) {
        final ArrayList<String> permissionsToRequest = getPermissionsToRequest(context, permissions);
        // When every requested permission is already granted, no activity starts and the receiver
        // gets code 1 with ALL_GRANTED_SUCCESS_BUNDLE; a null receiver simply hears nothing.
        if (permissionsToRequest.isEmpty()) {
            if (receiver != null) {
                receiver.send(1, ALL_GRANTED_SUCCESS_BUNDLE);
            }
            return;
        }
        startGrantPermissionsActivity(context, GrantStoragePermissionActivity.class,
                permissionsToRequest, receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the system prompt or a dialog, and
        // checks only WRITE_EXTERNAL_STORAGE whatever permissions were passed in.
        checkIfPermissionGrantedAndFinish(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void requestPermissions(@Nullable Bundle savedInstanceState, String[] permissions) {
        SharedPreferences preferences = getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE);
        // Defaults to true when the key has never been written, so the first request with no
        // rationale pending takes the middle branch.
        boolean firstTime = preferences.getBoolean("first_time_dialog", true);
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, 
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showPermissionsDialog(false, permissions, 
                    R.string.dmusic_alert_storage_permission_text,
                    R.string.dmusic_alert_storage_permission_action,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (firstTime) {
            markPermissionRequested("first_time_dialog");
            // With a saved state the system prompt is not issued again, so recreating the
            // activity, for example on rotation, does not stack a second prompt.
            if (savedInstanceState == null) {
                ActivityCompat.requestPermissions(this, permissions, 0);
            }
        } else {
            // Reached when no rationale is due and the stored flag reads false; it differs from
            // the first branch only in passing true as the first argument.
            showPermissionsDialog(true, permissions, 
                    R.string.dmusic_alert_storage_permission_text,
                    R.string.dmusic_alert_storage_permission_action,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }
}
