/*
 * Fills a VideoStoryTileView from a VideoStoryTileModel for a tile whose height comes from its
 * width through a fixed ratio. The no-width bind asks the view for its tile width, then bindView
 * runs. bindView first blanks the text. It then sizes the artwork at once for a pixel width, or
 * after the first layout pass when the width is a layout-params constant. Next it styles the
 * artwork and passes the frame model to ArtworkFrameBinder, then sets the text, the enabled state,
 * the long-press menu and the click listeners. handleStateChange refreshes only the artwork frame
 * or the subtitle, picked by payload, without a full rebind.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.subscription.UserSubscription
import com.amazon.music.views.library.R
import com.amazon.music.views.library.click.ClickListenerFactory
import com.amazon.music.views.library.models.VideoStoryTileModel
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.MetadataContextMenuProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.CornerSizeKey
import com.amazon.music.views.library.styles.keys.ImageStyleKey
import com.amazon.music.views.library.views.VideoStoryTileView
import com.amazon.ui.foundations.styles.ImageSize
import kotlin.reflect.KClass

class VideoStoryTileBinder(
    private val styleSheet: StyleSheet,
    private val userSubscription: UserSubscription,
    private val artworkFrameBinder: ArtworkFrameBinder,
    private val contextMenuProvider: MetadataContextMenuProvider?,
    private var clickListenerFactory: ClickListenerFactory,
    private val contentEnabilityProvider: ContentEnabilityProvider?,
    private val imageBinder: ImageBinder,
) : BaseStateChangeBinder<VideoStoryTileView, VideoStoryTileModel> {

    /**
     * Round tiles take an image size from the width alone; other tiles pair the width with a
     * corner size that the style sheet looks up from the height.
     */
    private fun updateSize(
        view: VideoStoryTileView,
        model: VideoStoryTileModel,
        width: Int,
        height: Int
    ) {
        view.artworkFrameView.apply {
            // Content type 4 is shown with round artwork
            val isRoundTypeTile = model.artworkFrameModel?.contentType == 4
            if (isRoundTypeTile) {
                this.artworkImageView.imageSize = ImageSize.getRoundImageSize(width)
            } else {
                this.artworkImageView.imageSize = ImageSize(width, styleSheet.getImageCornerSize(height))
            }

            // The layout params are replaced on each call, so the frame is exactly the given width
            // and its height wraps the scaled image.
            layoutParams = ConstraintLayout.LayoutParams(width, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            styleSheet.getCornerSize(CornerSizeKey.MEDIUM)?.let {
                this.artworkImageView.applyCornerRadius(it)
            }
        }
    }

    override fun bind(view: VideoStoryTileView, model: VideoStoryTileModel) {
        bind(view, model, view.getTileWidth())
    }

    fun bind(view: VideoStoryTileView, model: VideoStoryTileModel, width: Int) {
        bindView(view, model, width)
    }

    fun bindView(view: VideoStoryTileView, model: VideoStoryTileModel, width: Int) {
        clearView(view)
        val artworkFrameView = view.artworkFrameView
        // Dividing by the ratio makes the tile taller than wide: a width of 360 gives 360 / 0.5625
        // = 640. This height is also the one used later on the deferred path.
        val height = (width / VIDEO_STORY_TILE_ASPECT_RATIO).toInt()
        // These two LayoutParams constants are sentinels, not pixel sizes, so the real width is
        // only known once the view has been measured.
        if (width == ConstraintLayout.LayoutParams.WRAP_CONTENT || width == ConstraintLayout.LayoutParams.MATCH_PARENT) {
            //Post adjustment of height/width after the view has been rendered
            view.post {
                val observer = view.viewTreeObserver
                observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removing the listener before anything else makes the resize run once per
                        // bind, not on every later layout pass.
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val newWidth: Int = view.measuredWidth
                        updateSize(view, model, newWidth, height)
                    }
                })
            }
        } else {
            updateSize(view, model, width, height)
        }

        styleSheet.getImageStyle(ImageStyleKey.DEFAULT)?.let {
            artworkFrameView.artworkImageView.setImageStyle(it)
        }

        // The same ratio that sets the tile height also sets the image's scaling factor, so the
        // image and the frame stay in proportion.
        artworkFrameView.artworkImageView.setScalingFactor(VIDEO_STORY_TILE_ASPECT_RATIO)

        model.artworkFrameModel?.let {
            artworkFrameBinder.bind(artworkFrameView, it)
        }
        val metadata = model.metadata
        // A null title or subtitle is skipped, so it keeps the empty text that clearView set
        // instead of text from an earlier model.
        model.title?.let { view.setTitle(it) }
        model.subTitle?.let { view.setSubtitle(it) }

        view.setLabel(model.label)

        view.visibility = View.VISIBLE

        contentEnabilityProvider?.setContentEnabled(view, model.metadata)
        // The long-press listener is only set when a menu is shown; otherwise any listener left by
        // an earlier bind is cleared.
        if(contextMenuProvider != null && contextMenuProvider.shouldDisplayContextMenu(metadata)) {
            view.setOnLongClickListener {
                contextMenuProvider.openContextMenu(view, metadata, InteractionType.LONG_PRESS)
                true
            }

            contextMenuProvider.updateStateProvider(metadata)
        } else {
            view.setOnLongClickListener(null)
        }

        // The factory is called twice, so the play icon and the whole tile each get their own
        // listener built from the same metadata.
        artworkFrameView.setPlayIconClickListener(clickListenerFactory.create(metadata))
        view.setOnClickListener(clickListenerFactory.create(metadata))

        // Together with clipToOutline, the drawable background gives the image its clipping shape.
        view.artworkFrameView.artworkImageView.image.setBackgroundResource(R.drawable.rounded_corners_story_tile)
        view.artworkFrameView.artworkImageView.image.clipToOutline = true
    }

    /**
     * Blanks the label, title and subtitle so a reused view starts each bind without the text of
     * its earlier model.
     */
    private fun clearView(view: VideoStoryTileView) {
        view.setLabel("")
        view.setTitle("")
        view.setSubtitle("")
    }

    override fun createView(context: Context): VideoStoryTileView {
        return VideoStoryTileView(context, styleSheet)
    }

    override fun getModelClass(): KClass<VideoStoryTileModel> {
        return VideoStoryTileModel::class
    }

    /**
     * Payload 1 goes on to ArtworkFrameBinder unchanged, and payload 4 sets the subtitle again
     * when the model has one. Any other payload changes nothing.
     */
    override fun handleStateChange(view: VideoStoryTileView, model: VideoStoryTileModel, payload: Any) {
        if (payload == 1) {
            model.artworkFrameModel?.let {
                artworkFrameBinder.handleStateChange(view.artworkFrameView, it, payload)
            }
        } else {
            if (payload == 4) {
                model.subTitle?.let {
                    view.setSubtitle(it)
                }
            }
        }
    }

    companion object {
        private const val VIDEO_STORY_TILE_ASPECT_RATIO = 0.5625f
    }
}
