package com.amazon.mp3.voice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.amazon.mp3.voice.onboarding.view.AlexaOnboardingActivity;
import com.amazon.music.voice.AlexaEntryPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlexaIngressHelperTest {

    @Test
    public void alexaIngressBeforeOnboardingOpensTheOnboardingFlow() {
        Application app = RuntimeEnvironment.getApplication();

        new AlexaIngressHelper(app).handleAlexaIngress(AlexaEntryPoint.BOTTOM_BAR);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlexaOnboardingActivity.class.getName(), started.getComponent().getClassName());
    }
}
