/*
 * Opens artist detail by building a MusicHomeActivity start intent, letting ExploreFactory add the
 * artist detail data, attaching the destination's ref and tag as deeplink extras, and starting the
 * activity.
 */
package com.amazon.mp3.explore.handlers

import android.content.Context
import android.content.Intent

import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.navigation.DeeplinkIntentKey
import com.amazon.music.destination.ArtistDetailDestination
import com.amazon.music.explore.ExploreFactory
import com.amazon.music.router.DestinationHandler

class ArtistDetailDestinationHandler : DestinationHandler<ArtistDetailDestination> {
    override fun navigateTo(context: Context, destination: ArtistDetailDestination) {
        val intent = MusicHomeActivity.getStartIntent(context).apply {
            ExploreFactory.initArtistDetailIntent(this, destination)

            putExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString(), destination.ref)
            putExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(), destination.tag)
            // NEW_TASK lets the activity start from a context that is not an activity, such as the
            // application context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
