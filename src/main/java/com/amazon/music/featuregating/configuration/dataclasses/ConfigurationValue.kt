/*
 * Converts one configuration value from raw JSON into a typed ConfigurationValue, keeping its
 * region and subscription lists unchanged. Primitives are read directly for Boolean, String, Int
 * and Double, and any other requested type receives the primitive's text content. Objects and
 * arrays are decoded with the supplied serializer, or kept as the JsonElement itself when none is
 * given. Only a failed serializer decode yields null, which ConfigurationItem.convert then treats
 * as fatal for the whole item.
 */
package com.amazon.music.featuregating.configuration.dataclasses

import com.amazon.music.featuregating.configuration.ConfigurationMetrics
import com.amazon.music.featuregating.configuration.customsubscriptiontypes.MusicSubscriptionType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.double
import kotlinx.serialization.json.int
import kotlin.reflect.KClass

@Serializable
data class ConfigurationValue<T>(
    val regions: List<String>? = null,
    val subscriptions: List<MusicSubscriptionType>? = null,
    val value: T,
) {
    companion object {
        /**
         * Converts a ConfigurationValue with JsonElements to one with type T
         */
        @Suppress("NestedBlockDepth")
        fun <T : Any> convert(
            obj: ConfigurationValue<JsonElement>,
            type: KClass<T>,
            serializer: KSerializer<T>? = null,
            configurationMetrics: ConfigurationMetrics = ConfigurationMetrics()
        ): ConfigurationValue<T>? {
            // Reading a primitive can still throw, for example .int on content "abc" or .boolean
            // on "yes"; those exceptions leave this method instead of producing null.
            return if (obj.value is JsonPrimitive) {
                when (type) {
                    Boolean::class -> {
                        ConfigurationValue(
                            regions = obj.regions,
                            subscriptions = obj.subscriptions,
                            value = (obj.value as JsonPrimitive).boolean as T
                        )
                    }

                    // content is the text without JSON quotes, so "on" is returned as on, and a
                    // number such as 5 gives the string "5".
                    String::class -> {
                        ConfigurationValue(
                            regions = obj.regions,
                            subscriptions = obj.subscriptions,
                            value = (obj.value as JsonPrimitive).content as T
                        )
                    }

                    Int::class -> {
                        ConfigurationValue(
                            regions = obj.regions,
                            subscriptions = obj.subscriptions,
                            value = (obj.value as JsonPrimitive).int as T
                        )
                    }

                    Double::class -> {
                        ConfigurationValue(
                            regions = obj.regions,
                            subscriptions = obj.subscriptions,
                            value = (obj.value as JsonPrimitive).double as T
                        )
                    }

                    else -> {
                        // Any other requested type, such as Long, receives the content string as
                        // its value.
                        ConfigurationValue(
                            regions = obj.regions,
                            subscriptions = obj.subscriptions,
                            value = (obj.value as JsonPrimitive).content as T
                        )
                    }
                }
            } else {
                if (serializer != null) {
                    // Explicitly using Json to decode JsonElement to T.
                    try {
                        // Uses the default Json instance, so its default settings apply; for
                        // example, unknown keys in an object are rejected.
                        val finalValue = Json.decodeFromJsonElement(serializer, obj.value)
                        ConfigurationValue(
                            regions = obj.regions,
                            subscriptions = obj.subscriptions,
                            value = finalValue
                        )
                    } catch (e: Exception) {
                        // Any decode failure, such as a missing field or a type mismatch, is
                        // recorded and turned into null so the caller decides what to do.
                        configurationMetrics.decodingErrorNoValueForConfigKey("Failed to deserialize configuration")
                        null
                    }
                } else {
                    // With no serializer the element is stored unchanged, which suits T being
                    // JsonElement.
                    ConfigurationValue(
                        regions = obj.regions,
                        subscriptions = obj.subscriptions,
                        value = obj.value as T
                    )
                }
            }
        }
    }
}
