package com.amazon.music.featuregating.rules

import com.amazon.music.featuregating.configuration.Configuration
import com.amazon.music.platform.featuregate.Rule
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.providers.ConfigurationProvider
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

/**
 * Rule that reads one configuration value of type T by key and hands it, possibly null, to
 * evaluate for the yes/no answer.
 */
open class ConfigurationRule<T : Any>(
    open val configuration: Configuration,
    open val key: String, // the configuration key to read
    val type: KClass<T>, // the type of T
    private val serializer: KSerializer<T>?, // serializer for type T, if one is necessary
    val evaluate: (value: T?) -> Boolean // given the configured value, evaluate to true/false
) : Rule {

    /**
     * Resolves the configuration from the provider locator at construction time, so a provider
     * must be registered before this rule is built.
     */
    constructor (
        key: String, // the configuration key to read
        type: KClass<T>, // the type of T
        serializer: KSerializer<T>?, // serializer for type T, if one is necessary
        evaluate: (value: T?) -> Boolean // given the configured value, evaluate to true/false
    ) : this(
        // the default configuration is pull off DI
        configuration = Providers.get(ConfigurationProvider::class) as Configuration,
        key = key,
        type = type,
        serializer = serializer,
        evaluate = evaluate,
    )

    override fun isSatisfied(): Boolean {
        // The value may be null when the key is unset, so evaluate must decide what an absent
        // value means.
        val value = configuration.value(key = key, type = type, serializer = serializer)
        return evaluate(value)
    }
}
