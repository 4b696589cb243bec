package com.amazon.retry.retryquota;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds the success counter shared by every quota call; recordSuccess adds to it and the quota
 * drains it into tokens.
 */
public class RetryQuotaWrapper {

  /**
   * Wrapper class that records number of successes and passes it to the quota object.
   * */

  private RetryQuota retryQuota;
  private AtomicLong successCount;

  /**
   * Constructs an instance of RetryQuotaWrapper
   *
   * @param maxRetryCount Maximum number of tokens in the bucket.
   * @param initialQuota Fraction of the maximum that is available initially, between 0 and 1.
   * @param successRequestRefillRate Number of successes needed to refill one token.
   */
  public RetryQuotaWrapper(
      final long maxRetryCount,
      final double initialQuota,
      final long successRequestRefillRate
  ) {

    this.retryQuota = new RetryQuota(maxRetryCount, initialQuota, successRequestRefillRate);
    this.successCount = new AtomicLong();
  }

  /**
   * Allow Request and update quota capacity
   *
   * */
  public TokenBucketCapacity allowRetryAndGetCapacity() {
    // Takes a token when one is available; check tokenGranted() on the result before retrying.
    return this.retryQuota.allowRetry(successCount);
  }

  /**
   * get quota capacity without touching the provided token bucket
   *
   * */
  public TokenBucketCapacity getCapacity() {
    // Successes counted so far are still turned into tokens by this call.
    return this.retryQuota.getCapacity(successCount);
  }

  /**
   * record the number of times a successful response has received.
   * */
  public void recordSuccess() {
    successCount.incrementAndGet();
  }
}
