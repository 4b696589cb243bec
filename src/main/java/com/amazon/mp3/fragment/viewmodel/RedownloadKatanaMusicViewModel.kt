/*
 * Fills a dialog's title, message and button texts from the RedownloadOfflineMusicDialogModel. It
 * hides the checkbox, and hides the primary button when there is no track or the track is a
 * catalog playlist track. Each of the three clickable views reports to the ViewModelCallbacks with
 * the DOWNGRADE_KATANA_CONTENT ordinal and its own code: close sends 1, primary sends 2 and
 * secondary sends 0. All setup runs once in init, so the binding's views must already exist when
 * the object is built.
 */
package com.amazon.mp3.fragment.viewmodel

import android.content.Context
import android.view.View
import com.amazon.mp3.fragment.RedownloadMusicDialogPurpose
import com.amazon.mp3.fragment.model.RedownloadOfflineMusicDialogModel
import com.amazon.mp3.fragment.view.RedownloadOfflineMusicFragmentBinding
import com.amazon.mp3.library.item.RedownloadableTrack
import com.amazon.mp3.library.item.TrackType

class RedownloadKatanaMusicViewModel(
    private val context: Context,
    val mBinding: RedownloadOfflineMusicFragmentBinding,
    private var dialogModel: RedownloadOfflineMusicDialogModel,
    private val redownloadableTrack: RedownloadableTrack?,
    private var viewModelCallbacks: ViewModelCallbacks?
) : BaseViewModel(context, viewModelCallbacks) {

    // Tracks whether the user pressed one of the dialog buttons
    private var actionTaken = false

    /**
     * Each notifyPropertyChanged call updates exactly one view, so calling it for all six ids
     * renders the whole model once before any listener is attached.
     */
    init {
        notifyPropertyChanged(mBinding.mPrimaryButton.id)
        notifyPropertyChanged(mBinding.mSecondaryButton.id)
        notifyPropertyChanged(mBinding.mCheckbox.id)
        notifyPropertyChanged(mBinding.mTitleView.id)
        notifyPropertyChanged(mBinding.mMessageView.id)
        notifyPropertyChanged(mBinding.mCloseDialogIcon.id)

        setupPrimaryButton()
        setupSecondaryButton()
        setupCloseIcon()
    }

    /**
     * Dispatches on the view id through a when; an id that matches no branch changes nothing.
     */
    private fun notifyPropertyChanged(viewId: Int) {
        when (viewId) {
            mBinding.mPrimaryButton.id -> {
                // The text below is still assigned when the button is hidden, and this code only
                // ever sets GONE, so otherwise the layout's own visibility stays in place.
                if (redownloadableTrack == null || redownloadableTrack.trackType == TrackType.CATALOG_PLAYLIST_TRACK) {
                    mBinding.mPrimaryButton.visibility = View.GONE
                }
                mBinding.mPrimaryButton.text = dialogModel.primaryButtonText
            }
            mBinding.mSecondaryButton.id -> mBinding.mSecondaryButton.text = dialogModel.secondaryButtonText
            mBinding.mMessageView.id -> mBinding.mMessageView.text = dialogModel.message
            mBinding.mTitleView.id -> mBinding.mTitleView.text = dialogModel.title
            // The checkbox has no role in this dialog, so it is hidden on every render.
            mBinding.mCheckbox.id -> mBinding.mCheckbox.visibility = View.GONE
            mBinding.mCloseDialogIcon.id -> {
                mBinding.mCloseDialogIcon.visibility = dialogModel.closeButtonVisibility
            }
        }
    }

    private fun setupCloseIcon() {
        mBinding.mCloseDialogIcon.setOnClickListener {
            // The close icon sends code 1 without recording a click metric.
            viewModelCallbacks?.onEventOccurred(
                RedownloadMusicDialogPurpose.DOWNGRADE_KATANA_CONTENT.ordinal,
                1,
                this
            )
        }
    }

    private fun setupPrimaryButton() {
        mBinding.mPrimaryButton.setOnClickListener {
            actionTaken = true
            // The metric is sent before the callback, so it is logged even if the callback closes
            // the dialog.
            sendUiClickMetric("selectQueueForDownload")
            viewModelCallbacks?.onEventOccurred(
                RedownloadMusicDialogPurpose.DOWNGRADE_KATANA_CONTENT.ordinal,
                2,
                this
            )
        }
    }

    private fun setupSecondaryButton() {
        context.let {
            mBinding.mSecondaryButton.setOnClickListener {
                actionTaken = true
                sendUiClickMetric("selectRemoveUnavailableDownloads")
                viewModelCallbacks?.onEventOccurred(
                    RedownloadMusicDialogPurpose.DOWNGRADE_KATANA_CONTENT.ordinal,
                    0,
                    this
                )
            }
        }
    }

    companion object {
        private val TAG = RedownloadKatanaMusicViewModel::class.java.simpleName
    }
}
