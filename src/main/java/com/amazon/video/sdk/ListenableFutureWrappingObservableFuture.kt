/*
 * Adapts a Guava ListenableFuture to ObservableFuture, passing blocking and cancel calls straight
 * through. Adding a listener stores the callback and watches two sources of outcome: the future's
 * own completion, and foreground initialization errors from the app tracker, which also cancel the
 * future. A shared atomic flag lets only the first outcome reach the callback; any later success
 * or failure is dropped.
 */
package com.amazon.video.sdk

import amazon.android.di.AppInitializationTracker
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal class ListenableFutureWrappingObservableFuture<V>(private val listenableFuture: ListenableFuture<V>) : ObservableFuture<V> {
    override fun addListener(callback: ObservableFutureCallback<V>, executor: Executor) {
        observableFutureCallback = callback

        // The init error sets the flag before cancelling, so the cancellation's own failure
        // callback is swallowed.
        AppInitializationTracker.getInstance().addForegroundInitErrorCallback {
            onFailure(PlayerSdkInitializationErrorCode.fromInitializationErrorCode(it))
            cancel(true)
        }

        Futures.addCallback(listenableFuture, object: FutureCallback<V> {
            override fun onFailure(t: Throwable) {
                if (!callbackResponseSent.getAndSet(true)) {
                    observableFutureCallback.onFailure(t, ObservableFutureFailureErrorCode.UNEXPECTED_EXCEPTION)
                }
            }

            override fun onSuccess(v: V?) {
                if (!callbackResponseSent.getAndSet(true)) {
                    // A null value is reported as a failure with NULL_RESULT instead of being
                    // passed on.
                    v?.let {
                        observableFutureCallback.onSuccess(it)
                    } ?: observableFutureCallback.onFailure(Exception("Async computation returned a null result"), ObservableFutureFailureErrorCode.NULL_RESULT)

                }
            }
        }, executor)
    }

    override fun cancel(mayInterruptIfRunning: Boolean) = listenableFuture.cancel(mayInterruptIfRunning)

    /**
     * These throw a NullPointerException if the wrapped future completed with null.
     */
    override fun get(): V = listenableFuture.get()!!

    override fun get(timeout: Long, unit: TimeUnit): V = listenableFuture.get(timeout, unit)!!

    override fun isCancelled(): Boolean = listenableFuture.isCancelled

    override fun isDone(): Boolean = listenableFuture.isDone

    internal fun onFailure(errorCode: FailureErrorCode) {
        if (!callbackResponseSent.getAndSet(true)) {
            observableFutureCallback.onFailure(Exception(String.format(Locale.US, "Failed with errorCode: %s", errorCode)), errorCode)
        }
    }

    var callbackResponseSent = AtomicBoolean(false)
        private set
    /**
     * Set only in addListener; calling onFailure before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var observableFutureCallback: ObservableFutureCallback<V>

    enum class ObservableFutureFailureErrorCode: FailureErrorCode {
        NULL_RESULT,
        UNEXPECTED_EXCEPTION;
        override fun errorCode(): String = name
    }
}
