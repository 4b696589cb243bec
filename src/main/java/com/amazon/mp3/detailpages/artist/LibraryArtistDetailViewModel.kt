/*
 * Backs a library artist detail page by keeping a refinement manager's unfiltered copy in step
 * with each page response, then reapplying its filters when models are posted. A group
 * download-state provider is attached through a listener that reads the current page model and
 * page state manager on demand, and it is detached when the view model is cleared. Track clicks
 * resolve the track list on a private background scope and then start playback. Each new click
 * cancels the previous click's pending work, so only the most recent one can begin playing.
 */
package com.amazon.mp3.detailpages.artist

import android.app.Application
import android.content.Context
import android.net.Uri
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtilFactory
import com.amazon.mp3.catalog.fragment.datasource.repository.PageDataRepository
import com.amazon.mp3.catalog.fragment.viewmodel.BaseAndroidViewModel
import com.amazon.mp3.catalog.fragment.viewmodel.BaseViewsRefinementManager
import com.amazon.mp3.catalog.fragment.viewmodel.FetchType
import com.amazon.mp3.catalog.fragment.viewmodel.GroupDownloadStateModelProvider
import com.amazon.mp3.catalog.fragment.viewmodel.VisualRowRefinementDataProvider
import com.amazon.mp3.detailpages.actions.DefaultTrackInformationFetcher
import com.amazon.mp3.fragment.viewmodel.OnFilterChangedListener
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.playback.state.PageStateManager
import com.amazon.mp3.providers.LibraryTracksPlaybackHandler
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.PageGridViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class LibraryArtistDetailViewModel(
    application: Application,
    pageDataRepo: PageDataRepository,
) : BaseAndroidViewModel(application, pageDataRepo), BaseViewsRefinementManager.Provider {

    /**
     * Taken from the application rather than an activity, so holding it here does not keep a
     * screen alive; declared nullable, so filter application is skipped when it is null.
     */
    private val context: Context? = application.applicationContext

    /**
     * Assigned once in init; because it is declared nullable, every use goes through a safe call.
     */
    private val refinementManager: BaseViewsRefinementManager?

    override fun getRefinementManager(): BaseViewsRefinementManager? = refinementManager
    private val downloadStateModelProvider: GroupDownloadStateModelProvider

    /**
     * SupervisorJob keeps a failed playback child from cancelling the scope, so later clicks can
     * still launch on it.
     */
    private val playbackJob = SupervisorJob()
    private val playbackScope = CoroutineScope(Dispatchers.Default + playbackJob)

    /**
     * Both getters read live state on each call, so the provider always sees the latest page model
     * rather than a snapshot taken at registration.
     */
    private val downloadStateModelProviderListener =
        object : GroupDownloadStateModelProvider.BauhausDefaultListener() {
            override fun getPageModel(): PageGridViewModel? {
                return pageData.value
            }

            override fun getPageStateManager(): PageStateManager {
                return this@LibraryArtistDetailViewModel.pageStateManager
            }
        }

    init {
        // The manager is created before it observes pageData, so it is ready before any page
        // response reaches the overrides below.
        refinementManager = BaseViewsRefinementManager(VisualRowRefinementDataProvider())
        refinementManager?.observePageData(pageData)
        downloadStateModelProvider = GroupDownloadStateModelProvider(application)
    }

    override fun handleInitPageResponse(pageModel: PageGridViewModel?) {
        super.handleInitPageResponse(pageModel)
        // The base response is handled first; only then is the manager given the new model as its
        // unfiltered source.
        refinementManager?.updateUnfilteredData(pageModel)
    }

    override fun handleUpdatedPageResponse(
        pageModel: PageGridViewModel?,
        diffUtilFactory: BaseViewsDiffUtilFactory,
        fetchType: FetchType?
    ) {
        // Here the unfiltered source is refreshed before the base handler runs, so any filtering
        // triggered by that handler already uses the new data.
        refinementManager?.updateUnfilteredData(pageModel)
        super.handleUpdatedPageResponse(pageModel, diffUtilFactory, fetchType)
    }

    /**
     * The base implementation is not called; posting updated models instead reapplies the
     * refinement filters to the unfiltered data.
     */
    override fun postUpdatedModels(pageModel: PageGridViewModel?) {
        context?.let {
            refinementManager?.applyRefinementFilters(it)
        }
    }

    override fun onCleared() {
        super.onCleared()
        unregisterDownloadStateListener()
    }

    fun registerDownloadStateListener(uri: Uri?) {
        downloadStateModelProvider.registerDownloadStateModelListener(
            downloadStateModelProviderListener,
            uri
        )
    }

    fun unregisterDownloadStateListener() {
        downloadStateModelProvider.unregisterDownloadStateModelListener()
    }

    fun setDownloadChangedListener(listener: OnFilterChangedListener) {
        refinementManager?.changedListener = listener
    }

    fun handleTrackItemClickPlayback(
        context: Context?,
        contentMetadata: ContentMetadata,
        contentUri: Uri?,
        trackInformationFetcher: DefaultTrackInformationFetcher
    ) {
        context ?: return

        // Playback is abandoned when no track URI can be built from contentUri.
        val uri = ContentPlaybackUtils.appendTracksIfNeeded(contentUri) ?: return

        // Cancels a previous click's pending job, so two quick clicks cannot both start playback.
        playbackScope.coroutineContext.cancelChildren()
        playbackScope.launch {
            val tracks: List<MusicTrack> = trackInformationFetcher.getTracks()
            // Gives -1 when no track matches the clicked item; for tracks A, B, C with B clicked,
            // it gives 1.
            val initialIndex = tracks.indexOfFirst { it.contentUri == contentMetadata.uri }
            // A cancellation point: if a newer click cancelled this job while tracks were loading,
            // it stops here before starting playback.
            yield()
            LibraryTracksPlaybackHandler.initiatePlayback(
                context,
                contentMetadata,
                tracks.size,
                tracks,
                { index -> trackInformationFetcher.getTrack(index) },
                initialIndex,
                false,
                uri,
                null,
                null,
                null
            )
        }
    }
}
