/*
 * Reads the all_access_playlists_highlight array from app configuration and collects the highlight
 * strings configured for one title. getHighlightMap fetches the array and hands it to
 * populateHighlightMetadataList. That method parses each element with Gson into
 * AllAccessTitleHighlightMetadata and rejects elements with null fields. Each remaining element
 * gets a title-to-list mapping built by splitting its highlight values on underscores. Lists for
 * the requested title are appended in array order, and a failing element is logged and skipped, so
 * the result can be partial or empty.
 */
package com.amazon.mp3.capability

import com.amazon.mp3.util.Log
import com.amazon.music.featuregating.configuration.Configuration
import com.google.gson.Gson
import kotlinx.serialization.json.JsonArray

class AllAccessTitleHighlight(private val appConfig: Configuration) {
    val TAG = AllAccessTitleHighlight::class.java.simpleName

    // Gson may leave non-null fields unset, so they are checked explicitly
    private fun isAnyFieldNull(allAccessTitleHighlightMetadata: AllAccessTitleHighlightMetadata): Boolean {
        return allAccessTitleHighlightMetadata.tagIdentifier == null || allAccessTitleHighlightMetadata.metadata == null
    }

    /**
     * Builds the mapping from each metadata entry's title and highlight values, for example
     * {"title":"Jazz","highlight":"a_b"} gives "Jazz" to ["a","b"]; this always returns true.
     */
    private fun populateHighlightInfo(allAccessTitleHighlightMetadata: AllAccessTitleHighlightMetadata): Boolean {
        val metadata = allAccessTitleHighlightMetadata.metadata
        // Replaces whatever Gson put in this field, so only mappings derived from metadata remain.
        allAccessTitleHighlightMetadata.highlightMapping = mutableMapOf()
        metadata.forEach { (_, value) ->
            val highlightList = value["highlight"]
            if (highlightList != null)
                // Two entries with the same title overwrite each other, so the later entry in map
                // order wins.
                allAccessTitleHighlightMetadata.highlightMapping.put(
                    value["title"].toString(),
                    highlightList.split("_")
                )
            else
                return@forEach
        }
        return true
    }

    private fun populateHighlightMetadataList(
        highlightKeys: JsonArray,
        title: String,
        allAccessTitleHighlightMetadataList: MutableList<String>
    ) {
        // Each element is parsed inside its own try, so one malformed element does not stop the
        // rest from being read.
        highlightKeys.forEach { highlightArcusKey ->
            try {
                val allAccessTitleHighlightMetadata = Gson().fromJson<AllAccessTitleHighlightMetadata>(
                    highlightArcusKey.toString(),
                    AllAccessTitleHighlightMetadata::class.java
                )
                if (isAnyFieldNull(allAccessTitleHighlightMetadata) || !populateHighlightInfo(
                        allAccessTitleHighlightMetadata
                    )
                ) {
                    Log.error(TAG, "One or more fields in highlight metadata arcus config is null")
                } else {
                    // Lookup is an exact, case-sensitive match on the title string; elements
                    // without it add nothing.
                    val highlightItems = allAccessTitleHighlightMetadata.highlightMapping[title]
                    if (highlightItems != null)
                        allAccessTitleHighlightMetadataList.addAll(highlightItems)
                    else
                        return@forEach
                }
            } catch (e: Exception) {
                Log.error(
                    TAG,
                    "Unable to map highlight metadata for highlight: $highlightArcusKey, exception: ${e.stackTraceToString()}"
                )
            }
        }
    }

    /**
     * Returns an empty list when the key is absent or reading it throws.
     */
    fun getHighlightMap(title: String): List<String> {
        val highlightMappingList = mutableListOf<String>()
        try {
            val highlightPlaylistsMetadata = appConfig.value("all_access_playlists_highlight", JsonArray::class)
            if (highlightPlaylistsMetadata == null) {
                return highlightMappingList
            } else {
                populateHighlightMetadataList(
                    highlightPlaylistsMetadata,
                    title,
                    highlightMappingList
                )
            }
        } catch (e: Exception) {
            val exception = e.stackTraceToString()
            Log.error(TAG, "Error mapping highlight metadata: $exception")
        }

        return highlightMappingList
    }

    companion object {

    }
}
