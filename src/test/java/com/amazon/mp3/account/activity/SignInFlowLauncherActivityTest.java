/*
 * Checks that launching SignInFlowLauncherActivity with no signed-in account ends with an account
 * registered in MAPAccountManager and ProgressActivity started next. Sign-in finishes off the main
 * thread, so the test keeps running the main looper until an account appears.
 */
package com.amazon.mp3.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.amazon.identity.auth.device.api.MAPAccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInFlowLauncherActivityTest {

    @Test
    public void signInFlowSignsTheAccountInAndShowsProgress() throws Exception {
        MAPAccountManager map = new MAPAccountManager(RuntimeEnvironment.getApplication());
        assertNull(map.getAccount());

        SignInFlowLauncherActivity activity = Robolectric.buildActivity(SignInFlowLauncherActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignInFlowLauncherActivity.class)).setup().get();
        // Up to 100 rounds of 50 ms, about 5 s. Each round runs queued main-thread work, then
        // sleeps so background work can progress.
        for (int i = 0; i < 100 && map.getAccount() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle delivers main-thread work posted after the account appeared, such as
        // starting the next activity.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(map.getAccount());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProgressActivity.class.getName(), next.getComponent().getClassName());
    }
}
