package com.amazon.alexa.voice.superbowl.plugins;

import com.amazon.alexa.voice.core.VoiceProcessorException;

/**
 * Speech recognition failed because the exchange with the voice service (or the audio feeding
 * it) failed; the cause says how.
 */
public class SpeechRecognizerException extends VoiceProcessorException {
    /**
     * The cause must itself be a VoiceProcessorException, so the chain stays within the core's
     * exception types.
     */
    public SpeechRecognizerException(VoiceProcessorException cause) {
        super(cause);
    }
}
