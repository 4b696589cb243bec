/*
 * Abstracts fetching a playback token for one request; Java callers must handle VolleyError as
 * checked.
 */
package com.amazon.music.media.playback.video

import com.amazon.dmvideodeliveryservice.GetPlaybackTokenRequest
import com.amazon.dmvideodeliveryservice.GetPlaybackTokenResponse
import com.android.volley.VolleyError

interface VideoDeliveryService {
    @Throws(VolleyError::class)
    fun getPlaybackToken(request: GetPlaybackTokenRequest): GetPlaybackTokenResponse
}
