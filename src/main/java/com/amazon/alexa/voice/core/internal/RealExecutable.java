/*
 * Meant to be handed to a thread or scheduler as a Runnable. Cancellation is checked twice, before
 * calling the callable and again before delivering, so a cancel that lands during the call still
 * suppresses the outcome.
 */
package com.amazon.alexa.voice.core.internal;

import com.amazon.alexa.voice.core.Action;
import com.amazon.alexa.voice.core.Consumer;
import com.amazon.alexa.voice.core.SimpleCancellable;

import java.util.concurrent.Callable;

/**
 * Runs a callable once and hands its result to onComplete, or its failure to onError. Once
 * cancelled, no result or error is delivered and onCancel runs instead.
 */
public final class RealExecutable<T> extends SimpleCancellable implements Runnable {
  private final Callable<T> callable;
  private final Consumer<T> onComplete;
  private final Consumer<Throwable> onError;
  private final Action onCancel;

  public RealExecutable(Callable<T> callable, Consumer<T> onComplete, Consumer<Throwable> onError,
      Action onCancel) {
    this.callable = callable;
    this.onComplete = onComplete;
    this.onError = onError;
    this.onCancel = onCancel;
  }

  @Override
  public void run() {
    if (isCancelled()) {
      return;
    }
    final T result;
    try {
      result = callable.call();
    } catch (Throwable throwable) {
      deliver(onError, throwable);
      return;
    }
    deliver(onComplete, result);
  }

  private <V> void deliver(Consumer<V> consumer, V value) {
    if (isCancelled()) {
      return;
    }
    try {
      consumer.accept(value);
    } catch (Exception e) {
      // A consumer's checked exception is rethrown unchecked, so it escapes run() on whichever
      // thread runs it.
      throw new RuntimeException(e);
    }
  }

  @Override
  protected void onCancelled() {
    try {
      onCancel.call();
    } catch (Exception e) {
      // Likewise, a failure of onCancel is rethrown unchecked out of this hook.
      throw new RuntimeException(e);
    }
  }
}
