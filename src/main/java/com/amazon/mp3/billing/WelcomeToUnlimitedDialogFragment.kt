/*
 * Shows the upgrade-success dialog for a completed subscription. Pressing the positive button and
 * dismissing the dialog both go to onDismiss. onDismiss opens home when the activity passed in is
 * alone in its task, then starts the Prime section with a refresh and finishes that activity.
 */
package com.amazon.mp3.billing

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation
import com.amazon.mp3.util.BauhausDialogBuilder
import com.amazon.mp4.R

class WelcomeToUnlimitedDialogFragment(
    private val displayedActivity: Activity,
) : DialogFragment(), DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface?,
        which: Int,
    ) {
        // The button routes through onDismiss so it navigates and finishes just like any other
        // dismissal.
        dialog?.let { onDismiss(it) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BauhausDialogBuilder(requireContext())
            .setTitle(R.string.dmusic_hawkfire_google_in_app_billing_success_general_header)
            .setMessage(R.string.dmusic_hawkfire_google_in_app_billing_success_upgrade_success)
            .setPositiveButton(
                R.string.dmusic_hawkfire_google_in_app_billing_success_upgrade_success_primary_button_message,
                this,
            )
            .setOnDismissListener(this)
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Home is opened only when the caller is the task root, so finishing it does not leave the
        // task empty.
        if (displayedActivity.isTaskRoot) {
            BrushFragmentNavigation.navigateToHome(displayedActivity.applicationContext)
        }
        MusicHomeActivity.startPrimeSectionWithRefresh(displayedActivity)
        displayedActivity.finish()
    }
}
