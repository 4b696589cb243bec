package com.amazon.coral.retry.strategy;

import com.amazon.coral.retry.RetryStrategy;
import com.amazon.coral.retry.transiency.TransiencyStrategy;

/**
 * Retry strategy which always allows a retry immediately after a failure
 * as long as TransiencyStrategy is passing.
 *
 */
public class TransiencyRetryStrategy<CONTEXT> implements RetryStrategy<CONTEXT> {

  private final TransiencyStrategy transiencyStrategy;

  public TransiencyRetryStrategy(final TransiencyStrategy transiencyStrategy) {
    this.transiencyStrategy = transiencyStrategy;
  }

  @Override
  public long nextDelayMillis(
          final long startTime, final int attempts, final Exception failure,
          final CONTEXT context) {
    final boolean isTransient = transiencyStrategy.isTransient(failure);

    // The strategy never adds a delay, so it retries at once until the transiency check fails. Any
    // limit on attempts has to come from elsewhere.
    return isTransient ? 0 : -1;
  }
}
