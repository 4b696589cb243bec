/*
 * Handles the result of a casting connection that CloudQueueMiniPlayerController.setupCasting
 * started. Each outcome hides the loading view that setupCasting showed. A connect opens Now
 * Playing through the controller, and a disconnect or error logs and removes this listener from
 * the controller's session manager.
 */
package com.amazon.mp3.playback.view.multiminiplayer

import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.util.Log
import com.amazon.music.casting.CastingDevice
import com.amazon.music.casting.CastingException
import com.amazon.music.casting.session.CastingConnectionCallback
import com.amazon.music.events.types.InteractionType

internal class CastingConnectionListener(private val controller: CloudQueueMiniPlayerController)
    : CastingConnectionCallback {

    /**
     * The listener stays registered after a connect, so it still gets the session's later
     * disconnect or error. All three callbacks cast controller.activity to MusicHomeActivity,
     * which throws for any other activity.
     */
    override fun onConnected(device: CastingDevice) {
        controller.showNowPlaying(InteractionType.TAP)
        (controller.activity as MusicHomeActivity).showLoadingView(false)
    }

    override fun onDisconnected() {
        Log.debug(CloudQueueMiniPlayerController.TAG, "castingConnectionListener onDisconnected")
        controller.castingSessionManager.unregisterListener(this)
        (controller.activity as MusicHomeActivity).showLoadingView(false)
    }

    override fun onError(exception: CastingException) {
        Log.error(
            CloudQueueMiniPlayerController.TAG,
            "castingConnectionListener onError $exception"
        )
        controller.castingSessionManager.unregisterListener(this)
        (controller.activity as MusicHomeActivity).showLoadingView(false)
    }

}
