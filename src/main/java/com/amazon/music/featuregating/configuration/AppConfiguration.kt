package com.amazon.music.featuregating.configuration

import com.amazon.music.featuregating.configuration.customsubscriptiontypes.MusicSubscriptionType
import com.amazon.music.featuregating.configuration.dataclasses.CustomRegions
import com.amazon.music.featuregating.configuration.dataclasses.Marketplace
import com.amazon.music.featuregating.configuration.dataclasses.getMarketplaceName
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

/**
 * Manages configuration sources and provides capabilities to query config values
 *
 * Values are queried from sources, prioritizing sources in the order that was provided in
 * the constructor
 **/
internal class AppConfiguration(
    private val notificationCenter: ((NotificationType) -> Unit)?,
    private val territoryProvider: () -> TerritoryInfo,
    private val subscriptionsProvider: () -> Set<MusicSubscriptionType>,
    private val sources: List<ConfigurationSource>): Configuration {

    /**
     * Sources with no metaConfiguration are skipped, and the result is empty if none has one.
     */
    private fun mergedCustomRegions(): List<CustomRegions> {
        // Sources are merged in reverse order, so the highest priority sources are merged last
        // and overwrite earlier entries with the same value.
        var result: List<CustomRegions> = emptyList()
        for (source in sources.reversed()) {
            source.metaConfiguration?.let { metaConfiguration ->
                result = result.merged(metaConfiguration.customRegions)
            }
        }
        return result
    }

    /**
     * mutableSetOf keeps insertion order, and value() checks regions in that order. So the
     * territory wins over its custom regions, then the marketplace entries, with "ALL" last.
     * Example: territory "US" and custom region {value "NA", regions [US]} gives US, NA, …, ALL.
     */
    internal fun customerRegions(): Set<String> {
        val result = mutableSetOf<String>()
        val marketplaces = getMarketplaces()

        result.add(territory.musicTerritory)
        val customRegionEntries = mergedCustomRegions()
        customRegionEntries.forEach { regions ->
            if (regions.regions.contains(territory.musicTerritory)) {
                result.add(regions.value)
            }
        }

        // The marketplace name and its custom regions are added only when some source has
        // marketplaces and the id maps to a name.
        marketplaces?.getMarketplaceName(territory.marketplaceId)?.let { marketplaceName ->
            result.add(marketplaceName)
            customRegionEntries.forEach { regions ->
                if (regions.regions.contains(marketplaceName)) {
                    result.add(regions.value)
                }
            }
        }

        // ALL matches config items that apply to every region.
        result.add("ALL")

        return result
    }

    @Throws(InterruptedException::class)
    fun reload() {
        // Territory and sources are refreshed before the regions are recomputed, because
        // customerRegions() reads both. Listeners are notified last so they see the new state.
        territory = territoryProvider.invoke()
        sources.forEach { it.reload() }
        customerRegions = customerRegions()
        notificationCenter?.invoke(NotificationType.CONFIG_CHANGED)
    }

    /**
     * The first source with a non-empty marketplace list wins. Returns null when every source is
     * missing or empty.
     */
    fun getMarketplaces(): List<Marketplace>? {
        for (source in sources) {
            source.metaConfiguration?.marketplaces?.let {
                // If config was read for a marketplace but it was found to be empty
                // Defer to another config if available
                if (it.isNotEmpty()) {
                    return it
                }
            }
        }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T: Any> value(key: String, type: KClass<T>, serializer: KSerializer<T>?): T? {
        var customerRegions = customerRegions
        // Per source: the first value matching each customer region is collected, then the
        // first of those whose subscriptions match the customer is used
        for (source in sources) {
            val resolution = source.getConfigurationItemSync(
                key,
                type,
                serializer
            )?.let { item ->
                val subscriptions = subscriptionsProvider.invoke().toMutableSet()
                // Free is dropped when the customer holds other subscriptions besides Music Home
                if (subscriptions.size > 2 || (subscriptions.size == 2 && !subscriptions.contains(MusicSubscriptionType.MUSIC_HOME))) {
                    subscriptions.remove(MusicSubscriptionType.FREE)
                }
                // Music Unlimited supersedes Sonic Rush
                if (subscriptions.contains(MusicSubscriptionType.MUSIC_UNLIMITED)) {
                    subscriptions.remove(MusicSubscriptionType.SONIC_RUSH)
                }
                val regionMatches = customerRegions.mapNotNull { region ->
                    item.values.firstOrNull {
                        // A value with no regions becomes ["ALL"], which every customer matches
                        // because customerRegions() always adds "ALL".
                        val regions = it.regions ?: listOf("ALL")
                        regions.contains(region)
                    }
                }
                val v = regionMatches
                    .firstOrNull {
                        val valueSubscriptions = it.subscriptions
                        // A value with no subscriptions matches any customer, including one with
                        // an empty subscription set.
                        valueSubscriptions.isNullOrEmpty() ||
                            subscriptions.intersect(valueSubscriptions.toMutableSet()).isNotEmpty()
                    }
                v
            }
            val value = resolution?.value
            // T is erased, so a stored value of another type is not caught here. It fails with
            // ClassCastException where the caller uses it.
            if (value != null) {
                return value
            }
        }
        return null
    }

    override fun getIntForKey(key: String): Int {
        return value(key, Int::class, 0)
    }


    private var territory: TerritoryInfo

    private var customerRegions: Set<String>


    /**
     * territory must be assigned first, because customerRegions() reads it.
     */
    init {
        this.territory = territoryProvider.invoke()
        this.customerRegions = customerRegions()
    }


}

/**
 * Merge two lists of [CustomRegions]; entries of [other] are merged after
 * the ones of this list
 *
 * Custom regions with duplicate value will be overwritten by the one
 * from [other]
 */
internal fun List<CustomRegions>.merged(other: List<CustomRegions>): List<CustomRegions> {

    // LinkedHashMap keeps the first position of each value, even when other overwrites its
    // regions. Example: [{X,[US]},{Y,[DE]}] merged with [{X,[GB]}] gives [{X,[GB]},{Y,[DE]}].
    return LinkedHashMap<String, Set<String>>().let { combinedMap ->
        this.forEach { combinedMap[it.value] = it.regions }
        other.forEach { combinedMap[it.value] = it.regions }
        return combinedMap.map {
            CustomRegions(regions = it.value, value = it.key)
        }
    }
}
