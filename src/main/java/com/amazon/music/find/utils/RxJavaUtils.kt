package com.amazon.music.find.utils

import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.slf4j.LoggerFactory

object RxJavaUtils {
    private val logger = LoggerFactory.getLogger(RxJavaUtils::class.java.name)
    /**
     * Sets a global RxJava error handler that logs unhandled [Throwable]s.
     */
    fun configureRxJavaGlobalErrorHandler() {
        // Replaces any handler set before; errors are only logged, which keeps RxJava from
        // rethrowing undeliverable errors to the thread's handler.
        RxJavaPlugins.setErrorHandler { throwable ->
            logger.error("SPL::RxJavaPlugins. Message=" + throwable.message)
        }
    }
}
