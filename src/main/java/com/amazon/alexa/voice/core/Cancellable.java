package com.amazon.alexa.voice.core;

/**
 * Work that can be stopped. Cancelling twice has no further effect.
 */
public interface Cancellable {
  void cancel();

  /**
   * Stays true once cancel has been called.
   */
  boolean isCancelled();
}
