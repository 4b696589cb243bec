/*
 * A mini player controller for use on the now-playing screen. Swipe down and a tap on the player
 * both close the screen through the activity's back handling. Swipe up, rewind and forward are
 * turned off.
 */
package com.amazon.mp3.playback.view

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

class NowPlayingMiniPlayerViewController(private val activity: FragmentActivity,
                                         playerView: PlayerView?,
                                         lifecycleOwner: LifecycleOwner)
    : MiniPlayerViewController(activity, playerView, lifecycleOwner) {

    override fun onSwipeDown() {
        dismiss()
    }

    override fun onSwipeUp() {
        // no-op
    }

    override fun onRewindClicked() {
        // no-op
    }

    override fun onForwardClicked() {
        // no-op
    }

    override fun onPlayerClicked() {
        dismiss()
    }

    fun dismiss() {
        // Closing goes through the activity's back-press path, so it behaves the same as a system
        // back.
        activity.onBackPressed()
    }
}
