package com.amazon.alexa.voice.core;

/**
 * The holder of child cancellable tasks.
 */
public interface Task<T> {

  /**
   * Adds a child cancellable that belongs to the running task.
   */
  void add(Cancellable cancellable);
}
