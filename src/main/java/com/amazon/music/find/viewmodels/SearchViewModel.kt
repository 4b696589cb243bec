/*
 * Runs the search screen as a set of modes (history, suggestions, results and see-all) and turns
 * typed text, deeplinks and lifecycle callbacks into fetches whose results become page grid
 * models. A public entry point usually resets parts of the shared SearchViewModelData, switches
 * mExperienceMode and pushes an ActionBarState, then calls a fetch method. Each fetch subscribes
 * to a service Observable on the io scheduler, converts the response through converterService and
 * pageGridConverter, adjusts it in customizePageGridViewModel and hands it to updatePageData.
 * ExecutionContext objects carry latency marks in the order operation, response, conversion.
 * Resume and deeplink handling read the pending page URI and one-shot mode and orientation fields
 * through resumeFromContextData.
 */
package com.amazon.music.find.viewmodels

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.amazon.music.deeplink.UnknownDeeplinkException
import com.amazon.music.destination.FindDestination
import com.amazon.music.find.R
import com.amazon.music.find.metrics.SearchMetricsService
import com.amazon.music.find.metrics.UiEventMetadata
import com.amazon.music.find.model.ContentMetadataPlaybackState
import com.amazon.music.find.model.EntityType
import com.amazon.music.find.model.FindPageGridViewModel
import com.amazon.music.find.model.SearchSuggestion
import com.amazon.music.find.model.configuration.InstantSearchSuggestionConfig
import com.amazon.music.find.model.configuration.InstantSearchSuggestionMode
import com.amazon.music.find.model.deeplink.HandleDeeplinkResult
import com.amazon.music.find.model.event.SearchViewQueryTextEvent
import com.amazon.music.find.model.filter.SearchFilterSelections
import com.amazon.music.find.model.search.ContentOwnershipItem
import com.amazon.music.find.model.search.SearchRequest
import com.amazon.music.find.model.search.SearchResponse
import com.amazon.music.find.model.search.SeeMoreRequest
import com.amazon.music.find.model.search.SeeMoreResponse
import com.amazon.music.find.providers.SearchFeaturesProvider
import com.amazon.music.find.service.ConverterService
import com.amazon.music.find.service.ExecutionContext
import com.amazon.music.find.service.ExecutionContextDefault
import com.amazon.music.find.service.LibraryStateService
import com.amazon.music.find.service.SearchHistoryService
import com.amazon.music.find.service.SearchService
import com.amazon.music.find.service.SearchSuggestionService
import com.amazon.music.find.service.UIConfigurationService
import com.amazon.music.find.utils.ContentUtils
import com.amazon.music.find.utils.PageUriUtils
import com.amazon.music.metrics.mts.event.types.ActivityIdType
import com.amazon.music.metrics.mts.event.types.ResponseIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.router.UnknownDestinationException
import com.amazon.music.search.SpellCorrections
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.NavigationMetadata
import com.amazon.music.views.library.metadata.SearchQueryMetadata
import com.amazon.music.views.library.models.FilterItemModel
import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.LinkNavigatorModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.PillCellModel
import com.amazon.music.views.library.models.SectionGridViewModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.enums.LinkNavigatorType
import com.amazon.music.views.library.models.enums.TargetType
import com.amazon.music.views.library.models.enums.ViewType
import com.amazon.music.views.library.providers.ItemOrdinalProvider
import com.amazon.music.voice.launcher.CannotHandle
import com.amazon.music.voice.launcher.LaunchTargetError
import com.amazon.music.voice.launcher.LauncherTokens
import com.amazon.musicensembleservice.brush.Page
import com.amazon.musicensembleservice.brush.PageResponse

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.util.UUID
import java.util.concurrent.TimeUnit

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Takes fetching state, disposables and mPageModel from BasePageGridViewModel and implements
 * ItemOrdinalProvider through registerItem, which numbers each shown item so playback deeplinks
 * can address an item by its registered position. Every collaborator is passed to the constructor.
 * mData is built during construction and calls uiConfigurationService at that point, so that
 * service must already work when the view model is created.
 */
open class SearchViewModel(
    private val pageGridConverter: BaseContainerModelConverter<Page>,
    private val searchSuggestionService: SearchSuggestionService,
    private val searchHistoryService: SearchHistoryService,
    private val converterService: ConverterService,
    private val searchService: SearchService,
    private val searchMetricsService: SearchMetricsService,
    private val searchFeaturesProvider: SearchFeaturesProvider,
    private val uiConfigurationService: UIConfigurationService,
    private val libraryStateService: LibraryStateService
) : BasePageGridViewModel(), ItemOrdinalProvider {

    companion object {
        /**
         * Prefixes the debug messages of this class so its log lines can be filtered together.
         */
        private const val TAG = "SPL"
        /**
         * Named after this class; used for the debug traces and for errors from failed
         * subscriptions, which are logged and not rethrown.
         */
        private val logger: Logger = LoggerFactory.getLogger(SearchViewModel::class.java.name)
    }

    /**
     * Set through setVoiceContentMetadataHandlerFactory. While it is null,
     * handleEntityActionDeeplink reports the failure "Null metadata handler." and does not act on
     * the item.
     */
    private var mVoiceContentMetadataHandlerFactory: ContentMetadataHandlerFactory? = null
    /**
     * One-shot mode requested through setInitialExperienceMode or handleDestination.
     * resumeFromContextData reads it as the new mode and then clears it, so it affects only the
     * next resume.
     */
    private var mInitialExperienceMode: SearchExperienceMode? = null
    /**
     * Pending deeplink page URI. It stays set across resumes until markDeeplinkAsHandled clears
     * it, which refreshSearch, refreshSeeMore and a handled entity action do. While it is set,
     * each resume derives the term, filters, ordinals and see-more type from it again.
     */
    private var mPageUri: String? = null
    /**
     * Orientation reported since the last resume. resumeFromContextData consumes and clears it; a
     * non-null value resets ordinals only in result mode while ordinals are shown.
     */
    private var mNewScreenOrientation: Int? = null
    /**
     * Last orientation copied from a resume context; getScreenOrientation exposes it and nothing
     * clears it.
     */
    private var mScreenOrientation: Int? = null
    /**
     * Playback state stored by saveTrackPlaybackState. onRefresh emits it once on
     * mContentMetadataPlaybackStateUpdated and then clears it.
     */
    private var mContentMetadataPlaybackState: ContentMetadataPlaybackState? = null
    /**
     * Current mode, null until the first mode change or resume. The action bar, deeplink handling
     * and isLibrary all branch on it. changeSearchExperienceMode is the usual writer, but
     * updateViewModelDataFromResumeContext sets SEE_ALL directly.
     */
    private var mExperienceMode: SearchExperienceMode? = null
    /**
     * Focus last reported by the view through changeSearchFocus, or set to true by
     * clearSearchQuery. updateSearchViewFocus compares against it to skip redundant focus requests
     * but never writes it.
     */
    private var mSearchViewFocused: Boolean = false
    /**
     * Loading indicator state. It is written with postValue because the fetch callbacks run on the
     * io scheduler rather than the main thread.
     */
    private val mShouldShowLoadingSpinner = MutableLiveData<Boolean>()
    /**
     * Mutable search state shared by every operation. It starts with the current filter metadata
     * and the my-music filter element selected. The isOffline getter used here only reads
     * searchFeaturesProvider, a constructor parameter, so it works during initialization even
     * though it is declared further down.
     */
    val mData = SearchViewModelData(
        filterSelections = SearchFilterSelections(
            filterMetadata = uiConfigurationService.getFilterMetadata(isOffline),
            selections = mutableListOf(uiConfigurationService.getMyMusicFilterElement())
        ),
        itemMap = mutableMapOf()
    )

    /**
     * The publish subjects below emit only to observers subscribed at the moment of onNext and
     * keep no last value, so a view that subscribes late misses earlier emissions. This one
     * carries the query text that the search view should display.
     */
    private val mSearchQueryTextUpdated = PublishSubject.create<String>()
    /**
     * Receives each bar pushed by updateActionBar. A late subscriber can get the current bar from
     * getActionBarState instead.
     */
    private val mActionBarState = PublishSubject.create<ActionBarState>()
    /**
     * Fired by goBack when leaving any mode other than see-all, asking the host to navigate away.
     */
    private val mExternalNavigationRequested = PublishSubject.create<Unit>()
    /**
     * Carries focus requests from updateSearchViewFocus. Each request is emitted only when it
     * differs from the focus last reported.
     */
    private val mSearchViewFocusUpdated = PublishSubject.create<Boolean>()
    /**
     * Carries a saved playback state when onRefresh replays it.
     */
    private val mContentMetadataPlaybackStateUpdated: PublishSubject<ContentMetadataPlaybackState> = PublishSubject.create()

    /**
     * Read from the recycle view configuration on first access and cached for the lifetime of the
     * view model; null when the configuration gives no duration.
     */
    val invalidateRecycleViewDelayedDuration: Long? by lazy {
        uiConfigurationService.getRecycleViewConfiguration().invalidateDelayedDurationInMilliseconds
    }

    /**
     * Fallback mode used when neither the current mode nor a requested mode is known, as in
     * getExperienceModeOrDefault and on the first resume.
     */
    private val DEFAULT_SEARCH_EXPERIENCE_MODE = SearchExperienceMode.SEARCH_HISTORY

    /**
     * Immutable description of the search bar for one mode. The getActionBarStateFor... helpers
     * build it and mActionBarState carries it. Defaults apply only to fields a caller leaves out;
     * each helper here passes every field except findSearchBarTitle, which only the see-more state
     * sets.
     */
    class ActionBarState(val showActionBar: Boolean = false,
        val findSearchBarTitle: String? = null,
        val showBackButton: Boolean = true,
        val showAlexaButton: Boolean = true,
        val showCancelTextView: Boolean = false,
        val showFilterButton: Boolean = false,
        val showExposedRefinements: Boolean = false,
        val activeFilter: Boolean = false,
        val showClearButton: Boolean = false,
        val updateQueryHint: Boolean = true
    ) {
        /**
         * Value equality over all ten fields, so two states built for the same mode and data
         * compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionBarState) return false
            if (showActionBar != other.showActionBar) return false
            if (findSearchBarTitle != other.findSearchBarTitle) return false
            if (showBackButton != other.showBackButton) return false
            if (showAlexaButton != other.showAlexaButton) return false
            if (showCancelTextView != other.showCancelTextView) return false
            if (showFilterButton != other.showFilterButton) return false
            if (showExposedRefinements != other.showExposedRefinements) return false
            if (activeFilter != other.activeFilter) return false
            if (showClearButton != other.showClearButton) return false
            if (updateQueryHint != other.updateQueryHint) return false
            return true
        }

        /**
         * Combines the fields with the usual multiply-by-31 scheme, with booleans counted as 1 or
         * 0. A null findSearchBarTitle hashes to 0 through the Kotlin nullable hashCode extension,
         * so equal states always share a hash.
         */
        override fun hashCode(): Int {
            var result = if (showActionBar) 1 else 0
            result = 31 * result + findSearchBarTitle.hashCode()
            result = 31 * result + (if (showBackButton) 1 else 0)
            result = 31 * result + (if (showAlexaButton) 1 else 0)
            result = 31 * result + (if (showCancelTextView) 1 else 0)
            result = 31 * result + (if (showFilterButton) 1 else 0)
            result = 31 * result + (if (showExposedRefinements) 1 else 0)
            result = 31 * result + (if (activeFilter) 1 else 0)
            result = 31 * result + (if (showClearButton) 1 else 0)
            result = 31 * result + (if (updateQueryHint) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "ActionBarState(showActionBar=$showActionBar, findSearchBarTitle=$findSearchBarTitle, showBackButton=$showBackButton, showAlexaButton=$showAlexaButton, showCancelTextView=$showCancelTextView, showFilterButton=$showFilterButton, showExposedRefinements=$showExposedRefinements, activeFilter=$activeFilter, showClearButton=$showClearButton, updateQueryHint=$updateQueryHint)"
        }
    }

    /**
     * Snapshot of what a resume should do. getResumeContextDataFromModeAndPageUri produces it, and
     * updateViewModelDataFromResumeContext and refreshPage consume it. The changed flags record
     * which parts differ from mData; force asks for a fresh fetch, and resetOrdinals clears the
     * item numbering and resets the scroll position.
     */
    class ResumeContextData(
        val mode: SearchExperienceMode,
        val force: Boolean,
        val interactionType: InteractionType,
        val showOrdinals: Boolean,
        val resetOrdinals: Boolean,
        val filterSelectionsChanged: Boolean,
        val filterSelections: SearchFilterSelections,
        val searchTermChanged: Boolean,
        val searchTerm: String?,
        val seeMoreEntityType: EntityType?,
        val screenOrientation: Int?,
        val queryMetadata: String?
    ) {
        /**
         * Compares all twelve fields; filterSelections is compared with the equals of
         * SearchFilterSelections.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ResumeContextData) return false
            if (mode != other.mode) return false
            if (force != other.force) return false
            if (interactionType != other.interactionType) return false
            if (showOrdinals != other.showOrdinals) return false
            if (resetOrdinals != other.resetOrdinals) return false
            if (filterSelectionsChanged != other.filterSelectionsChanged) return false
            if (filterSelections != other.filterSelections) return false
            if (searchTermChanged != other.searchTermChanged) return false
            if (searchTerm != other.searchTerm) return false
            if (seeMoreEntityType != other.seeMoreEntityType) return false
            if (screenOrientation != other.screenOrientation) return false
            if (queryMetadata != other.queryMetadata) return false
            return true
        }

        /**
         * Nullable fields such as searchTerm, seeMoreEntityType and screenOrientation add 0 when
         * null, through the Kotlin nullable hashCode extension.
         */
        override fun hashCode(): Int {
            var result = mode.hashCode()
            result = 31 * result + (if (force) 1 else 0)
            result = 31 * result + interactionType.hashCode()
            result = 31 * result + (if (showOrdinals) 1 else 0)
            result = 31 * result + (if (resetOrdinals) 1 else 0)
            result = 31 * result + (if (filterSelectionsChanged) 1 else 0)
            result = 31 * result + filterSelections.hashCode()
            result = 31 * result + (if (searchTermChanged) 1 else 0)
            result = 31 * result + searchTerm.hashCode()
            result = 31 * result + seeMoreEntityType.hashCode()
            result = 31 * result + screenOrientation.hashCode()
            result = 31 * result + queryMetadata.hashCode()
            return result
        }

        override fun toString(): String {
            return "ResumeContextData(mode=$mode, force=$force, interactionType=$interactionType, showOrdinals=$showOrdinals, resetOrdinals=$resetOrdinals, filterSelectionsChanged=$filterSelectionsChanged, filterSelections=$filterSelections, searchTermChanged=$searchTermChanged, searchTerm=$searchTerm, seeMoreEntityType=$seeMoreEntityType, screenOrientation=$screenOrientation, queryMetadata=$queryMetadata)"
        }
    }

    /**
     * Holds everything a search operation reads or writes: the typed query and the term the
     * service executed, spell corrections kept separately for catalog and library, the last
     * SearchResponse, see-more paging, filters, item ordinals and metrics ids. Update methods that
     * take isOffline also record it, and onResume compares that recorded value with the live one
     * to detect a switch to offline.
     */
    class SearchViewModelData(
        var queryString: String = "",
        var executedTerm: String? = null,
        var enableSpellCorrections: Boolean = true,
        var catalogSpellCorrections: SpellCorrections? = null,
        var librarySpellCorrections: SpellCorrections? = null,
        var searchResponse: SearchResponse? = null,
        var seeMorePageToken: String? = null,
        var seeMoreEntityType: EntityType? = null,
        var seeMorePageIndex: Int? = null,
        var isOffline: Boolean = false,
        var filterSelections: SearchFilterSelections,
        var showExposedRefinements: Boolean = false,
        var itemIndex: Int = 0,
        var itemMap: MutableMap<Int, ContentMetadata> = mutableMapOf(),
        var interactionType: InteractionType = InteractionType.TAP,
        var showOrdinals: Boolean = false,
        var queryMetadata: String? = null,
        var activityId: String? = null,
        var responseId: String? = null
    ) {
        /**
         * Structural equality over all nineteen fields, including the itemMap contents and the
         * cached search response.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SearchViewModelData) return false
            if (queryString != other.queryString) return false
            if (executedTerm != other.executedTerm) return false
            if (enableSpellCorrections != other.enableSpellCorrections) return false
            if (catalogSpellCorrections != other.catalogSpellCorrections) return false
            if (librarySpellCorrections != other.librarySpellCorrections) return false
            if (searchResponse != other.searchResponse) return false
            if (seeMorePageToken != other.seeMorePageToken) return false
            if (seeMoreEntityType != other.seeMoreEntityType) return false
            if (seeMorePageIndex != other.seeMorePageIndex) return false
            if (isOffline != other.isOffline) return false
            if (filterSelections != other.filterSelections) return false
            if (showExposedRefinements != other.showExposedRefinements) return false
            if (itemIndex != other.itemIndex) return false
            if (itemMap != other.itemMap) return false
            if (interactionType != other.interactionType) return false
            if (showOrdinals != other.showOrdinals) return false
            if (queryMetadata != other.queryMetadata) return false
            if (activityId != other.activityId) return false
            if (responseId != other.responseId) return false
            return true
        }

        /**
         * Starts a new metrics activity. showSuggestions calls this when suggestion mode is
         * entered or no id exists, and the id then stays until a reset with activityId or all.
         */
        fun createActivityId() {
            activityId = UUID.randomUUID().toString()
        }

        /**
         * Clears selected groups of state; each flag names a group and all clears every group.
         * Some groups overlap: searchQuery also clears the ordinals, seeMore also clears the
         * paging fields, and allSpellCorrections covers all three spell correction groups. For
         * example, reset(seeMore = true) nulls seeMoreEntityType, seeMorePageToken and
         * seeMorePageIndex but keeps the item map, while reset(searchQuery = true) empties the
         * query, the executed term and the item map. searchResponse, isOffline and
         * showExposedRefinements are never touched.
         */
        fun reset(
            searchQuery: Boolean = false,
            filterSelection: Boolean = false,
            enableSpellCorrections: Boolean = false,
            catalogSpellCorrections: Boolean = false,
            librarySpellCorrections: Boolean = false,
            allSpellCorrections: Boolean = false,
            seeMore: Boolean = false,
            seeMorePage: Boolean = false,
            ordinals: Boolean = false,
            interactionType: Boolean = false,
            showOrdinals: Boolean = false,
            queryMetadata: Boolean = false,
            activityId: Boolean = false,
            responseId: Boolean = false,
            all: Boolean = false
        ) {
            if (all || searchQuery) {
                this.queryString = ""
                this.executedTerm = null
            }
            if (all || filterSelection) {
                // Delegates to SearchFilterSelections.reset and keeps the same object reference
                // instead of assigning a new one.
                this.filterSelections.reset()
            }
            if (all || enableSpellCorrections || allSpellCorrections) {
                // Spell corrections are turned back on rather than cleared; only the resume path
                // turns them off, while ordinals are shown.
                this.enableSpellCorrections = true
            }
            if (all || catalogSpellCorrections || allSpellCorrections) {
                this.catalogSpellCorrections = null
            }
            if (all || librarySpellCorrections || allSpellCorrections) {
                this.librarySpellCorrections = null
            }
            if (all || seeMore) {
                this.seeMoreEntityType = null
            }
            // seeMorePage clears only the paging fields and keeps the entity type, so the same
            // see-more list can restart from its first page.
            if (all || seeMore || seeMorePage) {
                this.seeMorePageToken = null
                this.seeMorePageIndex = null
            }
            // A new query makes the item numbers meaningless, so searchQuery also clears the
            // ordinal map, and numbering restarts at 1.
            if (all || ordinals || searchQuery) {
                this.itemMap.clear()
                this.itemIndex = 0
            }
            if (all || interactionType) {
                this.interactionType = InteractionType.TAP
            }
            if (all || showOrdinals) {
                this.showOrdinals = false
            }
            if (all || queryMetadata) {
                this.queryMetadata = null
            }
            if (all || activityId) {
                this.activityId = null
            }
            if (all || responseId) {
                this.responseId = null
            }
        }

        /**
         * Same multiply-by-31 scheme over the nineteen fields; each null field adds 0.
         */
        override fun hashCode(): Int {
            var result = queryString.hashCode()
            result = 31 * result + executedTerm.hashCode()
            result = 31 * result + (if (enableSpellCorrections) 1 else 0)
            result = 31 * result + catalogSpellCorrections.hashCode()
            result = 31 * result + librarySpellCorrections.hashCode()
            result = 31 * result + searchResponse.hashCode()
            result = 31 * result + seeMorePageToken.hashCode()
            result = 31 * result + seeMoreEntityType.hashCode()
            result = 31 * result + seeMorePageIndex.hashCode()
            result = 31 * result + (if (isOffline) 1 else 0)
            result = 31 * result + filterSelections.hashCode()
            result = 31 * result + (if (showExposedRefinements) 1 else 0)
            result = 31 * result + itemIndex.hashCode()
            result = 31 * result + itemMap.hashCode()
            result = 31 * result + interactionType.hashCode()
            result = 31 * result + (if (showOrdinals) 1 else 0)
            result = 31 * result + queryMetadata.hashCode()
            result = 31 * result + activityId.hashCode()
            result = 31 * result + responseId.hashCode()
            return result
        }

        /**
         * Set from the resume context, where it is the opposite of showOrdinals.
         */
        fun updateEnableSpellCorrections(enableSpellCorrections: Boolean) {
            this.enableSpellCorrections = enableSpellCorrections
        }

        /**
         * Called with the term a search response reports and with a term taken from a deeplink.
         */
        fun updateExecutedTerm(executedTerm: String?, isOffline: Boolean) {
            this.executedTerm = executedTerm
            this.isOffline = isOffline
        }

        /**
         * Offline, removeMyMusicFilter is called on the passed object itself before that object is
         * stored, so the caller's instance is changed too.
         */
        fun updateFilterSelections(filterSelections: SearchFilterSelections, isOffline: Boolean) {
            if (isOffline) {
                filterSelections.removeMyMusicFilter()
            }
            this.filterSelections = filterSelections
            this.isOffline = isOffline
        }

        fun updateInteractionType(interactionType: InteractionType) {
            this.interactionType = interactionType
        }

        fun updateIsOffline(isOffline: Boolean) {
            this.isOffline = isOffline
        }

        /**
         * Numbers items from 1. The index is incremented before use, so after a reset the first
         * registered item gets key 1, the second gets 2, and so on. handlePlaybackDeeplink looks
         * items up by these keys.
         */
        fun updateItemMap(contentMetadata: ContentMetadata): Int {
            itemMap[++itemIndex] = contentMetadata
            return itemIndex
        }

        /**
         * Stores the corrections that came with the latest converted search response.
         */
        fun updateLibrarySpellCorrections(isOffline: Boolean, librarySpellCorrections: SpellCorrections?) {
            this.librarySpellCorrections = librarySpellCorrections
        }

        /**
         * Set only from a resume context that carries query metadata; reset clears it with
         * queryMetadata or all.
         */
        fun updateQueryMetadata(queryMetadata: String?) {
            this.queryMetadata = queryMetadata
        }

        /**
         * Records the text only. Callers that want the view to show it call updateSearchTerm
         * afterwards.
         */
        fun updateQueryString(queryString: String, isOffline: Boolean) {
            this.queryString = queryString
            this.isOffline = isOffline
        }

        /**
         * Used by spell correction searches so the corrected query and the corrections that
         * produced it are stored together.
         */
        fun updateQueryStringAndCatalogSpellCorrection(queryString: String,
                                                       isOffline: Boolean,
                                                       catalogSpellCorrections: SpellCorrections?
        ) {
            this.queryString = queryString
            this.catalogSpellCorrections = catalogSpellCorrections
            this.isOffline = isOffline
        }

        /**
         * A new entity type makes the old paging invalid, so the page token and index are cleared
         * with it.
         */
        fun updateSeeMoreEntityType(entityType: EntityType?, isOffline: Boolean) {
            this.seeMoreEntityType = entityType
            this.seeMorePageToken = null
            this.seeMorePageIndex = null
            this.isOffline = isOffline
        }

        fun updateSeeMorePageIndex(pageIndex: Int?, isOffline: Boolean) {
            this.seeMorePageIndex = pageIndex
            this.isOffline = isOffline
        }

        /**
         * Holds the next page token from the last see-more response; null once the service returns
         * no further token.
         */
        fun updateSeeMorePageToken(pageToken: String?, isOffline: Boolean) {
            this.seeMorePageToken = pageToken
            this.isOffline = isOffline
        }

        /**
         * Controls whether result pages are converted with ordinals and whether playback deeplinks
         * are accepted.
         */
        fun updateShowOrdinals(showOrdinals: Boolean) {
            this.showOrdinals = showOrdinals
        }

        override fun toString(): String {
            return "SearchViewModelData(queryString=$queryString, executedTerm=$executedTerm, enableSpellCorrections=$enableSpellCorrections, catalogSpellCorrections=$catalogSpellCorrections, librarySpellCorrections=$librarySpellCorrections, searchResponse=$searchResponse, seeMorePageToken=$seeMorePageToken, seeMoreEntityType=$seeMoreEntityType, seeMorePageIndex=$seeMorePageIndex, isOffline=$isOffline, filterSelections=$filterSelections, showExposedRefinements=$showExposedRefinements, itemIndex=$itemIndex, itemMap=$itemMap, interactionType=$interactionType, showOrdinals=$showOrdinals, queryMetadata=$queryMetadata, activityId=$activityId, responseId=$responseId)"
        }
    }

    /**
     * Appends a section with a single clear-history pill to a copy of the given models and leaves
     * the input list unmodified. A null input yields an empty list rather than a page that holds
     * only the button.
     */
    private fun addRemoveButton(parentModels: List<BaseViewModel>?): List<BaseViewModel> {
        parentModels?.let {
            val itemModels = listOf(PillCellModel(
                targetType = TargetType.CLEAR_VIEW,
                deemphasizedText = "",
                id = "CLEAR_SEARCH_HISTORY_BUTTON_NAME",
                name = searchFeaturesProvider.getLocalizedString(R.string.clear_search_history_label),
                viewType = ViewType.CLEAR
            ))
            val sectionGridViewModel = SectionGridViewModel(tileType = 2, models = itemModels)
            val models = it.toMutableList()
            models.add(sectionGridViewModel)
            return models
        }
        return emptyList<BaseViewModel>()
    }

    /**
     * Builds the result page from a SearchResponse. When nothing was found it uses an
     * empty-results page with the original query and its spell corrections; otherwise it uses the
     * full results with the ordinal and spell correction flags. The spell corrections of the
     * response are stored as library corrections in mData in both cases. A null response skips
     * conversion and returns null, because customizePageGridViewModel passes a null model through
     * unchanged.
     */
    private fun convertSearchResponse(
        executionContext: ExecutionContext,
        searchResponse: SearchResponse?,
        query: String?,
        isOffline: Boolean,
        showOrdinal: Boolean,
        showSpellCorrections: Boolean
    ): FindPageGridViewModel? {
        var findPageGridViewModel: FindPageGridViewModel? = null
        searchResponse?.let {
            val nothingFound = it.isNothingFound
            val pageResponse: PageResponse
            if (nothingFound) {
                pageResponse = converterService.convertEmptySearchResults(
                    query = it.originalQuery,
                    spellCorrections = it.spellCorrections
                )
            } else {
                pageResponse = converterService.convertSearchResults(
                    searchResult = it,
                    showOrdinal = showOrdinal,
                    showSpellCorrections = showSpellCorrections
                )
            }
            // Runs for both the empty and the full case, so the library corrections always match
            // the latest converted response.
            mData.updateLibrarySpellCorrections(isOffline, it.spellCorrections)
            // The converter receives the page response together with its child models, and the
            // result is cast to PageGridViewModel.
            val pageGridViewModel = pageGridConverter.convert(pageResponse, pageGridConverter.getChildrenModels(pageResponse)) as PageGridViewModel
            // The executed term and filter metadata of the response ride along on the wrapper so
            // fetchSearchResultsPageData can copy them into mData.
            findPageGridViewModel = FindPageGridViewModel(pageGridViewModel, nothingFound, it.filterMetadata, it.executedTerm)
        }
        // Result mode disables the divider lines and limits the add and overflow options to result
        // tiles.
        return customizePageGridViewModel(
            executionContext = executionContext,
            pageModel = findPageGridViewModel,
            searchExperienceMode = SearchExperienceMode.SEARCH_RESULT,
            query = query
        )
    }

    /**
     * Deletes the stored history on the io scheduler and maps each emitted value to an empty
     * suggestion page flagged as empty, so the page is built only when deleteSearchHistory emits.
     */
    private fun deleteSearchHistory(executionContext: ExecutionContext): Observable<FindPageGridViewModel> {
        return searchHistoryService.deleteSearchHistory(executionContext).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map {
                val searchSuggestionsPageResponse = converterService.convertEmptySearchSuggestion()
                val pageGridViewModel = pageGridConverter.convert(searchSuggestionsPageResponse, pageGridConverter.getChildrenModels(searchSuggestionsPageResponse)) as PageGridViewModel
                // A cleared history is always an empty page
                FindPageGridViewModel(pageGridViewModel, true)
            }
    }

    /**
     * Wraps deleteSearchHistory in the fetching flag, which is set before subscribing and cleared
     * on error or completion. Unlike the other page fetches, this page does not go through
     * customizePageGridViewModel, so it gets no clear button and no divider settings.
     */
    private fun fetchDeleteSearchHistoryPage(executionContext: ExecutionContext) {
        setIsFetching(true)

        addDisposable(
            deleteSearchHistory(executionContext).subscribe(
                { findPageGridViewModel ->
                    findPageGridViewModel?.let { updatePageData(executionContext, it.pageGridViewModel) }
                },
                { error ->
                    setIsFetching(false)
                    logger.error("Error deleting search history: $error")
                },
                { setIsFetching(false) }
            )
        )
    }

    /**
     * Subscribes to the history page and shows it. Conversion is marked complete before
     * updatePageData, so the latency marks run response, conversion, page update in that order.
     * The fetching flag is cleared on error or completion, not on each value.
     */
    private fun fetchSearchHistoryPageData(executionContext: ExecutionContext) {
        setIsFetching(true)

        addDisposable(
            getSearchHistoryPageData(executionContext).subscribe(
                { findPageGridViewModel ->
                    findPageGridViewModel?.let {
                        executionContext.markConversionCompleted()
                        updatePageData(executionContext, it.pageGridViewModel)
                    }
                },
                { error ->
                    setIsFetching(false)
                    logger.error("Error fetching search history page data: $error")
                },
                { setIsFetching(false) }
            )
        )
    }

    /**
     * Runs a results search: shows the spinner, stores the query, records it in recent history and
     * subscribes to the search. The history write is a separate subscription whose failure is only
     * logged, so it cannot block or fail the search. enableSpellCorrections defaults to true; only
     * refreshSearch and updateFilterSelections pass the current flag from mData.
     */
    private fun fetchSearchResultsPageData(
        executionContext: ExecutionContext,
        query: String,
        spellCorrections: SpellCorrections?,
        searchFilterSelections: SearchFilterSelections,
        isOffline: Boolean,
        showOrdinal: Boolean,
        queryMetadata: String?,
        enableSpellCorrections: Boolean = true
    ) {
        setIsFetching(true)
        // Posted rather than set, matching the callbacks below that clear it from the io
        // scheduler.
        mShouldShowLoadingSpinner.postValue(true)

        mData.updateQueryString(query, isOffline)

        // Non-null corrections replace the stored catalog corrections; null keeps the previous
        // ones.
        spellCorrections?.let {
            mData.catalogSpellCorrections = it
        }

        // Stores the query with the current time; the result of this subscription is ignored apart
        // from logging an error.
        addDisposable(
            searchHistoryService.putRecentSearchQuery(executionContext, query, System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {},
                    { error -> logger.error("Error storing search query: $error") }
                )
        )

        addDisposable(
            getSearchResultsPageData(
                executionContext = executionContext,
                query = query,
                spellCorrections = spellCorrections,
                enableSpellCorrections = enableSpellCorrections,
                searchFilterSelections = searchFilterSelections,
                isOffline = isOffline,
                showOrdinal = showOrdinal,
                queryMetadata = queryMetadata
            ).subscribe(
                { findPageGridViewModel: FindPageGridViewModel? ->
                    findPageGridViewModel?.let {
                        executionContext.markConversionCompleted()
                        // The term carried by the response, not the typed query, becomes
                        // mData.executedTerm, and see-more and refresh later search with it.
                        mData.updateExecutedTerm(it.executedTerm, isOffline)
                        updatePageData(executionContext, it.pageGridViewModel)
                        // The spinner is cleared only after the page is handed over, and also on
                        // error, but not on completion without a value.
                        mShouldShowLoadingSpinner.postValue(false)
                        // When the response carries filter metadata, the filters are rebuilt with
                        // it while keeping the selections sent with the request. Offline,
                        // updateFilterSelections then drops the my-music filter from the stored
                        // copy.
                        it.filterMetadata?.let { filters ->
                            mData.updateFilterSelections(
                                SearchFilterSelections(
                                    filterMetadata = filters,
                                    selections = searchFilterSelections.selections ?: mutableListOf()
                                ),
                                isOffline
                            )
                        }
                    }
                },
                { error ->
                    setIsFetching(false)
                    mShouldShowLoadingSpinner.postValue(false)
                    logger.error("Error fetching search result page data: $error")
                },
                { setIsFetching(false) }
            )
        )
    }

    /**
     * Fetches one see-more page. pageIndex 0 replaces the page; any other index appends the new
     * models to the page already shown and records the index and next token on a copy. For
     * example, with 3 models shown and 2 returned for page 1, the copy holds 5 models and
     * pageIndex 1. The next token is then stored in mData so fetchSeeMoreNextPage can continue; a
     * null token ends paging.
     */
    private fun fetchSeeMorePageData(
        executionContext: ExecutionContext,
        query: String,
        entityType: EntityType,
        pageIndex: Int,
        pageToken: String?,
        isOffline: Boolean,
        queryMetadata: String?
    ) {
        setIsFetching(true)

        // Setting the entity type also clears the stored token and index in mData before the
        // request is sent; the request itself uses the pageToken argument.
        mData.updateSeeMoreEntityType(entityType, isOffline)

        addDisposable(
            getSeeMoreResultsPageData(
                executionContext,
                query,
                mData.catalogSpellCorrections,
                getFilterSelections(isOffline),
                entityType,
                pageToken,
                isOffline,
                queryMetadata
            ).subscribe(
                { findPageGridViewModel ->
                    findPageGridViewModel?.let {
                        executionContext.markConversionCompleted()
                        if (pageIndex != 0) {
                            // When no page is currently shown, an appended page is dropped and
                            // nothing is updated.
                            mPageModel.value?.let { viewModel ->
                                val existingModels = viewModel.models
                                val newModels = it.pageGridViewModel?.models.orEmpty()

                                val combinedModels = existingModels.plus(newModels)
                                // The existing model is copied instead of changed, so the old page
                                // object stays as it was until updatePageData replaces it.
                                val viewModelCopy = viewModel.copy(
                                    models = combinedModels,
                                    pageIndex = pageIndex,
                                    nextPageToken = it.pageGridViewModel?.nextPageToken
                                )

                                updatePageData(executionContext, viewModelCopy)
                            }
                        } else {
                            updatePageData(executionContext, it.pageGridViewModel)
                        }
                        // Runs after either branch, so mData always holds the token for the page
                        // just received.
                        mData.updateSeeMorePageToken(it.pageGridViewModel?.nextPageToken, isOffline)
                    }
                },
                { error ->
                    setIsFetching(false)
                    logger.error("Error fetching see more page data: $error")
                },
                { setIsFetching(false) }
            )
        )
    }

    /**
     * Fetches suggestions for the given query. The value returned by setIsFetching(true) is kept
     * as the start marker of this request and passed to pageShouldBeUpdated, so a slower reply to
     * an earlier keystroke cannot overwrite a newer page. An empty suggestion result is not shown,
     * which leaves the previous page on screen.
     */
    private fun fetchSuggestionPageData(
        executionContext: ExecutionContext,
        query: String
    ) {
        val requestStartedAt = setIsFetching(true)

        addDisposable(
            getSuggestionPageData(executionContext, query).subscribe(
                { findPageGridViewModel ->
                    findPageGridViewModel?.let {
                        executionContext.markConversionCompleted()
                        if (!it.isEmpty) {
                            updatePageData(executionContext, it.pageGridViewModel, { event -> pageShouldBeUpdated(event, requestStartedAt) })
                        }
                    }
                },
                { error ->
                    setIsFetching(false)
                    logger.error("Error fetching suggestion page data: $error")
                },
                { setIsFetching(false) }
            )
        )
    }

    /**
     * The history and suggestion bars both show the back and clear buttons and hide the filter
     * controls; they differ only in updateQueryHint, which only the history bar sets.
     */
    private fun getActionBarStateForSearchHistory(): ActionBarState {
        return ActionBarState(
            showActionBar = false,
            showBackButton = true,
            showAlexaButton = true,
            showCancelTextView = false,
            showFilterButton = false,
            showExposedRefinements = false,
            activeFilter = false,
            showClearButton = true,
            updateQueryHint = true
        )
    }

    /**
     * The filter button is hidden only when offline with the refinement pills feature turned off;
     * exposed refinements and the active-filter marker follow mData.
     */
    private fun getActionBarStateForSearchResults(isOffline: Boolean): ActionBarState {
        val showFilterButton = showIvyRefinementPills() || !isOffline
        return ActionBarState(
            showActionBar = false,
            showBackButton = true,
            showAlexaButton = false,
            showCancelTextView = false,
            showFilterButton = showFilterButton,
            showExposedRefinements = mData.showExposedRefinements,
            activeFilter = mData.filterSelections.hasActiveFilters,
            showClearButton = false,
            updateQueryHint = false
        )
    }

    private fun getActionBarStateForSearchSuggestion(): ActionBarState {
        return ActionBarState(
            showActionBar = false,
            showBackButton = true,
            showAlexaButton = true,
            showCancelTextView = false,
            showFilterButton = false,
            showExposedRefinements = false,
            activeFilter = false,
            showClearButton = true,
            updateQueryHint = false
        )
    }

    /**
     * The title comes from getSeeMoreTitle, so it reflects the see-more entity type and executed
     * term at the moment the state is built.
     */
    private fun getActionBarStateForSeeMore(): ActionBarState {
        return ActionBarState(
            showActionBar = false,
            findSearchBarTitle = getSeeMoreTitle(),
            showBackButton = true,
            showAlexaButton = false,
            showCancelTextView = false,
            showFilterButton = false,
            showExposedRefinements = false,
            activeFilter = false,
            showClearButton = false,
            updateQueryHint = false
        )
    }

    /**
     * Falls back first to the default given by the caller and then to search history.
     */
    fun getExperienceModeOrDefault(defaultValue: SearchExperienceMode? = null): SearchExperienceMode {
        return mExperienceMode ?: defaultValue ?: DEFAULT_SEARCH_EXPERIENCE_MODE
    }

    /**
     * Offline, returns a new selections object built from the offline filter metadata, with a copy
     * of the current selections and the my-music filter added if absent, and leaves mData
     * untouched. Online, returns the object held by mData itself, so changes to the result affect
     * the stored state.
     */
    private fun getFilterSelections(isOffline: Boolean): SearchFilterSelections {
        return if (isOffline) {
            val filterSelections = SearchFilterSelections(
                filterMetadata = uiConfigurationService.getFilterMetadata(isOffline),
                selections = mData.filterSelections.selections.toMutableList()
            )
            if (!filterSelections.hasMyMusicFilter()) {
                filterSelections.addMyMusicFilter()
            }
            filterSelections
        } else {
            mData.filterSelections
        }
    }

    /**
     * Compares a pending page URI and a requested mode with mData to decide how to resume. Each
     * changed flag is true only when a URI is present and its value differs from mData. force is
     * set when the mode changes or when the term, see-more type, filters or query metadata differ.
     * For example, the first resume without a URI has a null current mode, so the mode becomes
     * SEARCH_HISTORY and resume, force and resetOrdinals are all true.
     */
    private fun getResumeContextDataFromModeAndPageUri(
        currentMode: SearchExperienceMode?,
        newMode: SearchExperienceMode?,
        newScreenOrientation: Int?,
        pageUri: String?
    ): ResumeContextData {
        val searchTerm = PageUriUtils.getSearchTerm(pageUri)
        val pageUriQuery = pageUri != null
        // Compared with the executed term rather than the typed query, so a URI naming the term
        // already shown counts as unchanged.
        val searchTermChanged = pageUriQuery && searchTerm != mData.executedTerm
        val seeMoreEntityType = EntityType.convertFromPageUri(pageUri)
        val seeMoreEntityTypeChanged = pageUriQuery && seeMoreEntityType != mData.seeMoreEntityType
        val pageInteractionType = PageUriUtils.getInteractionType(pageUri)
        // Ordinals are shown only for a voice interaction with the ordinal playback feature
        // enabled. Without a URI the value is null, and the current setting is kept below.
        val pageShowOrdinals = if (pageUriQuery) {
            (pageInteractionType == InteractionType.VOICE) && searchFeaturesProvider.isAlexaSearchOrdinalPlaybackEnabled
        }
        else {
            null
        }
        val showOrdinalsChanged = pageUriQuery && pageShowOrdinals != mData.showOrdinals
        val pageQueryMetadata = PageUriUtils.getQueryMetadata(pageUri)
        val queryMetadataChanged = pageUriQuery && pageQueryMetadata != mData.queryMetadata
        val currentFilterSelections = mData.filterSelections
        // A URI sets the filters to either the my-music filter alone or none, depending on whether
        // it names the library filter. Without a URI the current selections are kept and no filter
        // change is reported.
        val newFilterSelections = pageUri?.let {
            val containsMyMusicFilter = PageUriUtils.containsLibraryFilter(it)
            val filterMetadata = uiConfigurationService.getFilterMetadata()
            SearchFilterSelections(filterMetadata = filterMetadata, selections = if (containsMyMusicFilter) {
                mutableListOf(uiConfigurationService.getMyMusicFilterElement())
            } else {
                mutableListOf()
            })
        }
        val filterSelectionsChanged = newFilterSelections?.let {
            !newFilterSelections.selectionsEqual(currentFilterSelections.selections)
        } ?: false
        // A requested mode wins over the current one; with neither, the default mode applies.
        val newModeToUse = newMode ?: currentMode ?: DEFAULT_SEARCH_EXPERIENCE_MODE
        // True whenever the chosen mode differs from the current one, including the first resume,
        // when the current mode is null.
        val resume = currentMode != newModeToUse
        val force = resume || searchTermChanged || seeMoreEntityTypeChanged || filterSelectionsChanged || queryMetadataChanged
        val showOrdinals = pageShowOrdinals ?: mData.showOrdinals
        // True for any reported orientation while ordinals are shown in result mode, so such a
        // report renumbers the items.
        val screenOrientationChanged = newScreenOrientation != null && showOrdinals && newModeToUse == SearchExperienceMode.SEARCH_RESULT
        // Every forced resume also resets ordinals, so a new fetch never reuses numbers from the
        // previous page.
        val resetOrdinals = force || showOrdinalsChanged || screenOrientationChanged
        return ResumeContextData(
            mode = newModeToUse,
            force = force,
            interactionType = pageInteractionType,
            showOrdinals = showOrdinals,
            resetOrdinals = resetOrdinals,
            filterSelectionsChanged = filterSelectionsChanged,
            filterSelections = newFilterSelections ?: currentFilterSelections,
            searchTermChanged = searchTermChanged,
            searchTerm = searchTerm ?: mData.executedTerm,
            seeMoreEntityType = seeMoreEntityType,
            screenOrientation = newScreenOrientation,
            queryMetadata = pageQueryMetadata
        )
    }

    /**
     * Loads recent queries on the io scheduler and converts them to a history page, using the
     * empty-history page and the empty flag when the list is empty. markResponseStarted is set
     * before subscription and the response and conversion marks inside map, so the times bracket
     * the service call and the conversion; the subscriber marks conversion completion.
     */
    private fun getSearchHistoryPageData(executionContext: ExecutionContext): Observable<FindPageGridViewModel> {
        executionContext.markResponseStarted()

        return searchHistoryService.getRecentSearchHistory(executionContext = executionContext).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { recentSearches ->
                executionContext.markResponseCompleted()
                executionContext.markConversionStarted()
                val searchHistoryPageResponse = if (recentSearches.isEmpty()) {
                    converterService.convertEmptySearchHistory()
                } else {
                    converterService.convertSearchHistory(searchHistoryQueries = recentSearches)
                }
                val pageGridViewModel = pageGridConverter.convert(searchHistoryPageResponse, pageGridConverter.getChildrenModels(searchHistoryPageResponse)) as PageGridViewModel

                FindPageGridViewModel(pageGridViewModel, recentSearches.isEmpty())
            }.map {
                customizePageGridViewModel(
                    executionContext = executionContext,
                    pageModel = it,
                    searchExperienceMode = SearchExperienceMode.SEARCH_HISTORY
                )
            }
    }

    /**
     * Builds a SearchRequest from the arguments and runs it on the io scheduler. The response is
     * cached in mData.searchResponse before conversion, so refreshSearch can rebuild the page
     * later without a new request.
     */
    private fun getSearchResultsPageData(
        executionContext: ExecutionContext,
        query: String,
        spellCorrections: SpellCorrections?,
        enableSpellCorrections: Boolean,
        searchFilterSelections: SearchFilterSelections,
        isOffline: Boolean,
        showOrdinal: Boolean,
        queryMetadata: String?
    ): Observable<FindPageGridViewModel> {

        val searchRequest = SearchRequest(
            query = query,
            enableSpellCorrections = enableSpellCorrections,
            spellCorrections = spellCorrections,
            searchFilterSelections = searchFilterSelections,
            isOffline = isOffline,
            queryMetadata = queryMetadata
        )

        executionContext.markResponseStarted()

        return searchService.search(executionContext = executionContext, searchRequest = searchRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { searchResponse ->
                executionContext.markResponseCompleted()
                executionContext.markConversionStarted()
                mData.searchResponse = searchResponse
                convertSearchResponse(executionContext, searchResponse, query, isOffline, showOrdinal, enableSpellCorrections)!!
            }

    }

    /**
     * Runs a see-more request for one entity type and page token. Whether spell corrections are
     * enabled comes from mData rather than from an argument. An empty item list becomes the empty
     * see-more page, and both cases are flagged non-empty.
     */
    private fun getSeeMoreResultsPageData(
        executionContext: ExecutionContext,
        query: String,
        spellCorrections: SpellCorrections?,
        searchFilterSelections: SearchFilterSelections,
        entityType: EntityType,
        pageToken: String?,
        isOffline: Boolean,
        queryMetadata: String?
    ): Observable<FindPageGridViewModel> {

        val seeMoreRequest = SeeMoreRequest(
            query = query,
            entityType = entityType,
            enableSpellCorrections = mData.enableSpellCorrections,
            spellCorrections = spellCorrections,
            searchFilterSelections = searchFilterSelections,
            pageToken = pageToken,
            isOffline = isOffline,
            queryMetadata = queryMetadata
        )

        executionContext.markResponseStarted()

        return searchService.seeMore(executionContext = executionContext, seeMoreRequest = seeMoreRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { seeMoreResponse: SeeMoreResponse ->
                executionContext.markResponseCompleted()
                executionContext.markConversionStarted()
                val seeMorePageResponse = if (seeMoreResponse.searchItems.isEmpty()) {
                    converterService.convertEmptySeeMoreResults(query = query)
                }
                else {
                    // Ordinals follow the current setting in mData rather than an argument.
                    converterService.convertSeeMoreResults(seeMoreResponse, mData.showOrdinals, false)
                }
                val pageGridViewModel = pageGridConverter.convert(seeMorePageResponse, pageGridConverter.getChildrenModels(seeMorePageResponse)) as PageGridViewModel
                FindPageGridViewModel(pageGridViewModel, false)
            }
            .map {
                customizePageGridViewModel(
                    executionContext = executionContext,
                    pageModel = it,
                    searchExperienceMode = SearchExperienceMode.SEE_ALL,
                    query = query
                )
            }
    }

    /**
     * Picks the title string for the current see-more type and inserts the executed term, or the
     * typed query when no term was executed; types without a string of their own use the generic
     * title. For a TRACK type and the term "jazz", the songs title string is formatted with
     * "jazz".
     */
    private fun getSeeMoreTitle(): String {
        val query = mData.executedTerm ?: mData.queryString
        return when (mData.seeMoreEntityType) {
            EntityType.ARTIST ->
                java.lang.String.format(
                    searchFeaturesProvider.getLocalizedString(R.string.see_more_title_artists),
                    query
                )
            EntityType.ALBUM ->
                java.lang.String.format(
                    searchFeaturesProvider.getLocalizedString(R.string.see_more_title_albums),
                    query
                )
            EntityType.TRACK ->
                java.lang.String.format(
                    searchFeaturesProvider.getLocalizedString(R.string.see_more_title_songs),
                    query
                )
            EntityType.PLAYLIST ->
                java.lang.String.format(
                    searchFeaturesProvider.getLocalizedString(R.string.see_more_title_playlists),
                    query
                )
            EntityType.STATION ->
                java.lang.String.format(
                    searchFeaturesProvider.getLocalizedString(R.string.see_more_title_stations),
                    query
                )
            EntityType.VIDEO ->
                java.lang.String.format(
                    searchFeaturesProvider.getLocalizedString(R.string.see_more_title_videos),
                    query
                )
            EntityType.VIDEO_PLAYLIST ->
                java.lang.String.format(
                    searchFeaturesProvider.getLocalizedString(R.string.see_more_title_video_playlists),
                    query
                )
            EntityType.PODCAST_SHOW ->
                java.lang.String.format(
                    searchFeaturesProvider.getLocalizedString(R.string.see_more_title_podcasts),
                    query
                )
            EntityType.PODCAST_EPISODE ->
                java.lang.String.format(
                    searchFeaturesProvider.getLocalizedString(R.string.see_more_title_podcast_episodes),
                    query
                )
            EntityType.COMMUNITY_PLAYLIST ->
                java.lang.String.format(
                    searchFeaturesProvider.getLocalizedString(R.string.see_more_title_community_playlists),
                    query
                )
            else -> java.lang.String.format(searchFeaturesProvider.getLocalizedString(R.string.see_more_title), query)
        }
    }

    /**
     * Loads suggestions for the query on the io scheduler, stores the query id of the response as
     * mData.responseId for suggestion metrics, and builds either the suggestion page or the empty
     * suggestion page. The raw suggestions ride along on the FindPageGridViewModel so
     * customizePageGridViewModel can attach them to the content info.
     */
    fun getSuggestionPageData(
        executionContext: ExecutionContext,
        query: String
    ): Observable<FindPageGridViewModel> {

        executionContext.markResponseStarted()

        return searchSuggestionService.getSearchSuggestions(executionContext, query)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { response ->
                executionContext.markResponseCompleted()
                executionContext.markConversionStarted()
                // Written on the io scheduler; later suggestion metrics in showSuggestions and the
                // execute paths read it back.
                mData.responseId = response.queryId
                val suggestions = response.suggestions
                val searchSuggestionsPageResponse = if (suggestions.isEmpty()) {
                    converterService.convertEmptySearchSuggestion()
                } else {
                    converterService.convertSearchSuggestion(suggestions)
                }
                val pageGridViewModel = pageGridConverter.convert(searchSuggestionsPageResponse, pageGridConverter.getChildrenModels(searchSuggestionsPageResponse)) as PageGridViewModel
                FindPageGridViewModel(pageGridViewModel, suggestions.isEmpty(), suggestions = suggestions)
            }.map {
                customizePageGridViewModel(
                    executionContext,
                    pageModel = it,
                    searchExperienceMode = SearchExperienceMode.SEARCH_SUGGESTION,
                    query
                )
            }
    }

    /**
     * Turns a handler result into the launcher callback. Success reports no error; failure wraps a
     * message with the class name, the action and the reason in CannotHandle. For example, a
     * SEE_MORE request while in history mode reports the action and the text "SearchExperienceMode
     * SEARCH_HISTORY cannot handle See More."
     */
    private fun handleDeeplinkOnComplete(
        launcherTokens: LauncherTokens,
        onComplete: (LaunchTargetError?, LauncherTokens) -> Unit,
        isSuccess: Boolean,
        failureMessage: String?,
        action: SearchAction?
    ) {
        if (isSuccess) {
            onComplete(null, launcherTokens)
        } else {
            val message = SearchViewModel::class.java.name + " is unable to handle App Interaction Uri - action " + action + "." + failureMessage
            onComplete(CannotHandle(message), launcherTokens)
        }
    }

    @Throws(
        UnknownDeeplinkException::class,
        UnknownDestinationException::class,
        UnsupportedEncodingException::class,
        MalformedURLException::class,
        URISyntaxException::class
    )
    /**
     * Passes the action on the resolved item to the voice metadata handler as a VOICE interaction,
     * then clears the pending page URI so a later resume does not replay the deeplink. Without a
     * handler factory it reports failure and leaves the URI set.
     */
    private fun handleEntityActionDeeplink(
        launcherTokens: LauncherTokens,
        onComplete: (LaunchTargetError?, LauncherTokens) -> Unit,
        contentMetadata: ContentMetadata,
        action: SearchAction
    ): HandleDeeplinkResult {
        val result: HandleDeeplinkResult
        if(mVoiceContentMetadataHandlerFactory == null) {
            result = HandleDeeplinkResult(false, "Null metadata handler.")
        } else {
            mVoiceContentMetadataHandlerFactory?.handle(contentMetadata, action, InteractionType.VOICE)

            markDeeplinkAsHandled()
            result = HandleDeeplinkResult(true)
        }
        return result
    }

    @Throws(
        UnknownDeeplinkException::class,
        UnknownDestinationException::class,
        UnsupportedEncodingException::class,
        MalformedURLException::class,
        URISyntaxException::class
    )
    /**
     * Plays an item addressed by position. It needs ordinals to be shown, a content position in
     * the URI, an item registered at that position, and result or see-all mode; each missing
     * condition fails with its own message. Positions are the keys from updateItemMap, which start
     * at 1, so position 0 never matches and is reported as an invalid content position.
     */
    private fun handlePlaybackDeeplink(
        launcherTokens: LauncherTokens,
        onComplete: (LaunchTargetError?, LauncherTokens) -> Unit,
        pageUri: String?,
        action: SearchAction
    ): HandleDeeplinkResult {

        val result: HandleDeeplinkResult

        if (!mData.showOrdinals) {
            result = HandleDeeplinkResult(false, "Currently not in voice mode.")

        } else {
            // Note the position for the requesting entity from the page URI
            val contentPosition: Int = PageUriUtils.getContentPosition(pageUri)
                ?: return HandleDeeplinkResult(false, "Null content position.")
            // Fetch the content meta data info for the requesting entity
            val contentMetadata = mData.itemMap[contentPosition]
                ?: return HandleDeeplinkResult(false, "Invalid content position $contentPosition.")
            // Handle the action based on current mode
            if (mExperienceMode == SearchExperienceMode.SEARCH_RESULT || mExperienceMode == SearchExperienceMode.SEE_ALL) {

                result =  handleEntityActionDeeplink(launcherTokens,onComplete,contentMetadata,action)

            } else {
                result = HandleDeeplinkResult(false, "SearchExperienceMode $mExperienceMode cannot handle playback.")
            }
        }
        return result
    }

    /**
     * Opens see-more for the entity type named in the URI, and only from result mode. A voice
     * interaction in the URI turns ordinals on for the new page. An unrecognised type fails before
     * the mode is checked.
     */
    private fun handleSeeMoreDeeplink(
        launcherTokens: LauncherTokens,
        onComplete: (LaunchTargetError?, LauncherTokens) -> Unit,
        pageUri: String?,
        action: SearchAction?
    ): HandleDeeplinkResult {

        val result: HandleDeeplinkResult
        // Entity type of the requesting entity
        val entityType: EntityType = EntityType.convertFromPageUri(pageUri) ?: let {
            return HandleDeeplinkResult(false, "Not valid See More entity type.")
        }

        // Handle the action based on current mode
        if (mExperienceMode == SearchExperienceMode.SEARCH_RESULT) {
            // The interaction type is passed on both to select ordinals and to the see-more click
            // metric.
            val interactionType = PageUriUtils.getInteractionType(pageUri)
            executeSeeMore(
                entityType = entityType,
                viewId = null,
                interactionType = interactionType,
                showOrdinals = interactionType == InteractionType.VOICE
            )

            result = HandleDeeplinkResult(true)
        } else {
            result = HandleDeeplinkResult(false, "SearchExperienceMode $mExperienceMode cannot handle See More.")
        }
        return result
    }

    /**
     * Attaches metrics content info to a section. History mode records the position, an item list
     * container and the query; suggestion mode also records the activity id, the response id and
     * the suggestions. Any other mode stores null. The values come from the uiEventMetadata of the
     * execution context, so a context built without that metadata passes nulls.
     */
    private fun injectContentInfo(
        executionContext: ExecutionContext,
        searchExperienceMode: SearchExperienceMode,
        eventId: String,
        pos: Int,
        containerModel: SectionGridViewModel,
        suggestions: List<SearchSuggestion>?
    ) {
        var contentInfo: Map<String, String?>? = null

        when (searchExperienceMode) {
            SearchExperienceMode.SEARCH_HISTORY -> {
                contentInfo = ContentUtils.getContentViewDataForSearchHistory(
                    eventId = eventId,
                    pos = pos,
                    containerType = ContainerType.ITEM_LIST,
                    query = executionContext.uiEventMetadata?.searchQuery
                )
            }
            SearchExperienceMode.SEARCH_SUGGESTION -> {

                contentInfo = ContentUtils.getContentViewDataForSearchSuggestion(
                    eventId = eventId,
                    pos = pos,
                    containerType = ContainerType.ITEM_LIST,
                    activityId = executionContext.uiEventMetadata?.activityId,
                    query = executionContext.uiEventMetadata?.searchQuery,
                    suggestions = suggestions,
                    responseId = executionContext.uiEventMetadata?.responseId
                )
            }
            else -> {
            }
        }

        @Suppress("UNCHECKED_CAST")
        containerModel.contentInfo = contentInfo as Map<String, String>?
    }

    /**
     * Clearing the page URI marks a deeplink as consumed: later resumes then see no URI and report
     * no URI-driven changes.
     */
    private fun markDeeplinkAsHandled() {
        setPageUri(null)
    }

    private fun modifyHorizontalItems(
        model: HorizontalTileModel,
        searchExperienceMode: SearchExperienceMode
    ) {
        // Add icon and overflow menu are only available on search results
        model.enableAdd = model.enableAdd && searchExperienceMode == SearchExperienceMode.SEARCH_RESULT
        // The overflow menu likewise appears only in result mode, whatever the model held before.
        model.shouldShowOverflowMenu = searchExperienceMode == SearchExperienceMode.SEARCH_RESULT
    }

    /**
     * Every link navigator becomes a large search-query link with no icon and the query as its
     * secondary text; a null query clears that text.
     */
    private fun modifyLinkNavigator(model: LinkNavigatorModel, query: String?) {
        model.targetType = TargetType.SEARCH_QUERY
        model.linkNavigatorType = LinkNavigatorType.LARGE
        model.iconType = null
        model.deemphasizedText = query
    }

    // Ignores results of fetches requested before the latest one
    internal fun pageShouldBeUpdated(event: PageDataShouldBeUpdatedEvent<PageGridViewModel?>, fetchRequestedAt: Long?): Boolean {
        // For example, a fetch started at 150 is dropped when the latest recorded request started
        // at 200, and accepted when it started at 200 or later; a missing time on either side
        // always accepts.
        return event.lastFetchRequestedAt == null || fetchRequestedAt == null || fetchRequestedAt >= event.lastFetchRequestedAt!!
    }

    /**
     * Dispatches to the refresher for the target mode. History and suggestion always fetch again
     * and ignore force and resetScrollPosition; result and see-all pass both on.
     */
    private fun refreshPage(toMode: SearchExperienceMode, force: Boolean, resetScrollPosition: Boolean) {
        logger.debug(TAG + "::refreshPage. force: " + force + ", mData: " + mData)

        when (toMode) {
            SearchExperienceMode.SEARCH_HISTORY -> {
                showSearchHistory()
            }
            SearchExperienceMode.SEARCH_SUGGESTION -> {
                refreshSuggestions()
            }
            SearchExperienceMode.SEARCH_RESULT -> {
                refreshSearch(force, resetScrollPosition)
            }
            SearchExperienceMode.SEE_ALL -> {
                refreshSeeMore(force, resetScrollPosition)
            }
            else -> {
            }
        }
    }

    private fun requestState(
        executionContext: ExecutionContext,
        trackIds: List<Long>,
        trackAsins: List<String>
    ): Observable<List<ContentOwnershipItem>> {
        return libraryStateService.requestState(
            executionContext,
            trackIds,
            trackAsins
        )
    }

    /**
     * Builds the resume context, then clears the one-shot mode and orientation before applying it,
     * so they affect only this resume; the page URI is not cleared here.
     */
    private fun resumeFromContextData() {
        val resumeContextData = getResumeContextDataFromModeAndPageUri(
            currentMode = mExperienceMode,
            newMode = mInitialExperienceMode,
            newScreenOrientation = mNewScreenOrientation,
            pageUri = mPageUri
        )
        mInitialExperienceMode = null
        mNewScreenOrientation = null
        // The data is updated before refreshPage, so the refresher reads the new term, filters and
        // see-more type.
        updateViewModelDataFromResumeContext(resumeContextData)
        // Scroll position is reset exactly when ordinals are reset.
        refreshPage(toMode = resumeContextData.mode, force = resumeContextData.force, resetScrollPosition = resumeContextData.resetOrdinals)
    }

    /**
     * Always pushes the history action bar and a focus request, unlike clearSearchHistory, which
     * skips the bar when already in history mode. The context asks for a page view, latencies and
     * content info injection.
     */
    private fun showSearchHistory() {
        // Create executionContext to keep track of data for the operation
        val eventId = UUID.randomUUID().toString()
        val executionContext = ExecutionContextDefault.Builder()
            .withSearchOperation(searchOperation = SearchOperation.SHOW_SEARCH_HISTORY)
            .withSearchViewFocus(searchViewFocus = true)
            .withPageContext(
                searchExperienceMode = SearchExperienceMode.SEARCH_HISTORY,
                isOffline = isOffline,
                isLibrary = isLibrary
            )
            .withPageLatencies()
            .withUiPageView(uiPageView = true)
            .withEventId(eventId = eventId)
            .withInjectContentInfo(injectContentInfo = true)
            .build()
        executionContext.markOperationStarted()

        val currentExperienceMode = mExperienceMode
        logger.debug(TAG + "::showSearchHistory. mode: " + currentExperienceMode)

        // Update experience mode
        changeSearchExperienceMode(SearchExperienceMode.SEARCH_HISTORY)
        logger.debug(TAG + "::showSearchHistory. mode: " + currentExperienceMode + ", expMode: " + mExperienceMode)
        // Update action bar state
        updateActionBar(getActionBarStateForSearchHistory())
        // Update search view focus
        updateSearchViewFocus(true)
        // Fetch the page data
        fetchSearchHistoryPageData(executionContext)
    }

    /**
     * Shows suggestions for mData.queryString. Entering suggestion mode from another mode, or
     * having no activity id, starts a new activity id and drops the previous response id, so
     * repeated refreshes within suggestion mode share one activity id.
     */
    private fun showSuggestions() {
        val currentExperienceMode = mExperienceMode

        val eventId = UUID.randomUUID().toString()

        if (currentExperienceMode == null || currentExperienceMode != SearchExperienceMode.SEARCH_SUGGESTION || mData.activityId == null) {
            mData.createActivityId()
            mData.reset(
                searchQuery = false,
                filterSelection = false,
                enableSpellCorrections = false,
                catalogSpellCorrections = false,
                librarySpellCorrections = false,
                allSpellCorrections = false,
                seeMore = false,
                seeMorePage = false,
                ordinals = false,
                interactionType = false,
                showOrdinals = false,
                queryMetadata = false,
                activityId = false,
                responseId = true,
                all = false
            )
        }
        // Create executionContext to keep track of data for the operation
        val executionContext = ExecutionContextDefault.Builder()
            .withSearchOperation(searchOperation = SearchOperation.SHOW_SEARCH_SUGGESTIONS)
            .withPageContext(
                searchExperienceMode = SearchExperienceMode.SEARCH_SUGGESTION,
                isOffline = isOffline,
                isLibrary = isLibrary
            )
            .withEventId(eventId = eventId)
            .withInjectContentInfo(injectContentInfo = true)
            .withUiEventMetadata(
                uiEventMetadata = UiEventMetadata(
                    searchQuery = mData.queryString,
                    activityId = mData.activityId,
                    activityIdType = ActivityIdType.SEARCH_SUGGESTION_ID,
                    responseId = mData.responseId,
                    responseIdType = ResponseIdType.INSTANT_SEARCH_ID
                )
            )
            .withPageLatencies()
            .withUiPageView(uiPageView = true)
            .build()
        executionContext.markOperationStarted()

        // Update the experience mode
        changeSearchExperienceMode(SearchExperienceMode.SEARCH_SUGGESTION)

        // Update the action bar
        if (currentExperienceMode == null || (currentExperienceMode != SearchExperienceMode.SEARCH_HISTORY && currentExperienceMode != SearchExperienceMode.SEARCH_SUGGESTION)) {
            // The bar is pushed only when coming from a mode other than history or suggestion, so
            // moving between those two keeps the bar already shown.
            updateActionBar(getActionBarStateForSearchSuggestion())
        }

        // Update the search view focus
        updateSearchViewFocus(true)

        // Fetch the suggestion page data
        fetchSuggestionPageData(executionContext, mData.queryString)
    }

    private fun updateActionBar(actionBarState: ActionBarState) {
        logger.debug(TAG + "::updateActionBar")

        mActionBarState.onNext(actionBarState)
    }

    /**
     * Pushes the stored query rather than an argument, so callers update mData.queryString first.
     */
    private fun updateSearchTerm() {
        mSearchQueryTextUpdated.onNext(mData.queryString)
    }

    /**
     * Emits only when a state was saved; onRefresh clears it right after.
     */
    private fun updateTrackPlaybackState() {
        mContentMetadataPlaybackState?.let { mContentMetadataPlaybackStateUpdated.onNext(it) }
    }

    /**
     * Applies a resume context to mData in order: interaction type and ordinal display, then
     * orientation, then a filter change (which also drops spell corrections and see-more state), a
     * changed term, the see-more type, query metadata, and finally the ordinal reset. Spell
     * corrections are turned off whenever ordinals are shown.
     */
    private fun updateViewModelDataFromResumeContext(resumeContextData: ResumeContextData) {
        mData.updateInteractionType(resumeContextData.interactionType)
        mData.updateShowOrdinals(resumeContextData.showOrdinals)

        resumeContextData.screenOrientation?.let {
            mScreenOrientation = it
        }

        // A filter change resets catalog and library corrections and see-more state before the new
        // selections are stored, so corrections from the previous filters are not reused.
        if (resumeContextData.filterSelectionsChanged) {
            mData.reset(
                searchQuery = false,
                filterSelection = false,
                enableSpellCorrections = false,
                catalogSpellCorrections = true,
                librarySpellCorrections = true,
                allSpellCorrections = false,
                seeMore = true,
                seeMorePage = false,
                ordinals = false,
                interactionType = false,
                showOrdinals = false,
                queryMetadata = false,
                activityId = false,
                responseId = false,
                all = false
            )
            mData.updateFilterSelections(resumeContextData.filterSelections, isOffline = isOffline)
        }

        // The term replaces both the executed term and the typed query, but only when it differs
        // from the executed term; an unchanged term leaves any edited query text alone.
        resumeContextData.searchTerm?.let {
            if (resumeContextData.searchTermChanged) {
                val isOffline = isOffline
                mData.updateExecutedTerm(it, isOffline)
                mData.updateQueryString(it, isOffline)
            }
        }

        // A see-more type from the URI switches the mode to SEE_ALL directly, which refreshSeeMore
        // requires before it will fetch.
        resumeContextData.seeMoreEntityType?.let {
            mData.updateSeeMoreEntityType(it, isOffline)
            mExperienceMode = SearchExperienceMode.SEE_ALL
        }

        resumeContextData.queryMetadata?.let {
            mData.updateQueryMetadata(it)
        }

        // Runs after the term and see-more updates, so a forced resume also clears ordinals for
        // the new page.
        mData.reset(
            searchQuery = false,
            filterSelection = false,
            enableSpellCorrections = false,
            catalogSpellCorrections = false,
            librarySpellCorrections = false,
            allSpellCorrections = false,
            seeMore = false,
            seeMorePage = false,
            ordinals = resumeContextData.resetOrdinals,
            interactionType = false,
            showOrdinals = false,
            queryMetadata = false,
            activityId = false,
            responseId = false,
            all = false
        )

        // Ordinal display turns spell corrections off for the following searches; otherwise they
        // are turned back on.
        mData.updateEnableSpellCorrections(!resumeContextData.showOrdinals)
    }

    /**
     * Lets the host check whether a view is listening before relying on bar pushes.
     */
    fun actionBarStateHasObservers(): Boolean {
        return mActionBarState.hasObservers()
    }

    /**
     * Only records the mode; callers push the action bar and fetch the page themselves.
     */
    fun changeSearchExperienceMode(toMode: SearchExperienceMode) {
        if (mExperienceMode == null || mExperienceMode != toMode) {
            mExperienceMode = toMode
        }
    }

    /**
     * Tracks the focus reported by the view and logs a search-initiation metric only on a change
     * from unfocused to focused, so repeated focus callbacks count once.
     */
    fun changeSearchFocus(hasFocus: Boolean) {
        val currentExperienceMode = mExperienceMode
        val searchViewFocused = mSearchViewFocused
        logger.debug("$TAG::changeFocus: $hasFocus. mode: $currentExperienceMode, mSearchViewFocused: $searchViewFocused, hasFocus: $hasFocus")

        mSearchViewFocused = hasFocus

        if (!searchViewFocused && hasFocus) {
            searchMetricsService.trackInitiateSearchUiClick(currentExperienceMode, isLibrary)
        }
    }

    /**
     * Deletes the history and shows the resulting empty page. The action bar is pushed only when
     * entering history mode from another mode. The clear-history metric is sent right after the
     * delete starts, not after it finishes.
     */
    fun clearSearchHistory() {
        val executionContext = ExecutionContextDefault.Builder()
            .withSearchOperation(searchOperation = SearchOperation.CLEAR_SEARCH_HISTORY)
            .withSearchViewFocus(searchViewFocus = true)
            .build()
        executionContext.markOperationStarted()

        val currentExperienceMode = mExperienceMode
        logger.debug(TAG + "::clearSearchHistory. mode: " + currentExperienceMode)

        // Update experience mode
        changeSearchExperienceMode(SearchExperienceMode.SEARCH_HISTORY)

        // Update action bar state
        if (currentExperienceMode == null || currentExperienceMode != SearchExperienceMode.SEARCH_HISTORY) {
            updateActionBar(getActionBarStateForSearchHistory())
        }

        // Update search view focus
        updateSearchViewFocus(true)
        // Fetch the page data
        fetchDeleteSearchHistoryPage(executionContext)
        searchMetricsService.trackClearSearchHistoryUiClick()
    }

    /**
     * Empties the query and resets filters, spell corrections, see-more state, ordinals,
     * interaction type and query metadata, then shows history. The focus field is set directly
     * instead of through updateSearchViewFocus, so no focus request is emitted.
     */
    fun clearSearchQuery() {
        // Create executionContext to keep track of data for the operation
        val executionContext = ExecutionContextDefault.Builder()
            .withSearchOperation(searchOperation = SearchOperation.CLEAR_SEARCH_QUERY)
            .build()
        executionContext.markOperationStarted()

        val currentExperienceMode = mExperienceMode
        val isOffline = isOffline
        logger.debug(TAG + "::clearSearchQuery. mode: " + currentExperienceMode)

        mSearchViewFocused = true

        // Reset data
        mData.updateIsOffline(isOffline)
        mData.reset(
            searchQuery = true,
            filterSelection = true,
            enableSpellCorrections = false,
            catalogSpellCorrections = false,
            librarySpellCorrections = false,
            allSpellCorrections = true,
            seeMore = true,
            seeMorePage = false,
            ordinals = true,
            interactionType = true,
            showOrdinals = true,
            queryMetadata = true,
            activityId = false,
            responseId = false,
            all = false
        )

        // Update the experience mode
        if (currentExperienceMode == null || currentExperienceMode != SearchExperienceMode.SEARCH_HISTORY) {
            // Update experience mode
            changeSearchExperienceMode(SearchExperienceMode.SEARCH_HISTORY)

            // Update action bar state
            updateActionBar(getActionBarStateForSearchHistory())
        }

        // Fetch the page data
        fetchSearchHistoryPageData(executionContext)
        // Sent with the mode after the switch, which is always history at this point.
        searchMetricsService.trackClearSearchButtonUiClick(mExperienceMode, isLibrary)

    }

    /**
     * Also called by onRefresh right after the state is replayed.
     */
    fun clearTrackPlaybackState() {
        logger.debug("$TAG::clearTrackPlaybackState")
        mContentMetadataPlaybackState = null
    }

    /**
     * Returns a deep copy, so editing filters in a dialog does not change mData until
     * updateFilterSelections is called.
     */
    fun cloneFilterSelections(): SearchFilterSelections {
        return mData.filterSelections.deepCopy()
    }

    /**
     * Adjusts a converted page for its mode in place and returns the same object. Sections show no
     * divider in results, show it in other modes such as see-all, and in history or suggestion
     * only when instant suggestions are disabled. Content info is injected for history always and
     * for suggestions only with instant suggestions enabled, and only when the context asked for
     * it. History pages also get the clear button section. A null model comes back as null.
     */
    fun <T : FindPageGridViewModel?> customizePageGridViewModel(executionContext: ExecutionContext, pageModel: T,
                                   searchExperienceMode: SearchExperienceMode,
                                   query: String? = null): T {
        val instantSearchSuggestionConfig: InstantSearchSuggestionConfig =
            uiConfigurationService.getSearchSuggestionConfiguration().instantSearchConfig

        val showDividerLine = when (searchExperienceMode) {
            SearchExperienceMode.SEARCH_HISTORY, SearchExperienceMode.SEARCH_SUGGESTION -> {
                instantSearchSuggestionConfig.suggestionMode == InstantSearchSuggestionMode.DISABLED
            }
            SearchExperienceMode.SEARCH_RESULT -> {
                false
            }
            else -> {
                true
            }
        }
        val isInstantSearchHistoryOrSuggestion =
            when (searchExperienceMode) {
                SearchExperienceMode.SEARCH_HISTORY -> {
                    true
                }
                SearchExperienceMode.SEARCH_SUGGESTION -> {
                    instantSearchSuggestionConfig.suggestionMode != InstantSearchSuggestionMode.DISABLED
                }
                else -> {
                    false
                }
            }
        val injectContent = isInstantSearchHistoryOrSuggestion && executionContext.injectContentInfo
        // Suggestion items are attached only in suggestion mode; history content info gets null.
        val injectSuggestions = injectContent && searchExperienceMode == SearchExperienceMode.SEARCH_SUGGESTION
        val eventId = executionContext.eventId
        pageModel?.let {
            // pos is the index of the section among the top-level models of the page and becomes
            // the position in its content info.
            it.pageGridViewModel?.models?.forEachIndexed { pos: Int, model: BaseViewModel ->
                if (model is BaseViewContainerModel<*>) {
                    if (model is SectionGridViewModel) {
                        model.shouldShowDividerLine = showDividerLine
                        // A context without an event id gets no content info even when injection
                        // was requested.
                        if (injectContent && eventId != null) {
                            injectContentInfo(executionContext, searchExperienceMode, eventId, pos, model, if (injectSuggestions) it.suggestions else null)
                        }
                    }
                    // Only direct children of each container are adjusted; deeper nesting is left
                    // as converted.
                    model.models.forEach { baseModel: BaseViewModel ->
                        when (baseModel) {
                            is LinkNavigatorModel -> {
                                modifyLinkNavigator(baseModel, query)
                            }
                            is HorizontalTileModel -> {
                                modifyHorizontalItems(baseModel, searchExperienceMode)
                            }
                        }
                    }
                }
            }
            // The button is appended after the loop, so it is neither customized nor given content
            // info.
            if (searchExperienceMode == SearchExperienceMode.SEARCH_HISTORY) {
                it.pageGridViewModel?.models = addRemoveButton(it.pageGridViewModel?.models)
            }
        }
        return pageModel
    }

    /**
     * Runs a results search for the query in the given metadata. Filters, spell corrections,
     * see-more state, ordinals, interaction type and query metadata are reset first; a null
     * metadata does nothing.
     */
    fun executeSearchFromMetadata(searchQueryMetadata: SearchQueryMetadata?) {
        val currentExperienceMode = mExperienceMode
        val isOffline = isOffline
        logger.debug(TAG + "::executeSearchFromMetadata. mode: " + currentExperienceMode)

        searchQueryMetadata?.let {

            // The previous query is kept so suggestion-mode metrics report the text that was typed
            // rather than the chosen query.
            val originalQueryString = mData.queryString
            mData.updateQueryString(it.query, isOffline)
            mData.reset(
                searchQuery = false,
                filterSelection = true,
                enableSpellCorrections = false,
                catalogSpellCorrections = false,
                librarySpellCorrections = false,
                allSpellCorrections = true,
                seeMore = true,
                seeMorePage = false,
                ordinals = true,
                interactionType = true,
                showOrdinals = true,
                queryMetadata = true,
                activityId = false,
                responseId = false,
                all = false
            )

            val executionContextBuilder = ExecutionContextDefault.Builder()
                .withSearchOperation(searchOperation = SearchOperation.EXECUTE_SEARCH_FROM_METADATA)
                .withPageContext(
                    searchExperienceMode = SearchExperienceMode.SEARCH_RESULT,
                    isOffline = isOffline,
                    isLibrary = isLibrary
                )
                .withUiPageView(uiPageView = true)
                .withPageLatencies()
                .withSearchViewFocus(searchViewFocus = false)
            // Suggestion metadata is attached only when the search starts from suggestion mode.
            if (currentExperienceMode == SearchExperienceMode.SEARCH_SUGGESTION) {
                executionContextBuilder.withUiEventMetadata(
                    uiEventMetadata = UiEventMetadata(
                        searchQuery = originalQueryString,
                        activityId = mData.activityId,
                        activityIdType = ActivityIdType.SEARCH_SUGGESTION_ID,
                        responseId = mData.responseId,
                        responseIdType = ResponseIdType.INSTANT_SEARCH_ID
                    )
                )
            }
            val executionContext = executionContextBuilder.build()
            executionContext.markOperationStarted()

            // Update the search term
            updateSearchTerm()

            // Update the experience mode
            changeSearchExperienceMode(SearchExperienceMode.SEARCH_RESULT)

            // Update the action bar
            updateActionBar(getActionBarStateForSearchResults(isOffline))

            // Update the search view focus
            updateSearchViewFocus(false)

            // Fetch the page data
            fetchSearchResultsPageData(
                executionContext,
                mData.queryString.trim(),
                mData.catalogSpellCorrections,
                getFilterSelections(isOffline),
                isOffline,
                mData.showOrdinals,
                mData.queryMetadata
            )

            // The metric uses the mode held before the switch to results, and the view id from the
            // metadata.
            searchMetricsService.trackSearchQueryUiClick(
                currentExperienceMode,
                isLibrary,
                it.viewId,
                executionContext.uiEventMetadata
            )
        }
    }

    /**
     * Submits the typed query; a query that is blank after trimming does nothing. State is reset
     * as for a metadata search, except the query itself, and the trimmed query is sent while mData
     * keeps the untrimmed text.
     */
    fun executeSearchFromQuery() {
        val currentExperienceMode = mExperienceMode
        val isOffline = isOffline
        logger.debug(TAG + "::submitQuery. mode: " + currentExperienceMode)

        if (mData.queryString.trim().isNotEmpty()) {
            // Reset data
            mData.updateIsOffline(isOffline)
            mData.reset(
                searchQuery = false,
                filterSelection = true,
                enableSpellCorrections = false,
                catalogSpellCorrections = false,
                librarySpellCorrections = false,
                allSpellCorrections = true,
                seeMore = true,
                seeMorePage = false,
                ordinals = true,
                interactionType = true,
                showOrdinals = true,
                queryMetadata = true,
                activityId = false,
                responseId = false,
                all = false
            )

            // Create executionContext to keep track of data for the operation
            val executionContext = ExecutionContextDefault.Builder()
                .withSearchOperation(searchOperation = SearchOperation.EXECUTE_SEARCH_FROM_QUERY)
                .withPageContext(
                    searchExperienceMode = SearchExperienceMode.SEARCH_RESULT,
                    isOffline = isOffline,
                    isLibrary = isLibrary
                )
                .withUiPageView(uiPageView = true)
                .withPageLatencies()
                .withSearchViewFocus(searchViewFocus = false)
                .build()
            executionContext.markOperationStarted()

            // Update the experience mode
            changeSearchExperienceMode(SearchExperienceMode.SEARCH_RESULT)

            // Update the action bar
            updateActionBar(getActionBarStateForSearchResults(isOffline))

            // Update the search view focus
            updateSearchViewFocus(false)

            // Fetch the page data
            fetchSearchResultsPageData(
                executionContext,
                mData.queryString.trim(),
                mData.catalogSpellCorrections,
                getFilterSelections(isOffline),
                isOffline,
                mData.showOrdinals,
                mData.queryMetadata
            )

            // Uses the mode held before the switch, so the metric records where the search was
            // started from.
            searchMetricsService.trackExecuteSearchUiClick(
                currentExperienceMode,
                isLibrary = isLibrary
            )
        }
    }

    /**
     * Runs the search again with a corrected query and the corrections behind it. Filters and
     * stored spell corrections are kept, unlike the other execute paths. With the my-music filter
     * selected the corrections are not sent; otherwise the metric records whether they were an
     * automatic or a suggested correction.
     */
    fun executeSearchFromSpellCorrection(
        query: String?,
        spellCorrections: SpellCorrections?
    ) {
        val currentExperienceMode = mExperienceMode
        val isOffline = isOffline
        logger.debug(TAG + "::executeSearchFromSpellCorrection. mode: " + currentExperienceMode)

        query?.let {

            mData.updateQueryStringAndCatalogSpellCorrection(
                it,
                isOffline,
                spellCorrections
            )
            mData.reset(
                searchQuery = false,
                filterSelection = false,
                enableSpellCorrections = false,
                catalogSpellCorrections = false,
                librarySpellCorrections = false,
                allSpellCorrections = false,
                seeMore = true,
                seeMorePage = false,
                ordinals = true,
                interactionType = true,
                showOrdinals = true,
                queryMetadata = true,
                activityId = false,
                responseId = false,
                all = false
            )

            // Create executionContext to keep track of data for the operation
            val executionContext = ExecutionContextDefault.Builder()
                .withSearchOperation(searchOperation = SearchOperation.EXECUTE_SEARCH_FROM_SPELL_CORRECTION)
                .withPageContext(
                    searchExperienceMode = SearchExperienceMode.SEARCH_RESULT,
                    isOffline = isOffline,
                    isLibrary = isLibrary
                )
                .withUiPageView(uiPageView = true)
                .withPageLatencies()
                .withSearchViewFocus(searchViewFocus = false)
                .build()
            executionContext.markOperationStarted()

            // Update the search term
            updateSearchTerm()

            // Update the experience mode
            changeSearchExperienceMode(SearchExperienceMode.SEARCH_RESULT)

            // Update the action bar
            updateActionBar(getActionBarStateForSearchResults(isOffline))

            // Update the search view focus
            updateSearchViewFocus(false)

            // Fetch the page data
            val selections = getFilterSelections(isOffline)
            val localSpellCorrections =
                if (selections.hasMyMusicFilter()) null else mData.catalogSpellCorrections
            fetchSearchResultsPageData(
                executionContext,
                mData.queryString.trim(),
                localSpellCorrections,
                selections,
                isOffline,
                mData.showOrdinals,
                mData.queryMetadata
            )

            // No metric is sent when the corrections were withheld for the library filter or are
            // of neither kind.
            localSpellCorrections?.let { corrections ->
                if (corrections.hasAutoCorrection()) {
                    searchMetricsService.trackSearchAutoCorrectOriginalUiClick(currentExperienceMode, isLibrary, corrections.blockRef)
                }
                else if (corrections.hasDidYouMeanCorrection()) {
                    searchMetricsService.trackSearchDidYouMeanUiClick(currentExperienceMode, isLibrary, corrections.blockRef)
                }
            }
        }
    }

    /**
     * Like executeSearchFromMetadata, but for a plain term and a separate view id; a null term
     * does nothing.
     */
    fun executeSearchFromTerm(query: String?, viewId: String?) {
        val currentExperienceMode = mExperienceMode
        val isOffline = isOffline
        logger.debug(TAG + "::executeSearchFromTerm. mode: " + currentExperienceMode)

        query?.let {

            // Kept for the suggestion-mode metrics below, as in executeSearchFromMetadata.
            val originalQueryString = mData.queryString
            mData.updateQueryString(it, isOffline)
            mData.reset(
                searchQuery = false,
                filterSelection = true,
                enableSpellCorrections = false,
                catalogSpellCorrections = false,
                librarySpellCorrections = false,
                allSpellCorrections = true,
                seeMore = true,
                seeMorePage = false,
                ordinals = true,
                interactionType = true,
                showOrdinals = true,
                queryMetadata = true,
                activityId = false,
                responseId = false,
                all = false
            )
            val executionContextBuilder = ExecutionContextDefault.Builder()
                .withSearchOperation(searchOperation = SearchOperation.EXECUTE_SEARCH_FROM_TERM)
                .withPageContext(
                    searchExperienceMode = SearchExperienceMode.SEARCH_RESULT,
                    isOffline = isOffline,
                    isLibrary = isLibrary
                )
                .withUiPageView(uiPageView = true)
                .withPageLatencies()
                .withSearchViewFocus(searchViewFocus = false)
            if (currentExperienceMode == SearchExperienceMode.SEARCH_SUGGESTION) {
                executionContextBuilder.withUiEventMetadata(
                    uiEventMetadata = UiEventMetadata(
                        searchQuery = originalQueryString,
                        activityId = mData.activityId,
                        activityIdType = ActivityIdType.SEARCH_SUGGESTION_ID,
                        responseId = mData.responseId,
                        responseIdType = ResponseIdType.INSTANT_SEARCH_ID
                    )
                )
            }
            val executionContext = executionContextBuilder.build()
            executionContext.markOperationStarted()

            // Update the search term
            updateSearchTerm()

            // Update the experience mode
            changeSearchExperienceMode(SearchExperienceMode.SEARCH_RESULT)

            // Update the action bar
            updateActionBar(getActionBarStateForSearchResults(isOffline))

            // Update the search view focus
            updateSearchViewFocus(false)

            // Fetch the page data
            fetchSearchResultsPageData(
                executionContext,
                mData.queryString.trim(),
                mData.catalogSpellCorrections,
                getFilterSelections(isOffline),
                isOffline,
                mData.showOrdinals,
                mData.queryMetadata
            )

            searchMetricsService.trackSearchQueryUiClick(
                currentExperienceMode,
                isLibrary = isLibrary,
                viewId,
                executionContext.uiEventMetadata
            )
        }
    }

    /**
     * Opens the see-more page for an entity type using the executed term, not the typed query;
     * nothing is fetched unless a non-blank term was executed. Ordinals are renumbered, a null
     * showOrdinals keeps the current setting, and the first page is fetched without a token.
     */
    fun executeSeeMore(
        entityType: EntityType,
        viewId: String?,
        interactionType: InteractionType = InteractionType.TAP,
        showOrdinals: Boolean? = null
    ) {
        val isOffline = isOffline
        val executionContext = ExecutionContextDefault.Builder()
            .withSearchOperation(searchOperation = SearchOperation.EXECUTE_SEE_MORE)
            .withPageContext(
                searchExperienceMode = SearchExperienceMode.SEE_ALL,
                isOffline = isOffline,
                isLibrary = isLibrary,
                seeMoreEntityType = entityType
            )
            .withUiPageView(uiPageView = true)
            .build()
        executionContext.markOperationStarted()

        val currentExperienceMode = mExperienceMode
        logger.debug(TAG + "::executeSeeMore. mode: " + currentExperienceMode)

        mData.executedTerm?.let {
            if (it.trim().isNotEmpty()) {
                mData.reset(
                    searchQuery = false,
                    filterSelection = false,
                    enableSpellCorrections = false,
                    catalogSpellCorrections = false,
                    librarySpellCorrections = false,
                    allSpellCorrections = false,
                    seeMore = false,
                    seeMorePage = false,
                    ordinals = true,
                    interactionType = false,
                    showOrdinals = false,
                    queryMetadata = false,
                    activityId = false,
                    responseId = false,
                    all = false
                )
                // Set before the entity type and the fetch, so the see-more conversion reads the
                // chosen ordinal setting.
                mData.updateShowOrdinals(showOrdinals ?: mData.showOrdinals)
                mData.updateSeeMoreEntityType(entityType, isOffline)

                // Update the experience mode
                changeSearchExperienceMode(SearchExperienceMode.SEE_ALL)

                // Update the action bar
                updateActionBar(getActionBarStateForSeeMore())

                // Fetch the page data
                fetchSeeMorePageData(
                    executionContext = executionContext,
                    query = it,
                    entityType = entityType,
                    pageIndex = 0,
                    pageToken = null,
                    isOffline = isOffline,
                    queryMetadata = mData.queryMetadata
                )
                searchMetricsService.trackSeeMoreButtonUiClick(
                    currentExperienceMode,
                    isLibrary,
                    viewId,
                    interactionType = interactionType
                )
            }
        }
    }

    /**
     * Queries library ownership for the given tracks with a bare execution context. The callback
     * runs on the io scheduler with the resulting list, and errors are only logged.
     */
    override fun fetchRequestState(
        trackIds: List<Long>,
        trackAsins: List<String>,
        callback: Function1<List<ContentOwnershipItem>, Unit> ) {

        val executionContext = ExecutionContextDefault.Builder()
            .build()

        val disposable = requestState(executionContext, trackIds, trackAsins)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                { item ->
                    item?.let { callback(it) }
                },
                { error ->
                    logger.error("Error fetchRequestState: $error")
                }
            )
        addDisposable(disposable)
    }

    /**
     * Loads the next see-more page. The page index is stored first; a request follows only in
     * see-all mode with a token, type, index and executed term all present. A null token, stored
     * when the last page gave none, stops paging. The context keeps the current scroll position.
     */
    fun fetchSeeMoreNextPage(page: Int) {
        val executionContext = ExecutionContextDefault.Builder()
            .withSearchOperation(searchOperation = SearchOperation.FETCH_SEE_MORE_NEXT_PAGE)
            .withResetScrollPosition(resetScrollPosition = false)
            .build()
        executionContext.markOperationStarted()

        val currentExperienceMode = mExperienceMode
        val isOffline = isOffline
        logger.debug(TAG + "::fetchSeeMoreNextPage. mode: " + currentExperienceMode)

        mData.updateSeeMorePageIndex(page, isOffline)

        val seeMorePageToken = mData.seeMorePageToken
        val seeMoreEntityType = mData.seeMoreEntityType
        val seeMorePageIndex = mData.seeMorePageIndex
        val executedTerm = mData.executedTerm
        // Only fetch see more page when in see more view
        if (currentExperienceMode == SearchExperienceMode.SEE_ALL &&
            seeMorePageToken != null && seeMoreEntityType != null &&
            seeMorePageIndex != null && executedTerm != null
        ) {
            // Fetch the page data
            fetchSeeMorePageData(
                executionContext = executionContext,
                query = executedTerm,
                entityType = seeMoreEntityType,
                pageIndex = seeMorePageIndex,
                pageToken = seeMorePageToken,
                isOffline = isOffline,
                queryMetadata = mData.queryMetadata
            )
        }
    }

    /**
     * Rebuilds the bar for the current mode from current data, for example for an observer that
     * subscribed after the last push; null before any mode is set.
     */
    fun getActionBarState(): ActionBarState? {
        return when (mExperienceMode) {
            SearchExperienceMode.SEARCH_HISTORY -> {
                getActionBarStateForSearchHistory()
            }
            SearchExperienceMode.SEARCH_SUGGESTION -> {
                getActionBarStateForSearchSuggestion()
            }
            SearchExperienceMode.SEARCH_RESULT -> {
                getActionBarStateForSearchResults(isOffline)
            }
            SearchExperienceMode.SEE_ALL -> {
                getActionBarStateForSeeMore()
            }
            else -> {
                null
            }
        }
    }

    fun getActionBarStateUpdates(): Observable<ActionBarState> {
        return mActionBarState
    }

    fun getContentMetadataPlaybackStateUpdated(): Observable<ContentMetadataPlaybackState> {
        return mContentMetadataPlaybackStateUpdated
    }

    /**
     * Emits when goBack leaves a mode other than see-all.
     */
    val externalNavigationRequested: PublishSubject<Unit>
        get() = mExternalNavigationRequested

    fun getScreenOrientation(): Int? {
        return mScreenOrientation
    }

    fun getSearchQueryTextUpdated(): Observable<String> {
        return mSearchQueryTextUpdated
    }

    fun getSearchViewFocusUpdated(): Observable<Boolean> {
        return mSearchViewFocusUpdated
    }

    /**
     * Exposed as read-only LiveData; only this class posts to it.
     */
    fun getShouldShowLoadingSpinner(): LiveData<Boolean> {
        return mShouldShowLoadingSpinner
    }

    /**
     * Not a pure getter: it rebuilds the filter selections in mData with the filter metadata for
     * the current connectivity, keeping the selections (offline, without the my-music filter), and
     * then returns the items. hasFilterItemModels has the same effect.
     */
    fun getFilterItemModels(): List<FilterItemModel> {
        val isOffline = isOffline
        val filterSelections = SearchFilterSelections(
            filterMetadata =  uiConfigurationService.getFilterMetadata(isOffline),
            selections = mData.filterSelections.selections
        )
        mData.updateFilterSelections(filterSelections, isOffline)
        return mData.filterSelections.getFilterItemModels()
    }

    /**
     * Reads offline state from searchFeaturesProvider directly and includes the see-more type, so
     * see-all pages are reported per entity type.
     */
    override val uiPageType: PageType
        get() = searchMetricsService.getUiPageType(
            mExperienceMode,
            searchFeaturesProvider.isOffline,
            isLibrary,
            seeMoreEntityType = mData.seeMoreEntityType
        )

    /**
     * From see-all, returns to the results for the executed term with a forced fetch; from any
     * other mode, asks the host to navigate away. Ordinals are reset first in both cases.
     */
    fun goBack() {
        val currentExperienceMode = mExperienceMode
        logger.debug(TAG + "::goBack. mode: " + currentExperienceMode)

        mData.reset(
            searchQuery = false,
            filterSelection = false,
            enableSpellCorrections = false,
            catalogSpellCorrections = false,
            librarySpellCorrections = false,
            allSpellCorrections = false,
            seeMore = false,
            seeMorePage = false,
            ordinals = true,
            interactionType = false,
            showOrdinals = false,
            queryMetadata = false,
            activityId = false,
            responseId = false,
            all = false
        )

        var seeMoreType: EntityType? = null

        if (currentExperienceMode == SearchExperienceMode.SEE_ALL) {
            // Captured before refreshSearch, which clears the see-more state when a term exists,
            // so the metric still names the type being left.
            seeMoreType = mData.seeMoreEntityType
            refreshSearch(force = true, resetScrollPosition = true)
        } else {
            mExternalNavigationRequested.onNext(Unit)
        }

        searchMetricsService.trackGoBackButtonUiClick(currentExperienceMode, isLibrary, seeMoreType)

    }

    @Throws(
        UnknownDeeplinkException::class,
        UnknownDestinationException::class,
        UnsupportedEncodingException::class,
        MalformedURLException::class,
        URISyntaxException::class
    )
    /**
     * Routes an interaction URI by its search action: play actions go to position-based playback,
     * see-more goes to the see-more handler, and anything else fails. Every path that returns
     * normally ends in one onComplete call through handleDeeplinkOnComplete.
     */
    fun handleDeeplink(uri: Uri, launcherTokens: LauncherTokens, onComplete: (LaunchTargetError?, LauncherTokens) -> Unit) {

        // Find the action to take
        val action = PageUriUtils.getSearchAction(uri.toString())

        val result: HandleDeeplinkResult

        // Handle based on type of action
        when (action) {
            SearchAction.PLAY, SearchAction.PLAY_FULL -> {
                result = handlePlaybackDeeplink(
                    launcherTokens = launcherTokens,
                    onComplete = onComplete,
                    pageUri = uri.toString(),
                    action = action
                )
            }
            SearchAction.SEE_MORE -> {
                result = handleSeeMoreDeeplink(
                    launcherTokens = launcherTokens,
                    onComplete = onComplete,
                    pageUri = uri.toString(),
                    action = action
                )
            }
            else -> {
                result = HandleDeeplinkResult(false, "No handler available for action $action.")
            }
        }

        handleDeeplinkOnComplete(launcherTokens, onComplete, result.isSuccess, result.errorMessage, action)
    }

    /**
     * Converts a destination to a page URI, stores it along with the mode it implies and resumes
     * immediately, so the navigation is applied without waiting for onResume.
     */
    fun handleDestination(findDestination: FindDestination) {
        val pageUri = PageUriUtils.constructPageUri(findDestination)
        val experienceMode = PageUriUtils.getExperienceMode(pageUri)
        setPageUri(pageUri)
        setInitialExperienceMode(experienceMode)
        resumeFromContextData()
    }

    /**
     * Marks the operation complete before handing the context to metrics, so the reported
     * latencies include the final mark.
     */
    override fun handleOperationCompleted(executionContext: ExecutionContext) {
        logger.debug(TAG + "::handleOperationCompleted. operation: " + executionContext.searchOperation)

        executionContext.markOperationCompleted()
        executionContext.complete(searchMetricsService)
    }

    fun hasFilterItemModels(): Boolean {
        return getFilterItemModels().isNotEmpty()
    }

    fun initiateSearch() {
        val currentExperienceMode = mExperienceMode
        logger.debug("$TAG::initiateSearch. mode: $currentExperienceMode")
    }

    /**
     * History and suggestion never count as library; other modes, including a null mode, follow
     * whether the my-music filter is selected.
     */
    val isLibrary: Boolean
        get() = when (mExperienceMode) {
            SearchExperienceMode.SEARCH_HISTORY,
            SearchExperienceMode.SEARCH_SUGGESTION -> false
            else -> mData.filterSelections.hasMyMusicFilter()
        }

    /**
     * Read live on every access; methods copy it into a local so one operation sees a single
     * value.
     */
    val isOffline: Boolean
        get() = searchFeaturesProvider.isOffline

    /**
     * Shows the current mode again without forcing a fetch, then emits any saved playback state
     * once and clears it; does nothing before a mode is set.
     */
    override fun onRefresh() {
        val currentExperienceMode = mExperienceMode
        logger.debug("$TAG::onRefresh. currentMode: $currentExperienceMode")

        currentExperienceMode?.let {
            refreshPage(
                toMode = currentExperienceMode,
                force = false,
                resetScrollPosition = false
            )
            updateTrackPlaybackState()
            clearTrackPlaybackState()
        }
    }

    /**
     * When the data was last stored online but the app is now offline while showing results or
     * see-all, all search state is dropped, an empty query is pushed to the view and history is
     * shown. Otherwise the pending URI, mode and orientation are applied through
     * resumeFromContextData.
     */
    override fun onResume() {
        val currentExperienceMode = mExperienceMode
        val isOffline = isOffline
        logger.debug("$TAG::onResume->currentMode: $currentExperienceMode, pageUri: $mPageUri")

        if (!mData.isOffline && isOffline && (currentExperienceMode == SearchExperienceMode.SEARCH_RESULT || currentExperienceMode == SearchExperienceMode.SEE_ALL)) {

            mData.reset(
                searchQuery = false,
                filterSelection = false,
                enableSpellCorrections = false,
                catalogSpellCorrections = false,
                librarySpellCorrections = false,
                allSpellCorrections = false,
                seeMore = false,
                seeMorePage = false,
                ordinals = false,
                interactionType = false,
                showOrdinals = false,
                queryMetadata = false,
                activityId = false,
                responseId = false,
                all = true
            )

            // reset(all) has already emptied the query, so the view receives an empty string.
            updateSearchTerm()
            refreshPage(
                toMode = SearchExperienceMode.SEARCH_HISTORY,
                force = true,
                resetScrollPosition = true
            )

        } else {
            resumeFromContextData()
        }
    }

    fun openFilterDialog() {
        searchMetricsService.trackFilterButtonUiClick(mExperienceMode, isLibrary)
    }

    /**
     * Shows results for the executed term again; without one, only the deeplink step at the end
     * runs. force fetches again with the stored corrections (the library ones when the my-music
     * filter is selected) and the stored spell correction flag. Without force, resetScrollPosition
     * rebuilds the page from the cached response; otherwise the page already shown is pushed
     * again. See-more state is reset and the mode set to results in both cases.
     */
    fun refreshSearch(force: Boolean, resetScrollPosition: Boolean) {
        val currentExperienceMode = mExperienceMode
        val isOffline = isOffline
        logger.debug("$TAG::refreshSearch. mode: $currentExperienceMode")

        mData.executedTerm?.let {
            updateSearchTerm()
            mData.reset(
                searchQuery = false,
                filterSelection = false,
                enableSpellCorrections = false,
                catalogSpellCorrections = false,
                librarySpellCorrections = false,
                allSpellCorrections = false,
                seeMore = true,
                seeMorePage = false,
                ordinals = false,
                interactionType = false,
                showOrdinals = false,
                queryMetadata = false,
                activityId = false,
                responseId = false,
                all = false
            )
            changeSearchExperienceMode(SearchExperienceMode.SEARCH_RESULT)
            updateActionBar(getActionBarStateForSearchResults(isOffline))
            if (force) {
                mData.updateIsOffline(isOffline)
                val executionContext = ExecutionContextDefault.Builder()
                    .withSearchOperation(SearchOperation.REFRESH_SEARCH)
                    .withPageContext(SearchExperienceMode.SEARCH_RESULT, isOffline, isLibrary)
                    .withUiPageView(true)
                    .withPageLatencies()
                    .withResetScrollPosition(resetScrollPosition)
                    .build()
                executionContext.markOperationStarted()
                val selections = getFilterSelections(isOffline)
                val hasMyMusicFilter = selections.hasMyMusicFilter()
                val trimmedQuery = mData.queryString.trim()
                val localSpellCorrections =
                    if (hasMyMusicFilter) mData.librarySpellCorrections else mData.catalogSpellCorrections
                val enableSpellCorrections = mData.enableSpellCorrections
                val showOrdinals = mData.showOrdinals
                val queryMetadata = mData.queryMetadata
                fetchSearchResultsPageData(
                    executionContext,
                    trimmedQuery,
                    localSpellCorrections,
                    getFilterSelections(isOffline),
                    isOffline,
                    showOrdinals,
                    queryMetadata,
                    enableSpellCorrections

                )
            } else {
                val executionContext = ExecutionContextDefault.Builder()
                    .withSearchOperation(SearchOperation.REFRESH_SEARCH)
                    .withPageContext(SearchExperienceMode.SEARCH_RESULT, isOffline, isLibrary)
                    .withUiPageView(false)
                    .withResetScrollPosition(resetScrollPosition)
                    .build()
                executionContext.markOperationStarted()
                // Rebuilding from mData.searchResponse repeats the conversion with the current
                // ordinal and spell correction settings but sends no request.
                val pageModel = if (resetScrollPosition) {
                    convertSearchResponse(
                        executionContext, mData.searchResponse, mData.executedTerm,
                        isOffline, mData.showOrdinals, mData.enableSpellCorrections
                    )?.pageGridViewModel
                } else {
                    mPageModel.value
                }
                pageModel?.let {
                    updatePageData(executionContext, it)
                }
            }
        }
        // A pending URI is tracked with its interaction type and then cleared, so later resumes no
        // longer apply it.
        mPageUri?.let {
            searchMetricsService.trackExecuteSearchUiClick(
                currentExperienceMode,
                isLibrary,
                PageUriUtils.getInteractionType(it)
            )
            markDeeplinkAsHandled()
        }
    }

    /**
     * Shows see-all again only when the mode is already SEE_ALL with a type and an executed term.
     * force fetches the first page again without a token; otherwise the shown page is set back to
     * index 0 and pushed again without a page view or scroll reset.
     */
    fun refreshSeeMore(force: Boolean, resetScrollPosition: Boolean) {
        val currentExperienceMode = mExperienceMode
        val isOffline = isOffline
        logger.debug("$TAG::refreshSeeMore. mode: $currentExperienceMode")

        val seeMoreEntityType = mData.seeMoreEntityType
        val executedTerm = mData.executedTerm
        if (currentExperienceMode == SearchExperienceMode.SEE_ALL && seeMoreEntityType != null && executedTerm != null) {

            updateSearchTerm()

            updateActionBar(getActionBarStateForSeeMore())

            val executionContext: ExecutionContext
            if (force) {
                executionContext = ExecutionContextDefault.Builder()
                    .withSearchOperation(SearchOperation.REFRESH_SEE_MORE)
                    .withPageContext(
                        SearchExperienceMode.SEE_ALL,
                        isOffline,
                        isLibrary,
                        mData.seeMoreEntityType
                    )
                    .withUiPageView(true)
                    .withResetScrollPosition(resetScrollPosition)
                    .build()
                executionContext.markOperationStarted()
                fetchSeeMorePageData(
                    executionContext,
                    executedTerm,
                    seeMoreEntityType,
                    0,
                    null,
                    isOffline,
                    mData.queryMetadata
                )
            } else {
                executionContext = ExecutionContextDefault.Builder()
                    .withSearchOperation(SearchOperation.REFRESH_SEE_MORE)
                    .withPageContext(
                        SearchExperienceMode.SEE_ALL,
                        isOffline,
                        isLibrary,
                        mData.seeMoreEntityType
                    )
                    .withUiPageView(false)
                    .withResetScrollPosition(false)
                    .build()
                executionContext.markOperationStarted()
                // pageIndex is set on the live model rather than on a copy.
                mPageModel.value?.let {
                    it.pageIndex = 0
                    updatePageData(executionContext, it)
                }
            }
            mPageUri?.let {
                searchMetricsService.trackSeeMoreButtonUiClick(
                    currentExperienceMode,
                    isLibrary,
                    null,
                    PageUriUtils.getInteractionType(it)
                )
                markDeeplinkAsHandled()
            }
        }
    }

    /**
     * Pushes the stored query to the view before the suggestions are fetched for it.
     */
    fun refreshSuggestions() {
        updateSearchTerm()
        showSuggestions()
    }

    /**
     * Gives each shown item its ordinal, starting at 1, through updateItemMap.
     */
    override fun registerItem(contentMetadata: ContentMetadata): Int {
        return mData.updateItemMap(contentMetadata)
    }

    /**
     * The saved list and start position are replayed by the next onRefresh.
     */
    fun saveTrackPlaybackState(
        contentMetadataList: List<ContentMetadata>,
        positionToStart: Int
    ) {
        logger.debug("$TAG::saveTrackPlaybackState. contentMetadataList: $contentMetadataList, positionToStart: $positionToStart")
        mContentMetadataPlaybackState = ContentMetadataPlaybackState(contentMetadataList, positionToStart)
    }

    /**
     * Read and cleared by the next resumeFromContextData.
     */
    fun setInitialExperienceMode(value: SearchExperienceMode?) {
        logger.debug("$TAG::setResumeExperienceMode. value=$value")
        mInitialExperienceMode = value
    }

    /**
     * Read and cleared by the next resumeFromContextData; it matters only in result mode with
     * ordinals shown.
     */
    fun setNewScreenOrientation(value: Int) {
        mNewScreenOrientation = value
    }

    /**
     * Also called with null by markDeeplinkAsHandled to mark a deeplink as consumed.
     */
    fun setPageUri(value: String?) {
        logger.debug("$TAG::setPageUri. value=$value")
        mPageUri = value
    }

    fun setVoiceContentMetadataHandlerFactory(value: ContentMetadataHandlerFactory?) {
        mVoiceContentMetadataHandlerFactory = value
    }

    fun showIvyRefinementPills(): Boolean {
        return searchFeaturesProvider.areIvyRefinementPillsEnabled
    }

    /**
     * Turns raw query text events into mode changes. The text is trimmed, debounced by the
     * configured duration, compared with the previous event and delivered on the main thread. A
     * submit runs a results search; other changes show history for empty text or suggestions
     * otherwise, and are ignored when the text equals the stored query. isOffline is read once
     * when subscribing and reused for every event. The caller owns the returned Disposable.
     */
    fun subscribeToSearchViewQueryTextChange(
        observable: Observable<SearchViewQueryTextEvent>
    ): Disposable {

        val searchSuggestionConfiguration = uiConfigurationService.getSearchSuggestionConfiguration()
        val isOffline = isOffline

        return observable
            .map { event -> SearchViewQueryTextEvent(event.query.trim(), event.isSubmit) }
            .debounce(searchSuggestionConfiguration.debounceDurationInMilliseconds, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                if (event.isSubmit) {
                    logger.debug("$TAG::subscribeToSearchViewQueryTextChange. Submit query")

                    mData.updateQueryString(event.query, isOffline)
                    executeSearchFromQuery()
                } else {
                    // This check also skips the echo produced when updateSearchTerm pushes the
                    // stored query back to the view.
                    if (mData.queryString != event.query) {
                        mData.updateQueryString(event.query, isOffline)
                        if (mData.queryString.isEmpty()) {
                            logger.debug(TAG + "::subscribeToSearchViewQueryTextChange. showSearchHistory. mQueryString is empty")
                            showSearchHistory()
                        } else {
                            logger.debug(TAG + "::subscribeToSearchViewQueryTextChange. showSearchSuggestions. mQueryString: " + mData + ".mQueryString")
                            showSuggestions()
                        }
                    }
                }
            }
    }

    /**
     * Flips the exposed refinement flag and pushes the results bar so the view reflects it; no
     * search is run.
     */
    fun toggleExposedRefinements() {
        val isOffline = isOffline
        mData.showExposedRefinements = !mData.showExposedRefinements
        updateActionBar(getActionBarStateForSearchResults(isOffline))
    }

    /**
     * Toggles one filter on the selections object held by mData and runs the search again with
     * that same object.
     */
    fun toggleFilterSelection(filterId: String) {
        if (mData.filterSelections.containsSelection(filterId))
            mData.filterSelections.removeSelection(filterId)
        else
            mData.filterSelections.addSelection(filterId)
        updateFilterSelections(mData.filterSelections)
    }

    /**
     * Sends a click metric for a content item; suggestion mode adds the query, activity id and
     * response id. Nothing is sent when the item is null or its entity info cannot be resolved.
     */
    fun trackContentMetadataUiClickEvent(
        mode: SearchExperienceMode,
        actionType: ActionType,
        contentMetadata: ContentMetadata?,
        interactionType: InteractionType,
        entityPos: Int? = null
    ) {
        val uiEventMetadata =
            if (mode == SearchExperienceMode.SEARCH_SUGGESTION) {
                UiEventMetadata(
                    searchQuery = mData.queryString,
                    activityId = mData.activityId,
                    activityIdType = ActivityIdType.SEARCH_SUGGESTION_ID,
                    responseId = mData.responseId,
                    responseIdType = ResponseIdType.INSTANT_SEARCH_ID
                )
            }
            else {
                null
            }

        contentMetadata?.let {
            val entityInfo = searchFeaturesProvider.getEntityInfoFromContentMetaData(it)
            val viewId = contentMetadata.viewId

            entityInfo?.let {
                searchMetricsService.trackMetadataUiClickEvent(
                    mode,
                    isLibrary,
                    actionType,
                    viewId,
                    it.entityType,
                    it.entityIdType,
                    it.entityId,
                    entityPos,
                    mData.seeMoreEntityType,
                    interactionType,
                    uiEventMetadata
                )
            }
        }
    }

    fun trackGenericUiClickEvent(url: String?, blockRef: String?) {
        searchMetricsService.trackGenericUiClick(url, blockRef)
    }

    /**
     * Sends a navigation click metric only when the metadata, its entity info and the action type
     * of that info are all present; no suggestion metadata is attached.
     */
    fun trackNavigationMetadataUiClickEvent(
        mode: SearchExperienceMode,
        navigationMetadata: NavigationMetadata?,
        interactionType: InteractionType,
        entityPos: Int?
    ) {
        navigationMetadata?.let {
            val entityInfo = searchFeaturesProvider.getEntityInfoFromNavigationMetaData(it)
            entityInfo?.let {
                it.actionType?.let {
                    searchMetricsService.trackMetadataUiClickEvent(
                        mode,
                        isLibrary,
                        it,
                        navigationMetadata.viewId,
                        entityInfo.entityType,
                        entityInfo.entityIdType,
                        entityInfo.entityId,
                        entityPos,
                        mData.seeMoreEntityType,
                        interactionType
                    )
                }
            }
        }
    }

    /**
     * Stores new filters and runs the current query again as a results search. Catalog
     * corrections, see-more state, ordinals and interaction type are reset; library corrections
     * are kept and are the ones sent when the my-music filter is selected. That check reads the
     * passed selections, while the request uses getFilterSelections, which adds the my-music
     * filter back when offline.
     */
    fun updateFilterSelections(filterSelections: SearchFilterSelections) {
        val currentExperienceMode = mExperienceMode
        val isOffline = isOffline
        logger.debug("$TAG::updateFilterSelections. mode: $currentExperienceMode")

        mData.updateFilterSelections(filterSelections, isOffline)

        mData.reset(
            searchQuery = false,
            filterSelection = false,
            enableSpellCorrections = false,
            catalogSpellCorrections = true,
            librarySpellCorrections = false,
            allSpellCorrections = false,
            seeMore = true,
            seeMorePage = false,
            ordinals = true,
            interactionType = true,
            showOrdinals = false,
            queryMetadata = false,
            activityId = false,
            responseId = false,
            all = false
        )

        changeSearchExperienceMode(SearchExperienceMode.SEARCH_RESULT)

        updateActionBar(getActionBarStateForSearchResults(isOffline))

        val executionContext = ExecutionContextDefault.Builder()
            .withSearchOperation(SearchOperation.EXECUTE_SEARCH_FROM_APPLY_FILTER)
            .withPageContext(SearchExperienceMode.SEARCH_RESULT, isOffline, isLibrary)
            .withUiPageView(true)
            .withPageLatencies()
            .withSearchViewFocus(false)
            .build()
        executionContext.markOperationStarted()

        val trimmedQuery = mData.queryString.trim()
        val hasMyMusicFilter = filterSelections.hasMyMusicFilter()
        val localSpellCorrections =
            if (hasMyMusicFilter) mData.librarySpellCorrections else mData.catalogSpellCorrections
        val enableSpellCorrections = mData.enableSpellCorrections

        fetchSearchResultsPageData(
            executionContext,
            trimmedQuery,
            localSpellCorrections,
            getFilterSelections(isOffline),
            isOffline,
            mData.showOrdinals,
            mData.queryMetadata,
            enableSpellCorrections

        )
    }

    /**
     * Emits a focus request only when it differs from the focus last reported by the view;
     * mSearchViewFocused is left as it is until changeSearchFocus reports the actual change.
     */
    fun updateSearchViewFocus(visible: Boolean) {
        logger.debug("$TAG::focusSearchView. visible=$visible, mSearchViewFocused=$mSearchViewFocused")

        if (mSearchViewFocused != visible) {
            mSearchViewFocusUpdated.onNext(visible)
        }
    }


}
