/*
 * Opens a live event lineups page from a deep link inside the home activity. The capability and
 * the feature gate must both be on; otherwise the request is logged and dropped. When allowed, the
 * live event detail fragment sets the lineups target on the home start intent, and the ref and tag
 * extras are added before the intent starts in a new task.
 */
package com.amazon.mp3.navigation

import android.content.Context
import android.content.Intent

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.util.Log
import com.amazon.music.alps.gating.AlpsFeatureGating
import com.amazon.music.alps.liveevent.LiveEventDetailFragment
import com.amazon.music.destination.LiveEventLineupsDestination
import com.amazon.music.router.DestinationHandler

class LiveEventLineupsDestinationHandler : DestinationHandler<LiveEventLineupsDestination> {
  companion object {
    private val TAG = LiveEventLineupsDestinationHandler::class.java.simpleName
  }

  override fun navigateTo(context: Context, destination: LiveEventLineupsDestination) {
    // fail gracefully if Live Event or its detail gating isn't enabled
    if (!AmazonApplication.getCapabilities().isLiveEventEnabled || !AlpsFeatureGating.LIVE_EVENT_DETAIL.isEnabled()) {
      Log.warning(TAG, "Ignoring navigation to LiveEventLineups; disabled")
      return
    }

    val intent = MusicHomeActivity.getStartIntent(context)
    LiveEventDetailFragment.initLineupsIntent(intent, destination)
    intent.putExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString(), destination.ref)
    intent.putExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(), destination.tag)
    // Lets the start succeed when the context is not an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    context.startActivity(intent)
  }
}
