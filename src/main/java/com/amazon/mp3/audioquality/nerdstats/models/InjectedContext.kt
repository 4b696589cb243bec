package com.amazon.mp3.audioquality.nerdstats.models

import android.media.AudioManager

/**
 * Interface for the context that we inject downstream
 */
interface InjectedContext: InjectedStringAccess{
    // Returns the device model name
    fun getDeviceModelName(): String?

    // Returns the audio manager service
    fun getAudioManager(): AudioManager
}
