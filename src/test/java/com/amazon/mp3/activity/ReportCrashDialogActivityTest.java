/*
 * Checks both buttons of the crash-report dialog. Cancel calls the exit callback at once. Send
 * opens an email chooser and calls the callback only when the activity resumes. The start intent
 * carries a callback that increments exits, the count the assertions read. Both paths run in one
 * test, the send path after the counter is reset.
 */
package com.amazon.mp3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)

public class ReportCrashDialogActivityTest {

    /**
     * Counts exit-callback calls; both paths share it because they run in the same test.
     */
    private final AtomicInteger exits = new AtomicInteger();

    private ActivityController<ReportCrashDialogActivity> start() {
        // exits::incrementAndGet is the exit callback handed over in the start intent.
        Intent intent = ReportCrashDialogActivity.getStartIntent(RuntimeEnvironment.getApplication(), exits::incrementAndGet);
        return Robolectric.buildActivity(ReportCrashDialogActivity.class, intent).setup();
    }

    private static AlertDialog shownDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void cancelExitsAtOnceThroughTheCallback() {
        start();
        shownDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, exits.get());
        // Reset so that the send path's assertions count only its own call.
        exits.set(0);
        sendReportOpensAnEmailChooserAndExitsOnlyWhenTheUserComesBack();
    }

    private void sendReportOpensAnEmailChooserAndExitsOnlyWhenTheUserComesBack() {
        ActivityController<ReportCrashDialogActivity> controller = start();
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The chooser is read from the application's queue of started activities.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email intent travels inside the chooser as EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // No exit yet, because the activity waits for the user to come back from the email app.
        assertEquals(0, exits.get());

        // Pausing and then resuming stands for returning from the email app, and that resume is
        // expected to trigger the exit.
        controller.pause().resume();
        assertEquals(1, exits.get());
    }
}
