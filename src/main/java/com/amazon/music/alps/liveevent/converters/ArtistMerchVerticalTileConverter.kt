/*
 * Converts one artist/merch pair into a vertical tile showing the merch name, asset type and
 * price. Its metadata links to the item under the share base URL. The artwork is the first merch
 * image URL, passed through MsaUrl and toMerchUrl along with the item's Prime eligibility.
 */
package com.amazon.music.alps.liveevent.converters

import android.content.Context
import android.net.Uri
import com.amazon.music.alps.config.URLConfig
import com.amazon.music.alps.liveevent.ktx.toMerchUrl
import com.amazon.music.alps.liveevent.model.ArtistMerch
import com.amazon.music.msautils.MsaUrl
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.metadata.MerchMetadata
import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.models.VerticalTileModel
import com.amazon.music.views.library.models.base.BaseViewModel

class ArtistMerchVerticalTileConverter(private val context: Context) : SingleBaseModelConverter<ArtistMerch> {
    override fun convert(data: ArtistMerch): BaseViewModel {
        val merch = data.merch
        val artist = data.artist

        // merch.id and artist.id must be non-null to build the uri, because !! throws otherwise;
        // artistAsin itself takes the artist id unchanged.
        val metadata = MerchMetadata(
            asin = merch.id!!,
            artistAsin = artist.id,
            uri = getUri(baseUrl, artist.id!!, merch.id!!)
        )

        // When there are no images or the first one has no URL, the artwork imageUrl stays null.
        val image = merch.images?.firstOrNull()?.image?.url?.let { imageUrl ->
            val primeEligible =
                merch.eligibility?.eligibility?.isPrimeEligible == true
            MsaUrl.with(imageUrl).toMerchUrl(primeEligible)
        }

        return VerticalTileModel(
            title = merch.name,
            artworkFrameModel = ArtworkFrameModel(
                imageUrl = image,
                contentType = 13
            ),
            subTitle = merch.assetType,
            tertiaryText = merch.price,
            contentType = 13,
            metadata = metadata,
        )
    }

    val baseUrl: String
        get() {
            return URLConfig.SHARE_BASE_URL.value
        }

    fun getUri(baseUrl: String, artistId: String, merchId: String): Uri {
        // Artist "X9" and item "M1" under base "B/" give "B/merch/artists/X9/items/M1".
        return Uri.parse("${baseUrl}merch/artists/${artistId}/items/${merchId}")
    }
}
