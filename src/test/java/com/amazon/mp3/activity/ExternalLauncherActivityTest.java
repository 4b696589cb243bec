/*
 * Creates the launcher activity with one action at a time and inspects the next activity it starts
 * and whether it is finishing. Only create() runs, so both the routing and the finish have to
 * happen during onCreate for these checks to see them. Each launch builds a new activity, so
 * started intents from an earlier launch are not read again.
 */
package com.amazon.mp3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** ExternalLauncherActivity turns the download notification's intents into the home screen on the right page, and always finishes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExternalLauncherActivityTest {
    /**
     * Builds an explicit intent carrying only the action, so the route can depend on nothing but
     * that action.
     */
    private static ExternalLauncherActivity launch(String action) {
        Intent intent = new Intent(action).setClass(RuntimeEnvironment.getApplication(), ExternalLauncherActivity.class);
        return Robolectric.buildActivity(ExternalLauncherActivity.class, intent).create().get();
    }

    @Test
    public void downloadNotificationsOpenHomeOnDownloads() {
        ExternalLauncherActivity activity = launch("com.amazon.music.downloads.notification.VIEW_DOWNLOADED_TAB");
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("RecentActivityTabFragmentHost", home.getStringExtra("com.amazon.mp3.fragment.extra"));
        // Tab position 2 is expected for the downloaded tab; the default of -1 would show if the
        // extra were missing.
        assertEquals(2, home.getIntExtra("com.amazon.mp3.library.fragment.EXTRA_TAB_POSITION_TO_OPEN", -1));
        assertTrue(activity.isFinishing());

        activity = launch("com.amazon.music.downloads.notification.VIEW_DOWNLOADS");
        home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("DownloadsFragment", home.getStringExtra("com.amazon.mp3.fragment.extra"));

        // An unknown action starts nothing, yet the activity still finishes.
        activity = launch("com.example.UNKNOWN");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
