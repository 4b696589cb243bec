/*
 * Defines the feature gates, each backed by a rule built from a configuration flag id, from an
 * experiment id with treatment T1, or from both together. The flag ids come from FeatureFlag and
 * the experiment ids from Weblab. isEnabled() looks up the registered FeatureGateProvider and asks
 * it whether the entry is available, so callers only need to call isEnabled() on an entry.
 */
package com.amazon.music.voice.featuregating

import com.amazon.music.featuregating.rules.BooleanConfigurationRule
import com.amazon.music.featuregating.rules.WeblabRule
import com.amazon.music.platform.data.WeblabTreatment
import com.amazon.music.platform.featuregate.Feature
import com.amazon.music.platform.featuregate.Rule
import com.amazon.music.platform.featuregate.rules.AndRule
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.providers.FeatureGateProvider

enum class AlexaFeatureGating : Feature {
    ALEXA {
        override val rule: Rule = BooleanConfigurationRule(FeatureFlag.ALEXA.id)
    },
    WAKEWORD {
        override val rule: Rule = BooleanConfigurationRule(FeatureFlag.WAKEWORD.id)
    },
    ALEXA_EMP_PLAYBACK {
        override val rule: Rule = BooleanConfigurationRule(FeatureFlag.ALEXA_EMP_PLAYBACK.id)
    },
    AOM_TEXT_CAPABILITY {
        override val rule: Rule = BooleanConfigurationRule(FeatureFlag.AOM_TEXT_CAPABILITY.id)
    },
    HYPERLOOP_CAPABILITY {
        override val rule: Rule = BooleanConfigurationRule(FeatureFlag.HYPERLOOP_CAPABILITY.id)
    },
    AOM_HINDI_SUPPORT {
        override val rule: Rule = BooleanConfigurationRule(FeatureFlag.AOM_HINDI_SUPPORT.id)
    },
    CQ_ENABLED_FOR_ALL_PLAYBACK {
        override val rule: Rule = BooleanConfigurationRule(FeatureFlag.CQ_ENABLED_FOR_ALL_PLAYBACK.id)
    },
    /**
     * These three gates pair an experiment id with treatment T1 and use no configuration flag.
     */
    DM_AOM_ANDROID_CQE_LAUNCH {
        override val rule: Rule = WeblabRule(
            Weblab.DM_AOM_ANDROID_CQE_LAUNCH.id,
            WeblabTreatment.T1
        )
    },
    DM_AOM_ANDROID_CQE_LAUNCH_FOR_AMU_FT {
        override val rule: Rule = WeblabRule(
            Weblab.DM_AOM_ANDROID_CQE_LAUNCH_FOR_AMU_FT.id,
            WeblabTreatment.T1
        )
    },
    DM_AOM_ANDROID_EMP_PLAYBACK {
        override val rule: Rule = WeblabRule(
            Weblab.DM_AOM_ANDROID_EMP_PLAYBACK.id,
            WeblabTreatment.T1
        )
    },
    /**
     * This is the only gate that combines a configuration flag with an experiment rule, placing
     * both in one AndRule.
     */
    DM_AOM_ANDROID_QUEUE_CAPABILITY_OVERRIDE {
        override val rule: Rule = AndRule(
            listOf(
                BooleanConfigurationRule(FeatureFlag.CQ_CAPABILITY_OVERRIDE_ENABLED.id),
                WeblabRule(
                    Weblab.DM_AOM_ANDROID_QUEUE_CAPABILITY_OVERRIDE.id,
                    WeblabTreatment.T1
                )
            )
        )
    };

    /**
     * Returns false when no provider is registered under the provider's class name or the
     * registered instance is not a FeatureGateProvider. A missing provider therefore turns every
     * gate off instead of throwing.
     */
    fun isEnabled(): Boolean {
        return Providers.providerInstances[FeatureGateProvider::class.getOriginalClassName()!!]
            ?.let { it as? FeatureGateProvider }
            ?.let { it.isFeatureAvailable(this) } ?: false
    }
}
