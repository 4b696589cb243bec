/*
 * A dialog that shows a ToolTipView beside an anchor view or point on screen. The builder-style
 * setters record the anchor, the side and the text. onCreate reads them once: it styles the view,
 * sets margins on the arrow side, computes the window's x and y, and attaches the click listener.
 * That means everything must be configured before the dialog is first shown. The window uses
 * top-left gravity, and its coordinates are clamped to the screen. The arrow offset is measured
 * from the tooltip's own edge so that it still points at the anchor's centre after clamping.
 */
package com.amazon.music.views.library.views

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.ScreenUtil

class ToolTipDialog(context: Context, private val styleSheet: StyleSheet): Dialog(context, R.style.dmmviewlibrary_tool_tip_dialog) {

    /**
     * Lazy creation lets setPosition and setText configure the view before onCreate adds it to the
     * window.
     */
    private val toolTipView: ToolTipView by lazy {
        ToolTipView(context)
    }

    enum class Position {
        LEFT, TOP, RIGHT, BOTTOM
    }

    /**
     * Only width and height are meaningful here, with left and top always zero. The anchor's
     * screen position is kept separately in anchorViewPosition.
     */
    private val anchorViewClickRect = Rect()
    private val anchorViewPosition = intArrayOf(0, 0)

    /**
     * Read once at construction. A value of 0 (no window service) makes updateDialogPosition skip
     * positioning entirely.
     */
    private val screenWidth: Int = getScreenWidth()
    private val screenHeight: Int = getScreenHeight()

    private var position: Position = Position.TOP

    // in pixels
    private var toolTipMargin: Int = styleSheet.getSpacerInPixels(SpacerKey.SMALL) ?: 0
    private var toolTipArrowMargin: Int = styleSheet.getSpacerInPixels(SpacerKey.MINI) ?: 0

    private var toolTipClickListener: View.OnClickListener? = null

    /**
     * This runs only from onCreate, so a listener set after the dialog has been created never
     * reaches the view.
     */
    private fun configureToolTipView() {
        toolTipClickListener?.let { listener ->
            toolTipView.setOnClickListener { view ->
                listener.onClick(view)
            }
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name.
     */
    private fun getStatusBarHeight(): Int {
        return context.resources.run {
            this.getDimensionPixelSize(this.getIdentifier("status_bar_height", "dimen", "android"))
        }
    }

    private fun getScreenWidth(): Int = (context
        .getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.let {
            ScreenUtil.getScreenWidthPixels(it)
        } ?: 0

    private fun getScreenHeight(): Int = (context
        .getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.let {
            ScreenUtil.getScreenHeightPixels(it)
        } ?: 0

    private fun updateDialogPosition() {
        window?.setGravity(Gravity.TOP or Gravity.LEFT)
        val windowAttributes = window?.attributes ?: return

        if(screenHeight == 0 || screenWidth == 0) {
            return
        }

        // A measure spec of 0 means UNSPECIFIED, so the view reports its natural size, which the
        // sizing below depends on.
        toolTipView.measure(0,0)

        // The centre of the anchor. For a point anchor set by setAnchorPoint, the rect is empty
        // and the centre is the point itself.
        val anchorViewX = anchorViewClickRect.width() / 2 + anchorViewPosition[0]
        val anchorViewY = anchorViewClickRect.height() / 2 + anchorViewPosition[1]

        when(position) {
            Position.LEFT, Position.RIGHT -> {
                val dialogWidth = toolTipView.measuredWidth + toolTipArrowMargin + toolTipMargin
                val dialogHeight = toolTipView.measuredHeight + toolTipMargin * 2
                // Centres the dialog on the anchor vertically, then clamps it to the screen. For
                // example, with anchorY 500 and dialogHeight 200, y is 400. When the dialog is
                // taller than the screen, y can only be 0 or 1.
                val y = Math.max(anchorViewY - (dialogHeight / 2), 0)
                    .coerceAtMost(
                        if(screenHeight - dialogHeight > 0) {
                            screenHeight - dialogHeight
                        } else {
                            1
                        }
                    )

                // Arrow offset measured from the tooltip's top edge. Continuing the example with a
                // margin of 8, it is 500 - 400 - 8 = 92.
                toolTipView.arrowPosition = (anchorViewY - y - toolTipMargin).toFloat()
                windowAttributes.y = y
                // LEFT puts the window's right edge at the anchor's left edge. RIGHT puts its left
                // edge at the anchor's right edge.
                windowAttributes.x = if (position == Position.LEFT) {
                    anchorViewPosition[0] - dialogWidth
                } else {
                    anchorViewPosition[0] + anchorViewClickRect.width()
                }
            }

            Position.TOP, Position.BOTTOM -> {
                val dialogHeight = toolTipView.measuredHeight + toolTipArrowMargin + toolTipMargin
                val dialogWidth = toolTipView.measuredWidth + toolTipMargin * 2
                // Horizontal counterpart of the clamp above. For example, with anchorX 300 and
                // dialogWidth 400, x is 100, and with a margin of 8 the arrow sits at 192.
                val x = Math.max(anchorViewX - (dialogWidth / 2), 0)
                    .coerceAtMost(
                        if(screenWidth - dialogWidth > 0) {
                            screenWidth - dialogWidth
                        } else {
                            1
                        }
                    )

                toolTipView.arrowPosition = (anchorViewX - x - toolTipMargin).toFloat()
                windowAttributes.x = x
                // TOP puts the window's bottom edge at the anchor's top edge. BOTTOM starts it at
                // the anchor's bottom edge.
                windowAttributes.y = if (position == Position.TOP) {
                    anchorViewPosition[1] - dialogHeight
                } else {
                    anchorViewPosition[1] + anchorViewClickRect.height()
                }
            }
        }

        toolTipView.invalidate()
        window?.attributes = windowAttributes
    }

    /**
     * setToolTipMargins needs the layout params assigned by setContentView. The position is
     * computed after the margins so the measured size matches the final layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolTipView.initStyleSheet(styleSheet)
        setContentView(toolTipView)
        setToolTipMargins()
        updateDialogPosition()
        configureToolTipView()

    }

    /**
     * The coordinates are used as given, without the status bar adjustment that setAnchorView
     * applies.
     */
    fun setAnchorPoint(x: Int, y: Int): ToolTipDialog {
        anchorViewPosition[0] = x
        anchorViewPosition[1] = y
        anchorViewClickRect.set(0, 0, 0, 0)

        return this
    }

    fun setAnchorView(view: View): ToolTipDialog {
        anchorViewClickRect.set(0, 0, view.width, view.height)
        // Converts screen coordinates to ones measured from below the status bar.
        view.getLocationOnScreen(anchorViewPosition)
        anchorViewPosition[1] -= getStatusBarHeight()

        return this
    }

    fun setPosition(position: Position): ToolTipDialog {
        this.position = position
        // The arrow points back toward the anchor, so its direction is the opposite of the side
        // the tooltip sits on.
        when(position) {
            Position.RIGHT -> toolTipView.direction = ToolTipView.Direction.LEFT
            Position.LEFT -> toolTipView.direction = ToolTipView.Direction.RIGHT
            Position.TOP -> toolTipView.direction = ToolTipView.Direction.BOTTOM
            Position.BOTTOM -> toolTipView.direction = ToolTipView.Direction.TOP
        }

        return this
    }

    fun setText(resId: Int): ToolTipDialog {
        toolTipView.setText(resId)

        return this
    }

    fun setToolTipClickListener(listener: View.OnClickListener) {
        this.toolTipClickListener = listener
    }

    /**
     * The side facing the anchor gets toolTipArrowMargin and the other sides get toolTipMargin.
     * This matches the dialog sizes used in updateDialogPosition.
     */
    private fun setToolTipMargins() {
        (toolTipView.layoutParams as? FrameLayout.LayoutParams)?.run {
            val toolTipX = toolTipMargin
            val toolTipY = toolTipMargin

            when(position) {
                Position.LEFT -> {
                    setMargins(toolTipX, toolTipMargin, toolTipArrowMargin, toolTipMargin)
                }

                Position.RIGHT -> {
                    setMargins(toolTipArrowMargin, toolTipMargin, toolTipX, toolTipY)
                }

                Position.TOP -> {
                    setMargins(toolTipX, toolTipY, toolTipX, toolTipArrowMargin)
                }

                Position.BOTTOM -> {
                    setMargins(toolTipX, toolTipArrowMargin, toolTipX, toolTipY)
                }
            }
        }

        toolTipView.requestLayout()
    }
}
