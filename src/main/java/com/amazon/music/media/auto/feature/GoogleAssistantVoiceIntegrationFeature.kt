/*
 * Gates Google Assistant voice integration on the boolean configuration key
 * google_assistant_voice_integration, and AutomotiveFeature combines this rule with a weblab
 * check.
 */
package com.amazon.music.media.auto.feature

import com.amazon.music.featuregating.rules.BooleanConfigurationRule
import com.amazon.music.platform.featuregate.Feature
import com.amazon.music.platform.featuregate.Rule

class GoogleAssistantVoiceIntegrationFeature : Feature
{
    companion object {}

    override val rule: Rule
        get() = BooleanConfigurationRule("google_assistant_voice_integration")
}
