package com.amazon.video.sdk.player

import com.amazon.avod.media.ads.AdBreak
import com.amazon.avod.media.ads.AdClip
import com.amazon.avod.media.ads.AdEnabledVideoEventListener
import com.amazon.avod.media.ads.AdError

/**
 * Base that listeners delegate to for the ad callbacks they do not handle; each of those events
 * is ignored.
 */
object AbstractAdEnabledVideoEventListener : AdEnabledVideoEventListener {
    /**
     * A stateless object, so one instance serves every listener that delegates to it.
     */
    override fun onBeginAdBreak(adBreak: AdBreak) {
        // ignored: the delegating listener did not ask for ad break starts
    }

    override fun onEndAdBreak(adBreak: AdBreak) {
        // ignored: the delegating listener did not ask for ad break ends
    }

    /**
     * Ad errors are dropped here as well, so a listener that needs them must handle them itself.
     */
    override fun onAdBreakError(adBreak: AdBreak, error: AdError) {
        // ignored: the delegating listener did not ask for ad break errors
    }

    override fun onBeginAdClip(adClip: AdClip) {
        // ignored: the delegating listener did not ask for ad clip starts
    }

    override fun onEndAdClip(adClip: AdClip) {
        // ignored: the delegating listener did not ask for ad clip ends
    }

    override fun onAdClipError(adClip: AdClip, error: AdError) {
        // ignored: the delegating listener did not ask for ad clip errors
    }
}
