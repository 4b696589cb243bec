/*
 * Builds tooltip hotspot definitions from the hotspots array in app configuration. getHotspots
 * parses each array element with Gson into TooltipMetadata and rejects entries with null required
 * fields. Accepted entries get title, text and buttonText from the metadata entry keyed by the
 * browse locale. The entry keyed "default" is used when the locale entry is missing or incomplete.
 * Failing elements are logged and skipped, and an empty list comes back when the key is absent or
 * reading it fails.
 */
package com.amazon.mp3.capability

import android.content.Context
import com.amazon.mp3.prime.browse.BrowseLanguageProvider
import com.amazon.mp3.util.Log
import com.amazon.music.featuregating.configuration.Configuration
import com.google.gson.Gson
import kotlinx.serialization.json.JsonArray
import java.util.Locale

class TooltipConfig (private val appConfig: Configuration, private val context: Context) {
    val TAG = TooltipConfig::class.java.simpleName

    // Gson may leave non-null fields unset, so they are checked explicitly
    private fun isAnyFieldNull(tooltipMetadata: TooltipMetadata): Boolean {
        return tooltipMetadata.tagIdentifier == null || tooltipMetadata.metadata == null || tooltipMetadata.cacheStateKey == null
    }

    private fun populateToolTipInfo(tooltipMetadata: TooltipMetadata): Boolean {
        // A new provider is created on every call, so the locale is looked up again for each
        // hotspot.
        val browseLanguageProvider = BrowseLanguageProvider()
        val locale: Locale = browseLanguageProvider.getLocale(context)
        val metadata = tooltipMetadata.metadata
        //Check if the locale exists, if it exists we populate, else look if default exists
        val tooltipInfo = metadata[locale.toString()]
        // A locale entry missing any of the three texts falls through to "default"; false only
        // when both fail.
        return if (tooltipInfo == null || !validateAndPopulateTooltipMetadata(tooltipInfo, tooltipMetadata)) {
            val defaultTooltipInfo = metadata["default"]
            !(defaultTooltipInfo == null || !validateAndPopulateTooltipMetadata(defaultTooltipInfo, tooltipMetadata))
        }  else true
    }

    private fun validateAndPopulateTooltipMetadata(tooltipInfo: Map<String, String>, tooltipMetadata: TooltipMetadata): Boolean {
        // All three keys must be present; otherwise nothing is written, so a rejected locale entry
        // leaves no partial values before the default is tried.
        if (tooltipInfo["title"] != null && tooltipInfo["text"] != null && tooltipInfo["buttonText"] != null) {
            tooltipMetadata.title = tooltipInfo["title"].toString()
            tooltipMetadata.text = tooltipInfo["text"].toString()
            tooltipMetadata.buttonText = tooltipInfo["buttonText"].toString()
            return true
        }
        return false
    }
    fun getHotspots(): List<TooltipMetadata> {
        val hotSpotMetadataList = mutableListOf<TooltipMetadata>()
        try {
            val properties = appConfig.value("hotspots", JsonArray::class)
            if (properties == null) {
                return hotSpotMetadataList
            } else {
                properties.forEach { hotSpotArcusKey ->
                    try {
                        val tooltipMetadata = Gson().fromJson(hotSpotArcusKey.toString(), TooltipMetadata::class.java)
                        if (isAnyFieldNull(tooltipMetadata) || !populateToolTipInfo(tooltipMetadata))
                            Log.error(TAG, "One or more fields in hotspot metadata arcus config is null")
                        else hotSpotMetadataList.add(tooltipMetadata)
                    } catch (e: Exception) {
                        Log.error(TAG, "Unable to map tooltip metadata for hotspot: $hotSpotArcusKey, exception: ${e.stackTraceToString()}")
                    }
                }
            }
        } catch (e: Exception) {
            val exception = e.stackTraceToString()
            Log.error(TAG, "Error mapping tooltip metadata: $exception")
        }

        return hotSpotMetadataList
    }

    companion object {

    }
}
