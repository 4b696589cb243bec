/*
 * Opens a merch detail page for a deep link that names an entity as well as a merch item, by
 * turning it into a plain merch detail destination. navigateTo builds the home activity start
 * intent, lets the explore factory set the merch detail target on it, then adds the ref marker and
 * associate tag as extras and starts it in a new task.
 */
package com.amazon.mp3.navigation

import android.content.Context
import android.content.Intent

import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.music.destination.EntityMerchDetailDestination
import com.amazon.music.destination.MerchDetailDestination
import com.amazon.music.explore.ExploreFactory
import com.amazon.music.router.DestinationHandler

/**
 * Navigates to an entity's merch detail page.
 */
class EntityMerchDetailDestinationHandler : DestinationHandler<EntityMerchDetailDestination> {

    override fun navigateTo(context: Context, destination: EntityMerchDetailDestination) {
        val intent = MusicHomeActivity.getStartIntent(context)
        // A null entityId becomes "_", so the merch detail destination always gets an entity
        // value; merchId, ref and tag pass through unchanged.
        ExploreFactory.initMerchDetailIntent(intent, MerchDetailDestination(
                destination.entityId ?: "_",
                destination.merchId,
                destination.ref,
                destination.tag
        ))

        intent.putExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString(), destination.ref)
        intent.putExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(), destination.tag)
        // Needed because the context handed to navigateTo may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        context.startActivity(intent)
    }
}
