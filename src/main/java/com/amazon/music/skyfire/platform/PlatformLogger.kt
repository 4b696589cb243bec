package com.amazon.music.skyfire.platform

import co.touchlab.stately.concurrency.AtomicBoolean

/**
 * Android side of the SkyFire platform logger: writes to logcat while [enabled] is true and drops
 * every message while it is false.
 */
class PlatformLogger {

    /**
     * Checked on every call, so a change takes effect from the next message. Replacing the whole
     * AtomicBoolean also works, since every call reads the field anew.
     */
    var enabled: AtomicBoolean = AtomicBoolean(true)

    fun logDebug(tag: String, message: String) {
        if (enabled.value) android.util.Log.d(tag, message)
    }

    fun logWarning(tag: String, message: String) {
        if (enabled.value) android.util.Log.w(tag, message)
    }

    fun logError(tag: String, message: String) {
        if (enabled.value) android.util.Log.e(tag, message)
    }

    fun logError(tag: String, message: String, exception: Throwable) {
        if (enabled.value) android.util.Log.e(tag, message, exception)
    }
}
