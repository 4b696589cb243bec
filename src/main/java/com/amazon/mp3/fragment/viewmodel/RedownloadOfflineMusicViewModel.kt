/*
 * Drives the redownload prompt by rendering the dialog model's text and mapping the checkbox to
 * the inverse of the Wi-Fi-only download setting. The primary button and a dismissal without a
 * button press both queue ReDownloadOfflineMusicService. actionTaken is shared between the button
 * listeners and onDialogDismissed, so a dismissal only queues the service when no button was
 * pressed first. Every event uses the SHOW_REDOWNLOAD_MESSAGE ordinal: primary and dismissal send
 * 1, and secondary sends 0.
 */
package com.amazon.mp3.fragment.viewmodel

import android.content.Context
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.download.MusicDownloader
import com.amazon.mp3.download.redownload.ReDownloadOfflineMusicService
import com.amazon.mp3.fragment.RedownloadMusicDialogPurpose
import com.amazon.mp3.fragment.model.RedownloadOfflineMusicDialogModel
import com.amazon.mp3.fragment.view.RedownloadOfflineMusicFragmentBinding
import com.amazon.mp4.R

class RedownloadOfflineMusicViewModel(
    private val context: Context,
    val mBinding: RedownloadOfflineMusicFragmentBinding,
    private var dialogModel: RedownloadOfflineMusicDialogModel,
    private var viewModelCallbacks: ViewModelCallbacks?
) : BaseViewModel(context, viewModelCallbacks) {

    // Tracks whether the user pressed one of the dialog buttons
    private var actionTaken: Boolean = false

    /**
     * The checkbox state is set before setupCheckbox attaches its listener, so this first
     * assignment does not write the setting back or send a metric.
     */
    init {
        notifyPropertyChanged(mBinding.mPrimaryButton.id)
        notifyPropertyChanged(mBinding.mSecondaryButton.id)
        notifyPropertyChanged(mBinding.mCheckbox.id)
        notifyPropertyChanged(mBinding.mTitleView.id)
        notifyPropertyChanged(mBinding.mMessageView.id)
        notifyPropertyChanged(mBinding.mCloseDialogIcon.id)

        setupCheckbox()
        setupPrimaryButton()
        setupSecondaryButton()
    }

    private fun notifyPropertyChanged(viewId: Int) {
        when (viewId) {
            mBinding.mPrimaryButton.id -> {
                mBinding.mPrimaryButton.text = dialogModel.primaryButtonText
            }
            mBinding.mSecondaryButton.id -> mBinding.mSecondaryButton.text =
                dialogModel.secondaryButtonText
            mBinding.mMessageView.id -> mBinding.mMessageView.text = dialogModel.message
            mBinding.mTitleView.id -> mBinding.mTitleView.text = dialogModel.title
            mBinding.mCheckbox.id -> {
                // The checkbox is the inverse of the stored Wi-Fi-only flag: a stored true shows
                // as unchecked, and a stored false shows as checked.
                mBinding.mCheckbox.isChecked = !SettingsUtil.getBooleanPref(
                    context,
                    R.string.setting_key_downloads_wifi_only_pref
                )
            }
            mBinding.mCloseDialogIcon.id -> {
                mBinding.mCloseDialogIcon.visibility = dialogModel.closeButtonVisibility
            }
        }
    }

    private fun setupCheckbox() {
        context.let {
            // Keeps the stored pref and MusicDownloader in step by writing the same inverted value
            // to both. For example, checking the box stores false, calls
            // setDownloadOnWifiOnly(false) and sends selectUpdateDownloadsWifiOn.
            mBinding.mCheckbox.setOnCheckedChangeListener { _, isChecked ->
                SettingsUtil.setBooleanPref(
                    it,
                    R.string.setting_key_downloads_wifi_only_pref,
                    !isChecked
                )
                MusicDownloader.getInstance(it).setDownloadOnWifiOnly(!isChecked)
                if (isChecked) {
                    sendUiClickMetric("selectUpdateDownloadsWifiOn")
                } else {
                    sendUiClickMetric("selectUpdateDownloadsWifiOff")
                }
                // Re-applies the primary button text from dialogModel after each toggle.
                notifyPropertyChanged(mBinding.mPrimaryButton.id)
            }
        }
    }

    private fun setupPrimaryButton() {
        context.let {
            mBinding.mPrimaryButton.setOnClickListener {
                // Setting this first ensures that a later onDialogDismissed does not queue the
                // service a second time.
                actionTaken = true
                // queue download service
                ReDownloadOfflineMusicService.queueOrStart()
                // Persists both the ribbon and popup dismissal flags and clears the
                // acknowledgement requirement, so these settings change before the callback runs.
                SettingsUtil.setBooleanPref(
                    context,
                    R.string.setting_key_redownload_ribbon_dismissed,
                    true
                )
                SettingsUtil.setBooleanPref(
                    context,
                    R.string.setting_key_redownload_popup_dismissed,
                    true
                )
                // mark acknowledgement
                SettingsUtil.setShouldShowRedownloadUIUntilAcknowledged(context, false)

                sendUiClickMetric("selectQueueForDownload")
                viewModelCallbacks?.onEventOccurred(
                    RedownloadMusicDialogPurpose.SHOW_REDOWNLOAD_MESSAGE.ordinal,
                    1, this)
            }
        }
    }

    private fun setupSecondaryButton() {
        context.let {
            mBinding.mSecondaryButton.setOnClickListener {
                // The secondary button marks an action without queuing the service, so a dismissal
                // that follows it queues nothing.
                actionTaken = true
                sendUiClickMetric("selectRemoveUnavailableDownloads")
                viewModelCallbacks?.onEventOccurred(
                    RedownloadMusicDialogPurpose.SHOW_REDOWNLOAD_MESSAGE.ordinal,
                    0, this)
            }
        }
    }

    /**
     * Must be called by the owner when the dialog is dismissed. The popup-dismissed flag is
     * written every time, but the service is queued only if no button was pressed. For example,
     * closing the dialog without tapping anything finds actionTaken false and queues the service,
     * while closing after the primary button skips it. The event code 1 matches the primary
     * button's code.
     */
    fun onDialogDismissed() {
        SettingsUtil.setBooleanPref(
            context,
            R.string.setting_key_redownload_popup_dismissed,
            true
        )
        // Queue re-download service if the user hasn't pressed a dialog button
        if (!actionTaken) {
            ReDownloadOfflineMusicService.queueOrStart()
        }
        sendUiClickMetric("selectDismiss")
        viewModelCallbacks?.onEventOccurred(
            RedownloadMusicDialogPurpose.SHOW_REDOWNLOAD_MESSAGE.ordinal,
            1, this)
    }

    companion object {
        private val TAG = RedownloadOfflineMusicViewModel::class.java.simpleName
    }
}
