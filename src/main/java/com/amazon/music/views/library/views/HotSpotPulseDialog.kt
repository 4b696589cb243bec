/*
 * Shows a pulsing hot spot as a dialog and owns a second HotSpotToolTipDialog that holds the
 * tooltip title, text and button. Most setters forward their value to that inner dialog and return
 * this, so calls can be chained. onCreate inflates the layout, reapplies the position, starts the
 * pulse and positions both dialogs. Whether the text is shown lives in shouldShowTextView, and
 * toggleShowTextView is where it changes and the action listener is told. Tapping the pulse
 * smooth-scrolls a given RecyclerView to hotSpotViewIndex.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.utils.HotSpotLocation
import com.amazon.music.views.library.views.HotSpotToolTipDialog.Companion.Position
import kotlin.math.abs

/**
 * This is the component for showing a hot spot pulse with corresponding HotSpotToolTipDialog
 */

open class HotSpotPulseDialog(context: Context, private val styleSheet: StyleSheet, private var position: Position) :
    HotSpotToolTipDialog(context, styleSheet, position) {

    private val hotSpotToolContainer by lazy { findViewById<LinearLayout>(R.id.layout_hotspot_pulse_container) }
    private val hotSpotPulseView by lazy { findViewById<HotSpotPulse>(R.id.hotspot_pulse) }
    /**
     * Built on first use from the position passed to the constructor; later position changes reach
     * it only through setPosition.
     */
    val hotSpotToolTipDialog by lazy { HotSpotToolTipDialog(context, styleSheet, position) }
    var hotSpotViewIndex: Int = 0
    private var recycleView: RecyclerView? = null
    private var smoothScroller: LinearSmoothScroller? = null
    private var shouldShowTextView: Boolean = false

    /**
     * Recomputed on every read, so it follows the current display density.
     */
    val pulseViewSize: Int get() = convertDpToPx(largeSpacerDp)

    // Convert density independent pixels(DP) to System pixels(PX)
    fun convertDpToPx(dp: Int): Int {
        val displayMetrics = context.resources.displayMetrics
        // Multiplying before dividing keeps precision, but the result is truncated: 5 dp at
        // densityDpi 240 gives 5 * 240 / 160 = 7 px, not 7.5.
        return dp * displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dmmviewlibrary_hotspot_pulse_layout)
        // Runs after setContentView and pushes the position and an offset of a quarter of the
        // pulse size to the inner dialog; a 72 px pulse gives an offset of 18 px.
        setPosition(position)
        // The lazy views resolve through findViewById, so this and the calls below must follow
        // setContentView.
        hotSpotPulseView.requestLayout()
        setPulseView()
        updateDialogPosition()
        setToolTipOnTouchCallback()
    }

    override fun getHotSpotYBoundary(): IntArray {
        return hotSpotToolTipDialog.getHotSpotYBoundary()
    }

    override fun setAnchorView(view: View): HotSpotPulseDialog {
        // Both dialogs get the same anchor so the pulse and tooltip are placed around one view.
        super.setAnchorView(view)
        hotSpotToolTipDialog.setAnchorView(view)
        return this
    }

    fun setButton(text: String): HotSpotPulseDialog {
        val onClickListener = View.OnClickListener {
            // Passes true so the listener can tell a button dismissal apart from a touch
            // elsewhere, then closes both dialogs.
            toggleShowTextView(false, true)
            dismiss()
            hotSpotToolTipDialog.dismiss()
        }
        hotSpotToolTipDialog.setButton(text, onClickListener)
        return this
    }

    fun setHotSpotLocation(location: HotSpotLocation): HotSpotPulseDialog {
        super.setHotspotLocation(location)
        hotSpotToolTipDialog.setHotspotLocation(location)
        return this
    }

    override fun setPosition(position: Position): HotSpotPulseDialog {
        this.position = position
        hotSpotToolTipDialog.setPosition(position)
        hotSpotToolTipDialog.setToolTipOffset(pulseViewSize / 4)
        return this
    }

    fun setScrollView(
        recycleView: RecyclerView?,
        smoothScroller: LinearSmoothScroller?,
        viewIndex: Int
    ): HotSpotPulseDialog {
        this.recycleView = recycleView
        this.smoothScroller = smoothScroller
        hotSpotViewIndex = viewIndex
        // Returning false leaves the touch unconsumed so the list still scrolls; every touch on it
        // hides the text.
        recycleView?.setOnTouchListener{ _, _ ->
            toggleShowTextView(false)
            return@setOnTouchListener false
        }

        return this
    }

    override fun setText(text: String): HotSpotPulseDialog {
        hotSpotToolTipDialog.setText(text)
        return this
    }

    override fun setTitle(text: String): HotSpotPulseDialog {
        hotSpotToolTipDialog.setTitle(text)
        return this
    }

    // Hides the tooltip text when the tooltip view is touched close to its arrow.
    fun setToolTipOnTouchCallback() {
        hotSpotToolTipDialog.setOnTouchToolTipViewListener(object : HotSpotToolTipDialog.ToolTipViewTouchListener {
            override fun onTouchToolTipView(event: MotionEvent) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // Horizontal distance from the touch to the tooltip arrow; a touch at x 150
                    // with the arrow at 80 gives 70.
                    val xPosition = abs(event.x - hotSpotToolTipDialog.hotSpotToolTipView.arrowPosition)
                    val yTop = abs(0 - event.y)
                    val yBottom = abs(hotSpotToolTipDialog.hotSpotToolTipView.height - event.y)

                    // For TOP the vertical distance is measured from the view's bottom edge,
                    // otherwise from its top edge.
                    val yPosition = if (position == Position.TOP) yBottom else yTop
                    // Detect the touch position is within the 100 px region from arrow position of hotSpotToolTipView
                    if (xPosition <= 100f && yPosition <= 100f) {
                        toggleShowTextView(false)
                    }
                }
            }
        })
    }

    fun setToolTipViewActionListener(onToolTipActionCallback: HotSpotToolTipDialog.ToolTipViewActionListener): HotSpotPulseDialog {
        hotSpotToolTipDialog.onActionToolTipViewListener = onToolTipActionCallback
        return this
    }

    override fun toggleShowTextView(show: Boolean, isToolTipButtonPressed: Boolean): HotSpotPulseDialog {
        // notify the listener only when the shown state actually changes
        if (shouldShowTextView && !show) hotSpotToolTipDialog.onActionToolTipViewListener?.onDismissToolTipView(isToolTipButtonPressed)
        if (!shouldShowTextView && show) hotSpotToolTipDialog.onActionToolTipViewListener?.onShowToolTipView()

        shouldShowTextView = show
        // The inner dialog is updated even when the state is unchanged.
        hotSpotToolTipDialog.toggleShowTextView(shouldShowTextView)
        return this
    }

    fun updateDialogPosition() {
        super.updateDialogPosition(pulseViewSize)
        // The offset is reapplied here because pulseViewSize is recomputed from the current
        // density.
        hotSpotToolTipDialog.setToolTipOffset(pulseViewSize / 4)
        hotSpotToolTipDialog.updateDialogPosition()
        hotSpotToolContainer.invalidate()
    }

    private fun setPulseView() {
        hotSpotPulseView.setIsPulsing(true)
        hotSpotPulseView.setPulseClickListener {
            // With no scroller a tap on the pulse does nothing; the target is reset before each
            // scroll starts.
            smoothScroller?.let { scroller ->
                scroller.targetPosition = hotSpotViewIndex
                recycleView?.layoutManager?.startSmoothScroll(scroller)
            }
        }
    }
}
