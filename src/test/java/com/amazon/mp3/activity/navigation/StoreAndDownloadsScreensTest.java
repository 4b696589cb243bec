/*
 * Drives a signed-in start, then sends two entry intents through their entry activities into the
 * home screen and checks which fragment fills its screen container. The open helper is the shared
 * path: build the entry activity, drain the main looper, take the intent it started, require it to
 * target the home activity, then build the home activity from that intent and read the container.
 */
package com.amazon.mp3.activity.navigation;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.activity.ExternalLauncherActivity;
import com.amazon.mp3.activity.IntentProxyActivity;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp3.library.fragment.DownloadsFragment;
import com.amazon.mp3.store.html5.activity.StoreFragment;
import com.amazon.mp4.R;
import com.amazon.music.backend.LocalMusicBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Signed in: a store launch (IntentProxyActivity, LAUNCH_STORE) opens the store screen in the home screen,
 * and the downloads notification's VIEW_DOWNLOADS (ExternalLauncherActivity) opens the downloads list there.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreAndDownloadsScreensTest {

    @Test
    public void storeLaunchAndViewDownloadsOpenTheirScreens() throws Exception {
        // Connecting, starting the local backend and following the launcher come first, so the
        // later screens open in a signed-in app.
        StartDriver.connect();
        LocalMusicBackend.start();
        StartDriver.follow(LauncherActivity.class, 60_000);
        assertTrue(open(IntentProxyActivity.class, new Intent("com.amazon.mp3.action.LAUNCH_STORE")
                .putExtra("com.amazon.mp3.extra.EXTRA_STORE_URL", "/music/store")) instanceof StoreFragment);
        assertTrue(open(ExternalLauncherActivity.class,
                new Intent("com.amazon.music.downloads.notification.VIEW_DOWNLOADS")) instanceof DownloadsFragment);
    }

    /** Starts the entry activity with the intent, then the home screen it starts, and returns the screen shown. */
    private static Fragment open(Class<? extends Activity> entry, Intent intent) {
        // setClass points the intent at the given entry class while keeping its action and extras.
        Activity proxy = Robolectric.buildActivity(entry, intent.setClass(RuntimeEnvironment.getApplication(), entry)).setup().get();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(proxy).getNextStartedActivity();
        // The failure message is the started intent's text; if nothing was started at all,
        // getComponent throws before the assertion runs.
        assertTrue(String.valueOf(next), next.getComponent().getClassName().equals(MusicHomeActivity.class.getName()));
        FragmentActivity home = Robolectric.buildActivity(MusicHomeActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // Returns whatever fragment sits in music_screen_container, or null if none was added,
        // which then fails the instanceof checks.
        return home.getSupportFragmentManager().findFragmentById(R.id.music_screen_container);
    }
}
