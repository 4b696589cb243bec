/*
 * Drives a streaming-quality dialog with one selectable list for Wi-Fi and one for mobile data,
 * both built from the lists in dialogModel. The constructor creates a click callback for each
 * list, then a TwoLinesPreferenceRecyclerViewModel for each list, reads the initially checked
 * rows, and fills and shows views through notifyPropertyChanged. Each row click copies that list's
 * checked position into this class and sends a metric. Save reads both positions to persist the
 * chosen entry values and push bitrates into the playback config. Both Save and Cancel then report
 * to viewModelCallbacks.
 */
package com.amazon.mp3.fragment.viewmodel

import android.content.Context
import android.view.View
import com.amazon.mp3.activity.StreamingPreferenceModel
import com.amazon.mp3.activity.TwoLinesListPreferenceModel
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.fragment.KatanaPreferencesPurpose
import com.amazon.mp3.fragment.view.KatanaPreferencesBinding
import com.amazon.mp3.net.dmls.StreamingBitrate
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp4.R
import com.amazon.music.media.playback.Playback

/**
 * View model for Katana settings menu, handles streaming preferences dialog.
 */
class KatanaStreamingPreferencesViewModel(
    private val context: Context,
    val mBinding: KatanaPreferencesBinding,
    val dialogModel: StreamingPreferenceModel,
    private var viewModelCallbacks: ViewModelCallbacks?
) : BaseViewModel(context, viewModelCallbacks) {
    /**
     * Index into dialogModel.wifiPreferenceList of the chosen row. It stays 0 unless a row is
     * flagged checked or clicked, and Save reads it.
     */
    var currentCheckedPositionForWifi = 0

    /**
     * @return whether Mobile data is supported by the device
     */
    private var isMobileDataSupportedDevice = false

    /**
     * @return the current checked position for cellular
     */
    var currentCheckedPositionForOTA = 0

    /**
     * @return view model members managing the multibitrate streaming recycler view objects.
     */
    private var mTwoLinesPreferenceRecyclerViewModelForOTA: TwoLinesPreferenceRecyclerViewModel? = null
    /**
     * Wi-Fi counterpart of the OTA list view model, bound to mKatanaRecyclerViewBindingForWifi
     * instead of mKatanaRecyclerViewBinding.
     */
    private var mTwoLinesPreferenceRecyclerViewModelForWifi: TwoLinesPreferenceRecyclerViewModel? = null

    /**
     * @return view model callback listeners linked to their corresponding
     * [TwoLinesPreferenceRecyclerViewModel]
     */
    private var mViewModelCallbacksForOTASettings: ViewModelCallbacks? = null
    /**
     * Wi-Fi counterpart, handed to the Wi-Fi list view model when it is built.
     */
    private var mViewModelCallbacksForWifiSettings: ViewModelCallbacks? = null

    init {
        isMobileDataSupportedDevice = !ConnectivityUtil.isWifiOnlyDevice(context)

        // The callbacks must be created before the list view models, because their constructors
        // receive these fields by value. Reversing the order would give them null listeners, and
        // row clicks would never update the positions.
        initViewModelCallbacksForOTASettings()
        initViewModelCallbacksForWifiSettings()
        initRecyclerViewModelForWifiSettings()
        initRecyclerViewModelForOTASettings()
        // Runs after the list view models exist and sets the starting positions from the models'
        // isChecked flags. Saving without any click therefore keeps the preloaded selection.
        setupCurrentCheckedPosition()
        // Each call fills one view, chosen by matching its id in notifyPropertyChanged.
        notifyPropertyChanged(mBinding.mTitleView.id)
        notifyPropertyChanged(mBinding.mNetworkPreferenceContainer.id)
        notifyPropertyChanged(mBinding.mSaveButton.id);
        notifyPropertyChanged(mBinding.mCancelButton.id)
        notifyPropertyChanged(mBinding.mSummaryHeader.id)
        notifyPropertyChanged(mBinding.mKatanaRecyclerViewBinding.mRecyclerView.id)
        // Click listeners are attached last, once the views and positions are ready.
        setupSaveButton()
        setupCancelButton()
    }

    /**
     * Initializes the [TwoLinesPreferenceRecyclerViewModel] for OTA streaming preference.
     */
    private fun initRecyclerViewModelForOTASettings() {
        mTwoLinesPreferenceRecyclerViewModelForOTA = TwoLinesPreferenceRecyclerViewModel(
            context,
            mBinding.mKatanaRecyclerViewBinding,
            dialogModel.otaPreferenceList,
            mViewModelCallbacksForOTASettings
        )
    }

    /**
     * Initializes the [TwoLinesPreferenceRecyclerViewModel] for Wifi streaming preference.
     */
    private fun initRecyclerViewModelForWifiSettings() {
        mTwoLinesPreferenceRecyclerViewModelForWifi = TwoLinesPreferenceRecyclerViewModel(
            context,
            mBinding.mKatanaRecyclerViewBindingForWifi,
            dialogModel.wifiPreferenceList,
            mViewModelCallbacksForWifiSettings
        )
    }

    /**
     * Initializes the view model callback object for the OTA streaming [TwoLinesPreferenceRecyclerViewModel].
     */
    private fun initViewModelCallbacksForOTASettings() {
        mViewModelCallbacksForOTASettings = object : ViewModelCallbacks {
            override fun onEventOccurred(callerId: Int, actionId: Int, viewModelInstance: BaseViewModel) {
                when (actionId) {
                    // Events sent from the menu item being clicked
                    1 -> {
                        mTwoLinesPreferenceRecyclerViewModelForOTA?.let {
                            currentCheckedPositionForOTA = it.currentCheckedPosition
                            val metricEvent = StreamingBitrate.fromEntryValue(
                                (dialogModel.otaPreferenceList[currentCheckedPositionForOTA] as TwoLinesListPreferenceModel).entryValue
                            )
                                .metricEventForOTA
                            sendUiClickMetric(metricEvent)
                        }
                    }
                }
            }
        }
    }

    /**
     * Initializes the view model callback object for the Wifi streaming [TwoLinesPreferenceRecyclerViewModel].
     */
    private fun initViewModelCallbacksForWifiSettings() {
        mViewModelCallbacksForWifiSettings = object : ViewModelCallbacks {
            override fun onEventOccurred(callerId: Int, actionId: Int, viewModelInstance: BaseViewModel) {
                when (actionId) {
                    // Events sent from the menu item being clicked
                    1 -> {
                        // Same flow as the OTA callback, but it updates the Wi-Fi position and
                        // uses metricEventForWIFI.
                        mTwoLinesPreferenceRecyclerViewModelForWifi?.let {
                            currentCheckedPositionForWifi = it.currentCheckedPosition
                            val metricEvent = StreamingBitrate.fromEntryValue(
                                (dialogModel.wifiPreferenceList[currentCheckedPositionForWifi] as TwoLinesListPreferenceModel).entryValue
                            )
                                .metricEventForWIFI
                            sendUiClickMetric(metricEvent)
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles data binding changes.
     *
     * @param id const id from data binding
     */
    private fun notifyPropertyChanged(id: Int) {
        // Branches match on view ids from mBinding. An id that matches no branch changes nothing.
        when (id) {
            // streaming preference title
            mBinding.mTitleView.id -> {
                mBinding.mTitleView.text = dialogModel.title
            }

            mBinding.mSummaryHeader.id -> {
                mBinding.mSummaryHeader.visibility = View.VISIBLE
                // On Wi-Fi-only devices the mobile data title is hidden, and so is the OTA list at
                // the recycler view branch below.
                mBinding.mMobileDataTitle.visibility = if (isMobileDataSupportedDevice) View.VISIBLE else View.GONE
                // The Wi-Fi message is formatted with an extra subtext for Katana subscribers, and
                // with an empty argument for everyone else.
                mBinding.mWifiSummary.text =
                    context.getString(
                        R.string.dmusic_multi_bitrate_wifi_message, if (UserSubscriptionUtil.getUserSubscription().isKatana) {
                            context.getString(R.string.dmusic_multi_bitrate_wifi_message_subtext)
                        } else {
                            ""
                        }
                    )
            }

            mBinding.mKatanaRecyclerViewBinding.mRecyclerView.id -> {
                mBinding.mKatanaRecyclerViewBinding.mRecyclerView.visibility =
                    if (isMobileDataSupportedDevice) View.VISIBLE else View.GONE
            }

            mBinding.mNetworkPreferenceContainer.id -> {
                // The generic network preference container is always hidden in this dialog.
                mBinding.mNetworkPreferenceContainer.visibility = View.GONE
            }

            // save button
            mBinding.mSaveButton.id -> {
                mBinding.mSaveButton.text = dialogModel.saveButtonText
                mBinding.mSaveButton.visibility = View.VISIBLE
            }

            // cancel button
            mBinding.mCancelButton.id -> {
                mBinding.mCancelButton.text = dialogModel.cancelButtonText
            }
        }
    }

    /**
     * Setup the cancel button onclick listener. The view model callback will be triggered here.
     */
    private fun setupCancelButton() {
        mBinding.mCancelButton.setOnClickListener {
            sendUiClickMetric("selectCancel")
            // Sends the same purpose ordinal and action 1 that Save sends, so the caller gets an
            // identical event. Only Save writes settings before it.
            viewModelCallbacks?.onEventOccurred(
                KatanaPreferencesPurpose.STREAMING_PREFERENCES.ordinal, 1, this
            )
        }
    }

    /**
     * Gets the current checked position based on the checked flag
     * of the streaming preference model data list.
     */
    private fun setupCurrentCheckedPosition() {
        // If several rows are checked, the last one wins. If none is checked, the position stays
        // 0. indexOf returns the first element equal to the model.
        for (model in dialogModel.otaPreferenceList) {
            if (model.isChecked) {
                currentCheckedPositionForOTA = dialogModel.otaPreferenceList.indexOf(model)
            }
        }
        for (model in dialogModel.wifiPreferenceList) {
            if (model.isChecked) {
                currentCheckedPositionForWifi = dialogModel.wifiPreferenceList.indexOf(model)
            }
        }
    }

    /**
     * Setup the save button onclick listener. The view model callback will be triggered here.
     */
    private fun setupSaveButton() {
        mBinding.mSaveButton.setOnClickListener {
            // Both lists are indexed by the stored positions, and each item is cast to
            // TwoLinesListPreferenceModel to read its entryValue.
            val otaPreference = (dialogModel.otaPreferenceList[currentCheckedPositionForOTA] as TwoLinesListPreferenceModel).entryValue
            val wifiPreference = (dialogModel.wifiPreferenceList[currentCheckedPositionForWifi] as TwoLinesListPreferenceModel).entryValue
            // Persists both choices, then sets the live playback config so the new bitrates apply
            // without rereading settings.
            SettingsUtil.setMultiBitrateStreamingPreferenceForOTA(context, otaPreference)
            SettingsUtil.setMultiBitrateStreamingPreferenceForWifi(context, wifiPreference)
            Playback.getInstance().playbackConfig.bitRateSelectionForWifi =
                StreamingBitrate.fromEntryValue(wifiPreference).convertToBitRateSelection()
            Playback.getInstance().playbackConfig.bitRateSelectionForOTA =
                StreamingBitrate.fromEntryValue(otaPreference).convertToBitRateSelection()
            sendUiClickMetric("selectSave")

            // Notifies the owner after the settings are written, so it can close the dialog.
            viewModelCallbacks?.onEventOccurred(
                KatanaPreferencesPurpose.STREAMING_PREFERENCES.ordinal, 1, this
            )
        }
    }

    /**
     * Exposes the constructor's callbacks to BaseViewModel.
     */
    override fun getViewModelCallbacks(): ViewModelCallbacks? {
        return viewModelCallbacks
    }

    override fun getContext(): Context {
        return context
    }

    companion object
}
