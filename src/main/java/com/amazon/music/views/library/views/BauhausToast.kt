package com.amazon.music.views.library.views

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.ScreenUtil
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.ContentViewCallback

/**
 * Wrapper around BaseTransientBottomBar to show a toast message.
 *
 * @param parent - The parent ViewGroup
 * @param content - The [ToastView] that needs to be displayed. It will handle the touch events
 *
 */
class BauhausToast(parent: ViewGroup,
                   val content: ToastView,
                   private val styleSheet: StyleSheet) :
    BaseTransientBottomBar<BauhausToast>(parent, content as View, content as ContentViewCallback) {
    private var toastDuration = 3000L

    /**
     * Callbacks run on the main looper, so dismiss is posted to the UI thread.
     */
    private val handler = Handler(context.mainLooper)
    private val countdownCallback = Runnable { dismiss() }

    private var onContentClickListener: (() -> Unit)? = null

    /**
     * switch to true when onLongPress is called
     * set back to false when the touch is released or cancelled
     */
    private var isInLongPressed = false

    /**
     * Extra bottom margin for the toast
     */
    private var extraBottomMargin: Int? = null

    /**
     * Using SimpleOnGestureListener to handle the common events
     * like onFling
     */
    private val toastGestureListener = object: GestureDetector.SimpleOnGestureListener() {
        // Returning true from onDown is required for the detector to deliver the later fling, tap
        // and long-press events.
        override fun onDown(e: MotionEvent?): Boolean {
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            dismiss()
            return true
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            onContentClickListener?.invoke()
            return true
        }

        // A long press holds the toast on screen by cancelling the pending dismiss. The touch
        // listener restarts the full countdown on release.
        override fun onLongPress(e: MotionEvent?) {
            isInLongPressed = true
            stopCountdown()
        }
    }

    init {
        // Setting the duration as infinite, the countdown dismisses the toast
        duration = BaseTransientBottomBar.LENGTH_INDEFINITE
        // getView() is the snackbar layout that wraps content. Its default background, padding and
        // full width are replaced so only the ToastView is visible, centred at the bottom.
        with(getView()) {
            // Removing the default background color of BaseTransientBottomBar
            setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            // Removing the default padding
            setPadding(0, 0, 0, 0)

            (layoutParams as? FrameLayout.LayoutParams)?.apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            }
        }

        (content.layoutParams as? FrameLayout.LayoutParams)?.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }

        // Removing the margin that is applied to the toast layout by default
        ViewCompat.setOnApplyWindowInsetsListener(this.getView()) { v, insets ->
            // Return the insets to the view hierarchy.
            insets
        }
        initContentInteractionListeners()
    }

    /**
     * Setup up the gesture listener and on touch listener on the toast
     */
    private fun initContentInteractionListeners() {
        content.setGestureListener(toastGestureListener)
        content.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                // The flag ensures the countdown restarts only after a long press stopped it. A
                // plain tap or fling must not post a second dismiss.
                if (isInLongPressed) {
                    startCountdown()
                    isInLongPressed = false
                }
            }
            // Returning false leaves the event unconsumed, so the view can still handle it, for
            // example by passing it to the gesture detector.
            false
        }
    }

    /**
     * Applies the small spacer on all sides, plus the extra bottom margin at the bottom
     */
    private fun setMargins() {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // If the style sheet has no small spacer, no side margin is added, and the bottom
            // margin is only the anchor offset.
            val paddingPixel = styleSheet.getSpacerInPixels(SpacerKey.SMALL) ?: 0
            setMargins(paddingPixel,
                paddingPixel,
                paddingPixel,
                (extraBottomMargin ?: 0) + paddingPixel
            )
        }
    }

    private fun startCountdown() {
        with(handler) {
            postDelayed(countdownCallback, toastDuration)
        }
    }

    private fun stopCountdown() {
        with(handler) {
            removeCallbacks(countdownCallback)
        }
    }

    /**
     * Add the extra space for the toast to show above the anchor
     * @param anchorView Anchor view
     */
    fun setAnchor(anchorView: View): BauhausToast {
        val idx = IntArray(2)
        anchorView.getLocationOnScreen(idx)
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val height = ScreenUtil.getScreenHeightPixels(wm)
        // The anchor's top edge measured from the screen bottom becomes extra bottom margin, so
        // the toast sits above the anchor. Example: screen height 2000 and anchor top at 1850 give
        // 150.
        extraBottomMargin = height - idx[1]
        return this
    }

    /**
     * This function will register the click listener on the toast.
     * @param onContentClickListener The onclick listener.
     */
    fun setToastClickListener(onContentClickListener: () -> Unit): BauhausToast {
        this.onContentClickListener = onContentClickListener
        return this
    }

    /**
     * Shows the toast and starts the dismiss countdown.
     */
    override fun show() {
        super.show()
        // Margins are applied at show time, so a setAnchor call made after construction is still
        // included.
        setMargins()
        // Every show posts a new delayed dismiss. The base class never hides the toast itself
        // because duration is indefinite.
        startCountdown()
    }

    companion object {
        /**
         * Make a text toast view
         */
        @JvmStatic
        fun makeText(parent: ViewGroup, styleSheet: StyleSheet, text: String?): BauhausToast {
            val context = parent.context
            val toastView = TextToastView(context, styleSheet)
            toastView.apply {
                setText(text)
            }
            return BauhausToast(parent, toastView, styleSheet)
        }

        /**
         * Make a text toast view when provided with the activity.
         */
        @JvmStatic
        fun makeText(
            activity: Activity,
            styleSheet: StyleSheet,
            text: String?
        ): BauhausToast? {
            // Uses the activity's content view as the parent
            val rootView =
                activity.findViewById<View>(android.R.id.content) as? ViewGroup
            // Returns null when the activity has no content view that is a ViewGroup.
            return rootView?.let { makeText(it, styleSheet, text) }
        }
    }
}
