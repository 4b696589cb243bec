// Stand-in for the Sye live-video player's native (JNI) player configuration, part of the native
// engine libsyendk that is not available here. Each configuration gets its own handle, and the
// values set through it are kept in this object, where a later get reads them back.
package com.valvovik.sye.syeClient.internal

import com.valvovik.sye.syeClient.audio.SyeAudioCodec
import com.valvovik.sye.syeClient.audio.SyeAudioPreferences
import com.valvovik.sye.syeClient.video.SyeVideoPreferences
import java.util.concurrent.atomic.AtomicLong

class NativeSyePlayerConfig {
    /** Handle of the native configuration object. */
    val nativeHandle: Long = nextHandle.incrementAndGet()

    /** Handle the get/set calls name; the same configuration as [nativeHandle]. */
    val configHandle: Long = nativeHandle

    private var audioPreferences = SyeAudioPreferences("", SyeAudioCodec.Undefined, 2)
    private var videoPreferences = SyeVideoPreferences()
    private var presentationDelayMillis = 0
    private var stallPlayingThresholdMillis = 0
    private var playingStallThresholdMillis = 0
    private var nativeAdaptorEnabled = false

    private fun check(handle: Long) {
        require(handle == configHandle) { "Unknown configuration handle $handle" }
    }

    @Synchronized
    fun getAudioPreferences(handle: Long): SyeAudioPreferences {
        check(handle)
        return audioPreferences
    }

    @Synchronized
    fun setAudioPreferences(handle: Long, value: SyeAudioPreferences) {
        check(handle)
        audioPreferences = value
    }

    @Synchronized
    fun getVideoPreferences(handle: Long): SyeVideoPreferences {
        check(handle)
        return videoPreferences
    }

    @Synchronized
    fun setVideoPreferences(handle: Long, value: SyeVideoPreferences) {
        check(handle)
        videoPreferences = value
    }

    @Synchronized
    fun getPresentationDelayMillis(handle: Long): Int {
        check(handle)
        return presentationDelayMillis
    }

    @Synchronized
    fun setPresentationDelayMillis(handle: Long, value: Int) {
        check(handle)
        presentationDelayMillis = value
    }

    @Synchronized
    fun getStallPlayingThresholdMillis(handle: Long): Int {
        check(handle)
        return stallPlayingThresholdMillis
    }

    @Synchronized
    fun setStallPlayingThresholdMillis(handle: Long, value: Int) {
        check(handle)
        stallPlayingThresholdMillis = value
    }

    @Synchronized
    fun getPlayingStallThresholdMillis(handle: Long): Int {
        check(handle)
        return playingStallThresholdMillis
    }

    @Synchronized
    fun setPlayingStallThresholdMillis(handle: Long, value: Int) {
        check(handle)
        playingStallThresholdMillis = value
    }

    /** Whether the platform decoder adaptor of [NativeAdaptorConfig] is used for this configuration. */
    @Synchronized
    fun setNativeAdaptorEnabled(enabled: Boolean) {
        nativeAdaptorEnabled = enabled
    }

    @Synchronized
    fun isNativeAdaptorEnabled(): Boolean = nativeAdaptorEnabled

    companion object {
        private val nextHandle = AtomicLong()
    }
}
