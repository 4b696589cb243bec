/*
 * Opens the live event detail page from a deep link, but only when the live event capability is
 * on. When it is, navigateTo builds the home activity start intent and sets the detail target on
 * it in one of two ways, chosen by a feature gate. It then adds the ref marker and associate tag
 * as extras and starts the intent in a new task.
 */
package com.amazon.mp3.navigation

import android.content.Context
import android.content.Intent

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.util.Log
import com.amazon.music.alps.gating.AlpsFeatureGating
import com.amazon.music.alps.liveevent.LiveEventDetailFragment
import com.amazon.music.destination.LiveEventDetailDestination
import com.amazon.music.explore.ExploreFactory
import com.amazon.music.router.DestinationHandler

class LiveEventDetailDestinationHandler : DestinationHandler<LiveEventDetailDestination> {
  companion object {
    private val TAG = LiveEventDetailDestinationHandler::class.java.simpleName
  }

  override fun navigateTo(context: Context, destination: LiveEventDetailDestination) {
    // fail gracefully if Live Event isn't enabled
    if (!AmazonApplication.getCapabilities().isLiveEventEnabled) {
      // With the capability off, the request is only logged and dropped; no screen opens and
      // nothing else reports the failure.
      Log.warning(TAG, "Ignoring navigation to LiveEventDetail; disabled")
      return
    }

    val intent = MusicHomeActivity.getStartIntent(context)
    // If the gate is on, the fragment gets its own destination type, rebuilt from eventId, ref and
    // tag. Otherwise the explore factory receives the incoming destination unchanged.
    if (AlpsFeatureGating.LIVE_EVENT_DETAIL.isEnabled()) {
      LiveEventDetailFragment.initLiveEventDetailIntent(
            intent,
            com.amazon.music.alps.liveevent.LiveEventDetailDestination(
                  destination.eventId,
                  destination.ref,
                  destination.tag
            )
      )
    } else {
      ExploreFactory.initLiveEventDetailIntent(intent, destination)
    }

    // Both branches end up here, so the ref and tag extras are present whichever page setup was
    // used.
    intent.putExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString(), destination.ref)
    intent.putExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(), destination.tag)
    // Lets the start succeed when the context is not an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    context.startActivity(intent)
  }
}
