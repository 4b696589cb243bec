package com.amazon.music.views.library.views.playstate

import androidx.annotation.IntDef

/**
 * A view that shows whether the content it stands for is playing (an equalizer or a play/pause
 * icon on artwork). The states are the ints of [PlayState]; [NONE] shows no indicator.
 */
interface IPlayStateView {

    /**
     * With source retention the values are checked only by lint. At runtime any int passes.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(NONE, IDLE, PLAYING, PAUSED, LOADING, BUFFERING, STOPPED)
    annotation class PlayState

    /** Shows the given state; null shows no indicator, like [NONE]. */
    fun setPlayState(@PlayState playState: Int?)

    companion object {
        // The values must stay distinct, because views tell the states apart by them.
        const val NONE = 0
        const val IDLE = 1
        const val PLAYING = 2
        const val PAUSED = 3
        const val LOADING = 4
        const val BUFFERING = 5
        const val STOPPED = 6
    }
}
