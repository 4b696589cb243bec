/*
 * Shows the promotional push-notification topics screen with a title and save and cancel buttons
 * taken from string resources. newInstance stores the PushTopicsPurpose ordinal in the arguments.
 * onCreateView inflates the layout, binds it and creates the callbacks, and then builds the model
 * and view model if a purpose was stored. When the view model reports action 1, the hosting
 * activity finishes.
 */
package com.amazon.mp3.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amazon.mp3.fragment.model.FragmentPushTopicsModel
import com.amazon.mp3.fragment.view.FragmentPushTopicsBinding
import com.amazon.mp3.fragment.viewmodel.BaseViewModel
import com.amazon.mp3.fragment.viewmodel.FragmentPushTopicsViewModel
import com.amazon.mp3.fragment.viewmodel.ViewModelCallbacks
import com.amazon.mp4.R

class FragmentPushTopics : BaseFragment() {
    /**
     * Receives the inflated layout in onCreateView before the view model is constructed with it.
     */
    private var mViewBinding = FragmentPushTopicsBinding()
    private var mViewModelCallbacks: ViewModelCallbacks? = null
    /**
     * Set from the arguments in onCreateView; Integer.MIN_VALUE stands for a missing key.
     */
    private var mPurpose: Int? = null

    companion object {
        private const val PURPOSE = "purpose"

        /**
         * Creates FragmentPushTopics object to show push notifications page
         *
         * @param purpose to create the model and view model for the dialog
         * @return return FragmentPushTopics object
         */
        fun newInstance(purpose: PushTopicsPurpose): FragmentPushTopics {
            val fragment = FragmentPushTopics()
            val args = Bundle()

            args.putInt(PURPOSE, purpose.ordinal)

            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_push_topics, container, false)
        mViewBinding.setView(view)

        // Runs before setViewModel so that the callbacks handed to the view model are already set.
        initViewModelCallbacks()

        arguments?.let {
            // When the key is absent, the MIN_VALUE fallback skips setViewModel and an empty
            // layout is returned.
            mPurpose = it.getInt(PURPOSE, Integer.MIN_VALUE)
            if (mPurpose == null || mPurpose != Integer.MIN_VALUE) {
                setViewModel()
            }
        }
        return view
    }

    /**
     * Initializes callbacks for the fragment from the view model
     */
    private fun initViewModelCallbacks() {
        mViewModelCallbacks = object : ViewModelCallbacks {
            override fun onEventOccurred(callerId: Int, actionId: Int, viewModelInstance: BaseViewModel) {
                // Actions other than 1 are ignored, and callerId and viewModelInstance are not
                // read.
                when (actionId) {
                    // Close the dialog
                    1 -> {
                        activity?.finish()
                    }
                }
            }
        }
    }

    /**
     * Initializes model and viewModel for the dialog
     */
    private fun setViewModel() {
        val purpose = mPurpose
        val purposeForPushTopics = PushTopicsPurpose.PUSH_TOPICS.ordinal
        // Only the PUSH_TOPICS ordinal builds the screen; other values, or a missing context,
        // leave the layout unfilled.
        when (purpose) {
            purposeForPushTopics -> {
                context?.apply {
                    val title = resources.getString(R.string.dmusic_setting_promotional_notifications_title)
                    val positiveText = resources.getString(R.string.dmusic_button_save)
                    val negativeText = resources.getString(R.string.dmusic_button_cancel)
                    val model = FragmentPushTopicsModel(title, positiveText, negativeText)
                    // The fragment does not keep this view model and learns of its events only
                    // through mViewModelCallbacks.
                    FragmentPushTopicsViewModel(this, mViewBinding, model, mViewModelCallbacks)
                }
            }
        }
    }
}
