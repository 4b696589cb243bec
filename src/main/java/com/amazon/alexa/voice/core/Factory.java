package com.amazon.alexa.voice.core;

/**
 * Creates instances of a type on demand.
 */
public interface Factory<T> {
  /**
   * Whether each call returns a new instance is left to the implementation.
   */
  T create();
}
