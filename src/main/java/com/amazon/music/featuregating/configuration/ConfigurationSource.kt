/*
 * Declares what every configuration source offers: a reload step that can block and throw
 * InterruptedException, read metadata, and a synchronous lookup of one item by key, type and
 * optional serializer.
 */
package com.amazon.music.featuregating.configuration

import com.amazon.music.featuregating.configuration.dataclasses.ConfigurationItem
import com.amazon.music.featuregating.configuration.dataclasses.MetaConfiguration
import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass

interface ConfigurationSource {

    /**
     * Implementations may block here, so callers must handle interruption.
     */
    @Throws(InterruptedException::class)
    fun reload()

    /** Null while the source has no configuration read yet. */
    val metaConfiguration: MetaConfiguration?

    fun <T : Any> getConfigurationItemSync(key: String, type : KClass<T>, serializer : KSerializer<T>?): ConfigurationItem<T>?
}
