/*
 * Failure kinds reported through GoogleAssistantListener.onError, and
 * GoogleAssistant3PVoiceGatewayClient raises the two gateway values.
 */
package com.amazon.music.media.auto.googleAssistant

enum class GoogleAssistantError
{
    GATEWAY_NULL_RESPONSE,

    GATEWAY_SERVER_ERROR,

    PLAYBACK_ERROR,

    AUTH_TOKEN_FAILURE
}
