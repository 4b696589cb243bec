package com.amazon.mls.config.loggers;

/**
 * An event as the internal loggers see it: ready to be turned into the text that is recorded.
 */
public interface InternalEvent {

    /**
     * @return the recorded text of the event
     * @throws com.amazon.mls.config.exceptions.SkipException when the event is to be skipped
     */
    String serialize();
}
