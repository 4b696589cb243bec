/*
 * Converts one album into a vertical tile whose metadata links to the album under the share base
 * URL, using the first album image as artwork.
 */
package com.amazon.music.alps.liveevent.converters

import android.content.Context
import android.net.Uri
import com.amazon.music.alps.config.URLConfig
import com.amazon.music.platform.graphql.generated.fragment.LiveEvent
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.models.VerticalTileModel
import com.amazon.music.views.library.models.base.BaseViewModel

class AlbumVerticalTitleConverter(private val context: Context) : SingleBaseModelConverter<LiveEvent.Album> {
    /**
     * The album id is a precondition: both uses apply !!, which throws NullPointerException when
     * it is null.
     */
    override fun convert(data: LiveEvent.Album): BaseViewModel {
        val metadata = AlbumMetadata(
            asin = data.albumEmbedded.id!!,
            uri = getUri(baseUrl, data.albumEmbedded.id!!),
            supportedTiers = emptySet()
        )

        return VerticalTileModel(
            title = data.albumEmbedded.title,
            artworkFrameModel = ArtworkFrameModel(
                imageUrl = data.albumEmbedded.images?.firstOrNull()?.image?.url,
                contentType = 0
            ),
            contentType = 0,
            metadata = metadata,
        )
    }

    /**
     * Read from URLConfig on every access rather than cached.
     */
    val baseUrl: String
        get() {
            return URLConfig.SHARE_BASE_URL.value
        }

    fun getUri(baseUrl: String, asin: String): Uri {
        // No separator is inserted, so base "B/" with asin "A1" gives "B/albums/A1", while base
        // "B" would give "Balbums/A1".
        return Uri.parse("${baseUrl}albums/${asin}")
    }
}
