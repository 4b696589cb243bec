package com.cyrora

/**
 * Limits how often something may happen: each attempt asks for a number of permits.
 */
interface RateLimiter {
    /**
     * Takes num permits if that many are available now.
     *
     * @return true when the permits were taken, false when the attempt must be dropped
     */
    fun tryConsume(num: Int = 1): Boolean
}
