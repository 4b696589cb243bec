/*
 * Drives the app from a cold start to the home screen through StartDriver against
 * LocalMusicBackend, then clicks the tab labelled with R.string.alexa. It follows each started
 * activity: first to the onboarding on its terms fragment, then, after the positive button is
 * clicked with RECORD_AUDIO granted, to the success fragment. At that point WakeWordService must
 * be running and the wake word enabled. nextStarted links each click to StartDriver.follow by
 * idling the main looper and running started services until an intent appears. find and shown look
 * up the tab view and the current onboarding fragment.
 */
package com.amazon.mp3.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp3.voice.onboarding.view.AlexaOnboardingActivity;
import com.amazon.mp3.voice.onboarding.view.AlexaOnboardingSuccessFragment;
import com.amazon.mp3.voice.onboarding.view.AlexaTOUFragment;
import com.amazon.mp3.voice.wakeword.WakeWordService;
import com.amazon.mp4.R;
import com.amazon.music.backend.LocalMusicBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlexaIngressHelperTest {

    /**
     * From the start: the unpaid customer's home screen has the ALEXA tab; a tap runs the account check and opens
     * the onboarding on its terms page; accepting them (microphone allowed) ends on the success page and, after the
     * account check, the wake-word service runs with its model and the wake word on. (The ingress opens the onboarding
     * while it is not completed; an app process holds one start, so this is the class's one test.)
     */
    @Test
    public void alexaTabOnboardsTheCustomerAndStartsTheWakeWordService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartDriver.connect();
        LocalMusicBackend.start();
        // The launcher is followed with a 60-second limit, twice that of later steps, because it
        // covers the whole start from launch to the home screen.
        Activity home = StartDriver.follow(LauncherActivity.class, 60_000);
        // The tab is found by its visible text under the tab bar, not by id. find returns the
        // first matching TextView in depth-first order.
        View tab = find(home.findViewById(R.id.tab_bar), home.getString(R.string.alexa));
        assertNotNull("no ALEXA tab", tab);
        // The label itself may not take clicks, so the loop climbs to the nearest clickable
        // ancestor and clicks that.
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();

        Activity onboarding = StartDriver.follow(nextStarted(home), 30_000);
        assertEquals(AlexaOnboardingActivity.class, onboarding.getClass());
        assertTrue(shown(onboarding) instanceof AlexaTOUFragment);

        // Granted before the click, so the acceptance runs with the microphone permission already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        onboarding.findViewById(R.id.alexa_tou_positive_button).performClick();
        // The intent started on acceptance is followed only to let it run. The check that follows
        // reads the onboarding activity's fragment, which must now be the success page.
        StartDriver.follow(nextStarted(onboarding), 30_000);
        assertTrue(shown(onboarding) instanceof AlexaOnboardingSuccessFragment);
        WakeWordService service = (WakeWordService) StartDriver.running(WakeWordService.class);
        assertNotNull("the wake-word service did not start", service);
        // False here means the service did not call stopSelf after it was started.
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertTrue(AmazonApplication.getCapabilities().isWakeWordEnabled(app));
    }

    /** The next activity the given one (or the application) starts, running the services the app starts meanwhile. */
    private static Intent nextStarted(Activity activity) throws Exception {
        // Polls every 100 ms for up to 30 seconds. The activity's own started intents are checked
        // first, then those started through the application context. getNextStartedActivity
        // removes what it returns, so each intent is handed out once.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
            // Services started in the meantime are run here, so work they do toward the next
            // screen happens during the poll.
            StartDriver.runStartedServices();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
        }
        // At the deadline the test fails, naming the activity that started nothing.
        throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
    }

    private static Fragment shown(Activity activity) {
        // The fragment in R.id.onboarding_fragment is the onboarding page now on screen. The cast
        // requires the activity to be a FragmentActivity.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.onboarding_fragment);
    }

    private static View find(View view, String text) {
        // Matches only on exact text, with no visibility check. Children are searched in order and
        // the first hit ends the walk, and null means no TextView below view matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
