package com.amazon.alexa.voice.core.responders;

import com.amazon.alexa.voice.core.Function;
import com.amazon.alexa.voice.core.VoiceResponder;

/**
 * A responder that can be wrapped in further responders, e.g. one that routes its directives
 * through an audio channel.
 */
public abstract class ComposableResponder implements VoiceResponder {
  /**
   * @return the responder the composer builds around this one
   */
  public VoiceResponder compose(Function<VoiceResponder, VoiceResponder> composer) {
    try {
      return composer.apply(this);
    } catch (RuntimeException e) {
      // Unchecked failures from the composer pass through with their own type; only checked
      // exceptions are wrapped below.
      throw e;
    } catch (Exception e) {
      throw new IllegalStateException("Failed to compose a responder", e);
    }
  }
}
