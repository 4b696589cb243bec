package com.amazon.retry.retryquota;

import java.util.concurrent.atomic.AtomicLong;
import java.util.function.LongUnaryOperator;

/**
 * Token bucket limiting retries: each allowed retry takes one token, and every
 * successRequestRefillRate successes give one back, up to maxTokenCount.
 */
public class RetryQuota {

  private volatile long numberOfTokens;
  private long maxTokenCount;
  private double successRequestRefillRate;
  private final Object accessLock = new Object();

  /**
   * Constructs a new instance of RetryQuota.
   *
   * @param maxRetryCount Maximum number of tokens in the bucket.
   * @param initialQuota Fraction of the maximum that is available initially, between 0 and 1.
   * @param successRequestRefillRate Number of successes needed to refill one token.
   */
  public RetryQuota(
      final long maxRetryCount,
      final double initialQuota,
      final long successRequestRefillRate
  ) {

    Preconditions.checkArgument(maxRetryCount >= 0x1, "maxRetryCount should not less than 1");
    Preconditions.checkArgument(initialQuota >= 0, "initialQuota should be between [0 1]");
    Preconditions.checkArgument(initialQuota <= 1, "initialQuota should be between [0 1]");
    Preconditions.checkArgument(successRequestRefillRate >= 1,
        "successRequesstRefillRate should not be less than 1");

    this.maxTokenCount = maxRetryCount;
    // The start count is rounded down; 10 tokens with a quota of 0.55 start at 5.
    this.numberOfTokens = (long) (maxRetryCount * initialQuota);
    this.successRequestRefillRate = successRequestRefillRate;
  }

  /**
   * Calculate the refill amount based on number of recent successes. This does not guarantee
   * the latest success counts since multiple simultaneous success can race.
   *
   * @param successCount Number of successful requests.
   * */
  private long getActualRefillAmount(final AtomicLong successCount) {

    // Keeps only the remainder that has not yet been converted into tokens; with a rate of 5 and
    // 12 successes, 2 remain and 12 / 5 = 2 tokens are refilled.
    final long unaccountedSuccessCount = successCount.getAndUpdate(
        new LongUnaryOperator() {
          @Override
          public long applyAsLong(final long operand) {
            return (long) (operand % successRequestRefillRate);
          }
        });

    final long refillAmount = (long) (unaccountedSuccessCount / successRequestRefillRate);
    final long finalTokenCount = numberOfTokens + refillAmount;

    // Caps the refill so the bucket never exceeds the maximum; with a max of 10, 9 tokens held and
    // a refill of 3, only 1 is returned.
    return finalTokenCount > maxTokenCount ? maxTokenCount - numberOfTokens : refillAmount;
  }

  /**
   * Allows a retry and updates the internal token bucket quota.
   * @param successCount Total success count.
   */
  public TokenBucketCapacity allowRetry(final AtomicLong successCount) {
    // The lock keeps the refill and the token taking together, so concurrent callers cannot both
    // spend the same token.
    synchronized (accessLock) {
      final long actualRefillAmount = getActualRefillAmount(successCount);
      final long finalTokenCount = actualRefillAmount + numberOfTokens;

      // The returned count is taken before the token is removed, so a result of 1 grants the retry
      // and leaves the bucket at 0.
      if (finalTokenCount > 0) {
        numberOfTokens = finalTokenCount - 1;
      } else {
        numberOfTokens = 0;
      }

      return new TokenBucketCapacity(finalTokenCount, actualRefillAmount);
    }
  }

  /**
   * Gets the quota without taking a token.
   * @param successCount Total success count.
   *
   * */
  public TokenBucketCapacity getCapacity(final AtomicLong successCount) {
    synchronized (accessLock) {
      final long actualRefillAmount = getActualRefillAmount(successCount);
      // Refilled tokens are kept in the bucket even though no token is taken here.
      numberOfTokens += actualRefillAmount;
      return new TokenBucketCapacity(numberOfTokens, actualRefillAmount);
    }
  }
}
