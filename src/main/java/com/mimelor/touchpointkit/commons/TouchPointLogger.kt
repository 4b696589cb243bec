package com.mimelor.touchpointkit.commons

import android.util.Log

/**
 * The TouchPoint kit's log, written to the Android log under the caller's tag.
 */
object TouchPointLogger {
    @JvmStatic
    fun debugLog(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun infoLog(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun errorLog(tag: String, message: String) {
        Log.e(tag, message)
    }
}
