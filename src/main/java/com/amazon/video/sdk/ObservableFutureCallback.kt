package com.amazon.video.sdk

/**
 * Receives the outcome of an [ObservableFuture]; exactly one of the two calls is made.
 */
interface ObservableFutureCallback<V> {
    fun onSuccess(result: V)

    /**
     * errorCode classifies the failure, and t holds its cause.
     */
    fun onFailure(t: Throwable, errorCode: FailureErrorCode)
}
