package com.amazon.alexa.voice.core;

/**
 * A piece of work that takes one value and gives no result.
 */
public interface ActionValue<T> {
  /**
   * Any exception may escape, so callers must handle or wrap it.
   */
  void call(T value) throws Exception;
}
