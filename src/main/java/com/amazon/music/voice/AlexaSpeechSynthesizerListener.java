/*
 * Maps speech-synthesis events onto the Alexa UI. A start swaps the processing animation for the
 * response animation. A cancel stops every animation and tries a soft close. A failure goes to the
 * error handler under the speech-synthesis error type. Completion does nothing here, so closing
 * after normal speech is left to other callers.
 */
package com.amazon.music.voice;

import com.amazon.alexa.voice.superbowl.plugins.SpeechSynthesizerPlugin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlexaSpeechSynthesizerListener implements SpeechSynthesizerPlugin.SynthesizeSpeechListener {

    private static final Logger LOG = LoggerFactory.getLogger(AlexaSpeechSynthesizerListener.class.getSimpleName());

    private AlexaUiController alexaUiController;
    private AlexaErrorHandler alexaErrorHandler;

    public AlexaSpeechSynthesizerListener(final AlexaUiController alexaUiController, final AlexaErrorHandler alexaErrorHandler) {
        this.alexaUiController = alexaUiController;
        this.alexaErrorHandler = alexaErrorHandler;
    }

    @Override
    public void onSynthesizeSpeechCancelled(final String s) {
        alexaUiController.stopAllAnimations();
        // This is a soft close, so the UI stays open while Alexa speech plays, the UI is pinned or
        // the recognizer is listening.
        alexaUiController.softCloseAlexaUi();
    }

    @Override
    public void onSynthesizeSpeechCompleted(final String s) {
    }

    @Override
    public void onSynthesizeSpeechFailed(final String s, final Throwable throwable) {
        alexaErrorHandler.handleError(AlexaErrorHandler.AlexaErrorType.ON_SPEECH_SYNTHESIZE_ERROR, throwable);
    }

    @Override
    public void onSynthesizeSpeechStarted(final String s) {
        alexaUiController.stopProcessingAnimation();
        alexaUiController.startResponseAnimation();
    }
}
