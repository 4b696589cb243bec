/*
 * Forwards getPlaybackToken requests unchanged to the VideoDeliveryService it wraps.
 */
package com.amazon.music.media.playback.video

import com.amazon.dmvideodeliveryservice.GetPlaybackTokenRequest
import com.amazon.dmvideodeliveryservice.GetPlaybackTokenResponse
import com.android.volley.VolleyError

import org.apache.commons.lang3.Validate

/*
 * The VideoDeliveryProvider provides a relatively thin wrapper around the video delivery service
 */
class VideoDeliveryProvider(private val service: VideoDeliveryService) {
    init {
        Validate.notNull(service, "service can't be null")
    }

    @Throws(VolleyError::class)
    fun getPlaybackToken(request: GetPlaybackTokenRequest): GetPlaybackTokenResponse {
        // The catch rethrows the same VolleyError, so callers see exactly what calling the service
        // directly would raise.
        try {
            return service.getPlaybackToken(request)
        } catch (ve: VolleyError) {
            throw ve
        }
    }
}
