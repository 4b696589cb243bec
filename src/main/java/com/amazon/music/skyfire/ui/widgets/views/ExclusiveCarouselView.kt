/*
 * A horizontal carousel that advances by itself. A 25 ms RepeatingUiTimer moves progress from 0
 * toward 1 over markerDurationSeconds. Once progress reaches 1, the next tick scrolls the
 * RecyclerView one item forward and resets progress. The cycle runs only between startTimer and
 * stopTimer.
 */
package com.amazon.music.skyfire.ui.widgets.views

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.ktx.inflateThis
import com.amazon.music.skyfire.ui.utils.ViewFinder
import com.amazon.music.skyfire.ui.utils.findViews
import com.amazon.music.skyfire.ui.widgets.helpers.RepeatingUiTimer

class ExclusiveCarouselView(context: Context) : ConstraintLayout(context) {
    @ViewFinder.AView lateinit var recyclerView: RecyclerView

    var progress = 0f
    var markerDurationSeconds = 0
    private val timer = RepeatingUiTimer(TIMER_RESOLUTION_MS)

    init {
        inflateThis(R.layout.exclusive_carousel_view).findViews()

        timer.listener = {
            // Update progress
            if (progress >= 1f) {
                flipPage()
                progress = 0f
            } else {
                // This uses integer division. With 5 seconds, 5000 / 25 gives 200 steps of 0.005
                // each, so a flip comes after about 5 seconds. With 0 seconds, the step is 0 and
                // progress never advances.
                val numSteps = markerDurationSeconds * 1000 / TIMER_RESOLUTION_MS
                val step = if (markerDurationSeconds > 0) (1f / numSteps) else 0f
                progress += step
            }
        }
    }

    fun flipPage() {
        val model = recyclerView.adapter ?: return

        // With fewer than two items there is nothing to flip to.
        if (model.itemCount < 2) return

        // A layout manager that is not a LinearLayoutManager makes this cast throw.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager

        // When nothing is visible, NO_POSITION (-1) plus one gives 0.
        var nextPos = layoutManager.findFirstVisibleItemPosition() + 1
        // wrap around to the first item
        if (nextPos >= model.itemCount) {
            nextPos = 0
        }
        recyclerView.smoothScrollToPosition(nextPos)
    }

    fun startTimer() = timer.start()
    fun stopTimer() = timer.stop()

    companion object {
        private const val TIMER_RESOLUTION_MS = 25
    }
}
