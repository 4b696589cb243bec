package com.amazon.queueexperience.feature

import com.amazon.music.featuregating.rules.BooleanConfigurationRule
import com.amazon.music.featuregating.rules.WeblabRule
import com.amazon.music.platform.data.WeblabTreatment
import com.amazon.music.platform.featuregate.Feature
import com.amazon.music.platform.featuregate.Rule
import com.amazon.music.platform.featuregate.rules.AndRule
import com.amazon.music.platform.featuregate.rules.OrRule

/**
 * Every gate in this file reads this one experiment, so changing the id moves all four features to
 * a different allocation at once.
 */
private const val WEBLAB_ID = "MUSICSTATIONS_ENTITY_PLAYLIST_INGRESS_446122"
/**
 * Every gate is ANDed with this config flag, so turning the flag off disables all four features
 * whatever the treatment.
 */
private const val DYNAMIC_PLAYLIST_SUPPORT_CONFIG = "is_entity_playlist_feature_enabled"

/**
 * FeatureGate definitions for supports dynamic playlist and its t1, t2 & t3 variants of playlist ingress Weblab.
 *
 * Dynamic playlist support is controlled via a config i.e ANDed with a Weblab. This Weblab has a treatment value for t1, t2 and t3.
 */
enum class DynamicPlaylistFeatureGating(override val rule: Rule) : Feature {
    /** Enabled when the config is on and the Weblab is in any of the treatments T1, T2 or T3 */
    supports_dynamic_playlists(
        AndRule(
            listOf(
                OrRule(
                    listOf(
                        WeblabRule(
                            WEBLAB_ID,
                            WeblabTreatment.T1,
                        ),
                        WeblabRule(
                            WEBLAB_ID,
                            WeblabTreatment.T2,
                        ),
                        WeblabRule(
                            WEBLAB_ID,
                            WeblabTreatment.T3,
                        ),
                    ),
                ),
                BooleanConfigurationRule(
                    DYNAMIC_PLAYLIST_SUPPORT_CONFIG,
                ),
            ),
        ),
    ),

    /**
     * Enabled when the config is on and the Weblab is in treatment T1
     */
    dynamic_playlists_t1(
        AndRule(
            listOf(
                WeblabRule(
                    WEBLAB_ID,
                    WeblabTreatment.T1,
                ),
                BooleanConfigurationRule(
                    DYNAMIC_PLAYLIST_SUPPORT_CONFIG,
                ),
            ),
        ),
    ),

    /**
     * Enabled when the config is on and the Weblab is in treatment T2
     */
    dynamic_playlists_t2(
        AndRule(
            listOf(
                WeblabRule(
                    WEBLAB_ID,
                    WeblabTreatment.T2,
                ),
                BooleanConfigurationRule(
                    DYNAMIC_PLAYLIST_SUPPORT_CONFIG,
                ),
            ),
        ),
    ),

    /**
     * Enabled when the config is on and the Weblab is in treatment T3
     */
    dynamic_playlists_t3(
        AndRule(
            listOf(
                WeblabRule(
                    WEBLAB_ID,
                    WeblabTreatment.T3,
                ),
                BooleanConfigurationRule(
                    DYNAMIC_PLAYLIST_SUPPORT_CONFIG,
                ),
            ),
        ),
    ),
}
