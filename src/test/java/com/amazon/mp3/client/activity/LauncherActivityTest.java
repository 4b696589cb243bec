package com.amazon.mp3.client.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.amazon.mp3.account.activity.SignInFlowLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The start (J1): the app's own Application and LauncherActivity, as the manifest names them. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void signedOutStartOpensTheSignInFlow() {
        StartDriver.connect();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(SignInFlowLauncherActivity.class.getName(), next.getComponent().getClassName());
    }
}
