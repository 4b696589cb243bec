package com.amazon.mp3.util

import androidx.collection.LruCache
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic

object EligibilityConverterUtil {

    /**
     * Keyed by the raw JSON text, at most 36 entries; values are weak, so an entry can survive in
     * the LRU after its object was collected.
     */
    private val cachePlaymodeEligibility = LruCache<String, WeakReference<PlaymodeEligibility>>(36)

    /**
     * Returns PlaymodeEligibility from a JSON string
     *
     * This Util provides Caching for PlaymodeEligibility
     */
    @JvmStatic
    fun getPlaymodeEligibilityFromJson(jsonString: String?): PlaymodeEligibility? {
        if (jsonString.isNullOrBlank()) {
            return null  // Handle case where input is empty or null
        }

        // Check if eligibility is present in cache and return if it is
        cachePlaymodeEligibility[jsonString]?.get()?.let {
            return it
        }

        // Create PlayModeEligibility and add to cache
        val output = PlaymodeEligibility.getPlaymodeEligibilityFromJson(jsonString)
        // Failed parses are not cached, so bad JSON is re-parsed on every call.
        output?.let {
            cachePlaymodeEligibility.put(jsonString, WeakReference(it))
        }

        return output
    }
}
