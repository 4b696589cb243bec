package com.amazon.alexa.voice.core;

import java.io.IOException;

/**
 * A failure of the exchange with the voice service, wrapping its cause.
 */
public class VoiceProcessorException extends IOException {
  /**
   * For failures without an underlying exception; the other constructor wraps one.
   */
  public VoiceProcessorException(String message) {
    super(message);
  }

  public VoiceProcessorException(Throwable cause) {
    super(cause);
  }
}
