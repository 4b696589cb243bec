/*
 * Retry handler for Rx retryWhen: each upstream error increments a counter and becomes either a
 * delayed timer that triggers resubscription or a re-emitted error that ends retrying.
 */
package com.amazon.mp3.amplifyqueue.utils

import android.util.Log
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.TimeUnit

/**
 * Rx retry handler that retries retryable errors after a fixed delay, up to maxRetries attempts
 */
class RetryWithDelay(private val maxRetries: Int, private val retryDelayMillis: Int) :
    Function<Observable<Throwable>, Observable<*>> {
    /**
     * Lives per instance and is never reset.
     */
    private var retryCount: Int = 0
    private val TAG: String = RetryWithDelay::class.java.name

    override fun apply(attempts: Observable<Throwable>): Observable<*> {
        // The counter is pre-incremented, so maxRetries=3 permits two delayed retries, and the
        // third error fails.
        return attempts.flatMap { error ->
            if (++retryCount < maxRetries && AmplifyDatastoreUtil.isErrorShouldRetry(error)) {
                Log.w(TAG, "attempt $retryCount, previous err=${error?.cause?.message}")
                Observable.timer((retryDelayMillis).toLong(), TimeUnit.MILLISECONDS)
            } else Observable.error(error)
        }
    }
}
