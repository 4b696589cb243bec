/*
 * Routes an all-artist merch destination into MusicHomeActivity, adding the explore extras, the
 * ref marker and the associate tag to its start intent before starting it.
 */
package com.amazon.mp3.navigation

import android.content.Context
import android.content.Intent
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.music.destination.AllArtistMerchDestination
import com.amazon.music.explore.ExploreFactory
import com.amazon.music.router.DestinationHandler

/**
 * Handles allArtist merch destinations
 */
class AllArtistMerchDestinationHandler : DestinationHandler<AllArtistMerchDestination> {
    override fun navigateTo(context: Context, destination: AllArtistMerchDestination) {
        // A destination without an artist ASIN is dropped silently and no activity starts.
        destination.artistAsin ?: return
        val intent = MusicHomeActivity.getStartIntent(context).apply {
            ExploreFactory.initAllArtistMerchIntent(
                this,
                destination,
                AmazonApplication.getCapabilities().isMsaExperienceEnabled
            )
            putExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString(), destination.ref)
            putExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(), destination.tag)
            // NEW_TASK lets this start from a context that is not an activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
