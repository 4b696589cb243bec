/*
 * Turns the featured horizontal shoveler widgets of a widgets template into FeaturedShovelerModel
 * instances and splices the first one into a page grid view model. onBindTemplate must run first:
 * it builds and stores the models, prefetching every item image with a blur transform and a
 * latency metric. merge then either replaces the shoveler whose tile type is 9 or inserts the
 * model at a fixed position. merge does nothing while no model exists or once a tagged model is
 * already present. The container also intercepts an external playback method to open an artist
 * spotlight, and one loading-image action.
 */
package com.amazon.music.explore.containers

import CoreInterface.v1_0.Method

import DrateNo.v1_0.ArtistSpotlight
import DrateNo.v1_0.TriggerExternalGenericPlaybackMethod

import Touch.WidgetsInterface.v1_0.FeaturedHorizontalShovelerElement
import Touch.WidgetsTemplateInterface.v1_0.WidgetsTemplate

import android.content.Context

import com.amazon.music.explore.ExploreResources
import com.amazon.music.explore.fragment.PlaybackFragment
import com.amazon.music.explore.managers.ExploreLiveStreamManager
import com.amazon.music.explore.metrics.SpotlightImageLatencyFlexEventEmitter
import com.amazon.music.explore.picasso.BlurTransformation
import com.amazon.music.explore.providers.CastingProvider
import com.amazon.music.explore.widgets.models.FeaturedShovelerModel
import com.amazon.music.explore.widgets.models.HorizontalItemModel
import com.amazon.music.platform.providers.MetricsProvider
import com.amazon.music.skyfire.platform.MethodsDispatcher
import com.amazon.music.skyfire.ui.container.TemplateContainer
import com.amazon.music.skyfire.ui.providers.ExternalActionProvider
import com.amazon.music.skyfire.ui.providers.NavigationProvider
import com.amazon.music.skyfire.ui.providers.SkyFireConfigurationProvider
import com.amazon.music.skyfire.ui.providers.SkyFireProvider
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.ShovelerModel
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class FeaturedContainer(
    context: Context,
    skyFireProvider: SkyFireProvider,
    skyFireConfigurationProvider: SkyFireConfigurationProvider,
    externalActionProvider: ExternalActionProvider,
    val metricsProvider: MetricsProvider,
    val navigationProvider: NavigationProvider,
    val castingProvider: CastingProvider
) : TemplateContainer<WidgetsTemplate>(context, skyFireProvider, skyFireConfigurationProvider, externalActionProvider) {

    companion object {
        val logger: Logger = LoggerFactory.getLogger(FeaturedContainer::class.java.simpleName)
    }

    /**
     * Stays null until onBindTemplate runs. While it is null or empty, merge returns without
     * changes.
     */
    private var museModels: List<FeaturedShovelerModel>? = null

    /**
     * Detects an earlier merge by the tag set in createMuseModels, so repeated merge calls on the
     * same grid add nothing.
     */
    private fun areModelsMerged(pageGridViewModel: PageGridViewModel): Boolean {
        return pageGridViewModel.models.any {
            (it as? FeaturedShovelerModel)?.tags?.contains(ExploreResources.EXPLORE_FEATURED_SHOVELER) == true
        }
    }

    private fun createMuseModels(template: WidgetsTemplate): List<FeaturedShovelerModel> {
        val tags = listOf(ExploreResources.EXPLORE_FEATURED_SHOVELER)
        return template
            .widgets()
            .filterIsInstance<FeaturedHorizontalShovelerElement>()
            .map { widget ->
                widget
                    .items()
                    .forEach { element ->
                        preFetchImage(element.image())
                    }

                // The cast throws ClassCastException if skyFireApplication is not a
                // MethodsDispatcher.
                FeaturedShovelerModel(this.listenerId, skyFireApplication as MethodsDispatcher<*>, widget, tags)
            }
    }

    /**
     * Returns the first matching position, or -1 when none matches. Entries that are not
     * ShovelerModel are skipped.
     */
    private fun getFeaturedShovelerIndex(pageGridViewModel: PageGridViewModel): Int {
        pageGridViewModel.models.forEachIndexed { index, model ->
            val museModel = model as? ShovelerModel
            // Tile type 9 marks the featured shoveler slot
            if (museModel != null && museModel.tileType == 9) {
                return index
            }
        }
        return -1
    }

    private fun handleGenericPlaybackMethod(spotlight: ArtistSpotlight) {
        // While casting, the user gets an unavailable notice and no navigation happens.
        if (castingProvider.isCasting) {
            castingProvider.showCastingContentUnavailable()
            return
        }

        // The not-null assertion throws NullPointerException if the spotlight carries no artist
        // ASIN.
        val asin = spotlight.artistAsin()!!
        navigationProvider.openArtistSpotlight(asin)
    }

    /**
     * Each image gets its own emitter. Timing starts after the fetch is issued, and a failed load
     * emits nothing because onError is empty.
     */
    private fun preFetchImage(image: String) {
        val emitter = SpotlightImageLatencyFlexEventEmitter(metricsProvider)
        Picasso.get()
            .load(image)
            .transform(BlurTransformation(context, 25f))
            .fetch(object : Callback {
                override fun onSuccess() {
                    emitter.emitFlexEvent()
                }

                override fun onError(e: Exception) = Unit
            })
        emitter.startTiming()
    }

    fun merge(pageGridViewModel: PageGridViewModel) {
        if (areModelsMerged(pageGridViewModel)) {
            return
        }

        // Only the first model is ever merged; models built from any later featured widgets are
        // unused here.
        val queryModel = museModels?.firstOrNull() ?: return

        // Changes go to a copy, which replaces pageGridViewModel.models in a single assignment at
        // the end.
        val copiedModels = ArrayList(pageGridViewModel.models)
        val index = getFeaturedShovelerIndex(pageGridViewModel)
        if (index != -1) {
            // The cast holds because getFeaturedShovelerIndex returns only positions of
            // ShovelerModel entries.
            val museModel = copiedModels[index] as ShovelerModel
            queryModel.resetModels(museModel.models)

            // Each horizontal item is told the sibling count. For example, with five children each
            // receives 5.
            queryModel.childrenModels.filterIsInstance<HorizontalItemModel>().forEach { childModel ->
                childModel.setParentModelSize(queryModel.childrenModels.size)
            }

            copiedModels[index] = queryModel
        } else {
            // The position is 2 when live stream models are already merged and 1 otherwise, and
            // the model is inserted with no children. add throws IndexOutOfBoundsException if the
            // list has fewer entries than that position, for example an empty list with position
            // 1.
            val defaultIndex = if (ExploreLiveStreamManager.areLiveStreamModelsMerged(pageGridViewModel)) 2 else 1
            queryModel.resetModels(listOf())
            copiedModels.add(defaultIndex, queryModel)
        }

        pageGridViewModel.models = copiedModels
    }

    override fun onBindTemplate(template: WidgetsTemplate) {
        // Models are rebuilt on every bind, before the base class binds the template.
        museModels = createMuseModels(template)

        super.onBindTemplate(template)
    }

    override fun onHandleMethod(method: Method) {
        when (method) {
            is TriggerExternalGenericPlaybackMethod -> handleGenericPlaybackMethod(method.content()?.firstOrNull() as? ArtistSpotlight ?: return)

            else -> super.onHandleMethod(method)
        }
    }

    override fun onTriggerExternalAction(action: String, args: Map<String, String>) {
        // Only this action is intercepted. A missing IMAGE_URL entry passes null to
        // setLoadingImage.
        if (action == "SET_PLAYBACK_VIEW_LOADING_IMAGE") {
            PlaybackFragment.setLoadingImage(args["IMAGE_URL"])
        } else {
            super.onTriggerExternalAction(action, args)
        }
    }
}
