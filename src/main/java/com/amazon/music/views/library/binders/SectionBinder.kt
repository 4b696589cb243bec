/*
 * Binds a section model into a SectionWidget that holds a RecyclerView of child tiles. bind first
 * resets the widget, then picks a layout manager from the tile type, applies tile-type margins,
 * caps the number of children shown, and fills or updates the adapter. After that it wires the
 * more button, reports the rendered range to the content-viewed listener and, for tile type 19,
 * styles a playback header with asynchronously loaded artwork. The shared state is the context,
 * which createView overwrites, and a gridLayoutUtils built once from the constructor context.
 * Because every bind starts with cleanSectionWidget, a recycled widget carries nothing over from
 * the section it showed before.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.imageloader.ImageLoader
import com.amazon.music.uicontentview.ContentViewedListener
import com.amazon.music.views.library.R
import com.amazon.music.views.library.click.ClickListenerFactory
import com.amazon.music.views.library.models.ButtonNavigatorModel
import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.PillCellModel
import com.amazon.music.views.library.models.SectionGridViewModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.base.StateModel
import com.amazon.music.views.library.models.enums.TargetType
import com.amazon.music.views.library.providers.SeeMoreProvider
import com.amazon.music.views.library.providers.StateChangeProvider
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.CornerSizeKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.views.SectionWidget
import com.amazon.ui.foundations.utils.BitmapEffectUtils
import com.amazon.ui.foundations.utils.LayoutParamUtils
import java.lang.ref.WeakReference
import kotlin.reflect.KClass

/**
 * The vararg binders handle the child models shown inside the section, and the style sheet is
 * handed on to the base binder.
 */
class SectionBinder(
    private var context: Context,
    styleSheet: StyleSheet,
    private val seeMoreProvider: SeeMoreProvider?,
    private val stateChangeProvider: StateChangeProvider? = null,
    private val adapterProvider: BaseViewModelAdapterProvider,
    override val contentViewedListener: ContentViewedListener,
    private val artworkFrameBinder: ArtworkFrameBinder? = null,
    private var clickListenerFactory: ClickListenerFactory? = null,
    private val imageLoader: ImageLoader? = null,
    vararg binders: UniversalBinder<out View, out BaseViewModel>
) : BaseViewContainerBinder<SectionGridViewModel, SectionWidget>(styleSheet, contentViewedListener) {

    /**
     * Key looked up in a model's contentInfo map to find the view reference id passed to the
     * content-viewed listener.
     */
    private val KEY_VIEW_REFERENCE_ID = "viewReferenceId"

    /**
     * Built once from the constructor's context; createView replaces the context field later, but
     * this instance keeps the original one.
     */
    private var gridLayoutUtils = GridLayoutUtils(context, styleSheet)

    /**
     * Styles the playback container for tile type 19, and every bind resets it through
     * cleanSectionWidget.
     */
    private val playbackContainerBinder = PlaybackContainerBinder()


    init {
        // Child binders are registered at construction, so they exist before bindModels first
        // builds an adapter.
        buildBinders(*binders)
    }

    /**
     * Pill cells get only a weak reference to the widget, so the models do not keep the view
     * alive.
     */
    private fun bindModels(view: SectionWidget, children: List<BaseViewModel>) {
        children.forEach {
            if (it is PillCellModel) {
                it.clearableContainer = WeakReference(view)
            }
        }

        // After the first bind, the existing adapter is updated in place; cleanSectionWidget
        // clears its items but keeps the adapter itself.
        if (view.getAdapter() != null) {
            adapterProvider.updateItems(view.getAdapter() as UniversalAdapter, children)
        } else {
            // With no binders registered, no adapter is created and the section shows no children.
            binders?.let {
                view.setAdapter(adapterProvider.getAdapter(children, *it.toTypedArray()))
            }
        }
    }

    // Margins and paddings depend on the section's tile type
    private fun bindStyle(view: SectionWidget, model: SectionGridViewModel) {
        // Tile types with no branch here keep the margins set by setInitialMargins in
        // cleanSectionWidget.
        when (model.tileType) {
            0 -> {
                val textMargin = styleSheet.getSpacerInPixels(SpacerKey.SMALL)?:0
                view.setTextMargins(end = if (displayingHeaderText(model)) textMargin else 0)
                view.setMoreButtonMargins(end = if (displayingMoreButton(model)) textMargin else 0)
            }

            2 -> {
                // bind returns early when models is null or empty, so models[0] exists whenever
                // this runs.
                val isHorizontalTileModel =
                        (model.models[0] is HorizontalTileModel || model.models[0] is PillCellModel)

                if (isHorizontalTileModel) {
                    view.setContentMargins(start = 0, end = 0)

                    val textMargin = styleSheet.getSpacerInPixels(SpacerKey.SMALL)?:0
                    view.setTextMargins(end = if (displayingHeaderText(model)) textMargin else 0)
                    view.setMoreButtonMargins(end = if (displayingMoreButton(model)) textMargin else 0)

                    // Pill rows additionally drop the top margin and keep only a small spacer
                    // below.
                    if (model.models[0] is PillCellModel) {
                        view.setMargins(top = 0, bottom = textMargin)
                    }
                }

                // Checked separately from the horizontal-tile branch, so a button navigator first
                // child gets large spacers above and below.
                if (model.models[0] is ButtonNavigatorModel) {
                    val buttonTopMargin = styleSheet.getSpacerInPixels(SpacerKey.LARGE)?:0
                    view.setMargins(
                        top = buttonTopMargin, bottom = buttonTopMargin
                    )
                }
            }

            6 -> {
                val textMargin = styleSheet.getSpacerInPixels(SpacerKey.SMALL)?:0
                val headerTopMargin = styleSheet.getSpacerInPixels(SpacerKey.LARGE) ?: 0
                view.setMargins(
                    start = 0,
                    top = headerTopMargin,
                    end = 0,
                    bottom = textMargin
                )
                view.setContentMargins(
                    start = 0,
                    top = if (displayingHeaderText(model)) textMargin else 0,
                    end = 0
                )
                // Start padding is the grid margin plus half a column gap, for example 16 + 8 / 2
                // = 20 px. Turning off clipToPadding lets items scroll through that padding.
                // Without a grid size, no padding is set.
                styleSheet.getGridSize(context)?.let {
                    view.recyclerView?.clipToPadding = false
                    view.recyclerView?.setPadding(it.marginSpace + (it.columnSpace / 2), 0, 0, 0)
                }
            }

            8 -> {
                val textMargin = styleSheet.getSpacerInPixels(SpacerKey.SMALL)?:0
                val baseSpacer = styleSheet.getSpacerInPixels(SpacerKey.BASE)?:0
                view.setTextMargins(end = if (displayingHeaderText(model)) baseSpacer else 0)
                view.setMoreButtonMargins(end = if (displayingMoreButton(model)) textMargin else 0)
            }

            13 -> {
                val textMargin = styleSheet.getSpacerInPixels(SpacerKey.SMALL)?:0
                val largeSpacer = styleSheet.getSpacerInPixels(SpacerKey.LARGE)?:0
                view.setTextMargins(end = if (displayingHeaderText(model)) textMargin else 0)
                view.setMoreButtonMargins(end = if (displayingMoreButton(model)) textMargin else 0)
                view.setMargins(
                    top = if (displayingHeaderText(model)) largeSpacer else 0,
                    bottom = 0
                )
            }

            14 -> {
                val textMargin = styleSheet.getSpacerInPixels(SpacerKey.SMALL)?:0
                val largeSpacer = styleSheet.getSpacerInPixels(SpacerKey.LARGE)?:0
                view.setTextMargins(end = if (displayingHeaderText(model)) textMargin else 0)
                view.setMoreButtonMargins(end = if (displayingMoreButton(model)) textMargin else 0)
                view.setMargins(
                    top = largeSpacer,
                    bottom = 0
                )
            }

            15 -> {
                val textMargin = styleSheet.getSpacerInPixels(SpacerKey.SMALL)?:0
                view.setMargins(start = 0, top = 0, end = 0, bottom = 0)
                view.setContentMargins(top = if (displayingHeaderText(model)) textMargin else 0)
            }
        }
    }

    /**
     * Returns a recycled widget to a blank state, with no listener, text, artwork or background,
     * before the new model is applied.
     */
    private fun cleanSectionWidget(view: SectionWidget) {
        view.setMoreButtonOnClickListener(null)
        view.setTitle("")
        view.setSubtitle("")
        view.setMoreButtonText("")
        view.setMoreButtonOnClickListener(null)
        view.getAdapter()?.clear()
        view.setInitialMargins()
        view.showImage(false)
        view.showBackground(false)
        playbackContainerBinder.reset(view)

    }

    /**
     * The artwork frame's height is the compact artwork dimension and its width is that size times
     * the 1:1 fraction, so the frame is square. The image arrives later through the callback, and
     * nothing loads if imageLoader is null.
     */
    private fun displayArtwork(sectionWidget: SectionWidget, model:SectionGridViewModel) {
        val aspectRatio = sectionWidget.artworkFrameLayout.context.resources.getFraction(R.fraction.aspect_ratio_1_1, 1, 1)
        val size = sectionWidget.context.resources.getDimension(R.dimen.artwork_dimen_compact).toInt()
        LayoutParamUtils.setLayoutMargins(sectionWidget.artworkFrameLayout,(size * aspectRatio).toInt(),
            size)
        val imageUrl = model.containerImage?.imageUrl
        val imageLoaderCallback = getBitmapLoadedCallback(sectionWidget)
        imageLoader?.loadImage(imageUrl,imageLoaderCallback)
    }

    /**
     * The header counts as shown when either the title or the subtitle is non-empty.
     */
    private fun displayingHeaderText(model: SectionGridViewModel): Boolean {
        return !TextUtils.isEmpty(model.title) || !TextUtils.isEmpty(model.subtitle)
    }

    /**
     * Both the text and the target must be non-empty for the end margin to be applied.
     */
    private fun displayingMoreButton(model: SectionGridViewModel): Boolean {
        return !TextUtils.isEmpty(model.moreText) && !TextUtils.isEmpty(model.moreTarget)
    }

    override fun getModelClass(): KClass<SectionGridViewModel> {
        return SectionGridViewModel::class
    }

    /**
     * Maps each in-range position whose item is a tile type 19 section to one column. Because the
     * positions come from getFullGridSpanPositions, every entry maps to 1. Returns null instead of
     * an empty map.
     */
    private fun getFullGridSpanPositionToCustomColumnCountMap(children: List<BaseViewModel>, fullGridSpanPositions: Set<Int>): Map<Int, Int>? {
        val fullGridSpanPositionToCustomColumnCountMap = LinkedHashMap<Int, Int>()
        fullGridSpanPositions.forEach { position ->
            if (position >= children.size) return@forEach
            val item = children[position]
            if (item is SectionGridViewModel && item.tileType == 19) {
                fullGridSpanPositionToCustomColumnCountMap[position] = 1
            }
        }
        return if (fullGridSpanPositionToCustomColumnCountMap.isNotEmpty()) fullGridSpanPositionToCustomColumnCountMap else null
    }

    /**
     * Collects the indexes of nested sections with tile type 19, which the grid lays out at full
     * span. Returns null when there are none.
     */
    private fun getFullGridSpanPositions(children: List<BaseViewModel>): Set<Int>? {
        val fullGridSpanPositions = LinkedHashSet<Int>()
        children.forEachIndexed { index, baseViewModel ->
            if (baseViewModel is SectionGridViewModel && baseViewModel.tileType == 19) {
                fullGridSpanPositions.add(index)
            }
        }
        return if (fullGridSpanPositions.isNotEmpty()) fullGridSpanPositions else null
    }

    /**
     * For size 5 this reports indexes 0 to 4 and 5 accessible items. A display count override of 0
     * would give a last index of "-1".
     */
    private fun reportContentViewWithBlockRef(viewReferenceId: String, size: Int) {
        val contentInfo = HashMap<String, String>()
        contentInfo["blockRef"] = viewReferenceId
        contentInfo["firstViewableIndex"] = 0.toString()
        contentInfo["lastViewableIndex"] = (size - 1).toString()
        contentInfo["numItemsAccessible"] = size.toString()
        contentViewedListener.onItemRendered(viewReferenceId, contentInfo)
    }

    /**
     * The id may be null if the key is absent. The map is copied, so the caller's map stays
     * unchanged, and any index keys already in it are overwritten.
     */
    private fun reportContentViewWithContentInfo(contentInfo: Map<String, String>, size: Int) {
        val viewReferenceId = contentInfo[KEY_VIEW_REFERENCE_ID]
        val finalContentInfo = contentInfo.toMutableMap()
        finalContentInfo["firstViewableIndex"] = 0.toString()
        finalContentInfo["lastViewableIndex"] = (size - 1).toString()
        finalContentInfo["numItemsAccessible"] = size.toString()
        contentViewedListener.onItemRendered(viewReferenceId, finalContentInfo)
    }

    /**
     * Only children that implement StateModel are changed; all other children are skipped.
     */
    private fun setChildrenStates(children: List<BaseViewModel>, active: Boolean) {
        children.forEach {
            if (it is StateModel) {
                it.setActive(active)
            }
        }
    }

    override fun bind(view: SectionWidget, model: SectionGridViewModel) {
        cleanSectionWidget(view)

        val children = model.models
        // The widget has already been cleaned, so a hidden section shows nothing left over from an
        // earlier bind.
        if (children == null || children.isEmpty()) {
            hideView(view)
            return
        }

        // Tile type 2 gets a single-list layout chosen from its first child. Every other type gets
        // a grid that knows which positions span the full width.
        if (model.tileType == 2) {
            gridLayoutUtils.setSingleListLayoutManager(view.recyclerView as RecyclerView, children[0])
        } else {
            val fullGridSpanPositions = getFullGridSpanPositions(children)
            gridLayoutUtils.setLayoutManager(
                view.recyclerView as RecyclerView,
                model.tileType,
                children.size,
                shouldShowDivider = model.shouldShowDividerLine,
                fullGridSpanList = fullGridSpanPositions,
                fullGridSpanPositionToCustomColumnCountMap = if (fullGridSpanPositions == null) null else  getFullGridSpanPositionToCustomColumnCountMap(children, fullGridSpanPositions)
            )
        }
        bindStyle(view, model)
        // This checks only for null, so an empty moreText still counts here.
        val shouldDisplayMoreButton = model.moreText != null
        val overrideDisplayCountInt = model.overrideDisplayCount
        val maxItems = if(overrideDisplayCountInt != null) overrideDisplayCountInt else gridLayoutUtils.getMaxItems(model.tileType)
        // For example, a cap of 6 with 10 children shows 6, and because 10 > 6 the more button
        // becomes possible.
        val maxChildren = Math.min(maxItems, children.size)

        bindModels(view, children.subList(0, maxChildren))
        model.title?.let { view.setTitle(it) }
        model.subtitle?.let { view.setSubtitle(it) }

        // RESET_STATE always shows the button. Otherwise it needs more text, a non-empty target,
        // more children than the cap, and a see-more provider.
        if (model.buttonTargetType == TargetType.RESET_STATE || (shouldDisplayMoreButton && !TextUtils.isEmpty(
                model.moreTarget
            ) && children.size > maxItems && seeMoreProvider != null)
        ) {
            model.moreText?.let { view.setMoreButtonText(it) }
            view.setMoreButtonOnClickListener {
                // Reset deactivates every child, including those past the cap, then rebinds the
                // visible slice. The non-null assertion on viewReferenceId throws if the model has
                // no id.
                if (model.buttonTargetType == TargetType.RESET_STATE) {
                    setChildrenStates(children, false)
                    bindModels(view, children.subList(0, maxChildren))
                    stateChangeProvider?.onResetState(model.viewReferenceId!!)
                } else {
                    seeMoreProvider?.onSeeMoreClick(
                        uri = model.moreTarget,
                        viewId = model.viewReferenceId,
                        nextPageToken = model.nextPageToken
                    )
                }
            }
        }

        // Set explicitly because an earlier bind of this recycled widget may have hidden it.
        view.visibility = View.VISIBLE
        view.isEnabled = model.isEnabled

        val contentInfo = model.contentInfo
        val viewReferenceId = model.viewReferenceId
        // contentInfo takes precedence over viewReferenceId, and nothing is reported when both are
        // null.
        when {
            contentInfo != null -> reportContentViewWithContentInfo(contentInfo, maxChildren)
            viewReferenceId != null -> reportContentViewWithBlockRef(viewReferenceId, maxChildren)
        }
        // The playback header is styled only when an artworkFrameBinder was supplied, although
        // this method never calls that binder.
        if(model.tileType == 19 &&  artworkFrameBinder != null) {
            playbackContainerBinder.styleTopResultsPlaybackContainer(
                view,
                styleSheet.getColor(
                    ColorKey.COLOR_ACCENT))

            displayArtwork(view, model)
            val mediaContainerMetadata = model.containerMetadata
            if(mediaContainerMetadata != null) {
                // The header click listener is set only when the model has container metadata and
                // a click listener factory exists.
                clickListenerFactory?.let {
                    view.setPlaybackContainerHeaderOnClickListener(it.create(mediaContainerMetadata))
                }
            }
        }
    }


    /**
     * Overwrites the context field, so code that reads context, such as the grid size lookup in
     * bindStyle, uses the latest created view's context.
     */
    override fun createView(context: Context): SectionWidget {
        this.context = context
        val sectionWidget = SectionWidget(context, styleSheet)
        // bind casts recyclerView to RecyclerView, which depends on this content view being set
        // here.
        sectionWidget.setContentView(RecyclerView(context))
        return sectionWidget
    }

    /**
     * Returns a callback that draws the loaded bitmap into the widget's artwork frame.
     */
    fun getBitmapLoadedCallback(sectionWidget: SectionWidget): ImageLoader.ImageLoaderCallback {
        val artworkFrameLayout = sectionWidget.artworkFrameLayout

        val res = object : ImageLoader.ImageLoaderCallback {
            override fun onBitmapLoaded(bitmap: Bitmap?) {
                // Posted so the frame's width and height are read after layout has measured it,
                // rather than as zero.
                sectionWidget.post {
                    val height = artworkFrameLayout.height
                    val width = artworkFrameLayout.width

                    if(bitmap != null) {
                        // Without a primary color nothing is drawn. The gradient runs between two
                        // identical colors with stops from 0 to 1.
                        sectionWidget.styleSheet.getColor(ColorKey.COLOR_PRIMARY)?.let { colorPrimary ->
                            val gradientColors = intArrayOf(colorPrimary, colorPrimary)
                            val gradientColorStops = floatArrayOf(0.0f, 1.0f)

                            // A translucent secondary color is blended over the bitmap when the
                            // style sheet defines it; otherwise the plain bitmap is used.
                            val colorOverlayBitmap = styleSheet.getColor(ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_2)?.let { secondaryColor ->
                                BitmapEffectUtils.getColorOverlayBitmap(
                                    bitmap,
                                    secondaryColor
                                )
                            }
                            sectionWidget.artworkFrameLayout.applyTransparentGradientToLeft(colorOverlayBitmap?:bitmap,gradientColorStops, gradientColors, width.toFloat(), height.toFloat())
                            sectionWidget.artworkFrameLayout.invalidate()
                            // Rounds the artwork corners only when the style sheet defines a small
                            // corner size.
                            styleSheet.getCornerSize(CornerSizeKey.SMALL)?.let {
                                sectionWidget.artworkFrameLayout.cornerRadius = it
                            }
                        }
                    }
                }
            }

            // The placeholder is ignored, so the frame stays empty until the bitmap loads.
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            }
        }
        return res
    }

}
