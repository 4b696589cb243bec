/*
 * Retry policy: whether to retry, how long to wait, and how to reset its state.
 */
package com.amazon.music.config.retry;

public interface RetryStrategy {

  void reset();

  boolean shouldRetry();

  long getRetryDelay();
}
