/*
 * Launches the Alexa voice UI from the home-screen widget inside a host activity that lives only
 * while Alexa runs. onCreate registers a lifecycle observer built from the launch intent and
 * widget metrics, then calls launchAlexa. launchAlexa checks sign-in, prepares the shared voice
 * manager and attaches it to the content view. Unless casting blocks it, it then registers a UI
 * listener and starts an account check. When that check succeeds, the callback starts the Alexa
 * ingress flow with the widget entry point. When the Alexa UI closes, the listener finishes this
 * activity.
 */
package com.amazon.mp3.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.activity.AccountStateCheckActivity;
import com.amazon.mp3.activity.util.AccountJobController;
import com.amazon.mp3.casting.CastingAlertDialogActivity;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.voice.AlexaIngressHelper;
import com.amazon.mp3.voice.VoiceManagerFactory;
import com.amazon.mp4.R;
import com.amazon.music.playback.PlaybackManager;
import com.amazon.music.voice.AlexaEntryPoint;
import com.amazon.music.voice.VoiceManagerSingleton;
import com.amazon.music.voice.ui.AlexaUiListener;

/**
 * A simple Activity that attaches the Alexa buttons to the UI
 */
public class AlexaWidgetContainerActivity extends AppCompatActivity  {
    private static final String TAG = AlexaWidgetContainerActivity.class.getSimpleName();
    private AlexaWidgetContainerActivityObserver lifecycleObserver;

    /**
     * Added in launchAlexa and removed in onDestroy. It passes 0 to the playback duck volume while
     * Alexa is open and -1 when Alexa closes. On close it also finishes this activity, which has
     * no other content once the voice UI is gone.
     */
    private AlexaUiListener mWidgetAlexaUiListener = new AlexaUiListener.SimpleAlexaUiListener() {
        @Override
        public void onAlexaUiOpened() {
            PlaybackManager.getInstance().setDuckVolume(0);
        }

        @Override
        public void onAlexaUiClosed() {
            PlaybackManager.getInstance().setDuckVolume(-1);
            finish();
        }
    };

    /**
     * Passed to AccountStateCheckActivity. Only success goes on to Alexa; a failure is only
     * logged.
     */
    private AccountJobController.JobFinishedCallback mWidgetAccountJobFinishedCallback = new AccountJobController.JobFinishedCallback() {
        @Override
        public void onFailure() {
            Log.error(TAG, "Failed to checkImmediate on AccountJobController");
        }

        @Override
        public void onSuccess() {
            new AlexaIngressHelper(AlexaWidgetContainerActivity.this).handleAlexaIngress(AlexaEntryPoint.WIDGET);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WidgetMetrics widgetMetrics = new WidgetMetrics(this);

        lifecycleObserver = new AlexaWidgetContainerActivityObserver(widgetMetrics, getIntent());
        getLifecycle().addObserver(lifecycleObserver);

        launchAlexa();
    }

    @Override
    protected void onDestroy() {
        // The listener is an inner object that calls finish() on this activity, so it is taken off
        // the shared singleton here. The guard skips removal when no voice manager exists.
        if (VoiceManagerSingleton.isInitialized()) {
            VoiceManagerSingleton.getInstance().removeAlexaUiListener(mWidgetAlexaUiListener);
        }
        super.onDestroy();
    }

    private void launchAlexa() {
        // Signed-out users get a toast and the activity closes before any voice manager work
        // starts.
        if (AccountCredentialUtil.get(getApplicationContext()).isSignedOut()) {
            BauhausToastUtils.showTextToast(getApplicationContext(),
                    getString(R.string.dmusic_content_unavailable_dialog_title, getString(R.string.dmusic_settings_alexa_section)),
                    Toast.LENGTH_SHORT);
            finish();
            return;
        }

        // Check if the VoiceManager needs to be initialized
        if (!VoiceManagerSingleton.isInitialized() || VoiceManagerFactory.shouldRefresh()) {
            VoiceManagerFactory.initializeVoiceManager(getApplicationContext());
        }

        // Runs after the possible initialization above, so getInstance refers to the manager that
        // was just created or refreshed.
        if (VoiceManagerSingleton.getInstance().isInitRequired()) {
            VoiceManagerSingleton.getInstance().handleReopenMusicApp(getApplicationContext());
        }

        ViewGroup view = (ViewGroup) findViewById(android.R.id.content);
        // Returning here leaves the activity open with Alexa not attached and no listener
        // registered.
        if (view == null) {
            Log.debug(TAG, "Can't attach alexa to null viewGroup");
            return;
        }
        VoiceManagerSingleton.getInstance().attachView(this, view);

        // finish() only schedules teardown, so the casting alert can still be started from this
        // activity right after it.
        if (!CastingUtil.isAoMAllowed()) {
            Log.info(TAG, "Unable to use Alexa when Casting is active");
            Intent intent = CastingAlertDialogActivity.getCastingAlertIntentForAoM(getApplicationContext());
            finish();
            startActivity(intent);
        } else {
            // The listener is added before the account check starts, so it is in place before the
            // ingress flow can open the Alexa UI.
            VoiceManagerSingleton.getInstance().addAlexaUiListener(mWidgetAlexaUiListener);
            startActivity(AccountStateCheckActivity.getStartIntent(getApplicationContext(), mWidgetAccountJobFinishedCallback));
        }
    }
}
