package com.amazon.mp3.catalog.fragment

import android.util.Pair
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.amazon.mp4.R

/**
 * This class is in charge of handling the scroll of the view and its gradient background.
 * The gradient background is locked once it reaches the top of the screen.
 * The gradient background comes back to its normal position once the user scrolls back down the RecyclerView.
 */
internal class MusicDetailPageAutoOffsetScrollListener(view: View, viewIndexToAlign: Int,
               lastScrollPosition: Pair<Int?, Int?>, onBindCallback: AutoOffsetScrollListener.OnBindCallback?):
        AutoOffsetScrollListener(view, viewIndexToAlign, lastScrollPosition, onBindCallback) {

    private val TAG = MusicDetailPageAutoOffsetScrollListener::class.java.simpleName
    private var offsetAfterLockingGradientBackground = 0f
    private var lockableGradientBackground: ImageView? = null

    init {
        val headerView = view
        lockableGradientBackground = headerView.findViewById(R.id.lockableGradientBackground)
    }

    override fun onScrolledAfterBinding(recyclerView: RecyclerView, dx: Int, dy: Int) {
        lockableGradientBackground?:return
        val gradient = lockableGradientBackground!!
        val offset = offsetAfterLockingGradientBackground
        // Zero offset means unlocked, so a lock that lands exactly at zero offset is treated as
        // still unlocked on the next scroll.
        if (offset == 0f) {
            //The gradient background has not started locking yet
            if (dy > 0) {
                // Where the gradient top would sit after this scroll; e.g. view.y -40, gradient.y
                // 100, dy 70 gives -10, so the lock offset becomes 10.
                val gradientTopPos = (view.y + gradient.y) - dy
                if (gradientTopPos <= 0) {
                    //The gradient background is now locked, keep track of the offset for later
                    offsetAfterLockingGradientBackground = gradientTopPos*-1f
                    // Pins the header so the gradient top sits exactly at the screen top instead
                    // of overshooting.
                    view.y = -gradient.y
                    return
                }
            }

            view.y = view.y - dy
        } else {
            if (dy < 0) {
                // Remaining locked distance after scrolling up; e.g. offset 10 and dy -25 gives
                // -15, so the view is placed 15px below the locked spot.
                val gradientLeftPos = (offsetAfterLockingGradientBackground+dy)
                if (gradientLeftPos <= 0) {
                    //The gradient background is now unlocked, reset the offset
                    view.y = -gradient.y-gradientLeftPos
                    offsetAfterLockingGradientBackground = 0f
                    return
                }
            }
            // While locked the view stays put and only the accumulated scroll past the lock point
            // is tracked.
            offsetAfterLockingGradientBackground += dy
        }
    }

}
