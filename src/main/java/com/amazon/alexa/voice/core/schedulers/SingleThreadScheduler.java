package com.amazon.alexa.voice.core.schedulers;

import java.util.concurrent.Executors;

/**
 * Runs work one piece at a time, in the order it was scheduled, on one background thread.
 */
final class SingleThreadScheduler extends ExecutorScheduler {
  SingleThreadScheduler() {
    // The single worker thread runs tasks strictly one after another, in submission order.
    super(Executors.newSingleThreadExecutor());
  }
}
