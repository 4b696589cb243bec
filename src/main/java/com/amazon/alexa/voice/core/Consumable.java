package com.amazon.alexa.voice.core;

/**
 * A value handed to a consumer that must settle it: accept() once it is handled, or reject() with
 * the reason it could not be.
 */
public interface Consumable<T> {
  /**
   * Returns the value to handle. It is settled afterwards with accept or reject.
   */
  T get();

  void accept();

  void reject(Throwable throwable);
}
