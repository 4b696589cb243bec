/*
 * Opens the merch shop inside the home activity. The explore factory sets the shop target on the
 * home start intent, then the ref marker and associate tag from the destination are added as
 * extras, and the intent starts in a new task.
 */
package com.amazon.mp3.navigation

import android.content.Context
import android.content.Intent

import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.music.destination.MerchShopDestination
import com.amazon.music.explore.ExploreFactory
import com.amazon.music.router.DestinationHandler

/**
 * Navigate to the Merch Shop
 */
class MerchShopDestinationHandler : DestinationHandler<MerchShopDestination> {

    override fun navigateTo(context: Context, destination: MerchShopDestination) {
        val intent = MusicHomeActivity.getStartIntent(context)
        ExploreFactory.initMerchShopIntent(intent, destination)

        intent.putExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString(), destination.ref)
        intent.putExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(), destination.tag)
        // Lets the start succeed when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        context.startActivity(intent)
    }
}
