package com.amazon.alexa.voice.core.schedulers;

import com.amazon.alexa.voice.core.Cancellable;
import com.amazon.alexa.voice.core.Scheduler;
import com.amazon.alexa.voice.core.SimpleCancellable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Runs the work on an executor; cancelling interrupts work that has started and drops work that
 * has not.
 */
class ExecutorScheduler implements Scheduler {
  private final ExecutorService executor;

  ExecutorScheduler(ExecutorService executor) {
    this.executor = executor;
  }

  @Override
  public Cancellable schedule(Runnable runnable) {
    final Future<?> future = executor.submit(runnable);
    return new SimpleCancellable() {
      @Override
      protected void onCancelled() {
        // Passing true interrupts work that is already running, and work not yet started never
        // runs. Work that ignores interrupts runs to its end.
        future.cancel(true);
      }
    };
  }
}
