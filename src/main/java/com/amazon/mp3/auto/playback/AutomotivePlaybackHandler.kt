/*
 * Plays an item chosen in automotive media browsing. If the item carries a list whose first entry
 * is a track, the whole list is played from the item's track index. Otherwise the item's own
 * metadata goes to a shared ContentMetadataPlaybackHandler when it is one of six supported types.
 * Any other type is logged and reported as a failed playback flex event. One handler, built with a
 * CarModeQueueManager for this page type, serves every request on the instance.
 */
package com.amazon.mp3.auto.playback

import android.content.Context

import com.amazon.mp3.playback.presets.CarModeQueueManager
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.PlaybackHandlerUtil
import com.amazon.music.media.auto.provider.AutoMediaItem
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata

/**
 * Handles playback requests coming from automotive media browsing.
 */
class AutomotivePlaybackHandler(
    context: Context,
    private val pageType: PageType,
    private val playbackPageType: PlaybackPageType
) {
    private val TAG = AutomotivePlaybackHandler::class.java.simpleName
    /**
     * Built once in the initializer, so context is used here and not kept as a field of this
     * class.
     */
    private val contentMetadataPlaybackHandler = ContentMetadataPlaybackHandler(
        context, pageType, playbackPageType, CarModeQueueManager(pageType)
    )

    fun handleMediaBrowseRequest(autoMediaItem: AutoMediaItem) {
        Log.debug(
            TAG,
            "handleMediaBrowseRequest for ${autoMediaItem.title} ${autoMediaItem.metadata::class.java.simpleName}"
        )
        // An empty or null list skips the track path; only a list whose
        // first item is a track is played as a track list.
        if (autoMediaItem.metadataList?.firstOrNull() is TrackMetadata) {
            // trackIndex is passed as the starting position, so, for example, index 2 starts at
            // the third track of the list.
            autoMediaItem.metadataList?.let {
                contentMetadataPlaybackHandler.handleTrackList(
                    contentMetadataList = it,
                    startingPosition = autoMediaItem.trackIndex
                )
            }
            // The item's own metadata is ignored once a track list has been handed off.
            return
        }
        // Types outside these six, such as PodcastMetadata, fall to else and are not played here.
        when (autoMediaItem.metadata) {
            is PlaylistMetadata,
            is UserPlaylistMetadata,
            is TrackMetadata,
            is AlbumMetadata,
            is StationMetadata,
            is ArtistMetadata -> contentMetadataPlaybackHandler.handle(
                contentMetadata = autoMediaItem.metadata
            )
            else -> {
                Log.error(
                    TAG,
                    "Do not support playing content type ${autoMediaItem.metadata::class.java.simpleName}"
                )
                // The failure is reported as a flex event as well as logged, since no listener
                // exists on this path.
                PlaybackHandlerUtil.emitPlaybackFlexEvent(
                    "Flex_Event_Playback_Failed",
                    TAG,
                    "Unsupported content type ${autoMediaItem.metadata::class.java.simpleName}"
                )
            }
        }
    }
}
