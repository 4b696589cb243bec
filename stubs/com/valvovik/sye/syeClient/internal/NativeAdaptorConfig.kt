// Stand-in for the Sye live-video player's native (JNI) adaptor configuration, part of the native
// engine libsyendk that is not available here. Building one binds the platform decoder adaptor to
// the player configuration of the given native handle; the bindings are kept here.
package com.valvovik.sye.syeClient.internal

import java.util.Collections

class NativeAdaptorConfig(val configHandle: Long) {
    init {
        bound.add(configHandle)
    }

    companion object {
        private val bound = Collections.synchronizedSet(HashSet<Long>())

        /** Whether an adaptor was bound to the configuration of [configHandle]. */
        @JvmStatic
        fun isBound(configHandle: Long): Boolean = bound.contains(configHandle)
    }
}
