package com.amazon.music.voice;

import com.amazon.alexa.voice.core.Directive;
import com.amazon.alexa.voice.core.processor.superbowl.directives.AudioClearQueueDirective;
import com.amazon.alexa.voice.core.processor.superbowl.directives.AudioPlayDirective;
import com.amazon.alexa.voice.core.processor.superbowl.directives.ExpectSpeechDirective;
import com.amazon.alexa.voice.core.processor.superbowl.directives.SynthesizeSpeechDirective;
import com.amazon.alexa.voice.superbowl.Voice;
import com.amazon.alexa.voice.superbowl.plugins.SpeechRecognizerPlugin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class listens for Alexa Directive events. Specifically it is useful for
 * getting notifications when a {@link Directive} has been received and parsing
 * that {@link Directive} to let the customer know the results of their query.
 */
public class AlexaDirectiveProcessingListener extends Voice.SimpleDirectiveProcessingListener {

    private static final Logger LOG = LoggerFactory.getLogger(AlexaDirectiveProcessingListener.class.getSimpleName());

    /**
     * Flag for tracking if the server responded with {@link ExpectSpeechDirective} after processing
     * a voice or text based Alexa query.
     */
    private boolean receivedExpectedSpeechDirective = false;

    /**
     * Instance of {@link AlexaUiController} used to make visual changes to the Alexa UI.
     */
    private AlexaUiController alexaUiController;

    /**
     * Instance of {@link AlexaErrorHandler} that applications leverage to handle all things regarding error
     * handling and metrics capture.
     */
    private AlexaErrorHandler alexaErrorHandler;

    /**
     * Instance of the {@link AudioPlayerQueueListener} that is used to listen for custom enqueue and clear actions.
     * This is used for speech synthesis and temporary audio items.
     */
    private AudioPlayerQueueListener audioPlayerQueueListener;

    /**
     * This is used to determine the state of the {@link com.amazon.alexa.voice.superbowl.plugins.SpeechRecognizerPlugin}
     * instance from the Alexa SDK.
     */
    private SpeechRecognizerPlugin speechRecognizerPlugin;

    /**
     * Explicit constructor -
     *
     * @param alexaUiController instance used to make visual changes to the view based on Alexa's lifecycle.
     * @param alexaErrorHandler instance used to make changes to the Alexa state when errors happen.
     */
    public AlexaDirectiveProcessingListener(final AlexaUiController alexaUiController,
                                            final AlexaErrorHandler alexaErrorHandler,
                                            final AudioPlayerQueueListener audioPlayerQueueListener,
                                            final SpeechRecognizerPlugin speechRecognizerPlugin) {
        this.alexaUiController = alexaUiController;
        this.alexaErrorHandler = alexaErrorHandler;
        this.audioPlayerQueueListener = audioPlayerQueueListener;
        this.speechRecognizerPlugin = speechRecognizerPlugin;
    }

    /**
     * Checks whether or nor a client should keep the Alexa UI open after speech synthesis.
     *
     * @param domain String representing the domain that was parsed from the SSML speech string.
     * @return - boolean representing whether or not the Alexa UI should remain visible
     * between turns. Should return false if the domain does not support multi-turn dialog.
     */
    private boolean alexaUiShouldStayOpenAfterSpeech(final String domain) {
        // The switch throws a NullPointerException on a null domain; the caller only passes the
        // parsed result, which is never null.
        switch (domain) {
            case "DAILYBRIEFING":
                return true;
            default:
                return false;
        }
    }

    /**
     * SynthesizeSpeech has a format similar to:
     * {@code <voice name='...' xmlns='http://www.w3.org/2001/10/synthesis' ...>
     * <namespace>GENERAL</namespace>The search did not return any results.
     * </voice>}
     * Attempt to retrieve the domain from this string.
     *
     * @param directive SynthesizeSpeechDirective to parse
     * @return String domain such as GENERAL, DAILYBRIEFING, etc.
     */
    private String getDomainFromDirective(final SynthesizeSpeechDirective directive) {

        final String ssml = directive.getSsml();

        if (ssml != null) {
            final String start = "<namespace>";
            final String end = "</namespace>";
            final int startIndex = ssml.indexOf(start);
            if (startIndex >= 0) {
                // The domain starts right after the opening tag, so for
                // "<namespace>GENERAL</namespace>" beginIndex points at the "G".
                final int beginIndex = startIndex + start.length();
                // Searching from beginIndex skips any closing tag that appears before the opening
                // one.
                final int endIndex = ssml.indexOf(end, beginIndex);
                // A strictly greater end index rejects an empty "<namespace></namespace>" as well
                // as a missing closing tag.
                if (endIndex > beginIndex) {
                    return ssml.substring(beginIndex, endIndex);
                }
            }
        }
        LOG.error("Cannot parse SynthesizeSpeechDirective's ssml string to get its domain.");
        // An empty result means "no domain"; callers must check for it rather than treat it as a
        // real domain.
        return "";
    }

    private void handleSynthesizeSpeechDirective(final SynthesizeSpeechDirective directive) {
        final String domain = this.getDomainFromDirective(directive);

        // Without a parsed domain the UI keeps its current visibility and no domain notification
        // is sent.
        if (domain.isEmpty()) {
            return;
        }
        // Only multi-turn domains pin the UI open here; others rely on the playback-ended handling
        // to close it.
        if (alexaUiShouldStayOpenAfterSpeech(domain)) {
            this.alexaUiController.setKeepUiVisible(true);
        }
        this.alexaUiController.notifyOnSsmlSpeechDomain(domain);
    }

    @Override
    public void onDirectiveAccepted(final Directive directive) {
        LOG.debug("onDirectiveAccepted");
    }

    /**
     * Called from the Alexa SDK when a new {@link Directive} is received.
     * Updates the UI state or the audio queue depending on the type of the {@link Directive}.
     *
     * @param directive Directive that has been received from Alexa service.
     */
    @Override
    public void onDirectiveReceived(final Directive directive) {
        LOG.debug("onDirectiveReceived");
        if (directive instanceof ExpectSpeechDirective) {
            // Alexa expects another utterance, so the UI must survive the end of this directive
            // batch.
            this.alexaUiController.setKeepUiVisible(true);
            receivedExpectedSpeechDirective = true;
        } else if (directive instanceof AudioPlayDirective) {
            this.audioPlayerQueueListener.onAudioItemEnqueued(((AudioPlayDirective) directive).getAudioItem());
        } else if (directive instanceof SynthesizeSpeechDirective) {
            this.handleSynthesizeSpeechDirective((SynthesizeSpeechDirective) directive);
        } else if (directive instanceof AudioClearQueueDirective) {
            this.audioPlayerQueueListener.clearQueue();
        }
    }

    @Override
    public void onDirectiveRejected(final Directive directive, final Throwable throwable) {
        LOG.debug("onDirectiveRejected");
    }

    @Override
    public void onDirectivesReceived(final Directive[] directive) {
        LOG.debug("onDirectivesReceived");
    }

    @Override
    public void onDirectivesResponded() {
        LOG.debug("onDirectivesResponded");
        // The flag is consumed once per response, so an ExpectSpeech keeps the UI open only for
        // the batch it arrived in.
        if (receivedExpectedSpeechDirective) {
            receivedExpectedSpeechDirective = false;
            return;
        }

        // While the microphone is recording a new turn, closing the UI would cut off the user.
        if(speechRecognizerPlugin.isListening()) {
            return;
        }

        // Animations are stopped even when the UI is already hidden, so none keep running after
        // the response.
        this.alexaUiController.stopAllAnimations();
        if (this.alexaUiController.isAlexaUiVisible()) {
            this.alexaUiController.startShortCloseAlexaUiTask();
        }
    }

    @Override
    public void onDirectivesScheduled() {
        LOG.debug("onDirectivesScheduled");
    }
}
