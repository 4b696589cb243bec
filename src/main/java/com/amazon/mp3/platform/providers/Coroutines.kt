package com.amazon.mp3.platform.providers

import android.annotation.SuppressLint
import androidx.annotation.VisibleForTesting
import com.amazon.mp3.util.Log
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.plus

/**
 * This class provides coroutine scopes for you to run coroutines in. The [ioScope] should be used
 * for all background work, while the [mainScope] should be only for UI interactions, as coroutines
 * ran in this scope will always run on the main thread.
 *
 * You should avoid creating new scopes when you can, let them be [ioScope] or [mainScope]. If you
 * do need to create a new scopes, then be sure to cancel them appropriately so that they are not
 * always running in the background.
 *
 * Both scopes have a [CoroutineExceptionHandler] attached that logs a
 * [TimeoutCancellationException] and rethrows any other exception.
 */
@SuppressLint("StaticFieldLeak")
object Coroutines {
    /** Tag for logging [CoroutineExceptionHandler]. */
    val TAG: String = Coroutines::class.java.simpleName

    /**
     * Parent job shared by [ioScope] and [mainScope].
     */
    @VisibleForTesting
    internal val parentJob: CompletableJob by lazy { SupervisorJob() }

    @VisibleForTesting
    val ioScope: CoroutineScope by lazy {
        (CoroutineScope(Dispatchers.IO) + parentJob + CoroutineExceptionHandler { _, exception ->
            if (exception is TimeoutCancellationException) {
                // Timeouts are logged and swallowed, so one timed-out child does not reach other
                // coroutines sharing the supervisor job.
                Log.error(TAG, exception.message)
            } else {
                // Rethrowing from the handler hands the exception to the thread's
                // uncaught-exception handling.
                throw exception
            }
        })
    }

    /**
     * Exposes the combined dispatcher, job and handler of ioScope for launching with the same
     * context.
     */
    private val ioContext: CoroutineContext by lazy {
        ioScope.coroutineContext
    }

    /**
     * This coroutine scope is meant as a main scope for running work from. It will always run on
     * the Main thread and should be used only for UI work.
     */
    @VisibleForTesting
    val mainScope: CoroutineScope by lazy {
        (CoroutineScope(Dispatchers.Main) + parentJob + CoroutineExceptionHandler { _, exception ->
            if (exception is TimeoutCancellationException) {
                // Same policy as ioScope: only timeouts are logged, everything else is rethrown.
                Log.error(TAG, exception.message)
            } else {
                throw exception
            }
        })
    }

    /**
     * Sharing parentJob means cancelling it cancels work in both scopes at once.
     */
    private val mainContext: CoroutineContext by lazy {
        mainScope.coroutineContext
    }
}
