/*
 * Connects the opt-out dialog's views to server-provided text and to click events. The constructor
 * takes one nested JSON object out of the raw payload. The init block then fills the button and
 * text views from that object and attaches listeners that report to the callbacks. The binding
 * must already have its views set, because init touches them immediately. A missing payload or
 * missing keys leave the layout's own text in place.
 */
package com.amazon.mp3.dialog.fragment.viewmodel

import android.content.Context

import com.amazon.mp3.dialog.fragment.view.FragmentDialogBinding
import com.amazon.mp3.fragment.viewmodel.BaseViewModel
import com.amazon.mp3.fragment.viewmodel.ViewModelCallbacks

import org.json.JSONObject

class DialogViewModel(context: Context, val binding: FragmentDialogBinding, private val viewModelCallbacks: ViewModelCallbacks?, behavioralAdsJsonRaw: JSONObject?) : BaseViewModel(context, viewModelCallbacks) {

    companion object {
        // Keys of the behavioral ads notification content
        private const val BEHAVIORAL_ADS_KEY = "ENG_BehavioralAdsNotification_Nightwing_iOS_Android_Skyfire"
        private const val BUTTON_TEXT = "buttonPrimaryText"
        private const val HEADLINE_KEY = "headline"
        private const val BODY_KEY = "body"
    }

    private val context: Context = context

    /**
     * Null when the raw payload is null, lacks this key, or holds a non-object value under it;
     * each setup step then skips its text change.
     */
    private val behavioralAdsJson = behavioralAdsJsonRaw?.optJSONObject(BEHAVIORAL_ADS_KEY)

    init {
        setupDismissButton(behavioralAdsJson)
        setupCloseButton()
        setupTextView(behavioralAdsJson)
    }

    private fun setupCloseButton() {
        // Close and dismiss report the same event arguments, so the callback cannot tell which of
        // the two was tapped.
        binding.closeButton.setOnClickListener {
            viewModelCallbacks?.onEventOccurred(1,
                2, this)
        }
    }

    private fun setupDismissButton(behavioralAdsJson: JSONObject?) {
        binding.dismissButton.setOnClickListener {
            viewModelCallbacks?.onEventOccurred(1,
                2, this)
        }

        // The has() check keeps the layout's label when the key is absent, rather than applying
        // optString's empty default.
        if (behavioralAdsJson?.has(BUTTON_TEXT) == true) {
            binding.dismissButton.text = behavioralAdsJson.optString(BUTTON_TEXT);
        }
    }

    private fun setupTextView(behavioralAdsJson: JSONObject?) {
        behavioralAdsJson?.let {
            if (behavioralAdsJson.has(HEADLINE_KEY)) {
                binding.adsOptOutTitle.text = behavioralAdsJson.optString(HEADLINE_KEY)
            }

            if (behavioralAdsJson.has(BODY_KEY)) {
                binding.adsOptOutText.text = behavioralAdsJson.optString(BODY_KEY)
            }
        }

    }
}
