/*
 * Draws a fast-scroll handle and bar beside a RecyclerView, fades them in and out, and lets a drag
 * on the handle jump the list. The views come from a ScrollerViewProvider when the layout is
 * attached. setRecyclerView must be called so that list scrolls move the handle and touch events
 * reach this class as an item-touch listener. A three-state machine (hidden, visible, dragging)
 * drives a separate four-phase fade: show and hide start one shared alpha animator, and a delayed
 * runnable posted on the RecyclerView hides the views after a period of no activity.
 * Scroll-stopped listeners run when a drag ends, and again 600 ms after the last jump made by a
 * drag.
 */
package com.amazon.music.views.library.recyclerview.indexer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.views.library.R
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import rx.Completable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class FastScroller(context: Context, attrs: AttributeSet?)
: RelativeLayout(context, attrs), RecyclerView.OnItemTouchListener {

	/**
	 * Replacing the provider while attached rebuilds the child views at once; otherwise the views
	 * are built from it in onAttachedToWindow.
	 */
	var viewProvider: ScrollerViewProvider = DefaultScrollerViewProvider()
		set(value) {
			if (field != value && this.isAttachedToWindow) {
				createAndAddViews(value)
			}

			field = value
		}

	/**
	 * Phase of the fade: off, fading in, fully shown or fading out. show and hide only start the
	 * animator from the phases that need it.
	 */
	private var animationState = ANIMATION_STATE_OFF
	/**
	 * These callbacks run when a drag ends and when the post-jump timer fires. The set is cleared
	 * whenever a child view is removed, including by removeAllViews during a rebuild.
	 */
	private val scrollStoppedListeners: MutableSet<() -> Unit> = mutableSetOf()

	/**
	 * Pending 600 ms timer; each jump replaces it, so the listeners fire once after the drag
	 * movement settles.
	 */
	private var subscription: Subscription? = null
	/**
	 * Held weakly; every use goes through get() and does nothing before setRecyclerView or once
	 * the RecyclerView is gone.
	 */
	private var recyclerViewRef: WeakReference<RecyclerView> = WeakReference(null)
	/**
	 * One animator covers alpha 0 to 1. Its current value is the start point of each new fade, so
	 * a reversal mid-fade continues from the present alpha.
	 */
	private val showHideAnimator = ValueAnimator.ofFloat(0f, 1f)
	private var currentState = STATE_HIDDEN
	private var dragState = DRAG_NONE
	private var verticalDragY = 0f
	/**
	 * Colors start from color resources. Handle and bar stay null until createAndAddViews gets
	 * both views from the provider.
	 */
	private var fastScrollViews: FastScrollViews =
		FastScrollViews(
			scrollHandleColor = ContextCompat.getColor(context, R.color.tertiary),
			scrollBarColor = ContextCompat.getColor(context, R.color.black_60),
			scrollHandle = null,
			scrollBar = null
		)

	init {
		clipChildren = false

		showHideAnimator.addListener(AnimatorListener())
		showHideAnimator.addUpdateListener(AnimatorUpdater())

		// Starting hidden only requests a redraw and posts no hide timer, since neither the
		// dragging branch nor the visible branch matches.
		setState(STATE_HIDDEN)
	}

	private fun cancelHide() {
		// The hide runnable is posted on the RecyclerView, so it must be removed from there.
		recyclerViewRef.get()?.removeCallbacks(hideRunnable)
	}

	/**
	 * Rebuilds the children: a full-height bar and a fixed-size handle, both aligned to the end
	 * edge, with the bar added first so the handle draws on top. fastScrollViews is replaced only
	 * when the provider returns both views; if either is null, the old references stay.
	 */
	@Synchronized
	private fun createAndAddViews(viewProvider: ScrollerViewProvider) {
		removeAllViews()
		viewProvider.setFastScroller(this)
		val scrollHandle: View? = viewProvider.provideHandleView()
		val scrollBar: View? = viewProvider.provideScrollBar()

		context?.let { context ->
			val handleWidth = context.resources.getDimensionPixelSize(R.dimen.spacer_16)
			val handleHeight = context.resources.getDimensionPixelSize(R.dimen.spacer_24)
			val handleParams = RelativeLayout.LayoutParams(handleWidth, handleHeight).apply {
				addRule(ALIGN_PARENT_END)
			}

			scrollHandle?.clipToOutline = false
			scrollHandle?.layoutParams = handleParams

			val barWidth = context.resources.getDimensionPixelSize(R.dimen.spacer_8)
			val barParams = RelativeLayout.LayoutParams(barWidth, ViewGroup.LayoutParams.MATCH_PARENT).apply {
				addRule(ALIGN_PARENT_END)
			}
			scrollBar?.layoutParams = barParams
		}

		scrollBar?.let { addView(it) }
		scrollHandle?.let { addView(it) }

		if(scrollHandle != null && scrollBar != null) {
			fastScrollViews = FastScrollViews(
				scrollHandleColor = fastScrollViews.scrollHandleColor,
				scrollBarColor = fastScrollViews.scrollBarColor,
				scrollHandle = scrollHandle,
				scrollBar = scrollBar
			)
		}
	}

	/**
	 * Maps raw touch Y to a fraction of the track: the distance from the handle's windowY, divided
	 * by layout height minus handle height. Example: height 500, handle 50, rawY 180, windowY 0
	 * gives 180 / 450 = 0.4. A zero range returns 0 instead of dividing; other results may fall
	 * outside 0..1 and are clamped by the callers.
	 */
	private fun getRelativeTouchPosition(event: MotionEvent): Float {
		val yInParent = event.rawY - (fastScrollViews.scrollHandle?.windowY ?: 0f)
		val verticalScrollRange =  height - (fastScrollViews.scrollHandle?.height ?: 0)
		return if (verticalScrollRange == 0) 0f else yInParent / verticalScrollRange
	}

	/**
	 * Fades to 0 from the current alpha and does nothing when already off or fading out. A fade-in
	 * in progress is canceled first, and the listener ignores that canceled run.
	 */
	private fun hide() {
		when (animationState) {
			ANIMATION_STATE_SHOWN -> {
				animationState = ANIMATION_STATE_OUT
				showHideAnimator.setFloatValues(showHideAnimator.animatedValue as Float, 0f)
				showHideAnimator.duration = ANIMATION_DURATION.toLong()
				showHideAnimator.start()
			}
			ANIMATION_STATE_IN -> {
				showHideAnimator.cancel()
				animationState = ANIMATION_STATE_OUT
				showHideAnimator.setFloatValues(showHideAnimator.animatedValue as Float, 0f)
				showHideAnimator.duration = ANIMATION_DURATION.toLong()
				showHideAnimator.start()
			}
		}
	}

	/**
	 * Removing before adding keeps a single registration, because onLayout calls this on every
	 * layout pass.
	 */
	private fun initHandleMovement() {
		recyclerViewRef.get()?.removeOnItemTouchListener(this)
		recyclerViewRef.get()?.addOnItemTouchListener(this)
	}

	/**
	 * A color of -1 is treated as unset and leaves that view's background as it is.
	 */
	private fun invalidateStyle() {
		if (fastScrollViews.scrollHandleColor != -1) {
			fastScrollViews.scrollHandle?.let { setBackgroundTint(it, fastScrollViews.scrollHandleColor) }
		}

		if (fastScrollViews.scrollBarColor != -1) {
			fastScrollViews.scrollBar?.let { setBackgroundTint(it, fastScrollViews.scrollBarColor) }
		}
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		createAndAddViews(viewProvider)
	}

	/**
	 * Claims the gesture only for a down on the handle while visible, or for every event while
	 * dragging, so the list does not scroll itself during a drag. Returning true sends the rest of
	 * the gesture to onTouchEvent.
	 */
	override fun onInterceptTouchEvent(recyclerView: RecyclerView, event: MotionEvent): Boolean {
		when (currentState) {
			STATE_VISIBLE -> {
				val isHandleMove = fastScrollViews.scrollHandle?.let { handle ->
					handle.isPointInsideBounds(event.x, event.y)
				} ?: false
				if (event.action == MotionEvent.ACTION_DOWN && isHandleMove) {
					if (isHandleMove) {
						dragState = DRAG_Y
						verticalDragY = event.y
					}

					setState(STATE_DRAGGING)
					return true
				}
			}
			STATE_DRAGGING -> {
				return true
			}
		}

		return false
	}

	/**
	 * Each layout re-registers the touch listener and reapplies tints. Outside the editor preview
	 * it also syncs the handle with the list's scroll, which also makes the scroller visible.
	 */
	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		super.onLayout(changed, left, top, right, bottom)
		initHandleMovement()
		invalidateStyle()

		if (!isInEditMode) {
			recyclerViewRef.get()?.let { updateHandlePosition(it) }
		}
	}

	/**
	 * Child requests to stop interception are ignored, so an active drag is not interrupted by
	 * them.
	 */
	override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
	}

	/**
	 * Nothing happens while hidden. A down on the handle starts a drag, an up ends it and notifies
	 * listeners, and each move keeps the views shown and jumps the list to the touch fraction.
	 */
	override fun onTouchEvent(recyclerView: RecyclerView, event: MotionEvent) {
		if (currentState == STATE_HIDDEN) {
			return
		}

		if (event.action == MotionEvent.ACTION_DOWN) {
			val isScrollHandleTouch: Boolean = fastScrollViews.scrollHandle?.let { handle ->
				handle.isPointInsideBounds(event.x, event.y)
			} ?: false

			if (isScrollHandleTouch) {
				dragState = DRAG_Y
				verticalDragY = event.y
				setState(STATE_DRAGGING)
			}
		} else if (event.action == MotionEvent.ACTION_UP && currentState == STATE_DRAGGING) {
			verticalDragY = 0f
			// Moving from dragging back to visible posts the hide after 1200 ms.
			setState(STATE_VISIBLE)
			dragState = DRAG_NONE
			scrollStoppedListeners.forEach { it.invoke() }
		} else if (event.action == MotionEvent.ACTION_MOVE && currentState == STATE_DRAGGING) {
			show()

			if (dragState == DRAG_Y) {
				val relativePosition = getRelativeTouchPosition(event)
				setScrollerPosition(relativePosition)
				setRecyclerViewPosition(relativePosition)
				// Reading the list's scroll after the jump places the handle where the list
				// actually landed, not at the raw touch fraction.
				updateHandlePosition(recyclerView)
			}
		}
	}

	override fun onViewRemoved(child: View?) {
		super.onViewRemoved(child)
		scrollStoppedListeners.clear()
	}

	fun setHandleColor(color: Int) {
		fastScrollViews.scrollHandleColor = color
		invalidateStyle()
	}

	/**
	 * Every scroll of the list, including those caused by drags, moves the handle and shows the
	 * scroller.
	 */
	fun setRecyclerView(recyclerView: RecyclerView) {
		recyclerViewRef = WeakReference(recyclerView)
		recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				updateHandlePosition(recyclerView)
			}
		})
	}

	fun setScrollBarColor(color: Int) {
		fastScrollViews.scrollBarColor = color
		invalidateStyle()
	}

	private fun requestRedraw() {
		fastScrollViews.scrollHandle?.invalidate()
		fastScrollViews.scrollBar?.invalidate()
	}

	/**
	 * Restarts the inactivity timer: any pending hide is dropped before a new one is posted.
	 */
	private fun resetHideDelay(delay: Long) {
		cancelHide()
		recyclerViewRef.get()?.postDelayed(hideRunnable, delay)
	}

	/**
	 * Mutating the wrapped drawable keeps the tint from changing a drawable state shared with
	 * other views.
	 */
	private fun setBackgroundTint(view: View, color: Int) {
		DrawableCompat.wrap(view.background)?.let { drawable ->
			DrawableCompat.setTint(drawable.mutate(), color)
			view.background = drawable
		}
	}

	/**
	 * Converts the fraction to an adapter position clamped to 0..itemCount-1, scrolls there and
	 * restarts the 600 ms timer. Example with 50 items: 0.4 gives 20, and 1.2 gives 60, clamped to
	 * 49. Returns 0 when there is no adapter or no items.
	 */
	private fun setRecyclerViewPosition(relativePos: Float): Int {
		val itemCount = recyclerViewRef.get()?.adapter?.itemCount ?: 0

		if (itemCount == 0) {
			return 0
		}

		val position = min(itemCount - 1, max(0, (relativePos * itemCount).toInt()))
		recyclerViewRef.get()?.scrollToPosition(position)
		subscription?.unsubscribe()
		subscription = Completable.timer(600L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
			.subscribe {
				scrollStoppedListeners.forEach { it.invoke() }
			}
		return position
	}

	fun addScrollStoppedListener(action: () -> Unit) {
		scrollStoppedListeners.add(action)
	}

	/**
	 * Moves the FastScroller to represent the new relative position.
	 *
	 * @param relativePos float from 0 to 1 along the height of the FastScroller.
	 */
	fun setScrollerPosition(relativePos: Float) {
		// The handle's top ranges from 0 to height minus handle height; for example, height 500,
		// handle 50 and 0.4 put it at 180.
		val verticalScrollRange = height - (fastScrollViews.scrollHandle?.height?.toFloat() ?: 0f)
		fastScrollViews.scrollHandle?.y = max(0f, min(verticalScrollRange, verticalScrollRange * relativePos))
	}

	/**
	 * Settles a fade by its final alpha: 0 moves to off and hidden, and any other value moves to
	 * shown. A canceled run still reports onAnimationEnd, so the flag skips that one end call.
	 */
	private inner class AnimatorListener : AnimatorListenerAdapter() {
		private var canceled = false
		override fun onAnimationCancel(animation: Animator) {
			canceled = true
		}

		override fun onAnimationEnd(animation: Animator) {
			if (canceled) {
				canceled = false
				return
			}
			if (showHideAnimator.animatedValue as Float == 0f) {
				animationState = ANIMATION_STATE_OFF
				setState(STATE_HIDDEN)
			} else {
				animationState = ANIMATION_STATE_SHOWN
				requestRedraw()
			}
		}
	}

	/**
	 * Changes the state of the scroller.
	 */
	fun setState(state: Int) {
		// Entering a drag drops the pending hide so the views stay up while the finger is down.
		if (state == STATE_DRAGGING && currentState != STATE_DRAGGING) {
			cancelHide()
		}

		// Every state except hidden starts a fade-in. Hidden only redraws and leaves the fade-out
		// to the hide timer.
		if (state == STATE_HIDDEN) {
			requestRedraw()
		} else {
			show()
		}

		// Both checks use the previous state, so they must run before currentState is assigned.
		// Leaving a drag hides after 1200 ms; entering or staying visible hides after 1500 ms.
		if (currentState == STATE_DRAGGING && state != STATE_DRAGGING) {
			resetHideDelay(1200)
		} else if (state == STATE_VISIBLE) {
			resetHideDelay(1500)
		}

		currentState = state
	}

	/**
	 * The fraction is offset over the scrollable distance: offset 300, extent 500 and range 1250
	 * give 300 / 750 = 0.4. An offset of 0, or a list that fits (extent equals range), gives 0 and
	 * avoids a zero denominator. Only hidden or visible become visible here, so a drag in progress
	 * keeps its state.
	 */
	fun updateHandlePosition(recyclerView: RecyclerView) {
		val offset = recyclerView.computeVerticalScrollOffset()
		val extent = recyclerView.computeVerticalScrollExtent()
		val range = recyclerView.computeVerticalScrollRange()
		val percentage = offset.toFloat() / (range - extent).toFloat()
		val relativePosition = if (offset == 0 || extent == range) 0f else percentage
		setScrollerPosition(relativePosition)
		if (currentState == STATE_HIDDEN || currentState == STATE_VISIBLE) {
			setState(STATE_VISIBLE)
		}
	}

	/**
	 * Fades to 1 from the current alpha. A fade-out in progress is canceled and reversed; when
	 * already fading in or shown, nothing happens.
	 */
	private fun show() {
		when (animationState) {
			ANIMATION_STATE_OFF -> {
				animationState = ANIMATION_STATE_IN
				showHideAnimator.setFloatValues(showHideAnimator.animatedValue as Float, 1f)
				showHideAnimator.duration = ANIMATION_DURATION.toLong()
				showHideAnimator.startDelay = 0
				showHideAnimator.start()
			}
			ANIMATION_STATE_OUT -> {
				showHideAnimator.cancel()
				animationState = ANIMATION_STATE_IN
				showHideAnimator.setFloatValues(showHideAnimator.animatedValue as Float, 1f)
				showHideAnimator.duration = ANIMATION_DURATION.toLong()
				showHideAnimator.startDelay = 0
				showHideAnimator.start()
			}
		}
	}

	/**
	 * Applies the animated value as the alpha of both views on every frame.
	 */
	private inner class AnimatorUpdater : ValueAnimator.AnimatorUpdateListener {
		override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
			val alpha = valueAnimator.animatedValue as Float

			fastScrollViews.scrollHandle?.alpha = alpha
			fastScrollViews.scrollBar?.alpha = alpha

			requestRedraw()
		}
	}

	/**
	 * Posted on the RecyclerView by resetHideDelay and removed by cancelHide.
	 */
	private val hideRunnable = Runnable { hide() }

	companion object {
		private const val DRAG_NONE = 0
		private const val DRAG_Y = 2

		const val STATE_VISIBLE = 1
		const val STATE_DRAGGING = 2
		const val STATE_HIDDEN = 0

		private const val ANIMATION_STATE_OFF = 0
		private const val ANIMATION_STATE_IN = 1
		private const val ANIMATION_STATE_SHOWN = 2
		private const val ANIMATION_STATE_OUT = 3

		/**
		 * Length of each fade in milliseconds.
		 */
		private const val ANIMATION_DURATION = 500
	}
}
