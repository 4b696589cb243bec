/*
 * Enum of configurable URLs, each pairing a lookup key with a built-in default value.
 */
package com.amazon.music.alps.config

import com.amazon.music.alps.liveevent.ktx.orDefault
import com.amazon.music.featuregating.rules.URLConfigurationValue

enum class URLConfig(private val key: String, private val defaultValue: String) {
    SHARE_BASE_URL("share_base_url", "https://music.amazon.com/")
    ;

    /**
     * Read afresh on every access, with no caching; a null lookup stays null through toString
     * before orDefault gets defaultValue.
     */
    val value
        get() = URLConfigurationValue(key).getValue()
            ?.toString()
            .orDefault(defaultValue)
}
