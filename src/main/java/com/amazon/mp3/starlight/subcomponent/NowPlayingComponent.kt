/*
 * Declares one inject overload for each of three fragments and four playback or view helpers, plus
 * a nested Factory. Callers get a component from Factory.create() and then pass each instance to
 * its matching overload.
 */
package com.amazon.mp3.starlight.subcomponent

import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer
import com.amazon.mp3.playback.fragment.NowPlayingFragment
import com.amazon.mp3.playback.fragment.StageVideoPlayerFragment
import com.amazon.mp3.playback.fragment.VideoPlayerFragment
import com.amazon.mp3.playback.harley.PlayQueueSequencer
import com.amazon.mp3.playback.usecase.AudioVideoToggleInteractor
import com.amazon.mp3.view.stage.StageViewPresenter

interface NowPlayingComponent {
    fun inject(fragment: NowPlayingFragment)
    fun inject(fragment: StageVideoPlayerFragment)
    fun inject(fragment: VideoPlayerFragment)

    fun inject(playQueueSequencer: PlayQueueSequencer)
    fun inject(audioVideoToggleInteractor: AudioVideoToggleInteractor)
    fun inject(stageViewPresenter: StageViewPresenter)
    fun inject(sequencer: CloudQueueSequencer)

    /**
     * Takes no arguments, so everything the component provides must come from its own setup.
     */
    interface Factory {
        fun create(): NowPlayingComponent
    }
}
