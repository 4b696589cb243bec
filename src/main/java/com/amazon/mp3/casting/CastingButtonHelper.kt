/*
 * Connects a CastingButton to the casting session and the playback state. Assigning castingButton
 * installs a click listener that logs a metric for the hosting screen and opens the casting
 * screen, then runs refreshVisibility. refreshVisibility shows the button only when casting can be
 * used, syncs its connected look and registers a session callback that keeps that look current.
 * Call unregisterListeners when done so the callback is detached.
 */
package com.amazon.mp3.casting

import android.content.Context
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity
import com.amazon.mp3.playback.activity.NowPlayingUtil
import com.amazon.mp3.util.ChildUserUtil
import com.amazon.music.casting.CastingDevice
import com.amazon.music.casting.CastingException
import com.amazon.music.casting.session.CastingConnectionCallback
import com.amazon.music.casting.session.CastingSessionManager
import com.amazon.music.castingviews.CastingUIMetricsLogger
import com.amazon.music.castingviews.CastingUIMetricsLogger.ContentName
import com.amazon.music.castingviews.CastingUIMetricsLogger.ContentName.ACTION_BAR
import com.amazon.music.castingviews.CastingUIMetricsLogger.ContentName.NOW_PLAYING
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.Playback

class CastingButtonHelper(castingButton: CastingButton?) {
    /**
     * Lets the button be attached later through the castingButton setter.
     */
    constructor() : this(null)

    var castingButton: CastingButton? = null
        set(castingButton) {
            field = castingButton
            // Every assignment re-evaluates visibility for the new button.
            castingButton?.setOnCastingButtonClickListener(View.OnClickListener { view ->
                val context = view.context

                val intent = CastingFragment.getStartIntent(context)

                // Logged only when the host is one of the two known activities.
                val contentName = getContentName(context)
                if (contentName != null) {
                    CastingUIMetricsLogger.recordCastingButtonClickMetric(contentName)
                }

                context.startActivity(intent)
            })
            refreshVisibility()
    }

    private fun getContentName(originalContext: Context): ContentName? {
        var context = originalContext
        // Only one wrapper layer is removed. For example, a NowPlayingFragmentActivity wrapped
        // once maps to NOW_PLAYING, and any other context maps to null.
        if (context is ContextThemeWrapper) {
            context = context.baseContext
        }

        return if (context is NowPlayingFragmentActivity) {
            NOW_PLAYING
        } else if (context is MusicHomeActivity) {
            ACTION_BAR
        } else {
            null
        }
    }

    /**
     * Keeps the connected look current once refreshVisibility has registered it.
     */
    private val mCallback = object : CastingConnectionCallback {
        override fun onConnected(castingDevice: CastingDevice) {
            castingButton?.updateButton(true)
        }

        override fun onDisconnected() {
            castingButton?.updateButton(false)
        }

        override fun onError(castingException: CastingException) {
            // Casting errors are not handled here.
        }
    }

    private val castingManager: CastingSessionManager = CastingSessionManager.getInstance()

    /**
     * Runs after castingManager and mCallback are set, because the setter calls refreshVisibility,
     * which uses both.
     */
    init {
        // Ensure we set these up behind the setter.
        this.castingButton = castingButton
    }

    fun refreshVisibility() {
        val playbackController = Playback.getInstance().getPlaybackController(ControlSource.APP_UI)
        val currentMediaItem = playbackController.currentMediaItem
        // The button shows only if casting is available, something is loaded, no video is playing
        // and the user is not a child; failing any of these hides it.
        if (CastingUtil.isCastingAvailable() && currentMediaItem != null && !NowPlayingUtil.isVideoPlaying()) {
            val context = AmazonApplication.getApplication().applicationContext
            if (!ChildUserUtil.isChildUser(context)) {
                // Syncs the current connection state before the callback handles later changes.
                castingButton?.updateButton(CastingUtil.isCasting())
                castingManager.registerListener(mCallback)

                castingButton?.show(true)
                return
            }
        }

        castingButton?.show(false)
    }

    fun unregisterListeners() {
        // Detaches only the session callback; the click listener stays on the button.
        castingManager.unregisterListener(mCallback)
    }
}
