/*
 * Builds and refreshes a dialog describing the audio quality of what is playing: a badge title and
 * message, a list of property rows, and a close action.
 * BauhausDialogBuilder.isBauhausDialogEnabled decides which path inflates the layout. When it is
 * on, onCreateDialog wraps the layout in a BauhausDialogBuilder dialog; otherwise onCreateView
 * returns it. Either path binds the view, sets up callbacks and then calls setViewModel. That
 * method combines the current media item, the network-dependent streaming preference and the
 * subscription into a badge, strings and rows, and hands them to a new AudioStatsViewModel. While
 * the fragment is resumed, a play-state listener reruns setViewModel so the contents follow
 * playback.
 */
package com.amazon.mp3.fragment

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.amazon.mp3.activity.WideDialogActivity
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.casting.CastingUtil
import com.amazon.mp3.environment.url.EndpointsProvider
import com.amazon.mp3.fragment.model.AudioStatsDialogModel
import com.amazon.mp3.fragment.model.AudioStatsRowModel
import com.amazon.mp3.fragment.view.AudioStatsBinding
import com.amazon.mp3.fragment.viewmodel.AudioStatsViewModel
import com.amazon.mp3.fragment.viewmodel.BaseViewModel
import com.amazon.mp3.fragment.viewmodel.ViewModelCallbacks
import com.amazon.mp3.net.dmls.StreamingBitrate
import com.amazon.mp3.playback.KatanaNPSBadgeProvider
import com.amazon.mp3.playback.PlaybackAudioQualityToAudioQuality
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.BauhausDialogBuilder
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp4.R
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.OnPlayStateChangedListener
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.PlaybackController
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName
import java.text.DecimalFormat

/**
 * An simple [DialogFragment] that display up to date sound quality of what is being played.
 */
class FragmentAudioStats : DialogFragment() {
    /**
     * Obtained once when the fragment is constructed; every value shown in the dialog is read from
     * this controller.
     */
    private val mPlaybackController: PlaybackController =
        Playback.getInstance().getPlaybackController(ControlSource.NONE)
    /**
     * Added in onResume and removed in onPause, so rebuilds triggered by playback happen only
     * while the fragment is resumed.
     */
    private val mPlayStateListener = OnPlayStateChangedListener {
        setViewModel()
    }
    /**
     * Must be assigned by initViewModelCallbacks before setViewModel runs, because the view model
     * receives it when it is constructed.
     */
    private var mViewModelCallbacks: ViewModelCallbacks? = null
    /**
     * A single binding is shared by every rebuild; setView attaches the inflated layout before the
     * first view model is created.
     */
    private var mViewBinding = AudioStatsBinding()

    /**
     * Calling this method creates the list of available info for Audio Stats
     */
    private fun createAudioStatsList(isCurrentMediaItemDownloaded: Boolean?): MutableList<AudioStatsRowModel> {
        // While casting, the list holds only a single row with the casting-capability error text;
        // otherwise it holds the four property rows.
        return if (CastingUtil.isCasting()) {
            createAudioStatsListForCasting()
        } else {
            createAudioStatsListForNonDevices(isCurrentMediaItemDownloaded)
        }

    }

    private fun createAudioStatsListForCasting(): MutableList<AudioStatsRowModel> {
        val audioStatsList = mutableListOf<AudioStatsRowModel>()
        // When the fragment has no context, the list stays empty.
        context?.let { context ->
            val deviceCapabilityAvailable =
                AudioStatsRowModel(context.getString(R.string.dmusic_audio_stats_casting_device_capability_error), null)
            audioStatsList.add(deviceCapabilityAvailable)
        }
        return audioStatsList
    }

    private fun createAudioStatsListForNonDevices(isCurrentMediaItemDownloaded: Boolean?): MutableList<AudioStatsRowModel> {
        val audioStatsList = mutableListOf<AudioStatsRowModel>()
        // Without a context this returns an empty list.
        context?.let { context ->
            val trackQualityValue = getTrackQualityValue()
            var currentPlaybackTitle = context.getString(R.string.dmusic_audio_stats_current_playback_title)
            // Only an explicit true switches to the download title; null and false keep the
            // playback title.
            if (isCurrentMediaItemDownloaded == true) {
                currentPlaybackTitle = getString(R.string.dmusic_audio_stats_current_download_title)
            }
            val currentPlaybackPropertyValue = getCurrentPlaybackPropertyValue()
            val deviceCapabilityPropertyValue = getDeviceCapabilityPropertyValue()

            val trackQuality = AudioStatsRowModel(context.getString(R.string.dmusic_audio_stats_track_quality_title), trackQualityValue)
            val deviceCapability = AudioStatsRowModel(context.getString(R.string.dmusic_device_capability_title), deviceCapabilityPropertyValue)
            val currentPlayback = AudioStatsRowModel(currentPlaybackTitle, currentPlaybackPropertyValue)
            // The codec is inferred from the current-playback text. If it equals the standard
            // badge text (ignoring case), the row shows the Opus label; any other value, including
            // null, shows the FLAC label.
            val trackCodec = if (currentPlaybackPropertyValue?.equals(getString(R.string.dmusic_nps_audio_quality_badge_standard_text), ignoreCase = true) == true) {
                AudioStatsRowModel(context.getString(R.string.dmusic_audio_stats_track_codec), context.getString(R.string.dmusic_audio_stats_track_codec_opus))
            } else {
                AudioStatsRowModel(context.getString(R.string.dmusic_audio_stats_track_codec), context.getString(R.string.dmusic_audio_stats_track_codec_flac))
            }

            // Rows are always added in this order: track quality, device capability, current
            // playback, codec.
            audioStatsList.add(trackQuality)
            audioStatsList.add(deviceCapability)
            audioStatsList.add(currentPlayback)
            audioStatsList.add(trackCodec)
        }
        return audioStatsList
    }

    /**
     * This returns the value used for the Current Playback property.
     *
     * It displays the standard quality text, or the bit depth / sample rate of the track
     * that is currently playing taken from its PlaybackAttributes.
     */
    private fun getCurrentPlaybackPropertyValue(): String? {
        // Uses the currently playing attributes, whereas getTrackQualityValue uses the best
        // available ones.
        val playbackAttributes = mPlaybackController.currentPlaybackAttributes
        val playbackQualityToDMCCQuality = PlaybackAudioQualityToAudioQuality()
        val playbackAudioQuality = playbackAttributes.playbackAudioQuality
        // Shows up to three decimals with no trailing zeros after the sample rate is divided by
        // 1000; for example, 44100 gives "44.1" and 96000 gives "96".
        val decimalFormat = DecimalFormat("#.###")

        return if (playbackQualityToDMCCQuality.isKatana(playbackAudioQuality)) {
            // -1 marks an unknown value. If either value is unknown the result is null rather than
            // a partial string; for example, 24 and 96000 give "24<bit suffix> / 96 <frequency
            // suffix>".
            if (playbackAttributes.bitDepth != -1 && playbackAttributes.sampleRate != -1) {
                "${playbackAttributes.bitDepth}${getString(R.string.dmusic_audio_stats_bitdepth_suffix)} / " +
                    "${decimalFormat.format(playbackAttributes.sampleRate.toFloat() / 1000)} ${getString(R.string.dmusic_audio_stats_frequency_suffix)}"
            } else {
                null
            }
        } else if (playbackQualityToDMCCQuality.isStandard(playbackAudioQuality)) {
            (getString(R.string.dmusic_nps_audio_quality_badge_standard_text))
        } else {
            // Qualities that are neither Katana nor standard produce no value.
            null
        }
    }

    /**
     * Returns the value used for the Device Capability property
     *
     * Will show the device's reported max bit depth / sample rate by Playercapabilities
     */
    private fun getDeviceCapabilityPropertyValue(): String? {
        val playbackCapabilities = mPlaybackController.playerCapabilities
        val decimalFormat = DecimalFormat("#.###")

        // A null capabilities object, or either missing maximum, makes the whole result null.
        val maximumBitDepth: String? = playbackCapabilities?.maximumBitDepth?.toString()
        val maximumSampleRate: String? = playbackCapabilities?.maximumSampleRate?.let { sampleRate ->
            decimalFormat.format(sampleRate.toFloat() / 1000)
        }

        return if (maximumBitDepth != null && maximumSampleRate != null) {
            "${maximumBitDepth}${getString(R.string.dmusic_audio_stats_bitdepth_suffix)} / " +
                "${maximumSampleRate} ${getString(R.string.dmusic_audio_stats_frequency_suffix)}"
        } else {
            null
        }
    }

    private fun getTrackQualityValue(): String? {
        val playbackAttributes = mPlaybackController.bestAvailablePlaybackAttributes
        val playbackQualityToDMCCQuality = PlaybackAudioQualityToAudioQuality()
        val decimalFormat = DecimalFormat("#.###")

        return if (playbackQualityToDMCCQuality.isKatana(playbackAttributes.playbackAudioQuality)) {
            // takeIf turns the -1 marker into null, so an unknown value falls through to the null
            // result.
            val bitDepth = playbackAttributes.bitDepth.takeIf { it != -1 }?.toString()
            val sampleRate = playbackAttributes.sampleRate.takeIf { it != -1 }?.let {
                decimalFormat.format(playbackAttributes.sampleRate.toFloat() / 1000)
            }

            if (bitDepth != null && sampleRate != null) {
                "$bitDepth${getString(R.string.dmusic_audio_stats_bitdepth_suffix)} / " +
                    "$sampleRate ${getString(R.string.dmusic_audio_stats_frequency_suffix)}"
            } else {
                null
            }
        } else {
            // For non-Katana quality, the result is the standard badge text when the quality is
            // standard and null otherwise.
            val quality = playbackAttributes.playbackAudioQuality
            if (playbackQualityToDMCCQuality.isStandard(quality)) {
                getString(R.string.dmusic_nps_audio_quality_badge_standard_text)
            } else {
                null
            }
        }
    }

    private fun initViewModelCallbacks() {
        mViewModelCallbacks = object : ViewModelCallbacks {
            override fun onEventOccurred(callerId: Int, actionId: Int, viewModelInstance: BaseViewModel) {
                // Action 2 from caller 1 closes the dialog
                when (callerId) {
                    1 -> {
                        when (actionId) {
                            2 -> {
                                // Inside WideDialogActivity the whole activity is finished;
                                // otherwise only this dialog is dismissed. Any other caller or
                                // action id is ignored.
                                if (activity is WideDialogActivity) {
                                    activity?.finish()
                                } else {
                                    dismiss()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Calling this method starts instantiating all the needed elements for Audio Stats
     * listed for Recording
     *
     *      1. [AudioStatsViewModel]
     *      2. [AudioStatsDialogModel]
     *      3. [AudioStatsRowModel]
     */
    private fun setViewModel() {
        // May be null; it is passed as is to the KatanaNPSBadgeProvider helpers.
        val currentMediaItem: MediaItem? = mPlaybackController.currentMediaItem
        val isCurrentMediaItemDownloaded: Boolean? = KatanaNPSBadgeProvider.isCurrentMediaItemDownloaded(currentMediaItem)

        // The Wi-Fi streaming preference applies on Wi-Fi, and the over-the-air preference applies
        // otherwise.
        val maxAllowedQuality = if (ConnectivityUtil.isWifiConnected(context)) {
            StreamingBitrate.fromEntryValue(
                SettingsUtil.getMultiBitrateStreamingPreferenceForWifi(
                    context
                )
            )
        } else {
            StreamingBitrate.fromEntryValue(
                SettingsUtil.getMultiBitrateStreamingPreferenceForOTA(
                    context
                )
            )
        }
        // Everything below runs only while a context exists; without one, no view model is built
        // and no metric is logged.
        context?.let { customContext ->
            val audioQualityBadge = KatanaNPSBadgeProvider.getAudioQualityBadge(
                customContext,
                isCurrentMediaItemDownloaded,
                maxAllowedQuality,
                KatanaNPSBadgeProvider.getMaxPlaybackQuality(customContext, currentMediaItem),
                currentMediaItem,
                KatanaNPSBadgeProvider.getCurrentPlaybackAudioQuality()
            )

            var updateQualityButtonText =
                customContext.getString(R.string.dmusic_audio_stats_update_streaming_quality_button)
            // The link stays empty for non-Katana users, or when the endpoint lookup throws; the
            // exception is logged and the message is still built with the empty link.
            var learnMoreLink = ""
            try {
                learnMoreLink = if (UserSubscriptionUtil.getUserSubscription().isKatana) {
                    EndpointsProvider.get().katanaLearnMoreEndpoint.toString()
                } else {
                    ""
                }
            } catch (e: Exception) {
                Log.error(TAG, "Localized endpoint not available for this local", e)
            }
            // The badge message resource is formatted with the learn-more link as its argument.
            var audioQualityBadgeMessage = getString(audioQualityBadge.badgeTextResId, learnMoreLink)
            var immersiveAudiolearnMoreLink = ""
            // The Ivy flag controls whether the immersive link is looked up, and it is also passed
            // to the view model.
            val isImmsersiveUser = UserSubscriptionUtil.getUserSubscription().isIvy
            if (isImmsersiveUser) {
                try {
                    immersiveAudiolearnMoreLink = EndpointsProvider.get().ivyLearnMoreEndpoint.toString()
                } catch (e: Exception) {
                    Log.error(TAG, "Localized endpoint not available for this local", e)
                }
            }
            // For downloaded items, the button and message switch to their download variants while
            // keeping the same learn-more link.
            if (isCurrentMediaItemDownloaded == true) {
                updateQualityButtonText = getString(R.string.dmusic_audio_stats_update_download_settings_button)
                audioQualityBadgeMessage = getString(audioQualityBadge.badgeTextDownloadedResId, learnMoreLink)
            }

            val audioStatsList = createAudioStatsList(isCurrentMediaItemDownloaded)
            // The badge title is inserted into the dialog title. The immersive description is
            // formatted even when its link is empty.
            val audioQualityBadgeInfo = AudioStatsDialogModel(
                customContext.getString(R.string.dmusic_audio_stats_title, customContext.getString(audioQualityBadge.badgeTitleResId)),
                audioQualityBadgeMessage,
                customContext.getString(R.string.immersive_badge_nerd_stat_description, immersiveAudiolearnMoreLink),
                updateQualityButtonText,
                audioStatsList,
                customContext.getString(R.string.dmusic_got_it_button_text)
            )

            // A new view model is built on every call, against the same binding and callbacks.
            AudioStatsViewModel(
                customContext,
                mViewBinding,
                audioQualityBadgeInfo,
                mViewModelCallbacks,
                audioQualityBadge,
                isImmsersiveUser,
                isCurrentMediaItemDownloaded
            )
            // The view metric is logged on every rebuild, including those triggered by play-state
            // changes.
            MetricsLogger.qualitySettingsDialogViewed(ContentName.STREAMING_INFORMATION_DIALOG)
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Because the flag decides which of onCreateDialog and onCreateView inflates the layout,
        // the setup runs on only one of the two paths.
        return if (BauhausDialogBuilder.isBauhausDialogEnabled()) {
            val layout =
                LayoutInflater.from(context).inflate(R.layout.audio_stats_page, null)
            layout.setBackgroundColor(Color.TRANSPARENT)
            layout.also { customlayout ->
                mViewBinding.setView(customlayout)
            }
            // Callbacks are created before setViewModel so the view model receives a non-null
            // instance.
            initViewModelCallbacks()
            setViewModel()

            BauhausDialogBuilder(requireContext())
                .setView(layout)
                .create()
        } else {
            super.onCreateDialog(savedInstanceState)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This mirrors onCreateDialog: the layout is inflated here only when the dialog builder is
        // disabled.
        return if (!BauhausDialogBuilder.isBauhausDialogEnabled()) {
            val view = inflater.inflate(R.layout.audio_stats_page, container, false)
            view.also { customView ->
                mViewBinding.setView(customView)
            }
            initViewModelCallbacks()
            setViewModel()
            view
        } else {
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    override fun onPause() {
        super.onPause()
        //remove listener
        mPlaybackController.removeOnPlayStateChangedListener(mPlayStateListener)
    }

    override fun onResume() {
        super.onResume()
        //add listener
        mPlaybackController.addOnPlayStateChangedListener(mPlayStateListener)
    }

    companion object {
        /**
         * Tag used by the endpoint error logs in setViewModel.
         */
        val TAG = FragmentAudioStats::class.java.simpleName

        /**
         * Returns a new instance of Audio Stats Dialog.
         */
        fun newInstance(): FragmentAudioStats {
            return FragmentAudioStats()
        }
    }
}
