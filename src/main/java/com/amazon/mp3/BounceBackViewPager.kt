/*
 * A ViewPager that adds a rubber-band pull at its first and last pages. While a drag goes past an
 * end, onTouchEvent turns the finger distance into a pull fraction held by OverscrollEffect.
 * getChildStaticTransformation then shifts the end child sideways by that fraction through a
 * Camera matrix. On release, an ObjectAnimator runs the pull back to zero through setPull, which
 * redraws the children on each frame. An internal page change listener records the position and
 * scroll offset that gate the pull, and forwards every callback to the listener given to
 * setOnPageChangeListener.
 */
package com.amazon.mp3

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Camera
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.view.animation.Transformation
import androidx.viewpager.widget.ViewPager
import kotlin.math.max
import kotlin.math.min

class BounceBackViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ViewPager(context, attrs){
    /**
     * Holds the pointer whose x drives the pull. It is set to invalidPointerId (-1) on up or
     * cancel, so a later ACTION_MOVE releases the pull instead of computing one.
     */
    private var mActivePointerId = 0
    private var mLastMotionX = 0f
    private var isPageSwipeEnabled = true
    private var mOverscrollEffect: OverscrollEffect? = OverscrollEffect()
    /**
     * Holds the latest offset from onPageScrolled and is reset to 0 when scrolling goes idle. A
     * pull is computed only while it is 0, that is, while the pager rests on a page.
     */
    private var mScrollPositionOffset = 0f
    private var mScrollPosition = 0
    private var mLastPosition = 0
    /**
     * The paging touch slop is added to the pull at the start edge and subtracted at the end edge
     * before dividing by the width.
     */
    private val mTouchSlop: Int = ViewConfiguration.get(context).scaledPagingTouchSlop
    private var mCamera = Camera()
    private var mScrollListener: OnPageChangeListener? = null

    private inner class OverscrollEffect {
        var mOverscroll = 0f
        private var mAnimator: Animator? = null

        /**
         * ObjectAnimator reaches this setter by reflection through the property name "pull", so
         * renaming it would stop the spring-back from updating mOverscroll.
         */
        fun setPull(deltaDistance: Float) {
            mOverscroll = deltaDistance
            invalidateVisibleChildren()
        }

        /**
         * A negative pull counts only on the first page and a positive pull only on the last. With
         * an empty adapter the last index is -1, so only the first-page case can hold.
         */
        val isOverScrolling: Boolean
            get() {
                val adapter = adapter;
                return (mScrollPosition == 0 && mOverscroll < 0) || ((adapter?.count ?: 0) - 1 == mScrollPosition && mOverscroll > 0)
            }

        /**
         * If a spring-back is already running, it is cancelled and a fresh one starts from the
         * current pull once the old one ends. Cancelling fires onAnimationEnd, which triggers that
         * restart.
         */
        fun onRelease() {
            if (mAnimator == null || !mAnimator!!.isRunning) {
                startAnimation()
                return
            }
            mAnimator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    startAnimation()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            mAnimator!!.cancel()
        }

        fun startAnimation() {
            mAnimator = ObjectAnimator.ofFloat(this, "pull", mOverscroll, 0f)
            mAnimator!!.interpolator = DecelerateInterpolator()
            val translation: Float = Math.abs(-mOverscroll)
            // Duration scales with the pull: a pull of 0.5 gives 150 ms, and a pull of 0 gives 0
            // ms.
            mAnimator!!.duration = (overscrollAnimationDuration * translation).toLong()
            mAnimator!!.start()
        }
    }

    /**
     * Invalidating the children makes getChildStaticTransformation run again with the new pull.
     */
    private fun invalidateVisibleChildren() {
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child!!.invalidate()
        }
    }
    override fun getChildStaticTransformation(child: View, t: Transformation): Boolean {
        if (child.width == 0) {
            return false
        }
        // The page index is derived from the child's left edge. For example, left 2160 with width
        // 1080 gives page 2.
        val childPosition: Int = child.left / child.width
        val adapter = adapter
        val childIsAtEitherEnd = childPosition == 0 || childPosition == (adapter?.count ?: 0) - 1
        if (mOverscrollEffect!!.isOverScrolling && childIsAtEitherEnd) {
            val width = width
            val height = height
            t.matrix.reset()
            // The pull is clamped to [-1, 1] and scaled by 150. A pull of 0.4 gives 60, and a pull
            // of 2.5 is clamped to 1 and gives 150.
            val percentToRotate = (if (mOverscrollEffect!!.mOverscroll > 0) min(mOverscrollEffect!!.mOverscroll, 1.0f) else max(mOverscrollEffect!!.mOverscroll, -1.0f)) * overscrollTranslation
            mCamera.save()
            mCamera.translate(-percentToRotate, 0.0f, 0.0f)
            mCamera!!.getMatrix(t.matrix)
            mCamera.restore()
            // These translations apply the camera matrix about the pager's center instead of its
            // top-left corner.
            t.matrix.preTranslate((-(width / 2)).toFloat(), (-(height / 2)).toFloat())
            t.matrix.postTranslate((width / 2).toFloat(), (height / 2).toFloat())
            if (childCount == 1) {
                invalidate()
            } else {
                child.invalidate()
            }
            return true
        }
        return false
    }

    /**
     * The last x and the pointer are recorded here as well, so move deltas in onTouchEvent start
     * from the touch-down point even when this view intercepts mid-gesture. Exceptions from super
     * are printed and the event is reported as not intercepted.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        var wasHandled = false
        try {
            when (ev.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    mLastMotionX = ev.x
                    mActivePointerId = ev.getPointerId(0)
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    val dpi = ev.actionIndex
                    mLastMotionX = ev.getX(dpi)
                    mActivePointerId = ev.getPointerId(dpi)
                }
            }

            if (isPageSwipeEnabled) {
                wasHandled = super.onInterceptTouchEvent(ev)
            }

        } catch (iae: java.lang.IllegalArgumentException) {
            iae.printStackTrace()
        } catch (oob: ArrayIndexOutOfBoundsException) {
            oob.printStackTrace()
        }

        return wasHandled
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        var bypassSuper = false
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> try {
                mLastMotionX = ev.x
                mActivePointerId = ev.getPointerId(0)
                // early exit.
                bypassSuper = true
            } catch (e: Exception) {
                bypassSuper = true
                e.printStackTrace()
            }
            // Lifting or cancelling clears the active pointer and starts the spring-back.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> try {
                mActivePointerId = invalidPointerId
                mOverscrollEffect!!.onRelease()
                // early exit.
                bypassSuper = true
            } catch (e: Exception) {
                bypassSuper = true
                e.printStackTrace()
            }
            MotionEvent.ACTION_MOVE -> try {
                if (mActivePointerId != invalidPointerId) {
                    val pointerIdx = ev.findPointerIndex(mActivePointerId)
                    val mMoveX = ev.getX(pointerIdx)
                    // diffX is positive when the finger moves left, that is, toward the next page.
                    val diffX = mLastMotionX - mMoveX
                    val currentScroll = scrollX.toFloat()
                    val pageWidth = width + pageMargin
                    val adapter1 = adapter;
                    val lastPage = (adapter1?.count ?: 0) - 1
                    // Example: width 1000, margin 0, three pages, currentItem 0 gives startEdge
                    // max(-1000, 0) = 0 and endEdge 1000. A drag with diffX -200 from scroll 0
                    // falls below 0, so with slop 16 the pull is (-200 + 16) / 1000 = -0.184.
                    val startEdge = ((currentItem - 1) * pageWidth).coerceAtLeast(0).toFloat()
                    val endEdge = ((currentItem + 1).coerceAtMost(lastPage) * pageWidth).toFloat()
                    // Pull only when scrolling past the first or the last page
                    if (mScrollPositionOffset == 0f) {
                        if ((currentScroll + diffX) < startEdge) {
                            if (startEdge == 0f){
                                val overscroll: Float = (diffX + mTouchSlop) / width
                                mOverscrollEffect!!.setPull(overscroll)
                            }
                        }
                        else if ((currentScroll + diffX) > endEdge) {
                            // The pull applies only when the end edge is the last page. On page 2
                            // of 3, scroll 2000 with diffX 300 gives (2000 + 300 - 2000 - 16) /
                            // 1000 = 0.284.
                            if (endEdge == (lastPage * pageWidth).toFloat()){
                                val overscroll: Float = (currentScroll + diffX - endEdge - mTouchSlop) / width
                                mOverscrollEffect!!.setPull(overscroll)
                            }
                        }
                    } else {
                        // While the pager is between pages, the reference x follows the finger, so
                        // any later pull is measured from where scrolling settled.
                        mLastMotionX = mMoveX
                    }
                } else {
                    mOverscrollEffect!!.onRelease()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            MotionEvent.ACTION_POINTER_DOWN -> try {
                val actionIndex = ev.actionIndex
                mLastMotionX = ev.getX(actionIndex)
                mActivePointerId = ev.getPointerId(actionIndex)
                // early exit.
                bypassSuper = true
            } catch (e: Exception) {
                bypassSuper = true
                e.printStackTrace()
            }
            MotionEvent.ACTION_POINTER_UP -> try {
                // The index of the lifted pointer is taken from the action bits. If that pointer
                // was the active one, tracking moves to pointer 0 or 1, whichever remains.
                val pointerIndex = (ev.action and MotionEvent.ACTION_POINTER_INDEX_MASK) shr MotionEvent.ACTION_POINTER_INDEX_SHIFT
                val pointerId = ev.getPointerId(pointerIndex)
                if (pointerId == mActivePointerId) {
                    val newPointerIndex = if (pointerIndex == 0) 1 else 0
                    mLastMotionX = ev.getX(newPointerIndex)
                    mActivePointerId = ev.getPointerId(newPointerIndex)
                    // early exit.
                    bypassSuper = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Short-circuiting means that while a pull is active and not bypassed, super.onTouchEvent
        // never sees the event, so the pager itself does not scroll.
        return (mOverscrollEffect!!.isOverScrolling && !bypassSuper && isPageSwipeEnabled) || (isPageSwipeEnabled && super.onTouchEvent(ev))
    }

    /**
     * The listener is stored rather than registered, because the internal listener already
     * registered in init forwards every callback to it.
     */
    override fun setOnPageChangeListener(listener: OnPageChangeListener) {
        mScrollListener = listener
    }
    /**
     * Turning swiping off stops both interception and super touch handling.
     */
    fun setPageSwipeEnabled(pageSwipeEnabled: Boolean) {
        isPageSwipeEnabled = pageSwipeEnabled
    }

    private inner class StoryViewerPageChangeListener : OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            mScrollListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            // These values feed isOverScrolling and the pull gate in onTouchEvent.
            mScrollPosition = position
            mScrollPositionOffset = positionOffset
            mLastPosition = position
            invalidateVisibleChildren()
        }

        override fun onPageSelected(position: Int) {
            if (mScrollListener != null) {
                mScrollListener!!.onPageSelected(position)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            if (mScrollListener != null) {
                mScrollListener!!.onPageScrollStateChanged(state)
            }
            // Resetting the offset at idle lets onTouchEvent compute a pull again.
            if (state == SCROLL_STATE_IDLE) {
                mScrollPositionOffset = 0f
            }
        }
    }

    private val invalidPointerId get() = -1
    private val overscrollAnimationDuration: Int
        get() { return 300 }

    private val overscrollTranslation: Float
        private get() = 150f

    /**
     * Static transformations must be enabled, or getChildStaticTransformation is never consulted.
     * super.addOnPageChangeListener is used because setOnPageChangeListener is overridden here.
     */
    init {
        setStaticTransformationsEnabled(true)
        super.addOnPageChangeListener(StoryViewerPageChangeListener())
    }
}
