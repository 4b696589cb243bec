/*
 * Builds the artist merch shoveler section from an artist query result. getChildrenModels unwraps
 * each merch edge, pairs the merch with the artist as an ArtistMerch and converts it through the
 * child converter. convert then returns nothing for an empty result; otherwise it sends a
 * content-view metric with the tile count and returns a ShovelerModel. A see-all link and its text
 * are added only when the merch page info reports a next page.
 */
package com.amazon.music.alps.liveevent.converters

import com.amazon.music.alps.config.URLConfig
import com.amazon.music.alps.liveevent.model.ArtistMerch
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName
import com.amazon.music.platform.graphql.generated.ArtistMerchQuery
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.metrics.event.UIContentViewWrapper
import com.amazon.music.platform.providers.MetricsProvider
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.ShovelerModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel

class ArtistMerchShovelerConverter(
    private val childConverter: SingleBaseModelConverter<ArtistMerch>,
    private val title: String,
    private val moreText: String
) : BaseContainerModelConverter<ArtistMerchQuery.Artist> {

    override fun getChildrenModels(data: ArtistMerchQuery.Artist): List<BaseViewModel> {
        // Every level is asserted with !!, so a null merch, edge list, edge, node or merch item
        // throws NullPointerException instead of being skipped. Only null results from the child
        // converter are dropped.
        return data.merch!!.edges!!.map { it!! }
            .map { it.node!!.merch!! }
            .mapNotNull { childConverter.convert(ArtistMerch(data.artistEmbedded, it)) }
    }

    override fun convert(
        data: ArtistMerchQuery.Artist,
        children: List<BaseViewModel>?
    ): BaseViewContainerModel<out BaseViewModel>? {
        // No tiles means no section and no metric.
        if (children.isNullOrEmpty()) return null

        val metricsProvider =
            Providers.providerInstances.get(MetricsProvider::class.getOriginalClassName()!!) as? MetricsProvider
        metricsProvider?.sendMetricsEvent(UIContentViewWrapper.Builder()
            .withContainerType(ContainerType.SECTION.name)
            .withContentName(ContentName.ARTIST_MERCH_SHOVELER.name)
            .withNumItemsAccessible(children.size.toLong())
            .withEventTime(System.currentTimeMillis())
            .build())

        // A null pageInfo or hasNextPage counts as no next page, which gives the model without
        // moreText and moreTarget.
        return if (data.merch?.pageInfo?.hasNextPage == true) {
            val baseUrl = URLConfig.SHARE_BASE_URL.value
            // With base "B/" and artist id "X9" the see-all target is "B/merch/artists/X9".
            val seeAllUrl = "${baseUrl}merch/artists/${data.artistEmbedded.id}"

            ShovelerModel(
                viewId = ContentName.ARTIST_MERCH_SHOVELER.name,
                tileType = 17,
                models = children,
                title = title,
                moreText = moreText,
                moreTarget = seeAllUrl,
            )
        } else {
            ShovelerModel(
                viewId = ContentName.ARTIST_MERCH_SHOVELER.name,
                tileType = 17,
                models = children,
                title = title,
            )
        }
    }
}
