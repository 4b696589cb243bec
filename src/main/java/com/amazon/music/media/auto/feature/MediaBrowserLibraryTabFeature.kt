/*
 * Gates the media browser library tab on the boolean configuration key media_browser_library_tab,
 * and AutomotiveFeature.MEDIA_BROWSER_LIBRARY_TAB uses this rule unchanged.
 */
package com.amazon.music.media.auto.feature

import com.amazon.music.featuregating.rules.BooleanConfigurationRule
import com.amazon.music.platform.featuregate.Feature
import com.amazon.music.platform.featuregate.Rule

class MediaBrowserLibraryTabFeature: Feature
{
    companion object {}

    override val rule: Rule
        get() = BooleanConfigurationRule("media_browser_library_tab")
}
