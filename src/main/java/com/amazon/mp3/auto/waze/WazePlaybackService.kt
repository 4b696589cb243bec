package com.amazon.mp3.auto.waze

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.amazon.mp3.util.Log

/**
 * Connect to Waze Audio SDK.
 */
class WazePlaybackService : Service() {

  companion object {
    private val TAG = WazePlaybackService::class.java.simpleName
  }

  override fun onBind(intent: Intent): IBinder? = null

  override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
    try {
      super.onStartCommand(intent, flags, startId)
      // Passes false so a service start never launches Waze or the Play Store, it only
      // (re)connects.
      WazeSdkConnection.connectToWazeIfNeeded(this, false)
    } catch (exception: NullPointerException) {
      Log.error(TAG, "NPE occurred: waze playback service cannot be started", exception)
    }

    // Restart with the last intent if the service is killed
    return Service.START_REDELIVER_INTENT
  }
}
