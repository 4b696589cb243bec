/*
 * Opens a merch detail page inside the home activity. The explore factory sets the target on the
 * home start intent, the ref marker and associate tag are added as extras, and the intent is
 * started in a new task.
 */
package com.amazon.mp3.navigation

import android.content.Context
import android.content.Intent

import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.music.destination.MerchDetailDestination
import com.amazon.music.explore.ExploreFactory
import com.amazon.music.router.DestinationHandler

/**
 * Navigates to a merch detail page.
 */
class MerchDetailDestinationHandler : DestinationHandler<MerchDetailDestination> {

    override fun navigateTo(context: Context, destination: MerchDetailDestination) {
        val intent = MusicHomeActivity.getStartIntent(context)
        // The destination is passed on as received, with no entity placeholder applied.
        ExploreFactory.initMerchDetailIntent(intent, destination)

        intent.putExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString(), destination.ref)
        intent.putExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(), destination.tag)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        context.startActivity(intent)
    }
}
