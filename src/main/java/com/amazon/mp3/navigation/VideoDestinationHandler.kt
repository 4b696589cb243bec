/*
 * Opens a video deep link inside a coroutine. With no track asin it shows the general videos page.
 * A story link plays video stories in the current activity, or starts the home activity when that
 * is not possible. Any other link fetches the track and plays it, or launches the home activity
 * when there is no current activity. getIntentForBrowse reads the trackAsin field, so navigateTo
 * must set it before the other paths run. Coroutine failures are logged with that field and
 * reported to onError as NetworkError or UnknownError.
 */
package com.amazon.mp3.navigation

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation
import com.amazon.mp3.playback.video.VideoUtil
import com.amazon.mp3.prime.activity.PrimeActivityFactory
import com.amazon.mp3.prime.browse.PrimeTabFragmentHost
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.coroutines.LookupError
import com.amazon.mp3.video.stories.VideoStoriesUtil
import com.amazon.music.browse.BrowseException
import com.amazon.music.destination.VideoDestination
import com.amazon.music.media.playback.util.AndroidUtils
import com.amazon.music.router.DestinationHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class VideoDestinationHandler(
    onError: (LookupError) -> Unit = { }
) : DestinationHandler<VideoDestination> {
    // Assigned only when the destination carries a non-empty asin, so after a call without one it
    // keeps the previous value; the error log and getIntentForBrowse both read it.
    var trackAsin: String = ""
    private val coroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.error(TAG, "Received an Error when looking up " +
                "Track ASIN: $trackAsin " +
                " Error: $exception")

            when {
                // Only a network-reason BrowseException maps to NetworkError; every other
                // throwable maps to UnknownError.
                exception is BrowseException && exception.reason == BrowseException.Reason.NETWORK_ERROR -> {
                    onError.invoke(LookupError.NetworkError)
                }
                else -> {
                    onError.invoke(LookupError.UnknownError)
                }
            }
        }
    }
    // Launches are not bound to any lifecycle; the added handler catches their uncaught
    // exceptions.
    private val coroutineScope = GlobalScope + coroutineExceptionHandler

    override fun navigateTo(context: Context, destination: VideoDestination) {
        coroutineScope.launch {
            // isNullOrEmpty sends both a null and a "" asin to the details page.
            if(destination.trackAsin.isNullOrEmpty()) {
                // the destination doesn't include the video asin
                // so we show the video details page generally
                context.startActivity(getIntentForVideoDetails(context, destination))
            } else {
                // Must come before handleVideoStoryDestination and getIntentForBrowse, because the
                // intent extras read this field rather than destination.trackAsin.
                trackAsin = destination.trackAsin
                if (destination.isVideoStoryDeeplink) {
                    handleVideoStoryDestination(context, destination)
                } else {
                    // we have an asin to try to play
                    val track = VideoUtil.fetchTrack(context, trackAsin)
                    //check if the player was launched
                    val currentActivity = AndroidUtils.getCurrentActivity()
                    // A null current activity leads to starting the home activity through the
                    // browse intent instead of direct playback.
                    if  (currentActivity == null) {
                        // we need to start the receiver app
                        startIntentForBrowse(context, destination)
                    } else {
                        // the app is running
                        // just start the video on the given asin
                        if (currentActivity !is DeeplinkHandlerActivity) {
                            // The browse intent is built only for its extras (action, ref, tag and
                            // asin) to pass to playback. When the current activity is a
                            // DeeplinkHandlerActivity, this branch neither plays nor starts
                            // anything.
                            VideoUtil.playVideo(track, getIntentForBrowse(context, destination).extras)
                        }
                    }
                }
            }
        }
    }

    // Builds a home intent routed to the "videos" brush page with an empty title, the
    // destination's action, ref and tag; setFlags replaces any earlier flags.
    internal fun getIntentForVideoDetails(context: Context, videoDestination: VideoDestination): Intent {
        val intent = PrimeActivityFactory.getHomeIntent(context)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        BrushFragmentNavigation.Builder("videos")
            .withTitle("")
            .withAction(videoDestination.action)
            .withRefMarker(videoDestination.ref)
            .withAssociateTag(videoDestination.tag)
            .updateIntent(intent)
        return intent
    }

    internal fun handleVideoStoryDestination(context: Context, destination: VideoDestination) {
        val currentActivity = AndroidUtils.getCurrentActivity()
        // A null or DeeplinkHandlerActivity current activity starts the home activity; a
        // FragmentActivity plays in place; any other activity type leads to no action.
        if (currentActivity == null || currentActivity is DeeplinkHandlerActivity) {
            // we need to start the receiver app
            startIntentForBrowse(context, destination)
        } else if (currentActivity is FragmentActivity) {
            // Plays a one-item story list whose selected asin is that same item. A null ref gives
            // an empty block ref list, and the click time is the moment of this call.
            VideoStoriesUtil
                .playVideoStories(
                    fragmentActivity = currentActivity,
                    primeTrack = null,
                    storiesList = listOf(destination.trackAsin),
                    selectedAsin = destination.trackAsin,
                    blockRefsList = destination.ref?.let { listOf(it) } ?: emptyList(),
                    storyClickTime = System.currentTimeMillis(),
                    associateTag = destination.tag)
        }
    }

    internal fun startIntentForBrowse(context: Context, destination: VideoDestination) {
        context.startActivity(getIntentForBrowse(context, destination))
    }

    // The asin extra comes from the trackAsin field. A call before navigateTo has set it carries
    // "" or the last value used.
    fun getIntentForBrowse(context: Context, destination: VideoDestination): Intent {
        val intent = MusicHomeActivity.getStartIntent(context)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // setClass forces MusicHomeActivity as the target, whatever component getStartIntent set.
        intent.setClass(context, MusicHomeActivity::class.java)
        //we start up the receiver app
        intent.putExtra("com.amazon.mp3.fragment.extra", PrimeTabFragmentHost::class.java.simpleName)
        intent.putExtra("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_ACTION", destination.action)
        intent.putExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString(), destination.ref)
        intent.putExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(), destination.tag)
        // The story flag decides which extra key carries the asin, so receivers check different
        // keys for stories and for plain videos.
        if(destination.isVideoStoryDeeplink) {
            intent.putExtra("com.amazon.mp3.util.videoStoryDeeplink", trackAsin)
        } else {
            intent.putExtra("com.amazon.mp3.util.videoDeeplink", trackAsin)
        }
        return intent
    }

    companion object {
        private val TAG = VideoDestinationHandler::class.java.simpleName
    }
}
