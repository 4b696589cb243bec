package com.amazon.mp3.playback.fragment

import com.amazon.mp3.AmazonApplication

/**
 * Asks the app capabilities whether trick play (seek-bar preview images) is supported, as the
 * stage video player does.
 */
class TrickPlaySupportCheck : () -> Boolean {
    override fun invoke(): Boolean {
        return AmazonApplication.getCapabilities().isTrickPlaySupprted
    }
}
