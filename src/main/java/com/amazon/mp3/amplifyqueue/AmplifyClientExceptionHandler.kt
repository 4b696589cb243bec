package com.amazon.mp3.amplifyqueue

import android.util.Log

import java.util.concurrent.CancellationException

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * A CoroutineExceptionHandler that is responsible for
 * handling exceptions from the coroutine that is:
 *
 * -Logged if it isn't a cancellation
 */
 class AmplifyClientExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {

    /**
     * Only logs. It does not rethrow or cancel anything, so a failed coroutine ends quietly apart
     * from the log line.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Cancellation is the normal way coroutines stop, so it is not logged as an error.
        if (exception !is CancellationException) {
            Log.e(AmplifyClient.TAG, "Error received in coroutine", exception)
        }
    }
}
