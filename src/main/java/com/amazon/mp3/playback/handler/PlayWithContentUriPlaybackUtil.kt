package com.amazon.mp3.playback.handler

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.library.activity.LibraryActivityFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.navigation.DeeplinkIntentKey
import com.amazon.mp3.playback.harley.PlayQueueSequencer
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus
import com.amazon.music.metrics.mts.event.types.PlaybackPageType

object PlayWithContentUriPlaybackUtil {
    /**
     * start a playback utilizing PlayQueueSequencer.setAsCurrentSequencer and launching the Now Playing page
     * @param context context to launch the Now Playing page
     * @param playbackControlSource
     * @param contentUri
     * @param position
     * @param sortOrder
     * @param metricInformation Prefer setting to utilize the playback properties used for MTS. If
     * null, NOT_DIRECTED is used
     * @param mediaCollectionId
     * @param playbackpageType
     * @param startTime
     * @param isFullScreen set to false to indicate the NowPlaying page shouldn't be launched
     * @param shuffle set to indicate if the queue should be shuffled
     */
    fun startPlayback(
        context: Context?,
        playbackControlSource: ControlSource,
        contentUri: Uri,
        position: Int,
        sortOrder: String?,
        metricInformation: PlaybackMetricInformation?,
        mediaCollectionId: MediaCollectionId?,
        playbackpageType: PlaybackPageType,
        startTime: Long,
        isFullScreen: Boolean,
        shuffle: Boolean
    ) {
        // Falls back to a not-directed play attributed to the given page type when no metric
        // information is passed.
        val playbackInfo = metricInformation
            ?: PlaybackMetricInformation(DirectedPlayStatus.NOT_DIRECTED, playbackpageType)
        PlayQueueSequencer.getInstance().setAsCurrentSequencer(
            playbackControlSource,
            contentUri,
            null,
            null,
            sortOrder,
            position,
            shuffle,
            true,
            playbackInfo,
            mediaCollectionId,
            null,
            startTime
        )

        // Playback is queued first; the Now Playing page is opened only with a context and when
        // isFullScreen is true.
        if (context != null && isFullScreen) {
            val nowPlaying = LibraryActivityFactory.getIntentForContentUri(
                context,
                MediaProvider.NowPlaying.CONTENT_URI
            )
            // An application context has no task of its own, so starting an activity from it
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (context == context.applicationContext) {
                nowPlaying.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            val activity = context as? FragmentActivity
            // Carries the associate tag and ref marker over from the launching activity's deeplink
            // intent so attribution follows into Now Playing; the values may be null.
            if (activity != null && activity.intent != null && activity.intent.extras != null && !activity.isFinishing) {
                nowPlaying.putExtra(
                    DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(),
                    activity.intent.getStringExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString())
                )
                nowPlaying.putExtra(
                    DeeplinkIntentKey.KEY_REF_MARKER.toString(),
                    activity.intent.getStringExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString())
                )
            }

            context.startActivity(nowPlaying)
        }
    }
}
