package com.cyrora

import com.amazon.music.media.playback.util.Clock
import java.util.concurrent.TimeUnit
import kotlin.math.min

/*
 * TokenBucketRateLimiter is an algorithm that simply adds tokens to a basket. A request can only
 * succeed if the same number of tokens are removed from the basket. If there are not enough tokens
 * in the basket, the operation fails. A token bucket can allow a traffic burst of consuming tokens
 * if the basket contains accumulated tokens, up to [capacity].
 * For example, if refillPeriod = 10, refillPeriodUnit = TimeUnit.SECONDS, capacity = 3, numPerRefill = 3.
 * The basket is full initially so the initial available tokens are 3.
 * On a consume attempt made more than 10 seconds after the last refill, 3 tokens are added,
 * but the available tokens never exceed the capacity of 3.
 * If a test sends 3 requests at the same time, that would pass the 3 requests because
 * the number of available tokens is 3.
 * If a test requests 4 tokens at the same time that fails since 4 > numAvailable.
 */
class TokenBucketRateLimiter(
    private val capacity: Long = 1L,
    private val numPerRefill: Long = 1L,
    private val refillPeriod: Long,
    refillPeriodUnit: TimeUnit,
    private val clock: Clock = Clock.SYSTEM_CURRENT_TIME_MILLIS_CLOCK
) : RateLimiter {
    // Current number of tokens available for consuming
    private var numAvailable: Long = capacity
    // Last time tokens were refilled.
    private var lastRefillTimeMS: Long = clock.time
    // The period when tokens are refilled.
    private var refillPeriodMS: Long = TimeUnit.MILLISECONDS.convert(refillPeriod, refillPeriodUnit)

    /**
     * Each call adds at most one batch of numPerRefill, however many periods have passed, and the
     * period restarts from this call's time rather than from the previous refill time.
     */
    private fun refill() {
        val currentTimeMS = clock.time
        // The comparison is strict, so a call exactly refillPeriodMS after the last refill adds
        // nothing. With a period of 10000 ms and a last refill at 0, the refill happens only from
        // 10001 onward.
        if (currentTimeMS > (lastRefillTimeMS + refillPeriodMS)) {
            // The min keeps the count at or below capacity. For example, 2 available plus 3 per
            // refill with a capacity of 3 gives 3.
            numAvailable = min(capacity, (numAvailable + numPerRefill))
            lastRefillTimeMS = currentTimeMS
        }
    }

    /**
     * Synchronized, so refill and the check-and-subtract happen atomically and concurrent callers
     * can never take more tokens than are available.
     */
    @Synchronized override fun tryConsume(num: Int): Boolean {
        // Refill first before consuming tokens.
        refill()

        // A negative num passes the check and increases numAvailable, and a zero request always
        // succeeds.
        val numRequested = num.toLong()
        // A failed request takes nothing, so a partial grant never happens.
        if (numAvailable < numRequested) {
            return false
        }

        numAvailable -= numRequested
        return true
    }
}
