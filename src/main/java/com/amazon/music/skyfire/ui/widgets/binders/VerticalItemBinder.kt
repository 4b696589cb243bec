/*
 * Binds a vertical tile element to a VerticalTileView and sizes, styles and fills the tile's
 * artwork. bind first clears what a previous element left on the view and records in contentType
 * whether the element is a circle. It then sizes the artwork through updateSize, either at once
 * from the given width or after the next layout pass. Finally it loads the image and sets text,
 * badges, click and long-click dispatch and an optional follow button. contentType is shared by
 * bind, updateSize and bindArtwork, so bind sets it before calling either of them.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.ButtonElement
import Touch.WidgetsInterface.v1_0.CircleVerticalItemElement
import Touch.WidgetsInterface.v1_0.ImageResources
import Touch.WidgetsInterface.v1_0.RectangleVerticalItemElement
import Touch.WidgetsInterface.v1_0.TextButtonElement
import Touch.WidgetsInterface.v1_0.VerticalItemElement

import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.constraintlayout.widget.ConstraintLayout

import com.amazon.music.skyfire.ui.Constants
import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.ktx.createImageBinder
import com.amazon.music.skyfire.ui.ktx.dispatch
import com.amazon.music.skyfire.ui.ktx.setPlayIcon
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.ImageStyleKey
import com.amazon.music.views.library.views.ArtworkFrameView
import com.amazon.music.views.library.views.VerticalTileView
import com.amazon.ui.foundations.styles.ImageSize
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton
import com.squareup.picasso.Picasso

class VerticalItemBinder : ItemElementBinder<VerticalItemElement, VerticalTileView>() {

    // 4 marks circular artwork, 0 everything else
    private var contentType = 0

    /**
     * Built on first use, so context and styleSheet are read when the first artwork is bound, not
     * when the binder is constructed.
     */
    private val imageBinder by lazy {
        val picasso = Picasso.get()
        picasso.createImageBinder(context, styleSheet)
    }

    /**
     * Loads the element image using whatever contentType the current bind set. getPlaceholderId
     * supplies the fallback drawable, so a missing placeholder still gives a valid resource id.
     */
    private fun bindArtwork(artworkFrameLayout: ArtworkFrameView, element: VerticalItemElement) {
        artworkFrameLayout.initStyle(styleSheet)
        artworkFrameLayout.setPlayIcon(element.iconResources()?.image())
        artworkFrameLayout.artworkImageView.contentDescription = element.imageDescription()
        imageBinder.bind(artworkFrameLayout.artworkImageView.image, element.image(), contentType,
                getPlaceholderId(element.placeholder()?.image()))
    }

    /**
     * A new TextButtonBinder is set up on every call as a small follow-outline button that shares
     * this binder's bindingProvider. The cast throws unless the element is a TextButtonElement.
     * The button then wraps its content with a small start margin.
     */
    private fun bindButton(element: ButtonElement, button: BaseButton) {
        val binder = TextButtonBinder()
        binder.buttonSizeKey = ButtonSizeKey.SMALL
        binder.buttonStyleKey = ButtonStyleKey.FOLLOW_OUTLINE
        binder.bindingProvider = bindingProvider
        binder.bind(element as TextButtonElement, button)
        LayoutParamUtils.setLayoutMargins(button,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                marginStart = button.resources.getDimensionPixelSize(R.dimen.spacer_small))
    }

    /**
     * A null image, or one that resMap does not map, falls back to album_placeholder.
     */
    private fun getPlaceholderId(image: ImageResources.Image?): Int =
        Constants.resMap[image] ?: R.drawable.album_placeholder

    /**
     * Rectangle elements use the 16:9 fraction and all other elements, circles included, use 1:1.
     * With base and pbase both 1, getFraction returns the raw fraction.
     */
    private fun getScalingFactor(element: VerticalItemElement, artworkFrameLayout: ArtworkFrameView): Float {
        return if (element is RectangleVerticalItemElement) {
            artworkFrameLayout.context.resources.getFraction(R.fraction.aspect_ratio_16_9, 1, 1)
        } else {
            artworkFrameLayout.context.resources.getFraction(R.fraction.aspect_ratio_1_1, 1, 1)
        }
    }

    /**
     * Views are reused, and bind sets the centered title, play icon and rating according to each
     * element, so these must be cleared first or a previous element's state would remain.
     */
    private fun reset(view: VerticalTileView) {
        view.setLabel("")
        view.setTitle("")
        view.setSubtitle("")
        view.setDetailsText("")
        view.centerTitle(false)
        view.artworkFrameView.setPlayIcon(null)
        view.setStarRating(null)
    }

    /**
     * The notification icon style changes only when the style sheet has both a large button height
     * and an accent color. The gravity is set in every case.
     */
    private fun setPlayStateIconStyle(artworkFrameLayout: ArtworkFrameView) {
        val playIconSize = styleSheet.getButtonSize(ButtonSizeKey.LARGE)?.height
        val color = styleSheet.getColor(ColorKey.COLOR_ACCENT)
        if (playIconSize != null && color != null) {
            artworkFrameLayout.setPlayNotificationIconStyle(playIconSize, color)
        }
        artworkFrameLayout.setPlayIconGravity(Gravity.BOTTOM or Gravity.START)
    }

    /**
     * Circle tiles get a round size from the width alone. For other tiles the height only chooses
     * the corner size. The frame's layout params are replaced with a fixed width and a
     * wrap-content height.
     */
    internal fun updateSize(view: VerticalTileView, width: Int, height: Int) {
        val artworkFrameLayout = view.artworkFrameView
        if (contentType == 4) {
            artworkFrameLayout.artworkImageView.imageSize = ImageSize.getRoundImageSize(width)
        } else {
            val imageSize = ImageSize(width, styleSheet.getImageCornerSize(height))
            artworkFrameLayout.artworkImageView.imageSize = imageSize
        }
        artworkFrameLayout.layoutParams = ConstraintLayout.LayoutParams(
                width,
                ConstraintLayout.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(element: VerticalItemElement, view: VerticalTileView) {
        // -1 sends bind down the path that waits for the measured width.
        bind(element, view, -1)
    }

    override fun bind(element: VerticalItemElement, view: VerticalTileView, width: Int) {
        reset(view)

        // contentType is set to 4 for circle elements and back to 0 for all others, so each
        // element bound by this binder gets its own image size.
        if (element is CircleVerticalItemElement) {
            contentType = 4
            view.centerTitle(true)
        } else {
            contentType = 0
        }

        val artworkFrameLayout = view.artworkFrameView
        val ratio = getScalingFactor(element, artworkFrameLayout)
        // index is the width divided by the ratio and scaledWidth is the width multiplied by it.
        // For example, a ratio of 1.5 with a width of 200 gives an index of 133.33, truncated to
        // 133 later, and a scaledWidth of 300.
        val index = width / ratio
        val scaledWidth = ratio * width

        // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT, so the real width is not
        // known yet. Sizing waits until after a post and the next global layout, and the listener
        // removes itself so it runs once.
        if (width == -1 || width == -2) {
            view.post {
                view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        if (element is RectangleVerticalItemElement) {
                            // Rectangle items take both their width and height from the measured
                            // width.
                            updateSize(view, view.measuredWidth, view.measuredWidth)
                        } else {
                            updateSize(view, view.measuredWidth, index.toInt())
                        }
                    }
                })
            }
        } else {
            // Rectangle artwork takes scaledWidth as its width and the given width as the height
            // for its corner size. Other artwork takes the given width and index.
            if (element is RectangleVerticalItemElement) {
                updateSize(view, scaledWidth.toInt(), width)
            } else {
                updateSize(view, width, index.toInt())
            }
        }
        // If the sheet has no default image style, the view keeps its current style.
        styleSheet.getImageStyle(ImageStyleKey.DEFAULT)?.let {
            artworkFrameLayout.artworkImageView.imageStyle = it
        }
        artworkFrameLayout.artworkImageView.scalingFactor = ratio
        bindArtwork(artworkFrameLayout, element)
        setPlayStateIconStyle(artworkFrameLayout)

        view.isEnabled = !element.isDisabled()

        view.setTitle(element.primaryText())
        view.setSubtitle(element.secondaryText() ?: "")
        view.setDetailsText(element.tertiaryText() ?: "")
        // A missing rating is passed on as null, which clears the rating that reset also nulled.
        view.setStarRating(element.rating()?.toFloat(), element.reviewCount())

        view.setOnClickListener {
            dispatcherContext?.dispatch(element.onItemSelected())
        }

        val bottomBadges = element.bottomBadges()

        // Badges are read by position: the first describes audio quality and the second the
        // immersive badge. A missing entry clears its text with null.
        if(bottomBadges == null) {
            view.setAudioQualityText(null)
            view.setImmersiveBadgeText(null)
        } else {
            view.setAudioQualityText(bottomBadges.getOrNull(0)?.description())
            view.setImmersiveBadgeText(bottomBadges.getOrNull(1)?.description())
        }

        val contextItems = element.onItemContextSelected()

        // A long-click listener is set only when there are context items. Otherwise an existing
        // listener on a recycled view is cleared.
        if(contextItems.isNotEmpty()) {
            view.setOnLongClickListener {
                dispatcherContext?.dispatch(element.onItemContextSelected())
                true
            }
        } else {
            view.setOnLongClickListener(null)
        }

        // Only the first button is bound, and only when it is a TextButtonElement. An empty list
        // binds nothing.
        element.buttons()?.let { elements ->
            (elements.firstOrNull() as? TextButtonElement)?.let { first ->
                bindButton(first, view.findViewById<BaseButton>(R.id.follow_button))
            }
        }
    }

    /**
     * The parent is not used. The tile is built only from the binder's context and styleSheet.
     */
    override fun createView(parent: ViewGroup): VerticalTileView {
        return VerticalTileView(context, styleSheet)
    }
}
