/*
 * Reads and sets per-track like states through GraphQL queries sent by the shared
 * `FireFlyService`. `getLikeStates` builds a query over a list of track ids, blocks on the call
 * and throws if the reply carries errors. It then maps each returned edge's `likeState` to the
 * `LikeState` enum. `setLikeState` sends a mutation on a background coroutine and only logs the
 * outcome. One instance is shared, created on the first `getInstance` call.
 */
package com.amazon.music.connect.firefly

import android.util.Log
import com.amazon.music.connect.IdentityProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LikesService private constructor(
  identityProvider: IdentityProvider,
  serviceEndpoint: String,
  apiKey: String
) {

  /**
   * `FireFlyService.getInstance` returns any instance that already exists, so the endpoint and key
   * given here take effect only if no instance existed yet.
   */
  private val fireFlyService: FireFlyService? =
    FireFlyService.getInstance(identityProvider, serviceEndpoint, apiKey)

  /**
   * `value` is the text sent in the mutation; NEUTRAL sends an empty string.
   */
  enum class LikeState(val value: String) {
    LIKE("LIKE"),
    DISLIKE("DISLIKE"),
    NEUTRAL("");

    companion object {
      /**
       * Matching is exact, so null, lowercase or unknown text all give NEUTRAL.
       */
      fun fromString(likeState: String?): LikeState {
        return when {
          likeState == "LIKE" -> LIKE
          likeState == "DISLIKE" -> DISLIKE
          else -> NEUTRAL
        }
      }
    }
  }

  companion object {
    private var instance: LikesService? = null
    private val TAG: String = LikesService::class.java.simpleName

    fun getInstance(
      identityProvider: IdentityProvider,
      serviceEndpoint: String,
      apiKey: String
    ): LikesService? {
      if (instance == null) {
        instance =
          LikesService(identityProvider, serviceEndpoint, apiKey)
      }
      return instance
    }
  }

  // Escapes a value for use inside a quoted GraphQL string literal.
  private fun escapeGraphQlString(value: String): String {
    // Backslashes are doubled first so the ones added before quotes are not doubled again; for
    // example, `a"b` becomes `a\"b`.
    return value.replace("\\", "\\\\").replace("\"", "\\\"")
  }

  fun getLikeStates(trackAsins: List<String>): List<LikeState> {
    val trackIdsStringBuilder = StringBuilder()
    var separator = ""
    // For example, `["A1","B2"]` gives `"A1", "B2"`, and an empty list gives `[]`.
    trackAsins.forEach {
      trackIdsStringBuilder.append(separator)
      trackIdsStringBuilder.append("\"${escapeGraphQlString(it)}\"")
      separator = ", "
    }

    val queryString = "{ user { " +
        "tracks(trackIds:[$trackIdsStringBuilder]) {" +
        " edgeCount edges { likeState node { id } } } } }"

    // This runs on the caller's thread. If `fireFlyService` is null, the result is null and an
    // empty list is returned.
    val queryResponse = fireFlyService?.query(queryString)
    val error = queryResponse?.optJSONArray("errors")
    if (error != null && error.length() > 0) {
      throw Exception(error.toString())
    }

    // `getJSONObject` and `getJSONArray` throw if a key is missing; the safe calls only pass over
    // a null response.
    val edges = queryResponse
      ?.getJSONObject("data")
      ?.getJSONObject("user")
      ?.getJSONObject("tracks")
      ?.getJSONArray("edges")
    val trackLikeStates =
      ArrayList<LikeState>()
    edges?.let {
      // Results follow the order of the response's edges and are not matched back to the requested
      // ids.
      for (index in 0 until edges.length()) {
        val likeState = edges.getJSONObject(index)?.getString("likeState")
        if (likeState != null) {
          trackLikeStates.add(
            LikeState.fromString(likeState)
          )
        }
      }
    }
    Log.d(
      TAG,
      "FireFly call for NPS Likes States successful, retrieved ${trackLikeStates.size} like states"
    )
    return trackLikeStates
  }

  fun setLikeState(trackAsin: String, likeState: LikeState) {
    if (fireFlyService == null) {
      return
    }

    // A new scope is made on each call and no job is kept, so the caller returns at once and
    // cannot wait for or cancel the request.
    val coroutineScope = CoroutineScope(Dispatchers.Default)
    coroutineScope.launch {
      val queryString = "mutation { setTrackLikeState(trackId: \"${escapeGraphQlString(trackAsin)}\", likeState: " +
          "\"${likeState.value}\") { likeState } }"

      try {
        // The reply is not inspected, so only exceptions thrown by the call reach the catch below.
        fireFlyService?.query(queryString)

        // If successful, done.
        Log.d(
          TAG,
          "FireFly call to set like state for asin $trackAsin to $likeState state successful"
        )
      } catch (exception: Exception) {
        // Failures are logged at debug level and not rethrown, so the caller never learns of them.
        Log.d(
          TAG, "Exception encountered while attempting to set LikeState for " +
              "Asin $trackAsin.$exception"
        )
      }
    }
  }
}
