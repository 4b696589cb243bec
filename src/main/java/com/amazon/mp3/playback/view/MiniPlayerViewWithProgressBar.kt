/*
 * A vertical layout that inflates a mini player together with a progress bar. It gives the bar to
 * the mini player, so the mini player drives its own progress display.
 */
package com.amazon.mp3.playback.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.amazon.mp4.R

class MiniPlayerViewWithProgressBar(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    val miniPlayerView: MiniPlayerView by lazy { findViewById(R.id.mini_player_container) }
    private val miniPlayerProgressBar: ProgressBar by lazy { findViewById(R.id.mini_player_progress_bar) }

    init {
        orientation = LinearLayout.VERTICAL
        LayoutInflater.from(getContext()).inflate(R.layout.mini_player_view_with_progress_bar, this, true)
        // This must run after the inflate above, because both lazy findViewById lookups need the
        // inflated children.
        miniPlayerView.setProgressBar(miniPlayerProgressBar)
    }
}
