/*
 * Converts between model objects by serializing them to JSON with Gson and reading that JSON back
 * as the target class. It keeps a separate Gson setup for each direction, because temporal fields
 * are written differently going into and out of Amplify models. Results from both directions go
 * into one shared LRU cache of weak references, keyed by the source's class and hash code.
 * getDummyEnumValue supplies fixed enum values for a few model enum types, first parsing a given
 * name for those that accept one.
 */
package com.amazon.mp3.amplifyqueue.converters

import androidx.collection.LruCache
import com.amazon.mp3.amplifyqueue.model.DeviceFamilyEnum
import com.amazon.mp3.amplifyqueue.model.MetricsSpecEnum
import com.amazon.mp3.amplifyqueue.model.PlayModeEnum
import com.amazon.mp3.amplifyqueue.model.PlaybackAssetSourceTypeEnum
import com.amazon.mp3.amplifyqueue.model.QueueEntityIdTypeEnum
import com.amazon.mp3.amplifyqueue.model.QueueEntitySubtypeEnum
import com.amazon.mp3.amplifyqueue.model.QueueSeedTypeEnum
import com.amazon.mp3.amplifyqueue.model.ServiceTierEnum
import com.amazon.mp3.amplifyqueue.model.SupportedFeatureEnum
import com.amazon.mp3.amplifyqueue.model.UpsellTypeEnum
import com.amplifyframework.core.model.temporal.Temporal
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.Date

/**
 * Converted instances are cached by the source's class name and hash code, so sources with the
 * same key share one converted instance while it is still reachable.
 */
object AmplifyModelConverter {
    /**
     * Holds at most 1000 entries. Each value is a weak reference, so a cached result can be
     * garbage-collected and is then rebuilt on the next conversion.
     */
    private var cache: LruCache<String, WeakReference<Any>> = LruCache(1000)
    private val DATETIME = "dateTime"

    /**
     * For example, an instance of class a.B whose hashCode is 42 gets the key "a.B-42".
     */
    private fun generateKey(obj: Any): String {
        return obj::class.java.name + "-" + obj.hashCode()
    }

    /**
     * Used when converting out of Amplify models: a temporal value becomes an object such as
     * {"dateTime": 1700000000000}, holding epoch milliseconds for a DateTime and epoch seconds for
     * a Timestamp.
     */
    private val gsonFromAmplify: Gson = GsonBuilder()
        .registerTypeAdapter(
            Temporal.DateTime::class.java,
            JsonSerializer { src: Temporal.DateTime?, typeOfSrc: Type?, context: JsonSerializationContext? ->
                val jsonObject = JsonObject()
                // For a null DateTime, the dateTime property is written as JSON null.
                jsonObject.addProperty(DATETIME, src?.toDate()?.time)
                jsonObject
            })
        .registerTypeAdapter(
            Temporal.Timestamp::class.java,
            JsonSerializer { src: Temporal.Timestamp?, typeOfSrc: Type?, context: JsonSerializationContext? ->
                val jsonObject = JsonObject()
                jsonObject.addProperty(DATETIME, src?.secondsSinceEpoch)
                jsonObject
            })
        // Reads a long back out of the {"dateTime": ...} objects written above
        .registerTypeAdapter(
            Long::class.java,
            JsonDeserializer { json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext? ->
                val jsonObject = json?.asJsonObject
                // This adapter applies to every long field of the target class, so those fields
                // must appear in the JSON as {"dateTime": n} objects.
                jsonObject?.get(DATETIME)?.asLong
            })
        .create()

    /**
     * Expects the temporal fields as bare numbers; DateTime is read as epoch milliseconds and
     * Timestamp as epoch seconds.
     */
    private val gsonToAmplify: Gson = GsonBuilder()
        .registerTypeAdapter(
            Temporal.DateTime::class.java,
            JsonDeserializer { json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext? ->
                Temporal.DateTime(Date(json.toString().toLong()), 0);
            })
        .registerTypeAdapter(
            Temporal.Timestamp::class.java,
            JsonDeserializer { json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext? ->
                Temporal.Timestamp(Date(json.toString().toLong() * 1000));
            })
        .create()

    /**
     * Returns the cached instance when its key is present and the instance has not been collected.
     * Otherwise it round-trips obj through JSON into targetClass and caches the result. Null input
     * returns null without touching the cache.
     */
    fun <T> convertFromAmplify(obj: Any?, targetClass: Class<T>): T? {
        if (obj == null) return null
        val key = generateKey(obj)
        if(cache.get(key) != null && cache.get(key)!!.get() != null) {
            return cache.get(key)!!.get() as T?
        }
        // For example, a DateTime field is written as {"dateTime": ms} and read back into a long
        // field of targetClass.
        val res = gsonFromAmplify.fromJson(gsonFromAmplify.toJson(obj), targetClass)
        cache.put(key, WeakReference(res))
        return res
    }

    /**
     * Uses the same cache lookup as convertFromAmplify, but goes through gsonToAmplify, so numeric
     * epoch fields become Temporal values.
     */
    fun <T> convertToAmplify(obj: Any?, targetClass: Class<T>): T? {
        if (obj == null) return null
        val key = generateKey(obj)
        if(cache.get(key) != null && cache.get(key)!!.get() != null) {
            return cache[key]!!.get() as T?
        }
        // For example, a Timestamp field given as 1700000000 becomes a Date of 1700000000000 ms.
        val res = gsonToAmplify.fromJson(gsonToAmplify.toJson(obj), targetClass)
        cache.put(key, WeakReference(res))
        return res
    }

    /**
     * Maps each listed enum class to a fixed value or to null, and any unlisted class also gets
     * null. For the four classes that take defaultValue, valueOf is tried first. Any exception,
     * including a null defaultValue failing the non-null assertion, falls back to the fixed value.
     * For example, ServiceTierEnum with "unknown" or with null returns PRIME.
     */
    fun <T> getDummyEnumValue(targetClass: Class<T>, defaultValue: String? = null): T? {
        if (targetClass == SupportedFeatureEnum::class.java) {
            return null
        }
        if (targetClass == PlayModeEnum::class.java) {
            return null
        }
        if (targetClass == PlaybackAssetSourceTypeEnum::class.java) {
            return PlaybackAssetSourceTypeEnum.URL as? T
        }
        if (targetClass == QueueEntityIdTypeEnum::class.java) {
            return QueueEntityIdTypeEnum.ASIN as? T
        }
        if (targetClass == QueueEntitySubtypeEnum::class.java) {
            return null
        }
        if (targetClass == QueueSeedTypeEnum::class.java) {
            return QueueSeedTypeEnum.QUEUE_ID_HISTORICAL_PLAYBACK as? T
        }
        if (targetClass == DeviceFamilyEnum::class.java) {
            // valueOf is case-sensitive, so a lower-case name also falls back to ALEXA.
            return try {
                DeviceFamilyEnum.valueOf(defaultValue!!)
            } catch (e: Exception) {
                DeviceFamilyEnum.ALEXA
            } as? T
        }
        if (targetClass == UpsellTypeEnum::class.java) {
            return try {
                UpsellTypeEnum.valueOf(defaultValue!!)
            } catch (e: Exception) {
                UpsellTypeEnum.AMU_CATALOG_ACCESS
            } as? T
        }
        if (targetClass == MetricsSpecEnum::class.java) {
            return try {
                MetricsSpecEnum.valueOf(defaultValue!!)
            } catch (e: Exception) {
                MetricsSpecEnum.GENERIC
            } as? T
        }
        if (targetClass == ServiceTierEnum::class.java) {
            return try {
                ServiceTierEnum.valueOf(defaultValue!!)
            } catch (e: Exception) {
                ServiceTierEnum.PRIME
            }  as? T
        }
        return null
    }
}
