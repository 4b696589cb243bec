/*
 * Reads a configuration entry as a String and turns it into a URL, returning null when the key has
 * no value.
 */
package com.amazon.music.featuregating.rules

import com.amazon.music.featuregating.configuration.Configuration
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.providers.ConfigurationProvider
import java.net.URL

open class URLConfigurationValue(private val configuration: Configuration, private val key: String) {

    constructor(key: String) : this(
        configuration = Providers.get(ConfigurationProvider::class) as Configuration,
        key = key
    )

    open fun getValue(): URL? {
        // A value that is present but malformed makes the URL constructor throw
        // MalformedURLException instead of returning null.
        return configuration.value(key = key, type = String::class, serializer = null)?.let { URL(it) }
    }
}
