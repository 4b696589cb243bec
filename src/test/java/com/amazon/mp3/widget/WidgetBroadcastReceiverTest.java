/*
 * Calls the widget broadcast receiver directly on a plain Application, where no user is signed in,
 * and checks it starts the launcher activity instead of acting on the play intent.
 */
package com.amazon.mp3.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.amazon.mp3.client.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WidgetBroadcastReceiverTest {

    /** A widget button pressed by a signed-out user opens the launcher on a fresh task instead of playing. */
    @Test
    public void signedOutTapOpensTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        new WidgetBroadcastReceiver().onReceive(app, new Intent("com.amazon.mp3.widget.play"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LauncherActivity.class.getName(), started.getComponent().getClassName());
        // Masks the flags so only the new-task and clear-task bits are compared, letting the
        // receiver set others too.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                started.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
