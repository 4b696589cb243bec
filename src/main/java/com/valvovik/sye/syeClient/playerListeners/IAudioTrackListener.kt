package com.valvovik.sye.syeClient.playerListeners

import com.valvovik.sye.syeClient.audio.ISyeAudioStreamInfo
import com.valvovik.sye.syeClient.audio.ISyeAudioTrack

/** The selectable audio tracks of the stream, and changes of the audio stream being played. */
interface IAudioTrackListener {
    /**
     * JvmSuppressWildcards keeps the Java signature as List<ISyeAudioTrack>.
     */
    fun onAvailableAudioTracks(audioTracks: List<@JvmSuppressWildcards ISyeAudioTrack>)
    fun onAudioStreamChange(syeAudioStreamInfo: ISyeAudioStreamInfo)
}
