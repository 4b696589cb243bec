/*
 * Shows tooltip-style hotspots over rows of a RecyclerView page. The tooltip configurations from
 * the app capabilities are matched against the tags of the adapter's view models, giving metadata
 * entries with row indexes. presentHotSpots then turns each entry's tag into a HotSpotLocation and
 * a target view, and shows or dismisses a HotSpotExperience depending on whether that row is on
 * screen. Experiences are cached in a vault keyed by cache state key, so later calls reuse them,
 * and their names are also written into the caller's hotSpotExperienceViews map. After the page
 * model changes, call updateHotSpotIndexes before the next presentHotSpots so the row indexes
 * match the new items.
 */
package com.amazon.mp3.brush

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.capability.TooltipMetadata
import com.amazon.music.freetier.featuregating.FMPMFeatureGating
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.SectionGridViewModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.utils.HotSpotLocation
import com.amazon.music.views.library.views.SectionWidget
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class HotSpotPresenter(
    private val recyclerView: RecyclerView,
    private var pageModel: PageGridViewModel,
    private val hotSpotExperienceViews: HashMap<String, String>,
    private val resources: Resources,
    private val context: Context,
    private val styleSheet: StyleSheet,
    private var pageType: PageType,
    private val actionBarHeight: Int
) {
    private val LOG: Logger = LoggerFactory.getLogger(HotSpotPresenter::class.java)
    /**
     * Computed once at construction from the adapter's items at that moment. If the adapter is not
     * a UniversalAdapter this list is empty, and presentHotSpots does nothing until
     * updateHotSpotIndexes recomputes it.
     */
    private var hotspotMetadataList = findHotSpotIndexes(pageType)
    /**
     * Holds one experience per cache state key. Only presentHotSpots adds entries, and nothing
     * here removes them.
     */
    private val hotSpotExperienceVault: HashMap<String, HotSpotExperience> by lazy {
        buildHotSpotExperienceVault()
    }

    /**
     * Only experiences that currently have a hotSpot get their view count lowered.
     */
    fun decrementHotSpotViewCounter() {
        if (FMPMFeatureGating.IS_HOTSPOT_ENABLED.isDisabled()) {
            return
        }

        for (hotSpotExperience in hotSpotExperienceVault.values) {
            if (hotSpotExperience.hotSpot != null) {
                hotSpotExperience.decrementNumHotSpotViews()
            }
        }
    }

    fun dismissHotspots() {
        if (FMPMFeatureGating.IS_HOTSPOT_ENABLED.isDisabled()) {
            return
        }

        for (hotSpotExperience in hotSpotExperienceVault.values) {
            val hotSpot = hotSpotExperience.hotSpot
            // A dialog that is showing is closed and the experience is told with true. Then every
            // experience, shown or not, also gets dismissHotSpot(false).
            if (hotSpot != null && hotSpot.hotSpotToolTipDialog.isShowing) {
                hotSpot.hotSpotToolTipDialog.dismiss()
                hotSpotExperience.dismissHotSpot(true)
            }
            hotSpotExperience.dismissHotSpot(false)
        }
    }

    fun findHotSpotIndexes(pageType: PageType): List<TooltipMetadata> {
        if (recyclerView.adapter !is UniversalAdapter) {
            return emptyList()
        }

        val adapter = recyclerView.adapter as UniversalAdapter
        val modelList: List<Any> = adapter.items

        // Configurations are fetched again on every call, so a recompute picks up the current
        // capability data.
        val hotspotConfigurations = AmazonApplication
            .getCapabilities()
            .getTooltipConfigurations(context)
        // Only the search and browse-home pages have matching rules. Any other page type is logged
        // and gets no hotspots.
        return when (pageType) {
            // Because of type erasure, the cast only checks that items is a List. Element types
            // are not verified.
            PageType.BROWSE_SEARCH -> findSearchHotspotIndexes(modelList as? List<BaseViewModel>, hotspotConfigurations)
            PageType.BROWSE_HOME -> findBrowseHomeHotspotIndexes(modelList as? List<BaseViewModel>, hotspotConfigurations)
            else -> {
                LOG.error("Trying to find hotspots on unknown pageType")
                emptyList()
            }
        }
    }

    fun presentHotSpots() {
        if (FMPMFeatureGating.IS_HOTSPOT_ENABLED.isDisabled() ||
            hotspotMetadataList.isEmpty()
        ) {
            return
        }

        val layoutManager = recyclerView.layoutManager

        // If the layout manager is null, every view below is null and every entry takes the
        // dismiss branch.
        for (hotspotMetadataIndex in hotspotMetadataList.indices) {
            //Get tag id
            val tagId = hotspotMetadataList[hotspotMetadataIndex].tagIdentifier
            val itemIndex = hotspotMetadataList[hotspotMetadataIndex].viewIndex

            //Process view
            val view: View? = layoutManager?.findViewByPosition(itemIndex)

            // A tag with no matching location returns from the whole method, so the entries after
            // it are not handled on this call.
            val hotSpotLocation = determineHotSpotLocation(tagId) ?: return
            val targetView = determineTargetView(view, hotSpotLocation)

            // For example, with 10 models and a null nextPageToken, only itemIndex 9 is last. If a
            // next page token exists, nothing is last.
            val isLast = pageModel.nextPageToken == null && itemIndex == pageModel.models.size - 1

            // HotSpot and targetView should only ever be shown within the viewable areas of the screen.
            if (view != null && (layoutManager?.isViewPartiallyVisible(
                    view,
                    true,
                    false
                ) == true || layoutManager?.isViewPartiallyVisible(
                    view,
                    false,
                    false
                ) == true)
            ) {
                // View should show
                val stateKey = hotspotMetadataList[hotspotMetadataIndex].cacheStateKey
                // This branch runs only when the row's view exists and the layout manager reports
                // it completely or partially visible.
                val shouldFindInCache = hotSpotExperienceVault.containsKey(stateKey)

                if (shouldFindInCache) {
                    // Hotspot plays here

                    val hotSpotExperience = hotSpotExperienceVault[stateKey]

                    // A reused experience gets its index, target and RecyclerView refreshed,
                    // because the row's view can be rebound between calls.
                    hotSpotExperience?.let { hotspotExperience ->
                        hotspotExperience.viewIndex = hotspotMetadataList[hotspotMetadataIndex].viewIndex
                        // When no sub-view could be resolved for the location, the whole row view
                        // is used as the target.
                        hotspotExperience.targetView = targetView ?: view
                        hotspotExperience.recycleView = recyclerView
                        hotspotExperience.setIsLastElement(isLast)
                        hotspotExperience.showHotSpotExperience()
                    }

                } else {
                    val hotSpotExperience = HotSpotExperience(
                        hotspotMetadataList[hotspotMetadataIndex].viewIndex,
                        actionBarHeight,
                        hotspotMetadataList[hotspotMetadataIndex].cacheStateKey,
                        hotspotMetadataList[hotspotMetadataIndex].tagIdentifier,
                        hotSpotLocation,
                        pageType,
                        styleSheet,
                        recyclerView,
                        targetView ?: view,
                        isLast,
                        hotspotMetadataList[hotspotMetadataIndex].title,
                        hotspotMetadataList[hotspotMetadataIndex].buttonText,
                        hotspotMetadataList[hotspotMetadataIndex].text,
                        context
                    )
                    // Storing the experience before showing it sends later calls for the same key
                    // to the reuse branch. The caller's map records the experience name under the
                    // same key.
                    hotSpotExperienceVault[hotspotMetadataList[hotspotMetadataIndex].cacheStateKey] = hotSpotExperience
                    hotSpotExperienceViews[hotspotMetadataList[hotspotMetadataIndex].cacheStateKey] =
                        hotSpotExperience.hotSpotExperienceName
                    hotSpotExperience.showHotSpotExperience()
                }
            } else {
                // View should dismiss
                if (hotSpotExperienceVault.containsKey(hotspotMetadataList[hotspotMetadataIndex].cacheStateKey)) {
                    // When the row is not visible, a cached experience is hidden with false. No
                    // experience is created for a row that has never been visible.
                    val hotSpotExperience = hotSpotExperienceVault[hotspotMetadataList[hotspotMetadataIndex].cacheStateKey]
                    hotSpotExperience?.dismissHotSpot(false)
                }
            }
        }
    }

    // Creates the empty vault of hotspot experiences, keyed by cache state key
    private fun buildHotSpotExperienceVault(): HashMap<String, HotSpotExperience> {
        return hashMapOf()
    }

    /**
     * A null pageType keeps the current one. The vault is left intact, so experiences whose keys
     * still match are reused after the recompute.
     */
    fun updateHotSpotIndexes(pageModel: PageGridViewModel, pageType: PageType?) {
        this.pageModel = pageModel
        this.pageType = pageType ?: this.pageType
        hotspotMetadataList = findHotSpotIndexes(this.pageType)
    }

    private fun findSearchHotspotIndexes(
        modelList: List<BaseViewModel>?,
        hotspotConfigurations: List<TooltipMetadata>
    ): List<TooltipMetadata> {
        val tooltipMetadataList = mutableListOf<TooltipMetadata>()

        if (modelList == null) {
            return tooltipMetadataList
        }

        // Each match writes the row index into the shared TooltipMetadata object and appends that
        // object. For example, a tag found in rows 2 and 5 adds the same object twice, and both
        // entries read viewIndex 5.
        for (tooltipMetadata in hotspotConfigurations) {
            //Search Page TopResults
            for (i in modelList.indices) {
                val atomicViews = modelList[i]
                // Only section rows are searched, through their child models' tags. The recorded
                // index is the section's row, not the child's.
                if (atomicViews is SectionGridViewModel) {
                    atomicViews.models?.forEach { model ->
                        if (model.tags?.contains(tooltipMetadata.tagIdentifier) == true) {
                            tooltipMetadata.viewIndex = i
                            tooltipMetadataList.add(tooltipMetadata)
                        }
                    }
                }
            }
        }

        return tooltipMetadataList
    }

    private fun findBrowseHomeHotspotIndexes(
        modelList: List<BaseViewModel>?,
        hotspotConfigurations: List<TooltipMetadata>
    ): List<TooltipMetadata> {
        val tooltipMetadataList = mutableListOf<TooltipMetadata>()
        if (modelList == null) {
            return tooltipMetadataList
        }

        // Browse home matches on each row's own tags rather than on child models. Index recording
        // works the same way as in search.
        for (tooltipMetadata in hotspotConfigurations) {
            for (i in modelList.indices) {
                val atomicViews = modelList[i]
                if (atomicViews is BaseViewModel &&
                    atomicViews.tags?.contains(tooltipMetadata.tagIdentifier) == true
                ) {
                    tooltipMetadata.viewIndex = i
                    tooltipMetadataList.add(tooltipMetadata)
                }
            }
        }

        return tooltipMetadataList
    }

    private fun determineHotSpotLocation(tagIdentifier: String): HotSpotLocation? {
        var hotSpotLocation: HotSpotLocation?

        //Collects enum location
        try {
            // Tag identifiers become enum constant names by replacing hyphens with underscores, so
            // "hotspot-on-demand-playlists" maps to hotspot_on_demand_playlists.
            hotSpotLocation = HotSpotLocation.valueOf(tagIdentifier.replace('-', '_'))
        } catch (e: IllegalArgumentException) {
            LOG.warn("Unrecognized HotSpot tagIdentifier: $tagIdentifier, returning null HotSpotLocation")
            hotSpotLocation = null
        }
        return hotSpotLocation
    }

    private fun determineTargetView(
        view: View?,
        location: HotSpotLocation
    ): View? {
        // A null row view gives a null target, and presentHotSpots then dismisses that entry
        // rather than showing it.
        if (view == null) {
            return null
        }

        // Playlist locations point at the section header. Search top-result locations descend into
        // nested lists. Any other location gives null, so the caller falls back to the row view.
        return when (location) {
            HotSpotLocation.hotspot_on_demand_playlists -> {
                val sectionView = view as? SectionWidget
                sectionView?.headerContainer
            }
            HotSpotLocation.hotspot_on_demand_playlist_tracks -> {
                val sectionView = view as? SectionWidget
                sectionView?.headerContainer
            }
            HotSpotLocation.hotspot_search_page_top_results_ondemand_widget -> {

                // TopHits View
                val topHitsView = view as? SectionWidget
                // Goes two levels down: first to the first child of the top-hits list, then to
                // that child's own first child. If any step is missing or not a SectionWidget, the
                // row view is used.
                val weekOfSection = topHitsView?.recyclerView?.getChildAt(0) as? SectionWidget
                weekOfSection?.recyclerView?.getChildAt(0) ?: view
            }
            HotSpotLocation.hotspot_search_page_top_results_shuffle_track -> {

                // TopHits View
                val topHitsView = view as? SectionWidget
                // Goes one level down to the first child of the top-hits list, falling back to the
                // row view.
                topHitsView?.recyclerView?.getChildAt(0) ?: view
            }
            else -> null
        }
    }
}
