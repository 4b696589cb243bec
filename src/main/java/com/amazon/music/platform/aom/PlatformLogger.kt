package com.amazon.music.platform.aom

/**
 * Android side of the AOM platform logger: writes info and error messages to logcat.
 */
class PlatformLogger {

    fun logInfo(tag: String, message: String) {
        android.util.Log.i(tag, message)
    }

    fun logError(tag: String, message: String) {
        android.util.Log.e(tag, message)
    }

    /**
     * Logcat writes the throwable's stack trace after the message.
     */
    fun logError(tag: String, message: String, exception: Throwable) {
        android.util.Log.e(tag, message, exception)
    }
}
