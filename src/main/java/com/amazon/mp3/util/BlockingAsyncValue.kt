package com.amazon.mp3.util

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * The class has one blocking call, on get() if the value is not ready, to manage
 * async tasks internally and expected by value getter.
 *
 * The getter runs once on the executor. Until a non-null value has been stored,
 * get() blocks on the pending result; after that it returns immediately.
 */
class BlockingAsyncValue<T> @JvmOverloads constructor(
    executorService: ExecutorService = backgroundExecutor,
    getter: () -> T
) : Value<T?> {

    /**
     * Holds the result only when it is non-null, so a null result is fetched from the future on
     * every call.
     */
    private var value: T? = null
    private var future: Future<T>? = executorService.submit(Callable {
        val result = getter.invoke()
        result?.let { value = result }
        result
    })

    override fun get(): T? {
        // Any failure of the getter or an interruption while waiting yields null instead of
        // throwing.
        return value ?: try {
            future?.get()
        } catch (ignore: Exception) {
            null
        }
    }

    companion object {
        /**
         * One shared thread for all instances using the default, so getters run one at a time in
         * submission order.
         */
        private val backgroundExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    }
}
