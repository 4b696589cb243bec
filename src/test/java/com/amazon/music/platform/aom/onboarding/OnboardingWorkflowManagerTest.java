/*
 * Checks the onboarding flow's sequence of actions over real stored settings. The flow is a terms
 * step, then a microphone permission request, then either a success page with the wake word turned
 * on or closing the UI. Each manager() call builds a fresh manager over the same application's
 * settings providers, and every manager reports into the one shared actions list, so completion
 * carries over between managers only through stored settings. The @Before hook initialises the
 * account manager singleton only when get() throws IllegalStateException, so repeated tests in one
 * process do not initialise it twice.
 */
package com.amazon.music.platform.aom.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.amazon.mp3.account.AccountManagerFactory;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.mp3.voice.onboarding.provider.AlexaMicPermissionProvider;
import com.amazon.mp3.voice.onboarding.provider.AlexaTOUSettingProvider;
import com.amazon.mp3.voice.onboarding.provider.AlexaWakeWordSettingProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The Alexa onboarding steps (terms, microphone, success) over the app's stored settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnboardingWorkflowManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<OnboardingAction> actions = new ArrayList<>();

    @Before
    public void accountManagerAsTheAppStartsIt() {
        try {
            AccountManagerSingleton.get();
        } catch (IllegalStateException notYet) {
            AccountManagerSingleton.initialize(new AccountManagerFactory().buildAccountManager(app));
        }
    }

    private OnboardingWorkflowManager manager() {
        OnboardingWorkflowManager m = new OnboardingWorkflowManager(new OnboardingWorkflowModel(
                new AlexaTOUSettingProvider(app), new AlexaMicPermissionProvider(app),
                new AlexaWakeWordSettingProvider(app)));
        // The observer is a Kotlin function type returning Unit, so the Java lambda must return
        // Unit.INSTANCE.
        m.registerActionObserver(a -> { actions.add(a); return Unit.INSTANCE; });
        return m;
    }

    @Test
    public void termsThenMicrophoneCompleteOnboardingAndTurnOnTheWakeWordOnce() {
        OnboardingWorkflowManager m = manager();
        m.displayOnboardingView();
        m.onUserEvent(OnboardingEvent.TOU_ACCEPTED);
        // The grant is recorded on the application as well as reported to the manager, so a later
        // manager built over the same app sees the permission as held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        m.onPermissionResult(true);

        assertEquals(List.of(OnboardingAction.SHOW_TOU_PAGE, OnboardingAction.REQUEST_MIC_PERMISSION,
                OnboardingAction.SHOW_SUCCESS_PAGE, OnboardingAction.ENABLE_WAKE_WORD), actions);
        // A new manager over the same settings reports completion, so completion is read from
        // stored state rather than held by the instance.
        assertTrue(manager().isOnboardingCompleted());

        // The user turns the wake word off later: completing again does not turn it back on.
        SettingsUtil.enableWakeWordUserSetting(app, false);
        actions.clear();
        manager().displayOnboardingView();
        // Once onboarding is completed, showing the view again goes straight to the success page
        // with no wake-word action, even though the wake word is now off.
        assertEquals(List.of(OnboardingAction.SHOW_SUCCESS_PAGE), actions);
    }

    @Test
    public void aDeniedMicrophoneClosesTheFlowWithTheWakeWordOff() {
        SettingsUtil.enableWakeWordUserSetting(app, true);
        OnboardingWorkflowManager m = manager();
        m.onUserEvent(OnboardingEvent.TOU_ACCEPTED);
        // Without displayOnboardingView first, no terms page is recorded. The denied result closes
        // the UI and switches off the wake word that was set on at the start.
        m.onPermissionResult(false);

        assertEquals(List.of(OnboardingAction.REQUEST_MIC_PERMISSION, OnboardingAction.CLOSE_UI), actions);
        assertFalse(SettingsUtil.isWakeWordUserSettingEnabled(app));
        assertFalse(m.isOnboardingCompleted());
    }
}
