package com.amazon.mp3.cloudqueue

import android.content.Context
import android.widget.Toast
import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.mp4.R

/**
 * Tells the user that playback could not be started, as a short toast built from the
 * constructor's context; the context passed to invoke is not used.
 */
class StartPlaybackFailureAction(private val context: Context) : (Context) -> Unit {

    /**
     * The argument is ignored; the toast always uses the context given to the constructor.
     */
    override fun invoke(context: Context) {
        BauhausToastUtils.showTextToast(
            this.context,
            R.string.dmusic_playback_error_could_not_stream_track,
            Toast.LENGTH_SHORT
        )
    }
}
