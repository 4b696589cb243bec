/*
 * Forwards debug, warning and error messages and the on/off switch to one shared PlatformLogger
 * held by this singleton.
 */
package com.amazon.music.skyfire.platform

import co.touchlab.stately.concurrency.AtomicBoolean

object Log {
    private val platformLogger = PlatformLogger()

    var enabled: AtomicBoolean
        get() = platformLogger.enabled
        set(value) {
            platformLogger.enabled = value
        }

    fun debug(tag: String, message: String) {
        platformLogger.logDebug(tag, message)
    }

    fun error(tag: String, message: String, exception: Throwable? = null) {
        // A non-null exception goes to the three-argument logError; otherwise the two-argument
        // overload is called.
        exception?.let { platformLogger.logError(tag, message, it) } ?: run {
            platformLogger.logError(tag, message)
        }
    }

    fun warning(tag: String, message: String) {
        platformLogger.logWarning(tag, message)
    }
}
