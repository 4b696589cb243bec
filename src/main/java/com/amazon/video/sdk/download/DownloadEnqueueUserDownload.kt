/*
 * Queues a user download for a content config and reports the outcome as a wrapper holding either
 * the queued download or a playback error. Audio track IDs come from the given audio stream
 * matchers, or from PRS resources when the matchers resolve to none. The device audio format and
 * the mapped media quality are then added, and the request is built and queued through the
 * PlaybackDownloads download manager. A PRS error returns early, and both request exceptions
 * become a service error.
 */
package com.amazon.video.sdk.download

import android.content.Context

import com.amazon.avod.media.AudioFormat
import com.amazon.avod.media.MediaQuality
import com.amazon.avod.media.ads.internal.config.AdsConfig
import com.amazon.avod.media.audioformat.AudioFormatProvider
import com.amazon.avod.media.error.ServiceErrorCode
import com.amazon.avod.userdownload.GeneralDownloadConfig
import com.amazon.avod.userdownload.PlaybackDownloadRequest
import com.amazon.avod.userdownload.PlaybackDownloads
import com.amazon.avod.userdownload.internal.PlaybackDownloadManager
import com.amazon.avod.userdownload.reporting.QueueCause
import com.amazon.avod.util.DLog
import com.amazon.video.sdk.player.ContentConfig
import com.amazon.video.sdk.player.error.PlaybackErrorImpl
import com.amazon.video.sdk.stream.AudioStreamMatcher
import com.amazon.video.sdk.stream.TimedTextStreamMatcher
import com.amazon.video.sdk.stream.util.MultiTrackAudioUtils
import com.google.common.base.Optional
import com.google.common.collect.ImmutableList

/**
 * Class responsible for enqueueing a new download
 * */
class DownloadEnqueueUserDownload {
    companion object {

        /**
         * One instance shared by every call, used here only to turn audio stream matchers into
         * track IDs.
         */
        private val mtaUtils = MultiTrackAudioUtils()

        /**
         * Queue a new download of the given content at the given quality. Returns a wrapper
         * holding the queued download if the enqueue succeeded, otherwise a wrapper holding
         * the error representing the failed enqueue
         *
         * params - config representing the content to download
         *        - downloadQuality the requested download quality
         *        - context representing the current context
         */
        fun enqueueDownloadOrError(
            config: ContentConfig,
            downloadQuality: DownloadQuality,
            context: Context,
            audioStreamMatchers: List<AudioStreamMatcher>?,
            timedTextStreamMatchers: List<TimedTextStreamMatcher>?,
            downloadManager: PlaybackDownloadManager
        ): DownloadEnqueueUserDownloadWrapper {

            DLog.logf("DWNLD_SDK DownloadEnqueueUserDownload enqueueDownloadOrError %s %s %s %s",
                config, downloadQuality, audioStreamMatchers, timedTextStreamMatchers)
            // Starts empty, so a null matcher list goes straight to the PRS fallback below.
            var resolvedAudioTrackIds: ImmutableList<String> = ImmutableList.of()
            if (audioStreamMatchers != null) {
                resolvedAudioTrackIds = mtaUtils.generateAudioTrackIdsFromStreamMatchers(audioStreamMatchers)
            }

            // Reached both when matchers are null and when they resolve to no track IDs.
            if (resolvedAudioTrackIds.isEmpty()) {
                DLog.warnf("DWNLD_SDK DownloadEnqueueUserDownload: falling back to PRS for audio track list")
                // An error in the PRS result stops the enqueue before any request is built.
                val prsDataResult = DownloadGetDownloadRequestResources.getDownloadPRSResources(config, context)
                if (prsDataResult.error != null) {
                    return DownloadEnqueueUserDownloadWrapper(null, prsDataResult.error)
                }
                resolvedAudioTrackIds = prsDataResult.audioTrackIds
            }

            val resolvedAudioFormat: AudioFormat
            val resolvedVideoQuality :MediaQuality

            // Only the two request exceptions below are caught; anything else thrown here
            // propagates to the caller.
            try {
                resolvedAudioFormat = AudioFormatProvider.getInstance().determineAudioFormat()
                resolvedVideoQuality = DownloadQuality.downloadQualityToMediaQuality(downloadQuality)
                val generalDownloadConfig = GeneralDownloadConfig.getInstance()
                // The third builder argument tells whether the fragment downloader is enabled for
                // SSAI downloads, read from the ads config.
                val downloadRequest = PlaybackDownloadRequest.newBuilder(
                    PlaybackDownloads.getInstance().locationConfig,
                    generalDownloadConfig,
                    AdsConfig.getInstance().shouldEnableFragmentDownloaderForSSAIDownloads()
                ).apply {
                    setTitleId(config.titleId)
                    // The matchers are serialized to JSON and wrapped with Optional.fromNullable,
                    // so a null JSON result becomes an absent value rather than failing.
                    setSessionContext(config.sessionContext)
                        .setMediaQuality(resolvedVideoQuality)
                        .setAudioTrackIds(resolvedAudioTrackIds)
                        .setAudioFormat(resolvedAudioFormat)
                        .setPlayerSDKPlaybackToken(Optional.of(config.playbackToken))
                        .setPlayerSDKAudioStreamMatchers(Optional.fromNullable(AudioStreamMatcher.toJSON(audioStreamMatchers)))
                        .setPlayerSDKTimedTextStreamMatchers(Optional.fromNullable(TimedTextStreamMatcher.toJSON(timedTextStreamMatchers)))

                    // Enqueue download at the preferred storage location
                    setStorageLocation(downloadManager.preferredDownloadLocation)
                }.build()
                // Queued through the PlaybackDownloads download manager with SDK_QUEUE as the
                // cause; the passed-in manager only supplies the storage location.
                val finalDownload = PlaybackDownloads.getInstance().downloadManager.queue(downloadRequest, QueueCause.SDK_QUEUE)
                // On success the wrapper carries the download and a null error.
                return DownloadEnqueueUserDownloadWrapper(finalDownload, null)

            }
            catch (e: PlaybackDownloadRequest.IllegalPlaybackDownloadRequestException) {
                DLog.errorf("DWNLD_SDK DownloadEnqueueUserDownload: IllegalUserDownloadRequestException attempting to enqueue new download %s", e.message)
                return DownloadEnqueueUserDownloadWrapper(null, PlaybackErrorImpl(ServiceErrorCode.SERVICE_ERROR, context))
            }
            catch (e: PlaybackDownloadRequest.DuplicatePlaybackDownloadRequestException) {
                DLog.errorf("DWNLD_SDK DownloadEnqueueUserDownload: DuplicateUserDownloadRequestException attempting to enqueue new download %s", e.message)
                // A duplicate request gets the same SERVICE_ERROR code as an illegal one, so
                // callers cannot tell them apart from the error alone.
                return DownloadEnqueueUserDownloadWrapper(null, PlaybackErrorImpl(ServiceErrorCode.SERVICE_ERROR, context))
            }
        }
    }
}
