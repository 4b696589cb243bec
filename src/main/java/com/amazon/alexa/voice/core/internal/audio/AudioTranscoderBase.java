package com.amazon.alexa.voice.core.internal.audio;

import com.amazon.alexa.voice.core.AudioTranscoder;
import com.amazon.alexa.voice.core.SimpleCancellable;

/**
 * Base of the transcoders: keeps the cancelled state that transcode() checks between chunks.
 */
public abstract class AudioTranscoderBase extends SimpleCancellable implements AudioTranscoder {
}
