/*
 * Maps platform haptics requests onto the app's haptics utility.
 */
package com.amazon.mp3.platform.providers

import com.amazon.mp3.haptics.HapticsUtil
import com.amazon.music.platform.providers.HapticsProvider
import com.amazon.music.platform.providers.HapticsType

class HapticsProviderImpl : HapticsProvider {
    override fun triggerHaptics(hapticsType: HapticsType) {
        // Only the type string "PLAYBACK" produces feedback; every other type is ignored.
        when (hapticsType.type) {
            "PLAYBACK" -> HapticsUtil.hapticFeedbackOnPlayback()
            else -> Unit // Not supported
        }
    }
}
