/*
 * Builds NerdStatsViewModel instances for ViewModelProvider and wires them to playback, casting,
 * connectivity and settings sources through an anonymous InjectedAccessFactory. That factory
 * object holds the audio manager, Chromecast controller, device info provider, playback controller
 * and user preference provider. It hands them to a new InjectedAccessImpl on each
 * getInjectedAccess call. InjectedAccessImpl fixes the playing item and its attributes when it is
 * built, but queries connectivity, casting and settings afresh on every call.
 */
package com.amazon.mp3.audioquality.nerdstats.models

import android.content.Context
import android.media.AudioManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.capability.Capabilities
import com.amazon.mp3.casting.CastingUtil
import com.amazon.mp3.download.DownloadQualityPreferences
import com.amazon.mp3.download.helper.UserPreferenceProvider
import com.amazon.mp3.platform.providers.DeviceInfoProviderImpl
import com.amazon.mp3.playback.KatanaNPSBadgeProvider
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.ContentEncodingDecoder
import com.amazon.music.casting.session.CastingSessionManager
import com.amazon.music.chromecast.ChromecastController
import com.amazon.music.chromecast.ChromecastFeatureGate
import com.amazon.music.chromecast.alert.ReceiverAlert
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.PlaybackAttributes
import com.amazon.music.media.playback.PlaybackAudioQuality
import com.amazon.music.media.playback.PlaybackController
import com.amazon.music.platform.providers.DeviceInfoProvider

class NerdStatsViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    companion object {
        fun getViewModelFactory(context: Context): ViewModelProvider.Factory = NerdStatsViewModelFactory(context)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true when modelClass is NerdStatsViewModel or one of its supertypes,
        // so a request for ViewModel itself also gets a NerdStatsViewModel.
        if (modelClass.isAssignableFrom(NerdStatsViewModel::class.java)) {
            // The cast cannot be checked at run time because T is erased; the isAssignableFrom
            // test above is what makes it hold.
            @Suppress("UNCHECKED_CAST")
            return NerdStatsViewModel(
                object : InjectedAccessFactory {
                    // These fields are created once per create call and shared by every
                    // InjectedAccessImpl that this factory object returns.
                    private val audioManager = context.getSystemService(
                        Context.AUDIO_SERVICE
                    ) as AudioManager
                    private val chromecastController: ChromecastController =
                        ChromecastController.getInstance()
                    private val deviceInfoProvider: DeviceInfoProviderImpl =
                        DeviceInfoProviderImpl(context)
                    private val playbackController =
                        Playback.getInstance().getPlaybackController(ControlSource.NONE)
                    private val userPreferenceProvider = UserPreferenceProvider(context)
                    // Each call builds a new InjectedAccessImpl, so seeing a newer playing item or
                    // newer attributes takes a new call here.
                    override fun getInjectedAccess(): InjectedAccess {
                        return InjectedAccessImpl(
                            audioManager = audioManager,
                            chromecastController = chromecastController,
                            context = context,
                            deviceInfoProvider = deviceInfoProvider,
                            playbackController = playbackController,
                            userPreferenceProvider = userPreferenceProvider,
                        )
                    }
                    }
            ) as T
        }
        // Reached for any class that NerdStatsViewModel cannot be assigned to.
        throw IllegalArgumentException("Unknown ViewModel class")
    }

    // Captures the playback attributes and the current media item on instantiation
    private class InjectedAccessImpl(
        private val audioManager: AudioManager,
        private val chromecastController: ChromecastController,
        private val context: Context,
        private val deviceInfoProvider: DeviceInfoProvider,
        playbackController: PlaybackController,
        private val userPreferenceProvider: UserPreferenceProvider
    ) : InjectedAccess {
        /**
         * Read once, so getMaxPlaybackQuality, getMaxContentEncodingQuality and
         * isCurrentMediaItemDownloaded all describe the same item, even after playback moves on.
         */
        private val bestAvailablePlaybackAttributes = playbackController.bestAvailablePlaybackAttributes
        private val currentMediaItem = playbackController.currentMediaItem
        private val currentPlaybackAttributes = playbackController.currentPlaybackAttributes

        override fun getAudioManager(): AudioManager = audioManager
        override fun getBestAvailablePlaybackAttributes(): PlaybackAttributes? = bestAvailablePlaybackAttributes
        override fun getCurrentMediaItem(): MediaItem? = currentMediaItem
        override fun getCurrentPlaybackAttributes(): PlaybackAttributes = currentPlaybackAttributes

        /**
         * The !! turns a null receiver alert into a NullPointerException, so callers need the
         * controller to have one.
         */
        override fun chromecastReceiverAlert(): ReceiverAlert<*> = chromecastController.receiverAlert()!!
        override fun enableChromecastSpatialToggle(): Boolean = chromecastController.enableSpatialToggle()

        override fun getCastingDeviceName(): String? = CastingSessionManager.getInstance().castingDevice?.name
        override fun getCurrentDownloadQualityPreference(): DownloadQualityPreferences =
            userPreferenceProvider.currentDownloadQualityPreference
        override fun getDeviceModelName(): String = deviceInfoProvider.model
        /**
         * A null media item or a null encoding list gives UNKNOWN without calling the decoder.
         */
        override fun getMaxContentEncodingQuality(): PlaybackAudioQuality =
            currentMediaItem?.getContentEncodings()?.let { ContentEncodingDecoder.getMaxPlaybackAudioQuality(it) } ?: PlaybackAudioQuality.UNKNOWN
        /**
         * Passes the captured item, which may be null, rather than reading the controller again.
         */
        override fun getMaxPlaybackQuality(): PlaybackAudioQuality = KatanaNPSBadgeProvider.getMaxPlaybackQuality(context,  currentMediaItem)
        override fun getMultiBitrateStreamingPreferenceForOTA(): String = SettingsUtil.getMultiBitrateStreamingPreferenceForOTA(context)
        override fun getMultiBitrateStreamingPreferenceForWifi(): String = SettingsUtil.getMultiBitrateStreamingPreferenceForWifi(context)

        override fun getString(id: Int): String = context.getString(id)
        /**
         * The spread operator forwards the format arguments one by one; without it the whole array
         * would be passed as a single argument.
         */
        override fun getString(
            id: Int,
            vararg formatArgs: Any?
        ): String = context.getString(id, *formatArgs)

        /**
         * This and the queries below are evaluated on every call, unlike the captured playback
         * fields.
         */
        override fun hasAnyInternetConnection(): Boolean = ConnectivityUtil.hasAnyInternetConnection(context)
        override fun isCasting(): Boolean = CastingUtil.isCasting()
        override fun isCastingToAlexa(): Boolean = CastingUtil.isCastingToAlexa()
        /**
         * Reports what isCastingToChromecastWithNerdStats reports; a true result makes
         * getStreamingSettingAlert use the Wi-Fi preference.
         */
        override fun isCastingToChromecast(): Boolean = CastingUtil.isCastingToChromecastWithNerdStats()
        override fun isChromecastNerdStatsChannelActive(): Boolean =
            chromecastController.isChromecastNerdStatsChannelActive
        override fun isChromecastSpatialEnabled(): Boolean =
            ChromecastFeatureGate.CHROMECAST_SPATIAL.isEnabled
        /**
         * A null answer from the provider counts as not downloaded.
         */
        override fun isCurrentMediaItemDownloaded(): Boolean = KatanaNPSBadgeProvider.isCurrentMediaItemDownloaded(currentMediaItem) ?: false
        /**
         * Both the capability and the setting must be true; when the capability is missing, the &&
         * short-circuits and the setting is never read.
         */
        override fun isPrioritizeDownloadsEnabled(): Boolean = Capabilities.isPrioritizeDownloadsSupported() && SettingsUtil.isPrioritizeDownloadsEnabled(context)
        override fun isSpatialModeSettingEnabled(): Boolean = SettingsUtil.isSpatialModeSettingEnabled(context)
        override fun isWifiConnected(): Boolean = ConnectivityUtil.isWifiConnected(context)
    }
}
