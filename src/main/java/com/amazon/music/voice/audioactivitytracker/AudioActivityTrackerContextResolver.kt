/*
 * Records when speech synthesis last finished and when audio or external media playback last
 * started. On resolve it turns those timestamps into idle times for an
 * AudioActivityTrackerContext. The three listeners write to shared timestamp fields. Only the
 * external player callback is registered here, so the speech and audio player listeners take
 * effect only once they are attached to their plugins elsewhere.
 */
package com.amazon.music.voice.audioactivitytracker

import com.amazon.alexa.voice.core.AudioPlayer
import com.amazon.alexa.voice.core.processor.superbowl.ContextResolver
import com.amazon.alexa.voice.core.processor.superbowl.directives.AudioPlayDirective
import com.amazon.alexa.voice.superbowl.plugins.SpeechSynthesizerPlugin
import com.amazon.music.voice.MusicAudioPlayerPlugin
import com.amazon.music.voice.metrics.SystemTimeProvider
import com.amazon.music.voice.playbackstate.PlayerStateProvider

import io.reactivex.disposables.CompositeDisposable

class AudioActivityTrackerContextResolver(
    private val playerStateProvider: PlayerStateProvider,
    private val systemTimeProvider: SystemTimeProvider
) : ContextResolver<AudioActivityTrackerContext> {
    /**
     * These timestamps come from systemTimeProvider and stay null until the matching event has
     * happened at least once.
     */
    private var dialogChannelResetTimeInMilliSeconds: Long? = null
    private var contentChannelResetTimeInMilliSeconds: Long? = null
    /**
     * Holds the last content source to start playback; whichever listener fired most recently
     * decides it.
     */
    private var contentChannel: AudioActivityTrackerContext.ContentChannel? = null

    var synthesizeSpeechListener: SpeechSynthesizerPlugin.SynthesizeSpeechListener =
        object : SpeechSynthesizerPlugin.SimpleSynthesizeSpeechListener() {
            override fun onSynthesizeSpeechCompleted(token: String) {
                dialogChannelResetTimeInMilliSeconds = systemTimeProvider.currentTimeMilliseconds
            }
        }
        private set

    var audioPlayerListener: MusicAudioPlayerPlugin.AudioPlayerListener =
        object : MusicAudioPlayerPlugin.SimpleAudioPlayerListener() {
            override fun onAudioPlaybackStarted(audioItem: AudioPlayDirective.AudioItem) {
                contentChannel = AudioActivityTrackerContext.ContentChannel.AudioPlayer
                contentChannelResetTimeInMilliSeconds = systemTimeProvider.currentTimeMilliseconds
            }
        }
        private set

    var empPlayerListener: AudioPlayer.Callback = object : AudioPlayer.SimpleCallback() {
        override fun onPlaybackStarted() {
            contentChannel = AudioActivityTrackerContext.ContentChannel.ExternalMediaPlayer
            contentChannelResetTimeInMilliSeconds = systemTimeProvider.currentTimeMilliseconds
        }
    }
        private set

    private val disposable = CompositeDisposable()

    init {
        // Registering at construction tracks external media playback starts from the moment this
        // resolver exists.
        playerStateProvider.add(empPlayerListener)
    }

    override fun resolve(): AudioActivityTrackerContext? {
        val dialogIdleTime = this.dialogIdleTime
        val contentIdleTime = this.contentIdleTime
        // No context is produced until at least one channel has seen activity.
        if (dialogIdleTime == null && contentIdleTime == null) {
            return null
        }
        // withContentChannel ignores a null content idle time, so the content section is omitted
        // when only dialog activity has been seen.
        return AudioActivityTrackerContext
            .Builder()
            .withContentChannel(contentChannel, contentIdleTime)
            .withDialogChannelIdleTime(dialogIdleTime)
            .build()
    }

    private val dialogIdleTime: Long?
        get() = dialogChannelResetTimeInMilliSeconds?.let {
            // Idle time is the number of milliseconds elapsed since the reset: a reset at 10000
            // with a current time of 12500 gives 2500.
            systemTimeProvider.currentTimeMilliseconds - dialogChannelResetTimeInMilliSeconds!!
        }

    private val contentIdleTime: Long?
        get() = contentChannelResetTimeInMilliSeconds?.let {
            systemTimeProvider.currentTimeMilliseconds - contentChannelResetTimeInMilliSeconds!!
        }
}
