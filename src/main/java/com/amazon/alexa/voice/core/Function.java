package com.amazon.alexa.voice.core;

/**
 * Turns an input into an output.
 */
public interface Function<I, O> {
  /**
   * May throw any exception, which is left to the caller to handle.
   */
  O apply(I input) throws Exception;
}
