/*
 * Defines automotive features that are gated, and each one supplies a Rule for a
 * FeatureGateProvider to evaluate. Google Assistant voice needs both a T1 weblab treatment and a
 * boolean configuration flag, combined with AndRule. Sonic Rush depends only on its weblab. The
 * library tab reuses a rule that is backed by configuration. Callers check availability through
 * isEnabled, which treats a null provider as disabled.
 */
package com.amazon.music.media.auto.feature

import com.amazon.music.featuregating.rules.WeblabRule
import com.amazon.music.media.auto.feature.weblab.AutomotiveWeblab
import com.amazon.music.platform.data.WeblabTreatment
import com.amazon.music.platform.featuregate.Feature
import com.amazon.music.platform.featuregate.Rule
import com.amazon.music.platform.featuregate.rules.AndRule
import com.amazon.music.platform.providers.FeatureGateProvider

enum class AutomotiveFeature : Feature
{
    GOOGLE_ASSISTANT_VOICE {
        // The getter has no backing field, so each read builds a new AndRule, and both the weblab
        // check and the configuration flag must pass.
        override val rule: Rule
            get() = AndRule(listOf(
                WeblabRule(
                    AutomotiveWeblab.AMAZON_MUSIC_ANDROID_GOOGLE_ASSISTANT_VOICE_502019.id,
                    WeblabTreatment.T1
                ),
                GoogleAssistantVoiceIntegrationFeature().rule)
            )
    },

    SONIC_RUSH {
        override val rule: Rule
            get() = WeblabRule(
                AutomotiveWeblab.AMAZON_MUSIC_ANDROID_AUTOMOTIVE_SONIC_RUSH_502000.id,
                WeblabTreatment.T1
            )
    },

    MEDIA_BROWSER_LIBRARY_TAB {
        override val rule: Rule
            get() = MediaBrowserLibraryTabFeature().rule
    }
    ;

    fun isEnabled(provider: FeatureGateProvider?): Boolean = provider?.isFeatureAvailable(this) ?: false
}
