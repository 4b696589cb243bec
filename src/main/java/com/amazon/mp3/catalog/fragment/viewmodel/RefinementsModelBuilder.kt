/*
 * Turns a requested page type into a filter and sort model for the views library. build picks a
 * per-page list of RefinementContentType entries, which are single Refinement items or Group
 * entries for sort and audio quality. parseRefinementContentType then drops any entry the optional
 * RefinementEvaluator rejects and feeds the rest, in list order, into one
 * BaseViewsRefinementModelBuilder held as a field, and build returns that builder's result.
 * Initial selection comes from defaultFilters. The offline flag set through useOfflineState must
 * be set before build; it removes the downloaded filter from the album, catalog playlist and user
 * playlist detail pages.
 */
package com.amazon.mp3.catalog.fragment.viewmodel

import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp3.view.refinements.BaseViewsRefinementModelBuilder
import com.amazon.mp3.view.refinements.RefinementFilterType
import com.amazon.music.views.library.models.ExposedRefinementListModel
import com.amazon.music.views.library.models.FilterItemModel

/**
 * Both constructor arguments are optional. A null refinementEvaluator lets every refinement
 * through. With null defaultFilters, the album detail page marks none of its top-level refinements
 * selected and the library song sort falls back to TITLE.
 */
class RefinementsModelBuilder internal constructor(
    private val refinementEvaluator: RefinementEvaluator? = null,
    private val defaultFilters: Set<RefinementFilterType>? = null
) {
    /**
     * Indicates whether there is no connection; the downloaded refinement is then left out of detail pages
     */
    private var isOffline: Boolean = false

    /**
     * Built on first use and kept for the life of this instance, so the subscription is read once.
     * For a non-Katana subscription the set is empty, so every AUDIO_QUALITY group has no eligible
     * entries and parseRefinementContentType adds no audio quality collection.
     */
    private val audioQualityFilters by lazy {
        if (UserSubscriptionUtil.getUserSubscription().isKatana()) {
            setOf(
                RefinementContentType.Refinement(RefinementFilterType.ULTRA_HD),
                RefinementContentType.Refinement(RefinementFilterType.ATMOS),
                RefinementContentType.Refinement(RefinementFilterType.RA360)
            )
        } else emptySet()
    }

    /**
     * Shared by every call to build: each call adds its models to this same instance and then
     * calls its build().
     */
    private val refinementsBuilder = BaseViewsRefinementModelBuilder()

    /**
     * Adds a standalone filter, using the enum constant's name as the first argument, its display
     * name as the label and its viewId; the two null arguments are left unset here.
     */
    private fun addModelToBuilder(filter: RefinementFilterType, isSelected: Boolean) {
        refinementsBuilder.addFilterModel(
            filter.name,
            null,
            RefinementFilterType.getDisplayName(filter),
            isSelected,
            null,
            filter.viewId()
        )
    }

    /**
     * Makes one item for a filter collection; the sort branch passes each entry's default and
     * selected flags, while the audio quality branch relies on both defaults being false.
     */
    private fun createFilterModelItem(
        refinementFilterType: RefinementFilterType,
        isDefaultFilter: Boolean = false,
        isSelected: Boolean = false
    ): FilterItemModel {
        return FilterItemModel(
            null,
            RefinementFilterType.getDisplayName(refinementFilterType),
            refinementFilterType.defaultSortOrderLabel,
            isSelected,
            null,
            refinementFilterType.viewId(),
            isDefaultFilter,
            null,
            null
        )
    }

    /**
     * Marks the refinement selected only when it appears in initialRefinements, e.g. DOWNLOADED is
     * selected for initialRefinements {DOWNLOADED} and not for an empty set.
     */
    private fun filterOption(
        refinement: RefinementFilterType,
        initialRefinements: Set<RefinementFilterType>
    ): RefinementContentType {
        return RefinementContentType.Refinement(
            refinement,
            isSelected = initialRefinements.contains(refinement)
        )
    }

    /**
     * Selection follows defaultFilters when it is present; when it is null, the downloaded
     * refinement is built with its constructor defaults.
     */
    private fun getDownloadedFilter(): RefinementContentType {
        return defaultFilters?.run {
            filterOption(RefinementFilterType.DOWNLOADED, this)
        } ?: RefinementContentType.Refinement(RefinementFilterType.DOWNLOADED)
    }

    /**
     * Kept in a variable so the offline branch can remove this exact entry from the mutable list.
     */
    private fun getRefinementsListForAlbumDetailPage(): List<RefinementContentType> {
        val downloadedRefinement = RefinementContentType.Refinement(RefinementFilterType.DOWNLOADED)

        return mutableListOf(
            RefinementContentType.Group(
                groupType = RefinementGroupType.SORT,
                refinements = listOf(
                    RefinementContentType.Refinement(RefinementFilterType.POPULARITY),
                    RefinementContentType.Refinement(RefinementFilterType.DURATION),
                    RefinementContentType.Refinement(RefinementFilterType.TITLE)
                )
            ),
            RefinementContentType.Group(
                groupType = RefinementGroupType.AUDIO_QUALITY,
                refinements = audioQualityFilters.toList()
            ),
            RefinementContentType.Refinement(RefinementFilterType.LIBRARY),
            downloadedRefinement,
            RefinementContentType.Refinement(RefinementFilterType.LYRICS),
            RefinementContentType.Refinement(RefinementFilterType.PURCHASED),
        ).apply {
            // Only the three detail pages built from a mutable list drop the downloaded entry when
            // offline; the artist detail page and the library lists include it regardless of
            // isOffline.
            if (isOffline) {
                remove(downloadedRefinement)
            }
        }.map { contentType ->
            if (contentType is RefinementContentType.Refinement) {
                // Overwrites the selection of each top-level Refinement so that it equals
                // membership in defaultFilters, e.g. defaultFilters {LYRICS} selects LYRICS and
                // clears LIBRARY, DOWNLOADED and PURCHASED. Refinements nested in the two groups
                // are not touched, because at this level they sit inside Group entries.
                contentType.isSelected =
                    contentType.type in (defaultFilters ?: emptySet<RefinementFilterType>())
            }
            contentType
        }
    }

    /**
     * Only two entries and no sort or audio quality groups; the downloaded entry takes its
     * selection from defaultFilters and stays even when offline.
     */
    private fun getRefinementsListForArtistDetailPage(): List<RefinementContentType> =
        listOf(
            RefinementContentType.Refinement(RefinementFilterType.LIBRARY),
            getDownloadedFilter()
        )

    /**
     * Unlike the album detail page, no selection is taken from defaultFilters here; every entry
     * keeps its constructor defaults.
     */
    private fun getRefinementsListForCatalogPlaylistDetailPage(): List<RefinementContentType> {
        val downloadedRefinement = RefinementContentType.Refinement(RefinementFilterType.DOWNLOADED)

        return mutableListOf(
            RefinementContentType.Group(
                groupType = RefinementGroupType.SORT,
                refinements = listOf(
                    RefinementContentType.Refinement(RefinementFilterType.ARTIST_NAME),
                    RefinementContentType.Refinement(
                        RefinementFilterType.DATE_ADDED
                    ),
                    RefinementContentType.Refinement(RefinementFilterType.DURATION),
                    RefinementContentType.Refinement(RefinementFilterType.TITLE)
                )
            ),
            RefinementContentType.Refinement(RefinementFilterType.LIBRARY),
            RefinementContentType.Group(
                groupType = RefinementGroupType.AUDIO_QUALITY,
                refinements = audioQualityFilters.toList()
            ),
            downloadedRefinement,
            RefinementContentType.Refinement(RefinementFilterType.LYRICS)
        ).apply {
            if (isOffline) {
                remove(downloadedRefinement)
            }
        }
    }

    /**
     * ALBUM_NAME is both the default and the initially selected sort, regardless of
     * defaultFilters; only the downloaded entry's selection comes from defaultFilters.
     */
    private fun getRefinementsListForLibraryAlbums(): List<RefinementContentType> =
        listOf(
            RefinementContentType.Group(
                groupType = RefinementGroupType.SORT,
                refinements = listOf(
                    RefinementContentType.Refinement(
                        RefinementFilterType.ALBUM_NAME,
                        isDefaultValue = true,
                        isSelected = true
                    ),
                    RefinementContentType.Refinement(RefinementFilterType.ARTIST_NAME),
                    RefinementContentType.Refinement(RefinementFilterType.DATE_ADDED)
                )
            ),
            getDownloadedFilter(),
            RefinementContentType.Group(
                groupType = RefinementGroupType.AUDIO_QUALITY,
                refinements = audioQualityFilters.toList()
            ),
            RefinementContentType.Refinement(RefinementFilterType.PURCHASED),
        )

    /**
     * Same shape as the library albums list, but ARTIST_NAME is the fixed default and selected
     * sort, and there is no purchased filter.
     */
    private fun getRefinementsListForLibraryArtists(): List<RefinementContentType> =
        listOf(
            RefinementContentType.Group(
                groupType = RefinementGroupType.SORT,
                refinements = listOf(
                    RefinementContentType.Refinement(
                        RefinementFilterType.ARTIST_NAME,
                        isDefaultValue = true,
                        isSelected = true
                    ),
                    RefinementContentType.Refinement(RefinementFilterType.DATE_ADDED)
                )
            ),
            getDownloadedFilter(),
            RefinementContentType.Group(
                groupType = RefinementGroupType.AUDIO_QUALITY,
                refinements = audioQualityFilters.toList()
            ),
        )

    /**
     * TITLE is the fixed default and selected sort; BY_ME and FOLLOWING are standalone filters
     * placed ahead of the downloaded entry.
     */
    private fun getRefinementsListForLibraryPlaylists(): List<RefinementContentType> =
        listOf(
            RefinementContentType.Group(
                groupType = RefinementGroupType.SORT,
                refinements = listOf(
                    RefinementContentType.Refinement(
                        RefinementFilterType.TITLE,
                        isDefaultValue = true,
                        isSelected = true
                    ),
                    RefinementContentType.Refinement(RefinementFilterType.DURATION)
                )
            ),
            RefinementContentType.Refinement(RefinementFilterType.BY_ME),
            RefinementContentType.Refinement(RefinementFilterType.FOLLOWING),
            getDownloadedFilter(),
            RefinementContentType.Group(
                groupType = RefinementGroupType.AUDIO_QUALITY,
                refinements = audioQualityFilters.toList()
            ),
        )

    /**
     * The only list whose sort selection comes from defaultFilters, through sortOption; TITLE
     * stays the default sort whichever option is selected.
     */
    private fun getRefinementsListForLibrarySongs(): List<RefinementContentType> =
        listOf(
            RefinementContentType.Group(
                groupType = RefinementGroupType.SORT,
                refinements = listOf(
                    sortOption(RefinementFilterType.TITLE),
                    sortOption(RefinementFilterType.ARTIST_NAME),
                    sortOption(RefinementFilterType.ALBUM_NAME),
                    sortOption(RefinementFilterType.DATE_ADDED)
                )
            ),
            getDownloadedFilter(),
            RefinementContentType.Group(
                groupType = RefinementGroupType.AUDIO_QUALITY,
                refinements = audioQualityFilters.toList()
            ),
            RefinementContentType.Refinement(RefinementFilterType.LYRICS),
            RefinementContentType.Refinement(RefinementFilterType.PURCHASED),
        )

    /**
     * Same entries as the catalog playlist detail page minus the library filter, with the
     * downloaded entry placed before the audio quality group.
     */
    private fun getRefinementsListForUserPlaylistDetailPage(): List<RefinementContentType> {
        val downloadedRefinement = RefinementContentType.Refinement(RefinementFilterType.DOWNLOADED)

        return mutableListOf(
            RefinementContentType.Group(
                groupType = RefinementGroupType.SORT,
                refinements = listOf(
                    RefinementContentType.Refinement(RefinementFilterType.ARTIST_NAME),
                    RefinementContentType.Refinement(
                        RefinementFilterType.DATE_ADDED
                    ),
                    RefinementContentType.Refinement(RefinementFilterType.DURATION),
                    RefinementContentType.Refinement(RefinementFilterType.TITLE)
                )
            ),
            downloadedRefinement,
            RefinementContentType.Group(
                groupType = RefinementGroupType.AUDIO_QUALITY,
                refinements = audioQualityFilters.toList()
            ),
            RefinementContentType.Refinement(RefinementFilterType.LYRICS)
        ).apply {
            if (isOffline) {
                remove(downloadedRefinement)
            }
        }
    }

    /**
     * Walks the list in order, so the list order is the order in which models are added to
     * refinementsBuilder.
     */
    private fun parseRefinementContentType(refinementContentType: List<RefinementContentType>) {
        refinementContentType.forEach { contentType ->
            when (contentType) {
                is RefinementContentType.Refinement -> {
                    // A null evaluator accepts every refinement; otherwise an ineligible
                    // refinement is skipped and leaves nothing in the built model.
                    if (refinementEvaluator == null || refinementEvaluator.isEligible(contentType.type)) {
                        addModelToBuilder(contentType.type, contentType.isSelected)
                    }
                }

                is RefinementContentType.Group -> {
                    // Eligibility is checked per member, so a group can shrink; e.g. if only TITLE
                    // of four sort options is eligible, the sort collection contains just TITLE.
                    val eligibleRefinements = contentType.refinements
                        .filter { refinementEvaluator == null || refinementEvaluator.isEligible(it.type) }

                    // An empty group, such as the audio quality group for a non-Katana
                    // subscription or a group whose members were all rejected, adds nothing rather
                    // than an empty collection.
                    if (eligibleRefinements.isNotEmpty()) {
                        // Only SORT and AUDIO_QUALITY produce collections; any other group type is
                        // ignored.
                        when (contentType.groupType) {
                            RefinementGroupType.SORT -> {
                                // Single-selection collection: each item keeps its own default and
                                // selected flags. The default selected filter is a fresh item for
                                // the first member flagged as default, marked default but not
                                // selected; when no member is flagged it is null.
                                refinementsBuilder.addFilterCollectionModel(
                                    blockRef = null,
                                    title = RefinementFilterType.getDisplayName(RefinementFilterType.SORT),
                                    filters = eligibleRefinements.map {
                                        createFilterModelItem(
                                            it.type,
                                            it.isDefaultValue,
                                            it.isSelected
                                        )
                                    },
                                    canHaveMultipleSelections = false,
                                    defaultSelectedFilter = eligibleRefinements
                                        .firstOrNull { it.isDefaultValue }
                                        ?.type
                                        ?.let { createFilterModelItem(it, true, false) },
                                    isSortCollection = true,
                                    viewId = RefinementFilterType.SORT.viewId()
                                )
                            }

                            // Items here carry no default or selected state and no default
                            // selected filter is passed, so no audio quality choice starts
                            // selected.
                            RefinementGroupType.AUDIO_QUALITY -> {
                                refinementsBuilder.addFilterCollectionModel(
                                    blockRef = null,
                                    title = RefinementFilterType.getDisplayName(RefinementFilterType.AUDIO_QUALITY),
                                    filters = eligibleRefinements.map { createFilterModelItem(it.type) },
                                    canHaveMultipleSelections = false,
                                    defaultSelectedFilter = null,
                                    isSortCollection = false,
                                    viewId = RefinementFilterType.AUDIO_QUALITY.viewId()
                                )
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Derives both flags by comparing against this refinement: default when it equals defaultSort
     * (TITLE unless given), selected when it equals initialSort. initialSort is the first entry of
     * defaultFilters for which isSortType() is true, or TITLE when there is none; with several
     * such entries the set's iteration order decides. E.g. if defaultFilters holds DATE_ADDED and
     * it is a sort type, TITLE gets default true and selected false, while DATE_ADDED gets default
     * false and selected true.
     */
    private fun sortOption(
        refinement: RefinementFilterType,
        defaultSort: RefinementFilterType = RefinementFilterType.TITLE,
        initialSort: RefinementFilterType =
            defaultFilters?.firstOrNull { it.isSortType() } ?: RefinementFilterType.TITLE
    ): RefinementContentType.Refinement = RefinementContentType.Refinement(
        refinement,
        defaultSort == refinement,
        initialSort == refinement
    )

    /**
     * The when has a branch for every RefinementType, so a new enum constant needs a branch here
     * before the code compiles.
     */
    fun build(refinementType: RefinementType): ExposedRefinementListModel {
        // Get refinements for the given type
        val refinementsList = when (refinementType) {
            RefinementType.ALBUM_DP -> getRefinementsListForAlbumDetailPage()
            RefinementType.CATALOG_PLAYLIST_DP -> getRefinementsListForCatalogPlaylistDetailPage()
            RefinementType.USER_PLAYLIST_DP -> getRefinementsListForUserPlaylistDetailPage()
            RefinementType.ARTIST_DP -> getRefinementsListForArtistDetailPage()
            RefinementType.LIBRARY_PLAYLISTS -> getRefinementsListForLibraryPlaylists()
            RefinementType.LIBRARY_SONGS -> getRefinementsListForLibrarySongs()
            RefinementType.LIBRARY_ARTISTS -> getRefinementsListForLibraryArtists()
            RefinementType.LIBRARY_ALBUMS -> getRefinementsListForLibraryAlbums()
        }

        // Parse and add the refinements
        parseRefinementContentType(refinementsList)

        return refinementsBuilder.build()
    }

    /**
     * Use the given state of connection for a corresponding list of refinements
     *
     * @param isOffline the state of connectivity
     */
    fun useOfflineState(isOffline: Boolean): RefinementsModelBuilder = apply {
        // Returns this builder for chaining; the flag is read only inside the list methods, so it
        // must be set before build to take effect.
        this.isOffline = isOffline
    }

    /**
     * Selects which per-page list build uses; the four constants ending in _DP map to the detail
     * page list methods, and the rest map to the library list methods.
     */
    enum class RefinementType {
        CATALOG_PLAYLIST_DP, USER_PLAYLIST_DP, ALBUM_DP,
        ARTIST_DP, LIBRARY_SONGS, LIBRARY_PLAYLISTS,
        LIBRARY_ARTISTS, LIBRARY_ALBUMS
    }
}
