/*
 * Maps one merch fragment to a vertical tile. The tile takes its title from the name, its subtitle
 * from the asset type and its tertiary text from the price. The artwork comes from the first
 * image, and the click URI is built from the share base URL and the merch id.
 */
package com.amazon.music.alps.liveevent.converters

import android.content.Context
import android.net.Uri
import com.amazon.music.alps.config.URLConfig
import com.amazon.music.alps.liveevent.ktx.toMerchUrl
import com.amazon.music.msautils.MsaUrl
import com.amazon.music.platform.graphql.generated.fragment.Merch
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.metadata.MerchMetadata
import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.models.VerticalTileModel
import com.amazon.music.views.library.models.base.BaseViewModel

class MerchVerticalTileConverter(
    private val context: Context,
) : SingleBaseModelConverter<Merch> {
    override fun convert(data: Merch): BaseViewModel {
        val baseUrl = getBaseUrl()
        // The merch id is required; a null id throws here, before any model is built.
        val asin = data.id!!
        val clickUri = getUri(baseUrl, asin)
        val metadata = MerchMetadata(
            uri = clickUri,
            asin = data.id!!,
        )
        // Only the first image is used, and with no image the artwork URL is null. The eligibility
        // value is true only when every link in that chain is non-null and the flag is true; it
        // then selects how toMerchUrl builds the image URL.
        val imageUrl = data.images?.firstOrNull()?.image?.url?.let { imageUrl ->
            val isPrime = data.eligibility?.eligibility?.isPrimeEligible == true
            val imageUrlBuilder = MsaUrl.with(imageUrl)
            imageUrlBuilder.toMerchUrl(isPrime)
        }
        val artworkFrameModel = ArtworkFrameModel(
            imageUrl = imageUrl,
            contentType = 13,
        )
        return VerticalTileModel(
            title = data.name,
            subTitle = data.assetType,
            tertiaryText = data.price,
            artworkFrameModel = artworkFrameModel,
            contentType = 13,
            metadata = metadata,
        )
    }

    fun getBaseUrl() = URLConfig.SHARE_BASE_URL.value

    /**
     * The base URL is joined directly with no separator added, so it must end in a slash. For
     * example, base "base/" and asin "A1" give "base/merch/items/A1".
     */
    fun getUri(baseUrl: String, asin: String): Uri = Uri.parse("${baseUrl}merch/items/$asin")
}
