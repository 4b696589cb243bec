package com.amazon.music.media.auto.util

import com.amazon.music.browse.BrowseContentSelector
import com.amazon.music.marketplace.Marketplace

import java.util.Locale

/**
 * The class to store customer's credentials.
 */
class CredentialStorage {
    /**
     * Store customer credentials
     */
    data class Credentials(
        val deviceType: String,
        val deviceId: String,
        val locale: Locale,
        val musicTerritory: String,
        val marketPlace: Marketplace,
        val contentType: BrowseContentSelector,
        val isExplicitLanguageFilterEnabled: Boolean
    )

    /**
     * Google Assistant gateway credentials
     */
    data class GoogleAssistantGatewayCredentials(
        val isExplicitLanguageFilterEnabled: Boolean = false
    )

    /**
     * Credentials
     */
    var credentials: Credentials? = null

    /**
     * Google Assistant gateway credentials
     */
    var googleAssistantGatewayCredentials: GoogleAssistantGatewayCredentials? = null
}
