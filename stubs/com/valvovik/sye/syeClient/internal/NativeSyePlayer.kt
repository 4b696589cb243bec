// Stand-in for the Sye live-video engine's native player (the JNI player of the native engine
// libsyendk, not available here). Each player gets its own handle; the calls keep what they are
// given under it (system, audio and video preferences, volume, closed caption selection and
// settings, decryption keys, the channel and position asked for) and the getters read it back.
// With no engine there is no stream: a play request leaves the player Loading, pause and stop
// leave it Stopped, polls bring no events, the stream and track lists are empty, the stream
// descriptions carry no codec, nothing is received (all metrics stay zero), no thumbnails are
// cached, and teardown stops the player and releases its handle.
package com.valvovik.sye.syeClient.internal

import app.sye.player.SynchronizationCallbackWrapper
import com.valvovik.sye.syeClient.ISyeMetrics
import com.valvovik.sye.syeClient.SyePlayerConfig
import com.valvovik.sye.syeClient.SyeSystem
import com.valvovik.sye.syeClient.audio.ISyeAudioPreferences
import com.valvovik.sye.syeClient.audio.SyeAudioPreferences
import com.valvovik.sye.syeClient.closedCaptions.CCType
import com.valvovik.sye.syeClient.closedCaptions.SyeDTVCCSettings
import com.valvovik.sye.syeClient.generated.enums.SyePlayerState
import com.valvovik.sye.syeClient.generated.enums.cEA608.ChannelIndex
import com.valvovik.sye.syeClient.generated.enums.cEA708.ServiceIndex
import com.valvovik.sye.syeClient.timeshift.ISyeThumbnail
import com.valvovik.sye.syeClient.video.ISyeVideoPreferences
import com.valvovik.sye.syeClient.video.SyeVideoPreferences
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicLong

open class NativeSyePlayer(syeSystem: SyeSystem, config: SyePlayerConfig) {
    /** Handle of the native player; 0 once it is torn down. */
    var nativePlayerPointer: Long = nextHandle.incrementAndGet()
        private set

    var system: JNISyeSystem = JNISyeSystem(syeSystem)
        private set
    private var audioPreferences: SyeAudioPreferences = config.audioPreferences
    private var videoPreferences: ISyeVideoPreferences = config.videoPreferences
    private var audioVolume = 1f
    private var thumbnailsFromLiveMillis = 0
    private var dtvccSettings = SyeDTVCCSettings()
    private var closedCaptionsType = CCType.NTSCC.value
    private var closedCaptionsChannel = ChannelIndex.CC1.value
    private var closedCaptionsService = ServiceIndex.PrimaryLanguage.value
    private var playerState = SyePlayerState.Stopped
    private val decryptionKeys = ArrayList<JNISyeDRMKeys>()
    private val cachedThumbnailIntervals = ArrayList<LongRange>()
    private var pendingSynchronization: SynchronizationCallbackWrapper? = null

    /** The channel of the last play request, null before one. */
    var channelId: String? = null
        private set

    /** The UTC time (ms) or live offset (ms) of the last play request. */
    var requestedPositionMillis: Long = 0
        private set

    /** Code and message of the last error reported to the engine. */
    var lastReportedError: Pair<Int, String>? = null
        private set

    private fun check(handle: Long) {
        require(handle != 0L && handle == nativePlayerPointer) { "Unknown native player handle $handle" }
    }

    @Synchronized
    fun cacheThumbnailsForInterval(handle: Long, startUtcMillis: Long, endUtcMillis: Long) {
        check(handle)
        cachedThumbnailIntervals.add(startUtcMillis..endUtcMillis)
    }

    @Synchronized
    fun setAudioPreferences(handle: Long, preferences: SyeAudioPreferences) {
        check(handle)
        audioPreferences = preferences
    }

    @Synchronized
    fun getAudioPreferences(handle: Long): ISyeAudioPreferences {
        check(handle)
        return audioPreferences
    }

    @Synchronized
    fun updateSyeSystem(handle: Long, system: JNISyeSystem) {
        check(handle)
        this.system = system
    }

    @Synchronized
    fun setVideoPreferences(handle: Long, preferences: ISyeVideoPreferences) {
        check(handle)
        videoPreferences = SyeVideoPreferences(preferences.trackSelection)
    }

    @Synchronized
    fun getVideoPreferences(handle: Long): ISyeVideoPreferences {
        check(handle)
        return SyeVideoPreferences(videoPreferences.trackSelection)
    }

    @Synchronized
    fun setAudioVolume(handle: Long, volume: Float) {
        check(handle)
        audioVolume = volume.coerceIn(0f, 1f)
    }

    @Synchronized
    fun getAudioVolume(handle: Long): Float {
        check(handle)
        return audioVolume
    }

    /** No stream: the video stream has no codec, size, frame rate or bitrate. */
    @Synchronized
    fun getVideoStreamInfo(handle: Long): String {
        check(handle)
        return JSONObject()
            .put("codec", 0)
            .put("width", 0)
            .put("height", 0)
            .put("framerateNum", 0)
            .put("framerateDen", 0)
            .put("bitrate", 0)
            .toString()
    }

    /** Nothing is received, so every counter stays zero. */
    @Synchronized
    fun getMetrics(handle: Long): ISyeMetrics {
        check(handle)
        return object : ISyeMetrics {
            override val audioDropoutMillis = 0
            override val bytesReceived = 0L
            override val packetsLost = 0L
            override val packetsReceived = 0L
            override val packetsRetransmitReceived = 0L
            override val roundtripMillis = 0
            override val videoDivergenceMillis = 0
            override val videoFramesDamaged = 0
            override val videoFramesDropped = 0
            override val videoFramesReceived = 0L
        }
    }

    @Synchronized
    fun cacheThumbnailsFromLive(handle: Long, durationMillis: Int) {
        check(handle)
        thumbnailsFromLiveMillis = durationMillis
    }

    /** No stream, so no thumbnail is cached for any time. */
    @Synchronized
    fun getThumbnail(handle: Long, utcTimeMillis: Long): ISyeThumbnail? {
        check(handle)
        return null
    }

    @Synchronized
    fun setDTVCCSettings(handle: Long, settings: SyeDTVCCSettings) {
        check(handle)
        dtvccSettings = settings.copy()
    }

    @Synchronized
    fun getDTVCCSettings(handle: Long): SyeDTVCCSettings {
        check(handle)
        return dtvccSettings.copy()
    }

    @Synchronized
    fun getPlayerState(handle: Long): Int {
        check(handle)
        return playerState.value
    }

    @Synchronized
    fun selectClosedCaptionsType(handle: Long, type: Int) {
        check(handle)
        closedCaptionsType = CCType.parseValue(type).value
    }

    @Synchronized
    fun getSelectedClosedCaptionsType(handle: Long): Int {
        check(handle)
        return closedCaptionsType
    }

    @Synchronized
    fun selectClosedCaptionsChannel(handle: Long, channel: Int) {
        check(handle)
        closedCaptionsChannel = ChannelIndex.parseValue(channel).value
    }

    @Synchronized
    fun getSelectedClosedCaptionsChannel(handle: Long): Int {
        check(handle)
        return closedCaptionsChannel
    }

    @Synchronized
    fun selectClosedCaptionsService(handle: Long, service: Int) {
        check(handle)
        closedCaptionsService = ServiceIndex.parseValue(service).value
    }

    @Synchronized
    fun getSelectedClosedCaptionsService(handle: Long): Int {
        check(handle)
        return closedCaptionsService
    }

    /** No stream, so no caption channels or services are available. */
    @Synchronized
    fun getAvailableClosedCaptionsChannels(handle: Long): String {
        check(handle)
        return "[]"
    }

    @Synchronized
    fun getAvailableClosedCaptionsServices(handle: Long): String {
        check(handle)
        return "[]"
    }

    @Synchronized
    fun addDecryptionKeys(handle: Long, keys: JNISyeDRMKeys) {
        check(handle)
        decryptionKeys.add(keys)
    }

    /** No stream, so no audio tracks are available. */
    @Synchronized
    fun getAvailableAudioTracks(handle: Long): String {
        check(handle)
        return "[]"
    }

    /** No stream: the audio stream is the preferred language with no codec, channels or rate. */
    @Synchronized
    fun getAudioStreamInfo(handle: Long): String {
        check(handle)
        return JSONObject()
            .put("language", audioPreferences.language)
            .put("languageDescription", "")
            .put("codec", 0)
            .put("codecProfile", 0)
            .put("numChannels", 0)
            .put("samplerate", 0)
            .toString()
    }

    /** With no loop-back monitor to reach, the request stays pending. */
    @Synchronized
    fun synchronize(handle: Long, callback: SynchronizationCallbackWrapper) {
        check(handle)
        pendingSynchronization = callback
    }

    /** No engine, so there are no events to deliver. */
    @Synchronized
    fun poll(handle: Long) {
        check(handle)
    }

    @Synchronized
    fun playFromLive(handle: Long, channelId: String) {
        play(handle, channelId, 0)
    }

    @Synchronized
    fun playFromUtcTime(handle: Long, channelId: String, utcTimeMillis: Long) {
        play(handle, channelId, utcTimeMillis)
    }

    @Synchronized
    fun playWithOffset(handle: Long, channelId: String, offsetMillis: Long) {
        play(handle, channelId, offsetMillis)
    }

    private fun play(handle: Long, channelId: String, positionMillis: Long) {
        check(handle)
        this.channelId = channelId
        requestedPositionMillis = positionMillis
        playerState = SyePlayerState.Loading
    }

    @Synchronized
    fun playResume(handle: Long) {
        check(handle)
        if (channelId != null) {
            playerState = SyePlayerState.Loading
        }
    }

    @Synchronized
    fun pause(handle: Long) {
        check(handle)
        playerState = SyePlayerState.Stopped
    }

    @Synchronized
    fun stop(handle: Long) {
        check(handle)
        playerState = SyePlayerState.Stopped
        channelId = null
    }

    @Synchronized
    fun teardown(handle: Long) {
        check(handle)
        playerState = SyePlayerState.Stopped
        decryptionKeys.clear()
        cachedThumbnailIntervals.clear()
        pendingSynchronization = null
        nativePlayerPointer = 0
    }

    @Synchronized
    fun reportError(code: Int, message: String) {
        lastReportedError = code to message
    }

    private companion object {
        val nextHandle = AtomicLong()
    }
}
