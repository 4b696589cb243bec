/*
 * Shows one playlist's detail page, for both catalog playlists and library playlists, as a
 * recycler list built from page view models. Creation arguments set the catalog, page type and
 * video flags. The base fragment then asks for a data repository and a view model, and
 * registerDownloadStateListener takes the view model from the page model provider into
 * playlistDetailViewModel, which most other methods read. Each page update runs through
 * updatePageModel, which refreshes the background art, row numbers, action bar, catalog checks and
 * deep links. Header buttons, refinement filters, suggestions and track removal all end by asking
 * the provider for updates or by refiltering the current models.
 */
package com.amazon.mp3.detailpages.playlist

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.actionbar.ActionBarProvider
import com.amazon.mp3.actionbar.BaseViewsFilterActionBarManager
import com.amazon.mp3.activity.BaseActivity
import com.amazon.mp3.baseviews.model.configuration.PlaylistModelConfiguration
import com.amazon.mp3.capability.FeatureFlagsProvider
import com.amazon.mp3.catalog.fragment.LibraryBaseViewsFragment
import com.amazon.mp3.catalog.fragment.PrimePlaylistDetailMetadataClickListener
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsBinderProvider
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtilFactory
import com.amazon.mp3.catalog.fragment.datasource.dao.PlaylistDetailDao
import com.amazon.mp3.catalog.fragment.datasource.repository.PlaylistDetailDataRepository
import com.amazon.mp3.catalog.fragment.provider.PlaylistContentEnabilityProvider
import com.amazon.mp3.catalog.fragment.viewmodel.BaseViewsRefinementManager
import com.amazon.mp3.catalog.fragment.viewmodel.PageFetchInfo
import com.amazon.mp3.catalog.fragment.viewmodel.PageViewModelFactoryProvider
import com.amazon.mp3.catalog.fragment.viewmodel.PlaylistDetailViewModel
import com.amazon.mp3.cloudqueue.FreeTierPlaybackUtil
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifierType
import com.amazon.mp3.curate.provider.CurateActionBarProvider
import com.amazon.mp3.curate.provider.CurateEndpointSettingsProvider
import com.amazon.mp3.curate.provider.CurateFeatureFlagProvider
import com.amazon.mp3.curate.provider.CurateFragmentsStackProvider
import com.amazon.mp3.curate.provider.CurateLibraryNavigationProvider
import com.amazon.mp3.curate.provider.CurateNetworkProvider
import com.amazon.mp3.curate.provider.CuratePlaybackProvider
import com.amazon.mp3.curate.provider.CurateStyleSheetProvider
import com.amazon.mp3.curate.provider.CurateSubscriptionProvider
import com.amazon.mp3.detailpages.actions.GenericBaseViewModelFetcher
import com.amazon.mp3.detailpages.actions.PlaylistTrackInformationFetcher
import com.amazon.mp3.detailpages.album.click.CollectionTrackClickListener
import com.amazon.mp3.detailpages.album.click.CollectionTrackClickListenerFactory
import com.amazon.mp3.detailpages.playlist.actions.DeleteUserPlaylistAction
import com.amazon.mp3.detailpages.playlist.actions.PlaylistDownloadAction
import com.amazon.mp3.detailpages.playlist.actions.PlaylistFollowAction
import com.amazon.mp3.detailpages.playlist.actions.PlaylistPlaybackAction
import com.amazon.mp3.detailpages.playlist.actions.PlaylistSFAAction
import com.amazon.mp3.detailpages.playlist.actions.PlaylistShareAction
import com.amazon.mp3.detailpages.playlist.actions.PlaylistUnfollowAction
import com.amazon.mp3.dialog.ErrorDialogButton
import com.amazon.mp3.dialog.OneButtonErrorDialog
import com.amazon.mp3.dynamicbackground.DynamicBackgroundEffectUtils
import com.amazon.mp3.dynamicbackground.DynamicBackgroundImageCondition
import com.amazon.mp3.eligibility.CachedCapabilityActionProviderImpl
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.fragment.contextmenu.AbstractPlaylistContextMenuListener
import com.amazon.mp3.fragment.contextmenu.OnAddLibraryContentListener
import com.amazon.mp3.fragment.headerbar.OverflowMenuReceiver
import com.amazon.mp3.fragment.navigation.NavigationProvider
import com.amazon.mp3.fragment.viewmodel.OnFilterChangedListener
import com.amazon.mp3.haptics.HapticsUtil
import com.amazon.mp3.library.activity.AddToPlaylistActivity
import com.amazon.mp3.library.activity.AddToPlaylistTabActivity
import com.amazon.mp3.library.activity.SavePlaylistActivity
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource
import com.amazon.mp3.library.provider.source.cirrus.CirrusPlaylistScratch
import com.amazon.mp3.library.service.sync.PlaylistDatabaseCallback
import com.amazon.mp3.library.service.sync.PlaylistSyncHelper
import com.amazon.mp3.library.util.PlaylistUtil
import com.amazon.mp3.navigation.deeplink.BaseViewsDeeplinkActionHandler
import com.amazon.mp3.ondemandplaylists.api.GetOnDemandPlaylistsService
import com.amazon.mp3.ondemandplaylists.metrics.GetOnDemandPlaylistsMetricsUtil
import com.amazon.mp3.platform.providers.Coroutines
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.prime.ContentUnavailableReason
import com.amazon.mp3.prime.browse.PrimeTabFragmentHost
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity
import com.amazon.mp3.providers.DefaultAddToLibraryProvider
import com.amazon.mp3.providers.DefaultCachedArtworkProvider
import com.amazon.mp3.providers.DefaultLikesProvider
import com.amazon.mp3.providers.MetadataContextMenuHandler
import com.amazon.mp3.providers.MissingSDCardHandler
import com.amazon.mp3.providers.PlaylistTrackContextMenuProvider
import com.amazon.mp3.providers.PrimePlaylistContextMenuProvider
import com.amazon.mp3.providers.UserPlaylistDetailProfileLinkHandler
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.mp3.util.ContentEnabilityDialogUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp3.util.extensions.showDialogFragment
import com.amazon.mp3.view.refinements.DetailPageRefinementManager
import com.amazon.mp3.view.refinements.RefinementFilterType
import com.amazon.mp3.voice.hints.guicontext.GUIMetadataNotReadyException
import com.amazon.mp4.R
import com.amazon.music.account.AccountManagerSingleton
import com.amazon.music.account.AccountStateChangeListener
import com.amazon.music.account.AccountStateField
import com.amazon.music.curate.skyfire.Curate
import com.amazon.music.curate.skyfire.bootstrap.CurateBootstrapProviders
import com.amazon.music.explore.ExploreFactory
import com.amazon.music.explore.managers.ExploreManagerFactory
import com.amazon.music.explore.managers.ExploreVideoStoryManager
import com.amazon.music.explore.views.videoPreview.CoachMarkTutorialView
import com.amazon.music.imageloader.ImageLoader
import com.amazon.music.media.playback.MediaCollectionType
import com.amazon.music.media.playback.util.ThreadUtils
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.SelectionSourceType
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.subscription.BrowseMode
import com.amazon.music.views.library.binders.ActionIconOnClickListener
import com.amazon.music.views.library.binders.DownloadIconOnClickListener
import com.amazon.music.views.library.binders.LargeIconOnClickListener
import com.amazon.music.views.library.binders.RefinementPillBinder
import com.amazon.music.views.library.binders.UniversalBinder
import com.amazon.music.views.library.deeplinks.ContentMetadataOnClickListener
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.models.DownloadStateModel
import com.amazon.music.views.library.models.EmptyStateModel
import com.amazon.music.views.library.models.ExposedRefinementListModel
import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.FilterModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.PageHeaderActionIconModel
import com.amazon.music.views.library.models.PageHeaderModel
import com.amazon.music.views.library.models.RefinementPillModel
import com.amazon.music.views.library.models.StoryPageHeaderModel
import com.amazon.music.views.library.models.TableRowItemModel
import com.amazon.music.views.library.models.VisualRowItemModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.enums.TargetType
import com.amazon.music.views.library.providers.BrushUriClickListenerProvider
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.RefinementCallback
import com.amazon.music.views.library.providers.RowButtonOnClickProvider
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.views.presentation.ActionBarOverlayable
import com.amazon.ui.foundations.views.BaseButton

import dagger.android.support.AndroidSupportInjection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The page fragment is also the info provider for the filter action bar, the collection fetcher
 * for track clicks, the image loader callback for the blurred background, and the refinement
 * callback for filter pills. Each role is wired up in the lifecycle or setup methods below.
 */
class PlaylistDetailFragment : LibraryBaseViewsFragment(),
        BaseViewsFilterActionBarManager.InfoProvider,
        CollectionTrackClickListener.CollectionInformationFetcher,
        OverflowMenuReceiver,
        OnFilterChangedListener,
        ExploreVideoStoryManager.PageHeaderUpdateCallback,
        ImageLoader.ImageLoaderCallback,
        RefinementCallback {

    companion object {
        private val TAG = PlaylistDetailFragment::class.java.simpleName

        /**
         * Writes PAGE_TYPE, IS_CATALOG and ADD_TO_LIBRARY into the caller's own bundle and sets
         * that bundle as the arguments. The caller's other extras, such as deep link keys,
         * therefore reach onCreate and handleDeeplink unchanged. onCreate reads these three keys
         * back by the same names.
         */
        fun newInstance(dependencies: PlaylistDetailDependencies, addToLibrary: Boolean, bundle: Bundle) =
                PlaylistDetailFragment().apply {
                    bundle.putSerializable("PAGE_TYPE", dependencies.pageType())
                    bundle.putBoolean("IS_CATALOG", dependencies.isCatalog)
                    bundle.putBoolean("ADD_TO_LIBRARY", addToLibrary)
                    this.arguments = bundle
                }
    }

    init {
        // Set in the initializer, so the flag is in place before any lifecycle callback of the
        // base fragment runs.
        shouldUseDiffUtilForReorders = true
    }

    /**
     * Passed to PlaylistSyncHelper by refreshTracks. Being an inner class, it reaches the
     * fragment's page model provider when the background sync reports back.
     */
    inner class PlaybackDatabaseCallbackImpl : PlaylistDatabaseCallback {
        /**
         * Update the playlist task is finished. Refresh playlist detail page data source and rebind
         * track list view model
         */
        override fun onUpdated(numberOfUpdatedTracks: Int) {
            // Starts auto-download of unfinished unified playlists before the page reload is
            // requested.
            PlaylistSyncHelper.autodownloadUnfinishedUnifiedPlaylists(context)
            getPageModelProvider()?.fetchUpdates(20, getDiffUtilFactory())
        }
    }

    /**
     * Set by dependency injection in onAttach and read in onCreate to create the video story
     * manager, so it must not be touched before onAttach.
     */
    lateinit var exploreManagerFactory: ExploreManagerFactory

    /**
     * Created on first use, so the view model it holds is whatever playlistDetailViewModel was at
     * that moment, possibly null. initPageModelProvider replaces its playlistTrackFetcher, and
     * updatePageModel sets its pageModel. Only VisualRowItemModel entries count as tracks.
     */
    private val trackInformationFetcher: PlaylistTrackInformationFetcher by lazy {
        val visualRowModelFilter: (BaseViewModel) -> Boolean = { it is VisualRowItemModel }
        PlaylistTrackInformationFetcher(
            GenericBaseViewModelFetcher(visualRowModelFilter),
            playlistDetailViewModel
        )
    }

    /**
     * The lambda runs each time the refinement manager reports a filter change. It sends control
     * to displayFilteredData, which reapplies the filters and switches between the list and the
     * empty view.
     */
    private val detailPageRefinementManager: DetailPageRefinementManager = DetailPageRefinementManager {
        displayFilteredData()
    }

    /**
     * Lazily built. shouldDisplayFilterAndContextButtons and doesHaveRefinement use it to decide
     * which header controls and refinement options fit the current playlist.
     */
    private val configuration: PlaylistModelConfiguration by lazy {
        PlaylistModelConfiguration(CachedCapabilityActionProviderImpl())
    }

    private val primeMetadataOnClickListener: PrimePlaylistDetailMetadataClickListener by lazy {
        // Lazy because pageType is lateinit and is only set in onCreate. The first access must
        // come after onCreate or it throws.
        PrimePlaylistDetailMetadataClickListener(this, pageType)
    }

    /**
     * Set in onCreate from the PAGE_TYPE argument. getPageType and the metric calls read it.
     */
    private lateinit var pageType: PageType

    val isCatalogPlaylist: Boolean
        get() {
            return isCatalog
        }

    /**
     * The last seen version from playlist metadata. setPlaylistVersion compares against it so the
     * background artwork reloads only when the version changes.
     */
    private var playlistVersion: String? = null
    /**
     * Recomputed on every updatePageModel. When true, onClickPlayback hands playback to the
     * on-demand path in place of the normal playback action.
     */
    private var isOnDemandGoldenPlaylist: Boolean = false
    /**
     * Empty for catalog playlists. For library playlists it is filled in asynchronously by
     * getPlaylistLuidAsync, started from onViewCreated.
     */
    private var luid: String = ""
    var isCatalog: Boolean = false

    private var isEntity: Boolean = false
    /**
     * Null means not yet computed. doesHaveRefinement fills it once and then reuses the cached
     * value.
     */
    private var refinementCapability: Boolean? = null

    // True if the user started this playlist view from the Prime playlist browse page
    private var startedFromPrimeBrowse: Boolean = false
    private var addToLibrary: Boolean = false
    /**
     * Only registerDownloadStateListener assigns this, from the page model provider. It stays null
     * until the provider exists and is a PlaylistDetailViewModel, and every use goes through a
     * safe call.
     */
    private var playlistDetailViewModel: PlaylistDetailViewModel? = null
    private var isVideoPlaylist: Boolean = false

    private var contentUri: Uri? = null

    /**
     * Guards fetchSuggestionModels against starting a second recommendation request while one is
     * in flight.
     */
    private var isFetchingSuggestions = false
    private var backgroundImageView: ImageView? = null
    /**
     * The cache behind the catalogPlaylist property. It stays null until a lookup succeeds.
     */
    private var mCatalogPlaylist: CatalogPlaylist? = null
    private var playlistContextMenuListener: AbstractPlaylistContextMenuListener? = null
    private var actionBarProvider: ActionBarProvider? = null

    private var hasVideoStory: Boolean = false
    private var exploreVideoStoryManager: ExploreVideoStoryManager? = null
    /**
     * Set by removeTrackFromUserPlaylist. onResume then re-creates the library state observer once
     * and clears the flag.
     */
    private var shouldReobserve: Boolean = false

    private var shouldRequestVideoStory: Boolean = false

    private var viewPager: ViewPager? = null

    /** ActionBarManager handles all the logic with the action bar; kept in sync with the refinement manager */
    private var actionBarManager: BaseViewsFilterActionBarManager? = null
        set(value) {
            // The equality checks skip reassigning when the value is unchanged. The second check
            // keeps the refinement manager's copy matching, so filter changes reach the current
            // action bar and not a replaced one.
            if (field != value) {
                field = value
            }
            if (detailPageRefinementManager.actionBarManager != value) {
                detailPageRefinementManager.actionBarManager = value
            }
        }

    private val curateFeatureFlagProvider = CurateFeatureFlagProvider()

    /**
     * Catalog playlists are queried by their content URI as given. Library URIs are rebuilt from
     * their path segments into a smart or UDO playlist URI.
     */
    private val playlistUriForQuery: Uri?
        get() {
            if (isCatalog) {
                return contentUri
            } else {
                return contentUri?.let {
                    // Assumes at least five path segments, with segment 1 the source, segment 3
                    // the type and segment 4 a numeric id. A shorter path throws
                    // IndexOutOfBoundsException, and a non-numeric id throws
                    // NumberFormatException. For example, type "udo" with id "42" becomes
                    // UdoPlaylists.getContentUri(source, 42).
                    val segments = it.pathSegments
                    val source = segments[1]
                    val type = segments[3]
                    val localPlaylistId = segments[4].toLong()
                    if (type == "smart") {
                        MediaProvider.SmartPlaylists.getContentUri(source, localPlaylistId)
                    } else if (type == "udo") {
                        MediaProvider.UdoPlaylists.getContentUri(source, localPlaylistId)
                    } else {
                        // Any type other than "smart" or "udo" throws. Callers such as onCreate,
                        // getPageDataRepository and the share and station actions reach this
                        // getter directly.
                        throw IllegalArgumentException("Unknown playlist type!")
                    }
                }
            }
        }

    /** True if the playlist is local or all of its tracks are downloaded */
    private val isPlaylistDownloaded: Boolean
        get() = isSourceLocal() || playlistDetailViewModel?.isPlaylistDownloaded() == true

    /**
     * Comes from the page model provider in initPageModelProvider when that provider exposes one.
     * It stays null otherwise, and every refinement call then becomes a no-op.
     */
    private var refinementsManager: BaseViewsRefinementManager? = null

    /**
     * One shared callback for follows started from the header and from the download action. On
     * success it marks the view model as followed and invalidates the options menu so menu items
     * are rebuilt.
     */
    private val playlistFollowActionCallback: PlaylistFollowAction.Callback = object : PlaylistFollowAction.Callback {
        override fun onFollowPlaylistFinished(luid: String?) {
            playlistDetailViewModel?.updateFollowState(true)
            activity?.invalidateOptionsMenu()
        }

        override fun onFollowPlaylistFailed(message: String?) {
            // no-op
        }
    }

    /**
     * Runs after an unfollow request. A local playlist page is closed by popping the back stack.
     * Any other playlist stays open with its follow state cleared and its models refetched.
     */
    val playlistUnfollowActionCallback = { unfollowed: Boolean ->
        if (unfollowed) {
            if (isSourceLocal()) {
                activity?.supportFragmentManager?.popBackStack()
            } else {
                playlistDetailViewModel?.updateFollowState(false)
                activity?.invalidateOptionsMenu()
                getPageModelProvider()?.fetchUpdates(20, getDiffUtilFactory())
            }
        }
    }

    /** Handle skip limit upsell request from the music player */
    private val mUpsellBroadcastReceiver = object : BroadcastReceiver() {
        // Because the activity is checked first, a broadcast arriving after the fragment has
        // detached shows no upsell. The receiver is registered in onResume and unregistered in
        // onPause, so it only fires while the page is resumed.
        override fun onReceive(context: Context, intent: Intent) {
            // Check to make sure that we're still alive
            if (activity != null &&
                    intent.action == "com.amazon.mp3.upsell.skip_limit_upsell") {
                // The upsell details come from the intent extras and may be null if the sender
                // attached none.
                val upsellInfo = intent.extras?.getParcelable<UpsellInformation>(
                        "com.amazon.music.playback.EXTRA_SHOW_UNLIMITED_UPSELL")
                UpsellUtil.showBlockingUpsell(activity, upsellInfo)
            }
        }
    }

    /**
     * Only a change to the device explicit filter setting triggers a refetch, because that setting
     * changes which tracks the page may show.
     */
    override val mAccountStateChangeListener: AccountStateChangeListener = AccountStateChangeListener { changedFields ->
        super.mAccountStateChangeListener
        // Reload the page when the explicit filter setting changes
        if (changedFields.contains(AccountStateField.EXPLICIT_FILTER_ENABLED_ON_DEVICE)) {
            getPageModelProvider()?.fetchUpdates(20, getDiffUtilFactory())
        }
    }

    /**
     * Load playlist background artwork through the playlist metadata.
     */
    private fun bindBackgroundImage() {
        // Does nothing until metadata is available. The cached artwork provider reports back
        // through this fragment's ImageLoaderCallback, which is onBitmapLoaded.
        playlistDetailViewModel?.getPlaylistMetadata()?.let { playlistMetadata ->
            val cachedArtworkProvider = DefaultCachedArtworkProvider(activity)
            cachedArtworkProvider.loadCachedArtwork(this, backgroundImageView, playlistMetadata)
        }
    }

    /**
     * Send playlist follow request when the follow button on this playlist is clicked.
     * @param context current context
     * @param metadata metadata of the current playlist
     */
    private fun followPlaylist(context: Context, metadata: ContentMetadata) {
        // A non-playlist metadata yields null here. No metric is sent then, but the follow action
        // is still built with the null metadata and asked whether it can follow.
        val playlistMetadata = metadata as? PlaylistMetadata
        playlistMetadata?.let {
            sendUiClickMetric(
                ActionType.ADD_PLAYLIST_TO_LIBRARY, null, pageType, null,
                it.asin, EntityIdType.ASIN
            )
        }
        val action = PlaylistFollowAction(context, playlistMetadata)
        action.listener = playlistFollowActionCallback
        // The follow request goes out only when the action allows it. On success the result comes
        // back through playlistFollowActionCallback.
        if (action.canFollowPlaylist()) {
            action.followPlaylist()
        }
    }

    /**
     * Golden on-demand playlists bypass startPlayback completely. If such a playlist has no ASIN,
     * nothing plays at all.
     */
    private fun onClickPlayback(metadata: PlaylistMetadata, isShuffled: Boolean, isLargeIcon: Boolean = false) {
        if (isOnDemandGoldenPlaylist) {
            metadata.asin?.let {
                beginOnDemandGoldenPlaylistPlayback(it, isShuffled)
            }
            return
        }
        // Passes the track count after filtering, so playback covers the tracks the refinements
        // leave visible.
        startPlayback(metadata, isShuffled, isLargeIcon,
                playlistDetailViewModel?.getFilteredTrackCount(pageModel))
    }

    override fun emitUiPageViewMetric() {
        // Runs on the IO coroutine scope because the library playlist branch looks up the LUID
        // through PlaylistUtil.
        Coroutines.ioScope.launch {
            emitUiPageViewMetricHelper()
        }
    }

    private fun emitUiPageViewMetricHelper() {
        val pageId: String?
        val pageIdType: String
        // Catalog pages report the catalog ASIN as the page id. Library pages report the playlist
        // LUID with type PLAYLIST_ID.
        if (isCatalog) {
            pageId = catalogPlaylist?.asin
            pageIdType = "ASIN"
        } else {
            pageId = PlaylistUtil.getPlaylistLuid(context, contentUri)
            pageIdType = "PLAYLIST_ID"
        }
        sendUiPageViewMetric(pageType, null, pageId, pageIdType)
    }

    private fun fetchSuggestionModels() {
        // A playlist with no LUID requests recommendations for an empty identifier.
        val playlistIdentifier = PlaylistUtil.getPlaylistLuid(context, contentUri) ?: ""
        // The bootstrap gets the view model's curate playlist provider. That provider's
        // suggestions LiveData is what onActivityCreated observes to insert the results.
        val providers = CurateBootstrapProviders.create(activity,
                CurateActionBarProvider,
                CurateEndpointSettingsProvider(),
                CurateFragmentsStackProvider,
                CurateLibraryNavigationProvider(activity),
                CurateNetworkProvider(),
                CurateStyleSheetProvider(),
                context?.let {
                        CuratePlaybackProvider(it)
                },
                CurateSubscriptionProvider(),
                playlistDetailViewModel?.curatePlaylistProvider,
                CurateFeatureFlagProvider())
        // The create block runs on a computation thread because of subscribeOn. The flag is only
        // reset on the main thread once the emission or error arrives, and a call made while the
        // flag is set just emits and completes.
        Observable.create<Void?> { subscriber ->
            if (!isFetchingSuggestions) {
                isFetchingSuggestions = true
                Curate.create(providers).recommendationsWidget(playlistIdentifier)
            }
            subscriber.onNext(null)
            subscriber.onCompleted()
        }
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            isFetchingSuggestions = false
        }, {
            isFetchingSuggestions = false
        })
    }

    /**
     * Get catalog playlist from Catalog database.
     * @return catalog playlist
     */
    private val catalogPlaylist: CatalogPlaylist?
        get() {
            // Returns the cached value once a lookup has succeeded. A null result is not cached,
            // so later reads query the library item factory again.
            if (mCatalogPlaylist != null) {
                return mCatalogPlaylist
            }
            mCatalogPlaylist = AmazonApplication.getLibraryItemFactory().getCatalogPlaylist(contentUri)
            return mCatalogPlaylist
        }

    /**
     * An uncached lookup for any URI. updateContentUriOnAsinChanged uses it for the metadata's
     * URI, which may differ from contentUri.
     */
    private fun getCatalogPlaylist(uri: Uri?): CatalogPlaylist? {
        return AmazonApplication.getLibraryItemFactory().getCatalogPlaylist(uri)
    }

    private val defaultSelectedRefinements: Set<RefinementFilterType>?
        get() {
            // Reads the refinement filters enabled in the creation arguments. setupViews
            // preselects them.
            arguments?.let {
                return RefinementFilterType.getEnabledRefinementFilters(it)
            }
            return null
        }

    /**
     * Built anew on each read. getBinderList reads it twice, for the collection header and the
     * story header, so each header gets its own listener instances.
     */
    private val pageHeaderOnClickListenerMap: Map<PageHeaderActionIconModel.ActionType, ActionIconOnClickListener>
        get() {
            // Shared by the FOLLOW and FAVORITE actions
            val followListener = object : ActionIconOnClickListener {
                override fun onClick(context: Context, contentMetadata: ContentMetadata?) {
                    // Listeners return early when the metadata is not PlaylistMetadata.
                    val metadata = (contentMetadata as? PlaylistMetadata) ?: return
                    // A true state unfollows, a false state follows, and a null follow state does
                    // nothing.
                    if (metadata.isFollowed == true) {
                        activity?.let {
                            // The unfollow needs the activity and passes whether contentUri
                            // belongs to the cloud source. Completion arrives in
                            // playlistUnfollowActionCallback.
                            PlaylistUnfollowAction(it, metadata.asin, metadata.luid,
                                CirrusMediaSource.matchCloud(contentUri)
                            )
                                .unfollowPlaylist(playlistUnfollowActionCallback)
                        }
                    } else if (metadata.isFollowed == false) {
                        followPlaylist(context, metadata)
                    }
                }
            }
            return mutableMapOf<PageHeaderActionIconModel.ActionType, ActionIconOnClickListener>(
                PageHeaderActionIconModel.ActionType.PLAY to object : ActionIconOnClickListener {
                    override fun onClick(context: Context, contentMetadata: ContentMetadata?) {
                        val metadata = (contentMetadata as? PlaylistMetadata) ?: return
                        // Video playlists are blocked when the explicit language filter capability
                        // is on, and the filtered-content dialog is shown in place of playback.
                        if (shouldBlockPlaybackForVideos()) {
                            displayExplicitContentFilteredDialog(metadata)
                        } else {
                            HapticsUtil.hapticFeedbackOnPlayback()
                            onClickPlayback(metadata, false)
                        }
                    }
                },
                PageHeaderActionIconModel.ActionType.SHUFFLE to object : LargeIconOnClickListener() {
                    override fun onClick(context: Context, contentMetadata: ContentMetadata?, isLargeIcon: Boolean) {
                        val metadata = (contentMetadata as? PlaylistMetadata) ?: return
                        // With the feature flag on, shuffling a smart playlist that is not fully
                        // owned shows a blocking upsell, using the catalog id derived from
                        // playlistUriForQuery. Only after that check does the video block apply.
                        if (Feature.song_history_toolbar_disabled.isEnabled() && !metadata.isAllOwned &&
                                MediaProvider.isSmartPlaylist(metadata.uri)) {
                            UpsellUtil.showBlockingUpsell(activity,
                                MediaProvider.Playlists.getCatalogPlaylistId(playlistUriForQuery),
                                UpsellReason.SHUFFLE_ALL,
                                UpsellSourceEntity.PLAYLIST_DETAIL
                            )
                        } else if (shouldBlockPlaybackForVideos()) {
                            displayExplicitContentFilteredDialog(metadata)
                        } else {
                            HapticsUtil.hapticFeedbackOnPlayback()
                            onClickPlayback(metadata, true, isLargeIcon)
                        }
                    }
                },
                PageHeaderActionIconModel.ActionType.EDIT to object : ActionIconOnClickListener {
                    override fun onClick(context: Context, contentMetadata: ContentMetadata?) {
                        // Opens the editor for contentUri with the flag false. Any resulting
                        // changes come back through onActivityResult.
                        PlaylistUtil.startEditPlaylist(
                            activity, contentUri,
                            false
                        )
                    }
                },
                PageHeaderActionIconModel.ActionType.STATION to object : LargeIconOnClickListener() {
                    override fun onClick(
                        context: Context,
                        contentMetadata: ContentMetadata?,
                        isLargeIcon: Boolean
                    ) {
                        // A non-playlist metadata passes a null ASIN. startSFA handles that case
                        // per branch.
                        startSFA((contentMetadata as? PlaylistMetadata)?.asin)
                    }
                },
                PageHeaderActionIconModel.ActionType.FOLLOW to followListener,
                PageHeaderActionIconModel.ActionType.FAVORITE to followListener,
                PageHeaderActionIconModel.ActionType.SHARE to object : ActionIconOnClickListener {
                    override fun onClick(context: Context, contentMetadata: ContentMetadata?) {
                        sharePlaylist()
                    }
                },
                PageHeaderActionIconModel.ActionType.DOWNLOAD to object : DownloadIconOnClickListener() {
                    override fun onClick(
                        context: Context, contentMetadata: ContentMetadata?,
                        downloadState: DownloadStateModel.DownloadState
                    ) {
                        activity?.let { activity ->
                            contentMetadata?.let { metadata ->
                                val isLocal = !isCatalog
                                // Pressing download on a downloaded playlist only deletes the
                                // offline copy of a non-smart library playlist. Smart playlists
                                // and catalog playlists ignore the press in that state.
                                if (downloadState == DownloadStateModel.DownloadState.DOWNLOADED) {
                                    if (MediaProvider.isSmartPlaylist(metadata.uri) || !isLocal) {
                                        return
                                    }
                                    deleteOfflinePlaylist(metadata as? PlaylistMetadata, activity)
                                } else {
                                    // In every other state the download action receives the
                                    // playback and download block decision, the current state, and
                                    // the follow callback used when downloading also follows the
                                    // playlist.
                                    PlaylistDownloadAction(activity, metadata.uri, pageType, isCatalog)
                                            .handleDownloadBtnClick(metadata as? PlaylistMetadata,
                                                            shouldBlockPlaybackAndDownload(metadata, isSourceLocal(), false),
                                                            downloadState,
                                                            playlistFollowActionCallback)
                                }
                            }
                        }
                    }
                }
            )
        }

    /**
     * Remove stored suggestion from datasource and then use usual API calls to update page track models.
     */
    fun removeSuggestionAndUpdate(asin: String?) {
        // A null or blank ASIN clears nothing, but the refetch still runs so the track models are
        // rebuilt either way.
        if (asin != null && !asin.isBlank()) {
            playlistDetailViewModel?.curatePlaylistProvider?.clearSuggestionByAsin(asin)
        }
        getPageModelProvider()?.fetchUpdates(20, getDiffUtilFactory())
    }

    override fun getAdapterProvider(): BaseViewModelAdapterProvider {
        // Built with the current view model and the fragment's lifecycle scope, so the adapter can
        // observe models only while the fragment is alive.
        return BaseViewModelAdapterProvider(this,
                                            playlistDetailViewModel,
                                            lifecycleScope,
                                            useOptimizedAdapterObservable())
    }

    override val allTracks: Observable<List<MusicTrack>>
        get() {
        // Delegates to the track fetcher, which reads the visual rows of the page model set in
        // updatePageModel.
        return trackInformationFetcher.getAllTracks()
    }

    override val artworkUrl: String?
        get() {
        return playlistDetailViewModel?.getArtworkUrl()
    }

    override fun getBinderList(): List<UniversalBinder<*, *>> {
        // create and return a list of binders for use in this view model
        val configuration = viewsConfiguration ?: return emptyList()

        // The click metric uses PLAY_VIDEO for video playlists and PLAY_SONG otherwise. It prefers
        // the track ASIN and falls back to the CD object id, always with the row position.
        val handleClick = { asin: String?, cdObjectId: String?, position: Int ->
            var itemType = ActionType.PLAY_SONG;
            if (isVideoPlaylist) {
                itemType = ActionType.PLAY_VIDEO;
            }
            if (asin != null) {
                sendUiClickMetric(
                    itemType, null, pageType, null,
                    asin, EntityIdType.ASIN, null, position
                )
            } else {
                sendUiClickMetric(
                    itemType, null, pageType, null,
                    cdObjectId, EntityIdType.CD_OBJECT_ID, null, position
                )
            }
        }

        // Suggestion rows report a removed suggestion's ASIN here, which clears it from the curate
        // provider and refetches the page.
        val suggestionRemoveObserver = Observer<String> {
            asin -> removeSuggestionAndUpdate(asin)
        }

        // Receives the luid value at the moment the binders are built. That may still be empty if
        // getPlaylistLuidAsync has not finished.
        val listenerFactory: CollectionTrackClickListenerFactory = PlaylistTrackClickListenerFactory(
                suggestionRemoveObserver,
                requireActivity(),
                this,
                PlaybackPageType.PLAYLIST_DETAIL,
                handleClick,
                isCatalog,
                luid,
                playlistUriForQuery
        )

        val profileLinkHandler = UserPlaylistDetailProfileLinkHandler(context)

        // Binders are chained in order: text rows, visual rows with a download button when the
        // capability allows it, header rows, and the collection header.
        val builder = BaseViewsBinderProvider.BinderListBuilder(configuration)
                .withTextRowItems()
                .withVisualRowItems(listenerFactory,
                    AmazonApplication.getCapabilities().isDownloadTrackButtonEnabled())
                .withHeaderRowItems()
                .withCollectionHeader(
                    this.pageHeaderOnClickListenerMap,
                    profileLinkHandler
                )

        // adds a story header to the list if a story exists
        return builder.withStoryHeader(
                    this.pageHeaderOnClickListenerMap,
                    exploreVideoStoryManager?.textContainerOnTouchListener,
                    exploreVideoStoryManager?.getPaginationCount()
                )
                .withRefinements(detailPageRefinementManager)
                .withButtonNavigator(getUpsellButtonListenerProvider())
                .withEmptyView()
                .build()
    }

    /**
     * Catalog playlists are identified only by ASIN. Library playlists fall back to the URI string
     * when there is no ASIN. Returns null until metadata is loaded.
     */
    fun getCollectionId(): String? {
        playlistDetailViewModel?.getPlaylistMetadata()?.let {
            return if (isCatalog) {
                it.asin
            } else {
                it.asin ?: it.uri.toString()
            }
        } ?: return null
    }

    override val collectionName: String get() {
        // Returns an empty name until metadata is loaded or when the title is null.
        playlistDetailViewModel?.getPlaylistMetadata()?.let {
            return it.title ?: ""
        } ?: return ""
    }

    override val collectionUri: Uri? get() {
        return contentUri
    }

    override fun getContentEnabilityProvider(): ContentEnabilityProvider? {
        // Created once and kept in enabilityProvider. The application context is used when the
        // fragment is detached, so a provider can still be built.
        if (enabilityProvider == null) {
            val appContext = context?.applicationContext ?: AmazonApplication.getApplication().applicationContext
            enabilityProvider = PlaylistContentEnabilityProvider(appContext, activity)
        }
        return enabilityProvider
    }

    override val contentMetadata: ContentMetadata?
        get() {
        return playlistDetailViewModel?.getPlaylistMetadata()
    }

    public override fun getContentUri(): Uri? {
        return contentUri
    }

    override fun getContextMenuProvider(): MetadataContextMenuHandler? {
        if (contextMenuHandler == null) {
            // Returns null without caching when the activity is not a BaseActivity or the context
            // is gone, so a later call retries.
            val baseActivity: BaseActivity = activity as? BaseActivity ?: return null

            context ?: return null

            // Catalog playlists get the Prime menu provider, which also knows whether the page was
            // opened from Prime browse. Library playlists get the track menu provider.
            if (isCatalog) {
                contextMenuHandler = PrimePlaylistContextMenuProvider(baseActivity,
                                                                this,
                                                                pageType,
                                                                startedFromPrimeBrowse,
                                                                trackContextMenuListener,
                                                                playlistContextMenuListener)
            } else {
                contextMenuHandler = PlaylistTrackContextMenuProvider(baseActivity,
                                                                this,
                                                                pageType,
                                                                trackContextMenuListener,
                                                                playlistContextMenuListener)
            }
        }
        return contextMenuHandler
    }

    override fun getDiffUtilFactory(): BaseViewsDiffUtilFactory {
        // An anonymous factory that relies entirely on the interface's default methods.
        return object : BaseViewsDiffUtilFactory {}
    }

    override val emptyLayoutID: Int? get() = null

    override val filterButtonClickDestination: Int? get() {
        // Scrolling for the filter button targets the refinement list's position in the current
        // models.
        return playlistDetailViewModel?.findPositionOfRefinementList()
    }

    override fun getInflatedRootView(inflater: LayoutInflater, container: ViewGroup?): ViewGroup {
        return inflater.inflate(R.layout.fragment_detail, container, false) as ConstraintLayout
    }

    override fun getLoadingViewId(): Int {
        return R.id.detail_loading_spinner
    }

    override fun getMetadataClickListener(): ContentMetadataOnClickListener? {
        // Catalog pages use the Prime metadata listener, whose playlist info updatePageModel keeps
        // current. Other pages use the base class listener.
        return if (isCatalog) primeMetadataOnClickListener else super.getMetadataClickListener()
    }

    override fun getMissingSDCardProvider(): MissingSDCardHandler? {
        context?.let { return MissingSDCardHandler(it) }
        return null
    }

    override fun getPageDataRepository(): PlaylistDetailDataRepository? {
        // Returns null when the query URI or the context is missing. initPageModelProvider then
        // creates no view model.
        return playlistUriForQuery?.let { playlistUri ->
            context?.let { context ->
                PlaylistDetailDataRepository(context, playlistUri, isCatalog, addToLibrary,
                        PlaylistDetailDao(context, playlistUri, isCatalog, isSourceLocal(),
                                hasVideoStory, getPageLoadLatencyCode(), AmazonApplication.getLibraryItemFactory(), isVideoPlaylist,
                                PlaylistModelConfiguration(CachedCapabilityActionProviderImpl())))
            }
        }
    }

    val pageHeaderModel: PageHeaderModel?
        get() = playlistDetailViewModel?.getPageHeaderModel()

    override fun getPageLoadLatencyCode(): PageLoadLatencyCode? {
        return PageLoadLatencyCode.PLAYLIST_DETAIL
    }

    override fun getPageModel() {
        // When a video story is requested, the base page load waits until the story manager
        // reports its models are ready. The load then locks the screen to portrait if a story
        // exists, or shuts the manager down if none does.
        if (shouldRequestVideoStory) {
            // If a video story is requested, wait for its models before loading the page
            val pageModelReady = exploreVideoStoryManager?.onModelsReady();
            // Observed with the fragment as owner, so each emission of the ready LiveData starts
            // another base page load.
            pageModelReady?.observe(this, Observer<Boolean> { _ ->
                hasVideoStory = exploreVideoStoryManager?.hasVideoStory == true
                super.getPageModel()
                if (hasVideoStory) {
                    activity?.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    )
                } else {
                    exploreVideoStoryManager?.shutdown()
                }
            })
        } else {
            super.getPageModel()
        }
    }

    override fun getPageType(): PageType {
        return pageType
    }

    val playlistName: String
        /**
         * Throws GUIMetadataNotReadyException until the page header model carries a headline
         * title.
         */
        @Throws(GUIMetadataNotReadyException::class)
        get() = pageHeaderModel?.headlineTitle
                ?: throw GUIMetadataNotReadyException("Playlist name not ready in Playlist detail page")

    override val refinementFilterModels: List<FilterModel>
        get() {
        // Returns an empty list when there is no refinements manager or no refinement list model
        // yet.
        return refinementsManager?.retrieveRefinementListModel()?.getFilterModels() ?: ArrayList()
    }

    override val refinementListModel: ExposedRefinementListModel? get() {
        // A negative index means the models contain no refinement list, so the result is null.
        val refinementListIndex = playlistDetailViewModel?.findPositionOfRefinementList()
        refinementListIndex?.let {
            if (it >= 0) {
                return pageModel?.models?.get(it) as? ExposedRefinementListModel
            }
        }
        return null
    }

    override fun getRowButtonOnClickProvider(activity: FragmentActivity): RowButtonOnClickProvider? {
        // Created once and cached. The likes provider is used when the likes-everywhere capability
        // is on, and the base provider otherwise.
        if (rowButtonOnClickProvider == null) {
            if (AmazonApplication.getCapabilities().isLikesEverywhereEnabled()) {
                // Catalog playlist tracks can always be liked. For library playlists PlaylistUtil
                // decides from the content URI.
                val canLikePlaylistTracks = isCatalog || PlaylistUtil.canLikePlaylistTracks(activity, contentUri)
                // The cast requires trackContextMenuListener to implement
                // OnAddLibraryContentListener, otherwise it throws ClassCastException.
                rowButtonOnClickProvider = DefaultLikesProvider(activity,
                        libraryStateProviderInstance,
                        trackContextMenuListener as OnAddLibraryContentListener,
                        canLikePlaylistTracks,
                        pageType)
                (rowButtonOnClickProvider as? DefaultLikesProvider)?.let {
                    it.selectionSourceId = selectionSourceId()
                    it.selectionSourceType = selectionSourceType()
                }
            } else {
                rowButtonOnClickProvider = super.getRowButtonOnClickProvider(activity)

                (rowButtonOnClickProvider as? DefaultAddToLibraryProvider)?.let {
                    it.setSelectionSourceId(selectionSourceId())
                    it.setSelectionSourceType(selectionSourceType())
                }
            }
        }
        return rowButtonOnClickProvider
    }

    override fun getSelection(trackList: List<MusicTrack>): String? {
        // Catalog and local playlists need no extra selection. Other playlists filter by the
        // selection PlaylistUtil derives from contentUri.
        return if (isCatalog || isSourceLocal()) null else PlaylistUtil.getSelection(contentUri)
    }

    override fun getSelectionArgs(trackList: List<MusicTrack>): Array<String>? {
        return if (isCatalog || isSourceLocal()) null else PlaylistUtil.getSelectionArgs(contentUri)
    }

    override val sortOrder: String get() {
        // The sort order depends only on whether the playlist is catalog or library.
        return if (isCatalog) CirrusMediaSource.getPrimePlaylistSortOrder()
        else CirrusMediaSource.getUdoPlaylistSortOrder()
    }

    override fun getTrack(uri: Uri): Observable<MusicTrack> {
        return trackInformationFetcher.getTrack(uri)
    }

    override fun getTrackList(): List<BaseViewModel>? {
        val models = pageModel?.models
        // Returns only the track rows, excluding headers, refinements and empty-state models.
        return models?.filterIsInstance<VisualRowItemModel>()
    }

    override fun initPageModelProvider(activity: FragmentActivity) {
        // The repository depends on playlistUriForQuery and the context, so it can be null. In
        // that case no view model or download listener is set up.
        val dataRepositoryPlay = getPageDataRepository()
        // In the event there is no data repository for the current URI
        if (dataRepositoryPlay != null) {
            setPageModelProvider(PageViewModelFactoryProvider.getViewModel(this,
                    PageViewModelFactoryProvider.PlaylistDetailViewModelFactory(activity.application,
                            dataRepositoryPlay, isCatalog, isVideoPlaylist, contentUri)))
            // This call assigns playlistDetailViewModel from the provider just set. The enability
            // injection and the fetcher update below depend on it running first.
            registerDownloadStateListener()

            //Inject the enability provider into the view model
            getContentEnabilityProvider()?.let { provider ->
                playlistDetailViewModel?.setContentEnabilityProvider(provider)
            }
            // update fetcher with the current ViewModel
            trackInformationFetcher.playlistTrackFetcher = playlistDetailViewModel
        }
        // Use the provider's refinement manager if it has one; otherwise refinements stay disabled.
        val manager = getPageModelProvider()
        // Without a refinement manager the refinement callbacks stay inert and filters are never
        // applied.
        if (manager is BaseViewsRefinementManager.Provider) {
            refinementsManager = (manager

                    as BaseViewsRefinementManager.Provider).getRefinementManager()
            detailPageRefinementManager.refinementsManager = refinementsManager
        } else {
            Log.error(TAG, "pageModelProvider is not an instance of " +
                    "BaseViewsRefinementManager.Provider. No refinement manager provided. " +
                    "Refinements disabled")
        }
    }

    override fun isDisplayingOnlyLibraryContent() = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Suggestions are fetched only when the widget capability is on and the playlist is
        // neither local nor catalog.
        if (AmazonApplication.getCapabilities().isPlaylistSongRecommendationWidgetEnabled() &&
            !isSourceLocal() && !isCatalogPlaylist) {
            fetchSuggestionModels()
            // The observer inserts the fetched suggestions into the track table, posts them into
            // the current page model, and then removes every observer on that LiveData, so it acts
            // at most once per view.
            val suggestionsObserver = Observer<List<BaseViewModel?>?> {
                // Insert the fetched suggestions once, then stop observing
                if (playlistDetailViewModel?.curatePlaylistProvider != null) {
                    playlistDetailViewModel?.curatePlaylistProvider?.insertSuggestionsIntoTrackTable(context)
                    playlistDetailViewModel?.postSuggestions(pageModel)
                }
                playlistDetailViewModel?.curatePlaylistProvider?.suggestions?.removeObservers(viewLifecycleOwner)
            }
            playlistDetailViewModel?.curatePlaylistProvider?.suggestions?.observe(viewLifecycleOwner, suggestionsObserver)
        }
        // Set here so that pill clicks reach onClick and the filter resets reach this fragment.
        detailPageRefinementManager.additionalCallbackHandler = this@PlaylistDetailFragment
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the add-to-playlist or save-playlist screens triggers a
        // refetch. Cancelled results leave the page as it is.
        if ((requestCode == AddToPlaylistTabActivity.REQUEST_CODE ||
                        requestCode == AddToPlaylistActivity.REQUEST_CODE ||
                        requestCode == SavePlaylistActivity.REQUEST_CODE) &&
                resultCode == Activity.RESULT_OK) {
            // model change, like delete or add tracks to a playlist
            getPageModelProvider()?.fetchUpdates(20, getDiffUtilFactory())
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so exploreManagerFactory is set before any later
        // lifecycle step uses it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)

        activity?.let {
            // The context menu listener needs the hosting activity, so it is created once
            // attached.
            playlistContextMenuListener = PlaylistDetailContextMenuListener(it, this)
        }
    }

    override fun onBitmapLoaded(originalBitmap: Bitmap?) {
        // A null bitmap, a missing context or a missing style sheet ends the method without
        // touching the background view.
        if (originalBitmap == null) return

        // early exit if it's not ready for operations
        val context = context ?: return

        val styleSheet = styleSheet ?: return

        val blurCondition =  DynamicBackgroundImageCondition(null, null, AlphaKey.GLASS_1, null)

        // A mutable ARGB_8888 copy is blurred, so the bitmap handed over by the loader is not
        // modified.
        val blurredImage = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        DynamicBackgroundEffectUtils.getTransformBlurredImageSubscription(
                blurredImage, context, styleSheet, blurCondition)
                .subscribe(
                    { bitmapResult ->
                        backgroundImageView?.alpha = 0f
                        backgroundImageView?.setImageBitmap(bitmapResult)
                        backgroundImageView?.animate()?.alpha(1f)?.setDuration(1000L)
                    },
                    {
                        Log.error(TAG, "Background is not loaded successfully. Error: ${it.message}")
                        backgroundImageView?.visibility = View.GONE
                    }
                )
    }

    /**
     * Child filter clicks need no handling on this page.
     */
    override fun onChildFilterClick(filterModel: FilterModel) {
    }

    override fun onClick(model: RefinementPillModel, view: View?) {
        // Only single filter items send a click metric. Collection pills and items without an item
        // model send none.
        model.content?.let {
            if (!it.isCollection()) {
                val itemModel = it.itemModel ?: return
                BaseViewsRefinementManager.sendRefinementUiClickMetric(itemModel, pageType)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flags are read before super.onCreate, so they are already set by the time the base
        // class's creation runs.
        isCatalog = arguments?.getBoolean("IS_CATALOG") ?: false
        // Throws if the arguments or PAGE_TYPE are missing. newInstance always sets PAGE_TYPE.
        pageType = arguments?.getSerializable("PAGE_TYPE") as PageType
        addToLibrary = arguments?.getBoolean("ADD_TO_LIBRARY") ?: false
        isEntity = arguments?.getBoolean("EXTRA_IS_ENTITY") ?: false
        isVideoPlaylist = arguments?.getBoolean("com.amazon.mp3.library.EXTRA_IS_VIDEO", false) ?: false

        super.onCreate(savedInstanceState)

        startedFromPrimeBrowse = (arguments?.getBoolean("com.amazon.mp3.EXTRA_ALWAYS_SHOW_NON_LIB_CONTENT", false) ?: false)

        // Each emitted style sheet re-initializes the refinement overflow manager. The
        // subscription joins the fragment's subscriptions.
        subscriptions.add(
                StyleSheetProvider.getStyleSheetObservable().subscribe {
                    detailPageRefinementManager.initializeOverflowManager(this, it)
                }
        )

        // The decision is made once here. onCreateView, getPageModel, onResume and onDestroy all
        // branch on the stored flag.
        shouldRequestVideoStory = shouldRequestVideoStory()

        if (shouldRequestVideoStory) {
            exploreVideoStoryManager = exploreManagerFactory.createVideoStoryManager(this)
            // The story is requested by the catalog playlist id derived from the query URI.
            exploreVideoStoryManager?.requestVideoBackgroundMethod(
                MediaProvider.Playlists.getCatalogPlaylistId(playlistUriForQuery))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Calls the base class first so that root is inflated before views are looked up in it.
        super.onCreateView(inflater, container, savedInstanceState)


        if (shouldRequestVideoStory) {
            // The hard cast throws if the layout lacks a ViewPager with this id while a video
            // story is requested.
            val pager = root?.findViewById<View>(R.id.video_preview_pager) as ViewPager
            viewPager = pager
            exploreVideoStoryManager?.initVideoBackground(this, pager, getChildFragmentManager())
        }

        // May be null if the layout has no background view. The artwork and blur code then does
        // nothing visible.
        backgroundImageView = root?.findViewById(R.id.background_image_view)

        return root
    }

    override fun onDestroy() {
        super.onDestroy()

        // Undoes what getPageModel may have done: stops the story and releases the portrait lock.
        if (shouldRequestVideoStory) {
            exploreVideoStoryManager?.shutdown()
            activity?.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        }

        // Clears the refinement manager's links to this page, so the long-lived field no longer
        // points at the fragment's manager or callbacks.
        detailPageRefinementManager.refinementsManager = null
        detailPageRefinementManager.refinementOverflowManager = null
        detailPageRefinementManager.additionalCallbackHandler = null

        // stop the ActionBarManager from observing this fragment's lifecycle
        actionBarManager?.let { lifecycle.removeObserver(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a running fade-in, which would otherwise animate a view that no longer belongs to
        // the screen.
        backgroundImageView?.animate()?.cancel();
    }

    override fun onFiltersReset() {
        Log.debug(TAG, "reset all refinement filters")
        // After all filters are reset, the full track list is shown again in place of the empty
        // view.
        showRecyclerView()
    }

    override fun onFiltersReset(model: FilterCollectionModel) { }

    override fun onLoadPageRangeChanged(indicesChanged: IntRange) {
        super.onLoadPageRangeChanged(indicesChanged)
        // The view model is told about the same changed index range after the base class handles
        // it.
        playlistDetailViewModel?.onLoadPageRangeChanged(indicesChanged)
    }

    override fun onLoadUpdatedPage() {
        // When the view model knows which indices the last fetch changed, only that range is
        // processed. Otherwise the base class reloads the whole page.
        val pageFetchInfo: PageFetchInfo? = playlistDetailViewModel?.lastFetchedPageInfo?: null
        val pageRange = pageFetchInfo?.indicesChanged
        pageRange?.let { onLoadPageRangeChanged(it) } ?: run { super.onLoadUpdatedPage() }
    }

    override fun onPause() {
        super.onPause()

        // Mirrors the registrations done in onResume: both the download listener and the upsell
        // receiver are released here.
        playlistDetailViewModel?.unregisterDownloadStateListener()
        context?.unregisterReceiver(mUpsellBroadcastReceiver)
    }

    /**
     * Nothing to prepare while the background image loads.
     */
    override fun onPrepareLoad(drawable: Drawable?) {
    }

    override fun onResume() {
        super.onResume()

        // Set after a track was removed and the save screen launched. The observer is rebuilt once
        // the user returns, then the flag is cleared.
        if (shouldReobserve) {
            // re-add the library state observer after the playlist was edited
            initLibraryStateObserver()
            shouldReobserve = false
        }
        if (shouldRequestVideoStory) {
            exploreVideoStoryManager?.startPlayback()
        }

        // Also rebinds playlistDetailViewModel to the current provider before listening for
        // download changes.
        registerDownloadStateListener()

        // Register the receiver when resuming
        context?.registerReceiver(mUpsellBroadcastReceiver,
                IntentFilter("com.amazon.mp3.upsell.skip_limit_upsell"))

        // Refresh data on background thread
        val isSmartPlaylist: Boolean = MediaProvider.isSmartPlaylist(contentUri)
        if (AmazonApplication.getCapabilities().isPlaylistSongSearchEnabled() && !isCatalog && !isSmartPlaylist) {
            refreshTracks()
        }
    }

    override fun onStart() {
        // The listener is set before super.onStart and removed in onStop, so download change
        // callbacks arrive only while the page is started.
        playlistDetailViewModel?.setDownloadChangedListener(this)
        super.onStart()
        registerDownloadStateListener()
    }

    override fun onStop() {
        super.onStop()
        playlistDetailViewModel?.setDownloadChangedListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Launch a coroutine to fetch LUID asynchronously
        lifecycleScope.launch {
            try {
                // Runs in the lifecycle scope, so the lookup is cancelled with the fragment. A
                // failure is logged and luid keeps its previous value.
                getPlaylistLuidAsync(context, contentUri)
            } catch (e: Exception) {
                // Handle any errors from async operation
                Log.error(TAG, "Error fetching the LUID", e)
            }
        }
        // The empty view's reset button is styled and wired only when the layout contains it.
        root?.findViewById<BaseButton>(R.id.resetFilterButton)?.let {
            initEmptyViewResetFiltersButton(it)
        }


        // Check for deeplink parameters to open VideoStories page
        arguments?.let { args ->
            val storyAsin = args.getString("STORY_ASIN")
            if (storyAsin != null) {
                val playlistAsin = arguments?.getString("PLAYLIST_ASIN")
                ExploreFactory.openVideoStoriesPage(requireActivity(), playlistAsin, storyAsin)
            }
        }
    }

    /** Delete the track from the playlist through a scratch copy, then save the modified playlist */
    override fun removeTrackFromUserPlaylist(trackUri: Uri) {
        Coroutines.ioScope.launch {
            // Editing works on a scratch copy: the URI gets the scratch argument first, then is
            // turned into the edit URI whose playlist id names the scratch database.
            var editPlaylistUri: Uri? = contentUri
            val safeContext = context ?: AmazonApplication.getApplication().applicationContext

            editPlaylistUri = PlaylistUtil.withAppendedScratchArgument(editPlaylistUri)
            editPlaylistUri = PlaylistUtil.getEditPlaylistUri(editPlaylistUri)

            // create a scratch db based on edit playlist uri
            CirrusPlaylistScratch.create(safeContext, PlaylistUtil.getPlaylistId(editPlaylistUri))

            // Looks up the playlist entries that point at this track. A playlist can hold the same
            // track more than once.
            val trackUris = PlaylistUtil.getPlaylistTrackUrisFromTrack(safeContext, editPlaylistUri, trackUri)
            for (dbTrackUri in trackUris) {
                removeTrackFromPlaylist(dbTrackUri)

                // Only the first matching track is removed
                break
            }

            // Toggle reobserve on so we can listen for if the user finishes the playlist operation
            shouldReobserve = true

            // save modified playlist
            startActivityForResult(SavePlaylistActivity.getStartIntent(safeContext, editPlaylistUri), SavePlaylistActivity.REQUEST_CODE)
        }
    }

    override fun setActionBarProvider(actionBarProvider: ActionBarProvider?) {
        this.actionBarProvider = actionBarProvider
    }

    override fun setContentUri(contentUri: Uri?) {
        // Library URIs pass through appendTracksIfNeeded. Catalog URIs are stored exactly as
        // given, and the same rule applies when updateContentUriOnAsinChanged resets the URI.
        this.contentUri = if (isCatalog) contentUri else ContentPlaybackUtils.appendTracksIfNeeded(contentUri)
    }

    override fun setupViews() {
        super.setupViews()
        // Creates a fresh action bar manager, which the setter also hands to the refinement
        // manager, and then starts it observing the lifecycle. onDestroy removes that observer.
        initializeActionBarManager()

        actionBarManager?.let { lifecycle.addObserver(it) }

        viewsConfiguration?.let {
            // The action bar's adapter uses the same style sheet and refinement manager as the
            // list, so pills in the bar and in the list act alike.
            val refinementPillBinder = RefinementPillBinder(it.styleSheet, detailPageRefinementManager)
            actionBarManager?.setAdapterProviderForActionBarView(it.adapterProvider,
                    refinementPillBinder, refinementFilterModels)
        }

        // Preselected refinements are applied after the manager exists. Each one triggers
        // displayFilteredData.
        defaultSelectedRefinements?.forEach { filter ->
            updateFilterSelected(filter, true)
        }

        // The list is offset by the action bar height, or 0 without a manager, when the activity
        // supports an overlaid action bar.
        val actionBarHeight = actionBarManager?.actionBarHeight ?: 0
        (activity as? ActionBarOverlayable)?.setContentOffset(recyclerView, actionBarHeight)
    }

    /**
     * Partially owned playlists are never blocked unless shuffled; otherwise the default check applies.
     */
    override fun shouldBlockPlaybackAndDownload(contentMetadata: ContentMetadata, isSourceLocal: Boolean, isShuffle: Boolean): Boolean {
        // For example, a partially owned playlist with isShuffle false returns false at once. With
        // isShuffle true, or when the playlist is fully owned, the base class decides.
        val partiallyOwnedAndNotAllDownloaded = playlistDetailViewModel?.isPartiallyOwned() == true
                && !isShuffle
        if (partiallyOwnedAndNotAllDownloaded) return false
        return super.shouldBlockPlaybackAndDownload(contentMetadata, isSourceLocal, isShuffle)
    }

    override fun shouldDisplayContextMenuOverflowButton(): Boolean = false

    override fun shouldDisplayFilterAndContextButtons(): Boolean {
         // When this feature is off, the configuration can hide the buttons for this item. The
         // item is looked up with the tracks segment removed from the URI.
         if (!Feature.playlist_filter_context_menu_button.isEnabled()) {
            val item = AmazonApplication.getLibraryItemFactory()
                .getItem(contentUri?.let { ContentPlaybackUtils.removeTracksFromUriIfNeeded(it) })
            if (!configuration.shouldShowHeaderFilterContextMenuButton(item)) {
                return false
            }
        }

        val isRecentlyAddedPlaylist: Boolean = PlaylistUtil.isRecentlyAddedPlaylist(contentUri)
        val isRecentlyAddedToDevicePlaylist: Boolean = PlaylistUtil.isRecentlyAddedToDevicePlaylist(contentUri)
        // Video playlists and both recently-added playlists never show the buttons.
        return !isVideoPlaylist && !isRecentlyAddedPlaylist && !isRecentlyAddedToDevicePlaylist
    }

    override fun shouldDisplayFilterButton(recyclerView: RecyclerView?, actionBarHeight: Int): Boolean {
        // The filter button appears only if this playlist supports refinements and the info
        // provider's default check also passes.
        return doesHaveRefinement() &&
                super<BaseViewsFilterActionBarManager.InfoProvider>.shouldDisplayFilterButton(recyclerView, actionBarHeight)
    }

    override fun shouldDisplayPageComponentsInTopAppBar(actionBarHeight: Int): Boolean {
        (recyclerView?.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
            val visibleComponentViewPosition = if (doesHaveRefinement())
                // The tracked position is the refinement list when refinements exist, otherwise
                // the first track. Components move into the top bar once that view is under the
                // action bar.
                playlistDetailViewModel?.findPositionOfRefinementList()
                    else playlistDetailViewModel?.findPositionOfFirstTrack()
            visibleComponentViewPosition?.let {
                return BaseViewsFilterActionBarManager.isTargetViewUnderActionBarView(it, actionBarHeight, layoutManager);
            } ?: run {
                // With no known position, or no linear layout manager, the components stay out of
                // the top bar.
                return false
            }
        } ?: run {
            return false
        }
    }

    override fun shouldDisplayTitle(): Boolean {
        return false
    }

    override fun shouldHideRefinementsOnLoad(): Boolean {
        return true
    }

    override fun shouldRemoveDownloadForTracks(): Boolean {
        if (isCatalog) {
            // Catalog playlists always remove download controls from their tracks. Library
            // playlists defer to the base class.
            return true
        }
        return super.shouldRemoveDownloadForTracks()
    }

    override fun shouldRemoveVideoPlayForTracks(isVideoTrack: Boolean): Boolean {
        // The video play control is kept only for video tracks.
        return !isVideoTrack
    }

    override fun shouldShowEmptyView(): Boolean {
        // True when the models contain neither an EmptyStateModel nor a TableRowItemModel. It is
        // also true when the page model or its models are null.
        return pageModel?.models?.any {it is EmptyStateModel}?.not() ?: true
                && pageModel?.models?.any {it is TableRowItemModel}?.not() ?: true
    }

    public override fun shouldSupportDeletePlaylist(): Boolean {
        // Only non-catalog playlists can be deleted
        return !isCatalog
    }

    override fun shouldSupportRemoveTrackFromPlaylist(): Boolean {
        // We want to restrict catalog playlists from having any operations present on their tracks
        val isSmartPlaylist = MediaProvider.isSmartPlaylist(contentUri)
        // Smart playlists also block track removal, because their contents are not edited by hand.
        return !isCatalog && !isSmartPlaylist
    }

    /**
     * Set up and display the story coach mark on the screen
     */
    override fun showStoryCoachMarkTutorial() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // The preference defaults to true, so the coach mark shows until it has been displayed
        // once.
        if (preferences.getBoolean("show_story_coach_mark_tutorial", true)) {
            // Runs each time the style sheet LiveData emits while this fragment is active. The
            // view is added over the activity's whole content view, and the double bang throws if
            // that view is missing.
            StyleSheetProvider.getStyleSheet().observe(this,
                Observer<StyleSheet> { styleSheet ->
                    val coachMarkTutorialView = CoachMarkTutorialView(context, styleSheet)
                    coachMarkTutorialView.layoutParams = (
                            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                    (activity?.findViewById<ViewGroup>(android.R.id.content))!!.addView(
                            coachMarkTutorialView);
                    // remember that the coach mark has been shown
                    val editor = preferences?.edit()
                    // Saved asynchronously with apply, so the coach mark is not shown again on
                    // later visits.
                    editor?.putBoolean(
                        "show_story_coach_mark_tutorial",
                        false
                    )
                    editor?.apply()
                }
            )
        }
    }

    override fun updatePageModel(viewModel: PageGridViewModel?, isInitialPage: Boolean, isMorePage: Boolean) {
        // Metadata is read from the incoming view model, since the page model has not been
        // replaced yet.
        val playlistMetadata = playlistDetailViewModel?.getPlaylistMetadata(viewModel)

        // Set this first in order for the bindBackgroundImage() method
        setPlaylistVersion(playlistMetadata?.version)

        // The rowNumbers for all the models may have changed, So we must update it here so that Download and Like buttons work.
        playlistDetailViewModel?.updateRowNumber(viewModel)

        // The base class stores the new page model. The steps after this line read pageModel and
        // so depend on it.
        super.updatePageModel(viewModel, isInitialPage, isMorePage)

        // Call update availabilityState after initial and more pageModel updates
        playlistDetailViewModel?.updateAvailabilityState()

        // Rebuilt on each page update because the menu depends on the latest content metadata.
        initActionBarContextMenu()

        // Update the filter button of the action bar
        setFilterButton()

        // This will set the PageViewModel to the fetcher used by getAllTracks()
        trackInformationFetcher.pageModel = viewModel

        // Catalog pages are checked on every update. The dialog shows when metadata is missing,
        // the catalog playlist cannot be found, or it has zero tracks.
        if (isCatalog && contentUri != null && contentUri != Uri.EMPTY) {
            playlistMetadata?.let {
                // check for asin change in metadata and update uri accordingly
                updateContentUriOnAsinChanged(it)
                val catalogPlaylist: CatalogPlaylist? = catalogPlaylist

                // If catalogPlaylist is null or track count is zero then show dialog
                catalogPlaylist?.let { catPlaylist ->
                    if (catPlaylist.trackCount > 0) { // tracks are present
                        primeMetadataOnClickListener.updatePlaylistInfo(catPlaylist)
                    } else {
                        showPlaylistNotFoundDialog()
                    }
                } ?: run {
                    showPlaylistNotFoundDialog()
                }
            } ?: run {
                showPlaylistNotFoundDialog()
            }
        }

        // All three conditions must hold: the capability is on, the service lists the ASIN as
        // on-demand, and the user has only the Nightwing subscription. A null ASIN is passed to
        // the service as is.
        isOnDemandGoldenPlaylist = AmazonApplication.getCapabilities().isOnDemandPlaylistsEnabled() &&
                GetOnDemandPlaylistsService.get().isOnDemandPlaylist(playlistMetadata?.asin) &&
                UserSubscriptionUtil.getUserSubscription().isNightwingOnly()

        // Process the deep link after page has been updated and all PageGridViewModel data are set.
        handleDeeplink()
    }

    override fun updatePagination(prevIndex: Int, curIndex: Int) {
        (pageHeaderModel as StoryPageHeaderModel).updatePagination(prevIndex, curIndex)
    }

    private fun beginOnDemandGoldenPlaylistPlayback(asin: String, isShuffled: Boolean) {
        // Measure the play button or shuffle button click event
        if (isShuffled) {
            // The metric records which button started playback before anything is played.
            GetOnDemandPlaylistsMetricsUtil.trackUIEvent(GetOnDemandPlaylistsMetricsUtil.EventType.EVENT_ON_DEMAND_PLAYBACK_FROM_SHUFFLE_BUTTON, asin)
        } else {
            GetOnDemandPlaylistsMetricsUtil.trackUIEvent(GetOnDemandPlaylistsMetricsUtil.EventType.EVENT_ON_DEMAND_PLAYBACK_FROM_PLAY_BUTTON, asin)
        }
        val entityId = PlayableEntityIdentifier(asin, PlayableEntityIdentifierType.ASIN)
        val playbackPageType = PlaybackPageType.PLAYLIST_DETAIL
        val collectionType = MediaCollectionType.GOLDEN_PLAYLIST
        // Shuffle starts a cloud station for the playlist. Play starts the on-demand playlist.
        // Both use the golden playlist collection type.
        if (isShuffled) {
            FreeTierPlaybackUtil.playCloudStation(context, entityId, true, true, true, playbackPageType, collectionType)
        } else {
            FreeTierPlaybackUtil.startPlaylistOnDemand(context, entityId, true, true, true, playbackPageType, collectionType, null)
        }
    }

    /**
     * Delete the offline copy of the playlist.
     */
    private fun deleteOfflinePlaylist(metadata: PlaylistMetadata?, activity: FragmentActivity) {
        // Nothing is deleted without metadata.
        metadata ?: return

        // The offline copy lives under the "cirrus-local" source with the same playlist id as the
        // metadata URI.
        val offlineUri = MediaProvider.UdoPlaylists.getContentUri("cirrus-local",
                PlaylistUtil.getPlaylistId(metadata.uri))
        // A missing title is passed as an empty string. After the delete, a page opened on a local
        // playlist is closed, since its content is gone.
        DeleteUserPlaylistAction(activity, offlineUri, metadata.title ?: "").perform {
            if (isSourceLocal()) {
                activity.supportFragmentManager.popBackStack()
            }
        }
    }

    private fun displayExplicitContentFilteredDialog(metadata: PlaylistMetadata) {
        // Built for the explicit-content reason and the stream operation, with no track-specific
        // details.
        val dialog = ContentEnabilityDialogUtil.getDialogForDisabledReason(context,
                ContentUnavailableReason.EXPLICIT_CONTENT_FILTERED, null, null,
                metadata, ContentAccessUtil.ContentAccessOperation.STREAM)
        activity.showDialogFragment(dialog)
    }

    private fun displayFilteredData() {
        // The view model is told first, before filters run, that filtered data is about to be
        // shown.
        playlistDetailViewModel?.willDisplayFilteredData()
        context?.let { context ->
            var suggestionPostCap: List<BaseViewModel>? = null
            // Suggestions are added to the filter input only when the widget capability is on and
            // a curate provider exists.
            if (AmazonApplication.getCapabilities().isPlaylistSongRecommendationWidgetEnabled()) {
                playlistDetailViewModel?.curatePlaylistProvider?.let { playlistProvider ->
                    suggestionPostCap = playlistProvider.getCappedSuggestions()
                }
            }
            // a single suggestion is not shown
            if (suggestionPostCap?.size?.let { it <= 1 } == true) {
                suggestionPostCap = null
            }
            // Returns the filtered models, or null without a refinements manager, which then shows
            // the empty view.
            var postFilters = refinementsManager?.applyRefinementFilters(
                    context, null, suggestionPostCap)
            playlistDetailViewModel?.let {
                it.refreshTracksDownloadState(postFilters)
            }
            // Decides from the filtered list whether the list or the empty view is shown.
            shouldShowEmptyView(postFilters)
        }
    }

    /**
     * Look up the playlist LUID off the main thread; catalog playlists have none.
     */
    private suspend fun getPlaylistLuidAsync(context: Context?, uri: Uri?) {
        // The lookup runs on the default dispatcher. The assignment to luid resumes on the
        // caller's main-thread scope.
        luid = if (isCatalog) "" else withContext(Dispatchers.Default) {
            PlaylistUtil.getPlaylistLuid(context, uri)
        }
    }

    private fun getPlaylistMetadata(): PlaylistMetadata? {
        // Returns null unless the header holds playlist metadata. doesHaveRefinement relies on
        // that.
        return pageHeaderModel?.metadata as? PlaylistMetadata
    }

    private fun getUpsellButtonListenerProvider(): BrushUriClickListenerProvider {
        return object : BrushUriClickListenerProvider {
            override fun onClick(target: String, viewId: String, targetType: TargetType?) {
                // Every persistent upsell click uses this page's collection id, whatever target
                // the click reports.
                UpsellUtil.showBlockingUpsell(
                        activity,
                        getCollectionId(),
                        UpsellReason.PERSISTENT_UPSELL,
                        UpsellSourceEntity.PLAYLIST)
            }
        }
    }

    private fun handleDeeplink() {
        val contentMetadata: ContentMetadata? = contentMetadata
        arguments?.let {
            // Deep link handling only happens when the arguments carry a deep link action.
            if (it.containsKey("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_ACTION")) {
                // the track asin obtained from the deep link.
                var trackAsin: String? = it.getString("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_TRACK_ASIN")
                var trackPosition: Int = 0
                var isTrackAvailable: Boolean = false
                // the track asin obtained from the server.
                val trackAsinList: List<String?>? = playlistDetailViewModel?.retrievePlaylistTrackAsinList()
                // the track asin should exist in both lists.
                if (trackAsin != null && trackAsinList != null) {
                    isTrackAvailable = true
                    trackPosition = trackAsinList.indexOf(trackAsin)
                    if (trackPosition == -1) {
                        trackPosition = 0
                        trackAsin = null
                    }
                } else {
                    trackAsin = null
                }
                (contentMetadata as? PlaylistMetadata)?.let { metadata ->
                    activity?.let { currentActivity ->
                        BaseViewsDeeplinkActionHandler.handlePlaylistDeeplinkAction(
                                metadata,
                                it,
                                PlaylistPlaybackAction(
                                        currentActivity,
                                        isCatalog,
                                        isPlaylistDownloaded,
                                        shouldBlockPlaybackAndDownload(metadata, isSourceLocal(), false),
                                        trackInformationFetcher,
                                        isOnDemandGoldenPlaylist),
                                trackPosition,
                                trackAsin,
                                isTrackAvailable,
                                currentActivity)
                    }
                }
            }
        }
    }

    /**
     * Initialize the context menu of the action bar
     */
    private fun initActionBarContextMenu() {
        // Runs only when both metadata and a context menu provider are available. Otherwise the
        // action bar menu is left as it was.
        contentMetadata?.let { contentMetadata ->
            getContextMenuProvider()?.let {
                actionBarManager?.setActionBarContextMenuProvider(contentMetadata, it)
            }
        }
    }

    private fun initEmptyViewResetFiltersButton(resetFilterButton: BaseButton) {
        // The button's text and style follow the style sheet for as long as the view lives.
        StyleSheetProvider.getStyleSheet().observe(viewLifecycleOwner, Observer<StyleSheet> {
            it.getButtonBuilder(ButtonSizeKey.MEDIUM, ButtonStyleKey.SOLID)?.apply {
                val buttonText = resources.getString(R.string.dmusic_reset_all_filters)
                this.withText(buttonText)?.applyStyle(resetFilterButton)
            }
        })

        // Reset goes through the refinement manager, which calls back into onFiltersReset to show
        // the list again.
        resetFilterButton.setOnClickListener { detailPageRefinementManager.onFiltersReset() }
    }

    private fun initializeActionBarManager() {
        // The old manager stops observing the lifecycle before it is replaced, so only one manager
        // reacts to lifecycle events.
        actionBarManager?.let { lifecycle.removeObserver(it) }
        actionBarManager = BaseViewsFilterActionBarManager(
            this,
            this,
            recyclerView,
            actionBarProvider
        )
    }

    private fun refreshTracks() {
        val playlistIdSet = HashSet<String>()
        val callback = PlaybackDatabaseCallbackImpl()
        // Sync the playlist on a background thread; the callback reloads the page when done
        ThreadUtils.postInBackground {
            playlistIdSet.add(PlaylistUtil.getPlaylistLuid(context, contentUri))
            PlaylistSyncHelper.syncUpdatedPlaylist(activity, playlistIdSet, callback, null, true)
        }
    }

    private fun registerDownloadStateListener() {
        // Unregisters from the old view model before switching, so a replaced view model does not
        // keep a listener for this page.
        playlistDetailViewModel?.unregisterDownloadStateListener()
        playlistDetailViewModel = getPageModelProvider() as? PlaylistDetailViewModel
        playlistDetailViewModel?.registerDownloadStateListener(contentUri)
    }

    private fun removeTrackFromPlaylist(trackUri: Uri) {
        // Deletion uses the URI with udo=true. Tracks that belong to the cloud source get the
        // scratch argument on the original URI in its place.
        var deleteTrackUri = trackUri.buildUpon().appendQueryParameter("udo", "true").build()
        if (CirrusMediaSource.match(trackUri)) {
            deleteTrackUri = PlaylistUtil.withAppendedScratchArgument(trackUri)
        }
        // The delete runs on the IO scope. Nothing happens if the context is gone by then.
        Coroutines.ioScope.launch {
            context?.contentResolver?.delete(deleteTrackUri, null, null)
        }
    }

    /**
     * Store the playlist version and rebind the background image when it changes.
     * @param playlistVersion Playlist's version
     */
    private fun setPlaylistVersion(playlistVersion: String?) {
        // Changes to the version trigger an artwork reload. The first non-null version after null
        // also counts as a change.
        if (this.playlistVersion != playlistVersion) {
            this.playlistVersion = playlistVersion
            bindBackgroundImage()
        }
    }

    private fun setFilterButton() {
        // Lets the action bar manager decide again whether to show the filter button for the
        // current models.
        actionBarManager?.shouldShowFilterButton()
    }

    /**
     * Share the playlist in the card when click share button.
     */
    private fun sharePlaylist() {
        activity?.let { activity ->
            playlistUriForQuery?.let { playlistUri ->
                PlaylistShareAction(activity, playlistUri, isCatalog).sharePlaylist()
            }
        }
    }

    private fun shouldBlockPlaybackForVideos(): Boolean {
        // Video playlists are blocked only when the explicit language filter capability is on.
        return isVideoPlaylist && AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled()
    }

    private fun shouldRequestVideoStory() : Boolean {
        return false
    }

    /**
     * Show the empty view when no track models remain after filtering.
     */
    private fun shouldShowEmptyView(filteredTrackModels: List<BaseViewModel?>?) {
        // With no tracks left after filtering, the empty view is shown and the exposed refinement
        // list is pinned in the action bar so filters can still be changed.
        if (filteredTrackModels.isNullOrEmpty()) {
            showEmptyView()

            // specify the action bar manager to display the refinement at the top
            actionBarManager?.shouldShowExposedRefinementList(true)
        } else {
            actionBarManager?.shouldShowExposedRefinementList()

            showRecyclerView()
        }
    }

    /**
     * Only catalog playlists report a selection source id, their ASIN. Library playlists report
     * null.
     */
    private fun selectionSourceId(): String? = when { isCatalog -> catalogPlaylist?.asin; else -> null }

    private fun selectionSourceType(): SelectionSourceType = when {
        isCatalog -> {
            // Catalog playlists count as Prime playlists when the account browses in Prime mode,
            // and as Unlimited playlists otherwise.
            val isPrime: Boolean = BrowseMode(AccountManagerSingleton.get(), FeatureFlagsProvider.getFeatureFlagProvider()).browseMode == BrowseMode.Mode.PRIME

            if (isPrime) SelectionSourceType.PRIME_PLAYLIST
            else SelectionSourceType.UNLIMITED_PLAYLIST
        }
        else -> SelectionSourceType.AUTO_PLAYLIST
    }

    /**
     * Show the playlist not found dialog and provide the user with a button to return to the Prime tab activity root view.
     */
    private fun showPlaylistNotFoundDialog() {
        // The dialog's only button replaces the screen with a new Prime tab host, provided the
        // activity is a NavigationProvider.
        val errorDialogListener = ErrorDialogButton(
                getString(R.string.dmusic_dialog_prime_not_found_button)) { dialog: DialogInterface?, which: Int ->
            val primeTabFragmentHost = PrimeTabFragmentHost.newInstance(Bundle())
            (activity as? NavigationProvider)?.changeScreenFragment(primeTabFragmentHost, false, true , false)
        }
        // Show the prime not found dialog to user
        OneButtonErrorDialog(
                activity,
                getString(R.string.dmusic_dialog_prime_playlist_not_found_title),
                getString(R.string.dmusic_dialog_prime_playlist_not_found_message),
                errorDialogListener).show()
    }

    private fun startPlayback(contentMetadata: ContentMetadata?, isShuffle: Boolean, isLargeIcon: Boolean, trackCount: Int?) {
        // Nothing plays without metadata.
        contentMetadata ?: return

        // Free tier shuffle of a playlist that is not fully owned starts a station instead
        if (playlistDetailViewModel?.isFreeTier() == true && isShuffle) {
            val playlistMetadata = (contentMetadata as? PlaylistMetadata)
            // Free-tier shuffle of a playlist that is fully owned falls through to normal
            // playback.
            if (playlistMetadata != null && !playlistMetadata.isAllOwned) {
                startSFA(playlistMetadata.asin)
                return
            }
        }

        activity?.let {
            // Forwards each track click the playback action reports as a UI click metric for this
            // page.
            val onClickListener = { actionType: ActionType,
                                    trackId: String?,
                                    idType: EntityIdType?,
                                    trackNumber: Int ->
                sendUiClickMetric(
                    actionType,
                    null,
                    pageType,
                    null,
                    trackId,
                    idType,
                    null,
                    trackNumber
                )
            }

            // Playback starts at the first available track index in the current page model and
            // uses the filtered track count and the view model's sort order.
            PlaylistPlaybackAction(
                it,
                isCatalog,
                isPlaylistDownloaded,
                shouldBlockPlaybackAndDownload(contentMetadata, isSourceLocal(), isShuffle),
                trackInformationFetcher)
                    .startPlayback(
                            contentMetadata,
                            isShuffle,
                            playlistDetailViewModel?.firstAvailableTrackIndex(pageModel),
                            trackCount,
                            false,
                            true,
                            playlistDetailViewModel?.sortOrder(),
                            null,
                            onClickListener)
        }
    }

    /**
     * Start a station based on this playlist.
     */
    private fun startSFA(selectedPlaylistAsin: String?) {
        activity?.let { activity ->
            playlistUriForQuery?.let { playlistUri ->
                val stationAction = PlaylistSFAAction(activity, playlistUri, pageType)
                // Catalog Prime playlists start a free-tier station for Nightwing-only users, or a
                // station by ASIN otherwise. A null ASIN is logged and skipped.
                if (isCatalog) {
                    if (MediaProvider.PrimePlaylists.isPrimePlaylist(playlistUri)) {
                        if (UserSubscriptionUtil.isNightwingOnly()) {
                            stationAction.startPrimePlaylistSFAForFreeTier()
                        } else {
                            selectedPlaylistAsin?.let {
                                stationAction.startPrimePlaylistSFA(it);
                            } ?: run {
                                Log.warning(TAG, "startSFA skipped, playlistAsin is null")
                            }
                        }
                    } else if (MediaProvider.SharedUserPlaylists.isSharedUserPlaylist(playlistUri)) {
                        playlistDetailViewModel?.retrievePlaylistTrackAsinList()?.let {
                            stationAction.startSharedUserPlaylistSFA(it)
                        }
                    }
                } else {
                    // Library playlists pass the ASIN as given, which may be null.
                    stationAction.startLibraryPlaylistSFA(selectedPlaylistAsin);
                }
            }
        }
    }

    /**
     * Update content uri if the asin changes in the metadata.
     * @param metadata updated playlist metadata
     */
    private fun updateContentUriOnAsinChanged(metadata: PlaylistMetadata) {
        // Stops when the metadata URI has no catalog playlist or that playlist has no ASIN.
        val catPlaylist: CatalogPlaylist = getCatalogPlaylist(metadata.uri) ?: return
        // return if asin is unknown
        catPlaylist.asin ?: return
        // Shared and entity playlists map to a shared user playlist URI. Every other catalog
        // playlist maps to a Prime playlist URI, both built from the catalog playlist's source and
        // ASIN.
        var newContentUri: Uri? =
            if (catPlaylist.isSharedUserPlaylist()
                || catPlaylist.isEntityPlaylist())
                MediaProvider.SharedUserPlaylists.getContentUri(
                    catPlaylist.source, catPlaylist.asin)
            else // then it is treated as prime playlist
                    MediaProvider.PrimePlaylists.getContentUri(
                        catPlaylist.source, catPlaylist.asin)
        // Compares paths only. contentUri is non-null here because updatePageModel checks it
        // before calling.
        if (newContentUri?.path != null && newContentUri.path != contentUri!!.path) {
            Log.debug(TAG, "Reset PrimePlaylist contentUri from %s to %s",
                contentUri, newContentUri)
            // After the reset, the download listener is re-registered for the new URI and the page
            // grid models are reloaded.
            setContentUri(newContentUri)
            registerDownloadStateListener()
            activity?.let {
                refreshPageGridViewModel(it)
            }
        }
    }

    private fun updateFilterSelected(filter: RefinementFilterType, selected: Boolean) {
        // Filters are matched by display name. An unknown name or a collection filter changes
        // nothing.
        refinementsManager?.let { manager ->
            val filterModel = manager.retrieveFilterModelByTitle(
                    RefinementFilterType.getDisplayName(filter))

            if (filterModel == null || filterModel.isCollection()) {
                return
            }
            filterModel.itemModel?.let { itemModel ->
                itemModel.selected = selected
                // Each selected filter updates the manager's selected set and reapplies the
                // filters at once.
                refinementsManager?.updateSelectedFilterSet(itemModel)
                displayFilteredData()
            }

        }
    }

    override fun doesHaveRefinement(): Boolean {
        // For example, before metadata is loaded this caches true for good. Once computed, the
        // value is never recomputed for later metadata.
        if (refinementCapability == null) {
            getPlaylistMetadata()?.let {
                refinementCapability = configuration.shouldShowRefinementsOption(it)
            } ?: run {
                refinementCapability = true
            }
        }

        return refinementCapability ?: true
    }

    override fun downloadSelectionChanged(showDownloadPage: Boolean) {
        // Defers entirely to the base class.
        super.downloadSelectionChanged(showDownloadPage)
    }
}
