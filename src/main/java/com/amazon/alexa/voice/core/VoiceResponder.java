package com.amazon.alexa.voice.core;

/**
 * Handles directives from the voice service: each is handed over as a consumable, to be accepted
 * once handled or rejected with the reason it could not be.
 */
public interface VoiceResponder {
  /**
   * Every directive handed over should be accepted or rejected once.
   */
  void respond(Consumable<Directive> directive);
}
