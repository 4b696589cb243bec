package com.amazon.alexa.voice.core;

/**
 * Receives a value, for example a result or an error.
 */
public interface Consumer<T> {
  /**
   * May throw; RealExecutable rethrows such a failure wrapped in a RuntimeException.
   */
  void accept(T value) throws Exception;
}
