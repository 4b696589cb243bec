/*
 * Launches the video player when the user presses play on the playback notification while a video
 * is paused or stopped and the app is in the foreground. addReceiver registers this instance on
 * the application context for the four notification actions. removeReceiver must later undo that
 * registration on the same context. onReceive sends each of the four actions to
 * checkForVideoAndLaunch. Anything else, including a null action, only produces a debug log.
 */
package com.amazon.mp3.playback.harley

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.playback.activity.NowPlayingUtil
import com.amazon.mp3.playback.video.VideoUtil
import com.amazon.mp3.util.Log
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.Playback

/**
 * This exists for launching the video player when an end user
 * interacts with the playback of a video from the playback notification.
 */

class AudioVideoPlaybackNotificationReceiver: BroadcastReceiver(){
    private val TAG = AudioVideoPlaybackNotificationReceiver::class.java.simpleName

    /**
     * Listens only for the next, pause, play and prev notification actions; each addReceiver call
     * should be matched by one removeReceiver call.
     */
    fun addReceiver(context: Context){
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.amazon.music.playbacknotification.next")
        intentFilter.addAction("com.amazon.music.playbacknotification.pause")
        intentFilter.addAction("com.amazon.music.playbacknotification.play")
        intentFilter.addAction("com.amazon.music.playbacknotification.prev")
        context.applicationContext.registerReceiver(this, intentFilter)
    }


    /**
     * All four known actions are handled the same way and return early, so only a null or unknown
     * action reaches the debug log below.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (action != null) {
            when (action) {
                "com.amazon.music.playbacknotification.next" -> {
                    checkForVideoAndLaunch(context, action)
                    return
                }
                "com.amazon.music.playbacknotification.play" -> {
                    checkForVideoAndLaunch(context, action)
                    return
                }
                "com.amazon.music.playbacknotification.pause" -> {
                    checkForVideoAndLaunch(context, action)
                    return
                }
                "com.amazon.music.playbacknotification.prev" -> {
                    checkForVideoAndLaunch(context, action)
                    return
                }
            }
        }
        Log.debug(TAG,"Unrecognized action received from notification playback --> " + action)
    }

    /**
     * Launches only if all of these hold: a video is playing according to NowPlayingUtil, the play
     * status is non-null and willPlay() is false, the app is in the foreground, and the action is
     * play; next, pause and prev pass every check but launch nothing.
     */
    fun checkForVideoAndLaunch(context: Context, action: String) {
        val playbackController = Playback.getInstance()
                .getPlaybackController(ControlSource.APP_UI)
        val playStatus = playbackController.playStatus
        if (NowPlayingUtil.isVideoPlaying() && playStatus != null && !playStatus.willPlay()) {
            if (AmazonApplication.isApplicationForeground()) {
                if (action == "com.amazon.music.playbacknotification.play") {
                    VideoUtil.launchNowPlayingActivity(context)
                }
            }
        }
    }

    /**
     * Android throws IllegalArgumentException if this receiver is not currently registered, so
     * call it once per successful addReceiver.
     */
    fun removeReceiver(context: Context){
        // Registered on the application context, so it has to be unregistered there too
        context.applicationContext.unregisterReceiver(this)
    }
}
