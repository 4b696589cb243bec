/*
 * Renders the header of a collection detail page: artwork, text rows and action icons, inflated
 * from one of three layouts chosen by the Sonic Rush flag and whether the device is a tablet. When
 * the widget size is SMALL, vertical drags on the header change an overlapped height. That height
 * sets the metadata container's bottom margin to its negative, moves the artwork height between
 * its minimum and maximum, and reshapes a fade gradient drawn into the artwork. On release the
 * overlap animates back to its maximum. The image loader callback caches the loaded bitmap so each
 * later overlap change can redraw the gradient from it. init recomputes the sizing state at
 * construction and again on every configuration change.
 */
package com.amazon.music.views.library.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.Transformation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.amazon.music.imageloader.ImageLoader
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.CornerSizeKey
import com.amazon.music.views.library.styles.keys.ScreenSizeKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.styles.GradientStyle

/**
 * View handling the collection detail header.
 */

@SuppressLint("ClickableViewAccessibility")
class CollectionDetailHeaderView(
    context: Context,
    styleSheet: StyleSheet,
    override var isSonicRushEnabled: Boolean = false,
    override var shouldShowDownloadTextButton: Boolean = false,
) : PageHeaderView(context, styleSheet) {
    override val labelBadgeView: TextView by lazy { findViewById(R.id.label_badge) }
    override val labelTextView: TextView by lazy { findViewById(R.id.label_text) }
    override val headlineTextView: PageHeaderHeadlineTextView by lazy { findViewById(R.id.Title) }
    override val primaryTextView: TextView by lazy { findViewById(R.id.primary_text) }
    override val secondaryTextView: TextView by lazy { findViewById(R.id.secondary_text) }
    override val tertiaryTextView: TextView by lazy { findViewById(R.id.Subtitle) }
    override val badgeIconContainer: LinearLayout by lazy { findViewById(R.id.badge_container) }
    override val actionIconContainer: LinearLayout by lazy { findViewById(R.id.action_icon_container) }
    override val rightActionIconContainer: LinearLayout by lazy { findViewById(R.id.right_action_icon) }
    override val actionIcons: RelativeLayout by lazy {findViewById(R.id.action_icons) }
    val artworkImageView: TransparentGradientImageView by lazy { findViewById(R.id.collection_artwork) }
    private val metadataContainer: LinearLayout by lazy { findViewById(R.id.metadata_container) }
    /**
     * Width-to-height ratio of the artwork. Only ONE_BY_ONE_RATIO or RECTANGLE_RATIO is ever
     * assigned, which is what getImageShape relies on.
     */
    private var artworkRatio: Float = ONE_BY_ONE_RATIO
    /**
     * Artwork height at the largest overlap; init and setArtworkRatio recompute it from the
     * current widget size and shape.
     */
    private var minArtworkHeight: Int = getArtworkHeight(SIZE.SMALL, SHAPE.SQUARE)
    /**
     * Artwork height at the most negative overlap; setArtworkRatio takes it from the LARGE size
     * for the shape, capped by the parent's width.
     */
    private var maxArtworkHeight: Int = getArtworkHeight(SIZE.LARGE, SHAPE.SQUARE)
    /**
     * Drag range for overlappedHeight. In the small non-Sonic Rush layout init sets it to minus
     * and plus the EPIC spacer; otherwise both stay 0.
     */
    private var minOverlappedHeight: Int = 0
    private var maxOverlappedHeight: Int = 0
    private var widgetSize: SIZE = SIZE.SMALL
    private var imageShape: SHAPE = SHAPE.SQUARE
    /**
     * Raw screen Y captured at ACTION_DOWN; each move measures its drag distance from here.
     */
    private var baseY: Int = 0
    /**
     * Current overlap in pixels, applied negated as the metadata container's bottom margin and
     * mapped to artwork height by getArtworkSizeForOverlappedHeight.
     */
    private var overlappedHeight: Int = 0
    private var baseOverlappedHeight: Int = 0
    /**
     * Height last applied to the artwork. The gradient math divides by it, and a value of 0 defers
     * gradient drawing until layout.
     */
    private var artworkHeight: Int = minArtworkHeight
    private var originalBitmap: Bitmap? = null // Last loaded bitmap, reused to redraw the gradient when the overlap changes
    /**
     * The work is posted to the view's message queue, so the gradient is drawn and the bitmap
     * cached on the UI thread. A null bitmap is ignored and the previously cached one is kept.
     */
    val imageLoaderCallback = object : ImageLoader.ImageLoaderCallback {
        override fun onPrepareLoad(placeholder: Drawable?) = Unit

        override fun onBitmapLoaded(bitmap: Bitmap?) {
            post {
                bitmap?.let {
                    updateArtworkGradientEffect(it)
                    originalBitmap = it
                }
            }
        }
    }

    init {
        init()
    }

    override fun init() {
        // Widget size comes from the screen width key and must be known before the layout and the
        // artwork height are chosen below.
        widgetSize = getWidgetSize()
        minArtworkHeight = getArtworkHeight(widgetSize, getImageShape())
        // Sonic Rush takes precedence only on phones; a tablet gets the large layout whatever the
        // flag.
        val headerLayout = when {
            isSonicRushEnabled && !isTabletDevice() -> R.layout.dmmviewlibrary_collection_detail_header_layout_sr
            isTabletDevice() -> R.layout.dmmviewlibrary_collection_detail_header_layout_large
            else -> R.layout.dmmviewlibrary_collection_detail_header_layout
        }
        val layoutInflater = LayoutInflater.from(context)
        // Re-running init must not inflate a second copy of the layout into this view.
        if (childCount == 0) {
            layoutInflater.inflate(headerLayout, this)
        }

        // Called after inflation so the inflated children exist when the base initialization runs.
        super.init()

        artworkImageView.initStyleSheet(styleSheet)

        // In the small non-Sonic Rush layout the overlap range is symmetric. For example, with an
        // EPIC spacer of 64 px the overlap may run from -64 to 64. If the style sheet has no EPIC
        // spacer, the range keeps its previous values and the text is still centered.
        if (widgetSize == SIZE.SMALL && !isSonicRushEnabled) {
            styleSheet.getSpacerInPixels(SpacerKey.EPIC)?.let {
                setOverlappedHeight(it)
                maxOverlappedHeight = it
                minOverlappedHeight = -it
            }
            setTextGravity(Gravity.CENTER_HORIZONTAL)
        } else {
            // Other layouts use start-aligned text with the grid column space as the metadata's
            // right margin, and size the artwork from the current overlap.
            styleSheet.gridSize?.let {
                setMargins(metadataContainer, left = 0, right = it.columnSpace)
            }
            setTextGravity(Gravity.START)
            setArtworkHeight(getArtworkSizeForOverlappedHeight(overlappedHeight))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Re-running init reapplies sizing because screen size decides which widget size
        // applies; the layout itself is inflated only once.
        init()
    }

    /**
     * Only SMALL widgets turn drags into overlap changes; other sizes, and null events, dispatch
     * normally. Down takes a snapshot of the starting point. A move either hands the gesture to
     * the parent list or resizes the header, and up animates the overlap back to its maximum.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (ev != null && widgetSize == SIZE.SMALL) {
            when (ev.action) {
                ACTION_DOWN -> {
                    clearAnimation()
                    // Cancelling the running animation first keeps it from overwriting the overlap
                    // this new drag starts from.
                    baseY = ev.rawY.toInt()
                    // Overlap at the start of the drag; calculateOverlappedHeight adds the
                    // finger's travel to it.
                    baseOverlappedHeight = overlappedHeight
                    // Disallowing recyclerView intercept the motion event
                    parent?.requestDisallowInterceptTouchEvent(true)
                    super.dispatchTouchEvent(ev)
                }
                ACTION_UP -> {
                    baseOverlappedHeight = overlappedHeight
                    // Interpolates from the overlap at release to maxOverlappedHeight. For
                    // example, releasing at -20 with a maximum of 64 sets 22 at an interpolated
                    // time of 0.5.
                    val animation = object : Animation() {
                        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                            val height = (
                                interpolatedTime * (maxOverlappedHeight - baseOverlappedHeight) +
                                    baseOverlappedHeight
                                ).toInt()
                            setOverlappedHeight(height)
                        }
                    }
                    animation.duration = ANIMATION_DURATION
                    animation.interpolator = DecelerateInterpolator()
                    startAnimation(animation)
                    // Allowing recyclerView intercept the motion event
                    parent?.requestDisallowInterceptTouchEvent(false)
                    super.dispatchTouchEvent(ev)
                }
                ACTION_MOVE -> {
                    val parent = parent
                    // canScrollVertically with a negative direction is true while the list is not
                    // yet at its top, so in that case the drag belongs to the list rather than to
                    // the header.
                    val allowIntercept =
                        parent is RecyclerView &&
                            parent.canScrollVertically(DIRECTION_VERTICAL_UP)

                    if (allowIntercept) {
                        // Allowing recyclerView intercept the motion event
                        this@CollectionDetailHeaderView
                            .parent?.requestDisallowInterceptTouchEvent(false)
                        super.dispatchTouchEvent(ev)
                    } else {
                        // Returning true without calling super consumes the move, so the children
                        // never receive it.
                        calculateOverlappedHeight(ev)
                        true
                    }
                }
                else -> super.dispatchTouchEvent(ev)
            }
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    /**
     * Consume the touch down event when the widget is small
     *
     * @param event touch event
     * @return whether the touch event should be consumed.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Claiming ACTION_DOWN makes this view the touch target, so later MOVE and UP events keep
        // arriving even when no child handles the down.
        return (widgetSize == SIZE.SMALL && event?.action == ACTION_DOWN) || super.onTouchEvent(event)
    }

    /**
     * Cancel the running artwork and overlap animations.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        artworkImageView.animate().cancel()
        clearAnimation()
    }

    override fun clear() {
        // Animations are stopped before the placeholder gradient is drawn so they cannot resize
        // the artwork afterwards.
        artworkImageView.animate().cancel()
        clearAnimation()
        (resources.getDrawable(R.drawable.placeholder_sm, null) as? BitmapDrawable)?.let {
            // The placeholder is used only when its drawable is a BitmapDrawable. originalBitmap
            // is left unchanged, so a later overlap change redraws from the last loaded bitmap.
            updateArtworkGradientEffect(it.bitmap)
        }
        super.clear()
    }

    /**
     * Dragging upward lowers rawY and raises the overlap: with baseY 800, a finger at 760 and a
     * starting overlap of 0, the height is 40. With a maximum of 64, a raw height of 84 or more
     * lets the parent intercept again, while the applied value is clamped to 64.
     */
    private fun calculateOverlappedHeight(ev: MotionEvent) {
        val y = ev.rawY.toInt()
        val dy = baseY - y
        val height = baseOverlappedHeight + dy
        if (height >= maxOverlappedHeight + 20) {
            // Allowing recyclerView intercept the motion event
            parent?.requestDisallowInterceptTouchEvent(false)
        }
        val newHeight = height.coerceIn(minOverlappedHeight, maxOverlappedHeight)
        setOverlappedHeight(newHeight)
    }

    private fun getArtworkHeight(
        widgetSize: SIZE,
        imageShape: SHAPE,
    ): Int {
        return when (imageShape) {
            SHAPE.RECTANGLE -> getArtworkHeightForRectangle(widgetSize)
            SHAPE.SQUARE -> getArtworkHeightForSquare(widgetSize)
        }
    }

    private fun getArtworkHeightForRectangle(widgetSize: SIZE): Int {
        return when (widgetSize) {
            SIZE.LARGE -> resources
                .getDimensionPixelSize(R.dimen.collection_detail_header_artwork_size_large_rectangle)
            SIZE.MEDIUM -> resources
                .getDimensionPixelSize(R.dimen.collection_detail_header_artwork_size_medium_rectangle)
            SIZE.SMALL -> resources
                .getDimensionPixelSize(R.dimen.collection_detail_header_artwork_size_small_rectangle)
        }
    }

    private fun getArtworkHeightForSquare(widgetSize: SIZE): Int {
        return when (widgetSize) {
            SIZE.LARGE -> resources
                .getDimensionPixelSize(R.dimen.collection_detail_header_artwork_size_large_square)
            SIZE.MEDIUM -> resources
                .getDimensionPixelSize(R.dimen.collection_detail_header_artwork_size_medium_square)
            SIZE.SMALL -> resources
                .getDimensionPixelSize(R.dimen.collection_detail_header_artwork_size_small_square)
        }
    }

    /**
     * Maps the overlap linearly onto artwork height across a span of twice maxOverlappedHeight.
     * The maximum overlap gives minArtworkHeight and its negation gives maxArtworkHeight. With a
     * maximum of 64 and heights of 200 and 300, an overlap of 0 gives 250. A zero span, as before
     * the range is set, returns minArtworkHeight.
     */
    private fun getArtworkSizeForOverlappedHeight(overlappedHeight: Int): Int {
        val overlapRange = (maxOverlappedHeight - -maxOverlappedHeight).toFloat()
        if (overlapRange == 0f) {
            return minArtworkHeight
        }
        return minArtworkHeight + (
            (
                (maxOverlappedHeight - overlappedHeight).toFloat() /
                    overlapRange
                ) *
                (maxArtworkHeight - minArtworkHeight)
            ).toInt()
    }

    private fun getGradientStyle(): GradientStyle {
        return if (widgetSize == SIZE.SMALL && !isSonicRushEnabled) {
            // With artworkHeight 200, an overlap of 40 and an EPIC spacer of 64, relativeHeight is
            // 0.2 and visibleHeightProportion is 0.52, giving stops at 0, 0.48, 0.8 and 1.
            val relativeHeight = overlappedHeight.toFloat() / artworkHeight
            val visibleHeight = overlappedHeight + (styleSheet.getSpacerInPixels(SpacerKey.EPIC) ?: 0)
            val visibleHeightProportion = visibleHeight.toFloat() / artworkHeight

            val colors: List<Int>
            val positions: List<Float>

            // A non-negative overlap keeps a transparent band at the bottom as tall as the
            // overlap. A negative overlap only fades to transparent at the very bottom edge.
            if (relativeHeight >= 0) {
                colors = listOf(Color.WHITE, Color.WHITE, Color.TRANSPARENT, Color.TRANSPARENT)
                positions = listOf(
                    0f,
                    ONE_FLOAT - visibleHeightProportion,
                    ONE_FLOAT - relativeHeight,
                    ONE_FLOAT,
                )
            } else {
                colors = listOf(Color.WHITE, Color.WHITE, Color.TRANSPARENT)
                positions = listOf(
                    0f,
                    ONE_FLOAT - visibleHeightProportion,
                    ONE_FLOAT,
                )
            }

            GradientStyle(colors, positions, false)
        } else {
            // Two equal white stops give a gradient with no fade for the other layouts.
            GradientStyle(
                listOf(Color.WHITE, Color.WHITE),
                listOf(0f, ONE_FLOAT),
                false,
            )
        }
    }

    private fun getImageShape(): SHAPE {
        // Exact float comparison works here because artworkRatio only ever holds one of the two
        // constants.
        return if (artworkRatio == RECTANGLE_RATIO) SHAPE.RECTANGLE else SHAPE.SQUARE
    }

    private fun getMaxAllowedArtworkHeightForAspectRatio(): Int? {
        // Returns the height at which the artwork's width would equal its parent's width, or null
        // when the parent is not a View. A parent not yet laid out has width 0, which yields 0.
        return (artworkImageView.parent as? View)?.let { it.width / artworkRatio }?.toInt()
    }

    private fun getWidgetSize(): SIZE {
        // Large and extra-large screens map to MEDIUM, medium and small screens to SMALL unless
        // Sonic Rush is on, extra-small to SMALL, and any other key to LARGE. XSMALL stays SMALL
        // even with Sonic Rush, and in that case setOverlappedHeight does nothing.
        return when (styleSheet.getWidthScreenSizeKey()) {
            ScreenSizeKey.XLARGE,
            ScreenSizeKey.LARGE,
            -> SIZE.MEDIUM
            ScreenSizeKey.MEDIUM,
            ScreenSizeKey.SMALL,
            -> if (isSonicRushEnabled) SIZE.MEDIUM else SIZE.SMALL
            ScreenSizeKey.XSMALL -> SIZE.SMALL
            else -> SIZE.LARGE
        }
    }

    private fun setArtworkHeight(value: Int) {
        // The field is stored before resizing because gradient drawing reads it.
        artworkHeight = value
        updateArtworkSize(value)
    }

    /**
     * A ratio change can switch the shape, so both height bounds are recomputed from the shape's
     * resources.
     */
    private fun setArtworkRatio(value: Float) {
        artworkRatio = value
        minArtworkHeight = getArtworkHeight(widgetSize, getImageShape())
        // maxArtworkHeight is based on the large layout height for the current shape
        setMaxArtworkHeight(getArtworkHeight(SIZE.LARGE, getImageShape()))
    }

    /**
     * A null upper bound leaves the value uncapped, and a parent width of 0 forces it to 0.
     */
    private fun setMaxArtworkHeight(value: Int) {
        // Cap the height so the artwork width does not exceed the width of its parent
        maxArtworkHeight = value.coerceIn(0, getMaxAllowedArtworkHeightForAspectRatio())
    }

    /**
     * Margin, artwork size and gradient are updated together so the gradient stops match the new
     * artwork height. The gradient is redrawn only once a bitmap has been cached.
     */
    private fun setOverlappedHeight(value: Int) {
        if (isSonicRushEnabled) {
            return
        }
        overlappedHeight = value
        setMargins(metadataContainer, bottom = -overlappedHeight)
        setArtworkHeight(getArtworkSizeForOverlappedHeight(value))
        // Update the gradient effect just when the artwork sizes were modified
        originalBitmap?.let {
            updateArtworkGradientEffect(it)
        }
    }

    private fun setTextGravity(gravity: Int) {
        metadataContainer.gravity = gravity
        findViewById<LinearLayout>(R.id.text_container).gravity = gravity
        labelTextView.gravity = gravity
        headlineTextView.gravity = gravity
        primaryTextView.gravity = gravity
        secondaryTextView.gravity = gravity
        tertiaryTextView.gravity = gravity
    }

    /**
     * The gradient is applied at the current display size, where the width is the height times the
     * ratio. For example, a height of 200 px at the 16:9 ratio gives about 355.6 px.
     */
    private fun setupArtworkGradient(bitmap: Bitmap) {
        val gradientStyle = getGradientStyle()
        val gradientPositions = gradientStyle.positions.toFloatArray()
        val gradientColors = gradientStyle.colors.toIntArray()
        artworkImageView.apply {
            applyTransparentGradientToBottom(
                bitmap,
                gradientPositions,
                gradientColors,
                artworkHeight * artworkRatio,
                artworkHeight.toFloat(),
                true,
            )

            invalidate() // Forces On-Demand re-render.
        }
    }

    private fun updateArtworkGradientEffect(bitmap: Bitmap) {
        // This condition ensures that gradient is drawn into the artwork image in case that artwork has not been
        // rendered yet and consequently artwork height = 0. otherwise, this updates gradient, based on artwork size.
        if (artworkHeight == 0) {
            artworkImageView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself on the first layout pass, so the deferred
                    // gradient is drawn only once per request.
                    artworkImageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    setupArtworkGradient(bitmap)
                }
            })
        } else {
            setupArtworkGradient(bitmap)
        }
    }

    private fun updateArtworkSize(artworkHeight: Int) {
        // Nothing is resized when the style sheet has no image size for this height. Otherwise the
        // returned size, not the requested height, sets the layout params.
        styleSheet.getImageSize(artworkHeight)?.let {
            styleSheet.getCornerSize(CornerSizeKey.MEDIUM)?.let {
                    cornerSize ->
                artworkImageView.cornerRadius = cornerSize
            }
            // The cast follows the parent layout type expected for each layout variant. If it
            // fails, the params are null and the size is left unchanged.
            val layoutParams = when {
                widgetSize == SIZE.SMALL && !isSonicRushEnabled -> artworkImageView.layoutParams as? RelativeLayout.LayoutParams
                else -> artworkImageView.layoutParams as? ConstraintLayout.LayoutParams
            }

            layoutParams?.apply {
                width = (it.size * artworkRatio).toInt()
                height = it.size
                artworkImageView.requestLayout()
            }
        }
    }

    /**
     * Set a [SpannableString] that contains a link to the curator page
     */
    fun setCuratedByLink(curatedByLink: SpannableString) {
        // The link movement method makes the clickable spans respond to taps, and the transparent
        // highlight hides the selection flash.
        primaryTextView.apply {
            text = curatedByLink
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
    }

    /**
     * Switches between the 16:9 and square ratios and resets the artwork to the new minimum
     * height. The overlap and the gradient are not recomputed here.
     */
    fun setIs16x9Tile(is16x9Tile: Boolean) {
        setArtworkRatio(if (is16x9Tile) RECTANGLE_RATIO else ONE_BY_ONE_RATIO)
        setArtworkHeight(minArtworkHeight)
    }

    /**
     * DIRECTION_VERTICAL_UP is negative because canScrollVertically checks scrolling toward the
     * top for negative values. ANIMATION_DURATION is in milliseconds, and RECTANGLE_RATIO is 16
     * divided by 9.
     */
    companion object {
        private const val ACTION_UP = 1
        private const val DIRECTION_VERTICAL_UP = -1
        private const val ANIMATION_DURATION = 500L
        private const val ONE_BY_ONE_RATIO = 1.0f
        private const val RECTANGLE_RATIO = 1.7777778f
        private const val ONE_FLOAT = 1.0f
    }

    /**
     * Size tiers picked from the screen width. Drag handling in dispatchTouchEvent runs only for
     * SMALL.
     */
    enum class SIZE {
        SMALL,
        MEDIUM,
        LARGE,
    }

    /**
     * Shape derived from artworkRatio; it selects which set of dimension resources gives the
     * artwork heights.
     */
    enum class SHAPE {
        SQUARE,
        RECTANGLE,
    }
}
