package com.amazon.mp3.util.extensions

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * With maxRetries 3, errors one and two each wait retryDelayMillis and resubscribe; the third
 * error is passed on, so the source runs three times in total.
 */
class RetryWithDelay(private val maxRetries: Int, private val retryDelayMillis: Long) : Function<Observable<out Throwable>, Observable<*>> {
    /**
     * The count is kept per instance and never reset, so one instance should not be shared across
     * several retryWhen chains.
     */
    private var retryCount = 0
    override fun apply(attempts: Observable<out Throwable>): Observable<*> {
        return attempts
            .flatMap { throwable: Throwable ->
                if (++retryCount < maxRetries) {
                    // When this Observable calls onNext, the original
                    // Observable will be retried (i.e. re-subscribed).
                    return@flatMap Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS) as ObservableSource<*>
                }
                // Max retries hit. Just pass the error along.
                Observable.error<Throwable>(throwable) as ObservableSource<*>
            }
    }
}
