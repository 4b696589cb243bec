/*
 * Holds the library behaviour shared by library fragments. It works out whether the page shows
 * local or cloud content from saved state, fragment arguments and the content URI. It builds a
 * track context-menu listener that sends add, remove and menu decisions back into overridable
 * hooks. It watches library sync state so that library-only pages hold back fetching and show a
 * syncing message during the initial sync. Call order matters: onAttach must create the listener
 * before the context-menu and row-button providers are built. onCreate must set the content URI
 * and source before super.onCreate. The page model provider must exist before
 * registerLiveDataObservers, or sync observing is skipped.
 */
package com.amazon.mp3.catalog.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.ContextMenu
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.settings.LastViewedScreenUtil
import com.amazon.mp3.activity.settings.LastViewedScreenUtil.LastViewedScreen
import com.amazon.mp3.activity.settings.LastViewedScreenUtil.LastViewedSource
import com.amazon.mp3.catalog.fragment.viewmodel.FetchType
import com.amazon.mp3.catalog.fragment.viewmodel.PageViewModelFactoryProvider
import com.amazon.mp3.catalog.fragment.viewmodel.PageViewModelProvider
import com.amazon.mp3.detailpages.refinement.RefinementsMapping
import com.amazon.mp3.fragment.contextmenu.AbstractTrackContextMenuListener
import com.amazon.mp3.fragment.viewmodel.LibrarySyncStateUpdater.LibrarySyncEvent
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.service.sync.SyncService
import com.amazon.mp3.offline.OfflineStoragePermissionHandler
import com.amazon.mp3.platform.providers.LibrarySyncStateProvider
import com.amazon.mp3.platform.providers.LibrarySyncStateProvider.LibrarySyncState
import com.amazon.mp3.prime.cta.AddRemovePrimeManager
import com.amazon.mp3.providers.DefaultAddToLibraryProvider
import com.amazon.mp3.providers.LibraryContextMenuProvider
import com.amazon.mp3.providers.MetadataContextMenuHandler
import com.amazon.mp3.providers.MissingSDCardHandler
import com.amazon.mp3.view.refinements.RefinementFilterType
import com.amazon.mp4.R
import com.amazon.music.views.library.models.ExposedRefinementListModel
import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.FilterItemModel
import com.amazon.music.views.library.providers.RowButtonOnClickProvider
import com.amazon.music.views.library.views.BauhausLoadingView
import rx.subscriptions.CompositeSubscription

/**
 * Base class for library fragments.
 * Library Fragment extending this class will get all the common functionality
 * like Add/Remove and user sync handling.
 */
abstract class LibraryBaseViewsFragment : AbstractBaseViewsFragment() {
    /**
     * Set from the arguments in onCreate. Subclasses may override getContentUri and setContentUri,
     * so read it through getContentUri.
     */
    private var contentUri: Uri? = null
    /**
     * Restored from the saved bundle when present, otherwise from LastViewedScreenUtil. It is
     * written back by enum name in onSaveInstanceState.
     */
    private var lastViewedScreen: LastViewedScreen? = null
    /**
     * Null until onCreate, then "cirrus-local" or "cirrus" as resolved by getSourceId.
     * updateSource can replace it later.
     */
    protected var sourceIdString: String? = null
    /**
     * Null counts as not syncing in shouldBlockForInitialSync. It is seeded in
     * initLibraryStateObserver, then kept current by the LiveData observer.
     */
    protected var currentLibraryState: LibrarySyncState? = null
    /**
     * Assigned in onAttach. Reading it earlier, for example through getRowButtonOnClickProvider,
     * throws UninitializedPropertyAccessException.
     */
    protected lateinit var trackContextMenuListener: AbstractTrackContextMenuListener
    /**
     * Stays null until initPageModelProvider or setPageModelProvider runs. While null,
     * initLibraryStateObserver and onTrackRemoved do nothing.
     */
    private var pageModelProvider: PageViewModelProvider? = null
    /**
     * Unsubscribed in onDestroy. An RxJava CompositeSubscription that is already unsubscribed
     * immediately unsubscribes anything added to it later.
     */
    protected val subscriptions = CompositeSubscription()

    override fun registerLiveDataObservers() {
        super.registerLiveDataObservers()
        // Runs after the base observers. It quietly returns if no context or page model provider
        // is available yet.
        initLibraryStateObserver()
    }

    /**
     * Whether data should be held back while the initial library sync is running.
     */
    private fun shouldBlockForInitialSync() =
        (currentLibraryState?.isRunningInitialSync == true) && isDisplayingOnlyLibraryContent()

    /**
     * Whether this fragment displays only library content. To be implemented by library fragments.
     */
    protected abstract fun isDisplayingOnlyLibraryContent(): Boolean

    /**
     * @return true if the page holds a refinement list
     */
    fun isRefinementFilterApplied(): Boolean = refinementListModel != null

    /**
     * Exact string match. Null or any other value counts as the cloud source.
     */
    fun isSourceLocal(): Boolean {
        return sourceIdString == "cirrus-local"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each callback forwards to an open hook of this fragment, so subclasses change menu
        // behaviour by overriding those hooks rather than the listener.
        trackContextMenuListener =
            object : AbstractTrackContextMenuListener(context, null) {
                override fun onAddContentComplete(uri: Uri) {
                    this@LibraryBaseViewsFragment.onTrackAdded(uri)
                }

                override fun onRemoveContentComplete(trackUri: Uri) {
                    this@LibraryBaseViewsFragment.onTrackRemoved(trackUri)
                }

                override fun onRemoveContentConfirm() {
                    // Nothing to do for now
                }

                override fun removeFromPlaylist(trackUri: Uri) {
                    this@LibraryBaseViewsFragment.removeTrackFromUserPlaylist(trackUri)
                }

                override fun removeItemRemoveFromPlaylist(menu: ContextMenu) {
                    // The base implementation removes the remove-from-playlist item, so that item
                    // survives only for fragments that support it.
                    if (!this@LibraryBaseViewsFragment.shouldSupportRemoveTrackFromPlaylist()) {
                        super.removeItemRemoveFromPlaylist(menu)
                    }
                }

                override fun shouldRemoveShowAlbumDetail(): Boolean {
                    return this@LibraryBaseViewsFragment.shouldRemoveGoToAlbum()
                }

                override fun shouldRemoveTrackDownloadItem(): Boolean {
                    return this@LibraryBaseViewsFragment.shouldRemoveDownloadForTracks()
                }

                // The default hook returns true whatever isVideoTrack is, so video play is removed
                // unless a subclass overrides it.
                override fun shouldRemoveVideoPlay(isVideoTrack: Boolean): Boolean {
                    return this@LibraryBaseViewsFragment.shouldRemoveVideoPlayForTracks(
                        isVideoTrack
                    )
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before getSourceId below, which reads the content URI to decide the source.
        setContentUri(arguments?.getParcelable<Uri>("com.amazon.mp3.library.EXTRA_CONTENT_URI"))

        // A recreated fragment keeps its own screen instead of re-reading the stored preference.
        // valueOf throws IllegalArgumentException if the saved name matches no constant.
        lastViewedScreen = if (savedInstanceState?.containsKey("com.amazon.mp3.library.EXTRA_SCREEN_VIEWED") == true) {
            savedInstanceState.getString("com.amazon.mp3.library.EXTRA_SCREEN_VIEWED")?.let { LastViewedScreen.valueOf(it) }
        } else {
            LastViewedScreenUtil.getLastViewedScreen(AmazonApplication.getApplication().applicationContext)
        }

        // Resolved before super.onCreate so that base setup already sees the final source. A value
        // a subclass set earlier is kept as is.
        sourceIdString = getSourceId()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends all Rx subscriptions this fragment collected.
        subscriptions.unsubscribe()
    }

    override fun onPause() {
        super.onPause()
        // Pending library adds or removes are pushed to sync whenever the user leaves the page.
        syncPendingAddedTracks()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        lastViewedScreen?.let { outState.putString("com.amazon.mp3.library.EXTRA_SCREEN_VIEWED", it.name) }
    }

    /**
     * Handling when the track is added.
     */
    protected open fun onTrackAdded(trackUri: Uri) {
        // Nothing to do for now
    }

    /**
     * Handling when the track is removed.
     */
    protected open fun onTrackRemoved(trackUri: Uri) {
        // Refreshes through the page model with a fixed page size of 20, not getPageSize. It does
        // nothing when no provider is set.
        getPageModelProvider()?.fetchUpdates(20, getDiffUtilFactory())
    }

    /**
     * Removes the given track from user playlist. Only supported by fragments which supports user playlist.
     *
     * @param trackUri track uri to remove
     */
    protected open fun removeTrackFromUserPlaylist(trackUri: Uri) {
        // do nothing
    }

    /**
     * @return true if require network connection false otherwise
     */
    override fun requireNetworkConnection(): Boolean {
        // A network connection is required only while the initial sync is blocking a library-only
        // page.
        return shouldBlockForInitialSync()
    }

    override fun getContextMenuProvider(): MetadataContextMenuHandler? {
        // When detached, returns null and leaves the cached handler untouched.
        val activity = activity ?: return null
        // Built once and cached, so later changes to the page type or listener do not rebuild it.
        if (contextMenuHandler == null) {
            contextMenuHandler =
                LibraryContextMenuProvider(
                    activity,
                    this,
                    getPageType(),
                    trackContextMenuListener
                )
        }

        return contextMenuHandler
    }

    override fun getEmptyChildView(root: ViewGroup): View? {
        var emptyView: View? = null
        val emptyLayoutID: Int? = emptyLayoutID
        // Inflated with no parent, so the root argument is unused. A null layout ID gives no empty
        // view.
        emptyLayoutID?.let { layoutId -> emptyView = View.inflate(activity, layoutId, null) }
        return emptyView
    }

    /**
     * Layout shown when there is no content, chosen by local or cloud source.
     */
    protected open val emptyLayoutID: Int?
        get() {
            // A local source shows the local empty layout. Any other source, including null, shows
            // the cloud layout.
            return if (isSourceLocal()) {
                R.layout.library_empty_local
            } else {
                R.layout.library_empty_cirrus
            }
        }

    override fun getMissingSDCardProvider(): MissingSDCardHandler? {
        // A new handler is made on every call, or null when there is no context.
        return context?.let { MissingSDCardHandler(it) }
    }

    override fun getPageModelProvider(): PageViewModelProvider? {
        return pageModelProvider
    }


    // Override Button click if neccesarry
    override fun getRowButtonOnClickProvider(activity: FragmentActivity): RowButtonOnClickProvider? {
        // Cached after the first call. It shares the listener created in onAttach, so
        // add-to-library completion reaches onTrackAdded.
        if (rowButtonOnClickProvider == null) {
            rowButtonOnClickProvider = DefaultAddToLibraryProvider(
                activity,
                libraryStateProviderInstance,
                trackContextMenuListener
            )
        }
        return rowButtonOnClickProvider
    }

    override fun getSourceId(): String {
        // A cached value wins. Otherwise the value is computed but not stored here: onCreate does
        // the assignment.
        val sourceIdString = this.sourceIdString
        if (sourceIdString == null) {
            val sourceIdParam = arguments?.getString("com.amazon.mp3.library.EXTRA_SOURCE_ID")
            // With no URI, or no source for it, the content URI side counts as cloud.
            val contentUriSrc = getContentUri()?.let { uri ->
                MediaProvider.getSource(uri)
            } ?: "cirrus"
            // Only subclasses that opt in use the stored last-viewed source, defaulting to CLOUD.
            // The rest treat this input as cloud.
            val updatedSource: String? =
                if (shouldUseCachedSource()) { // use stored source
                    LastViewedScreenUtil.getLastViewedSource(
                        context,
                        LastViewedSource.CLOUD
                    )?.toCirrusMediaSource()
                } else {
                    "cirrus"
                }
            // Local wins if any one of the three inputs says local. For example, argument "cirrus"
            // plus URI source "cirrus-local" gives "cirrus-local". Cloud comes only when all three
            // are non-local.
            return if ("cirrus-local" == updatedSource
                || "cirrus-local" == contentUriSrc
                || "cirrus-local" == sourceIdParam
            ) {
                "cirrus-local"
            } else {
                "cirrus"
            }
        }
        return sourceIdString
    }

    /**
     * Initializes a listener that synchronizes its fetched data with the
     * provided [LibrarySyncStateProvider] instance.
     */
    protected fun initLibraryStateObserver() {
        // Returns early while detached, so no observers are registered.
        val ctx = context ?: return
        val applicationContext = ctx.applicationContext ?: return

        // Seeded synchronously so shouldBlockForInitialSync gives a real answer before the
        // LiveData first emits.
        currentLibraryState =
            LibrarySyncStateProvider.getLibraryState(applicationContext)

        val pageModelProvider = getPageModelProvider() ?: return

        // Keep track of the current library sync state
        pageModelProvider.getLibrarySyncStateLiveData().removeObservers(this)
        // Observers owned by this fragment are removed just before, so calling this method again
        // still leaves one observer per LiveData.
        pageModelProvider.getLibrarySyncStateLiveData().observe(
            this,
            { state: LibrarySyncState? ->
                currentLibraryState = state
            })

        // Refresh the data on library sync events
        pageModelProvider.getLibrarySyncEventLiveData().removeObservers(this)
        // Events are ignored on mixed pages. Once data is loaded, any event triggers an
        // incremental SYNC fetch. Before that, only completion of the initial sync starts the
        // first load, and other events are dropped.
        pageModelProvider.getLibrarySyncEventLiveData().observe(
            this, { event: LibrarySyncEvent? ->
                if (!isDisplayingOnlyLibraryContent()) {
                    return@observe
                }
                if (hasFetchedData()) {
                    pageModelProvider.fetchUpdates(getPageSize(), getDiffUtilFactory(), FetchType.SYNC)
                } else if (event == LibrarySyncEvent.INITIAL_LIBRARY_SYNC_COMPLETED) {
                    getInitialData(getPageSize())
                }
            })
    }

    /**
     * With no page data repository, the provider is set to null, so sync observing and refresh
     * after removal are skipped.
     */
    override fun initPageModelProvider(activity: FragmentActivity) {
        val pageDataRepository = getPageDataRepository()
        setPageModelProvider(
            pageDataRepository?.let {
                PageViewModelFactoryProvider.getViewModel(
                    this,
                    activity.application,
                    it
                )
            }
        )
    }

    protected open fun onContentStateUpdated() {
        // do nothing
    }

    protected open fun shouldRemoveDownloadForTracks(): Boolean = false

    protected open fun shouldRemoveGoToAlbum(): Boolean = false

    /**
     * Default is true for both video and non-video tracks.
     */
    protected open fun shouldRemoveVideoPlayForTracks(isVideoTrack: Boolean): Boolean {
        return true
    }

    protected open fun shouldSupportDeletePlaylist(): Boolean = false

    /**
     * @return true if track removal from user playlist is supported, otherwise false
     */
    protected open fun shouldSupportRemoveTrackFromPlaylist(): Boolean {
        return false
    }

    override fun showLoadingView() {
        // While blocked, a BauhausLoadingView shows the syncing text instead of the base loading
        // view. Other loading view types are left unchanged. With no context, the text is empty.
        if (shouldBlockForInitialSync()) {
            (loadingView as? BauhausLoadingView)?.setText(
                context?.resources?.getString(
                    R.string.dmusic_library_no_listiew_items_syncing
                ) ?: ""
            )
        } else {
            super.showLoadingView()
        }
    }

    override fun shouldBlockDataFetch(): Boolean {
        // The initial-sync block is checked first. The base condition is consulted only when that
        // block is off.
        return shouldBlockForInitialSync() || super.shouldBlockDataFetch()
    }

    protected open fun shouldUseCachedSource(): Boolean = false


    protected fun syncPendingAddedTracks() {
        val addRemoveMgr: AddRemovePrimeManager =
            AddRemovePrimeManager.getInstance(
                activity
            )
        // A sync starts only when the add queue or the remove queue still holds work. If both are
        // empty, nothing happens.
        if (!addRemoveMgr.isAddQueueEmpty || !addRemoveMgr.isRemoveQueueEmpty) {
            SyncService.startSync(
                activity,
                1042
            )
        }
    }

    protected open fun getContentUri(): Uri? = contentUri


    protected open fun setContentUri(contentUri: Uri?) {
        this.contentUri = contentUri
    }

    open fun setPageModelProvider(pageModelProvider: PageViewModelProvider?) {
        this.pageModelProvider = pageModelProvider
    }

    protected fun checkOfflineStoragePermissions() {
        activity?.let {
            OfflineStoragePermissionHandler.displayPermissionRequestIfNeeded(it)
        }
    }

    protected fun updateSource(updatedSource: String) {
        // The field is updated even when detached. Only saving the preference needs a context.
        sourceIdString = updatedSource
        val updatedSourceEnum: LastViewedSource =
            LastViewedSource.fromCirrusMediaSource(updatedSource)
        context?.let {
            LastViewedScreenUtil.setLastViewedSource(it, updatedSourceEnum)
        }
        // Switching to the local source also asks for offline storage permission when needed.
        if (isSourceLocal()) {
            checkOfflineStoragePermissions()
        }
    }

    /**
     * Gets current sort model
     * @return null if sort is not applied or sort option correspondent object
     */
    private fun currentSortModel(): FilterItemModel? {
        // Returns null without a refinement list. Otherwise takes the first collection filter
        // whose title equals the SORT display name, and returns its selected sorting option, which
        // may be null.
        val refinementListModel = refinementListModel ?: return null
        return refinementListModel.getFilterModels()
            ?.firstOrNull { filterModel ->
                filterModel.isCollection() && filterModel.collectionModel?.title
                    .equals(RefinementFilterType.getDisplayName(RefinementFilterType.SORT))
            }
            ?.let { it as? FilterCollectionModel }
            ?.selectedSortingFilterModel
    }

    private val refinementListModel: ExposedRefinementListModel? get() {
        val pageModel = pageModel
        // Takes the first ExposedRefinementListModel among the page models. Null when there is no
        // page model or no such model.
        return pageModel?.models?.filterIsInstance<ExposedRefinementListModel>()?.getOrNull(0)
    }

    /**
     * Gets Column name from current sort
     * @return null if sort is not applied or column name
     */
    fun refinementSortOrder(): String? {
        val sortModel = currentSortModel() ?: return null
        // Maps the selected sort's title back to a refinement type, then looks that type up in
        // trackSortMapping. Null at any step means no column name.
        val refinementType = RefinementFilterType.getRefinementTypeFromDisplayName(sortModel.title)
        val sort = RefinementsMapping.trackSortMapping[refinementType]
        return sort?.columnName
    }

    companion object
}
