/*
 * Fetches one page of the user's followed artists with a GraphQL query on FireFlyService and turns
 * the JSON reply into a FollowedArtistModel. getFollowedArtist builds the query, runs it and hands
 * the reply to parseFireFlyResponse. It then reports a success or failure event plus a latency
 * event through emitFireflyCallMetrics. Any exception, including one raised for an errors array in
 * the reply, yields an empty model with no next-page token.
 */
package com.amazon.mp3.catalog.fragment.provider

import android.net.Uri
import com.amazon.mp3.catalog.fragment.model.FollowedArtistModel
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.Log
import com.amazon.music.connect.firefly.FireFlyService
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent
import com.amazon.music.views.library.metadata.ArtistMetadata
import org.json.JSONObject

class FollowedArtistRetriever(private val fireFlyService: FireFlyService?) {

    companion object {
        private val TAG = FollowedArtistRetriever::class.java.simpleName
    }

    /**
     * Sends the named outcome event, carrying the exception message in flexStr1 and the raw
     * response in flexStr2 when they are non-null. It then sends a latency event with the elapsed
     * milliseconds as a float; for example, a request at 1000 and a response at 1250 give 250.
     */
    private fun emitFireflyCallMetrics(
        metricName: String,
        requestTime: Long,
        responseTime: Long,
        response: String?,
        exception: Exception?,
    ) {
        val eventBuilder = FlexEvent.builder(metricName)
        exception?.let { eventBuilder.withFlexStr1(it.message) }
        response?.let { eventBuilder.withFlexStr2(it) }
        MetricsLogger.sendEvent(eventBuilder.build())
        MetricsLogger.sendEvent(
            FlexEvent.builder("followedArtistsFireflyLatency")
                .withFlexNum1((responseTime - requestTime).toFloat()).build()
        )
    }

    /**
     * A null response passes through the safe calls and yields an empty list with a null token. A
     * missing data, user, followedArtists, pageInfo or edges key makes getJSONObject or
     * getJSONArray throw.
     */
    private fun parseFireFlyResponse(response: JSONObject?): FollowedArtistModel {
        val followedArtists = mutableListOf<ArtistMetadata>()
        val errorsArray = response?.optJSONArray("errors")
        if (errorsArray != null && errorsArray.length() > 0) {
            Log.debug(TAG, "Error while fetching followed Artist, firefly response:$response")
            throw java.lang.Exception(errorsArray.toString())
        }
        val followedArtistsResponse =
            response?.getJSONObject("data")?.getJSONObject("user")?.getJSONObject("followedArtists")
        val isNextPageAvailable = followedArtistsResponse?.getJSONObject("pageInfo")?.getBoolean("hasNextPage")
        var newCursor: String? = null
        // The token is read only when hasNextPage is true, so a null cursor in the model marks the
        // last page.
        if (isNextPageAvailable == true) {
            newCursor = followedArtistsResponse?.getJSONObject("pageInfo")?.getString("token")
        }
        val artistsJsonArray = followedArtistsResponse?.getJSONArray("edges")
        artistsJsonArray?.let {
            for (i in 0 until artistsJsonArray.length()) {
                val innerJsonObject = artistsJsonArray.getJSONObject(i)
                val node = innerJsonObject?.getJSONObject("node")
                node?.let {
                    var artistArtUrl: String? = null
                    // Only the first image is used; if images is an empty array, the artist has no
                    // image URL.
                    if (!node.isNull("images")) {
                        artistArtUrl = node.getJSONArray("images").optJSONObject(0)?.getString("url")
                    }

                    // The name fills both name and title, and isFollowing is set to true because
                    // every node here comes from the followedArtists connection.
                    followedArtists.add(
                        ArtistMetadata(
                            name = node.getString("name"),
                            asin = node.getString("id"),
                            uri = Uri.parse(node.getString("url")),
                            isFollowing = true,
                            imageUrl = artistArtUrl,
                            title = node.getString("name")
                        )
                    )
                }
            }
        }
        return FollowedArtistModel(followedArtists = followedArtists, nextPageToken = newCursor)
    }

    fun getFollowedArtist(nextPageToken: String, pageSize: Int): FollowedArtistModel {
        // Escape the cursor so it stays a single GraphQL string literal
        val escapedToken = nextPageToken.replace("\\", "\\\\").replace("\"", "\\\"")
        val query =
            "query { user { followedArtists(limit: $pageSize, cursor: \"$escapedToken\") { pageInfo { hasNextPage token } edgeCount edges { node { id url name images { width height url } } } } } }"
        MetricsLogger.sendEvent(
            FlexEvent.builder("followedArtistsFireflyRequest").build()
        )
        val requestTime = System.currentTimeMillis()
        var response: JSONObject? = null
        val responseTime: Long
        val followedArtistModel: FollowedArtistModel
        try {
            // A null fireFlyService leaves the response null, which parses to an empty model and
            // is reported as a success.
            response = fireFlyService?.query(query)
            // The timestamp is taken before parsing, so success latency covers only the query,
            // while the failure path measures up to the catch.
            responseTime = System.currentTimeMillis()
            followedArtistModel = parseFireFlyResponse(response)
        } catch (e: Exception) {
            Log.error(TAG, "Error while fetching firefly response for followed artists", e)
            Log.debug(TAG, "Firefly request: $query")
            Log.debug(TAG, "Firefly response: $response")
            emitFireflyCallMetrics(
                "followedArtistsFireflyResponseFailure",
                requestTime,
                System.currentTimeMillis(),
                response?.toString(),
                e
            )
            // The fallback has no nextPageToken, so callers see it as an empty final page.
            return FollowedArtistModel(followedArtists = mutableListOf())
        }
        emitFireflyCallMetrics(
            "followedArtistsFireflyResponseSuccess", requestTime,
            responseTime, null, null
        )
        Log.debug(
            TAG,
            "FireFly call for fetching followed artist successful, retrieved ${followedArtistModel.followedArtists.size} artists"
        )
        return followedArtistModel
    }
}
