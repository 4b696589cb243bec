/*
 * Binds a MediaBrowserCompat to MediaPlaybackService inside Robolectric by building the service,
 * taking its binder and registering it for the bind intent, then idles the main looper until the
 * connect callback runs and checks the browsing root id.
 */
package com.amazon.music.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.media.MediaBrowserCompat;

import androidx.media.MediaBrowserServiceCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** A media browser (a car or watch app) connects to the playback service and gets its browsing root. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlaybackServiceTest {

    @Test
    public void aMediaBrowserConnectsAndGetsTheRoot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(app, MediaPlaybackService.class);
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component);
        // `onBind` with the media-browser interface action returns the binder a real bind would
        // deliver.
        IBinder binder = Robolectric.buildService(MediaPlaybackService.class, bind).create().get().onBind(bind);
        // Without this registration Robolectric has no service to hand the browser's bind call.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, binder);
        // A one-element array serves as a flag the anonymous callback can set.
        final boolean[] connected = new boolean[1];
        MediaBrowserCompat browser = new MediaBrowserCompat(app, component, new MediaBrowserCompat.ConnectionCallback() {
            @Override
            public void onConnected() {
                connected[0] = true;
            }
        }, null);
        browser.connect();
        // Up to 50 rounds of idling plus 20 ms sleeps, about one second, for the connection
        // callbacks to arrive.
        for (int i = 0; i < 50 && !connected[0]; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("the browser did not connect", connected[0]);
        assertEquals("root", browser.getRoot());
    }
}
