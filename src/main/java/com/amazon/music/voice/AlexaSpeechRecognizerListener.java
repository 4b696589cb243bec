package com.amazon.music.voice;

import com.amazon.alexa.voice.superbowl.plugins.SpeechRecognizerPlugin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class that handles what happens to Alexa UI for the speech recognizing process
 * 1- Showing the Alexa view when speech recognition starts
 * 2- Reporting an error if speech recognition fails
 * 3- Handling "Processing" animation when the recording is completed
 * 4- Notifying the UI when speech recognition is cancelled
 *
 * This is used as a listener to {@link SpeechRecognizerPlugin}.
 */
public class AlexaSpeechRecognizerListener extends SpeechRecognizerPlugin.SimpleRecognizeSpeechListener {

    /**
     * Logger Instance
     */
    private static final Logger LOG = LoggerFactory.getLogger(AlexaSpeechRecognizerListener.class.getSimpleName());

    private AlexaUiController alexaUiController;
    private AlexaErrorHandler alexaErrorHandler;

    public AlexaSpeechRecognizerListener(final AlexaUiController alexaUiController,
                                         final AlexaErrorHandler alexaErrorHandler) {
        this.alexaUiController = alexaUiController;
        this.alexaErrorHandler = alexaErrorHandler;
    }

    @Override
    public void onRecognizeSpeechCancelled() {
        LOG.debug("Recognize speech cancelled");
        // The UI controller handles its own state on cancel; no error is reported.
        alexaUiController.onRecognizeSpeechCancelled();
    }

    @Override
    public void onRecognizeSpeechCompleted() {
        LOG.info("Recognize speech completed");
    }

    @Override
    public void onRecognizeSpeechFailed(final Throwable throwable) {
        LOG.error("Recognize speech failed", throwable);
        // The throwable is passed on so the handler can single out stream resets.
        alexaErrorHandler.handleError(AlexaErrorHandler.AlexaErrorType.ON_SPEECH_RECOGNITION_ERROR, throwable);
    }

    /**
     * Called when the voice recording is completed.
     * This indicates that this turn of the dialog has completed and is about to begin
     * processing.
     */
    @Override
    public void onRecognizeSpeechRecordingCompleted() {
        LOG.debug("Recognize speech recording completed");
        alexaUiController.startProcessingAnimation();
    }

    /**
     * Called when speech recognition has started.
     * Stops keeping the UI visible between turns and shows the Alexa view.
     */
    @Override
    public void onRecognizeSpeechStarted(final boolean stayAsMultiTurnDialog) {
        if (stayAsMultiTurnDialog) {
            LOG.debug("Recognize speech started for multi-turn utterance");
        } else {
            LOG.debug("Recognize speech started");
        }
        // A new turn clears any keep-visible flag left by the previous response, including for
        // multi-turn dialogs.
        alexaUiController.setKeepUiVisible(false);
        alexaUiController.showAlexaView();
    }
}
