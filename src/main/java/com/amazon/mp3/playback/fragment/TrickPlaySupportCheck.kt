package com.amazon.mp3.playback.fragment

import com.amazon.mp3.capability.FeatureFlagsProvider
import com.amazon.music.featureflag.FeatureFlagUnavailableException

/**
 * Asks the feature flags whether trick play (seek-bar preview images) is supported. A flag that
 * cannot be read counts as not supported.
 */
class TrickPlaySupportCheck : () -> Boolean {
    override fun invoke(): Boolean {
        return try {
            FeatureFlagsProvider.getFeatureFlagProvider().isTrickPlaySupported()
        } catch (e: FeatureFlagUnavailableException) {
            false
        }
    }
}
