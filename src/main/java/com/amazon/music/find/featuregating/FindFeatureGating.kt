/*
 * Defines the feature gates for search, each entry building its Rule from FindArcus configuration
 * keys and FindWeblab experiment treatments, combined with AndRule and OrRule. Some gates reuse
 * another gate's rule: INSTANT_SEARCH_SUGGESTIONS feeds BLENDED_SEARCH_HISTORY and
 * INSTANT_SEARCH_CONSUME_API, so changing it changes those too. Callers check a gate through
 * isEnabled, which hands the enum entry to a FeatureGateProvider. The no-argument form looks the
 * provider up in the global Providers registry and yields false when none is registered.
 */
package com.amazon.music.find.featuregating

import android.util.Log

import com.amazon.music.featuregating.rules.BooleanConfigurationRule
import com.amazon.music.featuregating.rules.WeblabRule
import com.amazon.music.platform.data.WeblabTreatment
import com.amazon.music.platform.featuregate.Feature
import com.amazon.music.platform.featuregate.Rule
import com.amazon.music.platform.featuregate.rules.AndRule
import com.amazon.music.platform.featuregate.rules.OrRule
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.providers.FeatureGateProvider

/**
 * A list of necessary feature gates for the find feature
 */
@Suppress("EnumEntryName")
enum class FindFeatureGating : Feature {
    /**
     * See [FindArcus.CACHE_SEARCH_RESULTS]
     */
    CACHE_SEARCH_RESULTS {
        // Each rule is a getter, so every access builds new rule objects instead of reading a
        // stored one; this gate follows the configuration boolean under its FindArcus key.
        override val rule: Rule get() = BooleanConfigurationRule(FindArcus.CACHE_SEARCH_RESULTS.id)
    },

    /**
     * See [FindArcus.FIND_LANDING_SKYFIRE_GROUPINGS_CATEGORIES]
     */
    FIND_LANDING_SKYFIRE_GROUPINGS_CATEGORIES {
        override val rule: Rule get() =
            BooleanConfigurationRule(FindArcus.FIND_LANDING_SKYFIRE_GROUPINGS_CATEGORIES.id)
    },

    /**
     * Enable the ability for find to search related entities
     * See [FindArcus.RELATED_ENTITY_SEARCH]
     */
    RELATED_ENTITY_SEARCH {
        // Either key turns this gate on, so enabling only RELATED_ENTITY_SEARCH_FREE turns on both
        // this gate and RELATED_ENTITY_SEARCH_FREE.
        override val rule: Rule get() =
            OrRule(
                listOf(
                    BooleanConfigurationRule(FindArcus.RELATED_ENTITY_SEARCH.id),
                    BooleanConfigurationRule(FindArcus.RELATED_ENTITY_SEARCH_FREE.id)
                )
            )
    },

    /**
     * Enable the ability for find to search related entities
     * See [FindArcus.RELATED_ENTITY_SEARCH_FREE]
     */
    RELATED_ENTITY_SEARCH_FREE {
        override val rule: Rule get() =
            BooleanConfigurationRule(FindArcus.RELATED_ENTITY_SEARCH_FREE.id)
    },

    /**
     * See [FindArcus.COMMUNITY_PLAYLIST_ENABLED]
     */
    COMMUNITY_PLAYLIST_ENABLED {
        override val rule: Rule get() =
            BooleanConfigurationRule(FindArcus.COMMUNITY_PLAYLIST_ENABLED.id)
    },

    /**
     * See [FindArcus.VIDEO_SEARCH]
     */
    VIDEO_SEARCH_ENABLED {
        override val rule: Rule get() =
            BooleanConfigurationRule(FindArcus.VIDEO_SEARCH.id)
    },

    /**
     * See [FindArcus.VIDEO_PLAYLIST_SEARCH]
     */
    VIDEO_PLAYLIST_SEARCH_ENABLED {
        override val rule: Rule get() =
            BooleanConfigurationRule(FindArcus.VIDEO_PLAYLIST_SEARCH.id)
    },

    /**
     * Needs treatment T1 on experiment 342546 and T1 or T2 on child experiment 492599, so parent
     * T1 with child C is off. The child treatments accepted here are the ones
     * buildInstantSearchConfig maps to ENTITY_FIRST and TEXT_FIRST.
     */
    INSTANT_SEARCH_SUGGESTIONS {
        override val rule: Rule get() =
            AndRule(
                listOf(
                    WeblabRule(
                        FindWeblab.MUSIC_FIND_SEARCH_SUGGESTION_BLENDED_MODE_342546.id,
                        WeblabTreatment.T1
                    ),
                    OrRule(
                        listOf(
                            WeblabRule(
                                FindWeblab.MUSIC_FIND_SEARCH_SUGGESTION_BLENDED_MODE_CHILD_492599.id,
                                WeblabTreatment.T1
                            ),
                            WeblabRule(
                                FindWeblab.MUSIC_FIND_SEARCH_SUGGESTION_BLENDED_MODE_CHILD_492599.id,
                                WeblabTreatment.T2
                            ),
                        )
                    )
                )
            )
    },

    /**
     * Backed by the weblab:
     * DM_FIND_ANDROID_FIND_LANDING_SKYFIRE_FRAGMENT2_430270
     */
    FIND_LANDING_SKYFIRE_FRAGMENT {
        // Only treatment T1 of the named experiment opens this gate, with no configuration key
        // involved.
        override val rule: Rule get() =
            WeblabRule(
                FindWeblab.DM_FIND_ANDROID_FIND_LANDING_SKYFIRE_FRAGMENT2_430270.id,
                WeblabTreatment.T1,
            )
    },

    /**
     * Backed by the weblab:
     * DM_FIND_ANDROID_SEARCH_SKYFIRE_PARENT_410082
     */
    SEARCH_SKYFIRE_FRAGMENT {
        override val rule: Rule get() =
            WeblabRule(
                FindWeblab.DM_FIND_ANDROID_SEARCH_SKYFIRE_PARENT_410082.id,
                WeblabTreatment.T1
            )
    },

    /**
     * Backed by the weblab:
     * MUSIC_FIND_SEARCH_FIND_BROWSE_ANDROID_424295
     */
    ALEXA_SEARCH_FIND_BROWSE {
        override val rule: Rule get() =
            WeblabRule(
                FindWeblab.MUSIC_FIND_SEARCH_FIND_BROWSE_ANDROID_424295.id,
                WeblabTreatment.T1
            )
    },

    /**
     * See [FindArcus.ALEXA_SEARCH_ORDINAL_PLAYBACK]
     */
    ALEXA_SEARCH_ORDINAL_PLAYBACK {
        // Repeats the experiment check of ALEXA_SEARCH_FIND_BROWSE, so this gate can be on only
        // while that one is on, and it also needs its configuration key set to true.
        override val rule: Rule get() =
            AndRule(
               listOf(
                   WeblabRule(
                       FindWeblab.MUSIC_FIND_SEARCH_FIND_BROWSE_ANDROID_424295.id,
                       WeblabTreatment.T1
                   ),
                   BooleanConfigurationRule(FindArcus.ALEXA_SEARCH_ORDINAL_PLAYBACK.id)
               )
            )
    },

    /**
     * Backed by the weblab:
     * MUSIC_FIND_SEARCH_FIND_BROWSE_CAR_MODE_ANDROID_426187
     */
    ALEXA_SEARCH_FIND_BROWSE_CAR_MODE {
        override val rule: Rule get() =
            WeblabRule(
                FindWeblab.MUSIC_FIND_SEARCH_FIND_BROWSE_CAR_MODE_ANDROID_426187.id,
                WeblabTreatment.T1
            )
    },

    /**
     * Enable the history for blended search results
     * This is given with a weblab that is currently inside the instant search rule
     * See [FindArcus.BLENDED_SEARCH_HISTORY]
     */
    BLENDED_SEARCH_HISTORY {
        // Reads INSTANT_SEARCH_SUGGESTIONS.rule directly, so history is on whenever instant
        // suggestions are on, even with the configuration key false.
        override val rule: Rule get() =
            OrRule(
                listOf(
                    BooleanConfigurationRule(FindArcus.BLENDED_SEARCH_HISTORY.id),
                    INSTANT_SEARCH_SUGGESTIONS.rule
                )
            )
    },

    /**
     * See [FindArcus.INSTANT_SEARCH_API_LEVEL]
     * See [FindWeblab.MUSIC_FIND_INSTANT_SEARCH_CONSUME_API_533546]
     */
    INSTANT_SEARCH_CONSUME_API {
        // Requires experiment 533546 at T1 on top of the full instant suggestion rule;
        // buildInstantSearchConfig reads the API level list only while this gate passes.
        override val rule: Rule get() =
            AndRule(listOf(
                WeblabRule(
                    FindWeblab.MUSIC_FIND_INSTANT_SEARCH_CONSUME_API_533546.id,
                    WeblabTreatment.T1
                ),
                INSTANT_SEARCH_SUGGESTIONS.rule,
            ))
    },

    /**
     * Gated solely by treatment T1 of its experiment, with no configuration key.
     */
    SANIDINE_SEARCH_ENABLED {
        override val rule: Rule get() =
            WeblabRule(
                FindWeblab.MUSIC_FIND_FIRETABLET_SANIDINE_SEARCH_556016.id,
                WeblabTreatment.T1
            )
    };

    /**
     * Whether the feature is enabled, using the registered FeatureGateProvider;
     * logs an error and returns false when no provider is registered
     */
    fun isEnabled(): Boolean =
        Providers.get<FeatureGateProvider>()
            ?.let { isEnabled(it) }
            ?: false
            .also { if (!it) Log.e(TAG, "Error fetching feature gate provider got null: $name") }

    /**
     * Unlike the no-argument form, a null provider here returns false without logging;
     * buildInstantSearchConfig calls this form with the registry lookup.
     */
    fun isEnabled(featureGateProvider: FeatureGateProvider?): Boolean =
        featureGateProvider?.isFeatureAvailable(this) ?: false

    companion object {
        /**
         * The tag comes from the Feature interface's simple name, so log lines from every gate
         * share one tag.
         */
        private val TAG = Feature::class.java.simpleName
    }
}
