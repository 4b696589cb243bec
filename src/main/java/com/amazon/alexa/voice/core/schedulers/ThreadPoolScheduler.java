package com.amazon.alexa.voice.core.schedulers;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs each piece of work on a pooled thread, up to maxThreads at once; idle threads end after a
 * minute.
 */
public final class ThreadPoolScheduler extends ExecutorScheduler {
  public ThreadPoolScheduler(int maxThreads) {
    // A SynchronousQueue holds nothing, so work that arrives while all maxThreads are busy throws
    // RejectedExecutionException. maxThreads must be at least 1.
    super(new ThreadPoolExecutor(0, maxThreads, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>()));
  }
}
