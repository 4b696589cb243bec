package com.amazon.alexa.voice.core;

import java.io.IOException;

/**
 * Sends events to the voice service and returns the directives it answers with.
 */
public interface VoiceProcessor {
  /** Told about failures of the exchange with the voice service. */
  interface ErrorListener {
    /**
     * Receives a VoiceProcessorException, an IOException that wraps or describes the failure.
     */
    void onError(VoiceProcessorException exception);
  }

  /**
   * @return the directives of the answer, empty when there are none
   */
  Directive[] execute(Event event) throws IOException;
}
