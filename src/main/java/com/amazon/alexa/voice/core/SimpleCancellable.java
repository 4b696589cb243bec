package com.amazon.alexa.voice.core;

/**
 * A simple implement of cancellable, with the lazy management of cancellation state.
 */
public class SimpleCancellable implements Cancellable {

  private volatile boolean cancelled;

  @Override
  public final void cancel() {
    // The flag is only set once, so onCancelled() runs at most once for sequential calls; the
    // check and set are not atomic.
    if (!cancelled) {
      cancelled = true;
      onCancelled();
    }
  }

  @Override
  public boolean isCancelled() {
    return cancelled;
  }

  /**
   * This callback will be invoked when the current instance is cancelled. Implement this method to
   * trigger any additional operations.
   * Note, this method will be called during the cancelling stage, so you don't need to check
   * whether the current instance is already cancelled.
   */
  protected void onCancelled() {
    // nop.
  }
}
