/*
 * Opens the deeplink handler activity with a VIEW intent for an album link whose path starts with
 * a locale segment. It then idles the background handler's looper and the main looper in turn
 * until the activity has recorded a started activity. It checks that the started intent targets
 * LauncherActivity and that its external-URI extra holds the link with the locale segment removed
 * and the query kept.
 */
package com.amazon.mp3.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.client.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A music link opened while signed out goes to the launcher (sign-in) carrying the link, locale segment dropped. */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkHandlerActivityTest {
    @Test
    public void signedOutLinkGoesToLauncherWithTheLink() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://music.amazon.com/de-de/albums/B0ALBUM?ref=x"));
        ActivityController<DeeplinkHandlerActivity> c = Robolectric.buildActivity(DeeplinkHandlerActivity.class, intent).setup();
        // The wait is at most 100 rounds of 20 ms, about two seconds. Both loopers are idled each
        // round so that work handed from one to the other runs before the peek.
        for (int i = 0; i < 100; i++) {
            shadowOf(AmazonApplication.getBackgroundHandler().getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(c.get()).peekNextStartedActivity();
            if (next != null) {
                break;
            }
            Thread.sleep(20);
        }
        // The loop only peeks, which leaves the intent in place. getNextStartedActivity then takes
        // it for the assertions.
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://music.amazon.com/albums/B0ALBUM?ref=x", next.getStringExtra("com.amazon.mp3.extra.EXTERNAL_URI"));
    }
}
