/*
 * Builds and binds a horizontally scrolling section widget from a ShovelerModel, with an optional
 * header, a "see more" button and, for tile type 20, a playback container with artwork. Each bind
 * first resets the recycled widget through cleanWidget, then binds the child models into the
 * widget's RecyclerView adapter, fills the header or playback container and reports the content
 * view. It then shows the widget through showView, which sets the layout manager, margins and tile
 * width. Shovelers tagged "follow-artists" stay hidden on bind until handleStateChange receives
 * payload 7. The context is replaced on each createView, so grid sizes follow the most recent view
 * context.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.imageloader.ImageLoader
import com.amazon.music.uicontentview.ContentViewedListener
import com.amazon.music.views.library.R
import com.amazon.music.views.library.click.ClickListenerFactory
import com.amazon.music.views.library.models.RemoveButtonModel
import com.amazon.music.views.library.models.ShovelerModel
import com.amazon.music.views.library.models.VerticalTileModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.providers.SeeMoreProvider
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.views.SectionWidget
import com.amazon.music.views.library.views.TransparentGradientImageView
import com.amazon.ui.foundations.styles.GridSize
import com.amazon.ui.foundations.utils.LayoutParamUtils
import java.lang.ref.WeakReference
import java.util.HashMap
import kotlin.reflect.KClass

/**
 * This is the Shoveler Binder. It is responsible for creating a SectionWidget and binding the ShovelerModel data.
 */
class ShovelerBinder(context: Context, styleSheet: StyleSheet,
                     private val seeMoreProvider: SeeMoreProvider?,
                     private val adapterProvider: BaseViewModelAdapterProvider,
                     override val contentViewedListener: ContentViewedListener,
                     private val artworkFrameBinder: ArtworkFrameBinder? = null,
                     private var clickListenerFactory: ClickListenerFactory? = null,
                     private val imageLoader: ImageLoader? = null,
                     vararg binders: UniversalBinder<out View, out BaseViewModel>)
    : BaseViewContainerBinder<ShovelerModel, SectionWidget>(styleSheet, contentViewedListener),
        BaseStateChangeBinder<SectionWidget, ShovelerModel> {
    /**
     * Set in init and replaced in createView; bindStyle reads it to look up the grid size.
     */
    private var context: Context
    /**
     * Built once from the constructor context and decides both the peek layout and the tile width.
     */
    private val gridLayoutUtils: GridLayoutUtils
    private val playbackContainerBinder: PlaybackContainerBinder
    /**
     * Prepares the child models, then either refreshes the widget's existing adapter or creates
     * one from the registered binders. If the widget has no adapter and no binders are registered,
     * no adapter is set.
     */
    private fun bindModels(view: SectionWidget,
                           itemViewModels: List<BaseViewModel>,
                           showChildrenSubtitle: Boolean) {
        for (model in itemViewModels) {
            // This changes the shared child model itself, so its subtitle stays null after a later
            // bind with showChildrenSubtitle true.
            if (model is VerticalTileModel && !showChildrenSubtitle) {
                model.subTitle = null
            }
            if (model is RemoveButtonModel) {
                // A weak reference lets the remove button reach its container without keeping the
                // widget alive.
                model.clearableContainer = WeakReference(view)
            }
        }
        val adapter = view.getAdapter()
        if (adapter != null) {
            adapterProvider.updateItems(adapter, itemViewModels)
        } else {
            val binders = binders
            if (binders != null) {
                view.setAdapter(adapterProvider.getAdapter(itemViewModels, *binders.toTypedArray()))
            }
        }
    }

    /**
     * When the shoveler peeks, the side margins are zeroed and replaced by RecyclerView start
     * padding. Example: marginSpace 16 and columnSpace 8 give a text start margin of 24 and a
     * padding of 16 + 8/2 = 20.
     */
    private fun bindStyle(view: SectionWidget, model: ShovelerModel) {
        val gridSize: GridSize?
        if (gridLayoutUtils.shouldDisplayPeek(model.models.size, model.tileType)) {
            view.setMargins(0, null, 0)
            view.setContentMargins(0, null, 0)
            gridSize = styleSheet.getGridSize(context)
            if (gridSize != null) {
                view.setTextMargins(gridSize.marginSpace + gridSize.columnSpace)
                val recyclerView: RecyclerView? = view.recyclerView
                // With clipToPadding off, tiles scroll into the start padding instead of being cut
                // off at its edge.
                recyclerView?.setClipToPadding(false)
                val gridMargin: Int = gridSize.marginSpace
                val halfGutter: Int = gridSize.columnSpace / 2
                val finalMarginPos: Int = gridMargin + halfGutter
                val recyclerView1: RecyclerView? = view.recyclerView
                recyclerView1?.setPadding(finalMarginPos, 0, 0, 0)
            }
        }
        val shovelerTileType: Int = model.tileType
        // Tile types 9, 10 and 20 get the same bottom margins. Each margin is the SMALL spacer
        // only when its element is shown, and 0 when the spacer is null.
        if (shovelerTileType != 9) {
            if (shovelerTileType == 10 || shovelerTileType == 20) {
                val spacerSize: Int = styleSheet.getSpacerInPixels(SpacerKey.SMALL) ?: 0
                view.setTextMargins(null, null, null, if (displayingHeaderText(model)) spacerSize else 0)
                view.setMoreButtonMargins(null, null, null, if (displayingMoreButton(model)) spacerSize else 0)
            }
        } else {
            val spacerSize2: Int = styleSheet.getSpacerInPixels(SpacerKey.SMALL) ?: 0
            view.setTextMargins(null, null, null, if (displayingHeaderText(model)) spacerSize2 else 0)
            view.setMoreButtonMargins(null, null, null, if (displayingMoreButton(model)) spacerSize2 else 0)
        }
    }

    /**
     * Undoes every change a previous bind may have made, because the widget may be reused for a
     * different model. Clearing the adapter here comes before bindModels refills it.
     */
    private fun cleanWidget(view: SectionWidget) {
        view.setMoreButtonOnClickListener(null)
        view.setTitle("")
        view.setSubtitle("")
        view.setMoreButtonText("")
        view.setMoreButtonOnClickListener(null)
        val currentAdapter: UniversalAdapter? = view.getAdapter()
        currentAdapter?.clear()
        view.setInitialMargins()
        val recyclerView: RecyclerView? = view.recyclerView
        recyclerView?.setPadding(0, 0, 0, 0)
        view.showBackground(false)
        view.showImage(false)
        view.setPlaybackContainerBodyMargins()
        view.setPlaybackContainerHeaderMargins()
        view.highlightTitle(null)
        playbackContainerBinder.reset(view)
    }

    /**
     * Binds the shoveler artwork for the given view in the featured playback container.
     *
     * @param view  The SectionWidget wrapping a featured playback container.
     * @param model The associated ShovelerModel that's being rendered.
     */
    private fun displayArtwork(view: SectionWidget, model: ShovelerModel) {
        // The frame is sized from the featured artwork dimension; with a 1:1 fraction the computed
        // value equals widthPixels.
        val artworkFrameLayout: TransparentGradientImageView = view.artworkFrameLayout

        // Size the artwork frame from the featured artwork dimension and a 1:1 aspect ratio.
        val ratio = artworkFrameLayout.context.resources.getFraction(R.fraction.aspect_ratio_1_1, 1, 1)
        val widthPixels = view.context.resources.getDimension(R.dimen.artwork_dimen_featured).toInt()
        LayoutParamUtils.setLayoutMargins(artworkFrameLayout, (widthPixels * ratio).toInt(), widthPixels, false)
        val imageUrl = model.image?.imageUrl

        // The image is loaded into the playback container's gradient callback. Nothing is loaded
        // when no imageLoader was given.
        val gradientImageCallback = playbackContainerBinder.getGradientImageCallback(view)
        imageLoader?.loadImage(imageUrl, gradientImageCallback)
    }

    private fun displayingHeaderText(model: ShovelerModel): Boolean {
        // The header counts as shown when either the title or the subtitle is non-empty.
        return !TextUtils.isEmpty(model.title) || !TextUtils.isEmpty(model.subtitle)
    }

    private fun displayingMoreButton(model: ShovelerModel): Boolean {
        // Both the text and the target must be non-empty, which matches the condition bind uses to
        // set the button.
        return !TextUtils.isEmpty(model.moreText) && !TextUtils.isEmpty(model.moreTarget)
    }

    /**
     * Reports every item as viewable from index 0. With 5 items, lastViewableIndex is 4 and
     * numItemsAccessible is 5. bind only calls this with a non-empty list.
     */
    private fun reportContentView(identifier: String, numItemsAccessible: Int) {
        val reportMetaData = HashMap<String, String>()
        reportMetaData["blockRef"] = identifier
        reportMetaData["firstViewableIndex"] = 0.toString()
        reportMetaData["lastViewableIndex"] = (numItemsAccessible - 1).toString()
        reportMetaData["numItemsAccessible"] = numItemsAccessible.toString()
        contentViewedListener.onItemRendered(identifier, reportMetaData)
    }

    /**
     * The layout manager is set before styling and the tile width is applied to the adapter
     * bindModels just set. The widget is made visible only after both steps.
     */
    private fun showView(view: SectionWidget, model: ShovelerModel) {
        view.recyclerView?.let {gridLayoutUtils.setLayoutManager(it, model.tileType, model.models.size)}
        bindStyle(view, model)

        // Set the tile width when the shoveler peeks or uses tile type 17
        if (gridLayoutUtils.shouldDisplayPeek(model.models.size, model.tileType)
            || model.tileType == 17) {
            val widthPixels = gridLayoutUtils.getShovelerItemWidth(model.models.size, model.tileType)
            val adapter = view.getAdapter() as? UniversalAdapter
            adapter?.setTileViewWidth(widthPixels)
        }
        view.setVisibility(View.VISIBLE)
    }

    /**
     * A null or empty model list skips all binding and hides the widget after it has been cleaned.
     */
    override fun bind(view: SectionWidget, model: ShovelerModel) {
        cleanWidget(view)
        if (model.models != null && !model.models.isEmpty()) {
            // moreText is known to be non-null inside the later branch because showViewAll checked
            // it.
            val showViewAll = model.moreText != null
            bindModels(view, model.models, model.showChildrenSubtitle)
            // Tile type 20 uses the playback container header and artwork instead of the plain
            // title and subtitle.
            if (model.tileType == 20) {
                displayArtwork(view, model)
                model.containerMetadata?.let { metadata ->
                    clickListenerFactory?.let {
                        // The header is only clickable when the model has container metadata and a
                        // click listener factory was given.
                        view.setPlaybackContainerHeaderOnClickListener(it.create(metadata))
                    }
                }
                playbackContainerBinder.bindPlaybackContainerStyle(view, model)
            } else {
                model.title?.let {
                    view.setTitle(it)
                }
                view.highlightTitle(model.stringsToHighlight)
                model.subtitle?.let {
                    view.setSubtitle(it)
                }
            }
            // The button is set only with a non-empty target and a seeMoreProvider. Otherwise it
            // keeps the empty text and null listener set by cleanWidget.
            if (showViewAll && !TextUtils.isEmpty(model.moreTarget)) {
                if (seeMoreProvider != null) {
                    view.setMoreButtonText(model.moreText!!)
                    view.setMoreButtonOnClickListener { seeMoreProvider.onSeeMoreClick(model.moreTarget, model.viewReferenceId, model.nextPageToken) }
                }
            }

            model.viewReferenceId?.let {
                reportContentView(it, model.models.size)
            }

            // If the model's tags contain the follow artists tag, hide the shoveler.
            if (model.tags?.contains(FOLLOW_ARTISTS_WIDGET_TAG) == true) {
                hideView(view)
            } else {
                showView(view, model)
            }
            return
        }
        hideView(view)
    }

    override fun createView(context: Context): SectionWidget {
        // Replaces the constructor context so later grid lookups use the context of the newest
        // view.
        this.context = context
        val widget = SectionWidget(context, styleSheet)
        // The shoveler's items are laid out in a RecyclerView
        widget.setContentView(RecyclerView(context))
        return widget
    }

    override fun getModelClass(): KClass<ShovelerModel> {
        return ShovelerModel::class
    }

    override fun handleStateChange(view: SectionWidget, model: ShovelerModel, payload: Any) {
      // Only payload 7 is handled, and only for tagged shovelers that are not visible yet.
      // showView then applies the layout and margins skipped during bind.
      if (payload == 7) {
          if (model.tags?.contains(FOLLOW_ARTISTS_WIDGET_TAG) == true && view.visibility != View.VISIBLE) {
              showView(view, model)
          }
      }
    }

    companion object {
        /**
         * Tag for shovelers that have follow artists card. Such shovelers are hidden on bind
         * and shown again on the matching state change.
         */
        private const val FOLLOW_ARTISTS_WIDGET_TAG = "follow-artists"
    }

    init {
        this.context = context
        gridLayoutUtils = GridLayoutUtils(context, styleSheet)
        playbackContainerBinder = PlaybackContainerBinder()
        // Registers the child binders that bindModels later passes to the adapter provider.
        buildBinders(*binders)
    }
}
