/*
 * Shows a retryable error dialog over the current activity: NetworkError gets the dedicated
 * network-error dialog, and every other case gets a generic dialog with a title, a message, cancel
 * and retry. Both dialogs send their retry action back to the lambda passed to handleError.
 */
package com.amazon.mp3.util.coroutines

import android.app.Activity
import com.amazon.mp3.library.dialog.NetworkErrorDialog
import com.amazon.mp3.util.BauhausDialogBuilder
import com.amazon.mp3.util.extensions.isAvailable
import com.amazon.mp4.R
import com.amazon.music.media.playback.util.AndroidUtils

sealed class LookupError {
    object UnknownError : LookupError()
    object NetworkError : LookupError()

    @JvmOverloads
    fun handleError(retry: () -> Unit = {}) {
        val activity = AndroidUtils.getCurrentActivity()
        // Nothing is shown when there is no current activity or it is finishing or destroyed, and
        // retry is then never invoked.
        if (activity.isAvailable()) {
            when (this) {
                NetworkError -> activity.showNetworkErrorDialog(retry)
                else -> activity.showErrorDialog(retry)
            }
        }
    }

    private fun Activity.showErrorDialog(retry: () -> Unit) {
        BauhausDialogBuilder(this)
            .setTitle(R.string.dmusic_streaming_device_exception_notification_title)
            .setMessage(R.string.dmusic_recent_playback_error)
            .setNegativeButton(R.string.dmusic_button_cancel) { _, _ -> }
            .setPositiveButton(R.string.dmusic_button_retry) { _, _ -> retry() }
            .create()
            .show()
    }

    private fun Activity.showNetworkErrorDialog(retry: () -> Unit) {
        NetworkErrorDialog.create(
            this,
            object : NetworkErrorDialog.INetworkErrorDialogHandler {
                // Cancel and dismiss do nothing, so only retry reaches the caller.
                override fun onConnectionErrorDialogCancel() {}
                override fun onDialogDismiss() {}
                override fun onRetryConnection() = retry()

            }
        ).show()
    }
}
