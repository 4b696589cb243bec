package com.amazon.video.sdk

import java.util.concurrent.Executor
import java.util.concurrent.Future

/**
 * A [Future] that reports its outcome to one [ObservableFutureCallback].
 */
interface ObservableFuture<V> : Future<V> {
    /** Calls [callback] on [executor] once the future succeeds or fails. */
    fun addListener(callback: ObservableFutureCallback<V>, executor: Executor)
}
