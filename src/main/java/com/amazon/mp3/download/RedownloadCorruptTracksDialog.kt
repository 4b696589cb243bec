/*
 * Shows a dialog asking the user to queue a redownload of a corrupted track. newInstance stores
 * the queue and dismiss callbacks in the arguments Bundle as Serializable values. onCreateDialog
 * reads them back, wiring the queue callback to the positive button and keeping the dismiss
 * callback for onDismiss. A lambda that is not Serializable is stored as null, and the matching
 * action then does nothing.
 */
package com.amazon.mp3.download

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.amazon.mp3.util.BauhausDialogBuilder
import com.amazon.mp4.R
import java.io.Serializable

/**
 * This is a dialog that prompt the user to download a corrupted track again.
 */
class RedownloadCorruptTracksDialog : DialogFragment() {
    /**
     * Set in onCreateDialog, so onDismiss calls it only after the dialog has been created.
     */
    private var onDismiss: (() -> Unit)? = null


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val onQueuedDownload = arguments?.get(ON_QUEUED_DOWNLOAD_ARG) as? (() -> Unit)
        onDismiss = arguments?.get(ON_DISMISS_DIALOG_ARG) as? (() -> Unit)
        return BauhausDialogBuilder(requireContext())
                .setMessage(R.string.corrupted_download_dialog_message)
                .setTitle(R.string.corrupted_download_dialog_title)
                .setNegativeButton(R.string.corrupted_download_dialog_ignore) { dialogInterface, which ->
                    dismiss()
                }
                .setPositiveButton(R.string.corrupted_download_dialog_queue) { dialogInterface, which ->
                    onQueuedDownload?.invoke()
                }.create()
    }

    /**
     * Calls super first so the fragment finishes its own dismissal before the callback runs; this
     * fires for the ignore button and for any other way the dialog closes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }

    companion object {

        private val TAG = RedownloadCorruptTracksDialog::class.java.simpleName

        private const val ON_QUEUED_DOWNLOAD_ARG = "onQueuedDownload"
        private const val ON_DISMISS_DIALOG_ARG = "onDismissDialog"


        /**
         * Create a new instance of this dialog and use onQueueDownload to queue the redownload of the corrupted track.
         */
        fun newInstance(onQueueDownload: () -> Unit,
                        onDismiss: () -> Unit): RedownloadCorruptTracksDialog {
            val dialog = RedownloadCorruptTracksDialog()
            dialog.arguments = Bundle().apply {
                // The as? cast yields null for a lambda that is not Serializable, so the key holds
                // null and onCreateDialog reads back no callback.
                putSerializable(ON_QUEUED_DOWNLOAD_ARG, onQueueDownload as? Serializable)
                putSerializable(ON_DISMISS_DIALOG_ARG, onDismiss as? Serializable)
            }
            return dialog
        }
    }
}
