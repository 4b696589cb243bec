/*
 * Builds the instant search suggestion configuration from an experiment treatment, a feature gate
 * and remote configuration values. The child experiment treatment picks the suggestion mode, the
 * INSTANT_SEARCH_CONSUME_API gate decides whether an API level set is read at all, and the integer
 * limits come from FindArcus keys. The injected providers supply the treatment and the limits,
 * while the gate check and the API level list go through the global Providers registry.
 */
package com.amazon.music.find.featuregating

import com.amazon.music.featuregating.configuration.Configuration
import com.amazon.music.find.model.SearchSuggestionFieldType
import com.amazon.music.find.model.configuration.InstantSearchSuggestionConfig
import com.amazon.music.find.model.configuration.InstantSearchSuggestionMode
import com.amazon.music.platform.data.WeblabTreatment
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.providers.ConfigurationProvider
import com.amazon.music.platform.providers.FeatureGateProvider
import com.amazon.music.platform.providers.WeblabProvider

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonPrimitive

/**
 * A class that provides feature configurations for find.
 *
 * @property configurationProvider Nullable instance of ConfigurationProvider
 * @property weblabProvider Nullable instance of WeblabProvider
 * @property featureGateProvider Nullable instance of FeatureGateProvider
 */
class FindFeatureConfigurationProviderDefault(
    private val configurationProvider: ConfigurationProvider?,
    private val weblabProvider: WeblabProvider?,
    private val featureGateProvider: FeatureGateProvider?
) : FindFeatureConfigurationProvider {

    /**
     * Falls back to treatment C when no weblab provider was injected or it yields no treatment,
     * and C becomes DISABLED mode below.
     */
    private fun getChildWeblabTreatment(weblabProvider: WeblabProvider?) : WeblabTreatment {
        return weblabProvider?.getTreatment(
            FindWeblab.MUSIC_FIND_SEARCH_SUGGESTION_BLENDED_MODE_CHILD_492599.id)
            ?: WeblabTreatment.C
    }

    override fun buildInstantSearchConfig() : InstantSearchSuggestionConfig {
        val childWeblabTreatment = getChildWeblabTreatment(weblabProvider)
        // T1 maps to ENTITY_FIRST and T2 to TEXT_FIRST; C and every other treatment map to
        // DISABLED.
        val mode = when (childWeblabTreatment) {
            WeblabTreatment.T1 -> InstantSearchSuggestionMode.ENTITY_FIRST
            WeblabTreatment.T2 -> InstantSearchSuggestionMode.TEXT_FIRST
            else -> InstantSearchSuggestionMode.DISABLED
        }

        // @formatter:off
        var clientApiLevel : Set<SearchSuggestionFieldType>? = null
        // Get the api level based on dag gating
        val dagEnabled = FindFeatureGating.INSTANT_SEARCH_CONSUME_API.isEnabled(Providers.get<FeatureGateProvider>())
        if (dagEnabled) {
            // clientApiLevel stays null when the gate is off, when the registered provider is not
            // a Configuration, or when the key holds no array; an empty array gives an empty set
            // instead.
            val apiLevels = (Providers.get<ConfigurationProvider>() as? Configuration)
                ?.value(FindArcus.INSTANT_SEARCH_API_LEVEL.id, JsonArray::class)
            if (apiLevels != null) {
                // Entries that do not name a SearchSuggestionFieldType exactly are skipped;
                // repeated names collapse in the set.
                clientApiLevel = apiLevels.mapNotNull { entry ->
                    val name = entry.jsonPrimitive.content
                    // The jsonPrimitive read above throws for an array or object entry, so only
                    // primitive entries reach this case-sensitive name match.
                    enumValues<SearchSuggestionFieldType>().firstOrNull { it.name == name }
                }.toSet()
            }
        }
        // @formatter:on

        return configurationProvider?.let {
            // Each limit comes from getIntForKey on the injected provider, with the date range
            // widened to Long; with no injected provider only the mode is passed, and any API
            // level set that was read is dropped.
            InstantSearchSuggestionConfig(
                suggestionMode = mode,
                maxElementsToDisplay = it.getIntForKey(FindArcus.INSTANT_SEARCH_MAX_SUGGESTION_RESULTS.id),
                minEntityQueryLength = it.getIntForKey(FindArcus.INSTANT_SEARCH_MIN_ENTITY_QUERY_LENGTH.id),
                entityQuerySize = it.getIntForKey(FindArcus.INSTANT_SEARCH_ENTITY_QUERY_SIZE.id),
                maxEntitiesCount = it.getIntForKey(FindArcus.INSTANT_SEARCH_ENTITY_RESULT_COUNT_BASIS.id),
                suggestionRecentEntityDateRange = it.getIntForKey(FindArcus.INSTANT_SEARCH_RECENT_ENTITY_DATE_RANGE.id).toLong(),
                apiLevel = clientApiLevel
            )
        } ?: InstantSearchSuggestionConfig(mode)
    }
}
