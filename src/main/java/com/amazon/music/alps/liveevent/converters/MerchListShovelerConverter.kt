/*
 * Turns a list of merch fragments into one shoveler section. getChildrenModels converts each item
 * with the injected child converter and keeps only the non-null results. convert then wraps those
 * results in a ShovelerModel with the given title and more text. As a side effect, convert reports
 * a content view metric each time it builds a model.
 */
package com.amazon.music.alps.liveevent.converters

import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName
import com.amazon.music.platform.graphql.generated.fragment.Merch
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.metrics.event.UIContentViewWrapper
import com.amazon.music.platform.providers.MetricsProvider
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.ShovelerModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel

class MerchListShovelerConverter(
    private val childConverter: SingleBaseModelConverter<Merch>,
    private val title: String,
    private val moreText: String,
) : BaseContainerModelConverter<List<Merch>> {

    override fun convert(
        data: List<Merch>,
        children: List<BaseViewModel>?,
    ): BaseViewContainerModel<out BaseViewModel>? {
        // An empty or null child list returns null before any metric is sent.
        val childList = children?.takeIf { it.isNotEmpty() }
            ?: return null
        // The item count is taken from the converted children, not from the input. For example,
        // five merch items where two convert to null report 3.
        val metricInfo = UIContentViewWrapper.Builder()
            .withContainerType(ContainerType.SECTION.name)
            .withContentName(ContentName.EVENT_MERCH_SHOVELER.name)
            .withNumItemsAccessible(childList.size.toLong())
            .withEventTime(System.currentTimeMillis())
            .build()
        // The !! throws if no class name is found. A registry entry that is missing or of another
        // type only skips the metric.
        val className = getOriginalClassName(MetricsProvider::class)!!
        val metricsProvider = Providers.providerInstances[className] as? MetricsProvider
        metricsProvider?.sendMetricsEvent(metricInfo)
        return ShovelerModel(
            viewId = ContentName.EVENT_MERCH_SHOVELER.name,
            models = childList,
            tileType = 17,
            title = title,
            moreText = moreText,
        )
    }

    override fun getChildrenModels(data: List<Merch>): List<BaseViewModel> {
        // Capacity is preset to the input size, but the result is shorter when the child converter
        // returns null.
        val children = ArrayList<BaseViewModel>(data.size)
        for (merch in data) {
            childConverter.convert(merch)?.also {
                children.add(it)
            }
        }
        return children
    }
}
