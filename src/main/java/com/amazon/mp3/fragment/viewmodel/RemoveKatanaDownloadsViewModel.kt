/*
 * Shows a confirmation dialog built from the dialog model with the checkbox hidden. On confirm, it
 * waits briefly for active downloads to stop and then removes stored content through
 * RemoveOfflineKatanaQualityDRMContentOperation on a background thread. The close icon reports the
 * SHOW_REMOVE_UNAVAILABLE_DOWNLOADS_CONFIRMATION ordinal, while both buttons report
 * REMOVE_KATANA_DOWNLOADS_CONFIRMATION. All three send code 1, so only the metric name tells the
 * primary and secondary buttons apart.
 */
package com.amazon.mp3.fragment.viewmodel

import android.content.Context
import android.view.View
import com.amazon.mp3.download.MusicDownloader
import com.amazon.mp3.fragment.RedownloadMusicDialogPurpose
import com.amazon.mp3.fragment.model.RedownloadOfflineMusicDialogModel
import com.amazon.mp3.fragment.view.RedownloadOfflineMusicFragmentBinding
import com.amazon.mp3.library.provider.source.cirrus.dbvalueupdate.RemoveOfflineKatanaQualityDRMContentOperation
import com.amazon.mp3.util.Log
import rx.Completable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RemoveKatanaDownloadsViewModel(
    private val context: Context,
    val mBinding: RedownloadOfflineMusicFragmentBinding,
    private var dialogModel: RedownloadOfflineMusicDialogModel,
    private var viewModelCallbacks: ViewModelCallbacks?
) : BaseViewModel(context, viewModelCallbacks) {

    /**
     * Instance tag used by the log calls in the removal task.
     */
    private val TAG = RemoveKatanaDownloadsViewModel::class.java.simpleName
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

    private fun notifyPropertyChanged(viewId: Int) {
        when (viewId) {
            mBinding.mPrimaryButton.id -> {
                mBinding.mPrimaryButton.text = dialogModel.primaryButtonText
            }
            mBinding.mSecondaryButton.id -> mBinding.mSecondaryButton.text = dialogModel.secondaryButtonText
            mBinding.mMessageView.id -> mBinding.mMessageView.text = dialogModel.message
            mBinding.mTitleView.id -> mBinding.mTitleView.text = dialogModel.title
            mBinding.mCheckbox.id -> mBinding.mCheckbox.visibility = View.GONE
            mBinding.mCloseDialogIcon.id -> {
                mBinding.mCloseDialogIcon.visibility = dialogModel.closeButtonVisibility
            }
        }
    }

    private fun setupCloseIcon() {
        // Unlike the buttons, the close icon reports a different purpose ordinal, though it uses
        // the same selectCancel metric as the secondary button.
        mBinding.mCloseDialogIcon.setOnClickListener {
            sendUiClickMetric("selectCancel")
            viewModelCallbacks?.onEventOccurred(
                RedownloadMusicDialogPurpose.SHOW_REMOVE_UNAVAILABLE_DOWNLOADS_CONFIRMATION.ordinal,
                1,
                this
            )
        }
    }

    private fun setupPrimaryButton() {
        context.let {
            mBinding.mPrimaryButton.setOnClickListener {
                // The blocking wait and removal run on the io scheduler, keeping Thread.sleep off
                // the main thread. observeOn sends both result handlers back to the main thread.
                Completable.fromAction {
                    // Polls isDownloading every 100 ms. The post-increment check first passes when
                    // the count reaches 21, so the loop stops after 22 sleeps, about 2.2 seconds,
                    // even if downloading has not ended.
                    var countSleepTime = 0
                    while (MusicDownloader.getInstance(context).isDownloading) {
                        Log.verbose(TAG, "downloading, awaiting cancellation")
                        Thread.sleep(100)
                        // Set a max wait time to avoid never ending thread
                        if (countSleepTime++ > 20) {
                            break
                        }
                    }
                    // Runs whether the loop ended because downloads stopped or because the limit
                    // was hit. Any exception thrown here reaches the error handler.
                    RemoveOfflineKatanaQualityDRMContentOperation.removeAll(context)
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            // Both handlers only log, so the outcome of the removal is not
                            // reported through viewModelCallbacks.
                            Log.info(TAG, "Successfully removed all katana downloads")
                        },
                        { error ->
                            Log.error(TAG, "Failed to remove katana downloads with message: ${error.message}")
                        }
                    )
                // The metric and callback run right after subscribing, without waiting for the
                // removal to finish.
                sendUiClickMetric("selectConfirm")
                viewModelCallbacks?.onEventOccurred(
                    RedownloadMusicDialogPurpose.REMOVE_KATANA_DOWNLOADS_CONFIRMATION.ordinal,
                    1,
                    this
                )
            }
        }
    }

    private fun setupSecondaryButton() {
        context.let {
            mBinding.mSecondaryButton.setOnClickListener {
                // Sends the same purpose and code as the primary button, so cancel and confirm
                // look the same to the callback.
                sendUiClickMetric("selectCancel")
                viewModelCallbacks?.onEventOccurred(
                    RedownloadMusicDialogPurpose.REMOVE_KATANA_DOWNLOADS_CONFIRMATION.ordinal,
                    1,
                    this
                )
            }
        }
    }

    companion object
}
