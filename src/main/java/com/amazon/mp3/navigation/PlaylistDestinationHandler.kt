/*
 * Turns a playlist deep link into an activity launch on a background coroutine. navigateTo stores
 * the link's collection ASIN in playlistIdentifier and fetches the playlist from one of two
 * sources, chosen by whether the identifier passes the ASIN check. It then builds either a video
 * playlist screen intent on MusicHomeActivity or a library intent for the content URI, adds the
 * deep-link extras and starts it. An exception thrown inside the coroutine reaches the custom
 * exception handler instead, which logs the shared playlistIdentifier and reports a LookupError
 * through onError.
 */
package com.amazon.mp3.navigation

import android.content.Context
import android.content.Intent
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.library.activity.LibraryActivityFactory
import com.amazon.mp3.library.fragment.VideoPlaylistDetailFragment
import com.amazon.mp3.library.fragment.VideoPlaylistDetailModel
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.playlist.api.MC2PlaylistApi
import com.amazon.mp3.prime.PrimePlaylistUtil
import com.amazon.mp3.util.CatalogPlaylistConverter
import com.amazon.mp3.util.ChildUserUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.coroutines.LookupError
import com.amazon.music.browse.BrowseException
import com.amazon.music.destination.HomeDestination
import com.amazon.music.destination.PlaylistDestination
import com.amazon.music.router.DestinationHandler
import com.amazon.music.storeservice.model.PlaylistItem
import java.io.Serializable
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * onError defaults to a no-op, so a caller that passes nothing only gets the log line on failure.
 */
class PlaylistDestinationHandler(
    private val onError: (LookupError) -> Unit = {}
) : DestinationHandler<PlaylistDestination> {

    private val coroutineExceptionHandler = object :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        // Only a BrowseException whose reason is NETWORK_ERROR maps to NetworkError; every other
        // BrowseException reason and every other throwable maps to UnknownError.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // playlistIdentifier here is whatever value the most recent navigateTo call wrote.
            Log.error(TAG, "Received an Error when looking up Playlist ASIN: $playlistIdentifier  Error: $exception")
            when (exception) {
                is BrowseException -> {
                    if (exception.reason == BrowseException.Reason.NETWORK_ERROR) {
                        onError(LookupError.NetworkError)
                    } else {
                        onError(LookupError.UnknownError)
                    }
                }
                else -> onError(LookupError.UnknownError)
            }
        }
    }

    // Launches belong to GlobalScope, so they are not cancelled with any screen; the handler added
    // here is what routes their failures to onError.
    private val coroutineScope = GlobalScope + coroutineExceptionHandler

    // @JvmField exposes this as a plain field to Java callers; it stays empty until the first
    // launched coroutine assigns it.
    @JvmField
    internal var playlistIdentifier: String = ""

    override fun navigateTo(context: Context, destination: PlaylistDestination) {
        coroutineScope.launch {
            playlistIdentifier = destination.collectionAsin
            // Both branches assign this before use; if either fetch throws, the rest of the block
            // never runs and the exception handler takes over.
            lateinit var playlistItem: PlaylistItem
            if (PrimePlaylistUtil.isAsin(playlistIdentifier)) {
                val playlistDetailModel = VideoPlaylistDetailModel
                playlistItem = playlistDetailModel.getPlaylistContent(playlistIdentifier)
                Log.info("Playlist destination handler", "Fetched playlist content from MECS: $playlistItem")
            } else {
                val api = MC2PlaylistApi()
                val mcPlaylist = api.getPlaylistByKey(playlistIdentifier)
                playlistItem = CatalogPlaylistConverter.convertToPlaylistItem(mcPlaylist)
                Log.info("Playlist destination handler", "Fetched playlist content from MUPS: $playlistItem")
            }

            val trackAsin = destination.trackAsin
            // The URI is built the same way for both sources and is used by the video and library
            // intents alike.
            val contentUri = MediaProvider.PrimePlaylists.getContentUri("cirrus", playlistIdentifier)

            lateinit var intent: Intent
            // The null check comes before contains; a playlist whose content types include "VIDEO"
            // opens the video detail fragment, anything else opens the library screen.
            if (playlistItem.contentTypes != null && playlistItem.contentTypes.contains("VIDEO")) {
                // Child users are sent to the home screen with an unavailable-deeplink flag;
                // NO_HISTORY keeps it off the back stack, and the early return skips all deep-link
                // extras below.
                if (ChildUserUtil.isChildUser(context)) {
                    intent = HomeDestinationHandler().getIntent(context, HomeDestination(null, null, null, null))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    intent.putExtra("unavailableDeeplinkForChildUser", true)
                    context.startActivity(intent)
                    return@launch
                }
                intent = Intent()
                intent.setClass(context, MusicHomeActivity::class.java)
                intent.putExtra("com.amazon.mp3.library.EXTRA_CONTENT_URI", contentUri)
                intent.putExtra("com.amazon.mp3.fragment.extra", VideoPlaylistDetailFragment::class.java.simpleName)
                intent.putExtra("arg_asin", playlistIdentifier)
            } else {
                intent = LibraryActivityFactory.getIntentForContentUri(context, contentUri)
            }

            val playbackAction = destination.action
            // NEW_TASK is required when context is not an Activity, which the handler cannot
            // assume.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The cast picks the Serializable overload of putExtra; a null action is stored as
            // null.
            intent.putExtra("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_ACTION", playbackAction as Serializable?)
            intent.putExtra("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_TRACK_ASIN", trackAsin)
            intent.putExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString(), destination.ref)
            intent.putExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(), destination.tag)

            // Story extras are added only when the link carries a story ASIN, and they repeat the
            // playlist identifier alongside it.
            if (destination.storyAsin != null) {
                intent.putExtra("PLAYLIST_ASIN", playlistIdentifier)
                intent.putExtra("STORY_ASIN", destination.storyAsin)
            }

            context.startActivity(intent)
        }
    }

    companion object {
        private val TAG = PlaylistDestinationHandler::class.java.simpleName
    }
}
