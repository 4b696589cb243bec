/*
 * Reports whether trick play is supported, reading the application capabilities on each call.
 */
package com.amazon.mp3.playback.fragment

import com.amazon.mp3.AmazonApplication

internal object VideoPlayerTrickPlaySupported : () -> Boolean {
    override fun invoke(): Boolean {
        return AmazonApplication.getCapabilities().isTrickPlaySupprted
    }
}
