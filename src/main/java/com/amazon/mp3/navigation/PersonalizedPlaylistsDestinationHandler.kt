/*
 * Opens a personalized-playlists destination by choosing between a general playlists screen and
 * one specific playlist. navigateTo runs in a coroutine and first builds the general playlists
 * intent. It then maps the destination's schema to a playlist type through the configuration
 * provider, asks MC2PlaylistApi for playlists of that type, and switches to the first returned
 * playlist's intent when one exists. Errors inside the API try block are only logged, and the
 * general intent is used. Errors thrown elsewhere in the coroutine go to the exception handler,
 * which reports a LookupError through onError, and no activity is started.
 */
package com.amazon.mp3.navigation

import android.content.Context
import android.content.Intent

import com.amazon.mp3.library.activity.LibraryActivityFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.playlist.api.MC2PlaylistApi
import com.amazon.mp3.prime.activity.PrimeActivityFactory
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.coroutines.LookupError
import com.amazon.music.browse.BrowseException
import com.amazon.music.destination.PersonalizedPlaylistsDestination
import com.amazon.music.featuregating.configuration.Configuration
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.providers.ConfigurationProvider
import com.amazon.music.router.DestinationHandler

import java.io.Serializable

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Handler for [PersonalizedPlaylistsDestination]
 */
class PersonalizedPlaylistsDestinationHandler(
    onError: (LookupError) -> Unit = {}
) : DestinationHandler<PersonalizedPlaylistsDestination> {

    // Catches any throwable that escapes the launched block, such as a failure during the
    // configuration lookup. A BrowseException whose reason is NETWORK_ERROR becomes NetworkError;
    // everything else becomes UnknownError.
    private val coroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.error(TAG, "Received an Error when looking up personalized playlist id. Error: $exception")
            if (exception is BrowseException && exception.reason == BrowseException.Reason.NETWORK_ERROR) {
                onError(LookupError.NetworkError)
            } else {
                onError(LookupError.UnknownError)
            }
        }
    }

    // Because the coroutine is in GlobalScope, it is not cancelled with any caller, and it keeps
    // the passed Context until it finishes.
    private val coroutineScope = GlobalScope + coroutineExceptionHandler
    companion object {
        val TAG: String = PersonalizedPlaylistsDestinationHandler::class.java.simpleName
    }

    // Builds the intent for one playlist; asin is the playlistId taken from the API response, and
    // it goes into the PrimePlaylists content URI.
    private fun getIntentForPersonalizedPlaylists(
        context: Context,
        destination: PersonalizedPlaylistsDestination,
        asin: String
    ): Intent {
        val intent = LibraryActivityFactory.getIntentForContentUri(
            context,
            MediaProvider.PrimePlaylists.getContentUri("cirrus", asin)
        )
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the Context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(
            "com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_ACTION", destination.action as Serializable
        )
        intent.putExtra(
            DeeplinkIntentKey.KEY_REF_MARKER.toString(), destination.ref
        )
        intent.putExtra(
            DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(), destination.tag
        )
        return intent
    }

    // Fallback intent with the same ref and tag extras but no deeplink action, used whenever no
    // playlist id is found.
    private fun getIntentForPlaylists(context: Context, destination: PersonalizedPlaylistsDestination): Intent {
        val intent = PrimeActivityFactory.getPlaylistsIntent(context)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(
            DeeplinkIntentKey.KEY_REF_MARKER.toString(), destination.ref
        )
        intent.putExtra(
            DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(), destination.tag
        )

        return intent
    }
    /**
     * Retrieves the associated type of the provided schema
     *
     * Checks the configurations to retrieve the personalized_playlists_schemas value mapped
     * to the schema string.
     *
     * @return String value of schema associated, null if the schema is not mapped
     */
    private fun getPersonalizedPlaylistsType(schema: String?): String? {
        // Example: if the first element of personalized_playlists_schemas is {"daily":"X"}, then
        // schema "daily" gives "X" and schema "weekly" gives null.
        if (schema == null) return null
        val configuration = (
            Providers.providerInstances[
                getOriginalClassName(
                    ConfigurationProvider::class
                )!!
            ] as? ConfigurationProvider
            ) as? Configuration
        // Only element 0 of the configured array is read; any later elements are ignored.
        val schemas = (
            configuration?.value(
                "personalized_playlists_schemas",
                JsonArray::class
            ) as JsonArray?
            )
            ?.get(0)?.jsonObject
            ?.let { obj ->
                if (obj.containsKey(schema)) obj.getValue(schema).jsonPrimitive.content else null
            }
        return schemas
    }

    override fun navigateTo(context: Context, destination: PersonalizedPlaylistsDestination) {
        coroutineScope.launch {
            // The general intent is assigned up front, so any path that finds no playlist still
            // opens the playlists screen.
            var intent = getIntentForPlaylists(context, destination)
            var ppType: String? = null;
            if (destination.personalizedPlaylistsType != null) {
                ppType = getPersonalizedPlaylistsType(destination.personalizedPlaylistsType)
                Log.debug(TAG, "playlistTypes: $ppType")
            }
            // With no schema or no mapped type, no API call is made.
            if (ppType != null) {
                val api = MC2PlaylistApi()
                // For type "X" the request body is {"playlistTypes":["X"]}.
                val request = JSONObject().put("playlistTypes", JSONArray(listOf(ppType)))
                val response: JSONObject?
                try {
                    response = api.getPersonalizedPlaylists(request)
                    if (response != null) {
                        // getJSONArray throws JSONException when the key is missing; that is
                        // caught below and the general intent is kept.
                        val playlists = response.getJSONArray("playlists")
                        if (playlists != null && playlists.length() > 0) {
                            // Only the first playlist is used, even when the response lists
                            // several.
                            val playlistId = playlists.getJSONObject(0).getString("playlistId")
                            Log.debug(TAG, "playlistId: $playlistId")

                            intent = getIntentForPersonalizedPlaylists(context, destination, playlistId)
                        }
                    }
                } catch (e: Exception) {
                    // Parse failures are logged at debug level and other exceptions at error
                    // level; in both cases intent keeps its earlier value.
                    if (e is JSONException) {
                        Log.debug(TAG, "Error while parsing getPersonalizedPlaylists response", e)
                    } else {
                        Log.error(TAG, "Encountered an exception when calling getPersonalizedPlaylists API", e)
                    }
                }

            }
            // Reached after the try block whether or not the API lookup succeeded.
            context.startActivity(intent)
        }
    }

}
