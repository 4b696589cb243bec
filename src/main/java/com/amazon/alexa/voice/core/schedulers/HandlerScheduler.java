package com.amazon.alexa.voice.core.schedulers;

import android.os.Handler;
import android.os.Looper;

import com.amazon.alexa.voice.core.Cancellable;
import com.amazon.alexa.voice.core.Scheduler;
import com.amazon.alexa.voice.core.SimpleCancellable;

/**
 * Posts the work to a looper's thread (the main thread for Schedulers.main()); cancelling removes
 * work that has not run yet.
 */
final class HandlerScheduler implements Scheduler {
  private final Handler handler;

  HandlerScheduler(Looper looper) {
    handler = new Handler(looper);
  }

  @Override
  public Cancellable schedule(final Runnable runnable) {
    handler.post(runnable);
    return new SimpleCancellable() {
      @Override
      protected void onCancelled() {
        // This removes every pending post of this same Runnable instance, not just this one. Work
        // already running is not stopped.
        handler.removeCallbacks(runnable);
      }
    };
  }
}
