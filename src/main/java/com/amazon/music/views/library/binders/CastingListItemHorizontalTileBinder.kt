/*
 * Binds a casting device tile model to its view, choosing what a tap does from the tile's active
 * flag, device type and casting state. Every bind first resets the view and wires the disconnect
 * button. Only active tiles go on to get sized, styled artwork plus title and subtitle. A state
 * change with payload 1 is passed on to the artwork binder, so the artwork updates without a full
 * rebind.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.views.library.R
import com.amazon.music.views.library.click.ClickListenerFactory
import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.models.CastingListItemHorizontalTileModel
import com.amazon.music.views.library.models.enums.DeviceTypeEnum
import com.amazon.music.views.library.providers.CastingTileListenerProvider
import com.amazon.music.views.library.providers.MetadataContextMenuProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.ImageStyleKey
import com.amazon.music.views.library.styles.keys.IndicatorSizeKey
import com.amazon.music.views.library.views.ArtworkFrameView
import com.amazon.music.views.library.views.CastingListItemHorizontalTileView
import com.amazon.ui.foundations.styles.ButtonSize
import kotlin.reflect.KClass

/**
 * This binder is responsible for binding the [CastingListItemHorizontalTileView] with
 * [CastingListItemHorizontalTileModel]
 *
 * @param artworkFrameBinder The binder used for binding an [ArtworkFrameView] with [ArtworkFrameModel]
 * @param clickListenerFactory Factory for creating click listener for clicking on tile
 * @param contextMenuProvider Opens the context menu when an active tile is tapped
 */
public class CastingListItemHorizontalTileBinder(
    private val styleSheet: StyleSheet,
    private val artworkFrameBinder: ArtworkFrameBinder,
    private var clickListenerFactory: ClickListenerFactory,
    private val contextMenuProvider: MetadataContextMenuProvider?,
    private val castingTileListenerProvider: CastingTileListenerProvider
) : BaseStateChangeBinder<CastingListItemHorizontalTileView, CastingListItemHorizontalTileModel> {

    private var alexaDevicesEnabled: Boolean = true
    private var chromecastDevicesEnabled: Boolean = true

    /**
     * The single-argument bind from the base binder lays the tile out at full parent width.
     */
    public override fun bind(view: CastingListItemHorizontalTileView, model: CastingListItemHorizontalTileModel) {
        bind(view, model, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    public fun bind(view: CastingListItemHorizontalTileView, model: CastingListItemHorizontalTileModel, width: Int) {
        // The model is stored in the view's tag, so code holding only the view can reach the model
        // it was last bound with.
        view.tag = model

        val artworkFrameLayout: ArtworkFrameView = view.artworkFrameLayout
        val artworkFrameModel: ArtworkFrameModel? = model.artworkFrameModel
        val metadata = model.metadata
        // A null active flag counts as inactive, so such a tile takes the inactive path and gets
        // no artwork or text.
        val shouldShowInfo: Boolean = model.isActive ?: false
        view.updateViewWidth(width)

        model.headerTitle?.let { view.setHeader(it) }
        view.setUpDeviceType(model.deviceType)

        // Visibility, enabled state, spinner and tap listener are reset first, so nothing from an
        // earlier bind on the same view survives. A casting tile that matches no branch below
        // therefore ends up with no tap action.
        view.visibility = View.VISIBLE
        view.isEnabled = true
        view.showSpinner(false)
        view.setOnClickListener(null)

        // Inactive troubleshoot tiles open the metadata URI through a view intent. Other inactive
        // tiles get the casting listener unless already casting. Active tiles open the context
        // menu unless casting.
        if (!shouldShowInfo) {
            if (model.deviceType == DeviceTypeEnum.TROUBLESHOOT) {
                view.setOnClickListener {
                    val browserIntent = Intent(Intent.ACTION_VIEW, model.metadata.uri)
                    view.context.startActivity(browserIntent)
                }
            } else if (!castingTileListenerProvider.isCasting(model)) {
                view.setOnClickListener { castingTileListenerProvider.clickListener(view, model) }
            }
        } else if (!castingTileListenerProvider.isCasting(model)) {
            view.setOnClickListener { contextMenuProvider?.openContextMenu(view, metadata, InteractionType.TAP) }
        }

        // These steps run for every tile, active or not, so the casting state and the disconnect
        // button always match the current model.
        view.setDisconnectIcon(castingTileListenerProvider.isCasting(model))
        view.updateViewVisibility(shouldShowInfo)
        view.setIsCasting(castingTileListenerProvider.isCasting(model))
        view.disconnectButton.setOnClickListener { castingTileListenerProvider.disconnectListener(view, model) }

        // Inactive tiles stop here, keeping the header, device type and casting state but skipping
        // artwork and text.
        if (!shouldShowInfo) return

        // The default artwork dimension is used as a square layout size. It is also the fallback
        // image size further down.
        var imageSize: Int = view.context.resources.getDimension(R.dimen.artwork_default_dimen).toInt()
        artworkFrameLayout.layoutParams = ConstraintLayout.LayoutParams(imageSize, imageSize)

        artworkFrameModel?.let { artworkFrameBinder.bind(artworkFrameLayout, it) }

        val buttonSizeStyle: ButtonSize? = styleSheet.getButtonSize(ButtonSizeKey.SMALL)
        val buttonSize = buttonSizeStyle?.height
        val buttonColor: Int? = styleSheet.getColor(ColorKey.COLOR_ACCENT)
        // The play notification icon is styled only when the stylesheet supplies both a small
        // button height and an accent color.
        if (buttonSize != null && buttonColor != null) {
            artworkFrameLayout.setPlayNotificationIconStyle(buttonSize, buttonColor)
        }
        artworkFrameLayout.setPlayIconGravity(Gravity.START or Gravity.BOTTOM, true)
        artworkFrameLayout.setIndicatorSize(styleSheet, IndicatorSizeKey.SMALL)
        val imageStyle = styleSheet.getImageStyle(ImageStyleKey.DEFAULT)
        imageStyle?.let { artworkFrameLayout.artworkImageView.setImageStyle(it) }
        // Fall back to the default artwork dimension when the model has no image size
        imageSize = artworkFrameModel?.imageSize ?: imageSize
        val imageSizeStyle = styleSheet.getImageSize(imageSize)
        // When the stylesheet has an image size for this value, the artwork switches to wrap
        // content, replacing the square layout size set earlier.
        imageSizeStyle?.let {
            artworkFrameLayout.artworkImageView.setImageSize(it)
            artworkFrameLayout.setArtworkSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        model.title?.let { view.setTitle(it) }
        model.subTitle?.let { view.setSubtitle(it) }
    }

    public override fun createView(context: Context): CastingListItemHorizontalTileView {
        return CastingListItemHorizontalTileView(context, styleSheet)
    }

    public override fun getModelClass(): KClass<CastingListItemHorizontalTileModel> = CastingListItemHorizontalTileModel::class

    public override fun handleStateChange(
        view: CastingListItemHorizontalTileView,
        model: CastingListItemHorizontalTileModel, payload: Any
    ) {
        // Only payload 1 is handled, and it requires the model to carry an artwork frame model.
        if (payload == 1) {
            artworkFrameBinder.handleStateChange(view.artworkFrameLayout, model.artworkFrameModel!!, payload)
        }
    }
}
