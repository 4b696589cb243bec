/*
 * Turns a configuration item whose values are still raw JSON into one typed as T, converting each
 * value through ConfigurationValue.convert. A value that fails to convert is counted in the given
 * metrics and then makes the whole conversion fail, so a returned item has exactly as many values
 * as its input.
 */
package com.amazon.music.featuregating.configuration.dataclasses

import com.amazon.music.featuregating.configuration.ConfigurationMetrics
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

@Serializable
data class ConfigurationItem<T>(
    val values: List<ConfigurationValue<T>>,
) {
    companion object {
        /**
         * Converts a ConfigurationItem with JsonElements to one with type T
         */
        @Suppress("NestedBlockDepth")
        fun <T : Any> convert(
            obj: ConfigurationItem<JsonElement>,
            type: KClass<T>,
            serializer: KSerializer<T>? = null,
            configurationMetrics: ConfigurationMetrics = ConfigurationMetrics()
        ): ConfigurationItem<T> {
            val typedValues = obj.values
                .mapNotNull { configurationValue ->
                    ConfigurationValue.convert(configurationValue, type, serializer).also { value ->
                        if (value == null) {
                            configurationMetrics.decodingErrorNoValueForConfigKey("Configuration Type not supported")
                        }
                    }
                }

            // A null from any single conversion shrinks typedValues, so this throws
            // IllegalArgumentException instead of returning a partial item; for example, three raw
            // values with one failure give 2 against 3.
            require(obj.values.size == typedValues.size) {
                "ConfigurationItem transformation from JsonPrimitive failed!!"
            }

            return ConfigurationItem(values = typedValues)
        }
    }
}
