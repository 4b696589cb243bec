/*
 * Handles feed events delivered through LiveData and dispatches each by type. Item clicks
 * navigate: a release opens its album with Action.PLAY, a follow opens a customer profile, and a
 * generic URL is opened as a link. FRAGMENT_RESUMED and FRAGMENT_DESTROYED install or remove the
 * feed's titled action bar header. Those header changes go through getFeedActionBarProvider, which
 * looks up the fragment in the pageId container. When it finds no resumed ActivityFeedFragment
 * there, the safe calls skip the header work entirely.
 */
package com.amazon.mp3.feed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.amazon.mp3.actionbar.ActionBarProvider
import com.amazon.mp3.actionbar.view.ActionBarView
import com.amazon.mp3.navigation.AlbumDestinationHandler
import com.amazon.mp3.navigation.CustomerProfileDestinationHandler
import com.amazon.mp4.R
import com.amazon.music.connect.feed.ActivityFeedFragment
import com.amazon.music.connect.feed.FeedEvent
import com.amazon.music.connect.feed.FeedEvent.Type
import com.amazon.music.destination.AlbumDestination
import com.amazon.music.destination.CustomerProfileDestination
import com.amazon.music.destination.parser.Action

/**
 * Responsible for observing any feed events to call the applicable functions for them.
 */
class FeedEventObserver(private val activity: FragmentActivity, private val pageId: Int)
    : Observer<FeedEvent?> {

    /**
     * Returns the activity as an ActionBarProvider if the fragment in the page container is a
     * resumed ActivityFeedFragment, otherwise null.
     */
    private fun getFeedActionBarProvider(): ActionBarProvider? {
        // Whatever fragment currently fills the pageId container, or null if it is empty.
        val fragment: Fragment? = activity.supportFragmentManager.findFragmentById(pageId)

        return if (activity is ActionBarProvider &&
                fragment is ActivityFeedFragment && fragment.isResumed) {
            activity as ActionBarProvider
        } else {
            null
        }
    }

    override fun onChanged(feedEvent: FeedEvent?) {
        // LiveData hands its latest value to an observer again when the owner restarts or the
        // observer is re-attached, so this check stops a single click from navigating twice.
        if (feedEvent == null || feedEvent.processed) {
            return
        }

        // The flag is set before the dispatch, so even types that fall through to the else branch
        // count as handled.
        feedEvent.processed = true
        when (feedEvent.type) {
            Type.RELEASE_ITEM_CLICKED -> {
                val albumDestinationHandler = AlbumDestinationHandler()
                // The event's canonicalId and secondaryId become the album destination's ids, and
                // Action.PLAY is the action.
                val destination = AlbumDestination(feedEvent.canonicalId, feedEvent.secondaryId,
                        Action.PLAY, null, null)
                albumDestinationHandler.navigateTo(activity as Context, destination)
            }
            Type.FOLLOW_ITEM_CLICKED -> {
                val customerProfileDestinationHandler = CustomerProfileDestinationHandler()
                // Only canonicalId identifies the profile here; secondaryId is not used for this
                // type.
                val destination = CustomerProfileDestination(feedEvent.canonicalId, null, null)
                customerProfileDestinationHandler.navigateTo(activity as Context, destination)
            }
            Type.GENERIC_URL_ITEM_CLICKED -> {
                // The canonical id is treated as a URL and opened with ACTION_VIEW; if nothing
                // handles it, the click is ignored.
                val uri = Uri.parse(feedEvent.canonicalId)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No installed app handles this link
                }
            }
            Type.FRAGMENT_RESUMED -> {
                var feedActionBarProvider = getFeedActionBarProvider()
                // The header view is built even when no provider is found, in which case it is
                // simply dropped.
                val actionBarView = ActionBarView(activity,
                        activity.resources.getString(R.string.activity_feed_title),
                        null, false, true)
                feedActionBarProvider?.setHeaderView(actionBarView)
                feedActionBarProvider?.requestHomeButtonAsBack()
            }
            Type.FRAGMENT_DESTROYED -> {
                // On destroy, the header is removed only if the container still holds a resumed
                // ActivityFeedFragment at the moment the event arrives.
                var feedActionBarProvider = getFeedActionBarProvider()
                feedActionBarProvider?.removeHeaderView()
            }
            else -> {
                // Other event types are ignored
            }
        }
    }
}
