package com.amazon.mp3.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.util.BauhausDialogBuilder
import com.amazon.mp4.R

/**
 * Dialog notifying the user their current page is empty and the option to go offline
 * @param listener - optional implementation of custom listeners to dialog events
 */
class NoNetworkEmptyPageDialog(
    private val listener: Listener? = null
) : DialogFragment() {
    /**
     * Set by the positive button so that onDismiss can tell a click from a cancel.
     */
    private var clickOccurred = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Falls back to the application context when the fragment has no context yet, for example
        // when not attached.
        return this.context
            ?.let {
                BauhausDialogBuilder(it)
                    .setTitle(R.string.dmusic_no_connection_title)
                    .setMessage(R.string.dmusic_no_connection_desc_generic)
                    .setPositiveButton(R.string.dmusic_no_network_go_to_downloads) { _, _ ->
                        // Dialog dismiss will not trigger ([listener].onNoNetworkDialogCanceled), as dialog will not be fully cancelled, but hidden.
                        clickOccurred = true
                        // A listener, when given, replaces the default navigation to downloads.
                        listener?.goOfflineClickAction() ?: defaultGoOfflineAction(it) }
                    .create()
            } ?: run {
                val application = AmazonApplication.getApplication()
                BauhausDialogBuilder(application.applicationContext)
                    .setTitle(R.string.dmusic_no_connection_title)
                    .setMessage(R.string.dmusic_no_connection_desc_generic)
                    .setPositiveButton(R.string.dmusic_no_network_go_to_downloads) { _, _ ->
                        // Dialog dismiss will not trigger ([listener].onNoNetworkDialogCanceled), as dialog will not be fully cancelled, but hidden.
                        clickOccurred = true
                        listener?.goOfflineClickAction() ?: defaultGoOfflineAction(application.applicationContext) }
                    .create()
            }
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        // On a positive click the dialog is only hidden, so the fragment stays added and the
        // cancel callback is skipped.
        if (clickOccurred) {
            // Dismissal caused by the "go to downloads" click: only hide the dialog instead of
            // fully dismissing it, so the cancel callback is not triggered.
            dialog?.hide()
        } else {
            // Any other dismissal removes the fragment and reports the cancel to the listener.
            super.onDismiss(dialogInterface)
            listener?.onNoNetworkDialogCanceled()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        clickOccurred = false // Reset in case dialog has been shown more than once.
        // An already added fragment was only hidden, so it is shown again rather than added a
        // second time.
        if (!isAdded) {
            super.show(manager, tag)
        } else {
            dialog?.show()
        }
    }

    /**
     * False when no dialog has been created yet.
     */
    fun isShowing() = dialog?.isShowing == true

    /*
     * Methods to implement no network dialog event listeners
     */
    interface Listener {

        /**
         * onNoNetworkDialogCanceled is triggered when the dialog is dismissed and cannot be brought
         * back from the hidden state.
         */
        fun onNoNetworkDialogCanceled()

        /**
         * Method to implement the action the listener should perform when  user chooses the
         * "go to downloads" option. (in the prebuilt dialog)
         */
        fun goOfflineClickAction()
    }

    companion object {
        /**
         * Returns the default function to run when "go to downloads" action is triggered
         */
        fun defaultGoOfflineAction(context: Context) {
            // Opens the library home on the local source, which shows downloaded content.
            val fragmentName = MusicHomeActivity.getMyLibraryHomeFragmentName()
            val startIntent = MusicHomeActivity.getStartIntent(context)
                .putExtra("com.amazon.mp3.fragment.extra", fragmentName)
                .putExtra("com.amazon.mp3.library.EXTRA_SOURCE_ID", "cirrus-local")
            context.startActivity(startIntent)
        }
    }
}
