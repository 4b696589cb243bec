/*
 * Shows a full-screen confirmation dialog that, on confirm, sends a new profile status through
 * UpdateProfileAsyncTask and copies it into CustomerProfileDetailManager. createDialog puts the
 * message id, button text id and target status into the arguments. onCreate reads them from saved
 * state or arguments, and onSaveInstanceState writes them back, so a recreated dialog keeps them.
 * Confirming hides the button, shows the spinner and starts the task. Its callback moves the
 * result onto the main thread: success dismisses the dialog, and failure hides the spinner and
 * shows a toast. onStop drops pending posts, and onDestroyView cancels the task and clears the
 * view references.
 */
package com.amazon.mp3.customerprofile

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.mp4.R
import org.slf4j.LoggerFactory

class CustomerProfileDialogFragment : DialogFragment() {

    private var closeButtonView: ImageView? = null
    private var confirmationButtonView: Button? = null
    private var spinnerView: ProgressBar? = null
    private var dialogFragmentMessageView: TextView? = null

    /**
     * Zero means no resource was supplied; onCreateView then leaves the layout's own text in
     * place.
     */
    private var mMessageResourceId: Int = 0
    private var mButtonTextResourceId: Int = 0

    private val LOG = LoggerFactory.getLogger(CustomerProfileDialogFragment::class.java)
    private val PRIVATE_STATUS: String = "PRIVATE"
    /**
     * Stays "PRIVATE" unless the bundle carries a status string.
     */
    private var mProfileStatusOnConfirm: String = PRIVATE_STATUS
    private var updateProfileAsyncTask: UpdateProfileAsyncTask? = null

    /**
     * The handler is bound to the main looper so results from a background thread can be posted to
     * the UI, and so onStop can remove them again.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val onSuccessCallback = Runnable {
        dismiss()
        hideSpinner()
    }

    private val onErrorCallback = Runnable {
        hideSpinner()
        BauhausToastUtils.showTextToast(activity,
            context?.getString(R.string.dmusic_edit_profile_update_fail_text),
            Toast.LENGTH_SHORT)
    }

    companion object {
        val BUNDLE_MESSAGE_RESOURCE_KEY: String = "bundleMessageResourceID"
        val BUNDLE_BUTTON_TEXT_RESOURCE_KEY: String = "bundleButtonTextResourceID"
        val BUNDLE_DIALOG_ACTION_RESOURCE_KEY: String = "bundleDialogAction"

        /**
         * This method creates a new [CustomerProfileDialogFragment], storing the String
         * message in the bundle so it will still be present if the [CustomerProfileDialogFragment]
         * is recreated.
         *
         * @param messageResourceId The message Resource Id Body of Dialog
         * @param buttonTextResourceId The Button Resource Id Body of Dialog.
         * @param makeProfileStatus The profile status set when the dialog is confirmed.
         * @return CustomerProfileDialogFragment
         */
        fun createDialog(messageResourceId: Int,
                         buttonTextResourceId: Int,
                         makeProfileStatus: String): CustomerProfileDialogFragment {
            val customerProfileDialogFragment = CustomerProfileDialogFragment()
            val bundle = Bundle()
            bundle.putInt(BUNDLE_MESSAGE_RESOURCE_KEY, messageResourceId)
            bundle.putInt(BUNDLE_BUTTON_TEXT_RESOURCE_KEY, buttonTextResourceId)
            bundle.putString(BUNDLE_DIALOG_ACTION_RESOURCE_KEY, makeProfileStatus)
            customerProfileDialogFragment.arguments = bundle
            return customerProfileDialogFragment
        }
    }

    private fun confirmationAction() {
        hideConfirmationButton()
        showSpinner()
        setProfileStatus(mProfileStatusOnConfirm)
    }

    private fun hideConfirmationButton() {
        confirmationButtonView?.visibility = View.GONE
    }

    private fun hideSpinner() {
        spinnerView?.visibility = View.GONE
    }

    private fun runOnUIThread(runnable: Runnable) {
        // When already on the main thread the runnable runs at once; otherwise it is posted, which
        // lets onStop cancel it.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }

    private fun setProfileStatus(profileStatus: String) {
        val callback = object : CustomerProfileService.Callback {
            override fun onSuccess() {
                // The local status is updated on the callback's own thread before any UI work, so
                // it changes even if the posted UI runnable is later removed by onStop.
                updateLocalCustomerStatus(profileStatus)
                runOnUIThread(onSuccessCallback)
            }

            override fun onError(exception: CustomerProfileService.UpdateException) {
                LOG.debug("Error changing profile status, exception code:"
                        + exception + ".code")
                runOnUIThread(onErrorCallback)
            }
        }

        // The current profile name and listening-history setting are passed back unchanged, so
        // only the status differs from the stored profile. Without a model the setting is left
        // out (null), which the service treats as unchanged.
        updateProfileAsyncTask = UpdateProfileAsyncTask(
            context,
            null,
            CustomerProfileDetailManager.getInstance().profileName,
            profileStatus,
            CustomerProfileDetailManager.getInstance()
                .profileModel
                ?.shareListeningHistory,
            callback,
            0)
        // The task is kept in a field so onDestroyView can cancel it.
        updateProfileAsyncTask?.execute()
    }

    private fun showSpinner() {
        spinnerView?.visibility = View.VISIBLE
    }

    private fun updateLocalCustomerStatus(profileStatus: String) {
        CustomerProfileDetailManager.getInstance().profileStatus = profileStatus
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ProfileDialogFragment)
        // Saved state wins over arguments; both use the same three keys. For example,
        // createDialog(msg, btn, "PUBLIC") puts those values in the arguments, and after
        // recreation the saved bundle holds the same values.
        val bundle = savedInstanceState ?: arguments
        if (bundle != null) {
            mMessageResourceId = bundle.getInt(BUNDLE_MESSAGE_RESOURCE_KEY)
            mButtonTextResourceId = bundle.getInt(BUNDLE_BUTTON_TEXT_RESOURCE_KEY)
            val profileStatus = bundle.getString(BUNDLE_DIALOG_ACTION_RESOURCE_KEY)
            // A missing status string leaves the current value, "PRIVATE" by default.
            if (profileStatus != null) {
                mProfileStatusOnConfirm = profileStatus
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The value from super is ignored; the inflated layout is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)
        val layout: View = inflater.inflate(R.layout.customer_profile_dialog_layout, container, false)
        closeButtonView = layout.findViewById<View>(R.id.edit_profile_close_button) as ImageView
        confirmationButtonView = layout.findViewById<View>(R.id.edit_profile_confirmation_button) as Button
        spinnerView = layout.findViewById<View>(R.id.edit_profile_progress_bar) as ProgressBar
        dialogFragmentMessageView = layout.findViewById<View>(R.id.customer_profile_dialog_fragment_message) as TextView
        // A zero id is skipped because zero is not a valid resource id, and Resources.getString
        // would throw for it.
        if (mMessageResourceId != 0 && dialogFragmentMessageView != null) {
            dialogFragmentMessageView?.text = resources.getString(mMessageResourceId)
        }
        if (mButtonTextResourceId != 0) {
            confirmationButtonView?.text = resources.getString(mButtonTextResourceId)
        }

        closeButtonView?.setOnClickListener(View.OnClickListener { dismiss() })
        confirmationButtonView?.setOnClickListener(View.OnClickListener {
            confirmationAction()
        })
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The update is cancelled so it does not keep running for a view that is gone. The views
        // are then set to null, which turns later hide calls into no-ops through the safe calls.
        if (updateProfileAsyncTask != null) {
            updateProfileAsyncTask!!.cancel(true)
        }
        closeButtonView = null
        confirmationButtonView = null
        spinnerView = null
        dialogFragmentMessageView = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The spinner is hidden however the dialog closes, including through the close button.
        hideSpinner()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The fields are written before super runs, under the keys that onCreate reads back.
        outState.putInt(BUNDLE_MESSAGE_RESOURCE_KEY, mMessageResourceId)
        outState.putInt(BUNDLE_BUTTON_TEXT_RESOURCE_KEY, mButtonTextResourceId)
        outState.putString(BUNDLE_DIALOG_ACTION_RESOURCE_KEY, mProfileStatusOnConfirm)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // The window is resized in onStart because the dialog and its window exist only after
        // creation; MATCH_PARENT on both sides makes it full screen.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onStop() {
        super.onStop()
        // Only posted runnables are removed; a result that already ran inline on the main thread
        // is not affected.
        handler.removeCallbacks(onErrorCallback)
        handler.removeCallbacks(onSuccessCallback)
    }
}
