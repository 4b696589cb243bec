package com.amazon.music.explore.containers

import Touch.WidgetsInterface.v1_0.VisualShovelerElement
import Touch.WidgetsTemplateInterface.v1_0.WidgetsTemplate
import android.content.Context
import com.amazon.music.explore.widgets.models.ExploreModel
import com.amazon.music.explore.widgets.models.VisualShovelerModel
import com.amazon.music.skyfire.platform.MethodsDispatcher
import com.amazon.music.skyfire.ui.container.TemplateContainer
import com.amazon.music.skyfire.ui.providers.ExternalActionProvider
import com.amazon.music.skyfire.ui.providers.SkyFireConfigurationProvider
import com.amazon.music.skyfire.ui.providers.SkyFireProvider
import com.amazon.music.skyfire.ui.providers.UserSubscriptionProvider
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.ShovelerModel
import com.amazon.music.views.library.models.VerticalTileModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Holds the visual shovelers built from its own bound template, so they can be spliced into a
 * separate page grid view model through merge.
 */
class MerchContainer(
    context: Context,
    skyFireProvider: SkyFireProvider,
    skyFireConfigurationProvider: SkyFireConfigurationProvider,
    externalActionProvider: ExternalActionProvider,
    val userSubscriptionProvider: UserSubscriptionProvider
) : TemplateContainer<WidgetsTemplate>(
    context,
    skyFireProvider,
    skyFireConfigurationProvider,
    externalActionProvider
) {
    /**
     * Null until onBindTemplate runs; merge does nothing while it is null.
     */
    private var museModels: List<ExploreModel>? = null

    companion object {
        val logger: Logger = LoggerFactory.getLogger(MerchContainer::class.java.simpleName)

        /**
         * Tag carried by every model this container creates, so a second merge can detect the
         * earlier one.
         */
        private const val MUSE_VISUAL_SHOVELER_TAG = "explore-merch-shoveler"
    }

    /**
     * Checks if the models from Muse have already been merged into the given view model
     * @param viewModel   The view model to check
     * @return if the models from Muse were already merged
     */
    private fun areModelsMerged(viewModel: PageGridViewModel): Boolean {
        return viewModel.models
            .filterIsInstance<VisualShovelerModel>()
            .any { it.tags?.contains(MUSE_VISUAL_SHOVELER_TAG) == true }
    }

    /**
     * Only VisualShovelerElement widgets are kept; other widget types in the template are dropped.
     */
    private fun createMuseModels(template: WidgetsTemplate): List<ExploreModel> {
        val tags = listOf(MUSE_VISUAL_SHOVELER_TAG)
        return template.widgets()
            .filterIsInstance<VisualShovelerElement>()
            .map { element ->
                VisualShovelerModel(listenerId, skyFireApplication as MethodsDispatcher<*>, element, tags)
            }
    }

    /**
     * Find the models index at which to insert the Muse models. If the listener does not have a subscription
     * or is on Hawkfire home then it will be inserted below the last artist shoveler. Otherwise, it will be
     * inserted below the last playlist shoveler. If there was no shoveler found then it is inserted at the end.
     * @param viewModel    The view model to find an index for
     * @return index at which to insert the Muse models
     */
    private fun getInsertionIndex(viewModel: PageGridViewModel): Int {
        val subscription = userSubscriptionProvider.userSubscription
        // Hawkfire home counts as free tier even when the listener has a subscription.
        val isFreeTier = subscription.isHawkfireHome || !subscription.hasSubscription()

        viewModel.models.apply {
            // Scans from the end so the insertion point follows the last matching shoveler, not
            // the first.
            for (i in indices.reversed()) {
                // Only ShovelerModel entries are inspected; any other model type is skipped.
                val model = get(i) as? ShovelerModel ?: continue
                model.models
                    .filterIsInstance<VerticalTileModel>()
                    .map { it.metadata }
                    .forEach { metadata ->
                        if ((isFreeTier && metadata is ArtistMetadata) || (!isFreeTier && metadata is PlaylistMetadata)) {
                            // Inserts just after the matching shoveler, e.g. a match at index 3
                            // gives index 4.
                            return i + 1
                        }
                    }
            }
            // No matching shoveler, or an empty list, places the models at the end.
            return size
        }
    }

    /**
     * Merges this container's Muse models into the given view model if it was not done before.
     * @param pageGridViewModel    The view model to merge the Muse models into
     */
    fun merge(pageGridViewModel: PageGridViewModel) {
        // Returns without change if no template has been bound yet.
        val museModels = museModels ?: return
        if (areModelsMerged(pageGridViewModel)) {
            return
        }

        val insertionIndex = getInsertionIndex(pageGridViewModel)
        // Builds a new list and assigns it back instead of editing the existing list in place.
        val models = pageGridViewModel.models.toMutableList()
        models.addAll(insertionIndex, museModels)
        pageGridViewModel.models = models
    }

    /**
     * Models are built before the base class binds, so they are ready if merge is called during
     * that binding.
     */
    override fun onBindTemplate(template: WidgetsTemplate) {
        museModels = createMuseModels(template)

        super.onBindTemplate(template)
    }
}
