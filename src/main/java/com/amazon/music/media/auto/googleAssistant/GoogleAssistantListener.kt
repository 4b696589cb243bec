/*
 * Callback contract for gateway results, which delivers either a non-null recommendation list on
 * success or an error kind with an optional message.
 */
package com.amazon.music.media.auto.googleAssistant

import com.amazon.music3pmediagateway.apollo.RecommendForGoogleAssistant

interface GoogleAssistantListener
{
    fun onMediaGatewayResponse(recommendForGoogleAssistant: List<RecommendForGoogleAssistant.Recommendation>)
    fun onError(error: GoogleAssistantError, errorMessage: String? = null)
}
