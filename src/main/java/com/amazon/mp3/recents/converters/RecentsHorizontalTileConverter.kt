/*
 * Turns one RecentsPlaylistData into a horizontal tile model for the recents playlist section.
 * convert builds PlaylistMetadata from the playlist URI and a title looked up by id in
 * RecentsUtil. It then derives the subtitle from the track count and wraps the metadata in an
 * artwork frame model. The same metadata object is passed to both the frame and the tile.
 */
package com.amazon.mp3.recents.converters

import android.content.Context
import com.amazon.mp3.library.util.PlaylistUtil
import com.amazon.mp3.recents.RecentsUtil
import com.amazon.mp3.recents.data.RecentsPlaylistData
import com.amazon.mp4.R
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.enums.HorizontalTileType

class RecentsHorizontalTileConverter(private val mContext: Context) : SingleBaseModelConverter<RecentsPlaylistData> {
    override fun convert(data: RecentsPlaylistData): HorizontalTileModel {
        val playlistUri = data.playlistUri
        // The title comes from RecentsUtil, so an id it does not know gives both the metadata and
        // the tile a null title.
        val metadata = PlaylistMetadata(
            null,
            playlistUri,
            null,
            "",
            RecentsUtil.getSmartPlaylistTitleFromId(data.playlistId),
            null,
            null,
            null,
            null,
            null,
            null,
            HashSet(),
            ArrayList()
        )
        val playlistTitle: String? = RecentsUtil.getSmartPlaylistTitleFromId(data.playlistId)
        // Artwork and resource are passed as null; only the frame model built below carries the
        // playlist metadata.
        val artwork: String? = null
        val subTitle: String = getSubtitle(data.mPlaylistInfo)
        val resource: String? = null
        val artworkFrameModel = createArtworkFrameModel(1, metadata)
        return HorizontalTileModel(
            null,
            artwork,
            playlistTitle,
            subTitle,
            resource,
            artworkFrameModel,
            null,
            false,
            null,
            null,
            false,
            false,
            null,
            true,
            false,
            HorizontalTileType.REGULAR,
            1,
            metadata
        )
    }

    private fun createArtworkFrameModel(contentType: Int, metadata: ContentMetadata): ArtworkFrameModel {
        return ArtworkFrameModel(
            null,
            null,
            contentType,
            null,
            null,
            null,
            metadata
        )
    }

    /**
     * The plural form is picked by mTrackCount and then used as a format pattern with that same
     * count. For 12 tracks, the count both selects the plural form and is substituted into it.
     */
    private fun getSubtitle(playlistTrackInfo: PlaylistUtil.PlaylistTrackInfo): String {
        val subTitle: String = mContext.getResources().getQuantityText(R.plurals.dmusic_library_songs_count, playlistTrackInfo.mTrackCount).toString()
        return subTitle.format(playlistTrackInfo.mTrackCount)
    }
}
