/*
 * Navigates to a create-and-play mix destination by starting MusicHomeActivity. FreeTierFactory
 * fills the start intent from the destination, and the destination's ref marker and associate tag
 * are added as extras.
 */
package com.amazon.mp3.navigation

import android.content.Context
import android.content.Intent
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.music.freetier.FreeTierFactory
import com.amazon.music.freetier.destination.CreateAndPlayMixDestination
import com.amazon.music.router.DestinationHandler

class ESCMixDestinationHandler : DestinationHandler<CreateAndPlayMixDestination> {
    override fun navigateTo(context: Context, destination: CreateAndPlayMixDestination) {
        val intent = MusicHomeActivity.getStartIntent(context)
        FreeTierFactory.initCreateAndPlayMixIntent(intent, destination)
        intent.putExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString(), destination.ref)
        intent.putExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(), destination.tag)
        // The given context may not be an Activity, and starting an activity from a non-Activity
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
