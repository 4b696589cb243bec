/*
 * Opens a station deep link inside a coroutine. The coroutine may start playback of the station
 * and then opens the stations screen, passing the station key, an optional action, the ref marker
 * and the associate tag as intent extras. Any exception thrown in the coroutine goes to a custom
 * exception handler. That handler logs the key and reports a LookupError through onError.
 */
package com.amazon.mp3.navigation

import android.content.Context
import android.content.Intent
import com.amazon.mp3.navigation.playback.StationPlaybackHelper
import com.amazon.mp3.prime.activity.PrimeActivityFactory
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.coroutines.LookupError
import com.amazon.music.browse.BrowseException
import com.amazon.music.destination.StationDestination
import com.amazon.music.destination.parser.Action
import com.amazon.music.router.DestinationHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * The default onError does nothing, so failures are then only logged.
 */
class StationDestinationHandler(
    onError: (LookupError) -> Unit = { }
) : DestinationHandler<StationDestination> {
    // Written by navigateTo and read by the exception handler for its log message; it stays empty
    // until the first navigation and afterwards holds the most recent key.
    var stationKey: String = ""
    // Added to the scope's context, so an uncaught exception from the launched coroutine ends up
    // here.
    private val coroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.error(TAG, "Received an Error when looking up " +
                "Station key: $stationKey " +
                " Error: $exception")

            when {
                // Only a BrowseException whose reason is NETWORK_ERROR becomes NetworkError; for
                // example, an IllegalStateException from playback becomes UnknownError.
                exception is BrowseException && exception.reason == BrowseException.Reason.NETWORK_ERROR -> onError.invoke(
                    LookupError.NetworkError)
                else -> onError.invoke(LookupError.UnknownError)
            }
        }
    }
    // GlobalScope ties the coroutine to no lifecycle; adding the handler is what routes its
    // failures to onError.
    private val coroutineScope = GlobalScope + coroutineExceptionHandler

    override fun navigateTo(context: Context, stationDestination: StationDestination) {
        coroutineScope.launch {
            val intent = PrimeActivityFactory.getStationsIntent(context)
            val stationPlaybackHelper = StationPlaybackHelper(context)
            // Set before playback starts, so a failure in play logs the right key.
            stationKey = stationDestination.stationKey

            // A null action plays the station. PLAY and PLAYFULL also play it and add the ACTION
            // extra "play" or "playNowPlaying". Any other action skips playback and the extra and
            // only opens the screen.
            if (stationDestination.action != null) {
                if (stationDestination.action == Action.PLAY) {
                    intent.putExtra("com.amazon.mp3.StationsFragment.extra.ACTION", "play")
                    stationPlaybackHelper.play(null, stationKey, false)
                } else if (stationDestination.action == Action.PLAYFULL) {
                    intent.putExtra("com.amazon.mp3.StationsFragment.extra.ACTION", "playNowPlaying")
                    stationPlaybackHelper.play(null, stationKey, false)
                }
            } else {
                stationPlaybackHelper.play(null, stationDestination.stationKey, false)
            }

            intent.putExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString(), stationDestination.ref)
            intent.putExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(), stationDestination.tag)

            intent.putExtra("com.amazon.mp3.StationsFragment.extra.STATION_KEY", stationDestination.stationKey)
            // The context may not be an Activity, which makes NEW_TASK needed; setFlags replaces
            // any flags the factory intent already had.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    companion object {
        private val TAG = StationDestinationHandler::class.java.simpleName
    }
}
