/*
 * Holds the token count and refill amount of one quota check; a token is granted only when the
 * count is positive.
 */
package com.amazon.retry.retryquota;

public final class TokenBucketCapacity {

  private final long availableTokens;
  private final long refillAmount;

  public TokenBucketCapacity(long availableTokens, long refillAmount) {
    this.availableTokens = availableTokens;
    this.refillAmount = refillAmount;
  }

  public boolean tokenGranted() {
    return availableTokens > 0;
  }
}
