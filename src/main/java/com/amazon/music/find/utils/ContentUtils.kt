/*
 * Builds the flat string maps attached to content-view metrics for search history and search
 * suggestion rows. The public builders merge a per-view map (event id, a reference id derived from
 * event id and position, query) with a shared app-data map. The suggestion variant may also carry
 * the visible suggestions, packed into one string: each becomes an EntityContentInfo, and the list
 * is CBOR-encoded, gzipped and Base64-encoded. If that packing fails, the exception is logged and
 * the map is returned without the packed entry.
 */
package com.amazon.music.find.utils

import android.util.Log
import com.amazon.music.find.model.EntityIdType
import com.amazon.music.find.model.EntityType
import com.amazon.music.find.model.SearchSuggestion
import com.amazon.music.find.model.SearchSuggestionEntity
import com.amazon.music.find.model.SearchSuggestionText
import com.amazon.music.find.model.metrics.EntityContentInfo
import com.amazon.music.metrics.mts.event.types.ActivityIdType
import com.amazon.music.metrics.mts.event.types.ResponseIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.fasterxml.jackson.core.Base64Variants
import com.fasterxml.jackson.dataformat.cbor.databind.CBORMapper
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

object ContentUtils {
    private val base64 = Base64Variants.getDefaultVariant()
    private val cborObjectMapper = CBORMapper()

    /**
     * Returns null instead of throwing on any serialization, compression or encoding exception, so
     * callers simply omit the value.
     */
    private fun encodeContext(obj: Any): String? {
        return try {
            val serializedBytes = base64.encode(gzip(cborObjectMapper.writeValueAsBytes(obj)))
            serializedBytes
        } catch (e: Exception) {
            Log.e(TAG, "Encountered exception during serialization", e)
            null
        }
    }

    private fun getEntityContentInfo(searchSuggestion: SearchSuggestion, position: Int) : EntityContentInfo? {
        // Only entity and text suggestions yield info; any other subtype gives null and is dropped
        // by the caller.
        return when (searchSuggestion) {
            is SearchSuggestionEntity -> {
                val searchEntityId = searchSuggestion.searchEntity.entityId
                val entityType = searchSuggestion.searchEntity.entityType
                val entityIdType = searchSuggestion.searchEntity.entityIdType
                EntityContentInfo(entityType, entityIdType, position, searchEntityId)
            }
            is SearchSuggestionText -> {
                val searchTextId = searchSuggestion.id
                val textSuggestion = searchSuggestion.title
                EntityContentInfo(EntityType.SEARCH_SUGGESTION, EntityIdType.SEARCH_SUGGESTION_ID, position, searchTextId, textSuggestion)
            }
            else -> null
        }
    }

    private fun getSerializedContentInfo(data: List<SearchSuggestion>): String? {
        // Positions keep the original list index even after drops: for [text, other, entity] the
        // entries get positions 0 and 2. An empty list still encodes an empty array.
        val entityContentInfo = data.mapIndexedNotNull { index, content ->
            getEntityContentInfo(content, index)
        }
        return encodeContext(entityContentInfo)
    }

    private fun gzip(content: ByteArray): ByteArray {
        // The inner use must close the GZIP stream before toByteArray, because closing writes the
        // gzip trailer; reading earlier would give truncated data.
        ByteArrayOutputStream(content.size).use { outputStream ->
            GZIPOutputStream(outputStream).use { gzip -> gzip.write(content) }
            return outputStream.toByteArray()
        }
    }

    fun getContentViewDataForSearchHistory(
        eventId: String,
        pos: Int,
        containerType: ContainerType,
        query: String?
    ): Map<String, String?> {
        // For eventId "e1" and pos 3 the reference id is "e1_3"; a null query stays as a key with
        // a null value.
        val viewStorageMap = mapOf(
            "eventId" to eventId,
            "viewReferenceId" to "${eventId}_$pos",
            "searchQuery" to query
        )
        val commonAppDataMap = mapOf(
            "contentSrc" to "client",
            "contentName" to "searchHistory",
            "containerIndex" to pos.toString(),
            "containerType" to containerType.metricValue,
            "pageType" to PageType.BROWSE_SEARCH_HISTORY.metricValue
        )
        // The two maps share no keys, so the merge keeps every entry.
        return viewStorageMap + commonAppDataMap
    }

    fun getContentViewDataForSearchSuggestion(
        eventId: String,
        pos: Int,
        containerType: ContainerType,
        activityId: String?,
        query: String?,
        suggestions: List<SearchSuggestion>?,
        responseId: String?
    ): Map<String, String?> {
        val viewStorageMap = mapOf(
            "eventId" to eventId,
            "viewReferenceId" to "${eventId}_$pos",
            "activityId" to activityId,
            "activityIdType" to ActivityIdType.SEARCH_SUGGESTION_ID.metricValue,
            "responseId" to responseId,
            "responseIdType" to ResponseIdType.INSTANT_SEARCH_ID.metricValue,
            "searchQuery" to query
        )

        // Mutable so the optional packed suggestions entry can be added below.
        val commonAppDataMap = mutableMapOf(
            "contentSrc" to "client",
            "contentName" to "inlineSearchSuggestions",
            "containerIndex" to pos.toString(),
            "containerType" to containerType.metricValue,
            "pageType" to PageType.BROWSE_SEARCH_SUGGESTIONS.metricValue
        )

        // A null list adds nothing, and so does a failed encoding.
        suggestions?.let {
            val serializedContentInfo = getSerializedContentInfo(it)
            serializedContentInfo?.let { info ->
                commonAppDataMap["entitiesSerialized"] = info
            }
        }

        return viewStorageMap + commonAppDataMap
    }

    private val TAG = ContentUtils::class.java.simpleName
}
