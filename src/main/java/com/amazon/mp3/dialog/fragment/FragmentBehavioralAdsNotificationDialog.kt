/*
 * Builds the behavioral ads notification dialog as an AlertDialog around an inflated layout, hands
 * the layout binding and parsed JSON to a DialogViewModel, and reports in-app messaging events for
 * it. newInstance packs the JSON string and two ref markers into the arguments and stores the
 * dismiss listener in the companion, so one listener is shared by every instance. onCreateDialog
 * sends a displayed event, and the view model's dismiss callback sends a click event with a
 * dismiss action and closes the dialog. Both events resolve their ref marker the same way: the IAM
 * marker, then the local default, then a territory-based string from resources.
 */
package com.amazon.mp3.dialog.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment

import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.dialog.fragment.view.FragmentDialogBinding
import com.amazon.mp3.dialog.fragment.viewmodel.DialogViewModel
import com.amazon.mp3.fragment.viewmodel.BaseViewModel
import com.amazon.mp3.fragment.viewmodel.ViewModelCallbacks
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.inappmessaging.external.events.EventType
import com.amazon.music.inappmessaging.external.events.IAMEventSender
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

import org.json.JSONObject

/**
 * The dialog fragment of behavioral ads notification
 */
class FragmentBehavioralAdsNotificationDialog : DialogFragment() {
    val TAG = FragmentBehavioralAdsNotificationDialog::class.java.simpleName
    /**
     * The argument keys are instance properties, which is why newInstance reads them through the
     * fresh fragment rather than from the companion.
     */
    val BEHAVIORAL_ADS_JSON = "behavioralAdsJson"
    val REF_MARKER = "refMarker"
    val DEFAULT_IAM_MARKER = "defaultIamRef"
    /**
     * Receives its view in onCreateDialog before the view model is built with it.
     */
    private var viewBinding = FragmentDialogBinding()
    /**
     * Assigned by initViewModelCallbacks, which must run before setViewModel or the view model
     * receives null.
     */
    private var viewModelCallbacks: ViewModelCallbacks? = null

    companion object {
        /**
         * newInstance for showing the dialog fragment
         *
         * @param listener: DialogInterface.OnDismissListener instance
         * @param behavioralAdsJsonString: parameter of behavalads notification
         * @param iamRef: iam received refMarker
         * @param defaultIamRef: local default refmarker
         * */
        fun newInstance(
            listener: DialogInterface.OnDismissListener,
            behavioralAdsJsonString: String?,
            iamRef: String?,
            defaultIamRef: String?
        ): FragmentBehavioralAdsNotificationDialog {
            val fragment = FragmentBehavioralAdsNotificationDialog()
            val bundle = Bundle()
            // Overwrites any listener stored by an earlier call, because the field lives in the
            // companion and not on this fragment.
            setDismissListener(listener)
            bundle.putString(fragment.BEHAVIORAL_ADS_JSON, behavioralAdsJsonString)
            bundle.putString(fragment.REF_MARKER, iamRef)
            bundle.putString(fragment.DEFAULT_IAM_MARKER, defaultIamRef)
            Log.info(
                fragment.TAG,
                "newInstance is executed in ${Thread.currentThread().name}"
            )
            Log.info(
                fragment.TAG,
                "refMarker retrieved from IAM is $iamRef"
            )
            Log.info(
                fragment.TAG,
                "refMarker retrieved from local is $defaultIamRef"
            )
            // A null marker is stored as is and read back as null, which the fallback treats the
            // same as an empty one.
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Shared by all instances; onDismiss calls and clears it only under
         * NowPlayingFragmentActivity.
         */
        private var dismissListener: DialogInterface.OnDismissListener? = null

        fun setDismissListener(listener: DialogInterface.OnDismissListener?) {
            dismissListener = listener
        }
    }

    // Init viewModelCallbacks
    private fun initViewModelCallbacks() {
        Log.info(TAG, "Click event callback is executed in ${Thread.currentThread().name}")
        viewModelCallbacks = object : ViewModelCallbacks {
            override fun onEventOccurred(callerId: Int, actionId: Int, viewModelInstance: BaseViewModel) {
                // Dismiss action (2) sent by the dialog view model (1)
                if (callerId == 1 && actionId == 2) {
                    // Markers are read again from the arguments at click time with the same
                    // fallback as onCreateDialog: an empty IAM marker such as "" falls through to
                    // the local default, and if that is also null or empty, the resource format
                    // string is filled with the residence territory.
                    var refMarker: String? = arguments?.getString(REF_MARKER)
                    if (refMarker.isNullOrEmpty()) {
                        refMarker = arguments?.getString(DEFAULT_IAM_MARKER)
                    }
                    if (refMarker.isNullOrEmpty()) {
                        val territory = AccountDetailUtil.getMusicTerritoryOfResidence()
                        val defaultRefMarker = String.format(
                            resources.getString(
                                R.string.setting_key_targeted_ads_default_ref_marker
                            ),
                            territory
                        )
                        Log.info(
                            TAG,
                            "current refMarker is $refMarker and reset refMarker to $defaultRefMarker"
                        )
                        refMarker = defaultRefMarker
                    }
                    Log.info(
                        TAG,
                        "Send behavioral ads notification UI page view event and refMarker is $refMarker"
                    )
                    // Records the dismissal as a behavioral ads click with the DISMISS_IAM action
                    // on the notification page, and only then closes the dialog.
                    IAMEventSender
                        .withType(EventType.BEHAVIORAL_ADS_CLICK)
                        .withActionType(ActionType.DISMISS_IAM)
                        .withPageType(PageType.BEHAVIORAL_ADS_NOTIFICATION)
                        .withIamRef(refMarker)
                        .send()
                    dismiss()
                }
            }
        }
    }

    // Set instance for dialog view model
    private fun setViewModel(behavioralAdsJson: JSONObject?) {
        // Runs only while a context exists; when the fragment is detached, no view model is
        // created and the callbacks are never triggered.
        context?.run {
            DialogViewModel(this, viewBinding, viewModelCallbacks, behavioralAdsJson)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The stored listener is called and cleared only when hosted by
        // NowPlayingFragmentActivity; otherwise it stays set.
        if (activity is NowPlayingFragmentActivity) {
            dismissListener?.onDismiss(dialog)
            dismissListener = null
        }
        // The base class runs its own dismissal handling whether or not the listener was called.
        super.onDismiss(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Log.info(
            TAG,
            "onCreateDialog is executed in ${Thread.currentThread().name}"
        )
        // Get iam received refMarker
        var refMarker: String? = arguments?.getString(REF_MARKER)
        if (refMarker.isNullOrEmpty()) {
            refMarker = arguments?.getString(DEFAULT_IAM_MARKER)
        }
        // A missing argument gives a null JSON object, while a present but malformed string makes
        // the JSONObject constructor throw JSONException, so dialog creation fails.
        val behavioralAdsJson: JSONObject? = arguments?.getString(BEHAVIORAL_ADS_JSON)?.let { JSONObject(it) }
        // Inflated without a parent because the AlertDialog builder takes it as its content view.
        val view: View = View.inflate(context, R.layout.dialog_behavioral_ads_notification, null)
        // Init viewBinding
        viewBinding.setView(view)
        // Init viewModelCallbacks
        initViewModelCallbacks()
        // Set view model
        setViewModel(behavioralAdsJson)
        // Init dialog builder
        val builder = AlertDialog.Builder(context, R.style.Theme_AmazonMP3_Invisible)
        builder.setView(view)
        // Get refMarker by country code as default
        if (refMarker.isNullOrEmpty()) {
            val territory = AccountDetailUtil.getMusicTerritoryOfResidence()
            val defaultRefMarker = String.format(
                resources.getString(
                    R.string.setting_key_targeted_ads_default_ref_marker
                ),
                territory
            )
            Log.info(
                TAG,
                "current refMarker is $refMarker and reset refMarker to $defaultRefMarker"
            )
            refMarker = defaultRefMarker
        }
        Log.info(
            TAG,
            "Send behavioral ads notification UI click event and refMarker is $refMarker"
        )
        // The displayed event carries only the type and ref marker, with no action or page type,
        // unlike the event sent on dismissal.
        IAMEventSender
            .withType(EventType.BEHAVIORAL_ADS_DISPLAYED)
            .withIamRef(refMarker)
            .send()
        return builder.create()
    }
}
