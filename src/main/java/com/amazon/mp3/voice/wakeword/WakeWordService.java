/*
 * Runs on-device wake word detection as an Android started service. onCreate loads the territory's
 * model, builds a PryonLite configuration and wraps it in a WakeWordController, while a receiver
 * registered for the service's lifetime turns in-app command broadcasts into controller calls.
 * onStartCommand enables and starts detection according to intent extras. When the engine reports
 * a detection, the callback hands off to wakeWordDetected, which ignores it while casting to Alexa
 * or while an ad plays and otherwise stops detection and opens Alexa; a metric tagged with the
 * visible screen is then recorded. onStartCommand and onDestroy check the controller for null
 * because it stays unset when no model is found.
 */
package com.amazon.mp3.voice.wakeword;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.auto.carmode.fragment.CarModeBrushFragment;
import com.amazon.mp3.auto.carmode.fragment.CarModeNowPlayingFragment;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.catalog.fragment.ArtistDetailBrushFragment;
import com.amazon.mp3.catalog.fragment.FindBrushFragment;
import com.amazon.mp3.catalog.fragment.GenreDetailBrushFragment;
import com.amazon.mp3.configuration.WakeWordModelProvider;
import com.amazon.mp3.library.fragment.NewToPrimeTabFragment;
import com.amazon.mp3.library.fragment.PopularPrimeTabFragment;
import com.amazon.mp3.library.fragment.PrimePlaylistDetailFragment;
import com.amazon.mp3.library.mylibrary.MyLibraryHomeFragment;
import com.amazon.mp3.library.mylibrary.MyLibraryV2HomeFragment;
import com.amazon.mp3.playback.fragment.NowPlayingFragment;
import com.amazon.mp3.prime.browse.PrimeTabFragmentHost;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.ScreenWakeLock;
import com.amazon.mp3.voice.AlexaIngressHelper;
import com.amazon.mp4.R;
import com.amazon.music.castingviews.CastingUIMetricsLogger;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.util.AndroidUtils;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.voice.AlexaEntryPoint;
import com.amazon.music.voice.VoiceManagerSingleton;
import com.amazon.music.wakeword.ApplicationForegroundProvider;
import com.amazon.music.wakeword.WakeWordController;
import com.amazon.music.wakeword.config.WakeWordConfigurationProvider;
import com.amazon.pryon.android.asr.PryonLite;
import com.amazon.pryon.android.asr.PryonLiteCallbacks;

/**
 * Service for starting and stopping the client side WakeWord detection.
 */
public class WakeWordService extends Service {

    private static final String TAG = "WakeWordService";

    private WakeWordController mWakeWordController;

    /**
     * Parses intents posted by the clients that {@link WakeWordService} is partnered to and forwards
     * the commands to the WakeWordController.
     */
    private final BroadcastReceiver mClientMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast with no action cannot match any case, so it is logged and dropped.
            if (action == null) {
                Log.warning(TAG, "The intent action is null. Doing nothing.");
                return;
            }
            switch (action) {
                // Records the user's choice and starts listening at once; the disabled case below
                // is what WakeWordHelper.turnOffWakeWordServiceWithDelay broadcasts before its
                // delayed stop.
                case "com.amazon.mp3.wakewordcommand.wakeword.user.enabled":
                    mWakeWordController.setUserEnabled(true);
                    mWakeWordController.startWakeWordDetection();
                    break;
                case "com.amazon.mp3.wakewordcommand.wakeword.user.disabled":
                    mWakeWordController.setUserEnabled(false);
                    mWakeWordController.stopWakeWordDetection();
                    break;
                case "com.amazon.mp3.wakewordcommand.app.in.background":
                    // Background passes true and foreground passes false to notifyAppFocusChanged.
                    mWakeWordController.notifyAppFocusChanged(true);
                    break;
                case "com.amazon.mp3.wakewordcommand.app.in.foreground":
                    // The foreground notice is skipped while the voice manager is uninitialized or
                    // the Alexa UI is showing, so the controller gets no focus change in those
                    // cases.
                    if (VoiceManagerSingleton.isInitialized() &&
                        !VoiceManagerSingleton.getInstance().isAlexaUiVisible()) {
                        mWakeWordController.notifyAppFocusChanged(false);
                    }
                    break;
                case "com.amazon.mp3.wakewordcommand.microphone.permisson.revoked":
                    break;
                case "com.amazon.mp3.wakewordcommand.alexa.ui.opened":
                    mWakeWordController.alexaUiOpened();
                    break;
                case "com.amazon.mp3.wakewordcommand.alexa.ui.closed":
                    mWakeWordController.alexaUiClosed();
                    break;
                case "wakeword.change.detection.threshold":
                    Bundle extras = intent.getExtras();
                    // Without extras the threshold stays unchanged and the default log line is
                    // skipped too, since this returns instead of falling through.
                    if (extras == null) {
                        return;
                    }

                    // A missing key gives a threshold of 1.
                    int sensitivity = extras.getInt(
                        "wakeword.detection.threshold",
                        1
                    );

                    mWakeWordController.setDetectionThreshold(sensitivity);
                    // falls through to the default logging
                default:
                    Log.info(TAG, "Default handling for ");
                    break;
            }
        }
    };

    private PryonLiteCallbacks mPryonLiteCallbacks = new PryonLiteCallbacks() {

        @Override
        public void wakeWordDetected(String keyWord, long startTime, long endTime) {
            // Runs the casting and ad checks and the Alexa hand-off first; the screen wake lock
            // notice and the metric below still run even when those checks make wakeWordDetected
            // return early.
            WakeWordService.this.wakeWordDetected();
            ScreenWakeLock.onWakeWordDetected();
            Log.debug(TAG, "onWakeWordDetected");

            // The page tag is null only when there is no current activity or no visible fragment,
            // and then the event is built without flexStr1.
            String pageTypeVal = getPageTypeValue();
            String pageString = "wakewordDetected";
            FlexEvent.Builder flexEventBuilder = FlexEvent.builder(pageString);
            FlexEvent flexEvent = (pageTypeVal != null ? flexEventBuilder.withFlexStr1(pageTypeVal) : flexEventBuilder).build();
            MetricsHolder.getManager().handleEvent(flexEvent);
        }

        // VAD is disabled in the config built in onCreate, and state changes are not acted on
        // here.
        @Override
        public void vadStateChanged(int i) {

        }
    };

    /**
     * Returns the visible fragment of the current activity, or null when no activity is current.
     */
    private Fragment getCurrentFragment() {
        Activity activity = AndroidUtils.getCurrentActivity();
        if (activity != null) {
            return AndroidUtils.getVisibleFragment(activity);
        }
        return null;
    }

    /**
     * Picks the page type from the first instanceof check that matches, in this order; both
     * library home fragments share LIBRARY_LANDING_PAGE. An unmatched fragment of a class named
     * ExampleFragment yields the string ExampleFragment instead of a metric value, so the result
     * is non-null whenever a fragment is visible.
     */
    private String getPageTypeValue() {
        Fragment fragment = getCurrentFragment();
        PageType pageType;
        if (fragment == null) {
            return null;
        }
        if(fragment instanceof NewToPrimeTabFragment) {
            pageType = PageType.BROWSE_NEW_TO_PRIME;
        } else if (fragment instanceof PopularPrimeTabFragment) {
            pageType = PageType.BROWSE_POPULAR;
        } else if (fragment instanceof MyLibraryHomeFragment || fragment instanceof MyLibraryV2HomeFragment) {
            pageType = PageType.LIBRARY_LANDING_PAGE;
        } else if (fragment instanceof NowPlayingFragment) {
            pageType = PageType.NOW_PLAYING;
        } else if (fragment instanceof PrimeTabFragmentHost) {
            pageType = PageType.BROWSE_HOME;
        } else if (fragment instanceof FindBrushFragment) {
            pageType = PageType.BROWSE_FIND;
        } else if (fragment instanceof ArtistDetailBrushFragment) {
            pageType = PageType.BRUSH_DETAIL_ARTIST;
        } else if (fragment instanceof GenreDetailBrushFragment) {
            pageType = PageType.DETAIL_BROWSE_GENRE;
        } else if (fragment instanceof PrimePlaylistDetailFragment) {
            pageType = PageType.DETAIL_PLAYLIST;
        } else if (fragment instanceof CarModeBrushFragment) {
            pageType = PageType.CAR_MODE_PRESET_LIST;
        } else if (fragment instanceof CarModeNowPlayingFragment){
            pageType = PageType.CAR_MODE_NOW_PLAYING;
        } else {
            String className = fragment.getClass().getSimpleName();
            Log.debug(TAG, "WakeWordDetected in screen %s but pageType value not captured", className);
            return className;
        }
        return pageType.getMetricValue();
    }

    /**
     * The filter lists the seven wakewordcommand actions. RECEIVER_NOT_EXPORTED keeps broadcasts
     * from other apps out, and priority 1000 only matters for ordered broadcasts.
     */
    private void registerClientMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("com.amazon.mp3.wakewordcommand.wakeword.user.disabled");
        filter.addAction("com.amazon.mp3.wakewordcommand.wakeword.user.enabled");
        filter.addAction("com.amazon.mp3.wakewordcommand.app.in.background");
        filter.addAction("com.amazon.mp3.wakewordcommand.app.in.foreground");
        filter.addAction("com.amazon.mp3.wakewordcommand.alexa.ui.opened");
        filter.addAction("com.amazon.mp3.wakewordcommand.alexa.ui.closed");
        filter.addAction("com.amazon.mp3.wakewordcommand.microphone.permisson.revoked");
        ContextCompat.registerReceiver(this, mClientMessageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * The service is started, not bound, so binding returns no interface; WakeWordHelper drives it
     * through startService and stopService.
     */
    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registering before the model check keeps the unconditional unregisterReceiver in
        // onDestroy valid even when onCreate returns early; unregistering a receiver that was
        // never registered throws.
        registerReceivers();

        // Make sure there is a model to use
        final byte[] asrModel = WakeWordModelProvider.getModelFromTerritory(
            getApplicationContext(),
            AccountDetailUtil.getMusicTerritoryOfResidence()
        );
        // With no model, no controller is created and the service stops itself, which leads to
        // onDestroy; onStartCommand skips its work while mWakeWordController is null.
        if (asrModel == null) {
            Log.error(TAG, "The PryonLite model is null. Stopping the WakeWord service.");
            stopSelf();
            return;
        }

        // The starting threshold comes from WakeWordConfigurationProvider; the threshold broadcast
        // case can later change it through setDetectionThreshold.
        final int detectionLevel = WakeWordConfigurationProvider.getConfiguration().getDetectionSensitivity();
        Log.info(TAG, "Initializing WakeWord with sensitivity: " + detectionLevel);
        PryonLite.Config config = new PryonLite.Config();
        // Voice activity detection is off and low latency is on; the model bytes are the
        // territory-specific ones loaded above.
        config.useVad = false;
        config.detectThreshold = detectionLevel;
        config.model = asrModel;
        config.lowLatency = true;

        ApplicationForegroundProvider appForegroundProvider = new WakeWordAppForegroundProvider();
        mWakeWordController = new WakeWordController(getApplicationContext(), config, mPryonLiteCallbacks, appForegroundProvider);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // This relies on onCreate having registered the receiver before any early return.
        unregisterReceivers();

        // The controller is not created when no model was available
        if (mWakeWordController != null) {
            mWakeWordController.exit();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && mWakeWordController != null) {
            // A missing start extra counts as true, so detection starts unless the caller passes
            // false. The enabled extra falls back to the controller's current value, so an intent
            // without it passes that value back unchanged; WakeWordHelper.startWakeWordService
            // always sends true.
            if (intent.getBooleanExtra("start.wakeword.detection.with.service", true)) {
                mWakeWordController.setEnabled(intent.getBooleanExtra(
                        "set.wakeword.controller.is.enabled",
                        mWakeWordController.isEnabled()));
                mWakeWordController.startWakeWordDetection();
            }
        }

        super.onStartCommand(intent, flags, startId);
        // If the process is killed, Android does not restart the service by itself, so detection
        // resumes only when a caller starts it again, as WakeWordHelper.resumeWakeWordService
        // does.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Stops the service when the user removes the app's task, so detection does not outlive
        // the task.
        stopSelf();
    }

    private void registerReceivers() {
        registerClientMessageReceiver();
    }

    private void unregisterReceivers() {
        unregisterReceiver(mClientMessageReceiver);
    }

    /**
     * Builds a new helper on the application context for each call.
     */
    AlexaIngressHelper getAlexaIngressHelper() {
        return new AlexaIngressHelper(getApplicationContext());
    }

    /**
     * True only while the current item is an ad that should be playing. The null checks come
     * first, so a missing item or status gives false instead of a NullPointerException.
     */
    boolean shouldWakeWordBeInactive() {
        PlaybackController currentController = Playback.getInstance().getPlaybackController(ControlSource.NONE);
        return currentController.getCurrentMediaItem() != null &&
            currentController.getPlayStatus() != null &&
            currentController.getCurrentMediaItem().getType().equals(MediaItem.Type.AD_CONTENT) &&
            currentController.getPlayStatus().shouldBePlaying();
    }

    @Override
    public boolean stopService(Intent intent) {
        return super.stopService(intent);
    }

    void wakeWordDetected() {
        Context context = getApplicationContext();
        // While casting to an Alexa device, a detection gets only a toast naming the device and a
        // metric, and returns without stopping detection or opening Alexa.
        if (CastingUtil.isCastingToAlexa()) {
            BauhausToastUtils.showTextToast(
                    context,
                    getString(
                            R.string.alexa_hands_free_disabled_when_casting_setting_text,
                            CastingUtil.getCastingDeviceName(context)),
                    Toast.LENGTH_SHORT);
            CastingUIMetricsLogger.recordWakeWordDisabledContentView();
            return;
        }

        // During ad playback a detection is dropped and detection keeps running.
        if (shouldWakeWordBeInactive()) {
            return;
        }

        // Detection is stopped before the hand-off to Alexa with the WAKE_WORD entry point;
        // nothing in this method restarts it.
        mWakeWordController.stopWakeWordDetection();
        getAlexaIngressHelper().handleAlexaIngress(AlexaEntryPoint.WAKE_WORD);
    }
}
