/*
 * Builds the home activity start intent, lets FreeTierFactory fill it in for the destination, adds
 * the referral marker and associate tag as deep-link extras, then starts it.
 */
package com.amazon.mp3.navigation

import android.content.Context
import android.content.Intent
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.music.freetier.FreeTierFactory
import com.amazon.music.freetier.destination.ShowESCDestination
import com.amazon.music.router.DestinationHandler

/**
 *  Starts MusicHomeActivity with an intent initialised for the ShowESCDestination.
 */
class ShowESCDestinationHandler : DestinationHandler<ShowESCDestination> {
    override fun navigateTo(context: Context, destination: ShowESCDestination) {
        val freeTierIntent = MusicHomeActivity.getStartIntent(context)
        FreeTierFactory.initShowESCIntent(freeTierIntent, destination)
        freeTierIntent.putExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString(), destination.ref)
        freeTierIntent.putExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(), destination.tag)
        // NEW_TASK lets startActivity work when context is not an Activity.
        freeTierIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(freeTierIntent)
    }
}
