/*
 * Shows an error dialog with a playback-error title, a generic detail message and an OK button
 * with no listener; it is built from the constructor's context, not the one passed to invoke.
 */
package com.amazon.mp3.cloudqueue

import android.content.Context
import com.amazon.mp3.util.BauhausDialogBuilder
import com.amazon.mp4.R

class PlaybackErrorDialog(private val context: Context)
    : (Context) -> Unit {

    override fun invoke(
        context: Context
    ) {
        val builder = BauhausDialogBuilder(this.context)
        builder.setTitle(R.string.dmusic_playback_error_media_player_notification_header)
        builder.setMessage(R.string.dmusic_playback_generic_error_buydrm_player_dialog_detail)
        builder.setPositiveButton(R.string.dmusic_button_ok, null)
        builder.create().show()
    }
}
