/*
 * Writes and reads search page URIs whose state lives in query parameters. constructPageUri
 * appends the path segment "search" and then one parameter for each non-null destination field,
 * and the getters read the same keys back: q, entityType, contentPos, do, filter, source and
 * queryMetadata. Every getter goes through getQueryValue, which gives null for a null URI, an
 * absent key or a parse exception, so callers never see exceptions.
 */
package com.amazon.music.find.utils

import android.net.Uri
import com.amazon.music.destination.FindDestination
import com.amazon.music.find.viewmodels.SearchAction
import com.amazon.music.find.viewmodels.SearchExperienceMode
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import org.slf4j.LoggerFactory

object PageUriUtils {
    private val logger = LoggerFactory.getLogger(PageUriUtils::class.java.name)

    @JvmStatic
    fun constructPageUri(findDestination: FindDestination): String {
        val searchTerm = findDestination.searchTerm
        val seeMoreEntityType = findDestination.seeMoreEntityType
        val contentPosition = findDestination.contentPosition
        val playbackDirective = findDestination.playbackDirective
        val searchFilter = findDestination.searchFilter
        val searchInitiationSource = findDestination.source
        val queryMetadata = findDestination.queryMetadata

        // Build search uri
        val searchUriBuilder = Uri.Builder()
        // Parameters are appended in a fixed order and only for non-null fields; the builder
        // percent-encodes the values.
        searchUriBuilder.appendPath("search")
        searchTerm?.let {
            searchUriBuilder.appendQueryParameter("q", it)
        }
        seeMoreEntityType?.let {
            searchUriBuilder.appendQueryParameter("entityType", it)
        }
        contentPosition?.let {
            searchUriBuilder.appendQueryParameter("contentPos", it.toString())
        }
        playbackDirective?.let {
            searchUriBuilder.appendQueryParameter("do", it)
        }
        searchFilter?.let {
            searchUriBuilder.appendQueryParameter("filter", it)
        }
        searchInitiationSource?.let {
            searchUriBuilder.appendQueryParameter("source", it)
        }
        queryMetadata?.let {
            searchUriBuilder.appendQueryParameter("queryMetadata", it)
        }

        return searchUriBuilder.toString()
    }

    @JvmStatic
    fun containsLibraryFilter(pageUri: String?): Boolean {
        // This is a substring test, so a filter such as "isLibrary|true,x" also counts as a
        // library filter.
        val searchFilter = getQueryValue(pageUri, "filter")
        return searchFilter != null && searchFilter.contains("isLibrary|true")
    }

    @JvmStatic
    fun getContentPosition(pageUri: String?): Int? {
        // A value that is not an integer, such as "abc", is logged and gives null rather than
        // throwing.
        return getQueryValue(pageUri, "contentPos")?.let {
            try {
                it.toInt()
            } catch (e: Exception) {
                logger.warn("Exception while getting contentPosition from pageUri [$pageUri]: ${e.message}")
                null
            }
        }
    }

    @JvmStatic
    fun getExperienceMode(pageUri: String?): SearchExperienceMode {
        // The see-all check comes first, so a URI carrying both entityType and q is SEE_ALL. An
        // empty "q=" is an empty string, not null, so it still selects SEARCH_RESULT.
        return if (getSeeMoreEntityType(pageUri) != null)
            SearchExperienceMode.SEE_ALL
        else if (getSearchTerm(pageUri) != null)
            SearchExperienceMode.SEARCH_RESULT
        else
            SearchExperienceMode.SEARCH_HISTORY
    }

    @JvmStatic
    fun getInteractionType(pageUri: String?): InteractionType {
        val source = getQueryValue(pageUri, "source")
        // Only the exact, case-sensitive value "voice" gives VOICE; a missing or different source
        // gives TAP.
        return if (source == "voice") InteractionType.VOICE else InteractionType.TAP
    }

    @JvmStatic
    fun getQueryMetadata(pageUri: String?): String? {
        return getQueryValue(pageUri, "queryMetadata")
    }

    @JvmStatic
    private fun getQueryValue(pageUri: String?, queryParam: String): String? {
        // getQueryParameter throws for opaque URIs such as "mailto:x?do=play". The catch turns
        // that into a logged null.
        return pageUri?.let {
            try {
                Uri.parse(it).getQueryParameter(queryParam)
            } catch (e: Exception) {
                logger.warn("Exception while parsing pageUri for query param [$queryParam]: ${e.message}")
                null
            }
        }
    }

    @JvmStatic
    fun getSearchAction(pageUri: String?): SearchAction? {
        // Matching is exact and case-sensitive; any other value, or a missing one, gives null. The
        // same key is where constructPageUri writes the playback directive.
        val searchAction = getQueryValue(pageUri, "do") ?: return null
        return when (searchAction) {
            "play" -> SearchAction.PLAY
            "playfull" -> SearchAction.PLAY_FULL
            "seeMore" -> SearchAction.SEE_MORE
            else -> null
        }
    }

    @JvmStatic
    fun getSearchTerm(pageUri: String?): String? {
        return getQueryValue(pageUri, "q")
    }

    @JvmStatic
    fun getSeeMoreEntityType(pageUri: String?): String? {
        return getQueryValue(pageUri, "entityType")
    }
}
