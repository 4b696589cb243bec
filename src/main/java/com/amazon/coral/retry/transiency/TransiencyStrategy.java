package com.amazon.coral.retry.transiency;

/**
 * Interface for implementing functions that
 * determine whether a failed request is a transient error
 * (ie retryable).
 */
public interface TransiencyStrategy {

  /**
   * Returns true when the failure may succeed on a later attempt.
   */
  boolean isTransient(final Exception exception);
}
