package com.amazon.alexa.voice.core.processor.superbowl;

/**
 * Describes the current state of one part of the client (playback, volume, ...) for the events
 * sent to the voice service; null when there is nothing to report.
 */
public interface ContextResolver<T extends Context> {
    /**
     * May return null; callers must handle a part with nothing to report.
     */
    T resolve();
}
