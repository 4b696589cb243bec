/*
 * Caps the delays of an inner sequence with a deadline of startTime plus timeout, returning -1
 * when the next attempt would begin after it.
 */
package com.amazon.coral.retry.strategy;

import com.amazon.coral.retry.RetryStrategy;
import com.amazon.coral.retry.sequence.Sequence;

import java.math.BigInteger;

/**
 * A Retry strategy wrapper to impose a timeout on a sequence.
 *
 * @param <CONTEXT> type of the context object.
 */
public class TimeoutRetryStrategy<CONTEXT> implements RetryStrategy<CONTEXT> {

  private final long timeout;

  private final Sequence sequence;

  public TimeoutRetryStrategy(final long timeout, final Sequence sequence) {
    this.timeout = timeout;
    this.sequence = sequence;
  }

  @Override
  public long nextDelayMillis(
          final long startTime, final int attempts, final Exception failure,
          final CONTEXT context) {

    long nextDelayMillis = (long)sequence.get(attempts);

    if (nextDelayMillis < 0) {
      return -1;
    }

    // BigInteger keeps the sums from overflowing. Example: start 1000, timeout 500, now 1300:
    // delay 300 ends at 1600, past 1500, giving -1; delay 200 ends at exactly 1500 and is kept.
    BigInteger retryEstimate =
            BigInteger.valueOf(System.currentTimeMillis()).add(BigInteger.valueOf(nextDelayMillis));
    BigInteger abortTime =
            BigInteger.valueOf(startTime).add(BigInteger.valueOf(timeout));

    return
        retryEstimate.compareTo(abortTime) > 0
        ? -1
        : nextDelayMillis;
  }
}
