/*
 * Shows a dialog offering to remove downloads that can no longer be played, and reacts to its
 * three controls. On construction it copies the dialog model's texts and visibility into the bound
 * views, then attaches click listeners. All three listeners report to the host with the
 * SHOW_REMOVE_UNAVAILABLE_DOWNLOADS_CONFIRMATION ordinal and action 1. Only the primary button
 * cancels the redownload service, clears the redownload prompt and removes content on a background
 * thread.
 */
package com.amazon.mp3.fragment.viewmodel

import android.content.Context
import android.view.View
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.download.MusicDownloader
import com.amazon.mp3.download.redownload.ReDownloadOfflineMusicService
import com.amazon.mp3.fragment.RedownloadMusicDialogPurpose
import com.amazon.mp3.fragment.model.RedownloadOfflineMusicDialogModel
import com.amazon.mp3.fragment.view.RedownloadOfflineMusicFragmentBinding
import com.amazon.mp3.library.provider.source.cirrus.dbvalueupdate.RemovePreWidevineDRMContentOperation
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import rx.Completable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RemoveUnavailableDownloadsViewModel(
    private val context: Context,
    val mBinding: RedownloadOfflineMusicFragmentBinding,
    private var dialogModel: RedownloadOfflineMusicDialogModel,
    private val viewModelCallbacks: ViewModelCallbacks?
) : BaseViewModel(context, viewModelCallbacks) {

    companion object

    private val TAG = RemoveUnavailableDownloadsViewModel::class.java.simpleName

    init {
        // Each view id is pushed once, so every view shows the model's value before any listener
        // can fire.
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
     * Sets the one property tied to the given view id. An unmatched id does nothing, and if two
     * views shared an id only the first matching branch would run.
     */
    private fun notifyPropertyChanged(id: Int) {
        when (id) {
            mBinding.mPrimaryButton.id -> mBinding.mPrimaryButton.text = dialogModel.primaryButtonText
            mBinding.mSecondaryButton.id -> mBinding.mSecondaryButton.text = dialogModel.secondaryButtonText
            mBinding.mMessageView.id -> mBinding.mMessageView.text = dialogModel.message
            mBinding.mTitleView.id -> mBinding.mTitleView.text = dialogModel.title
            // The checkbox is always hidden, whatever the model holds.
            mBinding.mCheckbox.id -> mBinding.mCheckbox.visibility = View.GONE
            mBinding.mCloseDialogIcon.id -> mBinding.mCloseDialogIcon.visibility = dialogModel.closeButtonVisibility
        }
    }

    private fun setupCloseIcon() {
        mBinding.mCloseDialogIcon.setOnClickListener {
            // The close icon stores the dismissal preference, but the secondary button does not,
            // although both send the same "selectDismiss" metric.
            SettingsUtil.setBooleanPref(context,
                R.string.setting_key_redownload_popup_dismissed, true)
            sendUiClickMetric("selectDismiss")
            viewModelCallbacks?.onEventOccurred(
                RedownloadMusicDialogPurpose.SHOW_REMOVE_UNAVAILABLE_DOWNLOADS_CONFIRMATION.ordinal,
                1,
                this@RemoveUnavailableDownloadsViewModel
            )
        }
    }

    private fun setupPrimaryButton() {
        val appContext = context
        mBinding.mPrimaryButton.setOnClickListener {
            // Cancelling first gives the polling loop below a download that is already stopping.
            ReDownloadOfflineMusicService.cancel(context)
            SettingsUtil.setBooleanPref(context,
                R.string.setting_key_redownload_popup_dismissed, true)
            SettingsUtil.setShouldShowRedownloadUIUntilAcknowledged(appContext, false)
            // This runs on the IO scheduler, so the sleeps do not block the UI thread. The
            // main-thread observer is used only for logging.
            Completable.fromAction {
                // Give the running download a short time to stop before removing content
                var count = 0
                // Polls every 100 ms, capped by the post-increment check: the check sees 0 through
                // 21, so it breaks after the 22nd sleep (about 2.2 s).
                while (MusicDownloader.getInstance(context).isDownloading) {
                    Log.verbose(TAG, "downloading, awaiting cancellation")
                    Thread.sleep(100)
                    if (count++ > 20) {
                        break
                    }
                }
                // Removal runs even if a download is still active once the poll limit is reached.
                RemovePreWidevineDRMContentOperation.removeAll(appContext)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.info(TAG, "Successfully removed all PreWidevine downloads") },
                    { throwable ->
                            Log.error(TAG, "Failed to remove PreWidevine downloads with message: " +
                                    "${throwable.message}")
                    })
            // The metric and the host callback fire right after subscribing, before the removal
            // has finished.
            sendUiClickMetric("selectConfirm")
            viewModelCallbacks?.onEventOccurred(
                RedownloadMusicDialogPurpose.SHOW_REMOVE_UNAVAILABLE_DOWNLOADS_CONFIRMATION.ordinal,
                1,
                this@RemoveUnavailableDownloadsViewModel
            )
        }
    }

    private fun setupSecondaryButton() {
        context
        // Sends a dismissal metric and the event, but changes no preferences and does not stop or
        // remove anything.
        mBinding.mSecondaryButton.setOnClickListener {
            sendUiClickMetric("selectDismiss")
            viewModelCallbacks?.onEventOccurred(
                RedownloadMusicDialogPurpose.SHOW_REMOVE_UNAVAILABLE_DOWNLOADS_CONFIRMATION.ordinal,
                1,
                this@RemoveUnavailableDownloadsViewModel
            )
        }
    }
}
