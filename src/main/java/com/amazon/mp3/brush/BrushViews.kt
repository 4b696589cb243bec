/*
 * Turns lists of BaseViewModel into RecyclerView content by building a set of UniversalBinder
 * instances and handing them, together with the models, to adapter providers taken from a
 * ViewsConfiguration. getBinders builds leaf binders (tiles, cells, barkers) first, then builds
 * composite binders (shoveler, section, carousel, explore and podcast shovelers) that receive
 * those same leaf instances, so nested rows render through shared objects. createRootView and
 * createHeaderView store their RecyclerView, install a layout manager through GridLayoutUtils and
 * attach an adapter. The add, remove and sort methods then act on the adapters of those stored
 * views, so the matching create call must come first.
 */
package com.amazon.mp3.brush

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.playback.view.multiminiplayer.CloudQueueCastingListListenerProvider
import com.amazon.mp3.providers.ArtistClickHandler
import com.amazon.mp3.providers.CatalogEnabilityProvider
import com.amazon.mp3.providers.GenreClickHandler
import com.amazon.mp3.providers.ViewsConfiguration
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp3.video.stories.VideoStoryPlaybackDataRepository
import com.amazon.music.deeplink.DeeplinksManager
import com.amazon.music.explore.widgets.binders.ExploreFeaturedShovelerBinder
import com.amazon.music.explore.widgets.binders.ExploreHorizontalItemBinder
import com.amazon.music.explore.widgets.binders.ExploreLiveStreamBarkerBinder
import com.amazon.music.explore.widgets.binders.ExploreSpotlightCarouselBinder
import com.amazon.music.explore.widgets.binders.ExploreVisualShovelerBinder
import com.amazon.music.explore.widgets.listeners.ExploreClickListenerFactory
import com.amazon.music.find.binder.SearchResponseMessageBinder
import com.amazon.music.find.providers.SpellCorrectionListenerClickProvider
import com.amazon.music.imageloader.ImageLoader
import com.amazon.music.subscription.UserSubscription
import com.amazon.music.uicontentview.ContentViewedListener
import com.amazon.music.views.library.binders.ArtistDetailHeaderBinder
import com.amazon.music.views.library.binders.ArtworkFrameBinder
import com.amazon.music.views.library.binders.BaseDetailHeaderBinder
import com.amazon.music.views.library.binders.ButtonBinder
import com.amazon.music.views.library.binders.ButtonNavigatorBinder
import com.amazon.music.views.library.binders.CarouselBinder
import com.amazon.music.views.library.binders.CastingListItemHorizontalTileBinder
import com.amazon.music.views.library.binders.CustomerProfileBinder
import com.amazon.music.views.library.binders.ExposedRefinementListBinder
import com.amazon.music.views.library.binders.FeatureBarkerBinder
import com.amazon.music.views.library.binders.FeaturePlayBinder
import com.amazon.music.views.library.binders.FollowTileBinder
import com.amazon.music.views.library.binders.GenreDetailHeaderBinder
import com.amazon.music.views.library.binders.GridLayoutUtils
import com.amazon.music.views.library.binders.GridListHeaderBinder
import com.amazon.music.views.library.binders.HeaderBinder
import com.amazon.music.views.library.binders.HorizontalTileBinder
import com.amazon.music.views.library.binders.ImageBinder
import com.amazon.music.views.library.binders.LinkNavigatorBinder
import com.amazon.music.views.library.binders.LivestreamBarkerBinder
import com.amazon.music.views.library.binders.MessageViewBinder
import com.amazon.music.views.library.binders.PillCellBinder
import com.amazon.music.views.library.binders.PodcastFeaturePlayBinder
import com.amazon.music.views.library.binders.PodcastShovelerBinder
import com.amazon.music.views.library.binders.PodcastTileBinder
import com.amazon.music.views.library.binders.SectionBinder
import com.amazon.music.views.library.binders.ShovelerBinder
import com.amazon.music.views.library.binders.SimpleHorizontalTileBinder
import com.amazon.music.views.library.binders.ThumbnailCellBinder
import com.amazon.music.views.library.binders.UniversalBinder
import com.amazon.music.views.library.binders.VerticalTileBinder
import com.amazon.music.views.library.binders.VideoStoryShovelerBinder
import com.amazon.music.views.library.binders.VideoStoryTileBinder
import com.amazon.music.views.library.binders.VisualRowItemBinder
import com.amazon.music.views.library.deeplinks.DeeplinkClickListenerFactory
import com.amazon.music.views.library.models.ExposedRefinementListModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.providers.BrushUriClickListenerProvider
import com.amazon.music.views.library.providers.CachedArtworkProvider
import com.amazon.music.views.library.providers.ContentEligibilityProvider
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.CustomerProfileClickListener
import com.amazon.music.views.library.providers.EndlessScrollDataProvider
import com.amazon.music.views.library.providers.EntityTrackingIntentServiceProvider
import com.amazon.music.views.library.providers.FeaturedPlayMusicProvider
import com.amazon.music.views.library.providers.FollowProvider
import com.amazon.music.views.library.providers.ItemOrdinalProvider
import com.amazon.music.views.library.providers.MetadataContextMenuProvider
import com.amazon.music.views.library.providers.PlaybackProvider
import com.amazon.music.views.library.providers.RefinementClickListenerProvider
import com.amazon.music.views.library.providers.RowButtonOnClickProvider
import com.amazon.music.views.library.providers.SeeMoreProvider
import com.amazon.music.views.library.providers.ShareProfileProvider
import com.amazon.music.views.library.providers.ShareProvider
import com.amazon.music.views.library.providers.StateChangeProvider
import com.amazon.music.views.library.providers.TrackDownloadButtonProvider
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider
import com.amazon.music.views.library.recyclerview.EndlessScrollListener
import com.amazon.music.views.library.recyclerview.OnItemClickListener
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.podcast.views.browseHomeWidgets.PodcastEpisodeDescriptiveShovelerBinder
import com.amazon.podcast.views.browseHomeWidgets.PodcastVisualShovelerCompactBinder
import com.amazon.podcast.views.episodeRowItemsListView.EpisodeRowItemBinder
import com.amazon.podcast.views.horizontalRowItemsListView.PodcastEpisodeHorizontalRowItemBinder
import com.amazon.podcast.views.horizontalRowItemsListView.PodcastHorizontalRowItemBinder
import com.amazon.podcast.views.verticalItemView.VerticalItemBinder
import com.amazon.ui.foundations.utils.LayoutParamUtils

/**
 * Every dependency is read from the configuration once, when the instance is built. Reassigning a
 * configuration property later does not change what these fields point to.
 */
class BrushViews(configuration: ViewsConfiguration) {
    /**
     * Assigned only by createHeaderView. updateHeaderAdapter checks isInitialized, so it can
     * safely be called before that.
     */
    private lateinit var headerView: RecyclerView
    /**
     * Assigned only by createRootView. removeItemsFromAdapter, setComparator and updateAdapter
     * read it without a check, so calling any of them first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mainView: RecyclerView

    private val context: Context = configuration.context
    private val lifecycleOwner: LifecycleOwner = configuration.lifecycleOwner

    private val styleSheet: StyleSheet = configuration.styleSheet

    private val imageLoader: ImageLoader = configuration.imageLoader

    private val contentEligibilityProvider: ContentEligibilityProvider? = configuration.contentEligibilityProvider

    private val rowButtonOnClickProvider: RowButtonOnClickProvider? = configuration.rowButtonOnClickProvider

    private val contextMenuProvider: MetadataContextMenuProvider? = configuration.contextMenuProvider

    private val deeplinksManager: DeeplinksManager = configuration.deepLinksManager

    /**
     * One factory shared by most binders from getBinders, so content clicks go through the same
     * DeeplinksManager and the configured content-metadata click listener. The explore binders
     * each get their own ExploreClickListenerFactory instead.
     */
    private val deeplinkClickListenerFactory: DeeplinkClickListenerFactory =
        DeeplinkClickListenerFactory(context, deeplinksManager, configuration.contentMetadataOnClickListener)

    private val contentEnabilityProvider: ContentEnabilityProvider? = configuration.contentEnabilityProvider

    private val seeMoreProvider: SeeMoreProvider? = configuration.seeMoreProvider

    private val brushUriClickListenerProvider: BrushUriClickListenerProvider =
        configuration.brushUriClickListenerProvider

    /**
     * Optional. When it is null, the endless scroll listener in createRootView still fires but
     * nothing is loaded.
     */
    private val brushEndlessScrollDataProvider: EndlessScrollDataProvider? = configuration.brushEndlessScrollDataProvider

    private val adapterProvider: BaseViewModelAdapterProvider = configuration.adapterProvider

    private val headerAdapterProvider: BaseViewModelAdapterProvider = configuration.headerAdapterProvider

    private val artworkProvider: CachedArtworkProvider? = configuration.artworkProvider

    private val shareProfileProvider: ShareProfileProvider = configuration.shareProfileProvider

    private val customerProfileClickListener: CustomerProfileClickListener = configuration.customerProfileClickListener

    private val contentViewedListener: ContentViewedListener = configuration.contentViewedListener

    private val featuredPlayMusicProvider: FeaturedPlayMusicProvider? = configuration.featuredPlayMusicProvider

    private val genreClickHandler: GenreClickHandler? = configuration.genreClickHandler

    private val artistClickHandler: ArtistClickHandler? = configuration.artistClickHandler

    private val playbackProvider: PlaybackProvider? = configuration.playbackProvider

    private val shareProvider: ShareProvider? = configuration.shareProvider

    private val followProvider: FollowProvider? = configuration.followProvider

    private val refinementClickListenerProvider: RefinementClickListenerProvider? =
        configuration.refinementClickListenerProvider

    /**
     * Created here rather than taken from the configuration, and handed only to the casting-list
     * tile binder.
     */
    private val castingTileListenerProvider = CloudQueueCastingListListenerProvider()

    private val trackDownloadButtonProvider: TrackDownloadButtonProvider? = configuration.trackDownloadButtonProvider

    private val spellCorrectionListenerClickProvider: SpellCorrectionListenerClickProvider? =
        configuration.spellCorrectionListenerClickProvider

    private val stateChangeProvider: StateChangeProvider? = configuration.stateChangeProvider

    private val itemOrdinalProvider: ItemOrdinalProvider? = configuration.itemOrdinalProvider

    private val entityTrackingIntentServiceProvider: EntityTrackingIntentServiceProvider? =
        configuration.entityTrackingIntentServiceProvider

    private val itemClickListener: OnItemClickListener? = configuration.itemClickListener

    /**
     * Built once per instance and shared by every binder and by its getter, so all of them use
     * the same image loader and style sheet.
     */
    val imageBinder = ImageBinder(context, styleSheet, imageLoader)

    /**
     * A single artwork binder wraps imageBinder and the cached artwork provider. It is passed to
     * most tile, shoveler and section binders in getBinders, so they all draw artwork through it.
     * A new CatalogEnabilityProvider is made here rather than using the configured
     * contentEnabilityProvider.
     */
    private val artworkFrameBinder = ArtworkFrameBinder(
        context, styleSheet,
        imageBinder,
        artworkProvider,
        CatalogEnabilityProvider()
    )

    /**
     * Builds a SectionBinder whose only child binder is the given horizontal tile binder;
     * getBinders nests it inside the main SectionBinder. The imageLoader parameter shadows the
     * field of the same name, and getBinders passes the field, so both refer to the same loader
     * there.
     */
    private fun getPlaybackContainerBinder(
        horizontalTileBinder: HorizontalTileBinder,
        imageLoader: ImageLoader
    ): SectionBinder {
        return SectionBinder(
            context,
            styleSheet,
            seeMoreProvider,
            stateChangeProvider,
            adapterProvider,
            contentViewedListener,
            artworkFrameBinder,
            deeplinkClickListenerFactory,
            imageLoader,
            horizontalTileBinder
        )
    }

    /**
     * Widens the container's margins to line up with the grid, but only when the style sheet
     * reports a grid size for this context; otherwise nothing changes.
     */
    private fun setMarginsForGrid(viewGroup: ViewGroup) {
        styleSheet.getGridSize(context)?.let {
            // The margin is the outer margin plus half the column gap. For example, marginSpace 16
            // and columnSpace 8 give 16 + 4 = 20, which is passed in two slots of setLayoutMargins
            // while the other slots are null or -1.
            val margin = it.marginSpace + (it.columnSpace / 2)
            LayoutParamUtils.setLayoutMargins(viewGroup, -1, -1, null, margin, null, margin, null)
        }
    }

    /**
     * Creates a separate header RecyclerView that holds only the exposed refinement list
     */
    fun createHeaderView(
        userSubscription: UserSubscription,
        listModel: ExposedRefinementListModel,
        tileType: Int,
        headerRecyclerView: RecyclerView,
    ) {
        // Reuses the full binder set but swaps the refinement binder. The one from getBinders is
        // wired to adapterProvider, while the header needs one wired to headerAdapterProvider and
        // the content-viewed listener. removeAll drops every existing ExposedRefinementListBinder.
        // When refinementClickListenerProvider is null, no replacement is added, so the header set
        // has no refinement binder at all.
        val binders = getBinders(userSubscription).toMutableList().apply {
            removeAll { it is ExposedRefinementListBinder }
            refinementClickListenerProvider?.let {
                add(
                    ExposedRefinementListBinder(styleSheet, it, headerAdapterProvider, contentViewedListener)
                )
            }
        }.toTypedArray()
        // Stored so that updateHeaderAdapter can reach this view's adapter later.
        headerView = headerRecyclerView
        headerView.apply {
            // Keeps up to 20 item views that scrolled off screen tied to their positions, so
            // scrolling back can show them without rebinding. The main view uses the same value.
            setItemViewCacheSize(20)
            isDrawingCacheEnabled = true
        }
        // GridLayoutUtils chooses and installs the layout manager from tileType. The header passes
        // no full-span set.
        GridLayoutUtils(context, styleSheet).setLayoutManager(
            headerView,
            tileType
        )
        // The header adapter starts with exactly one model, the refinement list.
        // updateHeaderAdapter adds further models to this same adapter.
        headerView.adapter = headerAdapterProvider.getAdapter(
            listOf(listModel),
            *binders
        )
    }

    /**
     * Creates the root view without a container and without full span view types
     */
    fun createRootView(
        userSubscription: UserSubscription,
        baseViewModels: List<BaseViewModel>,
        tileType: Int,
        recyclerView: RecyclerView,
    ) {
        // Passes null as the container, so setMarginsForGrid is skipped, and leaves fullSpanList
        // at its null default.
        createRootView(userSubscription, baseViewModels, tileType, recyclerView, null)
    }

    /**
     * Creates the root view and initializes the top level RecyclerView
     *
     * @param recyclerViewContainer container whose margins are adjusted when a grid layout is used
     */
    fun createRootView(
        userSubscription: UserSubscription,
        baseViewModels: List<BaseViewModel>,
        tileType: Int,
        recyclerView: RecyclerView,
        recyclerViewContainer: ViewGroup?,
        fullSpanList: Set<Int>? = null,
    ) {
        // A fresh binder set is built on each call, so the main view and the header view never
        // share binder instances.
        val binders = getBinders(userSubscription)
        mainView = recyclerView
        mainView.apply {
            setItemViewCacheSize(20)
            isDrawingCacheEnabled = true
        }
        // The full-span set is passed to GridLayoutUtils together with tileType. The layout
        // manager is read back afterwards because it is chosen inside that call, not here.
        GridLayoutUtils(context, styleSheet).setLayoutManager(
            mainView,
            tileType,
            fullGridSpanList = fullSpanList
        )
        val layoutManager = mainView.layoutManager
        // Margins are adjusted only when a grid layout was chosen and a container was also given.
        if (layoutManager is GridLayoutManager &&
            recyclerViewContainer != null
        ) {
            setMarginsForGrid(recyclerViewContainer)
        }
        // GridLayoutManager extends LinearLayoutManager, so this branch also runs for grids, and
        // endless scrolling is attached in both layouts. The page number and item count from
        // EndlessScrollListener are forwarded unchanged to the data provider.
        if (layoutManager is LinearLayoutManager) {
            val endlessScrollListener = object : EndlessScrollListener(layoutManager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int) {
                    brushEndlessScrollDataProvider?.loadMore(page, totalItemsCount)
                }
            }
            mainView.addOnScrollListener(endlessScrollListener)
        }
        // The initial models and the whole binder set go to the configured adapter provider. Later
        // changes go through updateAdapter, removeItemsFromAdapter and setComparator on this
        // adapter.
        mainView.adapter = adapterProvider.getAdapter(
            baseViewModels,
            *binders
        )
    }

    /**
     * Builds a fresh binder set for one subscription. It throws NullPointerException when
     * featuredPlayMusicProvider or contentEnabilityProvider is null, because both are unwrapped
     * with !!. Leaf binders built early are reused as children of the composite binders further
     * down, so changing a leaf binder's arguments also changes how it renders inside shovelers and
     * sections. The result holds 37 binders, plus the refinement binder at the end when
     * refinementClickListenerProvider is set.
     */
    fun getBinders(userSubscription: UserSubscription): Array<UniversalBinder<out ViewGroup, out BaseViewModel>> {

        val horizontalTileBinder = HorizontalTileBinder(
            styleSheet,
            userSubscription,
            contentEligibilityProvider,
            artworkFrameBinder,
            rowButtonOnClickProvider,
            contextMenuProvider,
            deeplinkClickListenerFactory,
            contentEnabilityProvider,
            itemOrdinalProvider,
            trackDownloadButtonProvider
        )
        // Unlike horizontalTileBinder, this one takes the configured item click listener and no
        // context menu, ordinal or download providers.
        val simpleHorizontalTileBinder = SimpleHorizontalTileBinder(
            styleSheet,
            userSubscription,
            contentEligibilityProvider,
            artworkFrameBinder,
            rowButtonOnClickProvider,
            contentEnabilityProvider,
            deeplinkClickListenerFactory,
            itemClickListener
        )
        val castingListItemHorizontalTileBinder = CastingListItemHorizontalTileBinder(
            styleSheet,
            artworkFrameBinder,
            deeplinkClickListenerFactory,
            contextMenuProvider,
            castingTileListenerProvider
        )
        val verticalTileBinder = VerticalTileBinder(
            styleSheet,
            userSubscription,
            artworkFrameBinder,
            contextMenuProvider,
            deeplinkClickListenerFactory,
            contentEnabilityProvider,
            imageBinder
        )
        val videoStoryTileBinder = VideoStoryTileBinder(
            styleSheet,
            userSubscription,
            artworkFrameBinder,
            contextMenuProvider,
            deeplinkClickListenerFactory,
            contentEnabilityProvider,
            imageBinder
        )
        // Follow support is read from the application capabilities each time getBinders runs, so
        // the value is fixed for the binders of that call.
        val followTileBinder = FollowTileBinder(
            styleSheet,
            userSubscription,
            artworkFrameBinder,
            contextMenuProvider,
            deeplinkClickListenerFactory,
            contentEnabilityProvider,
            imageBinder,
            followProvider,
            artistClickHandler,
            AmazonApplication.getCapabilities().isArtistFollowSupported()
        )
        // Same arguments as verticalTileBinder except for an explore click listener factory. It is
        // used only as the child of exploreVisualShovelerBinder and is not in the returned set
        // itself.
        val exploreVerticalTileBinder = VerticalTileBinder(
            styleSheet,
            userSubscription,
            artworkFrameBinder,
            contextMenuProvider,
            ExploreClickListenerFactory(),
            contentEnabilityProvider,
            imageBinder
        )
        val exploreHorizontalItemBinder = ExploreHorizontalItemBinder(
            styleSheet,
            userSubscription,
            artworkFrameBinder,
            rowButtonOnClickProvider,
            contextMenuProvider,
            ExploreClickListenerFactory(),
            contentEnabilityProvider
        )
        val linkNavigatorBinder = LinkNavigatorBinder(
            styleSheet,
            brushUriClickListenerProvider
        )
        val buttonNavigatorBinder = ButtonNavigatorBinder(
            styleSheet,
            brushUriClickListenerProvider
        )
        val messageViewBinder = MessageViewBinder(styleSheet)
        val searchResponseMessageBinder = SearchResponseMessageBinder(styleSheet, spellCorrectionListenerClickProvider)
        val pillCellBinder = PillCellBinder(styleSheet, brushUriClickListenerProvider)
        val thumbnailCellBinder = ThumbnailCellBinder(styleSheet, imageLoader, brushUriClickListenerProvider)
        // This full-screen barker is returned directly and is also a child of shovelers and
        // sections. The instance built with fullScreen false below is used only inside
        // carouselBinder.
        val featureBarkerBinder = FeatureBarkerBinder(
            styleSheet,
            imageLoader,
            artworkFrameBinder,
            brushUriClickListenerProvider,
            fullScreen = true
        )
        val featurePlayBinder = FeaturePlayBinder(
            styleSheet,
            imageLoader,
            featuredPlayMusicProvider,
            deeplinkClickListenerFactory,
            contentViewedListener,
            AmazonApplication.getCapabilities().isSonicRushEnabled()
        )
        // The !! makes featuredPlayMusicProvider required for every getBinders call, even though
        // featurePlayBinder above accepts it as nullable.
        val podcastFeaturePlayBinder = PodcastFeaturePlayBinder(
            styleSheet,
            featuredPlayMusicProvider!!,
            deeplinkClickListenerFactory,
            contentViewedListener,
            AmazonApplication.getCapabilities().isSonicRushEnabled()
        )
        val livestreamBarkerBinder = LivestreamBarkerBinder(
            styleSheet,
            imageLoader,
            deeplinkClickListenerFactory,
            fullScreen = true
        )

        // Explore counterpart of livestreamBarkerBinder, with its own explore click listener
        // factory. It reaches the screen directly and as a child of sectionBinder.
        val exploreLiveStreamBarkerBinder = ExploreLiveStreamBarkerBinder(
            styleSheet,
            imageLoader,
            ExploreClickListenerFactory(),
            true
        )

        val featureBarkerForCarouselBinder = FeatureBarkerBinder(
            styleSheet,
            imageLoader,
            artworkFrameBinder,
            brushUriClickListenerProvider,
            fullScreen = false
        )

        // The carousel's only child is the non-full-screen barker, so carousel items never use the
        // full-screen variant.
        val carouselBinder = CarouselBinder(styleSheet, featureBarkerForCarouselBinder, contentViewedListener)

        val podcastTileBinder = PodcastTileBinder(
            styleSheet,
            lifecycleOwner,
            deeplinkClickListenerFactory
        )

        val podcastEpisodeDescriptiveShovelerBinder =
            PodcastEpisodeDescriptiveShovelerBinder(seeMoreProvider,
                contentViewedListener)

        val episodeRowItemBinder = EpisodeRowItemBinder()
        val podcastHorizontalRowItemBinder = PodcastHorizontalRowItemBinder(
            itemOrdinalProvider,
            entityTrackingIntentServiceProvider
        )
        val podcastEpisodeHorizontalRowItemBinder = PodcastEpisodeHorizontalRowItemBinder(
            itemOrdinalProvider,
            entityTrackingIntentServiceProvider
        )

        val podcastVisualShovelerCompactBinder = PodcastVisualShovelerCompactBinder(
            seeMoreProvider,
            contentViewedListener,
            lifecycleOwner
        )

        // The child binders available to items inside a shoveler row, handed to ShovelerBinder in
        // this order.
        val binders = arrayOf(
            verticalTileBinder,
            horizontalTileBinder,
            simpleHorizontalTileBinder,
            castingListItemHorizontalTileBinder,
            messageViewBinder,
            pillCellBinder,
            thumbnailCellBinder,
            linkNavigatorBinder,
            buttonNavigatorBinder,
            featureBarkerBinder,
            livestreamBarkerBinder,
            featurePlayBinder,
            podcastFeaturePlayBinder,
            followTileBinder,
            exploreHorizontalItemBinder
        )
        // Shoveler rows can render the fifteen child types listed above. The shoveler is itself a
        // child of sectionBinder, so sections can contain shovelers.
        val shovelerBinder = ShovelerBinder(
            context,
            styleSheet,
            seeMoreProvider,
            adapterProvider,
            contentViewedListener,
            artworkFrameBinder,
            deeplinkClickListenerFactory,
            imageLoader,
            *binders
        )
        val verticalItemBinder = VerticalItemBinder()
        // Takes the shared VideoStoryPlaybackDataRepository instance and uses videoStoryTileBinder
        // as its item binder. That same tile binder also appears in the top-level set.
        val videoStoryShovelerBinder = VideoStoryShovelerBinder(
            context, styleSheet,
            seeMoreProvider,
            adapterProvider,
            contentViewedListener, VideoStoryPlaybackDataRepository.get(),
            videoStoryTileBinder
        )
        // The main section binder has the widest child set. It includes shovelerBinder and a
        // second, nested section from getPlaybackContainerBinder that has only horizontal tiles.
        // followTileBinder, carouselBinder and the explore shovelers are not among its children.
        val sectionBinder = SectionBinder(
            context,
            styleSheet,
            seeMoreProvider,
            stateChangeProvider,
            adapterProvider,
            contentViewedListener,
            artworkFrameBinder,
            deeplinkClickListenerFactory,
            imageLoader,
            verticalTileBinder,
            horizontalTileBinder,
            simpleHorizontalTileBinder,
            castingListItemHorizontalTileBinder,
            pillCellBinder,
            thumbnailCellBinder,
            messageViewBinder,
            linkNavigatorBinder,
            buttonNavigatorBinder,
            featureBarkerBinder,
            featurePlayBinder,
            podcastFeaturePlayBinder,
            livestreamBarkerBinder,
            exploreLiveStreamBarkerBinder,
            shovelerBinder,
            searchResponseMessageBinder,
            getPlaybackContainerBinder(horizontalTileBinder, imageLoader),
            podcastHorizontalRowItemBinder,
            podcastEpisodeHorizontalRowItemBinder
        )
        val exploreVisualShovelerBinder = ExploreVisualShovelerBinder(
            context,
            styleSheet,
            adapterProvider,
            exploreVerticalTileBinder
        )
        val exploreFeaturedShovelerBinder = ExploreFeaturedShovelerBinder(
            context,
            styleSheet,
            adapterProvider,
            horizontalTileBinder,
            exploreHorizontalItemBinder
        )
        val exploreSpotlightCarouselBinder = ExploreSpotlightCarouselBinder(context, styleSheet)
        val customerProfileBinder = CustomerProfileBinder(
            styleSheet,
            deeplinkClickListenerFactory,
            imageBinder,
            shareProfileProvider,
            customerProfileClickListener
        )
        val headerBinder = HeaderBinder(
            context,
            styleSheet,
            ButtonBinder(
                context,
                styleSheet,
                brushUriClickListenerProvider,
                contextMenuProvider,
                playbackProvider,
                shareProvider,
                followProvider
            ),
            lifecycleOwner
        )
        // contentEnabilityProvider is unwrapped with !! here, so getBinders requires it. The
        // subscription check and the follow capability are read once per call.
        val artistDetailHeaderBinder = ArtistDetailHeaderBinder(
            context,
            styleSheet,
            artistClickHandler,
            emptyMap(),
            contextMenuProvider,
            contentEnabilityProvider!!,
            UserSubscriptionUtil.isNightwingOnly(),
            AmazonApplication.getCapabilities().isArtistFollowSupported(),
            false,
            false,
            false
        )
        val genreDetailHeaderBinder = GenreDetailHeaderBinder(
            context,
            styleSheet,
            genreClickHandler,
            contentEnabilityProvider
        )
        val baseDetailHeaderBinder = BaseDetailHeaderBinder(styleSheet)
        val visualRowItemBinder = VisualRowItemBinder(context, styleSheet, artworkFrameBinder,
            subscription = userSubscription)
        val podcastShovelerBinder = PodcastShovelerBinder(
            context,
            styleSheet,
            seeMoreProvider,
            adapterProvider,
            contentViewedListener,
            podcastTileBinder
        )
        // Built only when a refinement click provider exists. It is wired to the main
        // adapterProvider, which is why createHeaderView replaces it with one bound to
        // headerAdapterProvider.
        val exposedRefinementListBinder = refinementClickListenerProvider?.let {
            ExposedRefinementListBinder(styleSheet, it, adapterProvider)
        }
        val gridListHeaderBinder = GridListHeaderBinder(styleSheet)

        // Binders offered to the top-level adapter. Several binders built above are left out and
        // reach the screen only as children of composite binders: followTileBinder,
        // exploreVerticalTileBinder, exploreHorizontalItemBinder and
        // featureBarkerForCarouselBinder.
        val allBinders = mutableListOf<UniversalBinder<out ViewGroup, out BaseViewModel>>(
            verticalTileBinder,
            pillCellBinder,
            thumbnailCellBinder,
            horizontalTileBinder,
            simpleHorizontalTileBinder,
            linkNavigatorBinder,
            buttonNavigatorBinder,
            castingListItemHorizontalTileBinder,
            sectionBinder,
            carouselBinder,
            messageViewBinder,
            searchResponseMessageBinder,
            featureBarkerBinder,
            featurePlayBinder,
            podcastFeaturePlayBinder,
            customerProfileBinder,
            shovelerBinder,
            genreDetailHeaderBinder,
            baseDetailHeaderBinder,
            livestreamBarkerBinder,
            exploreVisualShovelerBinder,
            exploreFeaturedShovelerBinder,
            exploreLiveStreamBarkerBinder,
            exploreSpotlightCarouselBinder,
            artistDetailHeaderBinder,
            headerBinder,
            visualRowItemBinder,
            podcastShovelerBinder,
            videoStoryTileBinder,
            podcastEpisodeDescriptiveShovelerBinder,
            episodeRowItemBinder,
            podcastHorizontalRowItemBinder,
            podcastEpisodeHorizontalRowItemBinder,
            gridListHeaderBinder,
            podcastVisualShovelerCompactBinder,
            verticalItemBinder,
            videoStoryShovelerBinder
        )
        // Appended last, so the other 37 keep the same order whether or not the refinement binder
        // exists.
        exposedRefinementListBinder?.let { allBinders.add(it) }
        return allBinders.toTypedArray()
    }

    /**
     * @param models Elements to be removed from the adapter
     */
    fun removeItemsFromAdapter(models: List<BaseViewModel>) {
        (mainView.adapter as UniversalAdapter).let {
            // The cast expects the adapter installed by createRootView to be a UniversalAdapter,
            // and fails with ClassCastException otherwise. Removal is delegated to adapterProvider
            // rather than done on the adapter directly.
            adapterProvider.removeItems(it, models)
        }
    }

    /**
     * Sets the comparator for items in the UniversalAdapter and enables sorting on add
     */
    fun setComparator(comparator: Comparator<in Any>) {
        (mainView.adapter as UniversalAdapter).let {
            // The comparator is set before sorting on add is switched on, so sorting is never
            // enabled without a comparator in place. Like the other adapter methods, this needs
            // createRootView to have run first.
            it.setComparator(comparator)
        }
        (mainView.adapter as UniversalAdapter).sortOnAdd(true)
    }

    /**
     * Adds the given models to the main adapter
     */
    fun updateAdapter(models: List<BaseViewModel>) {
        (mainView.adapter as UniversalAdapter).let {
            // New models go through adapterProvider into the adapter that createRootView
            // installed, the same path removeItemsFromAdapter uses for removal.
            adapterProvider.addItems(it, models)
        }
    }

    /**
     * Adds/updates header items. Does nothing when the header view hasn't been created
     */
    fun updateHeaderAdapter(listModel: ExposedRefinementListModel) {
        // The lateinit field has to be checked this way, because reading it before
        // createHeaderView would throw. When the header exists, the model is added through
        // headerAdapterProvider to the adapter that createHeaderView set up.
        if (::headerView.isInitialized) {
            (headerView.adapter as UniversalAdapter).let {
                headerAdapterProvider.addItems(it, listOf(listModel))
            }
        }
    }
}
