/*
 * Resolves the voice gateway's GraphQL endpoint from the configuration string
 * google_assistant_3p_voice_gateway_uri, and falls back to the built-in URI when the configuration
 * or its value is null.
 */
package com.amazon.music.media.auto.googleAssistant

import com.amazon.music.featuregating.configuration.Configuration

object Music3PMediaGatewayConfig
{
    fun getGraphQLEndpoint(configuration: Configuration?): String {
        val defaultUri = "https://api.gateway.example/graphql"

        return configuration?.string(
            "google_assistant_3p_voice_gateway_uri", defaultUri
        ) ?: return defaultUri
    }
}
