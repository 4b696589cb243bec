/*
 * Shows an Alexa error when speech recognition finishes and no directive arrives in time. On
 * completion, if the Voice has no sequenced directives, it posts a runnable to run 10 seconds
 * later. A received directive or a closed Alexa UI removes that pending runnable. If it still
 * runs, it rechecks the count and reports an error only if the count is still zero. The three
 * listeners are built once, share one handler and runnable, and act only after the caller
 * registers what the getters return.
 */
package com.amazon.music.voice;

import android.os.Handler;

import com.amazon.alexa.voice.core.Directive;
import com.amazon.alexa.voice.superbowl.Voice;
import com.amazon.alexa.voice.superbowl.plugins.SpeechRecognizerPlugin;
import com.amazon.music.voice.ui.AlexaUiListener;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WhistleHandler {
    private final static Logger LOG = LoggerFactory
            .getLogger(WhistleHandler.class.getSimpleName());
    /**
     * 10 seconds, that is 10000 ms.
     */
    private final static long WAIT_FOR_ALEXA_DIRECTIVE_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(10);

    /**
     * Scheduling and removal both go through this one handler, bound to the constructing thread's
     * looper. This is what lets removeCallbacks find the posted runnable.
     */
    private final Handler handler = new Handler();
    private final Runnable displayAlexaErrorOnNoDirectivesRunnable;
    private final SpeechRecognizerPlugin.RecognizeSpeechListener recognizeSpeechListener;
    private final Voice.DirectiveProcessingListener directiveProcessingListener;
    private final AlexaUiListener alexaUiListener;

    public WhistleHandler(final Voice voice, final AlexaErrorHandler alexaErrorHandler) {
        displayAlexaErrorOnNoDirectivesRunnable = createDisplayErrorOnNoDirectivesRunnable(voice, alexaErrorHandler);
        recognizeSpeechListener = createRecognizeSpeechListener(voice);
        directiveProcessingListener = createAlexaDirectiveProcessingListener();
        alexaUiListener = createAlexaUiListener();
    }

    private void cancelErrorDisplayingTask() {
        LOG.debug("Removing error on no directive callback.");
        // Removes every pending post of the runnable; if none is pending, this does nothing.
        handler.removeCallbacks(displayAlexaErrorOnNoDirectivesRunnable);
    }

    private Voice.DirectiveProcessingListener createAlexaDirectiveProcessingListener() {
        return new Voice.SimpleDirectiveProcessingListener() {
            @Override
            public void onDirectiveReceived(Directive directive) {
                super.onDirectiveReceived(directive);
                cancelErrorDisplayingTask();
            }
        };
    }

    private AlexaUiListener.SimpleAlexaUiListener createAlexaUiListener() {
        return new AlexaUiListener.SimpleAlexaUiListener() {
            @Override
            public void onAlexaUiClosed() {
                cancelErrorDisplayingTask();
            }
        };
    }

    private Runnable createDisplayErrorOnNoDirectivesRunnable(final Voice voice,
            final AlexaErrorHandler alexaErrorHandler) {
        return new Runnable() {
            @Override
            public void run() {
                // The count is read again when the timer fires, so directives queued during the
                // wait suppress the error and are only logged.
                if (voice.getNumberOfSequencedDirectives() == 0) {
                    LOG.debug("no directives, displaying an error");
                    alexaErrorHandler
                            .handleError(AlexaErrorHandler.AlexaErrorType.ON_NO_DIRECTIVE_RECEIVED_TIMEOUT);
                } else {
                    LOG.debug("there are {} directives in a queue",
                            voice.getNumberOfSequencedDirectives());
                }
            }
        };
    }

    private SpeechRecognizerPlugin.RecognizeSpeechListener createRecognizeSpeechListener(final Voice voice) {
        return new SpeechRecognizerPlugin.SimpleRecognizeSpeechListener() {
            @Override
            public void onRecognizeSpeechCompleted() {
                LOG.debug("onRecognizeSpeechCompleted -- ");
                // If directives are already queued, no timer is started at all.
                if (voice.getNumberOfSequencedDirectives() == 0) {
                    LOG.debug("submitting handler.postDelayed(displayAlexaErro...");
                    scheduleErrorDisplayingTask();
                } else {
                    LOG.debug("onRecognizeSpeechCompleted, we have {} directives in a queue", voice.getNumberOfSequencedDirectives());
                }
            }
        };
    }

    private void scheduleErrorDisplayingTask() {
        // Each call posts another copy; a single cancel removes all of them.
        handler.postDelayed(displayAlexaErrorOnNoDirectivesRunnable,
                WAIT_FOR_ALEXA_DIRECTIVE_DELAY_MILLIS);
    }

    public AlexaUiListener getAlexaUiListener() {
        return alexaUiListener;
    }

    public Voice.DirectiveProcessingListener getDirectiveProcessingListener() {
        return directiveProcessingListener;
    }

    public SpeechRecognizerPlugin.RecognizeSpeechListener getRecognizeSpeechListener() {
        return recognizeSpeechListener;
    }
}
