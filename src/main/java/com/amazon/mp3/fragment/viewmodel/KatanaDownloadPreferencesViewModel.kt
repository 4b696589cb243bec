/*
 * Runs a download-preferences dialog: a list of quality options handled by a nested
 * TwoLinesPreferenceRecyclerViewModel, a download-on-Wi-Fi checkbox, a message with links, and
 * save and cancel buttons. The nested model reports a new selection through an inner callback,
 * which copies its position into currentCheckedPosition and sends a click metric. Save writes that
 * quality and the Wi-Fi flag to settings and to MusicDownloader, then notifies the outer
 * viewModelCallbacks, as cancel does.
 */
package com.amazon.mp3.fragment.viewmodel

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.amazon.mp3.activity.DownloadPreferenceModel
import com.amazon.mp3.activity.TwoLinesListPreferenceModel
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.download.DownloadQualityPreferences
import com.amazon.mp3.download.MusicDownloader
import com.amazon.mp3.fragment.KatanaPreferencesPurpose
import com.amazon.mp3.fragment.view.KatanaPreferencesBinding
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp4.R

class KatanaDownloadPreferencesViewModel(
    context: Context,
    val mBinding: KatanaPreferencesBinding,
    val dialogModel: DownloadPreferenceModel,
    private val viewModelCallbacks: ViewModelCallbacks?
) : BaseViewModel(context, viewModelCallbacks) {
    private val context: Context = context
    /**
     * Index into dialogModel.downloadPreferenceList of the selected quality. It stays 0 when no
     * entry is checked, and save reads it as it stands.
     */
    var currentCheckedPosition = 0
    private var downloadOnWifiChecked = false
    /**
     * Must be assigned by initViewModelCallbacks before initRecyclerViewModel reads it, or that
     * read throws UninitializedPropertyAccessException.
     */
    private lateinit var mViewModelCallbacks: ViewModelCallbacks
    private var mTwoLinesPreferenceRecyclerViewModel: TwoLinesPreferenceRecyclerViewModel? = null

    /**
     * The true set here is overwritten by the stored preference in setupCurrentCheckedPosition
     * before any view reads it.
     */
    init {
        downloadOnWifiChecked = true
        initViewModelCallbacks()
        initRecyclerViewModel()
        setupCurrentCheckedPosition()
        notifyPropertyChanged(mBinding.mTitleView.id)
        notifyPropertyChanged(mBinding.mDownloadOnWifiCheckbox.id)
        notifyPropertyChanged(mBinding.mMessageView.id)
        notifyPropertyChanged(mBinding.mSaveButton.id)
        notifyPropertyChanged(mBinding.mCancelButton.id)
        setupSaveButton()
        setupCancelButton()
        setupCheckbox()
    }

    private fun initRecyclerViewModel() {
        mTwoLinesPreferenceRecyclerViewModel = TwoLinesPreferenceRecyclerViewModel(context, mBinding.mKatanaRecyclerViewBinding, dialogModel.downloadPreferenceList, mViewModelCallbacks)
    }

    private fun initViewModelCallbacks() {
        mViewModelCallbacks = object : ViewModelCallbacks {
            // Only eventId 1 is handled. For example, if the nested model reports position 2,
            // currentCheckedPosition becomes 2 and the metric comes from entry 2's entryValue.
            override fun onEventOccurred(callerId: Int, eventId: Int, viewModelInstance: BaseViewModel) {
                when (eventId) {
                    1 -> {
                        mTwoLinesPreferenceRecyclerViewModel?.let {
                            currentCheckedPosition = it.currentCheckedPosition
                            sendUiClickMetric(DownloadQualityPreferences.fromEntryValue((dialogModel.downloadPreferenceList[currentCheckedPosition] as TwoLinesListPreferenceModel).entryValue).metricEvent)
                        }
                    }
                }
            }
        }
    }

    private fun notifyPropertyChanged(fieldId: Int) {
        when (fieldId) {
            mBinding.mTitleView.id -> {
                mBinding.mTitleView.text = dialogModel.title
            }
            mBinding.mMessageView.id -> {
                // SPANNABLE text plus LinkMovementMethod lets links inside the message respond to
                // taps.
                mBinding.mMessageView.setText(dialogModel.message, TextView.BufferType.SPANNABLE)
                mBinding.mMessageView.movementMethod = LinkMovementMethod.getInstance()
            }
            mBinding.mDownloadOnWifiCheckbox.id -> {
                // On Wi-Fi-only devices the box is hidden, and save still writes
                // downloadOnWifiChecked as loaded from settings.
                if (ConnectivityUtil.isWifiOnlyDevice(context)) {
                    mBinding.mDownloadOnWifiCheckbox.visibility = View.GONE
                } else {
                    mBinding.mDownloadOnWifiCheckbox.visibility = View.VISIBLE
                    mBinding.mDownloadOnWifiCheckbox.isChecked = downloadOnWifiChecked
                }
            }
            mBinding.mSaveButton.id -> {
                mBinding.mSaveButton.text = dialogModel.saveButtonText
            }
            mBinding.mCancelButton.id -> {
                mBinding.mCancelButton.text = dialogModel.cancelButtonText
            }
        }
    }

    private fun setupCancelButton() {
        mBinding.mCancelButton.setOnClickListener{
            sendUiClickMetric("selectCancel")
            viewModelCallbacks?.onEventOccurred(KatanaPreferencesPurpose.DOWNLOAD_PREFERENCES.ordinal, 1, this)
        }
    }

    private fun setupCheckbox() {
        if (!ConnectivityUtil.isWifiOnlyDevice()) {
            // Calling notifyPropertyChanged here sets isChecked to the value it already has, which
            // does not fire the listener again, so this does not loop.
            mBinding.mDownloadOnWifiCheckbox.setOnCheckedChangeListener { buttonView, isChecked ->
                downloadOnWifiChecked = isChecked
                if (isChecked) {
                    sendUiClickMetric("selectDownloadOnWifiOn")
                } else {
                    sendUiClickMetric("selectDownloadOnWifiOff")
                }
                notifyPropertyChanged(mBinding.mDownloadOnWifiCheckbox.id)
            }
        }
    }

    private fun setupCurrentCheckedPosition() {
        // If several entries are checked, the last one found wins. Each element is cast, so a
        // non-TwoLinesListPreferenceModel entry throws ClassCastException.
        for (i in dialogModel.downloadPreferenceList) {
            if ((i as TwoLinesListPreferenceModel).isChecked) {
                currentCheckedPosition = dialogModel.downloadPreferenceList.indexOf(i)
            }
        }

        downloadOnWifiChecked = SettingsUtil.getBooleanPref(context, R.string.setting_key_downloads_wifi_only_pref)
    }

    private fun setupSaveButton() {
        val context = context
        mBinding.mSaveButton.setOnClickListener{
            // Save order: write quality and refresh the downloader's config, then persist the
            // Wi-Fi flag and apply it to MusicDownloader, send the metric, and finally report
            // eventId 1 to the outer callback.
            SettingsUtil.setDownloadQualityPreference(context, (dialogModel.downloadPreferenceList[currentCheckedPosition] as TwoLinesListPreferenceModel).entryValue)
            MusicDownloader.getInstance(this.context).updateHarleyConfig()

            SettingsUtil.setBooleanPref(context, R.string.setting_key_downloads_wifi_only_pref, downloadOnWifiChecked)
            MusicDownloader.getInstance(this.context).setDownloadOnWifiOnly(downloadOnWifiChecked)
            sendUiClickMetric("selectSave")
            viewModelCallbacks?.onEventOccurred(KatanaPreferencesPurpose.DOWNLOAD_PREFERENCES.ordinal, 1, this)
        }
    }

    companion object {
    }
}
