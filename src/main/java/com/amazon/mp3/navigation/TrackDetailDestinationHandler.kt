/*
 * Opens track details on the home activity. FreeTierFactory fills in the intent from the
 * destination, a new-task flag and ref and tag extras are added, and the activity is started at
 * once, with no coroutine or error callback.
 */
package com.amazon.mp3.navigation

import android.content.Context
import android.content.Intent
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.music.freetier.FreeTierFactory
import com.amazon.music.freetier.destination.TrackDetailDestination
import com.amazon.music.router.DestinationHandler

class TrackDetailDestinationHandler : DestinationHandler<TrackDetailDestination> {
    override fun navigateTo(context: Context, destination: TrackDetailDestination) {
        val intent = MusicHomeActivity.getStartIntent(context)
        FreeTierFactory.initTrackDetailIntent(/* intent = */ intent, /* destination = */ destination)
        // addFlags keeps any flags set by getStartIntent or initTrackDetailIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString(), destination.ref)
        intent.putExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(), destination.tag)
        context.startActivity(intent)
    }
}
