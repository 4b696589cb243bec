/*
 * Turns a Page into a PageGridViewModel plus the child models it shows, with convert taking the
 * list that getChildrenModels built, the same pairing used for each widget's container converter.
 * Both methods first ask BrushV3PageSeeMoreConverter whether the page is one list-layout widget
 * and, if so, hand the work to it. Otherwise getChildrenModels emits an optional header, an
 * optional filter bar, then one model per widget, each converter picked by rendering type through
 * BrushV3ConverterFactory.
 */
package com.amazon.mp3.brush.v3.converters

import android.content.Context
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.prime.browse.BrowseContentSelectionProvider
import com.amazon.music.page.api.model.Entity
import com.amazon.music.page.api.model.Filter
import com.amazon.music.page.api.model.Page
import com.amazon.music.page.api.model.Widget
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.ExposedRefinementListModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class BrushV3PageGridConverter(private val mContext: Context) : BaseContainerModelConverter<Page> {
    private val LOG: Logger = LoggerFactory.getLogger(BrushV3PageGridConverter::class.java)

    /**
     * Read from the app capabilities once per converter, on first use; when true, a FEATURED_PLAY
     * first widget suppresses the genre header and BrushV3FeaturePlayConverter converts the whole
     * widget.
     */
    private val isTopVideoRecEnabled: Boolean by lazy {
        AmazonApplication.getCapabilities().isTopVideoRecEnabled
    }

    private fun isBaseDetailPage(data: Page): Boolean {
        for (aBaseDetailPageUri in BASE_DETAIL_PAGE_URIS) {
            if (data.uri.startsWith(aBaseDetailPageUri)) {
                return true
            }
        }
        return false
    }

    private val mSeeMoreConverter: BrushV3PageSeeMoreConverter by lazy {
        BrushV3PageSeeMoreConverter()
    }

    override fun convert(data: Page, children: List<BaseViewModel>?): PageGridViewModel? {
        val widgets = data.content?.widgets
        if (mSeeMoreConverter.isSeeMorePage(widgets)) {
            val seeMoreChildren: MutableList<BaseViewModel> = ArrayList()
            // The header goes first so it sits ahead of any children; with null children the
            // see-more grid holds only the header.
            val headerModel = BrushV3ConverterFactory.getGridListHeaderConverter().convert(data) as BaseViewModel
            seeMoreChildren.add(headerModel)
            if (children != null) {
                seeMoreChildren.addAll(children)
            }
            return mSeeMoreConverter.convert(data, seeMoreChildren)
        }
        val filters: List<Filter>? = data.filters

        // Outside the see-more case, a page with no child models yields no grid at all.
        if (children == null || children.isEmpty()) {
            return null
        }
        return PageGridViewModel(data.blockRef, null, data.title, null, children, 2, 0, data.content?.nextToken, BrushV3FilterConverter.convert(filters))
    }

    /**
     * Models come out in a fixed order: header, filter bar, then widget models in the page's
     * widget order.
     */
    override fun getChildrenModels(data: Page): List<BaseViewModel> {

        val widgets = data.content?.widgets
        val models: MutableList<BaseViewModel> = ArrayList()

        if (mSeeMoreConverter.isSeeMorePage(widgets)) {
            val childrenModels = mSeeMoreConverter.getChildrenModels(data)
            if (childrenModels != null) {
                models.addAll(childrenModels)
            }
            return models
        }

        // The genre header needs a non-null genre; because of the else-if, an entity page without
        // a genre gets no header and is never checked against the base detail URIs.
        if (data.entity != null) {
            if (data.entity.genre != null) {
                val genreHeaderModelConverter = BrushV3ConverterFactory.getGenreDetailHeaderConverter() as BrushV3GenreDetailHeaderConverter
                // The header title comes from the current browse content selection, not from the
                // page, passed in its string form.
                val genreName = BrowseContentSelectionProvider().getBrowseContentSelection(mContext)
                val headerViewModel = genreHeaderModelConverter.convertPage(data, genreName.toString()) as BaseViewModel

                // With the capability off the header is always added; with it on, it is dropped
                // only when the first widget renders as FEATURED_PLAY.
                if (isTopVideoRecEnabled) {
                    // An empty or null widget list gives "null", so the
                    // header is kept.
                    val containsFeaturePlay = widgets?.firstOrNull()?.renderingType.toString() == "FEATURED_PLAY"
                    if (!containsFeaturePlay) {
                        models.add(headerViewModel)
                    }
                } else {
                    models.add(headerViewModel)
                }
            }
        } else if (isBaseDetailPage(data)) {
            val primeLandingHeader = BrushV3ConverterFactory.getBaseDetailHeaderConverter()
            models.add(primeLandingHeader.convert(data) as BaseViewModel)
        }

        // The filter model is added whenever filters is non-null, even if it holds no filters.
        data.filters?.let { filterContainer ->
            val filters = BrushV3FilterConverter.convertFilterCollectionList(BrushV3FilterConverter.convert(filterContainer))
            // If we have filters, add a filter model
            models.add(ExposedRefinementListModel(null, filters, null))
        }

        if (widgets != null) {
            // A widget with a null rendering type, or a converter that is neither kind, is logged
            // and skipped, so there can be fewer models than widgets.
            for (widget in widgets) {
                val renderingType = widget.renderingType
                if (renderingType != null) {
                    val converter = BrushV3ConverterFactory.getParentConverter(renderingType.name, mContext)
                    val widgetChildren: List<BaseViewModel>?

                    when (converter) {
                        is BaseContainerModelConverter<*> -> {
                            @Suppress("UNCHECKED_CAST")
                            val containerConverter = converter as BaseContainerModelConverter<Widget>
                            // Children are built first because the container converter takes them
                            // as input; a null convert result adds nothing.
                            widgetChildren = containerConverter.getChildrenModels(widget)
                            containerConverter.convert(widget, widgetChildren)?.let {
                                models.add(it as BaseViewContainerModel<*>)
                            }
                        }
                        is SingleBaseModelConverter<*> -> {
                            @Suppress("UNCHECKED_CAST")
                            when {
                                // Feature play converts the whole widget only with the capability
                                // on, otherwise it takes the first-entity path below; the
                                // horizontal tile converter always takes the whole widget.
                                converter is BrushV3FeaturePlayConverter && isTopVideoRecEnabled ||
                                        converter is BrushV3SimpleHorizontalTileModelConverter -> {
                                    (converter as SingleBaseModelConverter<Widget>).convert(widget)?.let { models.add(it) }
                                }
                                else -> {
                                    // Other single converters see only the first entity, so a
                                    // widget with no entities adds nothing.
                                    widget.content.entities.firstOrNull()?.let { (converter as SingleBaseModelConverter<Entity>).convert(it) }?.let {
                                        models.add(it)
                                    }
                                }
                            }
                        }
                        else -> {
                            LOG.error("Could not find converter to match RenderingType: ${renderingType.name}")
                        }
                    }
                } else {
                    LOG.error("RenderingType is null: ${widget.title}")
                }
            }
        }

        return models
    }

    private companion object {
        @Deprecated("")
        private val BASE_DETAIL_PAGE_URIS: List<String> = listOf(
            "uri://uhd", "uri://3d", "uri://ra360", "uri://atmos", "uri://playlists", "uri://new", "uri://popular")
    }
}
