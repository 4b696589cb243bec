package com.amazon.alexa.voice.core;

/**
 * Runs work on some thread: at once, on a pool, on one serial thread, or on a looper.
 */
public interface Scheduler {
  /**
   * The returned handle lets the caller cancel the scheduled work.
   */
  Cancellable schedule(Runnable runnable);
}
