/*
 * Fetches a playback token from the video delivery service over HTTP. Construction registers the
 * request serializer and response deserializer on one ObjectMapper that every call reuses. It also
 * stores a Volley retry policy, which defaults to a 20-second timeout with Volley's default retry
 * count and backoff multiplier. Each getPlaybackToken call resolves the URL from the
 * ServiceEnvironment and marketplace, builds a GetPlaybackTokenCall with the request interceptor,
 * applies the retry policy when one is set, and executes the call, returning its response
 * directly.
 */
package com.amazon.music.media.playback.video

import com.amazon.dmvideodeliveryservice.GetPlaybackTokenCall
import com.amazon.dmvideodeliveryservice.GetPlaybackTokenRequest
import com.amazon.dmvideodeliveryservice.GetPlaybackTokenRequestSerializer
import com.amazon.dmvideodeliveryservice.GetPlaybackTokenResponse
import com.amazon.dmvideodeliveryservice.GetPlaybackTokenResponseDeserializer
import com.amazon.hermes.CoralCall
import com.amazon.hermes.RequestInterceptor
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RetryPolicy
import com.android.volley.VolleyError
import com.fasterxml.jackson.databind.ObjectMapper

import java.net.MalformedURLException
import java.net.URL

/**
 * VideoDeliveryService implementation that queries the video delivery service for a
 * playback token
 */
class HttpVideoDeliveryService @JvmOverloads constructor(
    private val requestInterceptor: RequestInterceptor,
    private val marketplaceId: String?,
    private val environment: ServiceEnvironment,
    retryPolicy: RetryPolicy? = DefaultRetryPolicy(
        20000,  /* 1 retry. */
        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
    )
) : VideoDeliveryService {
    // Object Mapper shared by all Coral calls
    private val playbackObjectMapper: ObjectMapper = ObjectMapper()

    /**
     * Nullable, because passing null to the constructor makes setRetryPolicy skip every call.
     */
    private var retryPolicy: RetryPolicy?

    init {
        // Both registrations must be done before any getPlaybackToken call, since execute is
        // handed this mapper to write the request and read the response.
        GetPlaybackTokenRequestSerializer.register(playbackObjectMapper)

        // Register Deserializer
        GetPlaybackTokenResponseDeserializer.register(playbackObjectMapper)
        this.retryPolicy = retryPolicy
    }

    private fun createUrl(marketplaceId: String?, environment: ServiceEnvironment): URL {
        val urlString = environment.getUrl(marketplaceId)
        return try {
            URL(urlString)
        } catch (e: MalformedURLException) {
            // Wraps the checked exception, so a malformed configured URL surfaces from
            // getPlaybackToken as an unchecked RuntimeException; an unknown marketplace has
            // already thrown IllegalArgumentException inside getUrl.
            throw RuntimeException(e)
        }
    }

    /**
     * Set the retry policy for the coral service call.
     *
     * @param coralCall the coral call whose retry policy needs to be set.
     */
    private fun setRetryPolicy(coralCall: CoralCall<*, *>) {
        if (null != retryPolicy) {
            coralCall.setRetryPolicy(retryPolicy!!)
        }
    }

    /**
     * {@inheritDoc}
     */
    @Throws(VolleyError::class)
    override fun getPlaybackToken(request: GetPlaybackTokenRequest): GetPlaybackTokenResponse {
        // The URL is rebuilt on every call rather than cached.
        val url = createUrl(marketplaceId, environment)
        val pc = GetPlaybackTokenCall(url, request, requestInterceptor)
        setRetryPolicy(pc)
        return pc.execute(playbackObjectMapper)
    }

    companion object
}
