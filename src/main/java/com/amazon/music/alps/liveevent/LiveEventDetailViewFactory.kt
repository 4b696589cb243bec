/*
 * Builds the whole binder tree for a live event detail screen once, at construction, and later
 * attaches an adapter for a list of view models to a RecyclerView. Image, artwork and tile binders
 * feed the shoveler and section binders, and all of them share one adapter provider tied to the
 * lifecycle owner. Tile clicks go through deep links built with viewModel.openContent(), and
 * see-more taps go to viewModel.openSeeMore().
 */
package com.amazon.music.alps.liveevent

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.amazon.music.alps.liveevent.binder.EventHeaderBinder
import com.amazon.music.alps.liveevent.binder.FlexibleTextContainerBinder
import com.amazon.music.alps.liveevent.binder.IconLinkItemBinder
import com.amazon.music.alps.liveevent.binder.LineupBinder
import com.amazon.music.alps.liveevent.binder.SelectItemBinder
import com.amazon.music.alps.liveevent.binder.SponsorImageBinder
import com.amazon.music.alps.liveevent.binder.SponsorImageItemBinder
import com.amazon.music.alps.liveevent.viewmodel.EventHeaderViewModel
import com.amazon.music.alps.liveevent.viewmodel.LiveEventDetailViewModel
import com.amazon.music.deeplink.DeeplinksManager
import com.amazon.music.imageloader.ImageLoader
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.picassoimageloader.PicassoImageLoader
import com.amazon.music.subscription.UserSubscription
import com.amazon.music.uicontentview.ContentViewManager
import com.amazon.music.views.library.binders.ArtworkFrameBinder
import com.amazon.music.views.library.binders.ButtonBinder
import com.amazon.music.views.library.binders.HorizontalTileBinder
import com.amazon.music.views.library.binders.ImageBinder
import com.amazon.music.views.library.binders.SectionBinder
import com.amazon.music.views.library.binders.ShovelerBinder
import com.amazon.music.views.library.binders.VerticalTileBinder
import com.amazon.music.views.library.deeplinks.DeeplinkClickListenerFactory
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.squareup.picasso.Picasso

class LiveEventDetailViewFactory(
    lifecycleOwner: LifecycleOwner,
    context: Context,
    styleSheet: StyleSheet,
    userSubscription: UserSubscription,
    viewModel: LiveEventDetailViewModel,
    iconLinkItemBinder: IconLinkItemBinder,
    pageType: PageType,
    eventHeaderBinder: EventHeaderBinder
) {

    /**
     * A single provider is shared by the shoveler, lineup, sponsor and section binders and by
     * createLiveEventDetailViews, so adapters at every nesting level come from the same source
     * bound to lifecycleOwner.
     */
    private val adapterProvider: BaseViewModelAdapterProvider =
        BaseViewModelAdapterProvider(lifecycleOwner)
    private val shovelerBinder: ShovelerBinder
    private val buttonBinder: ButtonBinder
    private val sectionBinder: SectionBinder
    private val eventHeaderBinder: EventHeaderBinder

    /**
     * Binders are built from the leaves up: images, then artwork frames, then tiles, then the
     * containers that hold them, because each constructor takes the binders it delegates to.
     */
    init {
        this.eventHeaderBinder = eventHeaderBinder
        val deeplinksManager: DeeplinksManager = DeeplinksManager.get(context)
        // Tile clicks become deep links resolved by DeeplinksManager, with the result of
        // viewModel.openContent() passed to the listener factory.
        val clickListenerFactory = DeeplinkClickListenerFactory(
            context,
            deeplinksManager,
            viewModel.openContent()
        )
        // Picasso-backed loader whose requests carry the context as their tag, so they can be
        // grouped by that tag.
        val imageLoader: ImageLoader = PicassoImageLoader.builder(context, Picasso.get())
            .withTag(context)
            .build()
        val imageBinder = ImageBinder(
            context,
            styleSheet,
            imageLoader
        )
        val artworkFrameBinder = ArtworkFrameBinder(
            context,
            styleSheet,
            imageBinder
        )
        // Horizontal tiles get no row button handler; this same binder is reused below as the
        // lineup's see-more binder.
        val horizontalTileBinder = HorizontalTileBinder(
            styleSheet,
            userSubscription,
            artworkFrameBinder = artworkFrameBinder,
            clickListenerFactory = clickListenerFactory,
            rowButtonOnClickProvider = null
        )
        // Shoveler rows draw their items with vertical tiles and send see-more taps to
        // viewModel.openSeeMore().
        shovelerBinder = ShovelerBinder(
            context,
            styleSheet,
            viewModel.openSeeMore(),
            adapterProvider = adapterProvider,
            contentViewedListener = ContentViewManager(),
            binders = *arrayOf(
                VerticalTileBinder(
                    styleSheet,
                    userSubscription,
                    artworkFrameBinder = artworkFrameBinder,
                    clickListenerFactory = clickListenerFactory,
                    imageBinder = imageBinder
                )
            )
        )
        buttonBinder = ButtonBinder(context, styleSheet)
        val seeMoreBinder = horizontalTileBinder
        val lineupBinder = SelectItemBinder(styleSheet, null)
        // Sponsor images load through Picasso's shared instance directly, not through imageLoader.
        val sponsorImageBinder = SponsorImageBinder(styleSheet, SponsorImageItemBinder(picasso = Picasso.get()), adapterProvider = adapterProvider)
        // The first argument is true only when pageType is LIVE_EVENT_DETAIL. Lineup items use
        // SelectItemBinder, and see-more uses the horizontal tile binder.
        val lineupBinderAdapter = LineupBinder(pageType == PageType.LIVE_EVENT_DETAIL, styleSheet, adapterProvider, lineupBinder, horizontalTileBinder = seeMoreBinder)
        val flexibleTextContainerBinder = FlexibleTextContainerBinder(styleSheet)
        // Sections combine the injected icon link binder with the text, button, lineup and sponsor
        // binders. Each section gets its own ContentViewManager, separate from the shoveler's.
        sectionBinder = SectionBinder(
            context,
            styleSheet,
            viewModel.openSeeMore(),
            contentViewedListener = ContentViewManager(),
            adapterProvider = adapterProvider,
            binders = *arrayOf(iconLinkItemBinder, flexibleTextContainerBinder, buttonBinder, lineupBinderAdapter, sponsorImageBinder)
        )
    }

    /**
     * Replaces the RecyclerView's adapter on each call. viewModels must not be empty, because its
     * first element is read without a check.
     */
    fun createLiveEventDetailViews(
        viewModels: List<BaseViewModel>,
        recyclerView: RecyclerView
    ) {
        // Do not indent the banner image to full screen
        if (viewModels[0] is EventHeaderViewModel) {
            // Only the top padding is zeroed; left, right and bottom keep their current values,
            // and without a leading header the padding is left unchanged.
            recyclerView.setPadding(
                recyclerView.paddingLeft,
                0,
                recyclerView.paddingRight,
                recyclerView.paddingBottom
            )
        }

        // Only these four binders are offered at the top level, so lineup, sponsor, text and icon
        // link models can be shown only inside a section.
        recyclerView.adapter = adapterProvider.getAdapter(
            viewModels,
            eventHeaderBinder,
            shovelerBinder,
            sectionBinder,
            buttonBinder
        )
    }

}
