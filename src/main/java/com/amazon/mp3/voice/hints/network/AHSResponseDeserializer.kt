/*
 * Gson deserializer that turns the hint service's response into AHSHints. It walks the hints array
 * under _embedded and, for each hint, reads utteranceText from the first entry of
 * localizedContent, keeping the response order.
 */
package com.amazon.mp3.voice.hints.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class AHSResponseDeserializer : JsonDeserializer<AHSHints> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): AHSHints {
        val hints = mutableListOf<String>()
        // Each step is null-checked, so a missing field gives an empty list or skips only that
        // hint.
        json?.asJsonObject?.get("_embedded")
            ?.asJsonObject
            ?.get("hints")
            ?.asJsonArray
            ?.forEach { hint ->
                hint?.asJsonObject?.get("localizedContent")
                    ?.asJsonObject
                    ?.let { localizedContent ->
                        val marketplace = localizedContent.keySet()?.first()
                        localizedContent.get(marketplace)
                            ?.asJsonObject
                            ?.get("utteranceText")
                            ?.asString
                            ?.let { text -> hints.add(text) }
                    }
            }

        return AHSHints(hints)
    }

    companion object
}
