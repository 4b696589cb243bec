/*
 * Reports fixed build details: debug is always off, and the app version is hard-coded.
 */
package com.amazon.mp3.platform.providers

import com.amazon.music.platform.providers.BuildInfoProvider

class BuildInfoProviderImpl : BuildInfoProvider {
    override var isDebug = false
        private set
    override val appVersion = "23.2.1"
}
