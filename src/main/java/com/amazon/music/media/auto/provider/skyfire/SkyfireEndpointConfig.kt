package com.amazon.music.media.auto.provider.skyfire

import com.amazon.music.featuregating.configuration.Configuration

/**
 * Handles endpoint configuration logic for SkyFire services.
 *
 * This class resolves the endpoint URL from configuration, with a fallback.
 **/
object SkyfireEndpointConfig {
    private const val DEFAULT_LIBRARY_ENDPOINT = "https://library.endpoint.example/api/auto/showLibraryHome"
    private const val LIBRARY_ENDPOINT_CONFIG_FLAG = "media_browser_library_tab_skyfire_url"

    /**
     * The default applies both when no configuration is passed and when the flag is not set.
     */
    fun getLibraryEndpoint(configFlags: Configuration?): String {
        return configFlags?.string(LIBRARY_ENDPOINT_CONFIG_FLAG, DEFAULT_LIBRARY_ENDPOINT)
            ?: DEFAULT_LIBRARY_ENDPOINT
    }
}
