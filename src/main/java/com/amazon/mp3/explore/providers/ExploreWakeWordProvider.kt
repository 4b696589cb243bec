/*
 * Pauses wake-word detection for the explore module by stopping the wake-word service, using the
 * context given at construction.
 */
package com.amazon.mp3.explore.providers

import android.content.Context

import com.amazon.mp3.voice.wakeword.WakeWordHelper
import com.amazon.music.explore.providers.WakeWordProvider

class ExploreWakeWordProvider(private val context: Context) : WakeWordProvider {

    override fun pauseWakeWordDetection() {
        WakeWordHelper.stopWakeWordService(context)
    }

}
