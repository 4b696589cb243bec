/*
 * Shows an equalizer icon that animates while playback is active and shows a static equalizer-off
 * image otherwise. Both drawables are loaded once at construction. setIsPlaying records the state,
 * and every setter ends with updateIcon, which starts or stops the animation and picks the
 * drawable. No image is set until one of the setters runs.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import com.amazon.music.views.library.R
import com.amazon.ui.foundations.utils.ColorUtil

class PlayNotificationIcon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ImageView(context, attrs, defStyleAttr, defStyleRes) {

    private var isPlaying: Boolean = false
    /**
     * The cast requires the playback_playing resource to be an AnimationDrawable.
     */
    private var playingDrawable: AnimationDrawable?
    private var pausedDrawable: Drawable?

    init {
        backgroundTintList = ColorUtil.getColorStateList(Color.TRANSPARENT)
        // Equalizer-off image resource
        val resource = R.drawable.ic_playback_equalizeroff
        // Get the animated playing drawable
        playingDrawable = AppCompatResources.getDrawable(
            context,
            R.drawable.playback_playing
        ) as AnimationDrawable?
        // Get the paused drawable
        pausedDrawable = AppCompatResources.getDrawable(context, resource)
    }

    private fun updateIcon() {
        // Everything depends on the animated drawable: if it is null, neither the playing nor the
        // paused image is ever shown.
        playingDrawable?.let {
            if (isPlaying) {
                it.start()
                setImageDrawable(it)
            } else {
                it.stop()
                setImageDrawable(pausedDrawable)
            }
        }
    }

    fun setIsPlaying(isPlaying: Boolean) {
        this.isPlaying = isPlaying
        updateIcon()
    }

    fun setSize(size: Int?) {
        size?.let {
            // Edits the existing params in place, so the view must already have layout params; a
            // null size leaves them unchanged.
            layoutParams.height = it
            layoutParams.width = it
        }
        updateIcon()
    }

    fun setStyle(size: Int? = null, @ColorInt color: Int? = null) {
        size?.let {
            // Replaces the params with square FrameLayout params of the given size, centered
            // within the parent.
            layoutParams = FrameLayout.LayoutParams(size, size).apply {
                gravity = Gravity.CENTER
            }
        }
        color?.let {
            imageTintList = ColorUtil.getColorStateList(it)
        }
        updateIcon()
    }
}
