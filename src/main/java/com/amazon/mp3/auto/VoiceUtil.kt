/*
 * Maps whether an action was voice-initiated to a playback control source and decides whether a
 * click event is sent.
 */
package com.amazon.mp3.auto

import com.amazon.mp3.util.PlaybackHandlerUtil
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

object VoiceUtil {
    fun getControlSource(isVoiceInitiated: Boolean): ControlSource {
        return if (isVoiceInitiated) ControlSource.ALEXA else ControlSource.APP_UI
    }

    fun sendClickEvent(actionType: ActionType, pageType: PageType, blockRef: String?, isVoiceInitiated: Boolean) {
        // Voice-initiated actions send no UI click event; only non-voice actions reach
        // PlaybackHandlerUtil.
        if (!isVoiceInitiated)
            PlaybackHandlerUtil.sendClickEvent(actionType, pageType, blockRef)
    }
}
