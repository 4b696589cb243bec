/*
 * Tests for the microphone permission flow. GrantMicrophonePermissionsActivity.requestIfNotGranted
 * either starts the permission screen or, when RECORD_AUDIO is already held, reports a grant
 * without one. The screen asks for RECORD_AUDIO, hands the outcome to the caller's receiver and
 * finishes. On a later run it opens the app's settings instead of the system dialog and reports
 * when the user comes back. Each receiver appends "granted" or "denied" to the shared results
 * list, which the tests compare against.
 */
package com.amazon.mp3.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GrantMicrophonePermissionsActivityTest {

    /**
     * JUnit builds a new instance for each test, so each test starts with an empty list of
     * outcomes.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * Returns the screen's start intent, or null when the call started nothing because the
     * permission was already granted.
     */
    private Intent request(Application app) {
        GrantMicrophonePermissionsActivity.requestIfNotGranted(app,
                new GrantPermissionActivity.PermissionResultReceiver() {
                    @Override protected void onGranted() { results.add("granted"); }
                    @Override protected void onDenied(String[] denied) { results.add("denied"); }
                });
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void microphoneIsRequestedAndTheGrantIsReported() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = request(app);
        assertEquals(GrantMicrophonePermissionsActivity.class.getName(), intent.getComponent().getClassName());

        GrantMicrophonePermissionsActivity activity =
                Robolectric.buildActivity(GrantMicrophonePermissionsActivity.class, intent).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Feeds the system dialog's answer straight to the activity, as the framework would after
        // the user taps Allow.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The outcome reaches the receiver through the main looper, so it is only in results after
        // this idle.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of("granted"), results);
        assertTrue(activity.isFinishing());

        // Clears the intent started earlier, so the null checked below can only come from the
        // second request.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(null, request(app));
    }

    @Test
    public void aMicrophoneAlreadyAllowedIsReportedAsGrantedWithoutAScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(null, request(app));
        // The grant with no screen is still delivered through the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of("granted"), results);
    }

    @Test
    public void afterAnEarlierRequestWithoutRationaleTheUserIsSentToSettingsAndTheOutcomeReportedOnReturn() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = request(app);
        // The first run makes the request, so the second run below counts as a repeat.
        Robolectric.buildActivity(GrantMicrophonePermissionsActivity.class, intent).setup();
        shadowOf(app).clearNextStartedActivities();

        // The second screen, built from the same intent after an earlier request and with no
        // rationale shown, opens the app details settings and stays open while the user is there.
        ActivityController<GrantMicrophonePermissionsActivity> second =
                Robolectric.buildActivity(GrantMicrophonePermissionsActivity.class, intent).setup();
        GrantMicrophonePermissionsActivity activity = second.get();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());

        // Pausing and resuming stands in for the user returning from settings. RECORD_AUDIO is
        // still not granted, so "denied" is reported and the screen finishes.
        second.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of("denied"), results);
        assertTrue(activity.isFinishing());
    }
}
