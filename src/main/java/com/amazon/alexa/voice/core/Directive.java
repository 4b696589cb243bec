package com.amazon.alexa.voice.core;

/**
 * An instruction received from the voice service (speak, play, stop, ...). Each kind of directive
 * is its own class; responders pick the ones they handle by type.
 */
public interface Directive {
}
