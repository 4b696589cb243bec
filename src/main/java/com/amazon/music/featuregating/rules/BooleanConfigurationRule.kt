/*
 * Gates a feature on a Boolean configuration entry: the rule is satisfied only when the value read
 * for its key is exactly true, so a missing or null value fails.
 */
package com.amazon.music.featuregating.rules

import com.amazon.music.featuregating.configuration.Configuration
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.providers.ConfigurationProvider

open class BooleanConfigurationRule(
    override val configuration: Configuration,
    override val key: String
) :
    ConfigurationRule<Boolean> (
        configuration = configuration,
        key = key,
        type = Boolean::class,
        serializer = null,
        evaluate = { it == true }
    ) {

    // Looks up the configuration through Providers when the rule is built, so a
    // ConfigurationProvider must already be registered by then.
    constructor (
        key: String
    ) : this(
        // the default configuration is pull off DI
        configuration = Providers.get(ConfigurationProvider::class) as Configuration,
        key = key
    )

    override fun isSatisfied(): Boolean {
        val value = configuration.value(key = key, type = type)
        return evaluate(value)
    }
}
