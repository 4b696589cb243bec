package com.amazon.alexa.voice.core;

/**
 * A message sent to the voice service (speech recognized, playback started, ...). Each kind of
 * event is its own class, which the processor serializes.
 */
public interface Event {
}
