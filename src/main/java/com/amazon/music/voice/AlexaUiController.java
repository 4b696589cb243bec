/*
 * Drives the Alexa overlay. It shows the scrim through a Router, runs listening, processing and
 * response animations on it, and on close cancels voice, recognition, synthesis, text and speech
 * playback. closeAlexaUi always closes, while softCloseAlexaUi backs off when speech plays, the UI
 * is pinned or the recognizer is listening. A main-thread Handler can run a soft close after a
 * delay. attach supplies the hosting Activity, container and Voice, and the controller registers
 * itself with its ScrimController to receive hint clicks and UI events.
 */
package com.amazon.music.voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.amazon.alexa.voice.ExoAudioPlayer;
import com.amazon.alexa.voice.superbowl.Voice;
import com.amazon.alexa.voice.superbowl.plugins.SpeechRecognizerPlugin;
import com.amazon.alexa.voice.superbowl.plugins.SpeechSynthesizerPlugin;
import com.amazon.music.voice.text.TextPlugin;
import com.amazon.music.voice.ui.AlexaHintClickListener;
import com.amazon.music.voice.ui.AlexaHintsViewModelProvider;
import com.amazon.music.voice.ui.AlexaUIStyleProvider;
import com.amazon.music.voice.ui.AlexaUiListener;
import com.amazon.music.voice.ui.ControllerTransaction;
import com.amazon.music.voice.ui.Router;
import com.amazon.music.voice.ui.VoiceComponent;
import com.amazon.music.voice.ui.scrim.ScrimController;
import com.amazon.music.voice.ui.scrim.ScrimProvider;
import com.amazon.music.voice.ui.transitions.ScrimCloseTransition;
import com.amazon.music.voice.ui.transitions.ScrimOpenTransition;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlexaUiController extends AlexaUiListener.SimpleAlexaUiListener implements AlexaHintClickListener {

    private static final Logger LOG = LoggerFactory.getLogger(AlexaUiController.class.getSimpleName());

    private Context context;
    private ScrimProvider scrimProvider;
    private Activity activity;
    /**
     * Scrim state captured by onSaveInstanceState; each attach restores it until a close clears
     * it.
     */
    private Bundle savedState;


    private MusicAudioPlayerPlugin audioPlayerPlugin;
    private TextPlugin textPlugin;
    private ExoAudioPlayer alexaSpeechPlayer;
    private RecognizeSpeechController recognizeSpeechController;
    private SpeechSynthesizerPlugin speechSynthesizerPlugin;
    private SpeechRecognizerPlugin speechRecognizerPlugin;
    private Voice voice;
    private EarconSpeechRecordingListener earconSpeechRecordingListener;
    private VoiceComponent voiceComponent;
    private Router scrimRouter;
    private ScrimController scrimController;

    /**
     * When true, softCloseAlexaUi refuses to close; closeAlexaUi ignores it.
     */
    private boolean keepUiVisible = false;
    /**
     * Set when a hint is sent as text so that a recognizer cancel doesn't restart listening or
     * close the UI; reset when the UI reports closed.
     */
    private boolean isTextRequestInitiated = false;

    /**
     * Bound to the main looper, so the delayed soft close runs on the UI thread whichever thread
     * schedules it.
     */
    private Handler handler;

    public AlexaUiController(Context context, ScrimProvider scrimProvider,
                             SpeechSynthesizerPlugin speechSynthesizerPlugin, SpeechRecognizerPlugin speechRecognizerPlugin, RecognizeSpeechController recognizeSpeechController,
                             MusicAudioPlayerPlugin audioPlayerPlugin, TextPlugin textPlugin, ExoAudioPlayer alexaSpeechPlayer, EarconSpeechRecordingListener earconSpeechRecordingListener) {
        this.context = context;
        this.scrimProvider = scrimProvider;
        this.speechSynthesizerPlugin = speechSynthesizerPlugin;
        this.speechRecognizerPlugin = speechRecognizerPlugin;
        this.recognizeSpeechController = recognizeSpeechController;
        this.audioPlayerPlugin = audioPlayerPlugin;
        this.textPlugin = textPlugin;
        this.alexaSpeechPlayer = alexaSpeechPlayer;
        this.earconSpeechRecordingListener = earconSpeechRecordingListener;

        // Router and ScrimController are built here rather than passed in; showAlexaView pushes
        // this scrim controller onto this router.
        voiceComponent = new VoiceComponent(this.scrimProvider);
        scrimRouter = new Router(this.context, voiceComponent);
        scrimController = new ScrimController(context);

        // Registering itself lets onAlexaUiClosed, the button callbacks and the other listener
        // methods below reach this class; hint clicks arrive through the second registration.
        addAlexaUiListener(this);
        scrimController.addAlexaHintClickListener(this);

        handler = new Handler(Looper.getMainLooper());
    }

    public void addAlexaUiListener(final AlexaUiListener alexaUiListener) {
        scrimController.addAlexaUiListener(alexaUiListener);
    }

    /**
     * Router and activity are swapped only for a different Activity, so re-attaching the same one
     * keeps the current scrim, while voice is replaced on every call. For example, attaching
     * activity A twice detaches and attaches the router once.
     */
    public void attach(Activity activityToAttach, ViewGroup container, Voice voice) {
        if (activity != activityToAttach) {
            scrimRouter.detach();
            scrimRouter.attach(container);
            activity = activityToAttach;
            scrimController.setActivity(activityToAttach);
        }

        this.voice = voice;

        // savedState is cleared only when UI components close, so every attach in between restores
        // the same state again.
        if (savedState != null) {
            scrimController.restoreState(savedState);
        }
    }

    /**
     * Removes every pending post of the soft-close runnable, whether the 5 s or the 300 ms variant
     * scheduled it.
     */
    public void cancelCloseAlexaUiTask() {
        handler.removeCallbacks(softCloseAlexaUiRunnable);
    }

    /**
     * Closes unconditionally, unlike softCloseAlexaUi; listeners are told only after the scrim has
     * been popped.
     */
    public void closeAlexaUi() {
        LOG.debug("Closing Alexa UI");
        closeAlexaUiComponents();
        scrimController.notifyViewClosed();
    }

    /**
     * Animations are stopped before popCurrentController because stopAllAnimations acts only while
     * a controller is current; in the reverse order they would be skipped. Dropping savedState
     * here keeps a later attach from restoring a closed session.
     */
    private void closeAlexaUiComponents() {
        if (voice != null) {
            voice.cancel();
        }
        stopAllAnimations();
        savedState = null;
        speechRecognizerPlugin.cancel();
        speechSynthesizerPlugin.cancel();
        textPlugin.cancel();
        recognizeSpeechController.stopRecognizeSpeech();
        scrimRouter.popCurrentController();
        pauseAndStopSpeechMessagesPlayer();
    }

    /**
     * Rechecks state when it runs, because the UI may have closed or new directives may have
     * arrived after it was posted.
     */
    private Runnable softCloseAlexaUiRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAlexaUiVisible()) {
                return;
            }

            // Any sequenced directive keeps the UI open, and nothing reschedules this runnable, so
            // the close is not retried.
            if (voice.getNumberOfSequencedDirectives() > 0) {
                return; // leave Alexa UI open
            }

            softCloseAlexaUi();
        }
    };

    public Activity getActivity() {
        return activity;
    }

    public ScrimController.AlexaHintsScrollState getHintsScrollState() {
        return scrimController.getAlexaHintsScrollState();
    }

    /**
     * Returns the wall-clock difference in milliseconds; a null lastScroll throws
     * NullPointerException on unboxing.
     */
    long getTimeSinceLastScroll(Long lastScroll) {
        return System.currentTimeMillis() - lastScroll;
    }

    /**
     * No attached activity, no focused view or no input service each make this a silent no-op.
     */
    private void hideKeyboard() {
        if (activity == null) {
            return;
        }

        View view = activity.getCurrentFocus();

        if (view == null) {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager == null) {
            return;
        }

        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The UI counts as visible while the router holds a current controller; showAlexaView pushes
     * one and closing pops it.
     */
    public boolean isAlexaUiVisible() {
        return scrimRouter.getCurrentController() != null;
    }

    private boolean isAlexaSpeechPlaying() {
        return alexaSpeechPlayer.isPlaying();
    }

    public void notifyOnSsmlSpeechDomain(String ssmlSpeechDomain) {
        scrimController.notifyOnSsmlSpeechDomain(ssmlSpeechDomain);
    }

    /**
     * The flag is set before recognition is cancelled, so onRecognizeSpeechCancelled returns early
     * if it runs meanwhile instead of restarting listening or soft-closing. The hint is then sent
     * as a text event, and the processing animation opens the UI if it is hidden.
     */
    @Override
    public void onAlexaHintClicked(String hintText) {
        isTextRequestInitiated = true;
        speechRecognizerPlugin.cancel();
        textPlugin.sendTextMessageEvent(hintText);
        startProcessingAnimation();
    }

    /**
     * The audio player plugin is cancelled only while Alexa speech plays. The UI is hard-closed
     * either way, bypassing the keep-visible and listening checks of softCloseAlexaUi.
     */
    @Override
    public void onAlexaUiClicked() {
        if (isAlexaSpeechPlaying()) {
            alexaSpeechPlayer.pause();
            audioPlayerPlugin.cancel();
        }
        closeAlexaUi();
    }

    @Override
    public void onAlexaUiClosed() {
        isTextRequestInitiated = false;
    }


    @Override
    public void onCancelButtonPressed(ScrimController.PositiveButtonDestination positiveButtonDestination) {
        closeAlexaUi();
    }

    /**
     * Only NETWORK_SETTINGS is acted on: it opens the system settings screen and then closes the
     * UI. Any other destination is logged and the UI stays open.
     */
    @Override
    public void onPositiveButtonPressed(ScrimController.PositiveButtonDestination positiveButtonDestination) {
        switch (positiveButtonDestination) {
            case NETWORK_SETTINGS:
                openSettingsActivity(Settings.ACTION_SETTINGS);
                closeAlexaUi();
                break;

            default:
                LOG.error("Alexa view positive button pressed with an unhandled positiveButtonDestination : " + positiveButtonDestination);
                break;
        }
    }

    /**
     * Does nothing if the UI is hidden or a text request is pending, restarts recognition at once
     * while hints scroll, and otherwise waits out the rest of a 5000 ms window after the last
     * scroll. For example, a scroll that ended 1200 ms ago restarts recognition after 3800 ms; at
     * 5000 ms or more the earcon listener gets the cancel and a soft close is tried.
     */
    public void onRecognizeSpeechCancelled() {
        if (!isAlexaUiVisible()) {
            return;
        }

        if (isTextRequestInitiated) {// Early return if text was keyed in
            return;
        }

        ScrimController.AlexaHintsScrollState alexaHintsScrollState = getHintsScrollState();

        if (alexaHintsScrollState.isScrolling()) {
            recognizeSpeechController.startRecognizeSpeech(false);
            return;
        }

        long timeSinceLastScroll = getTimeSinceLastScroll(alexaHintsScrollState.getLastScrollTime());
        if (timeSinceLastScroll < 5000) {
            recognizeSpeechController.startRecognizeSpeech(5000 - timeSinceLastScroll, false);
        } else {
            earconSpeechRecordingListener.onSpeechRecordingTaskCancelled();
            softCloseAlexaUi();
        }
    }

    /**
     * Keeps the bundle in memory for the next attach; closing the UI discards it.
     */
    public void onSaveInstanceState() {
        savedState = scrimController.saveState();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the stored Context may not be an Activity;
     * NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and
     * recents.
     */
    private void openSettingsActivity(final String action) {
        final Intent intent = new Intent();

        intent.setAction(action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        context.startActivity(intent);
    }

    private void pauseAndStopSpeechMessagesPlayer() {
        alexaSpeechPlayer.pause();
        alexaSpeechPlayer.stop();
    }

    public void removeAlexaUiListener(AlexaUiListener alexaUiListener) {
        scrimController.removeAlexaUiListener(alexaUiListener);
    }

    public void setAlexaAccessProvider(final AlexaAccessProvider alexaAccessProvider) {
        scrimController.setAlexaAccessProvider(alexaAccessProvider);
    }

    public void setAlexaHintsViewModelProvider(AlexaHintsViewModelProvider alexaHintsViewModelProvider) {
        scrimController.setAlexaHintsViewModelProvider(alexaHintsViewModelProvider);
    }

    public void setAlexaUIStyleProvider(final AlexaUIStyleProvider alexaUIStyleProvider) {
        scrimController.setAlexaUIStyleProvider(alexaUIStyleProvider);
    }

    /**
     * Pinning affects only softCloseAlexaUi and the delayed close; explicit closes still close.
     */
    public void setKeepUiVisible(boolean keepVisible) {
        keepUiVisible = keepVisible;
    }

    public void setRefMarkerAndAssociateTag(final String refMarker, final String associateTag) {
        scrimController.setRefMarkerAndAssociateTag(refMarker, associateTag);
    }

    /**
     * Does nothing when already visible. Otherwise any pending delayed close is cancelled first so
     * it can't close the newly opened scrim, and listeners are notified after the push.
     */
    public void showAlexaView() {
        if (!isAlexaUiVisible()) {
            hideKeyboard();
            cancelCloseAlexaUiTask();
            scrimRouter.pushController(new ControllerTransaction(scrimController, new ScrimCloseTransition(), new ScrimOpenTransition(), "scrim"));
            scrimController.notifyViewOpened();
        } else {
            LOG.debug("Alexa is already visible.");
        }
    }

    /**
     * Keeps the UI while Alexa speech plays, keepUiVisible is set or the recognizer is listening;
     * otherwise it does a full closeAlexaUi.
     */
    public void softCloseAlexaUi() {
        if (isAlexaSpeechPlaying() || keepUiVisible || speechRecognizerPlugin.isListening()) {
            LOG.debug("Not closing Alexa UI. " +
                    "isAlexaSpeechPlaying: " + isAlexaSpeechPlaying() + " " +
                    "uiVisible: " + keepUiVisible + " " +
                    "isListening: " + speechRecognizerPlugin.isListening());
            return;
        }

        closeAlexaUi();
    }

    /**
     * Each call posts another run; cancelCloseAlexaUiTask removes them all.
     */
    public void startCloseAlexaUiTask() {
        handler.postDelayed(softCloseAlexaUiRunnable, 5000); // delay by 5 seconds
    }

    public void startShortCloseAlexaUiTask() {
        handler.postDelayed(softCloseAlexaUiRunnable, 300); // delay by 300 milliseconds
    }

    /**
     * Every start and toggle method calls showAlexaView first, so each one opens the UI when it is
     * hidden.
     */
    public void startListeningAnimation() {
        showAlexaView();
        scrimController.startListeningAnimation();
    }

    public void startProcessingAnimation() {
        showAlexaView();
        scrimController.startProcessingAnimation();
    }

    public void startResponseAnimation() {
        showAlexaView();
        scrimController.startResponseAnimation();
    }

    /**
     * The stop methods act only while visible and, unlike the start methods, never open the UI.
     */
    public void stopAllAnimations() {
        if (isAlexaUiVisible()) {
            scrimController.stopAllAnimations();
        }
    }

    public void stopProcessingAnimation() {
        if (isAlexaUiVisible()) {
            scrimController.stopProcessingAnimation();
        }
    }

    public void toggleGenericErrorMessageVisibility(boolean isVisible) {
        showAlexaView();
        scrimController.toggleGenericErrorMessageVisibility(isVisible);
    }

    public void toggleHintsVisibility(boolean isVisible) {
        showAlexaView();
        scrimController.toggleHintsVisibility(isVisible);
    }

    public void toggleNetworkMessageVisibility(boolean isVisible) {
        showAlexaView();
        scrimController.toggleNetworkMessageVisibility(isVisible);
    }
}
