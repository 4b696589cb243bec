/*
 * Starts the activity with the feedback-form extra set, lets the main looper run, and checks that
 * the web view's last loaded URL ends in the feedback path. It then calls the web view client's
 * onPageFinished directly with a page that has no path, which passes as long as nothing throws.
 */
package com.amazon.mp3.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.amazon.mp4.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CantileverActivityTest {

    @Test
    public void theFeedbackFormOpensInTheHelpWebView() {
        Intent intent = CantileverActivity.getIntent(RuntimeEnvironment.getApplication())
                .putExtra("com.amazon.mp3.extra.CantileverActivity.EXTRA_LAUNCH_FEEDBACK_FORM", true);
        CantileverActivity activity = Robolectric.buildActivity(CantileverActivity.class, intent).setup().get();
        // Draining the main looper runs posted work, so the page load has been issued before the
        // last loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();

        String url = shadowOf((WebView) activity.findViewById(R.id.WebView)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("csad/contactus/feedback/off/MusicCantilever/CantileverMusicForAndroid"));

        // A finished page without a path (about:blank) must not crash the client.
        WebView webView = activity.findViewById(R.id.WebView);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
    }
}
