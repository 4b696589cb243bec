/*
 * Shows one album's detail page, backed either by a catalog BrushViewModel or by a
 * LibraryAlbumDetailViewModel, and swaps between the two as navigation arguments, ownership and
 * connectivity change. onCreate reads the arguments. refreshPageGridViewModel then picks the
 * provider in initPageModelProvider, wires the refinement managers and starts observing page data.
 * Each page arrives in updatePageModel, which reconciles the album id and ASIN and refreshes
 * download state, the action bar, deeplinks and the blurred background. Most getters read the
 * album from the header model in the shared pageModel, so they return null or empty until a page
 * has arrived. The download state listener is registered in onResume and dropped in onPause and
 * onStop.
 */
package com.amazon.mp3.detailpages.album

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.actionbar.ActionBarProvider
import com.amazon.mp3.actionbar.BaseViewsFilterActionBarManager
import com.amazon.mp3.activity.BaseActivity
import com.amazon.mp3.baseviews.model.configuration.AlbumModelConfiguration
import com.amazon.mp3.card.prime.StationUtils
import com.amazon.mp3.catalog.fragment.LibraryBaseViewsFragment
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsBinderProvider
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtilFactory
import com.amazon.mp3.catalog.fragment.datasource.dao.LibraryAlbumDetailDao
import com.amazon.mp3.catalog.fragment.datasource.repository.AlbumDetailDataRepository
import com.amazon.mp3.catalog.fragment.datasource.repository.PageDataRepository
import com.amazon.mp3.catalog.fragment.provider.LibraryContentEnabilityProvider
import com.amazon.mp3.catalog.fragment.viewmodel.AlbumBrushViewModel
import com.amazon.mp3.catalog.fragment.viewmodel.BaseViewsRefinementManager
import com.amazon.mp3.catalog.fragment.viewmodel.BrushViewModel
import com.amazon.mp3.catalog.fragment.viewmodel.GroupDownloadStateModelProvider
import com.amazon.mp3.catalog.fragment.viewmodel.PageViewModelFactoryProvider
import com.amazon.mp3.detailpages.actions.DefaultTrackInformationFetcher
import com.amazon.mp3.detailpages.actions.PlayCollectionAction
import com.amazon.mp3.detailpages.album.actions.AddTracksAction
import com.amazon.mp3.detailpages.album.actions.AlbumDownloadAction
import com.amazon.mp3.detailpages.album.click.CollectionTrackClickListener
import com.amazon.mp3.detailpages.album.click.CollectionTrackClickListenerFactory
import com.amazon.mp3.detailpages.album.data.PageViewModelProviderFactory
import com.amazon.mp3.detailpages.album.util.AlbumDetailPageHeaderUtil
import com.amazon.mp3.detailpages.album.util.NightwingAlbumEnabilityProvider
import com.amazon.mp3.dynamicbackground.DynamicBackgroundEffectUtils
import com.amazon.mp3.dynamicbackground.DynamicBackgroundImageCondition
import com.amazon.mp3.environment.url.EndpointsProvider
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.fragment.contextmenu.AlbumContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.ContextMenuPageType
import com.amazon.mp3.fragment.contextmenu.PrimeAlbumContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.RemoveLibraryContentProvider
import com.amazon.mp3.fragment.headerbar.OverflowMenuReceiver
import com.amazon.mp3.fragment.viewmodel.OnFilterChangedListener
import com.amazon.mp3.haptics.HapticsUtil
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource
import com.amazon.mp3.navigation.DeeplinkIntentKey
import com.amazon.mp3.navigation.deeplink.BaseViewsDeeplinkActionHandler
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity
import com.amazon.mp3.providers.CatalogEnabilityProvider
import com.amazon.mp3.providers.DefaultAddToLibraryProvider
import com.amazon.mp3.providers.DefaultCachedArtworkProvider
import com.amazon.mp3.providers.DefaultContextMenuProvider
import com.amazon.mp3.providers.DefaultLikesProvider
import com.amazon.mp3.providers.LibraryContextMenuProvider
import com.amazon.mp3.providers.MetadataContextMenuHandler
import com.amazon.mp3.providers.MissingSDCardHandler
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.IdGenerator
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp3.view.refinements.DetailPageRefinementManager
import com.amazon.mp3.view.refinements.RefinementFilterType
import com.amazon.mp4.R
import com.amazon.music.imageloader.ImageLoader
import com.amazon.music.media.playback.MediaCollectionType
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.share.AlbumShareProvider
import com.amazon.music.uicontentview.ContentViewManager
import com.amazon.music.views.library.binders.ActionIconOnClickListener
import com.amazon.music.views.library.binders.DownloadIconOnClickListener
import com.amazon.music.views.library.binders.RefinementPillBinder
import com.amazon.music.views.library.binders.UniversalBinder
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.CollectionDetailHeaderModel
import com.amazon.music.views.library.models.DescriptiveRowItemModel
import com.amazon.music.views.library.models.DownloadStateModel
import com.amazon.music.views.library.models.ExposedRefinementListModel
import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.FilterModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.PageHeaderActionIconModel
import com.amazon.music.views.library.models.PageHeaderModel
import com.amazon.music.views.library.models.RefinementPillModel
import com.amazon.music.views.library.models.SectionGridViewModel
import com.amazon.music.views.library.models.base.BaseViewContentModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.base.LibraryAddableModel
import com.amazon.music.views.library.models.enums.TargetType
import com.amazon.music.views.library.providers.BrushUriClickListenerProvider
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.RefinementCallback
import com.amazon.music.views.library.providers.RowButtonOnClickProvider
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.views.presentation.ActionBarOverlayable
import com.amazon.ui.foundations.views.BaseButton
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Besides being a page fragment, this class serves as its own callback in several places: it is
 * the InfoProvider for the action bar manager, the collection fetcher for the track click
 * listeners, the image loader callback for the background and the refinement callback handler for
 * detailPageRefinementManager.
 */
class AlbumDetailFragment :
    LibraryBaseViewsFragment(),
    BaseViewsFilterActionBarManager.InfoProvider,
    CollectionTrackClickListener.CollectionInformationFetcher,
    OverflowMenuReceiver,
    OnFilterChangedListener,
    ImageLoader.ImageLoaderCallback,
    RefinementCallback {

    companion object {
        /**
         * Log tag shared by every log call in this fragment.
         */
        private val TAG = AlbumDetailFragment::class.java.simpleName
    }

    /**
     * Stored by setActionBarProvider and passed into each new BaseViewsFilterActionBarManager. A
     * manager that has already been built keeps the value it was given; a later assignment only
     * reaches the next manager that setupActionBarComponents creates.
     */
    private var actionBarProvider: ActionBarProvider? = null

    /**
     * Looked up in onCreateView after the base class has inflated root. It receives the blurred
     * artwork in onBitmapLoaded or cached artwork in bindBackgroundImage, and it is hidden when
     * blurring fails.
     */
    private var backgroundImageView: ImageView? = null
    /**
     * Assigned in onViewCreated and handed to LibraryContextMenuProvider. getContextMenuProvider
     * builds that handler once and caches it, so the listener must exist before the first call or
     * the cached handler keeps a null listener.
     */
    private var albumContextMenuProviderListener: AlbumContextMenuProvider.AlbumContextMenuProviderListener? = null
    private var primeAlbumContextMenuProviderListener: PrimeAlbumContextMenuProvider.PrimeAlbumContextMenuProviderListener? = null
    /**
     * Built once by getPrimeContextMenuProvider, but only when the activity, libraryStateProvider
     * and the catalog pageStateManager are all available. Until then it stays null and each call
     * tries again.
     */
    private var primeContextMenuHandler: MetadataContextMenuHandler? = null
    /**
     * Receives displayFilteredData as its filter-changed callback. Its action bar manager,
     * refinements manager and callback handler are filled in later by initializeActionBarManager
     * and initializeDetailPageRefinementManager, and onDestroy clears them.
     */
    private val detailPageRefinementManager = DetailPageRefinementManager(::displayFilteredData)
    /**
     * Taken from the page model provider when that provider implements
     * BaseViewsRefinementManager.Provider. While it is null, displayFilteredData works with a null
     * filtered list and addTracksAndDownload finds no tracks.
     */
    var refinementsManager: BaseViewsRefinementManager? = null
    /**
     * Rebuilt by setupActionBarComponents. Each instance is also a lifecycle observer, so the
     * previous one is removed before its replacement is added.
     */
    private var actionBarManager: BaseViewsFilterActionBarManager? = null
    /**
     * Comes from the SELECTED_FILTER_KEY argument. It seeds the DAO's default refinement through
     * getDefaultFilters, and when it equals LIBRARY.toString() the page counts as navigated to the
     * online library.
     */
    private var defaultFilterString: String? = null
    /**
     * Holds the library view model once initPageModelProvider selects it, with this fragment
     * registered as its download-changed listener.
     */
    private var offlineAlbumDetailViewModel: LibraryAlbumDetailViewModel? = null
    /**
     * Set when shouldOverrideSelectionChange shows the network dialog for a Downloaded deselection
     * while offline. While it is set, both Cancel and Go Offline route to
     * resumeOfflineFromNoNetworkDialog, which clears it again.
     */
    private var displayedNoNetworkDialogFromOffline = false
    /**
     * Created lazily by fetchAlbumDownloadState once a context exists. The instance is then reused
     * so that lastDownloadState() can return the previous result.
     */
    private var groupDownloadStateModelProvider: GroupDownloadStateModelProvider? = null

    /**
     * Utility method to check if the Fragment is displaying the Album details with options
     * available only in library content
     */
    override fun isDisplayingOnlyLibraryContent(): Boolean {
        // The page is library-only when there is no ASIN to fetch catalog data with, when the
        // offline flag or a local source is set, or when the library filter was preselected. Any
        // one of these is enough.
        return albumAsin == null || navigatedToOfflineLibrary() || navigatedToOnlineLibrary()
    }

    /**
     * Starts from the EXTRA_ALBUM_ASIN argument and can be replaced by handleAlbumStateChanged
     * when catalog data reports a different ASIN. It is used in the catalog endpoint, for download
     * listener registration and in click metrics.
     */
    private var albumAsin: String? = null
    /**
     * Non-null only when the catalog provider is an AlbumBrushViewModel. registerLiveDataObservers
     * watches its initial fetch status.
     */
    private var albumDetailViewModel: AlbumBrushViewModel? = null

    /**
     * Cached answer for doesHaveRefinement; null means it has not been decided yet.
     */
    private var refinementCapability: Boolean? = null
    /**
     * Created on first use. updatePageModel gives it each new page, and it supplies allTracks as
     * well as the track-id filtering used when playback starts.
     */
    private val trackInformationFetcher: DefaultTrackInformationFetcher by lazy {
        TrackInformationFetcherProvider()
    }

    /**
     * Decides whether the refinements option and the add-to-playlist context item are shown.
     */
    private val configuration: AlbumModelConfiguration by lazy { AlbumModelConfiguration() }

    /**
     * Every click starts the blocking upsell for the album's current header ASIN, whatever the
     * target string or type. getBinderList installs this as the button navigator.
     */
    private fun getUpsellButtonListenerProvider(): BrushUriClickListenerProvider =
        object : BrushUriClickListenerProvider {
            override fun onClick(target: String, viewId: String, targetType: TargetType?) {
                UpsellUtil.showBlockingUpsell(
                    activity,
                    getCollectionId(),
                    UpsellReason.PERSISTENT_UPSELL,
                    UpsellSourceEntity.ALBUM,
                )
            }
        }

    /**
     * Called from the catalog view model's library-state callback set in initPageModelProvider. It
     * re-reads the download state for the current page and then reapplies the refinement filters.
     */
    override fun onContentStateUpdated() {
        fetchAlbumDownloadState(pageModel)
        displayFilteredData()
    }

    override fun shouldDisplayTitle(): Boolean {
        // Album Metadata is displayed in header so we no longer need to show a title
        return false
    }

    /**
     * Returns null when there is no content URI, because getPageDataRepository then returns null,
     * or when the fragment is detached. The cast assumes the factory produces a
     * LibraryAlbumDetailViewModel.
     */
    private fun getLibraryViewModel(): LibraryAlbumDetailViewModel? {
        val dataRepository = getPageDataRepository()
        val activity = activity

        return if (dataRepository != null && activity != null) {
            PageViewModelFactoryProvider.getViewModel(
                this,
                PageViewModelFactoryProvider.LibraryAlbumDetailViewModelFactory(
                    activity.application,
                    dataRepository,
                ),
            ) as LibraryAlbumDetailViewModel
        } else {
            null
        }
    }

    /**
     * Initially check for the album detail downloaded status. Only need to trigger refresh
     * when we know for sure the data is ready, i.e. album data fetch is complete.
     */
    override fun registerLiveDataObservers() {
        super.registerLiveDataObservers()

        // Observers registered with the fragment itself as owner are cleared before the observer
        // below is added with the view lifecycle owner.
        albumDetailViewModel
            ?.initialAlbumDataFetchStatus
            ?.removeObservers(this)

        albumDetailViewModel
            ?.initialAlbumDataFetchStatus
            ?.observe(
                viewLifecycleOwner,
                Observer { info ->
                    if (info.completed) {
                        // Once the initial catalog fetch has completed, any changed album id or
                        // ASIN is applied first. A changed ASIN can rebuild the page model
                        // provider, so the data fetch and the listener registration that follow
                        // use the updated identity.
                        handleAlbumStateChanged(
                            info.albumId,
                            info.albumAsin,
                        )

                        // Asks the catalog view model for data again now that the album identity
                        // has been reconciled.
                        albumDetailViewModel?.fetchData(0)

                        // Then fetch album download status, downloading status will be
                        // handled by onDownloadStateChanged trigger
                        fetchAlbumDownloadState(null)

                        // Registers the download listener under the ASIN that may have just been
                        // updated.
                        albumAsin?.let { asin ->
                            (getPageModelProvider() as? BrushViewModel)?.registerDownloadStateListener(
                                asin,
                            )
                        }
                    }
                },
            )
    }

    /**
     * Arguments are copied into fields before super.onCreate, so the content URI, ASIN and filter
     * are already set when the base class runs its own onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        albumAsin = arguments?.getString("EXTRA_ALBUM_ASIN")
        setContentUri(arguments?.getParcelable<Uri>("com.amazon.mp3.library.EXTRA_CONTENT_URI"))
        defaultFilterString = arguments?.getString("SELECTED_FILTER_KEY")
        sourceIdString = getSourceId()
        // Only on first creation: if the caller did not set the offline flag, it is recorded from
        // isSourceLocal(). A recreated fragment keeps its arguments bundle, so the flag persists.
        if (savedInstanceState == null) {
            if (arguments?.containsKey("EXTRA_OFFLINE_LIBRARY_NAVIGATION") == false) {
                arguments?.putBoolean("EXTRA_OFFLINE_LIBRARY_NAVIGATION", isSourceLocal())
            }
        }
        // Library-only pages start the download state query early. With a null model no header is
        // updated yet; the call creates the provider and starts its query.
        if (isDisplayingOnlyLibraryContent()) {
            fetchAlbumDownloadState(null)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // root is set by the base class's onCreateView, so this lookup has to come after the super
        // call.
        backgroundImageView = root?.findViewById(R.id.background_image_view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Builds the action bar components only if setupViews has not already built them.
        if (actionBarManager == null) {
            setupActionBarComponents()
        }
        super.onActivityCreated(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        if (isDisplayingOnlyLibraryContent()) {
            // Download updates are listened to only while the page is resumed; onPause and onStop
            // unregister the listener.
            albumAsin?.let {
                (getPageModelProvider() as? BrushViewModel)?.registerDownloadStateListener(it)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pending track additions are synced through the base class before the download listener
        // is detached.
        syncPendingAddedTracks()
        (getPageModelProvider() as? BrushViewModel)?.unregisterDownloadStateListener()
    }

    override fun onStop() {
        // Unregisters again so that a stop without a preceding pause still leaves no listener
        // attached.
        super.onStop()
        (getPageModelProvider() as? BrushViewModel)?.unregisterDownloadStateListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the action bar manager from the lifecycle and drops the refinement manager's
        // references to this fragment's managers and to its callback.
        actionBarManager?.let {
            lifecycle.removeObserver(it)
        }
        detailPageRefinementManager.additionalCallbackHandler = null
        detailPageRefinementManager.refinementsManager = null
        detailPageRefinementManager.refinementOverflowManager = null
    }

    /**
     * In No network dialog, users will click on either
     * Go OfflineClick or Cancel but both options are same in Offline case
     * so on Cancel action, we have to call same method used for Go Offline
     */
    override fun onNoNetworkDialogCanceled() {
        // Offline-originated dialog: Cancel behaves exactly like Go Offline.
        if (displayedNoNetworkDialogFromOffline) {
            resumeOfflineFromNoNetworkDialog()
        } else {
            super.onNoNetworkDialogCanceled()
        }
    }

    /**
     * When the dialog did not come from the offline filter path, the downloaded selection is set
     * first. Whether the album is available offline is then checked on Dispatchers.Default, and
     * the result is applied on the main thread.
     */
    override fun goOfflineClickAction() {
        if (displayedNoNetworkDialogFromOffline) {
            resumeOfflineFromNoNetworkDialog()
        } else {
            downloadSelectionChanged(true)
            GlobalScope.launch(Dispatchers.Default) {
                val albumAvailableOffline =
                    (AmazonApplication.getLibraryItemFactory() as CirrusSourceLibraryItemFactory)
                        .isAlbumAvailableOffline(getContentUri())
                withContext(Dispatchers.Main) {
                    // Stay on this page with the offline source if the album is on the device
                    if (albumAvailableOffline) {
                        // Switching to offline keeps the user on this page with the library
                        // source. Otherwise the base class handles going offline.
                        switchToOffline()
                    } else {
                        super.goOfflineClickAction()
                    }
                }
            }
        }
    }

    /**
     * If we launched offline because we swiped down to show download rows, update the filters accordingly
     * and resume showing the albums hero section.
     * If we launched offline via browse home, display the no network empty view.
     */
    private fun resumeOfflineFromNoNetworkDialog() {
        // The flag is cleared first so that a later dialog not raised from the offline filter
        // falls back to the base class behaviour.
        displayedNoNetworkDialogFromOffline = false
        if (shouldShowEmptyView()) {
            showEmptyView()
        } else {
            showRecyclerView()
        }
    }

    /**
     * Returns true, which blocks the change, only when the Downloaded filter is being deselected
     * with no internet on a library-backed page. Example: offline on a library album, unchecking
     * Downloaded sets the flag, shows the dialog and returns true. The same tap while online
     * returns false.
     */
    override fun shouldOverrideSelectionChange(filterType: String, selected: Boolean): Boolean {
        val shouldOverride =
            if (!selected &&
                filterType == RefinementFilterType.getDisplayName(RefinementFilterType.DOWNLOADED) &&
                !ConnectivityUtil.hasAnyInternetConnection(context) &&
                getPageModelProvider() is LibraryAlbumDetailViewModel
            ) {
                // User is offline so we show the no network error dialog, prompting the user to go offline
                displayedNoNetworkDialogFromOffline = true
                showNetworkErrorDialog()
                true
            } else {
                false
            }
        return shouldOverride
    }

    /**
     * Delegates to the fetcher, which reads tracks from the page model most recently given to it
     * in updatePageModel.
     */
    override val allTracks: Observable<List<MusicTrack>>
        get() {
        return trackInformationFetcher.getAllTracks()
    }

    /**
     * Looks for the track inside the first SectionGridViewModel, or among the top-level models
     * when there is none, and matches by metadata URI. The search happens when getTrack is called;
     * the library lookup runs only on subscription. The observable emits the track or null, then
     * completes.
     */
    override fun getTrack(uri: Uri): Observable<MusicTrack?> {
        val pageGridViewModel = pageModel

        val sectionGridViewModel = pageGridViewModel
            ?.models
            ?.filterIsInstance<SectionGridViewModel>()
            ?.firstOrNull()

        val allModels = sectionGridViewModel?.models ?: pageModel?.models

        val viewModel = allModels
            ?.filterIsInstance<BaseViewContentModel>()
            ?.firstOrNull { it.metadata.uri == uri }

        return Observable.create { subscriber ->
            subscriber.onNext(
                viewModel?.metadata?.let {
                    AmazonApplication.getLibraryItemFactory().getTrack(it.uri)
                },
            )

            subscriber.onCompleted()
        }
    }

    override fun requireNetworkConnection(): Boolean {
        // Catalog pages always need the network; library-only pages defer to the base class rule.
        return !isDisplayingOnlyLibraryContent() || super.requireNetworkConnection()
    }

    /**
     * True only when a collection URI exists and MediaProvider reports its source as
     * "cirrus-local". initiatePlayback and updateHeaderActions use it as the offline flag.
     */
    private val isAlbumDownloaded: Boolean
        get() {
            val uri = collectionUri
            return uri != null && "cirrus-local" ==
                MediaProvider.getSource(uri)
        }

    /**
     * Falls back to an empty string when there is no header metadata, logging a warning, or when
     * the title is null.
     */
    override val collectionName: String
        get() {
        val metadata = retrieveAlbumMetadata()
        if (metadata == null) {
            Log.warning(TAG, "Album name is empty")
            return ""
        }
        return metadata.title ?: ""
    }

    private fun getCollectionArtistName(): String? {
        return retrieveAlbumMetadata()?.artistTitle
    }

    /**
     * The page view metric reports the EXTRA_ALBUM_ASIN argument with type ASIN when it is
     * present. Otherwise it reports the album id parsed from collectionUri with type CD_OBJECT_ID.
     * It reads the original argument, not the albumAsin field, which may have been updated since.
     */
    override fun emitUiPageViewMetric() {
        var refMarker: String? = null
        var associatedTag: String? = null
        var uriTypeId: String? = null

        arguments?.apply {
            refMarker = getString(DeeplinkIntentKey.KEY_REF_MARKER.toString())
            associatedTag = getString(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString())
            uriTypeId = getString("EXTRA_ALBUM_ASIN")
        }

        val uriTypeIdValue = uriTypeId ?: MediaProvider.Albums.getAlbumId(collectionUri).toString()
        val entityIdTypeValue = if (uriTypeId != null) "ASIN" else "CD_OBJECT_ID"

        sendUiPageViewMetric(
            getPageType(),
            detailPageItemId = uriTypeIdValue,
            detailPageItemIdType = entityIdTypeValue,
            externalReference = refMarker,
            associateTag = associatedTag,
        )
    }

    /**
     * Reads the ASIN from the current header metadata, not from the albumAsin field, so it is null
     * until a page with a header has been applied.
     */
    fun getCollectionId(): String? {
        return getAlbumAsin()
    }

    override val artworkUrl: String? get() {
        return getAlbumArtUrl()
    }

    /**
     * The DAO takes a snapshot of the current content URI, latency code, badging flag and default
     * filters. Changes after creation need a new repository.
     */
    private fun getAlbumDetailDao(uri: Uri): LibraryAlbumDetailDao {
        return LibraryAlbumDetailDao(
            context,
            uri,
            getPageLoadLatencyCode(),
            isBadgingInLibrarySupported,
            getDefaultFilters(),
        )
    }

    override fun shouldRemoveGoToAlbum(): Boolean {
        return true
    }

    private fun getAlbumAsin(): String? {
        val metadata = retrieveAlbumMetadata()
        if (metadata == null) {
            Log.info(TAG, "Album ASIN is null")
            return null
        }
        return metadata.asin
    }

    private fun getAlbumArtUrl(): String? {
        val metadata = retrieveAlbumMetadata()
        return metadata?.imageUrl
    }

    /**
     * Without a content URI there is no repository, and getLibraryViewModel then yields null.
     */
    override fun getPageDataRepository(): PageDataRepository? {
        val contentUri = getContentUri() ?: return null
        return AlbumDetailDataRepository(getAlbumDetailDao(contentUri))
    }

    /**
     * The order matters. The provider must exist before its refinement manager can be read, and
     * that manager must be set before it is wired into detailPageRefinementManager. Only then does
     * observation of page data start.
     */
    override fun refreshPageGridViewModel(activity: FragmentActivity) {
        initPageModelProvider(activity)
        initializeBaseViewsRefinementManager()
        initializeDetailPageRefinementManager()
        initPageDataObserver()
    }

    /**
     * Returns a one-element set when the preselected filter name maps to a RefinementFilterType.
     * It returns null when there is no filter string or the name is not recognised.
     */
    private fun getDefaultFilters(): Set<RefinementFilterType>? {
        defaultFilterString?.let {
            val refinementType =
                RefinementFilterType.getRefinementTypeFromDisplayName(it)

            if (refinementType != null) {
                return setOf(refinementType)
            }
        }

        return null
    }

    /**
     * With likes enabled, one DefaultLikesProvider is created and reused across calls; otherwise
     * the base class supplies the provider.
     */
    override fun getRowButtonOnClickProvider(activity: FragmentActivity): RowButtonOnClickProvider? {
        return if (AmazonApplication.getCapabilities().isLikesEverywhereEnabled) {
            if (rowButtonOnClickProvider == null) {
                rowButtonOnClickProvider =
                    DefaultLikesProvider(
                        activity,
                        libraryStateProviderInstance,
                        trackContextMenuListener,
                        true,
                        getPageType(),
                    )
            }
            rowButtonOnClickProvider
        } else {
            super.getRowButtonOnClickProvider(activity)
        }
    }

    /**
     * True for pages that are neither in library mode nor backed by a local source.
     */
    private val isOpenedFromBrowseHome: Boolean
        /**
         * Utility that identifies if the page was launched from browse home
         */
        get() = navigatedToCatalog() && !isSourceLocal()

    /**
     * Badging in the library is used only when the page did not come from browse home and the
     * capability is on.
     */
    private val isBadgingInLibrarySupported: Boolean
        get() = !isOpenedFromBrowseHome && AmazonApplication
            .getCapabilities()
            .isAlbumBadgingInLibrarySupported

    /**
     * Utility that identifies if the page navigated to the catalog
     */
    private fun navigatedToCatalog(): Boolean {
        // Catalog means neither library path applies; updatePageModel uses this to decide on
        // ownership and identity checks.
        return !navigatedToOnlineLibrary() && !navigatedToOfflineLibrary()
    }

    private fun navigatedToOfflineLibrary(): Boolean {
        // arguments.get returns Any?, so only a stored Boolean true matches; a missing key falls
        // through to isSourceLocal().
        return arguments?.get("EXTRA_OFFLINE_LIBRARY_NAVIGATION") == true || isSourceLocal()
    }

    private fun navigatedToOnlineLibrary(): Boolean {
        // Online library mode is driven purely by the filter string. switchToOnlineLibrary sets
        // the string to this value to enter it.
        return (
            defaultFilterString ==
                RefinementFilterType.LIBRARY.toString()
            )
    }

    override fun getLoadingViewId(): Int {
        return R.id.detail_loading_spinner
    }

    /**
     * Inflates fragment_detail without attaching it; the cast requires the layout's root to be a
     * ConstraintLayout.
     */
    override fun getInflatedRootView(inflater: LayoutInflater, container: ViewGroup?): ViewGroup {
        return inflater.inflate(R.layout.fragment_detail, container, false) as ConstraintLayout
    }

    /**
     * Builds one placeholder per track, joined by OR. Example: three tracks give "_id = ? OR _id =
     * ? OR _id = ?". An empty list gives null. getSelectionArgs fills the placeholders in the same
     * order.
     */
    override fun getSelection(trackList: List<MusicTrack>): String? {
        val selection = StringBuilder()
        for (i in trackList.indices) {
            selection.append("_id = ?")
            if (i != trackList.size - 1) {
                selection.append(" OR ")
            }
        }

        return if (selection.isEmpty()) {
            null
        } else {
            selection.toString()
        }
    }

    /**
     * Track ids in list order, one for each placeholder produced by getSelection.
     */
    override fun getSelectionArgs(trackList: List<MusicTrack>): Array<String> {
        val selectionArgs = Array(trackList.size) { "" }
        for (i in trackList.indices) {
            selectionArgs[i] = trackList[i].id
        }
        return selectionArgs
    }

    /**
     * The default arguments are evaluated at call time from the current header metadata, so the
     * generated id follows whatever page is applied.
     */
    private fun generateAlbumDBId(
        albumAsin: String? = getCollectionId(),
        albumName: String? = collectionName,
    ): Long {
        return IdGenerator.generateAlbumId(
            albumAsin,
            albumName,
        )
    }

    /**
     * A non-null id rebuilds the content URI under the "cirrus" source. A non-null ASIN replaces
     * albumAsin and reruns initPageModelProvider. Null arguments leave that part unchanged.
     */
    private fun handleAlbumStateChanged(
        changedAlbumId: Long?,
        changedAlbumAsin: String?,
    ) {
        if (changedAlbumId != null) {
            val contentUri = MediaProvider.Albums.getContentUri(
                "cirrus",
                changedAlbumId,
            )

            Log.info(
                TAG,
                "The catalog album's album ID has changed, updating the album URIs from ${getContentUri()} to $contentUri",
            )

            setContentUri(contentUri)
        }

        if (changedAlbumAsin != null) {
            Log.info(
                TAG,
                "The catalog album's ASIN has changed from $albumAsin to $changedAlbumAsin",
            )

            albumAsin = changedAlbumAsin

            // This runs only while the fragment is attached to an activity.
            activity?.let { initPageModelProvider(it) }
        }
    }

    /**
     * No custom empty layout; the base class default is used.
     */
    override val emptyLayoutID: Int? get() {
        return null
    }

    /**
     * Switches the page to the library version of the album.
     */
    private fun switchToOnlineLibrary() {
        // After this, navigatedToOnlineLibrary and isDisplayingOnlyLibraryContent return true, so
        // the rebuild below picks the library view model.
        defaultFilterString = RefinementFilterType.LIBRARY.toString()
        swapLibraryAndCatalogSource()
    }

    /**
     * Marks the page as navigated to the offline library and swaps the data source to it.
     */
    fun switchToOffline() {
        // Setting the flag makes navigatedToOfflineLibrary return true, which puts the rebuilt
        // provider in library mode.
        arguments?.putBoolean("EXTRA_OFFLINE_LIBRARY_NAVIGATION", true)
        swapLibraryAndCatalogSource()
    }

    /**
     * Swaps the data source between catalog and library
     */
    private fun swapLibraryAndCatalogSource() {
        // We must detach the adapter from the recyclerview so that the child views can be
        // reset before loading is complete or they will break. This only needs to be done
        // when we are swapping the data source.
        recyclerView?.adapter = null
        // Clearing pageModel keeps catalog models from being read by the metadata getters until
        // the new source delivers its first page. After that the binders, the provider wiring and
        // the data fetch are redone in that order.
        pageModel = null
        initBinderConfiguration()
        activity?.let { refreshPageGridViewModel(it) }
        retrievePageData()
    }

    /**
     * Old observers and the download listener are detached first. The provider is replaced only
     * when it does not match the current mode (library view model versus BrushViewModel);
     * otherwise it is kept.
     */
    override fun initPageModelProvider(activity: FragmentActivity) {
        // viewLifecycleOwner throws when there is no view, so observers are removed only when a
        // view exists.
        if (view != null) {
            getPageModelProvider()?.pageModelLiveData?.removeObservers(viewLifecycleOwner)
        }

        (getPageModelProvider() as? BrushViewModel)?.unregisterDownloadStateListener()

        if (isDisplayingOnlyLibraryContent()) {
            if (getPageModelProvider() == null || getPageModelProvider() !is LibraryAlbumDetailViewModel) {
                // getLibraryViewModel can return null, which leaves the page with no provider.
                setPageModelProvider(getLibraryViewModel())
                if (getPageModelProvider() is LibraryAlbumDetailViewModel) {
                    offlineAlbumDetailViewModel =
                        getPageModelProvider() as LibraryAlbumDetailViewModel?
                    offlineAlbumDetailViewModel?.setDownloadChangedListener(this)
                }
            }

            // In library mode the download listener is registered again under the current ASIN.
            albumAsin?.let {
                (getPageModelProvider() as? BrushViewModel)
                    ?.registerDownloadStateListener(it)
            }
        } else if (getPageModelProvider() == null || getPageModelProvider() !is BrushViewModel) {
            // albumAsin is non-null here, because a null ASIN makes isDisplayingOnlyLibraryContent
            // true and takes the other branch.
            val endpoint = "album/$albumAsin"

            // Retrieve optional next page token
            val nextPageToken: String? = arguments?.getString("BRUSH_NEXT_PAGE_TOKEN")

            // The optional BRUSH_NEXT_PAGE_TOKEN argument is passed to the factory together with
            // the endpoint and the ASIN.
            setPageModelProvider(PageViewModelProviderFactory.getCatalogPageViewModelProvider(
                this,
                activity.application,
                endpoint,
                nextPageToken,
                albumAsin,
            ))

            // The casts that follow assume the factory always returns a BrushViewModel; only its
            // AlbumBrushViewModel subtype is kept for the fetch-status observer.
            if (getPageModelProvider() is AlbumBrushViewModel) {
                albumDetailViewModel = getPageModelProvider() as AlbumBrushViewModel?
            }

            (getPageModelProvider() as BrushViewModel)
                .setDownloadChangedListener(this)

            (getPageModelProvider() as BrushViewModel)
                .setOnLibraryStateChanged {
                    onContentStateUpdated()
                }

            // The catalog model's library state provider is shared with the row button provider
            // when that provider is a DefaultAddToLibraryProvider.
            libraryStateProvider =
                (getPageModelProvider() as BrushViewModel).libraryStateProvider

            (rowButtonOnClickProvider as? DefaultAddToLibraryProvider)
                ?.setLibraryStateProvider(libraryStateProvider)
        }
    }

    /**
     * The action bar manager is rebuilt after the base views exist, because it is constructed with
     * the current recyclerView. It is then given the pill binder and filter models, and the list
     * is offset by its height.
     */
    override fun setupViews() {
        super.setupViews()
        setupActionBarComponents()

        viewsConfiguration?.let {
            val refinementPillBinder = RefinementPillBinder(
                it.styleSheet,
                detailPageRefinementManager,
            )
            val adapterProvider: BaseViewModelAdapterProvider = it.adapterProvider

            // An empty list is used when refinements are unavailable.
            val filterModels = (refinementsManager?.retrieveRefinementListModel()?.getFilterModels())
                ?: ArrayList()

            actionBarManager?.setAdapterProviderForActionBarView(
                adapterProvider,
                refinementPillBinder,
                filterModels,
            )
        }

        // Without a manager the offset is 0; the offset applies only when the activity implements
        // ActionBarOverlayable.
        val height = actionBarManager?.actionBarHeight ?: 0
        (activity as? ActionBarOverlayable)?.setContentOffset(recyclerView, height)
    }

    override fun setActionBarProvider(provider: ActionBarProvider?) {
        actionBarProvider = provider
    }

    /**
     * The old manager is removed from the lifecycle before the new one is created and added, so
     * only one manager observes at a time.
     */
    private fun setupActionBarComponents() {
        actionBarManager?.let { lifecycle.removeObserver(it) }
        initializeActionBarManager()
        actionBarManager?.let {
            lifecycle.addObserver(it)
        }
        initializeRefinementOverflowManager()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The reset-filters button is styled and wired only if the layout contains it.
        root?.findViewById<BaseButton>(R.id.resetFilterButton)?.let {
            initEmptyViewResetFiltersButton(it)
        }

        // Context menu rules for album items on this page: DETAIL page type, add-to-playlist as
        // configured, and both the delete and the download menu items removed.
        albumContextMenuProviderListener =
            object : AlbumContextMenuProvider.AlbumContextMenuProviderListener() {
                override fun shouldDisplayAddToPlaylist(): Boolean {
                    return configuration.shouldShowContextMenuAddToPlaylistButton()
                }

                override fun getContextMenuPageType(): ContextMenuPageType {
                    return ContextMenuPageType.DETAIL
                }

                override fun removeDeleteAlbumMenuItem(menu: ContextMenu?) {
                    menu?.removeItem(R.id.MenuAlbumContextDelete)
                    menu?.removeItem(R.id.MenuAlbumContextDeleteFromCirrus)
                }

                override fun removeDownloadAlbumMenuItem(menu: ContextMenu?) {
                    menu?.removeItem(R.id.MenuAlbumContextDownloading)
                    menu?.removeItem(R.id.MenuAlbumContextDownloaded)
                    menu?.removeItem(R.id.MenuAlbumContextDownload)
                }
            }

        primeAlbumContextMenuProviderListener =
            AlbumDetailFragmentPrimeListener()
    }

    /**
     * Diff util factory that keeps every default member of BaseViewsDiffUtilFactory.
     */
    override fun getDiffUtilFactory(): BaseViewsDiffUtilFactory = object : BaseViewsDiffUtilFactory {}

    private fun initEmptyViewResetFiltersButton(button: BaseButton) {
        // The style is reapplied whenever the stylesheet observable emits. The subscription is
        // added to the fragment's subscriptions.
        subscriptions.add(
            StyleSheetProvider.getStyleSheetObservable().subscribe { styleSheet ->
                styleSheet
                    .getButtonBuilder(ButtonSizeKey.MEDIUM, ButtonStyleKey.SOLID)
                    ?.withText(resources.getString(R.string.dmusic_reset_all_filters))
                    ?.applyStyle(button)
            },
        )

        button.setOnClickListener {
            // Resetting is delegated to the refinement manager, which calls back into
            // onFiltersReset on this fragment.
            detailPageRefinementManager.onFiltersReset()
        }
    }

    override fun getContentEnabilityProvider(): ContentEnabilityProvider? {
        // The provider is chosen once, on first use, from the subscription check. Later calls
        // return the cached instance even if that check would now give a different answer.
        if (enabilityProvider == null) {
            if (UserSubscriptionUtil.isNightwingOnly()) {
                enabilityProvider = NightwingAlbumEnabilityProvider()
            } else {
                // The context falls back to the application context when the fragment is detached.
                enabilityProvider =
                    LibraryContentEnabilityProvider(
                        context ?: context?.applicationContext
                        ?: AmazonApplication.getApplication().applicationContext,
                        activity,
                    )
            }
        }
        return enabilityProvider
    }

    override val contentMetadata: ContentMetadata?
        get() {
        return retrieveAlbumMetadata()
    }

    /**
     * Finds the first top-level CollectionDetailHeaderModel. It returns null when there is none or
     * when its metadata is not AlbumMetadata, which is the case before the first page or right
     * after a source swap.
     */
    private fun retrieveAlbumMetadata(): AlbumMetadata? {
        return pageModel?.models
            ?.firstOrNull { it is CollectionDetailHeaderModel }
            ?.let { (it as CollectionDetailHeaderModel).metadata as? AlbumMetadata }
    }

    /**
     * Users for whom isNightwingOnly() is true and who do not own the album get a station seeded
     * by the album instead of album playback. Everyone else passes an access check, then the
     * tracks are loaded and the now-playing screen starts at trackPosition.
     */
    private fun initiatePlayback(
        shuffleOn: Boolean,
        trackPosition: Int,
        contentMetadata: AlbumMetadata,
    ) {
        if (UserSubscriptionUtil.isNightwingOnly() && contentMetadata.isOwned == false) {
            // User trying to play catalog content that is neither on their device/cloud
            if (AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer()) {
                UpsellUtil.startStationFromAnything(
                    activity,
                    getAlbumAsin(),
                    UpsellSourceEntity.ALBUM,
                    MediaCollectionType.ALBUM,
                )
            } else {
                StationUtils.startSFA(activity, getAlbumAsin(), "ALBUM_SEED", PlaybackPageType.ALBUM_DETAIL)
            }
            StationUtils.sendStartSFAUiClickMetrics(getAlbumAsin(), EntityIdType.SFA_ALBUM_SEED)
        } else {
            val contentEnabilityProvider = getContentEnabilityProvider()
            // A null provider counts as access granted; only an explicit false stops playback,
            // after the provider's own handling.
            if (contentEnabilityProvider?.isContentAccessAvailable(contentMetadata) == false) {
                contentEnabilityProvider.handleContentAccessUnavailable(contentMetadata)
                return
            }

            val playAction =
                PlayCollectionAction(
                    trackInformationFetcher,
                    PlaybackPageType.ALBUM_DETAIL,
                )

            // The tracks are loaded on the io scheduler and the result is handled on the main
            // thread. Their ASINs select the matching track info from the fetcher.
            allTracks
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { tracks ->
                    val trackInfoIds = tracks.map { it.asin }
                    val trackInfoLazy = trackInformationFetcher.getFilterByIds(trackInfoIds.toMutableList())

                    // The now-playing screen is started only if the activity still exists and is
                    // not finishing by the time the tracks arrive.
                    if (activity?.let { !it.isFinishing } == true) {
                        activity?.let {
                            playAction.startNowPlayingActivity(
                                it,
                                isAlbumDownloaded,
                                getCollectionId(),
                                collectionName,
                                collectionUri,
                                trackPosition,
                                shuffleOn,
                                true,
                                Observable.just(trackInfoLazy),
                                refinementSortOrder(),
                                false,
                                isRefinementFilterApplied(),
                            )
                        }
                    }
                }
        }
    }

    override fun getMissingSDCardProvider(): MissingSDCardHandler? {
        // A new handler is created on each call, or null when the fragment is detached.
        return context?.let { MissingSDCardHandler(it) }
    }

    override val sortOrder: String get() {
        return CirrusMediaSource.getAlbumNameSortOrder()
    }

    override fun getPageType(): PageType {
        return PageType.DETAIL_ALBUM
    }

    /**
     * Library-only pages and pages already on the library view model report the library latency
     * code. The DAO captures this value when it is created.
     */
    override fun getPageLoadLatencyCode(): PageLoadLatencyCode {
        return if (isDisplayingOnlyLibraryContent() ||
            getPageModelProvider() is LibraryAlbumDetailViewModel
        ) {
            PageLoadLatencyCode.LIBRARY_ALBUM_DETAIL
        } else {
            PageLoadLatencyCode.ALBUM_DETAIL
        }
    }

    override fun getContextMenuProvider(): MetadataContextMenuHandler? {
        // Built once, and only when hosted by a BaseActivity; otherwise it stays null and later
        // calls try again.
        if (contextMenuHandler == null) {
            (activity as? BaseActivity)?.let {
                contextMenuHandler = LibraryContextMenuProvider(
                    it,
                    this,
                    getPageType(),
                    trackContextMenuListener,
                    albumMenuListener = albumContextMenuProviderListener,
                )
            }
        }
        return contextMenuHandler
    }

    fun getPrimeContextMenuProvider(): MetadataContextMenuHandler? {
        // The catalog page state manager exists only with a BrushViewModel provider, so library
        // pages get null here.
        if (primeContextMenuHandler == null) {
            val baseActivity = activity as? BaseActivity
            val libraryStateProvider = libraryStateProvider
            if (baseActivity != null && libraryStateProvider != null) {
                val pageStateManager = (getPageModelProvider() as? BrushViewModel)?.pageStateManager
                if (pageStateManager != null) {
                    primeContextMenuHandler = DefaultContextMenuProvider(
                        baseActivity,
                        this,
                        libraryStateProvider,
                        getPageType(),
                        pageStateManager,
                    )
                }
            }
        }
        return primeContextMenuHandler
    }

    /**
     * Without a viewsConfiguration an empty binder list is returned, with an error log. Otherwise
     * the track sections, the vertical shovelers, the header action listeners, the refinements and
     * the upsell button navigator are all bound to this fragment.
     */
    override fun getBinderList(): List<UniversalBinder<*, *>> {
        val viewsConfiguration = viewsConfiguration ?: run {
            Log.error(TAG, "viewsConfiguration is null, returning empty list of binders")
            return emptyList()
        }

        val contentView = ContentViewManager()

        return BaseViewsBinderProvider.BinderListBuilder(configuration = viewsConfiguration)
            .withSections(
                BaseViewsBinderProvider.BinderListBuilder.SectionBuilder(
                    contentViewedListener = contentView,
                    withHeaderRowItems = true,
                    withDescriptiveRowItems = true,
                    showTrackDownloadButton = AmazonApplication.getCapabilities().isDownloadTrackButtonEnabled,
                    clickListenerFactory = CollectionTrackClickListenerFactory(
                        activity = requireActivity(),
                        collectionInfoFetcher = this,
                        playbackPageType = PlaybackPageType.ALBUM_DETAIL,
                        onClickCallback = { songId: String?, cdObjectId: String?, pos: Int ->
                            if (songId != null) {
                                // Song clicks report the song ASIN when one exists; otherwise they
                                // report the cd object id with the matching id type. Both use the
                                // clicked position.
                                sendUiClickMetric(
                                    actionType = ActionType.PLAY_SONG,
                                    pageType = getPageType(),
                                    entityId = songId,
                                    entityIdType = EntityIdType.ASIN,
                                    entityPosition = pos,
                                )
                            } else {
                                sendUiClickMetric(
                                    actionType = ActionType.PLAY_SONG,
                                    pageType = getPageType(),
                                    entityId = cdObjectId,
                                    entityIdType = EntityIdType.CD_OBJECT_ID,
                                    entityPosition = pos,
                                )
                            }
                        },
                    ),
                ),
            )
            .withShovelers(
                BaseViewsBinderProvider.BinderListBuilder.ShovelerBuilder(
                    contentViewedListener = contentView,
                    withVerticalTiles = true,
                    configuration =
                    viewsConfiguration?.copy(
                        contentEnabilityProvider = CatalogEnabilityProvider(),
                        contextMenuProvider = getPrimeContextMenuProvider(),
                    ),
                ),
            )
            .withCollectionHeader(
                pageHeaderOnClickListenerMap = getPageHeaderOnClickListenerMap(),
            )
            .withRefinements(detailPageRefinementManager)
            .withButtonNavigator(getUpsellButtonListenerProvider())
            .build()
    }

    /**
     * Does nothing while detached. Otherwise the refinement filters are applied, the download
     * state is updated on the filtered models, and the empty view or the list is chosen from the
     * result.
     */
    private fun displayFilteredData() {
        context?.let { context ->
            val filteredModels = refinementsManager?.applyRefinementFilters(context)
            (getPageModelProvider() as? BrushViewModel)?.updateTracksDownloadState(filteredModels)
            shouldShowEmptyView(filteredModels)
        }
    }

    override fun doesHaveRefinement(): Boolean {
        // Decided only once. If no header metadata exists yet, true is cached and later metadata
        // is not consulted.
        if (refinementCapability == null) {
            retrieveAlbumMetadata()?.let {
                refinementCapability = configuration.shouldShowRefinementsOption(it)
            } ?: let {
                refinementCapability = true
            }
        }

        return refinementCapability ?: true
    }

    /**
     * Unlike doesHaveRefinement, this is recomputed on each call. It needs both the configuration
     * and the InfoProvider default to agree; the super<...> qualifier picks that interface's
     * implementation among the supertypes.
     */
    override fun shouldDisplayFilterButton(recyclerView: RecyclerView?, actionBarHeight: Int): Boolean {
        var shouldDisplayFilterButton = true

        retrieveAlbumMetadata()?.let { metadata ->
            shouldDisplayFilterButton = configuration.shouldShowRefinementsOption(metadata)
        }
        return shouldDisplayFilterButton &&
            super<BaseViewsFilterActionBarManager.InfoProvider>.shouldDisplayFilterButton(recyclerView, actionBarHeight)
    }

    override fun shouldDisplayPageComponentsInTopAppBar(actionBarHeight: Int): Boolean {
        // Without a LinearLayoutManager the page components never move into the top app bar.
        val layoutManager = (recyclerView?.layoutManager as? LinearLayoutManager)
            ?: return false

        // The anchor is the exposed refinement list when refinements exist and the first track row
        // otherwise. A missing anchor gives false.
        val targetViewPosition: Int? = if (doesHaveRefinement()) {
            findPositionOfRefinementList()
        } else {
            findPositionOfFirstTrack()
        }

        return (
            targetViewPosition?.let {
                BaseViewsFilterActionBarManager.isTargetViewUnderActionBarView(
                    it,
                    actionBarHeight,
                    layoutManager,
                )
            }
                ?: false
        )
    }

    /**
     * Adapter position of the first DescriptiveRowItemModel; indexOfFirst's -1 becomes null.
     */
    @Suppress("MagicNumber")
    fun findPositionOfFirstTrack(): Int? = (recyclerView?.adapter as? UniversalAdapter)
        ?.items
        ?.indexOfFirst { item ->
            item is DescriptiveRowItemModel
        }
        ?.let { i ->
            if (i == -1) null else i
        }

    /**
     * Adapter position of the exposed refinement list; a missing list or adapter gives null.
     */
    @Suppress("MagicNumber")
    private fun findPositionOfRefinementList(): Int? = (recyclerView?.adapter as? UniversalAdapter)
        ?.items
        ?.indexOfFirst { item ->
            item is ExposedRefinementListModel
        }
        ?.let { i ->
            if (i == -1) null else i
        }

    /**
     * Resetting all filters is treated like deselecting Downloaded, so on an offline library page
     * a reset brings up the network dialog instead.
     */
    override fun shouldOverrideResetFilters(): Boolean {
        return shouldOverrideSelectionChange(
            RefinementFilterType.getDisplayName(RefinementFilterType.DOWNLOADED),
            false,
        )
    }

    override fun shouldHideRefinementsOnLoad(): Boolean {
        return true
    }

    /**
     * The optimized adapter observable is used only for library-only pages.
     */
    override fun useOptimizedAdapterObservable(): Boolean {
        return isDisplayingOnlyLibraryContent()
    }

    /**
     * Given updated models from updating the page, update the refinements, sync and album download states
     * @param pageGridViewModel
     * @param isInitialPage
     */
    override fun updatePageModel(
        pageGridViewModel: PageGridViewModel?,
        isInitialPage: Boolean,
        isMorePage: Boolean,
    ) {
        // A non-initial update that leaves nothing filterable closes the page before anything is
        // applied.
        exitPageIfRequired(isInitialPage)

        // If the source is catalog and we have a null model, check the album ownership
        // to decide which view to display.
        if (navigatedToCatalog() && pageGridViewModel == null && getContentUri() != null) {
            getContentUri()?.let {
                displayViewAccordingToAlbumOwnership()
            }
            return
        }
        pageModel = pageGridViewModel

        // On catalog pages the header ASIN is checked against the current identity. Example: if
        // the header ASIN equals albumAsin and the generated URI equals the content URI, both
        // arguments are null and nothing changes. A different generated URI passes only the new
        // id.
        if (navigatedToCatalog()) {
            getCollectionId()?.let {
                val currentIdGenerated = generateAlbumDBId(it)
                val changedAlbumId =
                    if (MediaProvider.Albums.getContentUri(
                            "cirrus",
                            currentIdGenerated,
                        ) != getContentUri()
                    ) {
                        currentIdGenerated
                    } else {
                        null
                    }

                handleAlbumStateChanged(
                    changedAlbumId,
                    if (it == albumAsin) null else it,
                )
            }
        }

        // The download state query starts before the base class applies the models. After that the
        // fetcher, the action bar menu, the filter button, the deeplink and the background all
        // read the newly set pageModel.
        fetchAlbumDownloadState(pageGridViewModel)
        super.updatePageModel(pageGridViewModel, isInitialPage, isMorePage)
        trackInformationFetcher.pageModel = pageGridViewModel

        setContextMenuProviderForActionBar()
        setFilterButton()
        handleDeeplink()
        bindBackgroundImage()
    }

    /**
     * Check the ownership of the album.
     * If owned, switch to the library view
     *
     * If not owned, display the catalog view
     */
    private fun displayViewAccordingToAlbumOwnership() {
        // Ownership is observed with the fragment as owner and then requested. true switches to
        // the library version, false shows the catalog state and null is ignored. Without a
        // library view model, the catalog state is shown directly.
        val libraryViewModel = getLibraryViewModel()
        if (libraryViewModel != null) {
            libraryViewModel.ownedStateData.observe(
                this,
                Observer { owned ->
                    if (owned == true) {
                        // User has album in library, even though they are in catalog
                        switchToOnlineLibrary()
                    } else if (owned == false) {
                        displayViewState()
                    }
                },
            )
            libraryViewModel.fetchIsOwnedState()
        } else {
            displayViewState()
        }
    }

    private fun exitPageIfRequired(isInitialPage: Boolean = false) {
        // Initial pages never close the page. Later updates and track removals pop the back stack
        // only when the refinement manager reports no filterable data.
        if (!isInitialPage) {
            refinementsManager?.let {
                if (!it.hasFilterableData()) {
                    activity?.apply {
                        supportFragmentManager.popBackStack()
                    }
                }
            }
        }
    }

    /**
     * Reads track metadata from top-level DescriptiveRowItemModels only; rows nested inside
     * sections are not included.
     */
    private fun extractTrackMetadata(): List<TrackMetadata>? {
        return pageModel?.models
            ?.filterIsInstance<DescriptiveRowItemModel>()
            ?.mapNotNull { it.metadata as? TrackMetadata }
    }

    /**
     * Top-level models tagged TRACK_TAG.
     */
    override fun getTrackList(): List<BaseViewModel>? {
        return pageModel?.models
            ?.filter { it.tags?.contains("TRACK_TAG") == true }
    }

    /**
     * Utility that determines if the number of filtered tracks should drive us into showing the empty view
     * or the filtered tracks.
     * @param filteredTrackModels
     */
    private fun shouldShowEmptyView(filteredTrackModels: List<BaseViewModel>?) {
        // Only an empty, non-null list shows the empty view. A null list, meaning there is no
        // refinement manager, keeps the list visible. The empty case passes true to
        // shouldShowExposedRefinementList; the other case uses its default.
        if (filteredTrackModels?.isEmpty() == true) {
            showEmptyView()
            actionBarManager?.shouldShowExposedRefinementList(true)
        } else {
            actionBarManager?.shouldShowExposedRefinementList()
            actionBarManager?.shouldShowFilterButton()
            showRecyclerView()
        }
    }

    override val refinementListModel: ExposedRefinementListModel? get() {
        // The position and the model both come from the same adapter, so the lookup is consistent
        // for one snapshot of its items.
        val elementPosition = findPositionOfRefinementList()
            ?: return null
        val adapter = recyclerView?.adapter as? UniversalAdapter
        val adapterModels = adapter?.items

        val model = if (adapterModels != null) adapterModels[elementPosition] else null

        return model as? ExposedRefinementListModel
    }

    private fun setFilterButton() {
        actionBarManager?.shouldShowFilterButton()
    }

    /**
     * Refinement click metrics are sent for item pills only, not for collection pills.
     */
    override fun onClick(model: RefinementPillModel, view: View?) {
        model.content?.apply {
            if (!isCollection()) {
                itemModel?.let {
                    BaseViewsRefinementManager.sendRefinementUiClickMetric(it, getPageType())
                }
            }
        }
    }

    /**
     * Logs the filter that the user clicked
     */
    override fun onChildFilterClick(filterModel: FilterModel) {
        // Collection and item filters are only logged, by title; nothing else changes here.
        if (filterModel.isCollection()) {
            val filterCollectionModel = filterModel.collectionModel ?: return
            Log.debug(TAG, "onChildFilterClick ${filterCollectionModel.title} has been clicked")
        } else {
            val filterItemModel = filterModel.itemModel ?: return
            Log.debug(TAG, "onChildFilterClick ${filterItemModel.title} has been clicked")
        }
    }

    override fun onFiltersReset(model: FilterCollectionModel) {
    }

    /**
     * Filtering itself is done by the refinement manager; here only the list is brought back into
     * view.
     */
    override fun onFiltersReset() {
        Log.debug(TAG, "reset all refinement filters")
        showRecyclerView()
    }

    /**
     * Given the trackUri, refresh page data and check track list's metadata to see if we need to update
     * the header action states
     * @param trackUri
     */
    override fun onTrackAdded(trackUri: Uri) {
        // After the refresh, the album stays addable if any track is not in the library, and an
        // album with no track metadata counts as addable. Example: ten tracks with nine in the
        // library give true.
        refreshPageModelState()
        val trackMetadata = extractTrackMetadata()
        val isAddable = trackMetadata?.let {
            it.any { metadata -> metadata.isInLibrary != true }
        } ?: true
        updateHeaderActions(isAddable)
    }

    /**
     * When tracks are removed from the collection we leave the page if it leaves
     * the user with an empty page.
     * @param trackUri
     */
    override fun onTrackRemoved(trackUri: Uri) {
        // A removal may leave nothing filterable, in which case the page closes. Otherwise the
        // header is marked addable again.
        exitPageIfRequired()
        refreshPageModelState()
        updateHeaderActions(true)
    }

    /**
     * In cases where we rebuild the data due to state change, pull the latest from the view model and poplate
     */
    private fun refreshPageModelState() {
        // Library pages ask their provider for updates through fetchUpdates with this page's diff
        // factory. Catalog pages refresh their model state providers, and any other provider is
        // left alone.
        if (isDisplayingOnlyLibraryContent()) {
            getPageModelProvider()?.fetchUpdates(
                20,
                getDiffUtilFactory(),
            )
        } else if (getPageModelProvider() is BrushViewModel) {
            (getPageModelProvider() as BrushViewModel).refreshModelStateProviders()
        }
    }

    /**
     * Click listeners for the actions of the page header
     */
    private fun getPageHeaderOnClickListenerMap():
        Map<PageHeaderActionIconModel.ActionType, ActionIconOnClickListener> {
        // A LinkedHashMap keeps the listeners in insertion order. The add or follow key is
        // FAVORITE when likes are enabled and ADD otherwise.
        val pageHeaderOnClickListenerMap:
            MutableMap<PageHeaderActionIconModel.ActionType, ActionIconOnClickListener> = LinkedHashMap()
        val addOrFollowAction =
            if (AmazonApplication
                    .getCapabilities()
                    .isLikesEverywhereEnabled
            ) {
                PageHeaderActionIconModel.ActionType.FAVORITE
            } else {
                PageHeaderActionIconModel.ActionType.ADD
            }
        pageHeaderOnClickListenerMap[PageHeaderActionIconModel.ActionType.SHUFFLE] =
            object : ActionIconOnClickListener {
                override fun onClick(
                    context: Context,
                    contentMetadata: ContentMetadata?,
                ) {
                    // Haptic feedback comes first. Non-album metadata is ignored, and an index of
                    // -1, meaning no track models, starts nothing and sends no metric.
                    HapticsUtil.hapticFeedbackOnPlayback()
                    val albumMetadata = contentMetadata as? AlbumMetadata
                        ?: return
                    val randomTrackPosition = randomTrackIndex()
                    if (randomTrackPosition != -1) {
                        initiatePlayback(true, randomTrackPosition, albumMetadata)
                        emitUiClickMetric(ActionType.PLAY_SHUFFLE_ALL, randomTrackPosition)
                    }
                }
            }
        pageHeaderOnClickListenerMap[PageHeaderActionIconModel.ActionType.SHARE] =
            object : ActionIconOnClickListener {
                override fun onClick(
                    context: Context,
                    contentMetadata: ContentMetadata?,
                ) {
                    // The share uses the current header's ASIN, title and artist, so it reflects
                    // the page as last applied.
                    val musicDomain = EndpointsProvider.get().musicDomain
                    AlbumShareProvider(
                        activity,
                        musicDomain,
                        getAlbumAsin(),
                        collectionName,
                        getCollectionArtistName(),
                    )
                        .startShare()
                }
            }
        pageHeaderOnClickListenerMap[PageHeaderActionIconModel.ActionType.STATION] =
            object : ActionIconOnClickListener {
                override fun onClick(
                    context: Context,
                    contentMetadata: ContentMetadata?,
                ) {
                    // Same station choice as in initiatePlayback, but without the ownership check.
                    if (AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer()) {
                        UpsellUtil.startStationFromAnything(
                            activity,
                            getAlbumAsin(),
                            UpsellSourceEntity.ALBUM,
                            MediaCollectionType.ALBUM,
                        )
                    } else {
                        StationUtils.startSFA(activity, getAlbumAsin(), "ALBUM_SEED", PlaybackPageType.ALBUM_DETAIL)
                    }
                    StationUtils.sendStartSFAUiClickMetrics(getAlbumAsin(), EntityIdType.SFA_ALBUM_SEED)
                }
            }

        pageHeaderOnClickListenerMap[PageHeaderActionIconModel.ActionType.PLAY] =
            object : ActionIconOnClickListener {
                override fun onClick(
                    context: Context,
                    contentMetadata: ContentMetadata?,
                ) {
                    HapticsUtil.hapticFeedbackOnPlayback()
                    val albumMetadata = contentMetadata as? AlbumMetadata
                        ?: return
                    // Always starts at position 0 without shuffle; the metric position is -1,
                    // whereas shuffle reports the chosen index.
                    initiatePlayback(false, 0, albumMetadata)
                    emitUiClickMetric(ActionType.PLAY_ALBUM, -1)
                }
            }

        pageHeaderOnClickListenerMap[addOrFollowAction] =
            object : ActionIconOnClickListener {
                override fun onClick(
                    context: Context,
                    contentMetadata: ContentMetadata?,
                ) {
                    // A followed value of null or false counts as not followed and adds the tracks
                    // without downloading. true removes the album from the cloud, with this
                    // fragment behind the removal listener.
                    val albumMetadata = contentMetadata as? AlbumMetadata
                        ?: return
                    val isCollagePresent = albumMetadata.isFollowed

                    if (isCollagePresent == null || !isCollagePresent) {
                        // Follow
                        addTracksAndDownload(false, albumMetadata)

                        emitUiClickMetric(ActionType.ADD_ALBUM_TO_LIBRARY, -1)
                    } else {
                        // Unfollow
                        RemoveLibraryContentProvider(
                            activity,
                            RemoveLibraryContentListener(this@AlbumDetailFragment),
                        ).removeAlbumFromCloud(contentMetadata as AlbumMetadata)
                    }
                }
            }

        pageHeaderOnClickListenerMap[PageHeaderActionIconModel.ActionType.DOWNLOAD] =
            object : DownloadIconOnClickListener() {
                override fun onClick(
                    context: Context,
                    contentMetadata: ContentMetadata?,
                    downloadState: DownloadStateModel.DownloadState,
                ) {
                    (contentMetadata as? AlbumMetadata)?.let {
                        // The download path adds missing tracks first, then downloads with the
                        // state the icon reported.
                        addTracksAndDownload(true, it, downloadState)
                    }
                }
            }

        return pageHeaderOnClickListenerMap
    }

    @Suppress("MagicNumber")
    private fun randomTrackIndex(): Int {
        val pageGridViewModel = pageModel
        val allModels = pageGridViewModel?.models

        val allTracksModels = if (pageGridViewModel == null || allModels == null) {
            null
        } else {
            // Collects top-level models tagged as single tracks or as a track list section.
            allModels
                .filter { model ->
                    model.tags?.contains("TRACK_TAG") == true ||
                        model.tags?.contains("TRACK_LIST_TAG") == true
                }
        }

        return if (!allTracksModels.isNullOrEmpty()) {
            // If the first match is a track list section, its children are indexed; otherwise the
            // tagged top-level models are. Example: a section with 12 rows gives a value from 0 to
            // 11.
            val tracksModels = if (allTracksModels.first().tags?.contains("TRACK_LIST_TAG") == true) {
                (allTracksModels.first() as? SectionGridViewModel)?.models
            } else {
                allTracksModels
            }

            tracksModels?.indices?.let { index ->
                if (index.isEmpty()) {
                    null
                } else {
                    index
                }
            }?.random() ?: -1
        } else {
            -1
        }
    }

    /**
     * Filter models from the refinement manager, or an empty list when there is none.
     */
    override val refinementFilterModels: List<FilterModel> get() {
        return refinementsManager?.retrieveRefinementListModel()?.getFilterModels() ?: ArrayList()
    }

    /**
     * Unlike findPositionOfRefinementList, a missing list yields -1 here and only a missing
     * adapter yields null.
     */
    override val filterButtonClickDestination: Int? get() {
        val layoutManager = (recyclerView?.adapter as? UniversalAdapter)

        return layoutManager
            ?.items
            ?.let { itemsList ->
                itemsList
                    .indexOfFirst {
                        it is ExposedRefinementListModel
                    }
            }
    }

    private fun initializeBaseViewsRefinementManager() {
        Log.debug(TAG, "initializing BaseViewsRefinementManager")
        // Without a provider-backed manager the refinements stay disabled and refinementsManager
        // keeps its previous value.
        if (getPageModelProvider() is BaseViewsRefinementManager.Provider) {
            refinementsManager = (getPageModelProvider() as BaseViewsRefinementManager.Provider)
                .getRefinementManager()
        } else {
            Log.error(
                TAG,
                "pageModelProvider is not an instance of BaseViewsRefinementManager.Provider." +
                    " No refinement manager provided. Refinements disabled",
            )
        }
    }

    /**
     * Must run after initializeBaseViewsRefinementManager so that the current refinement manager
     * is the one being wired.
     */
    private fun initializeDetailPageRefinementManager() {
        Log.debug(TAG, "setting DetailPageRefinementManager's dependencies")
        detailPageRefinementManager.actionBarManager = actionBarManager
        detailPageRefinementManager.refinementsManager = refinementsManager
        detailPageRefinementManager.additionalCallbackHandler = this
    }

    private fun initializeRefinementOverflowManager() {
        // The overflow manager is initialized again on each stylesheet emission, and only while
        // attached.
        if (context != null) {
            subscriptions.add(
                StyleSheetProvider.getStyleSheetObservable().subscribe { styleSheet ->
                    detailPageRefinementManager.initializeOverflowManager(this, styleSheet)
                },
            )
        }
    }

    private fun initializeActionBarManager() {
        // The new manager captures the current recyclerView and actionBarProvider. The three calls
        // that follow set its initial visibility.
        actionBarManager =
            BaseViewsFilterActionBarManager(
                this,
                this,
                recyclerView,
                actionBarProvider,
            )
        detailPageRefinementManager.actionBarManager = actionBarManager
        actionBarManager?.shouldShowFilterButton()
        actionBarManager?.shouldShowExposedRefinementList()
        actionBarManager?.shouldShowPageComponentInTopAppBar()
    }

    @Suppress("NestedBlockDepth")
    private fun addTracksAndDownload(
        isDownloadNeeded: Boolean,
        metadata: ContentMetadata,
        downloadState: DownloadStateModel.DownloadState? = null,
    ) {
        val contentEnabilityProvider = getContentEnabilityProvider()
        // A missing enability provider counts as access granted.
        val contentAccessAvailable =
            contentEnabilityProvider
                ?.isContentAccessAvailable(metadata)
                ?: true
        if (contentAccessAvailable) {
            // Collects only TRACK_TAG content rows from the unfiltered models whose TrackMetadata
            // has isInLibrary exactly false. They are resolved to library tracks and unresolved
            // ones are dropped, so tracks hidden by filters are still added.
            val musicTracks: MutableList<MusicTrack> =
                refinementsManager
                    ?.unfilteredFilterableBaseViewModels
                    ?.asSequence()
                    ?.filterIsInstance<BaseViewContentModel>()
                    ?.filter {
                        // UI rendered track
                        it.tags?.contains("TRACK_TAG") == true
                    }
                    ?.map { it.metadata }
                    ?.filterIsInstance<TrackMetadata>()
                    ?.filter {
                        // Track not in library
                        it.isInLibrary == false
                    }
                    ?.mapNotNull {
                        // Corresponding music track
                        AmazonApplication.getLibraryItemFactory().getTrack(it.uri)
                    }
                    ?.toMutableList()
                    ?: mutableListOf()
            // The tracks are added on the io scheduler and the result is handled on the main
            // thread. An empty list is still submitted; errors are only logged.
            AddTracksAction(
                AmazonApplication.getContext(),
                musicTracks.map { it.asin },
            )
                .addTracks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ tracksAddCount ->

                    val isLikesEverywhereEnabled = AmazonApplication.getCapabilities().isLikesEverywhereEnabled

                    // A toast appears only for a plain add with at least one track. Example:
                    // adding 3 tracks shows the plural message with count 3, or the follow message
                    // when likes are enabled.
                    if (tracksAddCount != 0 && !isDownloadNeeded) {
                        BauhausToastUtils.showTextToast(
                            activity,
                            if (isLikesEverywhereEnabled) {
                                resources.getString(R.string.dmusic_start_following_toast_message)
                            } else {
                                resources.getQuantityString(
                                    R.plurals.dmusic_all_prime_songs_added_to_library,
                                    tracksAddCount,
                                    tracksAddCount,
                                )
                            },
                            Toast.LENGTH_SHORT,
                        )
                    }

                    // Update all tracks in library, as tracks are added
                    refinementsManager
                        ?.unfilteredFilterableBaseViewModels
                        ?.filterIsInstance<LibraryAddableModel>()
                        ?.filter { !it.isInLibrary }
                        ?.forEach {
                            // Every unfiltered addable model not yet in the library is marked as
                            // in the library, including non-track models, and its TrackMetadata
                            // flag is updated to match.
                            it.updateLibraryState(true)
                            (it.metadata as? TrackMetadata)?.isInLibrary = true
                        }

                    // The download starts only after the add succeeds, and only when a download
                    // was requested with album metadata and a state.
                    if (isDownloadNeeded && metadata is AlbumMetadata && downloadState != null) {
                        activity?.let { fragmentActivity ->
                            val albumDownloadAction = AlbumDownloadAction(fragmentActivity, getPageType(), metadata.uri)

                            albumDownloadAction.downloadAlbum(
                                metadata,
                                downloadState,
                                shouldBlockPlaybackAndDownload(metadata, isSourceLocal(), false),
                            )
                        }
                    }

                    // The header is then shown as not addable and the page model state is
                    // refreshed.
                    updateHeaderActions(false)

                    refreshPageModelState()
                }, { throwable ->
                    Log.error(TAG, throwable.message.toString())
                })
        } else {
            contentEnabilityProvider?.handleContentAccessUnavailable(metadata)
        }
    }

    /**
     * Request track details for each track and mark de download state as corresponding to the result
     */
    private fun fetchAlbumDownloadState(pageGridViewModel: PageGridViewModel?) {
        // The provider can only be created once a context exists; before that, the whole call does
        // nothing.
        if (groupDownloadStateModelProvider == null) {
            context?.let {
                groupDownloadStateModelProvider = GroupDownloadStateModelProvider(it)
            }
        }
        val singleDownloadStateObservable =
            groupDownloadStateModelProvider?.let {
                // Initially, update the download state with last known status
                // from updateDownloadState first. Then query into DB to update
                // again if needed.
                updateAlbumDownloadState(pageGridViewModel, it.lastDownloadState())

                // True only for catalog pages with a non-empty ASIN.
                val isAlbumInLibrary = !isDisplayingOnlyLibraryContent() && !TextUtils.isEmpty(albumAsin)
                // The query goes by ASIN when one is known and by content URI otherwise. With
                // neither, the method returns without subscribing.
                albumAsin?.let { asin ->
                    it.getInitialAlbumDownloadState(asin, isAlbumInLibrary)
                } ?: run {
                    val uri = getContentUri() ?: return
                    it.getInitialGroupDownloadState(uri, isAlbumInLibrary)
                }
            }

        // The query runs on the io scheduler, and the result is not moved to the main thread here
        // before updateAlbumDownloadState runs.
        singleDownloadStateObservable
            ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            ?.subscribe(
                object : SingleObserver<DownloadStateModel> {
                    override fun onError(e: Throwable) {
                        Log.error(
                            TAG,
                            "Action failed for fetching initial download state for album," +
                                " error message: ${e.message}",
                        )
                    }

                    override fun onSubscribe(d: Disposable) {
                        // no-op
                    }

                    override fun onSuccess(downloadStateModel: DownloadStateModel) {
                        updateAlbumDownloadState(pageGridViewModel, downloadStateModel)
                    }
                },
            )
    }

    /**
     * Update PageGridViewModel & AlbumMetadata associated with group download state change
     */
    private fun updateAlbumDownloadState(
        pageGridViewModel: PageGridViewModel?,
        downloadStateModel: DownloadStateModel,
    ) {
        // Does nothing without a header model. AlbumMetadata.isDownloaded becomes true only for
        // the DOWNLOADED state, and catalog pages also update model eligibility.
        val headerModel = getPageHeaderModel(pageGridViewModel)
        headerModel?.apply {
            updateDownloadState(downloadStateModel)
        }
        val albumMetadata = headerModel?.metadata
        if (headerModel != null && albumMetadata is AlbumMetadata) {
            albumMetadata.isDownloaded =
                downloadStateModel.downloadState == DownloadStateModel.DownloadState.DOWNLOADED
            (getPageModelProvider() as? BrushViewModel)?.updateModelEligibility(headerModel, downloadStateModel)
        }
    }

    private fun bindBackgroundImage() {
        // Album artwork with a URL goes through the image loader, which calls back into
        // onBitmapLoaded. Without a URL, cached artwork is loaded straight into the background
        // view. Non-album metadata is ignored.
        contentMetadata?.let { metadata ->
            when (metadata) {
                is AlbumMetadata -> {
                    val imageUrl = metadata.imageUrl

                    imageUrl
                        ?.let { url ->
                            viewsConfiguration?.imageLoader?.apply {
                                loadImage(
                                    url,
                                    this@AlbumDetailFragment,
                                )
                            }
                        }
                        ?: run {
                            DefaultCachedArtworkProvider(activity).loadCachedArtwork(
                                this,
                                backgroundImageView,
                                metadata,
                            )
                        }
                }
                else -> {
                    return
                }
            }
        }
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        // no-op
    }

    override fun onBitmapLoaded(originalBitmap: Bitmap?) {
        originalBitmap?.let {
            val context = context ?: return
            val styleSheet = styleSheet ?: return
            // A mutable ARGB_8888 copy is made for the blur transform, so the loader's bitmap
            // itself is not changed.
            val mutableOriginalBitmap = it.copy(Bitmap.Config.ARGB_8888, true)
            DynamicBackgroundEffectUtils.getTransformBlurredImageSubscription(
                mutableOriginalBitmap,
                context,
                styleSheet,
                DynamicBackgroundImageCondition(
                    colorOverlayAlphaKey = AlphaKey.GLASS_1,
                ),
            ).subscribe(
                {
                    backgroundImageView?.setImageBitmap(it)
                },
                {
                    Log.error(TAG, "Background is not loaded successfully. Error: ${it.message}")
                    // When blurring fails, the background is hidden instead of showing unblurred
                    // artwork.
                    backgroundImageView?.visibility = View.GONE
                },
            )
        }
    }

    override val collectionUri: Uri?
        get() {
        // The URI is taken from the header metadata, then the current content URI, then the
        // original argument. When none exists it returns null with a warning; otherwise the result
        // is passed through appendTracksIfNeeded.
        val contentUri = retrieveAlbumMetadata()?.uri ?: getContentUri()
            ?: arguments?.get("com.amazon.mp3.library.EXTRA_CONTENT_URI") as? Uri ?: run {
            Log.warning(TAG, "Unable to retrieve Album URI")
            return null
        }

        return ContentPlaybackUtils.appendTracksIfNeeded(contentUri)
    }

    fun getPageHeaderModel(pageGridViewModel: PageGridViewModel?): PageHeaderModel? {
        // First top-level PageHeaderModel, or null.
        return pageGridViewModel
            ?.models
            ?.filterIsInstance<PageHeaderModel>()
            ?.getOrNull(0)
    }

    private fun setContextMenuProviderForActionBar() {
        // The action bar context menu is set only when both metadata and a context menu provider
        // are available.
        contentMetadata?.let { metadata ->
            getContextMenuProvider()?.let {
                actionBarManager?.setActionBarContextMenuProvider(
                    contentMetadata = metadata,
                    contextMenuProvider = it,
                )
            }
        }
    }

    override fun shouldDisplayFilterAndContextButtons(): Boolean {
        return Feature.album_filter_context_menu_button.isEnabled()
    }

    private fun handleDeeplink() {
        val contentMetadata = contentMetadata
        val arguments = arguments
        // Runs on every page update, handing the album metadata and the fragment's arguments to
        // the deeplink handler.
        if (contentMetadata != null && arguments != null && contentMetadata is AlbumMetadata) {
            BaseViewsDeeplinkActionHandler.handleAlbumDeeplinkAction(
                context = requireContext(),
                metadata = contentMetadata,
                bundle = arguments,
            )
        }
    }

    /**
     * Update the follow state and the action icons of the page header
     */
    fun updateHeaderActions(
        isAddable: Boolean,
    ) {
        ((pageModel?.models) ?: null)
            ?.filterIsInstance<PageHeaderModel>()
            ?.getOrNull(0)
            ?.let { headerModel ->
                // Get current metadata
                val metadata = retrieveAlbumMetadata()
                // isAddable controls the follow state when likes are enabled and the icon set in
                // either variant. The offline flag comes from isAlbumDownloaded, and missing
                // ownership counts as not owned.
                val isAlbumDownloaded = isAlbumDownloaded
                val isOwned = metadata?.isOwned ?: false

                if (AmazonApplication.getCapabilities().isLikesEverywhereEnabled) {
                    val isFollowed = !isAddable
                    headerModel.updateFollowState(isFollowed)
                }

                // The capability chooses between the generator variant fed with album metadata and
                // the one fed with the albumAsin field.
                if (AmazonApplication.getCapabilities().shouldShowSRPageHeaders()) {
                    val actionIconModels = AlbumDetailPageHeaderUtil.generateVRAlbumDetailHeaderIcons(
                        albumMetadata = metadata,
                        isOwned = isOwned,
                        isAddable = isAddable,
                        isOffline = isAlbumDownloaded,
                    )
                    headerModel.updateActionIconModels(actionIconModels)
                } else {
                    val actionIconModels =
                        AlbumDetailPageHeaderUtil.generateAlbumDetailHeaderIcons(
                            asin = albumAsin,
                            isOwned = isOwned,
                            isAddable = isAddable,
                            isOffline = isAlbumDownloaded,
                        )
                    headerModel.updateActionIconModels(actionIconModels)
                }
            }
    }

    fun emitUiClickMetric(
        actionType: ActionType,
        entityPosition: Int,
    ) {
        // Reports the ASIN when albumAsin is set, otherwise the album id parsed from collectionUri
        // with type CD_OBJECT_ID.
        var entityIdValue = albumAsin
        if (entityIdValue == null) {
            entityIdValue = MediaProvider.Albums.getAlbumId(collectionUri).toString()
        }
        val entityIdTypeValueExplicit =
            if (albumAsin == null) {
                EntityIdType.CD_OBJECT_ID
            } else {
                EntityIdType.ASIN
            }
        sendUiClickMetric(
            actionType = actionType,
            pageType = getPageType(),
            entityId = entityIdValue,
            entityIdType = entityIdTypeValueExplicit,
            entityPosition = entityPosition,
        )
    }

    /**
     * Menu rules for the listener kept in primeAlbumContextMenuProviderListener: DETAIL page type
     * and add-to-playlist per configuration. shouldDisplayGoToSong and shouldDisplayGoToStudio
     * return false, and the remaining checks return true.
     */
    private inner class AlbumDetailFragmentPrimeListener :
        PrimeAlbumMenuListener() {
        fun shouldDisplayAddToPlaylist(): Boolean = configuration.shouldShowContextMenuAddToPlaylistButton()

        override fun getContextMenuPageType(): ContextMenuPageType = ContextMenuPageType.DETAIL

        fun shouldDisplayPlayShuffleAll(): Boolean = true

        fun shouldDisplayPlayNow(): Boolean = true

        fun shouldDisplayPlayNext(): Boolean = true

        fun shouldDisplayPlayLast(): Boolean = true

        fun shouldProvideMenuItem(): Boolean = true

        fun shouldDisplayDownload(): Boolean = true

        fun shouldDisplayAddToLibrary(): Boolean = true

        fun shouldDisplayGoToAlbum(): Boolean = true

        fun shouldDisplayGoToArtist(): Boolean = true

        fun shouldShowShareOption(): Boolean = true

        fun shouldDisplayContextMeuReportUnavailability(): Boolean = true

        fun shouldDisplayGoToSong(): Boolean = false

        fun shouldDisplayGoToStudio(): Boolean = false
    }
}
