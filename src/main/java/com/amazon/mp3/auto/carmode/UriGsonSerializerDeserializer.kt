/*
 * Gson adapter that writes a Uri as its string form and reads it back with Uri.parse. JSON null,
 * objects and arrays map to Uri.EMPTY instead of failing.
 */
package com.amazon.mp3.auto.carmode

import android.net.Uri

import com.amazon.mp3.util.Log
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class UriGsonSerializerDeserializer : JsonDeserializer<Uri>, JsonSerializer<Uri> {
    @Throws(JsonParseException::class)
    override fun deserialize(src: JsonElement, srcType: Type?, context: JsonDeserializationContext?): Uri {
        return if (src.isJsonNull || src.isJsonObject || src.isJsonArray) {
            Uri.EMPTY
        } else {
            try {
                // Any exception from reading the string or parsing it is logged and becomes
                // Uri.EMPTY, so deserialize does not throw here despite the annotation.
                Uri.parse(src.asString)
            } catch (e: Exception) {
                Log.error(javaClass.simpleName, "Error deserializing Uri", e)
                Uri.EMPTY
            }
        }
    }

    override fun serialize(src: Uri?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        // A null src becomes the JSON string "null", because toString on a nullable receiver
        // returns "null".
        return JsonPrimitive(src.toString())
    }
}
