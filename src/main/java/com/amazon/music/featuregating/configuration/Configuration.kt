/*
 * Typed lookups over a key-value configuration: the int, string and bool accessors each forward to
 * the abstract value lookup with the matching class, and the defaulted variants fall back when
 * that lookup returns null.
 */
package com.amazon.music.featuregating.configuration

import com.amazon.music.platform.providers.ConfigurationProvider
import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass

public interface Configuration : ConfigurationProvider {

    public fun int(key: String): Int? = value(key, Int::class)

    public fun string(key: String): String? = value(key, String::class)

    public fun bool(key: String): Boolean? = value(key, Boolean::class)

    public fun string(key: String, defaultValue: String): String = value(key, String::class, defaultValue)

    /**
     * Any null from the lookup yields defaultValue, and the serializer is left at its null default
     * here.
     */
    public fun <T: Any> value(key: String, type: KClass<T>, defaultValue: T): T {
        return value(key, type) ?: defaultValue
    }

    public fun <T: Any> value(key: String, type: KClass<T>, serializer: KSerializer<T>? = null): T?
}
