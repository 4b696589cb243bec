package com.amazon.music.views.library.views

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.utils.HotSpotLocation
import com.amazon.ui.foundations.utils.ScreenUtil

open class HotSpotToolTipDialog(
    context: Context,
    private val styleSheet: StyleSheet,
    private var position: Position
) : Dialog(context, R.style.dmmviewlibrary_tool_tip_dialog) {
    /** The anchor view rect which determines where the hotspot view should be displayed relative to. */
    private val anchorViewClickRect = Rect()

    /** Represents the anchor view's position relative to the top-left corner of the screen on x,y coordinates  */
    private val anchorViewPosition = IntArray(2)

    /** Represents the large spacer value, in dp */
    val largeSpacerDp = styleSheet.getSpacerInDp(SpacerKey.LARGE) ?: 0

    /** The amount of vertical offset for this hotspot's y-axis. */
    private var toolTipOffset = 0

    /**
     * Location of the hotspot being displayed to the user.
     * The hotspot location is used to determine the correct x,y coordinates
     * that the hotspot view should be displayed on the screen relative to the top-left corner pixel.
     */
    private var hotSpotLocation: HotSpotLocation? = null

    /**
     * Read once at construction. If no WindowManager is available these are 0, and
     * updateDialogPosition then leaves the window where it is.
     */
    private val screenWidth = getScreenWidth()
    private val screenHeight = getScreenHeight()

    var onActionToolTipViewListener: ToolTipViewActionListener? = null
    private var onTouchToolTipViewListener: ToolTipViewTouchListener? = null

    val hotSpotToolTipView by lazy { HotSpotToolTipView(context) }
    private var toolTipMargin = styleSheet.getSpacerInPixels(SpacerKey.SMALL) ?: 0
    private var innerElementMargin = styleSheet.getSpacerInPixels(SpacerKey.MEDIUM) ?: 0
    private var toolTipArrowMargin = styleSheet.getSpacerInPixels(SpacerKey.SMALL) ?: 0

    companion object {
        /**
         * Represents the position of the hotspot tool tip. Currently only one direction is supported for now.
         */
        enum class Position {
            TOP
        }
    }

    /**
     * Order matters: the view must be the content before its margins are set, since
     * setToolTipMargins reads the layoutParams assigned by setContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(hotSpotToolTipView)
        hotSpotToolTipView.initStyleSheet(styleSheet)
        setPosition(position)
        setToolTipMargins()
        setWindowLayoutFlags()
        setMaxWidth()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        onTouchToolTipViewListener?.onTouchToolTipView(event)
        return super.onTouchEvent(event)
    }

    open fun setAnchorView(anchorView: View): HotSpotToolTipDialog {
        // The rect keeps only the anchor's size, always with origin (0,0). Screen position is
        // stored separately in anchorViewPosition.
        anchorViewClickRect[0, 0, anchorView.width] = anchorView.height
        anchorView.getLocationOnScreen(anchorViewPosition)

        // Transform the Y anchor point by the height of the status bar
        anchorViewPosition[1] -= getStatusBarHeight()

        return this
    }

    fun setButton(text: String, listener: View.OnClickListener): HotSpotToolTipDialog {
        hotSpotToolTipView.setButton(text, listener)
        return this
    }

    open fun setHotspotLocation(hotSpotLocation: HotSpotLocation): HotSpotToolTipDialog {
        this.hotSpotLocation = hotSpotLocation
        return this
    }

    fun setOnTouchToolTipViewListener(listener: ToolTipViewTouchListener) {
        onTouchToolTipViewListener = listener
    }

    fun setToolTipOffset(tooltipOffset: Int) {
        toolTipOffset = tooltipOffset
    }

    open fun setPosition(position: Position): HotSpotToolTipDialog {
        this.position = position
        when (position) {
            Position.TOP -> hotSpotToolTipView.direction = HotSpotToolTipView.Direction.TOP
        }
        return this
    }

    open fun setText(text: String): HotSpotToolTipDialog {
        hotSpotToolTipView.setText(text)
        return this
    }

    open fun setTitle(text: String): HotSpotToolTipDialog {
        hotSpotToolTipView.setTitle(text)
        return this
    }

    fun setWindowLayoutFlags() {
        // FLAG_NOT_FOCUSABLE keeps input focus, such as the keyboard, with the window underneath
        // while the tooltip is shown.
        this.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
    }

    /**
     * Hiding sets the view to GONE before dismissing. Showing makes it visible again and restarts
     * the fade-in each time.
     */
    open fun toggleShowTextView(show: Boolean, isToolTipButtonPressed: Boolean = false): HotSpotToolTipDialog {
        if (show) {
            this.show()
            // show() must come first so onCreate has run and the window exists before its
            // attributes are positioned.
            updateDialogPosition()
            hotSpotToolTipView.visibility = View.VISIBLE
            val fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.dmmviewlibrary_fade_in_hotpsot)
            hotSpotToolTipView.startAnimation(fadeInAnimation)
        } else {
            hotSpotToolTipView.visibility = View.GONE
            this.dismiss()
        }
        return this
    }

    /** Additional parameter is to override dialog specific dimensions */
    fun updateDialogPosition(overrideDialogSize: Int? = null) {
        // LEFT|TOP gravity makes the layout x and y absolute offsets from the top-left of the
        // screen rather than from the centre.
        window?.setGravity(Gravity.LEFT or Gravity.TOP)
        val windowLayoutParams = window?.attributes ?: return
        // Do nothing if we don't have the screen specs
        if (screenHeight == 0 || screenWidth == 0) {
            return
        }
        // With an override size, the view is not measured, its arrow is not moved and it is not
        // invalidated. Only the window is moved.
        if (overrideDialogSize == null) {
            // Measure the hotspot view to get accurate measured values later
            hotSpotToolTipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        }

        // Anchor x & y coordinates in respect to the screen's top-left most pixel.
        val anchorX = anchorViewPosition[0]
        val anchorY = anchorViewPosition[1]

        // Compute appropriate x,y coordinates according to the Hotspot Location.
        // Values are in pixels relative to the top-left most screen pixel.
        val hotspotXAnchor = determineHotspotXAnchor(anchorX)

        // Dialog dimensions
        val dialogWidth = overrideDialogSize ?: toolTipMargin * 2 + hotSpotToolTipView.measuredWidth
        // The full tooltip height is the content plus the arrow margin below and the side margin
        // above, matching the margins set in setToolTipMargins.
        val dialogHeight =
            overrideDialogSize ?: hotSpotToolTipView.measuredHeight + toolTipArrowMargin + toolTipMargin // This represents full tooltip

        // The top-left x coordinate of the screen to properly position the hotspot tooltip view.
        val calculatedDialogDisplayX =
            (hotspotXAnchor - dialogWidth / 2)
                .coerceIn(0, (screenWidth - dialogWidth).coerceAtLeast(1))

        // Determine the hotspot tooltip arrow-end pixel
        if (overrideDialogSize == null) {
            // Arrow position is measured inside the tooltip view, so both the window's left edge
            // and the side margin are subtracted. Example: hotspot x 500, window x 300, margin 16
            // gives 184 px from the view's left edge.
            val hotspotTooltipArrowPosition = hotspotXAnchor - calculatedDialogDisplayX - toolTipMargin
            hotSpotToolTipView.arrowPosition = hotspotTooltipArrowPosition.toFloat()
        }

        windowLayoutParams.x = calculatedDialogDisplayX
        windowLayoutParams.y = determineHotspotYAnchor(anchorY, dialogHeight, overrideDialogSize)

        if (overrideDialogSize == null) {
            hotSpotToolTipView.invalidate()
        }
        this.window?.attributes = windowLayoutParams
    }

    private fun determineHotspotYAnchor(anchorY: Int, dialogHeight: Int, overrideDialogSize: Int?): Int {
        var y = anchorY
        // With an override size, the dialog is raised above the anchor by its height plus the
        // offset, then lowered by all or half of the anchor's height. Without an override, the
        // shift depends on the hotspot location.
        var toolTipOffsetDp = overrideDialogSize?.let {
            y -= (dialogHeight + toolTipOffset)
            if (hotSpotLocation == HotSpotLocation.hotspot_search_page_top_results_ondemand_widget) {
                anchorViewClickRect.height()
            } else {
                anchorViewClickRect.height() / 2
            }
        } ?: run {
            when (hotSpotLocation) {
                HotSpotLocation.hotspot_on_demand_playlist_tracks -> {
                    y += toolTipOffset
                    toolTipMargin * 2
                }

                HotSpotLocation.hotspot_on_demand_playlists -> toolTipOffset

                HotSpotLocation.hotspot_search_page_top_results_ondemand_widget -> {
                    y += (toolTipOffset * 2) + toolTipArrowMargin
                    anchorViewClickRect.height() / 2
                }

                HotSpotLocation.hotspot_search_page_top_results_shuffle_track,
                HotSpotLocation.default -> {
                    y += toolTipArrowMargin
                    toolTipMargin
                }

                else -> toolTipOffset + toolTipArrowMargin
            }
        }
        // The result is a window y in pixels, with the status bar already subtracted from anchorY.
        return y + toolTipOffsetDp
    }

    private fun determineHotspotXAnchor(anchorX: Int): Int {
        // Compute the appropriate x coordinate according to the Hotspot Location.
        // Values are in pixels relative to the top-left most screen pixel.
        var x = anchorX
        // Example: a 200 px wide anchor at x 40 gives 40 + 150 = 190 for the default case, and 40
        // + 180 = 220 for playlist tracks.
        val rightShiftAmount = when (hotSpotLocation) {
            HotSpotLocation.hotspot_on_demand_playlist_tracks -> {
                // Play icon on a track is off to the right a little more, so we bias the x to the right a little
                // more.
                anchorViewClickRect.width() * 0.90
            }

            HotSpotLocation.hotspot_search_page_top_results_ondemand_widget -> {
                // This location also moves the base x right by one small margin before the 75%
                // shift.
                x += toolTipMargin
                anchorViewClickRect.width() * 0.75
            }

            else -> {
                // Default - most right drawables are off to the right a bit, so we bias
                // the x to the right a little more (25% more)
                anchorViewClickRect.width() * 0.75
            }
        }
        return x + rightShiftAmount.toInt()
    }

    private fun setToolTipMargins() {
        val dialogLayoutParams = hotSpotToolTipView.layoutParams as? FrameLayout.LayoutParams
        val sideMargin = toolTipMargin
        val arrowMargin = toolTipArrowMargin

        when (position) {
            Position.TOP -> dialogLayoutParams?.setMargins(
                sideMargin,
                sideMargin,
                sideMargin,
                arrowMargin
            )
        }

        hotSpotToolTipView.requestLayout()
    }

    /**
     * Returns the dimensions of the invisible area in which clicks should be tracked on top of the hotspot's
     * anchor view
     */
    open fun getHotSpotYBoundary(): IntArray {
        val boundaries = IntArray(2)
        // The dialog height argument is given the measured width plus the side margins, so it
        // depends on an earlier measure. When no location case uses that argument, the value is
        // ignored.
        boundaries[0] = determineHotspotYAnchor(anchorViewPosition[1], hotSpotToolTipView.measuredWidth + toolTipMargin * 2, null)
        // The boundary band covers a quarter of the anchor's height below the computed y.
        boundaries[1] = boundaries[0] + anchorViewClickRect.height() / 4
        return boundaries
    }

    private fun setMaxWidth() {
        val maxWidth = hotSpotToolTipView.getWidthConstraints(styleSheet)
        hotSpotToolTipView.maxWidth = maxWidth
        // The inner layout is narrower than the view by the medium spacer on each side.
        hotSpotToolTipView.layout.maxWidth = maxWidth - (innerElementMargin * 2)
    }

    fun getScreenWidth(): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return 0
        return ScreenUtil.getScreenWidthPixels(windowManager)
    }

    fun getScreenHeight(): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return 0
        return ScreenUtil.getScreenHeightPixels(windowManager)
    }

    @SuppressLint("DiscouragedApi")
    fun getStatusBarHeight(): Int {
        val resource = context.resources
        val resourceId = resource.getIdentifier(
            resource.getString(R.string.status_bar_height),
            resource.getString(R.string.dimen),
            resource.getString(R.string.android)
        )
        return resource.getDimensionPixelSize(resourceId)
    }

    interface ToolTipViewActionListener {
        fun onShowToolTipView()
        fun onDismissToolTipView(isToolTipButtonPressed: Boolean)
    }

    interface ToolTipViewTouchListener {
        fun onTouchToolTipView(motionEvent: MotionEvent)
    }
}
