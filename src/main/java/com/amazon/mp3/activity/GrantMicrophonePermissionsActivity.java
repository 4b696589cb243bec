package com.amazon.mp3.activity;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.amazon.mp3.voice.onboarding.provider.AlexaMicPermissionProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GrantMicrophonePermissionsActivity extends GrantPermissionActivity {
    private static final String TAG = GrantMicrophonePermissionsActivity.class.getSimpleName();

    private static final int REQUEST_CODE = 0;
    private static final String PERMISSION = Manifest.permission.RECORD_AUDIO;
    private static final String FIRST_TIME_MICROPHONE_DIALOG = "first_time_microphone_dialog";

    /**
     * Set when this activity opens settings itself, so the onResume that follows straight away
     * does not finish it before the user returns.
     */
    private boolean skipOnResume = false;

    /**
     * Check and request microphone permission if not granted.
     *
     * @param context The context that this method is originating from.
     * @param permissionResultReceiver The receiver for receiving the permission request result.
     */
    public static void requestIfNotGranted(
            final Context context, final PermissionResultReceiver permissionResultReceiver) {

        final Context appContext = context.getApplicationContext();
        // Already granted: the receiver is told so at once, as when nothing needed requesting.
        if (new AlexaMicPermissionProvider(appContext).isMicPermissionGranted()) {
            Log.d(TAG, "requestIfNotGranted : mic permission already granted");
            if (permissionResultReceiver != null) {
                permissionResultReceiver.send(1, ALL_GRANTED_SUCCESS_BUNDLE);
            }
            return;
        }

        final String[] permissions = {PERMISSION};
        final List<String> permissionsList = Arrays.asList(permissions);

        startGrantPermissionsActivity(context,
                GrantMicrophonePermissionsActivity.class,
                new ArrayList<>(permissionsList),
                permissionResultReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (skipOnResume) {
            skipOnResume = false;
        } else {
            checkIfPermissionGrantedAndFinish(PERMISSION);
        }
    }

    @Override
    protected void requestPermissions(final Bundle savedInstanceState, final String[] permissions) {
        // Do not request permission on recreation of existing instance;
        // for example, if screen orientation has changed and activity has been recreated
        if (savedInstanceState != null) {
            return;
        }

        // Before the first request the rationale flag is also false, so the first-time check keeps
        // a new user from being sent to settings.
        if (!isFirstTimeRequestingPermission(FIRST_TIME_MICROPHONE_DIALOG) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this, PERMISSION)) {
            // User previously denied permission and selected "do not ask again".
            // As such, we can only take users to settings app to turn on mic.
            openSettings(this);
            // openSettings runs before the activity resumes; skipping one onResume keeps the flag
            // set until the user comes back from settings.
            skipOnResume = true;
            return;
        }

        // First request, or the user can still be asked: request the permission directly.
        markPermissionRequested(FIRST_TIME_MICROPHONE_DIALOG);
        ActivityCompat.requestPermissions(this, permissions, /* code= */ REQUEST_CODE);
    }

}
