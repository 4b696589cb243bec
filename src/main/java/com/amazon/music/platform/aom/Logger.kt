/*
 * Forwards info and error messages to one shared PlatformLogger.
 */
package com.amazon.music.platform.aom

/**
 * Gateway to use platform logging libraries.
 */
object Logger {

    private val platformLogger = PlatformLogger()

    fun info(tag: String, message: String) {
        platformLogger.logInfo(tag, message)
    }

    fun error(tag: String, message: String, exception: Throwable? = null) {
        // A null exception routes to the two-argument logError, so callers may leave it out.
        if (exception == null) {
            platformLogger.logError(tag, message)
        } else {
            platformLogger.logError(tag, message, exception)
        }
    }
}
