/*
 * Builds the starlight playback objects by hand and returns a new instance on every call, so any
 * sharing of state is up to the caller. The queue-state provider comes first. It is then passed
 * into the track requester and, together with that requester, into the audio/video toggle use
 * case. Giving both the same provider instance lets them read one queue state.
 */
package com.amazon.mp3.starlight.module

import android.content.Context
import com.amazon.mp3.playback.usecase.AudioVideoToggleInteractor
import com.amazon.mp3.playback.usecase.AudioVideoToggleUseCase
import com.amazon.mp3.prime.requester.HybridQueueTrackRequester
import com.amazon.mp3.prime.requester.HybridQueueTrackRequesterImpl
import com.amazon.mp3.starlight.provider.HybridQueueStateProvider
import com.amazon.mp3.starlight.provider.VideoPlayerStateProvider

class StarlightModule() {

    fun getHybridQueueStateProvider(): HybridQueueStateProvider {
        return HybridQueueStateProvider()
    }

    fun getVideoPlayerStateProvider(): VideoPlayerStateProvider {
        return VideoPlayerStateProvider()
    }

    fun getHybridQueueTrackRequester(context: Context, hybridQueueStateProvider: HybridQueueStateProvider): HybridQueueTrackRequester {
        return HybridQueueTrackRequesterImpl(context, hybridQueueStateProvider)
    }

    /**
     * Returns the interactor behind the AudioVideoToggleUseCase type, with the Context passed
     * through unchanged.
     */
    fun getAudioVideoUseCase(context: Context, hybridQueueStateProvider: HybridQueueStateProvider, hybridQueueTrackRequester: HybridQueueTrackRequester): AudioVideoToggleUseCase {
        return AudioVideoToggleInteractor(context, hybridQueueStateProvider, hybridQueueTrackRequester)
    }
}
