/*
 * A two-slot toggle that switches between the audio queue and the video queue. The current choice
 * is kept only in the icon containers' enabled flags: the selected container is disabled, and the
 * other stays enabled and clickable. A tap, or a call to either setter, flips those flags and
 * slides a highlight background to the chosen slot. Only tap-driven changes tell the registered
 * listener, once the slide ends, and it receives the chosen icon, tagged with its queue type. The
 * view starts hidden until showToggle is called.
 */
package com.amazon.mp3.playback.view

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.amazon.mp3.prime.requester.HybridQueueType
import com.amazon.mp3.util.Log
import com.amazon.mp4.R

@SuppressLint("ViewConstructor")
class AudioVideoToggleView(context: Context) : RelativeLayout(context) {

    private val audioIconContainer: View by lazy { findViewById(R.id.audioIconContainer) }
    private val videoIconContainer: View by lazy { findViewById(R.id.videoIconContainer) }
    private val audioIcon: ImageView by lazy { findViewById(R.id.audioIcon) }
    private val videoIcon: ImageView by lazy { findViewById(R.id.videoIcon) }
    private val selectedBackground: View by lazy { findViewById(R.id.selected_background) }

    private var audioVideoToggleListener: OnClickListener? = null

    /**
     * Selection is read back from the enabled flags rather than kept in a separate field, so the
     * setters must flip both containers together to keep exactly one of them selected.
     */
    private val isAudioSelected get() = !audioIconContainer.isEnabled
    private val isVideoSelected get() = !videoIconContainer.isEnabled

    init {
        inflate(context, R.layout.audio_video_toggle, this)
        // The tags let the listener tell the chosen queue from the icon view that is passed to
        // onClick.
        audioIcon.tag = HybridQueueType.AUDIO_QUEUE
        videoIcon.tag = HybridQueueType.VIDEO_QUEUE
        // Taps pass isUserInitiated = true, so only taps reach the listener, and only once the
        // animation ends.
        videoIconContainer.setOnClickListener { setAudioVideoToggleToVideo(false, true) }
        audioIconContainer.setOnClickListener { setAudioVideoToggleToAudio(false, true) }
        hideToggle()
    }

    private fun playAnimation(isDefault: Boolean,
                              moveRight: Boolean,
                              isUserInitiated: Boolean) {
        Log.debug(TAG, "playAnimation $isDefault $moveRight $isUserInitiated")
        selectedBackground.clearAnimation()
        selectedBackground.animate().let { animator ->
            animator.translationX(if (moveRight) {
                // The highlight moves right by one toggle_container_width to sit under the video
                // slot, and moves back to 0 for the audio slot.
                context.resources.getDimensionPixelSize(R.dimen.toggle_container_width).toFloat()
                                  } else 0f)
            // A default selection animates the highlight to alpha 0.15, and any other selection
            // animates it to 0.30.
            animator.alpha(if (isDefault) 0.15f else 0.30f)
            animator.setInterpolator(LinearInterpolator())
            animator.setDuration(400L)
            animator.setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                    // no op
                }
                override fun onAnimationEnd(animation: Animator) {
                    // The selected slot is checked again when the animation ends, so after quick
                    // taps the listener gets whichever icon is selected at that moment.
                    if (isUserInitiated) {
                        audioVideoToggleListener?.onClick(if (isVideoSelected) videoIcon else audioIcon)
                    }
                }
                override fun onAnimationCancel(animation: Animator) {
                    // no op
                }
                override fun onAnimationStart(animation: Animator) {
                    // no op
                }})
        }.start()
    }

    fun hideToggle() {
        visibility = View.GONE
    }

    fun setAudioVideoToggleListener(listener: OnClickListener) {
        audioVideoToggleListener = listener
    }

    fun setAudioVideoToggleToAudio(isDefault: Boolean,
                                   isUserInitiated: Boolean = false) {
        Log.debug(TAG, "setAudioVideoToggleToAudio $isDefault $isUserInitiated")
        // An early return when audio is already selected means repeat calls neither restart the
        // animation nor notify the listener.
        if (isAudioSelected) return

        // The flags change before the animation starts, so the end callback sees the new
        // selection.
        videoIconContainer.isEnabled = true
        audioIconContainer.isEnabled = false
        playAnimation(isDefault, moveRight = false, isUserInitiated = isUserInitiated)
    }

    fun setAudioVideoToggleToVideo(isDefault: Boolean,
                                   isUserInitiated: Boolean = false) {
        Log.debug(TAG, "setAudioVideoToggleToVideo $isDefault $isUserInitiated")
        if (isVideoSelected) return

        videoIconContainer.isEnabled = false
        audioIconContainer.isEnabled = true
        playAnimation(isDefault, moveRight = true, isUserInitiated = isUserInitiated)
    }

    fun showToggle() {
        visibility = View.VISIBLE
    }

    companion object {
        private val TAG = AudioVideoToggleView::class.java.simpleName
    }
}
