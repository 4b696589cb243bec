/*
 * Assembles the view binders that turn view models into Android views on catalog pages, wiring
 * each one from a shared BaseViewsBinderConfiguration that carries the context, style sheet, image
 * loader and a set of providers. Each standalone getter builds one fresh binder and fills gaps
 * with fallbacks, such as a new CatalogEnabilityProvider or a deeplink-based click listener
 * factory. Some getters return null when the configuration has no metadata click listener.
 * BinderListBuilder lets a caller chain with* calls to choose the binders a page needs, and
 * build() returns them as one flat list. The section and shoveler calls first register their child
 * row and tile binders, then create a container binder that receives every child registered up to
 * that moment, so later child requests never reach an already built container.
 */
package com.amazon.mp3.catalog.fragment.adapter

import android.graphics.Color
import android.view.View

import com.amazon.mp3.catalog.fragment.binder.PlayQueueItemBinder
import com.amazon.mp3.detailpages.album.click.CollectionTrackClickListenerFactory
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.providers.CatalogEnabilityProvider
import com.amazon.mp3.providers.UserPlaylistDetailProfileLinkHandler
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.deeplink.DeeplinksManager
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.uicontentview.ContentViewedListener
import com.amazon.music.views.library.binders.ActionIconOnClickListener
import com.amazon.music.views.library.binders.ArtistDetailHeaderBinder
import com.amazon.music.views.library.binders.ArtworkFrameBinder
import com.amazon.music.views.library.binders.ButtonNavigatorBinder
import com.amazon.music.views.library.binders.CollectionDetailHeaderBinder
import com.amazon.music.views.library.binders.DefaultPageHeaderBinder
import com.amazon.music.views.library.binders.DescriptiveRowItemBinder
import com.amazon.music.views.library.binders.EmptyStateBinder
import com.amazon.music.views.library.binders.ExposedRefinementListBinder
import com.amazon.music.views.library.binders.FeatureBarkerBinder
import com.amazon.music.views.library.binders.HorizontalTileBinder
import com.amazon.music.views.library.binders.ImageBinder
import com.amazon.music.views.library.binders.SectionBinder
import com.amazon.music.views.library.binders.ShovelerBinder
import com.amazon.music.views.library.binders.StoryPageHeaderBinder
import com.amazon.music.views.library.binders.TextRowItemBinder
import com.amazon.music.views.library.binders.UniversalBinder
import com.amazon.music.views.library.binders.VerticalTileBinder
import com.amazon.music.views.library.binders.VisualRowItemBinder
import com.amazon.music.views.library.click.ClickListenerFactory
import com.amazon.music.views.library.deeplinks.DeeplinkClickListenerFactory
import com.amazon.music.views.library.models.PageHeaderActionIconModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.providers.ArtistClickListenerProvider
import com.amazon.music.views.library.providers.BrushUriClickListenerProvider
import com.amazon.music.views.library.providers.EmptyStateActionProvider
import com.amazon.music.views.library.providers.RefinementClickListenerProvider
import com.amazon.music.views.library.providers.SeeMoreProvider
import com.amazon.music.views.library.providers.StateChangeProvider
import com.amazon.music.views.library.providers.UserPlaylistDetailProfileLinkProvider
import com.amazon.ui.foundations.styles.ButtonStyle
import com.amazon.ui.foundations.styles.StatefulStyle
import com.amazon.ui.foundations.views.BaseButton

// Builds UniversalBinders from a BaseViewsBinderConfiguration,
// plus a builder for common lists of binders.
object BaseViewsBinderProvider {

    /**
     * These values are read once, when the object is first initialized, and stay fixed for the
     * life of the process, so a later change to the feature gates or the subscription is not seen
     * by binders made here. By contrast, the supports_download_text_button flag and
     * getUserSubscription() are read afresh on each getter call.
     */
    private val isNightwingOnly = UserSubscriptionUtil.isNightwingOnly()
    private val isSonicRushEnabled = Feature.sonic_rush.isEnabled()
    private val isSonicRushEnabledForPageHeaders = Feature.SR_page_headers.isEnabled()

    /**
     * Creates a new ArtworkFrameBinder, with its own new ImageBinder, on every call, so the
     * binders built below never share a frame binder instance.
     */
    private fun getArtworkFrameBinder(configuration: BaseViewsBinderConfiguration): ArtworkFrameBinder {
        return ArtworkFrameBinder(
            configuration.context,
            configuration.styleSheet,
            getImageBinder(configuration),
            configuration.artworkProvider,
            configuration.contentEnabilityProvider
        )
    }

    /**
     * Returns null when the configuration has no metadataOnClickListener; otherwise it wraps that
     * listener in a DeeplinkClickListenerFactory backed by the DeeplinksManager for the
     * configuration's context. This null is what makes the tile getters return null and what row
     * binders receive when no factory is passed in.
     */
    private fun getClickListenerFactory(
        configuration: BaseViewsBinderConfiguration
    ) = configuration.metadataOnClickListener?.let { deeplinkClickListener ->
        DeeplinkClickListenerFactory(
            context = configuration.context,
            deeplinksManager = DeeplinksManager.get(configuration.context),
            contentMetadataOnClickListener = deeplinkClickListener
        )
    }

    private fun getImageBinder(configuration: BaseViewsBinderConfiguration): ImageBinder {
        return ImageBinder(configuration.context, configuration.styleSheet, configuration.imageLoader)
    }

    /**
     * Internal, unlike the other getters. It passes the once-read Nightwing-only and page-header
     * flags, and substitutes a new CatalogEnabilityProvider when the configuration has no enabilty
     * provider; the other page-header getters do the same.
     */
    internal fun getArtistDetailHeaderBinder(
        configuration: BaseViewsBinderConfiguration,
        artistClickListenerProvider: ArtistClickListenerProvider,
        libraryOnClickListenerMap: Map<PageHeaderActionIconModel.ActionType, ActionIconOnClickListener>,
        isArtistFollowSupported: Boolean,
        isLibrary: Boolean,
        isAllOwnedContent: Boolean
    ): ArtistDetailHeaderBinder =
        ArtistDetailHeaderBinder(
            configuration.context,
            configuration.styleSheet,
            artistClickListenerProvider,
            libraryOnClickListenerMap,
            configuration.contextMenuProvider,
            configuration.contentEnabilityProvider ?: CatalogEnabilityProvider(),
            isNightwingOnly,
            isArtistFollowSupported,
            isLibrary,
            isAllOwnedContent,
            isSonicRushEnabledForPageHeaders
        )

    fun getButtonNavigatorBinder(
        configuration: BaseViewsBinderConfiguration,
        clickListenerProvider: BrushUriClickListenerProvider
    ): ButtonNavigatorBinder =
        ButtonNavigatorBinder(
            styleSheet = configuration.styleSheet,
            brushUriClickListenerProvider = clickListenerProvider
        )

    /**
     * The profile link handler is passed on cast to UserPlaylistDetailProfileLinkProvider, so a
     * non-null handler must also implement that type. A null handler passes through as null.
     */
    fun getCollectionDetailHeaderBinder(
        configuration: BaseViewsBinderConfiguration,
        onClickListenerMap: Map<PageHeaderActionIconModel.ActionType, ActionIconOnClickListener>,
        playlistProfileLinkProvider: UserPlaylistDetailProfileLinkHandler?
    ): CollectionDetailHeaderBinder =
        CollectionDetailHeaderBinder(
            configuration.context,
            configuration.styleSheet,
            onClickListenerMap,
            configuration.contextMenuProvider,
            configuration.contentEnabilityProvider ?: CatalogEnabilityProvider(),
            configuration.artworkProvider,
            configuration.imageLoader,
            playlistProfileLinkProvider as UserPlaylistDetailProfileLinkProvider?,
            isSonicRushEnabledForPageHeaders,
            Feature.supports_download_text_button.isEnabled()
        )

    /**
     * pageType is handed straight to the binder; the once-read page-header flag is passed as well.
     */
    fun getDefaultPageHeaderBinder(
        configuration: BaseViewsBinderConfiguration,
        onClickListenerMap: Map<PageHeaderActionIconModel.ActionType, ActionIconOnClickListener>,
        pageType: PageType
    ): DefaultPageHeaderBinder =
        DefaultPageHeaderBinder(
            configuration.context,
            configuration.styleSheet,
            onClickListenerMap,
            configuration.contextMenuProvider,
            configuration.contentEnabilityProvider ?: CatalogEnabilityProvider(),
            isSonicRushEnabledForPageHeaders,
            pageType
        )

    /**
     * A factory from the caller takes precedence; otherwise the configuration's deeplink factory
     * is used, which may itself be null. The download button provider is passed only when
     * showTrackDownloadButton is exactly true, so both null and false give null. For example,
     * withSections with showTrackDownloadButton = null builds rows without a download provider.
     */
    fun getDescriptiveRowItemBinder(
        configuration: BaseViewsBinderConfiguration,
        clickListenerFactory: ClickListenerFactory?,
        showTrackDownloadButton: Boolean?
    ): DescriptiveRowItemBinder =
        DescriptiveRowItemBinder(
            configuration.context,
            configuration.styleSheet,
            configuration.contextMenuProvider,
            clickListenerFactory ?: getClickListenerFactory(configuration),
            configuration.contentEnabilityProvider,
            configuration.missingSDCardProvider,
            if (showTrackDownloadButton == true) { configuration.trackDownloadButtonProvider } else { null },
            UserSubscriptionUtil.getUserSubscription(),
            configuration.contentEligibilityProvider,
            configuration.rowButtonOnClickProvider,
            isSonicRushEnabled
        )

    /**
     * emptyStateActionProvider may be null; it is forwarded unchanged.
     */
    fun getEmptyStateBinder(
        configuration: BaseViewsBinderConfiguration,
        emptyStateActionProvider: EmptyStateActionProvider?
    ): EmptyStateBinder =
        EmptyStateBinder(
            styleSheet = configuration.styleSheet,
            emptyStateActionProvider = emptyStateActionProvider
        )

    /**
     * Shares the configuration's adapterProvider with the refinement list.
     */
    fun getExposedRefinementListBinder(
        configuration: BaseViewsBinderConfiguration,
        clickListenerProvider: RefinementClickListenerProvider
    ): ExposedRefinementListBinder =
        ExposedRefinementListBinder(
            styleSheet = configuration.styleSheet,
            refinementClickListenerProvider = clickListenerProvider,
            adapterProvider = configuration.adapterProvider
        )

    /**
     * fullScreen is always true for binders made here, and each call gets its own new artwork
     * frame binder.
     */
    fun getFeatureBarkerBinder(
        configuration: BaseViewsBinderConfiguration,
        brushUriClickListenerProvider: BrushUriClickListenerProvider,
        hideBackgroundImageShadow: Boolean
    ) = FeatureBarkerBinder(
        styleSheet = configuration.styleSheet,
        imageLoader = configuration.imageLoader,
        artworkFrameBinder = getArtworkFrameBinder(configuration),
        brushUriClickListenerProvider = brushUriClickListenerProvider,
        fullScreen = true,
        hideBackgroundImageShadow = hideBackgroundImageShadow
    )

    /**
     * The tile binder needs a non-null click listener factory, so without a
     * metadataOnClickListener no binder is made.
     */
    fun getHorizontalTileBinder(
        configuration: BaseViewsBinderConfiguration
    ): HorizontalTileBinder? {
        val cellClickListenerFactory = getClickListenerFactory(configuration)

        return if (cellClickListenerFactory != null) {
            HorizontalTileBinder(
                configuration.styleSheet,
                UserSubscriptionUtil.getUserSubscription(),
                configuration.contentEligibilityProvider,
                getArtworkFrameBinder(configuration),
                configuration.rowButtonOnClickProvider,
                configuration.contextMenuProvider,
                cellClickListenerFactory,
                configuration.contentEnabilityProvider
            )
        } else {
            // BinderListBuilder stores this null, and listOfNotNull later drops it, so the page
            // silently has no horizontal tiles.
            null
        }
    }

    /**
     * Composes two new child binders. The visual row binder gets its default arguments, so it uses
     * the configuration's own click factory and shows no download button.
     */
    fun getPlayQueueItemBinder(
        configuration: BaseViewsBinderConfiguration,
    ): PlayQueueItemBinder {
        return PlayQueueItemBinder(
            styleSheet = configuration.styleSheet,
            headerRowItemBinder = getTextRowItemBinder(configuration),
            visualRowItemBinder = getVisualRowItemBinder(configuration)
        )
    }

    /**
     * seeMoreProvider and stateChangeProvider have defaults but come before the vararg, so callers
     * that skip them must pass the children by name as childrenBinders, as BinderListBuilder does.
     * The children are spread into the constructor in the order given.
     */
    fun getSectionBinder(
        configuration: BaseViewsBinderConfiguration,
        contentViewedListener: ContentViewedListener,
        seeMoreProvider: SeeMoreProvider? = null,
        stateChangeProvider: StateChangeProvider? = null,
        vararg childrenBinders: UniversalBinder<out View, out BaseViewModel>
    ): SectionBinder {
        return SectionBinder(
            configuration.context,
            configuration.styleSheet,
            seeMoreProvider,
            stateChangeProvider,
            configuration.adapterProvider,
            contentViewedListener,
            getArtworkFrameBinder(configuration),
            getClickListenerFactory(configuration),
            null,
            *childrenBinders
        )
    }

    /**
     * seeMoreProvider has no default here, so it must be supplied (possibly null) before the
     * children. Unlike getSectionBinder, no click listener factory is passed to the shoveler
     * itself.
     */
    fun getShovelerBinder(
        configuration: BaseViewsBinderConfiguration,
        contentViewedListener: ContentViewedListener,
        seeMoreProvider: SeeMoreProvider?,
        vararg childrenBinders: UniversalBinder<out View, out BaseViewModel>
    ): ShovelerBinder {
        return ShovelerBinder(
            configuration.context,
            configuration.styleSheet,
            seeMoreProvider,
            configuration.adapterProvider,
            contentViewedListener,
            getArtworkFrameBinder(configuration),
            null,
            null,
            *childrenBinders
        )
    }

    /**
     * textContainerOnTouchListener and paginationCount are nullable and forwarded as given; only
     * the enabilty provider gets a fallback.
     */
    fun getStoryPageHeaderBinder(
        configuration: BaseViewsBinderConfiguration,
        onClickListenerMap: Map<PageHeaderActionIconModel.ActionType, ActionIconOnClickListener>,
        textContainerOnTouchListener: View.OnTouchListener?,
        paginationCount: Int?
    ): StoryPageHeaderBinder {
        return StoryPageHeaderBinder(
            configuration.context,
            configuration.styleSheet,
            onClickListenerMap,
            configuration.contextMenuProvider,
            configuration.contentEnabilityProvider ?: CatalogEnabilityProvider(),
            textContainerOnTouchListener,
            paginationCount
        )
    }

    /**
     * Needs only the style sheet, so it can always be built.
     */
    fun getTextRowItemBinder(
        configuration: BaseViewsBinderConfiguration
    ): TextRowItemBinder = TextRowItemBinder(configuration.styleSheet)

    fun getVerticalTileBinder(
        configuration: BaseViewsBinderConfiguration
    ): VerticalTileBinder? {
        // The same null rule as the horizontal tiles applies, expressed here as an early return.
        val cellClickListenerFactory = getClickListenerFactory(configuration) ?: return null

        return VerticalTileBinder(
            configuration.styleSheet,
            UserSubscriptionUtil.getUserSubscription(),
            getArtworkFrameBinder(configuration),
            configuration.contextMenuProvider,
            cellClickListenerFactory,
            configuration.contentEnabilityProvider,
            getImageBinder(configuration)
        )
    }

    /**
     * The defaults mean no override factory and no download button. A caller's
     * CollectionTrackClickListenerFactory replaces the configuration's deeplink factory, which may
     * be null.
     */
    fun getVisualRowItemBinder(
        configuration: BaseViewsBinderConfiguration,
        clickListenerFactory: CollectionTrackClickListenerFactory? = null,
        showTrackDownloadButton: Boolean? = false
    ): VisualRowItemBinder = VisualRowItemBinder(
        configuration.context,
        configuration.styleSheet,
        getArtworkFrameBinder(configuration),
        configuration.contextMenuProvider,
        clickListenerFactory ?: getClickListenerFactory(configuration),
        configuration.contentEnabilityProvider,
        configuration.missingSDCardProvider,
        if (showTrackDownloadButton == true) { configuration.trackDownloadButtonProvider } else { null },
        UserSubscriptionUtil.getUserSubscription(),
        configuration.contentEligibilityProvider,
        configuration.rowButtonOnClickProvider
    )

    /**
     * Each slot holds at most one binder. Every with* call fills its slot only if the slot is
     * still null, so the first request wins and the arguments of later requests are ignored. For
     * example, withDescriptiveRowItems(factoryA) followed by withDescriptiveRowItems(factoryB,
     * true) keeps the binder built with factoryA and no download button. The section and shoveler
     * slots are the exception: they are overwritten on each call.
     */
    class BinderListBuilder(
        private val configuration: BaseViewsBinderConfiguration
    ) {
        // A null slot means the binder was never requested or, for the tile slots, could not be
        // built because no click factory existed.
        private var headerRowItemBinder: TextRowItemBinder? = null
        private var verticalTileBinder: VerticalTileBinder? = null
        private var horizontalTileBinder: HorizontalTileBinder? = null
        private var descriptiveRowItemBinder: DescriptiveRowItemBinder? = null
        private var visualRowItemBinder: VisualRowItemBinder? = null
        private var emptyStateBinder: EmptyStateBinder? = null
        private var featureBarkerBinder: FeatureBarkerBinder? = null
        private var refinementsBinder: ExposedRefinementListBinder? = null
        private var sectionBinder: SectionBinder? = null
        private var sectionBuilder: SectionBuilder? = null
        private var shovelerBinder: ShovelerBinder? = null
        private var shovelerBuilder: ShovelerBuilder? = null
        private var defaultDetailHeaderBinder: DefaultPageHeaderBinder? = null
        private var collectionDetailHeaderBinder: CollectionDetailHeaderBinder? = null
        private var artistDetailHeaderBinder: ArtistDetailHeaderBinder? = null
        private var storyDetailHeaderBinder: StoryPageHeaderBinder? = null
        private var buttonNavigatorBinder: ButtonNavigatorBinder? = null

        // Defines the fixed child order: header rows, vertical tiles, horizontal tiles,
        // descriptive rows, visual rows, empty state, then feature barker, with empty slots
        // dropped. This list is both what section and shoveler binders receive and the head of
        // build()'s result.
        private fun getListOfChildrenBinders(): List<UniversalBinder<*, *>> {
            return listOfNotNull(
                headerRowItemBinder,
                verticalTileBinder,
                horizontalTileBinder,
                descriptiveRowItemBinder,
                visualRowItemBinder,
                emptyStateBinder,
                featureBarkerBinder
            )
        }

        // Returns the children first, then the containers and headers. A child binder therefore
        // appears both on its own and inside any section or shoveler. For example, withSections
        // with header rows and vertical tiles enabled, followed by build(), gives
        // [TextRowItemBinder, VerticalTileBinder, SectionBinder]. Each call makes a new list and
        // leaves the builder unchanged, so build() can be called again.
        fun build(): List<UniversalBinder<*, *>> {
            return getListOfChildrenBinders() + listOfNotNull(
                sectionBinder,
                shovelerBinder,
                collectionDetailHeaderBinder,
                refinementsBinder,
                buttonNavigatorBinder,
                defaultDetailHeaderBinder,
                storyDetailHeaderBinder,
                artistDetailHeaderBinder
            )
        }

        fun withArtistDetailHeader(
            artistClickListenerProvider: ArtistClickListenerProvider,
            libraryPageHeaderOnClickListenerMap: Map<PageHeaderActionIconModel.ActionType, ActionIconOnClickListener>,
            isArtistFollowSupported: Boolean,
            isLibrary: Boolean,
            isAllOwnedContent: Boolean
        ): BinderListBuilder = this.apply {
            // Like every header slot, this keeps an existing binder, so only the first call's
            // listener map and flags are used.
            artistDetailHeaderBinder = artistDetailHeaderBinder ?: getArtistDetailHeaderBinder(
                configuration,
                artistClickListenerProvider,
                libraryPageHeaderOnClickListenerMap,
                isArtistFollowSupported,
                isLibrary,
                isAllOwnedContent
            )
        }

        fun withButtonNavigator(
            clickListenerProvider: BrushUriClickListenerProvider
        ): BinderListBuilder = this.apply {
            buttonNavigatorBinder = buttonNavigatorBinder ?: getButtonNavigatorBinder(
                configuration,
                clickListenerProvider
            )
        }

        fun withCollectionHeader(
            pageHeaderOnClickListenerMap: Map<PageHeaderActionIconModel.ActionType, ActionIconOnClickListener>,
            playlistProfileLinkHandler: UserPlaylistDetailProfileLinkHandler? = null
        ): BinderListBuilder = this.apply {
            // playlistProfileLinkHandler defaults to null, giving a collection header without a
            // profile link provider.
            collectionDetailHeaderBinder = collectionDetailHeaderBinder ?: getCollectionDetailHeaderBinder(
                configuration,
                pageHeaderOnClickListenerMap,
                playlistProfileLinkHandler
            )
        }

        fun withDefaultHeader(
            pageHeaderOnClickListenerMap: Map<PageHeaderActionIconModel.ActionType, ActionIconOnClickListener>,
            pageType: PageType
        ): BinderListBuilder = this.apply {
            defaultDetailHeaderBinder = defaultDetailHeaderBinder ?: getDefaultPageHeaderBinder(
                configuration,
                pageHeaderOnClickListenerMap,
                pageType
            )
        }

        fun withDescriptiveRowItems(
            clickListenerFactory: ClickListenerFactory? = null,
            showTrackDownloadButton: Boolean? = false
        ): BinderListBuilder = this.apply {
            descriptiveRowItemBinder = descriptiveRowItemBinder ?: getDescriptiveRowItemBinder(
                configuration,
                clickListenerFactory,
                showTrackDownloadButton
            )
        }

        fun withEmptyView(
            emptyStateActionProvider: EmptyStateActionProvider? = null
        ): BinderListBuilder = this.apply {
            // Called without arguments, it builds an empty state binder with no action provider.
            emptyStateBinder = emptyStateBinder ?: getEmptyStateBinder(configuration, emptyStateActionProvider)
        }

        fun withFeatureBarker(
            brushUriClickListenerProvider: BrushUriClickListenerProvider,
            hideBackgroundImageShadow: Boolean
        ): BinderListBuilder = this.apply {
            featureBarkerBinder = featureBarkerBinder ?: getFeatureBarkerBinder(
                configuration,
                brushUriClickListenerProvider,
                hideBackgroundImageShadow
            )
        }

        // This call and withTextRowItems fill the same slot, so either one enables header rows and
        // calling both still yields a single TextRowItemBinder.
        fun withHeaderRowItems(): BinderListBuilder = this.apply {
            headerRowItemBinder = headerRowItemBinder ?: getTextRowItemBinder(configuration)
        }

        fun withHorizontalTiles(): BinderListBuilder = this.apply {
            // The slot may stay null when the configuration lacks a metadata click listener;
            // because the slot remains null, a later call tries again.
            horizontalTileBinder = horizontalTileBinder ?: getHorizontalTileBinder(configuration)
        }

        fun withRefinements(clickListenerProvider: RefinementClickListenerProvider) = this.apply {
            // This is the only with* method without a declared return type; it still returns the
            // builder through apply.
            refinementsBinder = refinementsBinder ?: getExposedRefinementListBinder(configuration, clickListenerProvider)
        }

        // The Boolean? flags are compared with true, so null counts as off. The section receives
        // every child registered so far, including ones from earlier with* calls such as an empty
        // state or feature barker binder, not just those enabled by this SectionBuilder.
        fun withSections(sectionBuilder: SectionBuilder) = this.apply {
            this.sectionBuilder = sectionBuilder
            if (true == sectionBuilder.withHeaderRowItems) withHeaderRowItems()
            if (true == sectionBuilder.withVerticalTiles) withVerticalTiles()
            if (true == sectionBuilder.withHorizontalTiles) withHorizontalTiles()
            // Only descriptive rows take the SectionBuilder's click factory and download flag; the
            // other child binders use their defaults.
            if (true == sectionBuilder.withDescriptiveRowItems) withDescriptiveRowItems(
                sectionBuilder.clickListenerFactory,
                sectionBuilder.showTrackDownloadButton
            )
            // The visual rows use their defaults, so they show no download button even when
            // showTrackDownloadButton is true.
            if (true == sectionBuilder.withVisualRowItems) withVisualRowItems()
            // Built after the child slots are filled so that the children just requested are
            // included. It is reassigned on every call, so calling withSections twice replaces the
            // first section with one holding all children registered by then. stateChangeProvider
            // keeps its default of null.
            sectionBinder = getSectionBinder(
                configuration,
                sectionBuilder.contentViewedListener,
                sectionBuilder.seeMoreProvider,
                childrenBinders = *getListOfChildrenBinders().toTypedArray()
            )
        }

        // The same pattern as withSections: enable the children, then build the container from
        // every registered child. Descriptive rows here get the click factory but no download
        // flag, so they fall back to false.
        fun withShovelers(shovelerBuilder: ShovelerBuilder): BinderListBuilder = this.apply {
            this.shovelerBuilder = shovelerBuilder
            if (true == shovelerBuilder.withHeaderRowItems) withHeaderRowItems()
            // Vertical tiles may use the shoveler's own configuration, which then decides whether
            // a click factory exists. If it is null, the builder's configuration is used instead.
            // This takes effect only when the vertical tile slot is still empty.
            if (true == shovelerBuilder.withVerticalTiles) withVerticalTiles(
                shovelerBuilder.configuration ?: configuration
            )
            if (true == shovelerBuilder.withHorizontalTiles) withHorizontalTiles()
            if (true == shovelerBuilder.withDescriptiveRowItems) withDescriptiveRowItems(
                shovelerBuilder.clickListenerFactory
            )
            if (true == shovelerBuilder.withVisualRowItems) withVisualRowItems()
            BaseButton.StyleBuilder().withStyle(
                ButtonStyle(
                    statefulStyle = StatefulStyle(Color.WHITE)
                )
            )
            // Reassigned on every call, like the section binder; later child requests do not reach
            // a shoveler already built.
            shovelerBinder = getShovelerBinder(
                configuration,
                shovelerBuilder.contentViewedListener,
                shovelerBuilder.seeMoreProvider,
                childrenBinders = *getListOfChildrenBinders().toTypedArray()
            )
        }

        fun withStoryHeader(
            pageHeaderOnClickListenerMap: Map<PageHeaderActionIconModel.ActionType, ActionIconOnClickListener>,
            textContainerOnTouchListener: View.OnTouchListener?,
            paginationCount: Int?
        ): BinderListBuilder = this.apply {
            storyDetailHeaderBinder = storyDetailHeaderBinder ?: getStoryPageHeaderBinder(
                configuration,
                pageHeaderOnClickListenerMap,
                textContainerOnTouchListener,
                paginationCount
            )
        }

        fun withTextRowItems(): BinderListBuilder = this.apply {
            headerRowItemBinder = headerRowItemBinder ?: getTextRowItemBinder(configuration)
        }

        // The parameter shadows the builder's field, and its default is that field, so callers can
        // build these tiles from a different configuration.
        fun withVerticalTiles(
            configuration: BaseViewsBinderConfiguration = this.configuration
        ): BinderListBuilder = this.apply {
            verticalTileBinder = verticalTileBinder ?: getVerticalTileBinder(configuration)
        }

        fun withVisualRowItems(
            clickListenerFactory: CollectionTrackClickListenerFactory? = null,
            showTrackDownloadButton: Boolean? = false
        ): BinderListBuilder = this.apply {
            // Visual rows requested directly can take a collection track factory and a download
            // flag, unlike those enabled through sections or shovelers.
            visualRowItemBinder = visualRowItemBinder ?: getVisualRowItemBinder(
                configuration,
                clickListenerFactory,
                showTrackDownloadButton
            )
        }

        // The options withSections reads. Every flag defaults to false, and null is treated the
        // same as false. clickListenerFactory and showTrackDownloadButton affect only descriptive
        // rows.
        data class SectionBuilder(
            val contentViewedListener: ContentViewedListener,
            val seeMoreProvider: SeeMoreProvider? = null,
            val withHeaderRowItems: Boolean? = false,
            val withVerticalTiles: Boolean? = false,
            val withHorizontalTiles: Boolean? = false,
            val withDescriptiveRowItems: Boolean? = false,
            val showTrackDownloadButton: Boolean? = false,
            val withVisualRowItems: Boolean? = false,
            val clickListenerFactory: ClickListenerFactory? = null
        )

        // The options withShovelers reads. It has no download flag, and its optional configuration
        // is used only for vertical tiles. The seeMoreProvider and contentViewedListener go to the
        // shoveler binder itself.
        @Suppress("unused")
        data class ShovelerBuilder(
            val contentViewedListener: ContentViewedListener,
            val seeMoreProvider: SeeMoreProvider? = null,
            val withHeaderRowItems: Boolean? = false,
            val withVerticalTiles: Boolean? = false,
            val withHorizontalTiles: Boolean? = false,
            val withDescriptiveRowItems: Boolean? = false,
            val withVisualRowItems: Boolean? = false,
            val clickListenerFactory: ClickListenerFactory? = null,
            val configuration: BaseViewsBinderConfiguration? = null
        )
    }
}
