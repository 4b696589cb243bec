package com.amazon.alexa.voice.core.schedulers;

import com.amazon.alexa.voice.core.Cancellable;
import com.amazon.alexa.voice.core.Scheduler;
import com.amazon.alexa.voice.core.SimpleCancellable;

/**
 * Runs the work on the calling thread before schedule() returns, so the result is already done.
 */
final class ImmediateScheduler implements Scheduler {
  @Override
  public Cancellable schedule(Runnable runnable) {
    final SimpleCancellable done = new SimpleCancellable();
    // If run() throws, the exception reaches the caller of schedule() and no Cancellable is
    // returned.
    runnable.run();
    done.cancel();
    return done;
  }
}
