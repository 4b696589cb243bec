package com.amazon.music.find.metrics

import com.amazon.music.find.model.EntityType
import com.amazon.music.find.viewmodels.SearchExperienceMode
import com.amazon.music.find.viewmodels.SearchOperation
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

/**
 * Interface for reporting Search metrics.
 *
 */
interface SearchMetricsService {

    /**
     * Tracks [reftagGenericPageLoad] ui click event for the generic search page load.
     * @see UiPageViewEvent
     *
     * @param mode to determine search page type.
     * @param isLibrary determines whether the provided asin is libraryAsin or gloablAsin.
     * @param loadTimeMilliseconds Time it takes a page to be ready for interaction.
     * @param seeMoreEntityType Determines which "see more" view of search is being navigated to.
     * @param uiEventMetadata Metadata associated with previous search interaction
     */
    fun trackGenericUiPageView(
        mode: SearchExperienceMode,
        isLibrary: Boolean?,
        loadTimeMilliseconds: Long?,
        seeMoreEntityType: EntityType?,
        uiEventMetadata: UiEventMetadata?
    )

    /**
     * Tracks metrics event on UiClickEvent action type.
     *
     * @param mode to determine search page type.
     * @param isLibrary determines whether the provided asin is libraryAsin or gloablAsin.
     * @param actionType Action performed in ui.
     * @param blockRef Value by which this view can be uniquely referenced.
     * @param entityType Entity type associated with the entity clicked.
     * @param entityIdType Entity id type associated with the entity clicked.
     * @param entityId Entity id associated with the entity clicked.
     * @param entityPos Entity position associated with the entity clicked.
     * @param seeMoreEntityType See more entity type the user is opening.
     * @param interactionType The type of user interaction with ui element.
     * @param uiEventMetadata Metadata associated with previous search interaction
     */
    fun trackMetadataUiClickEvent(
        mode: SearchExperienceMode?,
        isLibrary: Boolean?,
        actionType: ActionType,
        blockRef: String?,
        entityType: com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType?,
        entityIdType: EntityIdType?,
        entityId: String?,
        entityPos: Int?,
        seeMoreEntityType: EntityType?,
        interactionType: InteractionType,
        uiEventMetadata: UiEventMetadata? = null
    )

    /**
     * Tracks [refSearchExecuteButton] ui click event for execute search button click.
     * @see UiClickEvent
     *
     * @param mode to determine search page type.
     * @param isLibrary determines whether the provided asin is libraryAsin or gloablAsin.
     * @param interactionType interaction type associated with different type of interactions.
     */
    fun trackExecuteSearchUiClick(
        mode: SearchExperienceMode?,
        isLibrary: Boolean?,
        interactionType: InteractionType = InteractionType.TAP
    )

    /**
     * Tracks [refSearchInitiateButton] ui click event for initiating empty recents search query.
     * @see UiClickEvent
     *
     * @param mode to determine search page type.
     * @param isLibrary determines whether the provided asin is libraryAsin or gloablAsin.
     */
    fun trackInitiateSearchUiClick(mode: SearchExperienceMode?, isLibrary: Boolean?)

    /**
     * Tracks [refSearchClearButton] ui click event for clearing out the search text.
     * @see UiClickEvent
     *
     * @param mode to determine search page type.
     * @param isLibrary determines whether the provided asin is libraryAsin or gloablAsin.
     */
    fun trackClearSearchButtonUiClick(mode: SearchExperienceMode?, isLibrary: Boolean?)

    /**
     * Tracks [refSearchBackButton] ui click event for backing out of the recents search view.
     * @see UiClickEvent
     *
     * @param mode to determine search page type.
     * @param isLibrary determines whether the provided asin is libraryAsin or gloablAsin.
     * @param seeMoreEntityType of search being navigated to.
     */
    fun trackGoBackButtonUiClick(
        mode: SearchExperienceMode?,
        isLibrary: Boolean?,
        seeMoreEntityType: EntityType?
    )

    /**
     * Tracks [refSearchAutoCorrectedOriginButton] ui click event for revoking search autocorrection.
     * @see UiClickEvent
     *
     * @param mode to determine search page type.
     * @param isLibrary determines whether the provided asin is libraryAsin or gloablAsin.
     * @param blockRef asin associated with this call so it can be uniquely referenced.
     */
    fun trackSearchAutoCorrectOriginalUiClick(
        mode: SearchExperienceMode?,
        isLibrary: Boolean?,
        blockRef: String?
    )

    /**
     * Tracks [refSearchDidYouMean] ui click event for did you mean button interaction.
     * @see UiClickEvent
     *
     * @param mode to determine search page type.
     * @param isLibrary determines whether the provided asin is libraryAsin or gloablAsin.
     * @param blockRef asin associated with this call so it can be uniquely referenced.
     */
    fun trackSearchDidYouMeanUiClick(
        mode: SearchExperienceMode?,
        isLibrary: Boolean?,
        blockRef: String?
    )

    /**
     * Tracks [refSearchQueryClick] ui click event for search query press.
     * @see UiClickEvent
     *
     * @param mode to determine search page type.
     * @param isLibrary determines whether the provided asin is libraryAsin or gloablAsin.
     * @param entityPos position of the clicked search query.
     * @param uiEventMetadata Metadata associated with previous search interaction
     */
    fun trackSearchQueryUiClick(
        mode: SearchExperienceMode?,
        isLibrary: Boolean?,
        entityPos: String?,
        uiEventMetadata: UiEventMetadata?
    )

    /**
     * Tracks [refSearchClearRecentHistory] ui click event for clearing out the search history.
     * @see UiClickEvent
     */
    fun trackClearSearchHistoryUiClick()

    /**
     * Tracks [refSearchSeeMoreButton] ui click event for see more button press.
     * @see UiClickEvent
     *
     * @param mode to determine search page type.
     * @param isLibrary to determine whether the provided asin is libraryAsin or gloablAsin.
     */
    fun trackSeeMoreButtonUiClick(
        mode: SearchExperienceMode?,
        isLibrary: Boolean?,
        viewId: String?,
        interactionType: InteractionType
    )

    /**
     * Tracks [refSearchFilterButton] ui click event for filter button press.
     * @see UiClickEvent
     *
     * @param mode to determine search page type.
     * @param isLibrary determines whether the provided asin is libraryAsin or gloablAsin.
     */
    fun trackFilterButtonUiClick(mode: SearchExperienceMode?, isLibrary: Boolean?)

    /**
     * Tracks [refSearchFilterApplyButton] ui click event for filter apply button press.
     * @see UiClickEvent
     *
     * @param mode to determine search page type.
     * @param isLibrary determines whether the provided asin is libraryAsin or gloablAsin.
     */
    fun trackApplyFilterButtonUiClick(mode: SearchExperienceMode?, isLibrary: Boolean?)

    /**
     * Tracks [refSearchFilterCancelButton] ui click event for filter cancel button press.
     * @see UiClickEvent
     *
     * @param mode to determine search page type.
     * @param isLibrary determines whether the provided asin is libraryAsin or gloablAsin.
     */
    fun trackCancelFilterButtonUiClick(mode: SearchExperienceMode?, isLibrary: Boolean?)

    /**
     * Tracks [refSearchFilterClearButton] ui click event for filter clear button press.
     * @see UiClickEvent
     *
     * @param mode to determine search page type.
     * @param isLibrary determines whether the provided asin is libraryAsin or gloablAsin.
     */
    fun trackClearFilterButtonUiClick(mode: SearchExperienceMode?, isLibrary: Boolean?)

    /**
     * Report generic performance metrics for the loaded page.
     *
     * @param searchOperation Search operation associated with metrics.
     * @param performanceData Performance metadata.
     * @param mode to determine search page type.
     * @param isOffline determines whether or not the failure is considered offline.
     * @param isLibrary determines whether or not the search result is library search.
     * @param seeMoreEntityType Determines the see more view of search.
     */
    fun reportLatencies(
        searchOperation: SearchOperation,
        performanceData: PerformanceData,
        mode: SearchExperienceMode?,
        isOffline: Boolean?,
        isLibrary: Boolean?,
        seeMoreEntityType: EntityType?
    )

    /**
     * Track a generic ui click event for metrics of any unsupported search features.
     *
     * @param blockRef asin associated with this call so it can be uniquely referenced.
     */
    fun trackGenericUiClick(url: String?, blockRef: String?)

    /**
     * Get the search page type used to track metrics events for the client.
     *
     * @param mode to determine search page type.
     * @param isOffline if the search attempt resulted in offline failure
     * @param isLibrary for library local cache
     * @param seeMoreEntityType if the see more view
     */
    fun getUiPageType(
        mode: SearchExperienceMode?,
        isOffline: Boolean?,
        isLibrary: Boolean?,
        isCarMode: Boolean = false,
        seeMoreEntityType: EntityType? = null
    ): PageType
}
