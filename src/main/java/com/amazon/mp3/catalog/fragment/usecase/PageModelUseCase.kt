/*
 * Loads page grid data for catalog pages through one of two repositories, chosen on each call.
 * Uris that match a list of prefixes are checked against a weblab treatment, and all other uris go
 * to the V2 repository. Each public fetch first waits on an optional bootstrap observable, then
 * resolves the version, then calls the chosen repository on the io scheduler. Initial loads can be
 * zipped with recently played items, while more-page loads append new models to a copy of the
 * caller's page. Settings come from Builder at construction, and the podcast methods hand matching
 * containers of a given page to converters.
 */
package com.amazon.mp3.catalog.fragment.usecase

import android.app.Application
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.BootstrapSingletonTask
import com.amazon.mp3.brush.converters.BrushPodcastEpisodeConverter
import com.amazon.mp3.brush.converters.BrushPodcastShowConverter
import com.amazon.mp3.brush.converters.BrushRecentlyPlayedConverter
import com.amazon.mp3.catalog.fragment.datasource.repository.BrushApiPageModelDataRepository
import com.amazon.mp3.catalog.fragment.datasource.repository.BrushV3ApiPageModelDataRepository
import com.amazon.mp3.catalog.fragment.datasource.repository.PageModelDataRepository
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem
import com.amazon.mp3.recentlyplayed.views.RxRecentlyPlayedRepository
import com.amazon.mp3.weblab.LegacyWeblabController
import com.amazon.mp3.weblab.Weblab
import com.amazon.music.platform.data.WeblabTreatment
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.podcast.PodcastEpisode
import com.amazon.podcast.PodcastShow
import rx.Observable
import rx.schedulers.Schedulers

open class PageModelUseCase (builder: Builder) {

    companion object {
        /**
         * Entries are matched as prefixes with startsWith, so "genre" also matches any uri
         * beginning with it. The list lives in the companion object, so anything isBrushV3Uri adds
         * stays for every instance in the process.
         */
        private var BRUSH_V3_URIS =
            mutableListOf("find", "genre", "uhd", "3d", "videos", "ra360", "atmos", "uri://genre", "uri://uhd", "uri://3d", "uri://videos", "uri://new", "uri://popular", "uri://ra360", "uri://atmos")
    }

    private var withBootstrap: Boolean = builder.withBootstrap
    private var withRecentlyPlayed: Boolean = builder.withRecentlyPlayed
    private var withRecentSearches: Boolean = builder.withRecentSearches
    private var uri: String = builder.uri
    private var application : Application = builder.application

    private var nextPageToken: String? = builder.nextPageToken
    private var isArtistUpsell: Boolean = builder.isArtistUpsell


    /**
     * Each instance builds both repositories at construction, whichever version its calls later
     * resolve to.
     */
    private var brushRepositoryMap: Map<BrushVersion, PageModelDataRepository> = mapOf(
        BrushVersion.BRUSH_V3 to BrushV3ApiPageModelDataRepository(application),
        BrushVersion.BRUSH_V2 to BrushApiPageModelDataRepository(application)
    )

    private var refinementLists = builder.refinementLists

    private enum class BrushVersion {
        BRUSH_V2,
        BRUSH_V3
    }

    /**
     * fromCallable defers the weblab lookup, which also records a trigger, until subscription, and
     * runs it only for listed uris. For example, "genre/rock" with treatment T1 gives V3, any
     * other or null treatment gives V2, and a uri that matches no prefix gives V2 without any
     * lookup.
     */
    private fun getBrushVersion(uri: String) : Observable<BrushVersion> {
        var brushVersionObservable : Observable<BrushVersion>
        if (isBrushV3Uri(uri)) {
            brushVersionObservable = Observable.fromCallable {
                val treatmentAndRecordTrigger: WeblabTreatment? = LegacyWeblabController.instance
                    .getTreatmentAndRecordTrigger(Weblab.DM_LAUNCH_BRUSH_V3_FIND_LANDING.toString())
                if (WeblabTreatment.T1 == treatmentAndRecordTrigger) {
                    BrushVersion.BRUSH_V3
                } else {
                    BrushVersion.BRUSH_V2
                }
            }
        } else {
            brushVersionObservable = Observable.fromCallable {
                BrushVersion.BRUSH_V2
            }
        }
        return brushVersionObservable
    }

    /**
     * When enabled, take(1) lets downstream run once, after the first user emission. Otherwise
     * just(null) emits a single null item so the following concatMap still fires exactly once.
     */
    protected val bootstrapObservable: Observable<Void>
        get() {
            return if (withBootstrap) {
                BootstrapSingletonTask
                    .get()
                    .registerUserObserver()
                    .take(1)
            } else {
                Observable.just(null)
            }
        }

    /**
     * Always uses the V2 repository and skips the prefix and weblab checks. It pairs the builder's
     * uri and nextPageToken with the given browseId.
     */
    fun getFilteredPageData (browseId: String) : Observable<PageGridViewModel> {
        return bootstrapObservable
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .concatMap {
                brushRepositoryMap[BrushVersion.BRUSH_V2]
                    ?.fetchPageFromNetworkWithBrowseId(uri, nextPageToken, browseId)
            }
            .observeOn(Schedulers.io())
    }

    /**
     * Always uses the V3 repository; the refinementLists parameter shadows the builder's field, so
     * the builder value is not used here.
     */
    fun getFilteredPageDataBrushV3 (refinementLists: Map<String, List<String>>?) : Observable<PageGridViewModel> {
        return bootstrapObservable
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .concatMap {
                brushRepositoryMap[BrushVersion.BRUSH_V3]
                    ?.fetchPageFromNetworkWithRefinements(uri, nextPageToken, refinementLists)
            }
            .observeOn(Schedulers.io())
    }

    /**
     * Retrieves the initial page data using the specified brush version.
     *
     * @param getCached Passed on to the repository when fetching the initial page grid data.
     * @return An Observable emitting the initial PageGridViewModel.
     */
    fun getInitPageData(getCached: Boolean = false): Observable<PageGridViewModel> {
        // Steps run in order: bootstrap, version lookup, then fetch. subscribeOn placed after the
        // first concatMap still moves the whole upstream subscription onto io.
        return bootstrapObservable
            .concatMap { getBrushVersion(uri) }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .concatMap {
                    // Forwards the builder's token, upsell flag and refinements along with the
                    // caller's getCached.
                    version -> brushRepositoryMap[version]?.fetchInitPageGridData(uri, nextPageToken, isArtistUpsell, getCached, refinementLists)
            }
            .observeOn(Schedulers.io())
            .compose { pageModel ->
                if (withRecentlyPlayed) {
                    // zipWith pairs the nth page emission with the nth recently played emission,
                    // and the zip ends when either source completes.
                    pageModel.zipWith(RxRecentlyPlayedRepository.fetchRecentlyPlayedItems(application)) { pageGridViewModel, recentItems ->
                        replaceRecentModel(recentItems, pageGridViewModel)
                    }
                } else {
                    pageModel
                }
            }
    }

    /**
     * Retrieves more page data using the specified brush version.
     *
     * @param pageIndex The index of the next page to fetch.
     * @param nextPageToken The token for the next page.
     * @param isArtistUpsell Indicates whether to include artist upsell items.
     * @return An Observable emitting a copy of originalPage with the new models appended.
     */
    fun getMorePageData(pageIndex: Int, nextPageToken: String, isArtistUpsell: Boolean, originalPage: PageGridViewModel, refinementLists: Map<String, List<String>>?): Observable<PageGridViewModel> {
        // The nextPageToken and isArtistUpsell parameters shadow the builder's fields; only uri
        // comes from the builder.
        return bootstrapObservable
            .concatMap { getBrushVersion(uri) }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .concatMap {
                    // Worked case: originalPage with 10 models plus a fetched page with 5 gives a
                    // copy with 15 models and the new pageIndex. The token comes from the fetched
                    // page, so a null pageModel leaves the models unchanged and sets the token to
                    // null.
                    version -> brushRepositoryMap[version]?.fetchMorePageGridData(pageIndex, nextPageToken, isArtistUpsell, uri, refinementLists)
            }
            .map { pageModel ->
                originalPage.copy(
                    models = originalPage.models + (pageModel?.models ?: emptyList()),
                    pageIndex = pageIndex,
                    nextPageToken = pageModel?.nextPageToken
                )
            }
    }

    /**
     * Invalidates the cached page data using the specified brush version.
     *
     * @return An Observable emitting a Boolean indicating whether the cache was invalidated successfully.
     */
    fun invalidateCachedPageData(): Observable<Boolean> {
        // Resolves the version the same way the fetches do, so it targets the repository the uri
        // routes to now. If the treatment differs between calls, a listed uri may hit a different
        // repository than the one that cached it.
        return bootstrapObservable
            .concatMap { getBrushVersion(uri) }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .concatMap { brushVersion ->
                brushRepositoryMap[brushVersion]?.invalidateCachedPageGridData(uri)
            }
    }

    /**
     * Checks if the page data using the specified brush version is expired.
     *
     * @return An Observable emitting a Boolean indicating whether the page data is expired.
     */
    fun isPageDataExpired(): Observable<Boolean> {
        // Uses the same routing as invalidateCachedPageData, so the answer comes from the
        // repository the uri currently resolves to.
        return bootstrapObservable
            .concatMap { getBrushVersion(uri) }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .concatMap { brushVersion ->
                brushRepositoryMap[brushVersion]?.isPageGridDataExpired(uri)
            }
    }

    /**
     * Replaces the Recently Played container model with real ViewModel items.
     *
     * @param recentItems The list of recently played items.
     * @param pageModel The PageGridViewModel to update.
     */
    private fun replaceRecentModel(
        recentItems: List<RecentlyPlayedItem>,
        pageModel: PageGridViewModel
    ): PageGridViewModel {
        // With no recent items the page is returned untouched, so the containers keep whatever
        // children the fetch gave them.
        if (recentItems.isEmpty()) {
            return pageModel
        }

        val recentContainerList = pageModel.models
        // The converter's result is discarded and the same pageModel instance is returned, so any
        // change must come from convert acting on the container it was given.
        for (model in recentContainerList) {
            if (model is BaseViewContainerModel<*>
                && BrushRecentlyPlayedConverter.containsRecentlyPlayedTag(model.tags)) {
                val converter = BrushRecentlyPlayedConverter(application, model)
                converter.convert(recentItems, converter.getChildrenModels(recentItems))
            }
        }
        return pageModel
    }

    private fun isBrushV3Uri(uri: String): Boolean {
        val capabilities = AmazonApplication.getCapabilities()
        // While the capability is on, four more prefixes are added, and filterNot keeps repeated
        // calls from adding duplicates. Once added they stay, even if the capability later reads
        // false.
        if (capabilities.isCategoryPagesTreatmentEnabled) {
            // Only add the category page URIs that are not in the list yet
            BRUSH_V3_URIS.addAll(
                listOf("new", "popular", "playlists", "uri://playlists").filterNot { it in BRUSH_V3_URIS }
            )
        }
        return BRUSH_V3_URIS.any { uri.startsWith(it) }
    }

    /**
     * A null list skips all work; an empty list still reaches the converter of each matched
     * followed-shows container, cast to BaseViewContainerModel<BaseViewModel>.
     */
    fun replacePodcastFollowedShows(podcastShows: List<PodcastShow>?, pageModel: PageGridViewModel) {
        if(podcastShows != null) {
            for (model in BrushPodcastShowConverter.containsPodcastFollowedShowsShoveler(pageModel)) {
                val converter = BrushPodcastShowConverter(model as BaseViewContainerModel<BaseViewModel>)
                converter.convert(podcastShows, converter.getChildrenModels(podcastShows))
            }
        }
    }

    /**
     * Same pattern as replacePodcastFollowedShows, applied to jump-back-in containers with
     * episodes; null skips, empty is still passed on.
     */
    fun replacePodcastJumpBackInEpisodes(podcastEpisodes: List<PodcastEpisode>?, pageModel: PageGridViewModel) {
        if(podcastEpisodes != null) {
            for (model in BrushPodcastEpisodeConverter.containsPodcastJumpBackInShoveler(pageModel)) {
                val converter = BrushPodcastEpisodeConverter(model as BaseViewContainerModel<BaseViewModel>)
                converter.convert(podcastEpisodes, converter.getChildrenModels(podcastEpisodes))
            }
        }
    }

    /**
     * Same pattern again for saved-episodes containers, sharing BrushPodcastEpisodeConverter with
     * the jump-back-in method.
     */
    fun replacePodcastSavedEpisodes(podcastEpisodes: List<PodcastEpisode>?, pageModel: PageGridViewModel) {
        if(podcastEpisodes != null) {
            for (model in BrushPodcastEpisodeConverter.containsPodcastSavedEpisodesShoveler(pageModel)) {
                val converter = BrushPodcastEpisodeConverter(model as BaseViewContainerModel<BaseViewModel>)
                converter.convert(podcastEpisodes, converter.getChildrenModels(podcastEpisodes))
            }
        }
    }

    /**
     * Application and uri are required. The flags default to false and the token and refinements
     * to null, and the private setters leave the chain methods as the only way to change them.
     */
    class Builder(val application: Application, val uri: String) {
        var withBootstrap = false
            private set
        var nextPageToken: String? = null
            private set
        var withRecentlyPlayed = false
            private set
        var withRecentSearches = false
            private set
        var isArtistUpsell = false
            private set
        var refinementLists: Map<String, List<String>>? = null
            private set

        fun withRefinementsLists(refinementLists: Map<String, List<String>>?): Builder {
            this.refinementLists = refinementLists
            return this
        }
        /**
         * Like withRecentlyPlayed and withRecentSearches, this can only turn its flag on; no chain
         * method turns it back off.
         */
        fun withBootStrap(): Builder {
            withBootstrap = true
            return this
        }

        fun withArtistUpsell(isArtistUpsell: Boolean): Builder {
            this.isArtistUpsell = isArtistUpsell
            return this
        }

        fun withNextPageToken(token: String?): Builder {
            this.nextPageToken = token
            return this
        }

        fun withRecentlyPlayed(): Builder {
            withRecentlyPlayed = true
            return this
        }

        fun withRecentSearches(): Builder {
            withRecentSearches = true
            return this
        }

        /**
         * The use case copies each builder value into its own fields at construction, so changing
         * the builder afterwards does not affect an instance already built. The refinementLists
         * map itself is shared by reference.
         */
        fun build(): PageModelUseCase {
            return PageModelUseCase(this)
        }
    }
}
