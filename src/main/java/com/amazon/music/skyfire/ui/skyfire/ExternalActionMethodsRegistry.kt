/*
 * Carries out playback-control methods that arrive through SkyFireApplication. Most of them go to
 * PlaybackProvider, and volume goes to the Android AudioManager. registerMethods passes the
 * canonical names of eleven Immutable method classes to the application as external methods, with
 * this object as the callback. The volume and speed methods carry no value that is read here. They
 * use whatever AndroidClientInformationCache last stored through its set method, or 0.0 if nothing
 * has been stored yet.
 */
package com.amazon.music.skyfire.ui.skyfire

import CoreInterface.v1_0.Method
import DrateNo.v1_0.ImmutableNextMethod
import DrateNo.v1_0.ImmutablePauseMethod
import DrateNo.v1_0.ImmutablePlayMethod
import DrateNo.v1_0.ImmutablePreviousMethod
import DrateNo.v1_0.ImmutableSetRepeatStateMethod
import DrateNo.v1_0.ImmutableSetShuffleStateMethod
import DrateNo.v1_0.ImmutableSkipBackwardMethod
import DrateNo.v1_0.ImmutableSkipForwardMethod
import DrateNo.v1_0.ImmutableStopMethod
import DrateNo.v1_0.ImmutableUpdatePlaybackSpeedMethod
import DrateNo.v1_0.ImmutableUpdateVolumeMethod
import DrateNo.v1_0.NextMethod
import DrateNo.v1_0.PauseMethod
import DrateNo.v1_0.PlayMethod
import DrateNo.v1_0.PreviousMethod
import DrateNo.v1_0.SetRepeatStateMethod
import DrateNo.v1_0.SetShuffleStateMethod
import DrateNo.v1_0.SkipBackwardMethod
import DrateNo.v1_0.SkipForwardMethod
import DrateNo.v1_0.StopMethod
import DrateNo.v1_0.UpdatePlaybackSpeedMethod
import DrateNo.v1_0.UpdateVolumeMethod
import android.content.Context
import android.media.AudioManager
import com.amazon.music.skyfire.SkyFireApplication
import com.amazon.music.skyfire.platform.MethodCallback
import com.amazon.music.skyfire.platform.OnMethodExecutedListener
import com.amazon.music.skyfire.ui.providers.PlaybackProvider
import kotlin.math.roundToInt

class ExternalActionMethodsRegistry(
    private val applicationContext: Context,
    private val skyFireApplication: SkyFireApplication,
    private val playbackProvider: PlaybackProvider): MethodCallback<Method> {

    override fun executeMethod(
        method: Method,
        ownerId: String,
        onMethodExecutedListener: OnMethodExecutedListener<Method>
    ) {
        // A Method that matches none of these branches does nothing, yet it is still reported as
        // executed below.
        when(method) {
            is PauseMethod -> {
                playbackProvider.pause()
            }
            is PlayMethod -> {
                playbackProvider.resume()
            }
            is StopMethod -> {
                playbackProvider.stopPlaybackAndClearQueue()
            }
            is NextMethod -> {
                playbackProvider.nextTrack()
            }
            is PreviousMethod -> {
                playbackProvider.previousTrack()
            }
            is SkipForwardMethod -> {
                playbackProvider.skipForward()
            }
            is SkipBackwardMethod -> {
                playbackProvider.skipBackward()
            }
            is SetRepeatStateMethod -> {
                // The repeat and shuffle states are passed to the provider unchanged.
                val repeatState = method.state()
                playbackProvider.changeRepeatMode(repeatState)
            }
            is SetShuffleStateMethod -> {
                val shuffleState = method.state()
                playbackProvider.changeShuffleMode(shuffleState)
            }
            is UpdateVolumeMethod -> {
                // The cached volume is scaled by the music stream's maximum and rounded. For
                // example, 0.5 with a maximum of 15 gives 7.5, which rounds to 8. The flags
                // argument of 0 sets no AudioManager flags.
                val volume = AndroidClientInformationCache.volume
                val audioManager = applicationContext.getSystemService(AudioManager::class.java)
                audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    (volume * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)).roundToInt(),
                    0)
            }
            is UpdatePlaybackSpeedMethod -> {
                // Speed also comes from the cache and is narrowed to Float for the provider, so a
                // speed that was never set arrives as 0.0f.
                val playbackSpeed = AndroidClientInformationCache.playbackSpeed.toFloat()
                playbackProvider.setPlaybackSpeed(playbackSpeed)
            }
        }
        // Reported once per call whichever branch ran, but an exception from a provider or
        // AudioManager call means this line is never reached.
        onMethodExecutedListener.onMethodExecuted(method)
    }

    fun registerMethods() {
        val externalMethods = hashSetOf<String>()
        externalMethods.add(ImmutablePlayMethod::class.java.canonicalName!!)
        externalMethods.add(ImmutablePauseMethod::class.java.canonicalName!!)
        externalMethods.add(ImmutableStopMethod::class.java.canonicalName!!)
        externalMethods.add(ImmutableNextMethod::class.java.canonicalName!!)
        externalMethods.add(ImmutablePreviousMethod::class.java.canonicalName!!)
        externalMethods.add(ImmutableSkipForwardMethod::class.java.canonicalName!!)
        externalMethods.add(ImmutableSkipBackwardMethod::class.java.canonicalName!!)
        externalMethods.add(ImmutableSetRepeatStateMethod::class.java.canonicalName!!)
        externalMethods.add(ImmutableSetShuffleStateMethod::class.java.canonicalName!!)
        externalMethods.add(ImmutableUpdateVolumeMethod::class.java.canonicalName!!)
        externalMethods.add(ImmutableUpdatePlaybackSpeedMethod::class.java.canonicalName!!)
        // The first argument is an empty set, so only the external method names are registered,
        // with this class as the handler.
        skyFireApplication.registerMethods(setOf(), externalMethods, this)
    }
}
