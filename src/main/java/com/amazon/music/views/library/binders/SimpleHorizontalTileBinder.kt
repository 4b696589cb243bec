/*
 * Binds a SimpleHorizontalTileModel onto a SimpleHorizontalTileView, picking artwork size, font
 * styles, subtitle and ordinal display and background according to the model's HorizontalTileType.
 * The two-argument bind does all the visual setup. It hands the artwork frame to
 * ArtworkFrameBinder and the library status to the inherited bindLibraryState. The three-argument
 * bind runs it first and then installs a composite click listener that knows the item's position.
 * handleStateChange refreshes only the play state for payload 1 and passes every other payload to
 * the parent binder.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.music.subscription.UserSubscription
import com.amazon.music.views.library.R
import com.amazon.music.views.library.click.ClickListenerFactory
import com.amazon.music.views.library.models.SimpleHorizontalTileModel
import com.amazon.music.views.library.models.enums.HorizontalTileType
import com.amazon.music.views.library.providers.ContentEligibilityProvider
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.RowButtonOnClickProvider
import com.amazon.music.views.library.recyclerview.CompositeClickListener
import com.amazon.music.views.library.recyclerview.DefaultItemClickListener
import com.amazon.music.views.library.recyclerview.OnItemClickListener
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.ImageStyleKey
import com.amazon.music.views.library.utils.MediaUtil
import com.amazon.music.views.library.views.SimpleHorizontalTileView
import com.amazon.ui.foundations.utils.LayoutParamUtils
import kotlin.reflect.KClass

/**
 * Binder class which binds [SimpleHorizontalTileModel] to [SimpleHorizontalTileView]
 */
class SimpleHorizontalTileBinder(
    private val styleSheet: StyleSheet,
    userSubscription: UserSubscription,
    contentEligibilityProvider: ContentEligibilityProvider?,
    private val artworkFrameBinder: ArtworkFrameBinder,
    rowButtonOnClickProvider: RowButtonOnClickProvider?,
    private val contentEnabilityProvider: ContentEnabilityProvider?,
    private val clickListenerFactory: ClickListenerFactory,
    private val itemClickListener: OnItemClickListener?
) : LibraryAddableBinder<SimpleHorizontalTileView, SimpleHorizontalTileModel>(
        userSubscription, contentEligibilityProvider, rowButtonOnClickProvider, null) {

    override fun getModelClass(): KClass<SimpleHorizontalTileModel> =
        SimpleHorizontalTileModel::class

    /**
     * The binder's own styleSheet is passed in, so the view and the style lookups in bind use the
     * same style source.
     */
    override fun createView(context: Context): SimpleHorizontalTileView {
        return SimpleHorizontalTileView(context, styleSheet)
    }

    override fun bind(view: SimpleHorizontalTileView, model: SimpleHorizontalTileModel) {

        val artworkFrameLayoutView = view.artworkFrameLayout

        val artworkFrameModel = model.artworkFrameModel


        // The when covers all four tile types with no else branch. REGULAR and DETAILED share the
        // default artwork dimension. getDimension returns float pixels, which toInt truncates.
        val dimens = when (model.horizontalTileType) {
            HorizontalTileType.FEATURED -> view.context.resources.getDimension(R.dimen.artwork_dimen_featured_small)
            HorizontalTileType.REGULAR -> view.context.resources.getDimension(R.dimen.artwork_default_dimen)
            HorizontalTileType.DETAILED -> view.context.resources.getDimension(R.dimen.artwork_default_dimen)
            HorizontalTileType.COMPACT -> view.context.resources.getDimension(R.dimen.artwork_dimen_compact)
        }.toInt()

        val artworkFrameViewContainer = view.artworkFrameViewContainer
        val layoutParams = artworkFrameViewContainer.layoutParams as ConstraintLayout.LayoutParams
        // A bias of 0.5 centres the artwork container vertically between its constraints.
        layoutParams.verticalBias = 0.5f

        // The tile-type dimension is passed twice, together with the spacer_12, spacer_16, zero
        // and spacer_16 values converted to whole pixels.
        LayoutParamUtils.setLayoutMargins(
            artworkFrameLayoutView as View,
            dimens,
            dimens,
            false,
            view.context.resources.getDimension(R.dimen.spacer_12).toInt(),
            view.context.resources.getDimension(R.dimen.spacer_16).toInt(),
            0,
            view.context.resources.getDimension(R.dimen.spacer_16).toInt()
        )
        // Without an artworkFrameModel the frame keeps the layout set above, but nothing is bound
        // into it.
        if (artworkFrameModel != null) {
            artworkFrameBinder.bind(artworkFrameLayoutView, artworkFrameModel)
        }

        styleSheet.getImageStyle(ImageStyleKey.DEFAULT)?.let { imageStyle ->
            artworkFrameLayoutView.artworkImageView.setImageStyle(imageStyle)
        }

        /* Set art work size */
        val size = model.artworkFrameModel?.let { it.imageSize } ?: dimens
        // The size key is the model's imageSize, or else the pixel dimension from above. If the
        // style sheet has no matching size, the image and artwork sizes are left as they were.
        styleSheet.getImageSize(size)
            ?.let { imageSize ->
                artworkFrameLayoutView.apply {
                    artworkImageView.setImageSize(imageSize)
                    // Wrap-content lets the frame follow the image size that was just applied.
                    setArtworkSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
        // Disable Play Icon
        artworkFrameLayoutView.apply {
            // Zero values and a null icon leave the artwork frame without a play overlay on these
            // tiles.
            setPlayNotificationIconStyle(0,0)
            setPlayIcon(null)
        }
        // Every bind clears the background to transparent first. Only the FEATURED branch then
        // sets the rounded drawable, so a view bound earlier as FEATURED does not keep it.
        view.setBackgroundColor(Color.TRANSPARENT)

        // FEATURED shows a subtitle but no ordinal. DETAILED shows both. REGULAR and COMPACT fall
        // to the else branch, which also shows both and is the only branch that hides the row
        // button views.
        if (model.horizontalTileType == HorizontalTileType.FEATURED) {
            model.subTitle
                ?.let {
                    view.setSubtitle(it)
                }
            view.setTitleFontStyle(FontStyleKey.SECONDARY_HUGE)
            view.setSubTitleFontStyle(FontStyleKey.SECONDARY_BIG)

            // Set the background for featured style
            view.setBackground(
                view.getContext().getDrawable(
                    R.drawable.round_corner_tile
                )
            )
            // update margin for featured style
            view.updateFeaturedPresetMargin()
        } else if (model.horizontalTileType == HorizontalTileType.DETAILED) {
            model.subTitle
                ?.let {
                    view.setSubtitle(it)
                }
            model.ordinal
                ?.let {
                    view.setOrdinal(it.toInt())
                }

            view.setTitleFontStyle(FontStyleKey.PRIMARY_HUGE)
            view.setSubTitleFontStyle(FontStyleKey.SECONDARY)

        } else {
            model.ordinal?.let {
                view.setOrdinal(it.toInt())
            }
            model.subTitle
                ?.let {
                    view.setSubtitle(it)
                }
            view.setTitleFontStyle(FontStyleKey.PRESET)
            view.setSubTitleFontStyle(FontStyleKey.SECONDARY)
            view.rowButtonView.visibility = View.GONE
            view.rowButtonContainerView.visibility = View.GONE
        }
        // A null title leaves whatever title the view already shows.
        model.title?.let {
            view.setTitle(it)
        }
        // hide addToLibrary button for SHT
        model.enableAdd = false

        // Visibility is forced on each bind, whatever state the view was left in.
        view.visibility = View.VISIBLE

        // When no enability provider is supplied, the enabled state is not touched.
        contentEnabilityProvider?.setContentEnabled(view, model.metadata)

        // Podcast content uses a separate play-state setter, and the same split is repeated in
        // handleStateChange.
        if (MediaUtil.isPodcastEntity(model.contentType)) {
            view.setPodcastPlayState(model.playState)
        } else {
            view.setPlayState(model.playState)
        }
        // Station badge is not shown on these tiles
        artworkFrameLayoutView.enableStationBadge(false)

        // Ensure library status is properly set on initial bind
        bindLibraryState(view, model)

        //Remove the transparent overlay gradient for non-regular tiles once laid out
        view.post {
            // Posting delays registration until the current bind finishes. The listener removes
            // itself on its first callback, so the overlay check runs once per bind after layout.
            // REGULAR tiles keep the gradient.
            view.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        if(model.horizontalTileType != HorizontalTileType.REGULAR){
                            view.hideTransparentGradientOverlay()
                        }
                    }
                }
            )
        }
    }

    fun bind(view: SimpleHorizontalTileView, model: SimpleHorizontalTileModel, position: Int) {
        bind(view, model)
        // When a metadataList exists, the factory receives the whole list, the index of
        // model.metadata in it (minus one if it is absent) and the title. Otherwise the factory
        // builds a listener from the single metadata.
        val clickListeners = mutableListOf<View.OnClickListener>()
        (model.metadataList?.let { metadataList ->
            val itemClickListener = clickListenerFactory.create(metadataList, metadataList.indexOf(model.metadata), model.title)
            itemClickListener
        } ?: clickListenerFactory.create(model.metadata))
            .also {
                clickListeners += it
            }
        // The position listener is added second, so the CompositeClickListener holds the content
        // listener first and this one after it. itemClickListener may be null and is passed
        // through unchanged.
        clickListeners += DefaultItemClickListener(itemClickListener, position)
        CompositeClickListener(clickListeners).also {
            view.setOnClickListener(it)
        }
    }

    /**
     * Payload 1 redraws only the play state instead of rebinding the whole tile.
     */
    override fun handleStateChange(
        view: SimpleHorizontalTileView,
        model: SimpleHorizontalTileModel,
        payload: Any
    ) {
        // For payload 1 a null playState causes no update and does not fall through to the parent.
        when(payload) {
            // play state change payload
            1 -> {

                model.playState?.let {
                    if (MediaUtil.isPodcastEntity(model.contentType)) {
                        view.setPodcastPlayState(model.playState)
                    } else {
                        view.setPlayState(model.playState)
                    }
                }
            }
            else -> super.handleStateChange(view, model, payload)
        }
    }
}
