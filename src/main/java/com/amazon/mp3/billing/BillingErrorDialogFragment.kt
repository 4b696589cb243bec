/*
 * Shows a billing error in a dialog built with BauhausDialogBuilder, then finishes the activity it
 * was given once that dialog is dismissed. The companion factories look up a message string from
 * that activity's resources and pass the message and the activity to the constructor. The title is
 * always the general error header, so only the message body differs between the factories.
 */
package com.amazon.mp3.billing

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.amazon.mp3.util.BauhausDialogBuilder
import com.amazon.mp4.R

/**
 * Dialog that shows a billing error and finishes the hosting activity when dismissed.
 */
class BillingErrorDialogFragment(private val errorMessage: String, private val displayedActivity: Activity) : DialogFragment() {

    /**
     * The fragment registers itself as the dismiss listener, so closing the dialog reaches
     * onDismiss below.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BauhausDialogBuilder(requireContext()).setTitle(R.string.dmusic_hawkfire_google_in_app_billing_error_general_header).setOnDismissListener(this).setMessage(this.errorMessage).create()
    }

    /**
     * The superclass handling runs first, then the stored activity is finished. This happens on
     * every dismissal, whatever caused it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        this.displayedActivity.finish()
    }

    companion object {

        fun createAlreadySubscribedDialog(activity: Activity): BillingErrorDialogFragment {
            val string = activity.getString(R.string.dmusic_hawkfire_google_in_app_billing_error_already_subscribed)
            return BillingErrorDialogFragment(string, activity)
        }

        fun createGeneralFailureDialog(activity: Activity): BillingErrorDialogFragment {
            val string = activity.getString(R.string.dmusic_hawkfire_google_in_app_billing_error_general_failure)
            return BillingErrorDialogFragment(string, activity)
        }

        fun createPendingPurchaseDialog(activity: Activity): BillingErrorDialogFragment {
            val string = activity.getString(R.string.dmusic_hawkfire_google_in_app_billing_error_pending_purchase)
            return BillingErrorDialogFragment(string, activity)
        }

        /**
         * The territory value is passed as the format argument of the message string.
         */
        fun createTerritoryMismatchDialog(amazonMusicTerritory: String, activity: Activity): BillingErrorDialogFragment {
            val string = activity.getString(R.string.dmusic_hawkfire_google_in_app_billing_error_territory_mismatch, amazonMusicTerritory)
            return BillingErrorDialogFragment(string, activity)
        }

        /**
         * This message tells the user that the purchase submission will be retried.
         */
        fun createSubmissionRetryErrorDialog(activity: Activity): BillingErrorDialogFragment {
            val string = activity.getString(R.string.dmusic_hawkfire_google_in_app_billing_error_purchase_submission_error_will_retry)
            return BillingErrorDialogFragment(string, activity)
        }
    }
}
