/*
 * Opens the now-playing player screen as soon as this activity starts, then finishes, so the
 * activity never stays on screen. startPlayerActivity asks the app-UI playback controller for the
 * current collection and launches nothing when it carries a program id; otherwise it resolves the
 * now-playing content URI into an Intent and starts it.
 */
package com.amazon.mp3.playback.activity

import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.amazon.mp3.library.activity.LibraryActivityFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.util.Log
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionId

/**
 * An empty activity that starts the player and then finishes.
 */
class PlaybackInitializationActivity : AppCompatActivity() {

    private val TAG = PlaybackInitializationActivity::class.java.simpleName

    override fun onStart() {
        super.onStart()
        startPlayerActivity()
        finish()
    }

    /**
     * Starts the now playing player activity unless the current collection has a program id
     */
    fun startPlayerActivity() {
        val mediaCollectionInfo = PlaybackControllerProvider.getController(ControlSource.APP_UI).mediaCollectionInfo
        val mediaCollectionId = mediaCollectionInfo?.getId(MediaCollectionId.Type.PROGRAM_ID)
        // Both checks must hold to skip, so a null collection info or a missing program id falls
        // through to launching the player.
        if (mediaCollectionInfo != null && mediaCollectionId != null) return

        val nowPlayingIntent =
            LibraryActivityFactory.getIntentForContentUri(this, MediaProvider.NowPlaying.CONTENT_URI);
        if (nowPlayingIntent == null) {
            Log.error(TAG, "Unable to determine Intent to start player")
        } else {
            Log.info(TAG, "Sending Intent to start player")
            // If the player is already in the task, the activities above it are closed and it gets
            // this Intent instead of being recreated.
            nowPlayingIntent.flags =
                Intent.FLAG_ACTIVITY_SINGLE_TOP.or(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(nowPlayingIntent)
        }
    }
}
