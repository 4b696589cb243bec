/*
 * Shows either a streaming-quality picker or a download-quality picker, chosen by the
 * KatanaPreferencesPurpose ordinal that newInstance stores in the arguments. onCreateView inflates
 * the layout, gives it to the binding, creates the callbacks and then calls setViewModel.
 * setViewModel reads the stored quality through SettingsUtil and turns each enum value into a
 * TwoLinesListPreferenceModel row with a selected flag. It then wraps the rows in a model for the
 * matching view model. Options that the device capabilities or the user subscription rule out are
 * skipped, and a stored choice that points at one is remapped before the selected row is worked
 * out.
 */
package com.amazon.mp3.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.DownloadPreferenceModel
import com.amazon.mp3.activity.StreamingPreferenceModel
import com.amazon.mp3.activity.TwoLinesListPreferenceModel
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.download.DownloadQualityPreferences
import com.amazon.mp3.fragment.view.KatanaPreferencesBinding
import com.amazon.mp3.fragment.viewmodel.BaseViewModel
import com.amazon.mp3.fragment.viewmodel.KatanaDownloadPreferencesViewModel
import com.amazon.mp3.fragment.viewmodel.KatanaStreamingPreferencesViewModel
import com.amazon.mp3.fragment.viewmodel.ViewModelCallbacks
import com.amazon.mp3.net.dmls.StreamingBitrate
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp4.R
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName

class FragmentKatanaPreferences : BaseFragment() {

    /**
     * Gets the inflated view in onCreateView before any view model is built from it.
     */
    private var mViewBinding = KatanaPreferencesBinding()
    private var mViewModelCallbacks: ViewModelCallbacks? = null
    /**
     * Holds the ordinal read from the arguments, or Integer.MIN_VALUE when the key is missing;
     * setViewModel switches on it.
     */
    private var mPurpose: Int? = null

    companion object {
        private const val PURPOSE = "purpose"

        /**
         * Creates FragmentKatanaPreferences object to show the quality preferences
         * for the given purpose
         */
        fun newInstance(purpose: KatanaPreferencesPurpose): FragmentKatanaPreferences {
            val fragment = FragmentKatanaPreferences()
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
        val view = inflater.inflate(R.layout.fragment_katana_settings_preferences, container, false)
        mViewBinding.setView(view)

        // Must come before setViewModel so that the view models receive non-null callbacks.
        initViewModelCallbacks()

        arguments?.let {
            // With the MIN_VALUE fallback no picker is built and the layout is returned unfilled.
            mPurpose = it.getInt(PURPOSE, Integer.MIN_VALUE)
            if (mPurpose == null || mPurpose != Integer.MIN_VALUE) {
                setViewModel()
            }
        }
        return view
    }

    /**
     * Initializes callbacks for the fragment from the view model event calls
     */
    private fun initViewModelCallbacks() {
        mViewModelCallbacks = object : ViewModelCallbacks {
            override fun onEventOccurred(callerId: Int, actionId: Int, viewModelInstance: BaseViewModel) {
                // callerId is matched against the purpose ordinals, and unknown callerIds or
                // actionIds other than 1 are ignored; both known callers end the activity in the
                // same way.
                if (callerId == KatanaPreferencesPurpose.STREAMING_PREFERENCES.ordinal) {
                    when (actionId) {
                        // Close the dialog
                        1 -> {
                            activity?.finish()
                        }
                    }
                } else if (callerId == KatanaPreferencesPurpose.DOWNLOAD_PREFERENCES.ordinal) {
                    when (actionId) {
                        // Close the dialog
                        1 -> {
                            activity?.finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Initializes model and view model for different type of purposes
     */
    private fun setViewModel() {
        // Setting up Streaming Quality Preference Dialog
        val streamingPreferencesPurpose = KatanaPreferencesPurpose.STREAMING_PREFERENCES.ordinal
        // Values other than the two purpose ordinals build nothing, and a fragment without a
        // context builds nothing and logs no metric.
        when (mPurpose) {
            streamingPreferencesPurpose -> {
                context?.apply {
                    // The streaming model carries two separate lists, built from the stored Wi-Fi
                    // setting and the stored OTA setting, and they differ only in that the Wi-Fi
                    // list leaves out LOW.
                    val wifiStreamingQualityList = buildWifiStreamingQualityPreferencesList()
                    val otaStreamingQualityList = buildOTAStreamingQualityPreferencesList()
                    val title = getString(R.string.dmusic_streaming_bitrate_preferences)
                    val positiveText = getString(R.string.dmusic_button_save)
                    val negativeText = getString(R.string.dmusic_button_cancel)
                    val model = StreamingPreferenceModel(title, wifiStreamingQualityList,
                            otaStreamingQualityList, null, positiveText, negativeText)
                    // The fragment keeps no reference to this view model, and the view metric
                    // below is logged every time onCreateView reaches this branch.
                    KatanaStreamingPreferencesViewModel(this, mViewBinding, model, mViewModelCallbacks)

                    // Logging metrics for streaming preference dialog view
                    MetricsLogger.qualitySettingsDialogViewed(ContentName.STREAMING_SETTINGS)
                }
            }
            // Setting up download Quality Preference Dialog
            KatanaPreferencesPurpose.DOWNLOAD_PREFERENCES.ordinal -> {
                context?.apply {
                    // The download picker has a single list built from the stored download-quality
                    // value.
                    val downloadQualityPreferenceList = createDownloadQualityPreferencesList()
                    val title = getString(R.string.dmusic_download_quality_preference_title)
                    val positiveText = getString(R.string.dmusic_button_save)
                    val negativeText = getString(R.string.dmusic_button_cancel)
                    val model = DownloadPreferenceModel(title, downloadQualityPreferenceList, null, positiveText, negativeText)
                    KatanaDownloadPreferencesViewModel(this, mViewBinding, model, mViewModelCallbacks)

                    // Logging metrics for download preference dialog view
                    MetricsLogger.qualitySettingsDialogViewed(ContentName.DOWNLOAD_SETTINGS)
                }
            }
        }
    }

    /**
     * Initialize download quality options
     *
     * @return A list of preferences that should be added
     */
    private fun createDownloadQualityPreferencesList(): List<TwoLinesListPreferenceModel> {
        // Stays empty and is returned as is when the fragment has no context.
        val preferences = ArrayList<TwoLinesListPreferenceModel>()
        context?.apply {
            // A local copy of the stored value: the rewrites below only change which row is
            // flagged selected, and nothing here saves them back.
            var downloadQualityPreference = SettingsUtil.getDownloadQualityPreference(this)
            DownloadQualityPreferences.values().forEach { downloadPreference ->
                if (!AmazonApplication.getCapabilities().isKatanaSupported) {
                    // Example: without Katana capability a stored AUTO is read as HIGH, so HIGH is
                    // flagged and the AUTO row is skipped.
                    if (downloadQualityPreference == DownloadQualityPreferences.AUTO.entryValue) {
                        downloadQualityPreference = DownloadQualityPreferences.HIGH.entryValue
                    }
                    if (downloadPreference == DownloadQualityPreferences.AUTO) {
                        return@forEach
                    }
                }

                // If the user does not have a Katana subscription, don't allow them to select the HD option
                if (!UserSubscriptionUtil.getUserSubscription().isKatana()) {
                    // Example: a user without a Katana subscription who has HD stored sees it as
                    // AUTO, with no HD row. These checks rerun on every pass, so when Katana is
                    // also unsupported a value changed here to AUTO is turned into HIGH by the
                    // check above on the next pass.
                    if (downloadQualityPreference == DownloadQualityPreferences.HD.entryValue) {
                        downloadQualityPreference = DownloadQualityPreferences.AUTO.entryValue
                    }
                    if (downloadPreference == DownloadQualityPreferences.HD) {
                        return@forEach
                    }
                }

                // A description id of -1 means the row has no second line, so null is passed
                // instead of calling getString.
                val downloadPreferenceDescription = if (downloadPreference.getEntryResourceDescription() != -1)
                    getString(downloadPreference.getEntryResourceDescription()) else null
                val downloadPreferenceText = getString(downloadPreference.getEntryResourceId())
                // Compares against the value after any rewrites above, not against the raw stored
                // setting.
                val isSelected = downloadPreference.entryValue == downloadQualityPreference

                // Rows keep the enum declaration order, minus any skipped entries.
                preferences.add(TwoLinesListPreferenceModel(downloadPreferenceText, downloadPreference.entryValue,
                        downloadPreferenceDescription, isSelected))
            }
        }

        return preferences
    }

    /**
     * Initialize and build wifi streaming quality preferences
     *
     * @return A list of preferences that should be added
     */
    private fun buildWifiStreamingQualityPreferencesList(): List<TwoLinesListPreferenceModel> {
        // Stays empty when the fragment has no context.
        val streamingQualityPreferences = ArrayList<TwoLinesListPreferenceModel>()
        context?.apply {
            // A local copy of the stored Wi-Fi bitrate; rewriting it below affects only the
            // selected flag.
            var streamingQualityPreference = SettingsUtil.getMultiBitrateStreamingPreferenceForWifi(this)

            StreamingBitrate.values().forEach { streamingQuality ->
                if (!AmazonApplication.getCapabilities().isKatanaSupported) {
                    // Example: without Katana capability a stored KATANA bitrate is shown as AUTO,
                    // and the KATANA row is dropped.
                    if (streamingQualityPreference == StreamingBitrate.KATANA.entryValue) {
                        streamingQualityPreference = StreamingBitrate.AUTO.entryValue
                    }
                    if (streamingQuality == StreamingBitrate.KATANA) {
                        return@forEach
                    }
                }

                if (streamingQuality == StreamingBitrate.KATANA && !AmazonApplication.getCapabilities().isKatanaSupported) {
                    if (streamingQuality.entryValue == streamingQualityPreference) {
                        streamingQualityPreference = StreamingBitrate.AUTO.entryValue
                    }

                    return@forEach
                }

                // -1 marks a bitrate with no description resource, which gives a null second line.
                val streamingQualityDescription = if (streamingQuality.entryResourcedescription != -1)
                    getString(streamingQuality.entryResourcedescription) else null

                // LOW is left out of the Wi-Fi list only; the OTA list below keeps it.
                if (streamingQuality != StreamingBitrate.LOW) {
                    val isStreamingQualitySelected = streamingQuality.entryValue == streamingQualityPreference
                    val streamingQualityText = getString(streamingQuality.entryResourceId)

                    streamingQualityPreferences.add(TwoLinesListPreferenceModel(streamingQualityText,
                            streamingQuality.entryValue, streamingQualityDescription, isStreamingQualitySelected))
                }
            }
        }

        return streamingQualityPreferences
    }

    /**
     * Initialize and build OTA streaming quality preferences
     *
     * @return A list of preferences that should be added
     */
    private fun buildOTAStreamingQualityPreferencesList(): List<TwoLinesListPreferenceModel> {
        val streamingQualityPreferences = ArrayList<TwoLinesListPreferenceModel>()
        context?.apply {
            // Applies the same Katana capability filtering and remapping as the Wi-Fi list, but to
            // the stored OTA bitrate.
            var streamingQualityPreference = SettingsUtil.getMultiBitrateStreamingPreferenceForOTA(this)

            StreamingBitrate.values().forEach { streamingQuality ->
                if (!AmazonApplication.getCapabilities().isKatanaSupported) {
                    if (streamingQualityPreference == StreamingBitrate.KATANA.entryValue) {
                        streamingQualityPreference = StreamingBitrate.AUTO.entryValue
                    }
                    if (streamingQuality == StreamingBitrate.KATANA) {
                        return@forEach
                    }
                }

                if (streamingQuality == StreamingBitrate.KATANA && !AmazonApplication.getCapabilities().isKatanaSupported) {
                    if (streamingQuality.entryValue == streamingQualityPreference) {
                        streamingQualityPreference = StreamingBitrate.AUTO.entryValue
                    }

                    return@forEach
                }

                val streamingQualityDescription = if (streamingQuality.entryResourcedescription != -1)
                    getString(streamingQuality.entryResourcedescription) else null
                // Uses the value after any KATANA-to-AUTO rewrite, so an unsupported stored choice
                // flags the AUTO row instead.
                val isStreamingQualitySelected = streamingQuality.entryValue == streamingQualityPreference
                val streamingQualityText = getString(streamingQuality.entryResourceId)

                streamingQualityPreferences.add(TwoLinesListPreferenceModel(streamingQualityText,
                        streamingQuality.entryValue, streamingQualityDescription, isStreamingQualitySelected))
            }
        }

        // Holds every StreamingBitrate value, in enum order, except those skipped above, or
        // nothing when there is no context.
        return streamingQualityPreferences
    }
}
