package com.amazon.alexa.voice.core;

/**
 * A piece of work without input or result.
 */
public interface Action {
  /**
   * Any exception may escape, so callers must handle or wrap it.
   */
  void call() throws Exception;
}
