/*
 * Maps one event playlist to a vertical tile. The tile shows the embedded playlist's title and
 * first image, and its metadata links to a playlist URI built from the share base URL and the
 * playlist id.
 */
package com.amazon.music.alps.liveevent.converters

import android.content.Context
import android.net.Uri
import com.amazon.music.alps.config.URLConfig
import com.amazon.music.platform.graphql.generated.fragment.LiveEvent
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.models.VerticalTileModel
import com.amazon.music.views.library.models.base.BaseViewModel

class PlaylistVerticalTileConverter(
    private val context: Context,
) : SingleBaseModelConverter<LiveEvent.Playlist> {
    override fun convert(data: LiveEvent.Playlist): BaseViewModel {
        val baseUrl = getBaseUrl()
        // The embedded playlist id is required; a null id throws before the tile is built.
        val playlistId = data.playlistEmbedded.id!!
        val clickUri = getUri(baseUrl, playlistId)
        // The playlist id serves as the asin, with no supported tiers and a single AUDIO content
        // type.
        val metadata = PlaylistMetadata(
            asin = playlistId,
            uri = clickUri,
            supportedTiers = emptySet(),
            contentTypes = listOf("AUDIO"),
        )
        // Takes only the first image; with no images the artwork URL is null.
        val coverImage = data.playlistEmbedded.images?.firstOrNull()?.image?.url
        val artworkFrameModel = ArtworkFrameModel(
            imageUrl = coverImage,
            contentType = 1,
        )
        return VerticalTileModel(
            title = data.playlistEmbedded.title,
            artworkFrameModel = artworkFrameModel,
            contentType = 1,
            metadata = metadata,
        )
    }

    fun getBaseUrl() = URLConfig.SHARE_BASE_URL.value

    /**
     * Plain concatenation, so the base URL must end in a slash. For example, "base/" and "P9" give
     * "base/playlists/P9".
     */
    fun getUri(baseUrl: String, asin: String): Uri = Uri.parse("${baseUrl}playlists/$asin")
}
