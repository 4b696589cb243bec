// Stand-in for the Sye live-video player's native (JNI) HTTP result handler, part of the native
// engine libsyendk that is not available here. It keeps the result of each request under the
// handle of the native handler it was meant for, where the engine's stand-in reads it.
package com.valvovik.sye.syeClient.internal

import java.util.concurrent.ConcurrentHashMap

class NativeHttpResultHandler(val a: Long) {

    /** Hands the response body and error code (0 = none) of a request to the native handler [handle]. */
    fun onResult(handle: Long, result: String, errorCode: Int) {
        results[handle] = Result(result, errorCode)
    }

    data class Result(val body: String, val errorCode: Int)

    companion object {
        private val results = ConcurrentHashMap<Long, Result>()

        /** Takes the result delivered for [handle], or null while none has come. */
        @JvmStatic
        fun takeResult(handle: Long): Result? = results.remove(handle)
    }
}
