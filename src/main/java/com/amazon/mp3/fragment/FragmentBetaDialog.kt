/*
 * Shows a one-button beta notice dialog whose title, body and button text come from string
 * resources. newInstance stores the chosen BetaDialogPurpose as its ordinal in the fragment
 * arguments. onCreateView inflates the layout, hands it to the binding and builds the callbacks,
 * and then builds the model and view model if a purpose was stored. The view model reports user
 * actions back through ViewModelCallbacks, and action 1 finishes the hosting activity.
 */
package com.amazon.mp3.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amazon.mp3.fragment.model.BetaDialogModel
import com.amazon.mp3.fragment.view.FragmentBetaDialogBinding
import com.amazon.mp3.fragment.viewmodel.BaseViewModel
import com.amazon.mp3.fragment.viewmodel.BetaDialogViewModel
import com.amazon.mp3.fragment.viewmodel.ViewModelCallbacks
import com.amazon.mp4.R

class FragmentBetaDialog : BaseFragment() {
    /**
     * Gets its view in onCreateView before setViewModel runs, so the view model is always given a
     * binding that already holds the inflated layout.
     */
    private var mViewBinding = FragmentBetaDialogBinding()
    private var mViewModelCallbacks: ViewModelCallbacks? = null
    private var mPurpose: Int? = null

    companion object {
        private const val PURPOSE = "purpose"

        /**
         * Creates FragmentBetaDialog
         */
        fun newInstance(purpose: BetaDialogPurpose): FragmentBetaDialog {
            val fragment = FragmentBetaDialog()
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
        val view = inflater.inflate(R.layout.fragment_beta_dialog, container, false)
        mViewBinding.setView(view)

        // Must run before setViewModel, otherwise mViewModelCallbacks would still be null when it
        // is passed to the view model.
        initViewModelCallbacks()

        arguments?.let {
            // Integer.MIN_VALUE is the fallback for a missing key; in that case no view model is
            // made and the inflated view is returned unfilled.
            mPurpose = it.getInt(PURPOSE, Integer.MIN_VALUE)
            if (mPurpose == null || mPurpose != Integer.MIN_VALUE) {
                setViewModel()
            }
        }

        return view
    }

    /**
     * Initializes callbacks which view model will send through
     */
    private fun initViewModelCallbacks() {
        mViewModelCallbacks = object : ViewModelCallbacks {
            override fun onEventOccurred(callerId: Int, actionId: Int, viewModelInstance: BaseViewModel) {
                // Any actionId other than 1 is ignored, and callerId and the view model instance
                // are not read here.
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
     * Creates model and view model for the dialog
     */
    private fun setViewModel() {
        val purpose = mPurpose
        val purposeForHarleyDialog = BetaDialogPurpose.HARLEY_DIALOG.ordinal
        // Only the HARLEY_DIALOG ordinal builds a dialog; any other number, or a fragment with no
        // context, leaves the view unfilled.
        when (purpose) {
            purposeForHarleyDialog -> {
                context?.apply {
                    val title = resources.getString(R.string.dmusic_beta_dialog_title)
                    val body = resources.getString(R.string.dmusic_beta_dialog_body)
                    val okButton = resources.getString(R.string.dmusic_beta_dialog_ok_button)
                    val model = BetaDialogModel(title, body, okButton)
                    // The fragment keeps no reference to this view model and hears from it only
                    // through mViewModelCallbacks.
                    BetaDialogViewModel(this, mViewBinding, model, mViewModelCallbacks)
                }
            }
        }
    }
}
