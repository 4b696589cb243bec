package com.amazon.mp3.feed

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp4.R
import com.amazon.music.marketplace.Marketplace

/**
 * Factory class for determining the appropriate feed service endpoint based on the value of the dev menu override
 * and home marketplace.
 */
class FeedEndpointFactory {

    /**
     * Endpoint type for a particular service override
     */
    enum class SERVICE_ENDPOINT_TYPE {
        DEFAULT,
        BETA,
        NA,
        EU,
        FE
    }

    /**
     * The activity feed service endpoints by endpoint type
     */
    private val ACTIVITY_FEED_SERVICE_MAP = HashMap<SERVICE_ENDPOINT_TYPE, String>()

    /** The list of feed endpoint types by marketplace */
    private val ACTIVITY_FEED_MARKETPLACE_MAP = HashMap<Marketplace, SERVICE_ENDPOINT_TYPE>()

    /**
     * The NA endpoint points at a beta path while EU and FE point at prod paths.
     */
    private val ACTIVITY_FEED_SERVICE_BETA_ENDPOINT = "https://beta.feed-service.example/beta/feed/item"
    private val ACTIVITY_FEED_SERVICE_NA_ENDPOINT = "https://na.feed-service.example/beta/feed/item"
    private val ACTIVITY_FEED_SERVICE_EU_ENDPOINT = "https://eu.feed-service.example/prod/feed/item"
    private val ACTIVITY_FEED_SERVICE_FE_ENDPOINT = "https://fe.feed-service.example/prod/feed/item"
    /**
     * Used when no override applies and the marketplace is unmapped.
     */
    private val DEFAULT_ENDPOINT = ACTIVITY_FEED_SERVICE_NA_ENDPOINT

    /**
     * DEFAULT has no entry in the service map, so choosing it in the dev menu falls through to the
     * marketplace lookup.
     */
    init {
        ACTIVITY_FEED_SERVICE_MAP[SERVICE_ENDPOINT_TYPE.BETA] = ACTIVITY_FEED_SERVICE_BETA_ENDPOINT
        ACTIVITY_FEED_SERVICE_MAP[SERVICE_ENDPOINT_TYPE.NA] = ACTIVITY_FEED_SERVICE_NA_ENDPOINT
        ACTIVITY_FEED_SERVICE_MAP[SERVICE_ENDPOINT_TYPE.EU] = ACTIVITY_FEED_SERVICE_EU_ENDPOINT
        ACTIVITY_FEED_SERVICE_MAP[SERVICE_ENDPOINT_TYPE.FE] = ACTIVITY_FEED_SERVICE_FE_ENDPOINT

        ACTIVITY_FEED_MARKETPLACE_MAP[Marketplace.USA] = SERVICE_ENDPOINT_TYPE.NA
        ACTIVITY_FEED_MARKETPLACE_MAP[Marketplace.UK] = SERVICE_ENDPOINT_TYPE.EU
        ACTIVITY_FEED_MARKETPLACE_MAP[Marketplace.GERMANY] = SERVICE_ENDPOINT_TYPE.EU
        ACTIVITY_FEED_MARKETPLACE_MAP[Marketplace.FRANCE] = SERVICE_ENDPOINT_TYPE.EU
        ACTIVITY_FEED_MARKETPLACE_MAP[Marketplace.ITALY] = SERVICE_ENDPOINT_TYPE.EU
        ACTIVITY_FEED_MARKETPLACE_MAP[Marketplace.SPAIN] = SERVICE_ENDPOINT_TYPE.EU
        ACTIVITY_FEED_MARKETPLACE_MAP[Marketplace.JAPAN] = SERVICE_ENDPOINT_TYPE.FE

        // The rest of world marketplaces
        ACTIVITY_FEED_MARKETPLACE_MAP[Marketplace.ROW_NA] = SERVICE_ENDPOINT_TYPE.NA
        ACTIVITY_FEED_MARKETPLACE_MAP[Marketplace.ROE_EU] = SERVICE_ENDPOINT_TYPE.EU
        ACTIVITY_FEED_MARKETPLACE_MAP[Marketplace.ROW_FE] = SERVICE_ENDPOINT_TYPE.FE
    }

    /**
     * Get the current endpoint for the activity feed service
     * This will be the currently selected endpoint in the dev menu if there is an override value,
     * or it will be based on the home marketplace
     *
     * @param homeMarketplace the home marketplace
     *
     * @return the endpoint for the activity feed service
     */
    fun getCurrentEndpoint(homeMarketplace: Marketplace): String {
        val currentId = getCurrentOverrideId()
        // valueOf throws IllegalArgumentException if the stored preference is not one of the enum
        // names.
        var endpoint = ACTIVITY_FEED_SERVICE_MAP[SERVICE_ENDPOINT_TYPE.valueOf(currentId)]

        // A null endpoint means no explicit override, e.g. DEFAULT; the system property
        // activityfeed.endpoint, where set, names the service, and otherwise a GERMANY home
        // marketplace resolves EU to the eu endpoint.
        if (endpoint == null) {
            val endPointOverrideType = ACTIVITY_FEED_MARKETPLACE_MAP[homeMarketplace]
            endpoint = System.getProperty("activityfeed.endpoint")
                ?: if (endPointOverrideType == null) DEFAULT_ENDPOINT else ACTIVITY_FEED_SERVICE_MAP[endPointOverrideType]
        }
        // Guards against a marketplace type without a service entry.
        return endpoint ?: DEFAULT_ENDPOINT
    }

    /**
     * Returns the current override id value from the dev menu.
     * @return the current override id value as a string
     */
    fun getCurrentOverrideId(): String {

        // Falls back to "DEFAULT" when no override has been stored, which resolves by marketplace.
        return SettingsUtil.EnvironmentPref.getEnvironment(
                AmazonApplication.getContext(),
                R.string.setting_key_dev_activity_feed_service_endpoint_override,
                SERVICE_ENDPOINT_TYPE.DEFAULT.name
        )
    }

    /**
     * Get the list of entries for the list preference from the dev menu
     * @return the list of entries for the list preference
     */
    fun overrideEntries(): kotlin.Array<String> =
            SERVICE_ENDPOINT_TYPE.values().map { it -> it.name }.toTypedArray()
}
