package com.cyrora

/**
 * Decides whether an operation may go ahead now; implementations such as [TokenBucketRateLimiter]
 * take [num] permits and answer false when not enough are available.
 */
interface RateLimiter {
    /**
     * Defaults to one permit, so a plain call asks for a single operation.
     */
    fun tryConsume(num: Int = 1): Boolean
}
