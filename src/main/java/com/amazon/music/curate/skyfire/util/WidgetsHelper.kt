/*
 * Turns a widgets template into track suggestion rows and reads its header. Both converters read
 * only the first widget, cast to DescriptiveListingElement, so the template must hold at least one
 * widget of that type or an index or cast exception is thrown. Each listing item becomes one
 * VisualRowItemModel, in the same order. Its asin, artwork, album and artist ids come from the
 * string map of its first add-selected action, while the title and artist name come from the
 * item's own text.
 */
package com.amazon.music.curate.skyfire.util

import DrateNo.v1_0.ImmutableTriggerExternalActionMethod
import Touch.WidgetsInterface.v1_0.DescriptiveListingElement
import Touch.WidgetsTemplateInterface.v1_0.WidgetsTemplate
import android.net.Uri
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.models.ContentType
import com.amazon.music.views.library.models.VisualRowItemModel
import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * Helper to convert WidgetsTemplate to collection of ViewModel
 */
class WidgetsHelper {
    companion object {
        /**
         * getMaximumItems returns this 6 for any template, and convertToModels does not trim its
         * list to it.
         */
        private const val MAXIMUM_SUGGESTIONS = 6
        /**
         * These are keys looked up in an item's action context map, and a missing key gives null
         * for that field.
         */
        private const val ASIN = "asin"
        private const val TRACK_DURATION = "trackDuration"
        private const val ALBUM_NAME = "albumName"
        private const val ALBUM_ASIN = "albumAsin"
        private const val ALBUM_ARTIST_NAME = "albumArtistName"
        private const val ARTIST_ASIN = "artistAsin"
        private const val IS_EXPLICIT = "isExplicit"
        private const val IMMERSIVE = "immersive"
        private const val HD_AVAILABLE = "hdAvailable"
        private const val UHD_AVAILABLE = "uhdAvailable"
        private const val RA360_AVAILABLE = "ra360Available"
        private const val ATMOS_AVAILABLE = "atmosAvailable"
        private const val ARTWORK_URL = "artworkUrl"
        private const val PLAYLIST_ID = "playlistId"

        /**
         * Maximum suggestions supported via [setSuggestionData]
         */
        @JvmStatic
        fun getMaximumItems(widgetTemplate: WidgetsTemplate?): Int = MAXIMUM_SUGGESTIONS

        /**
         * Convert widgets to collection of view models [BaseViewModel]
         */
        @JvmStatic
        fun convertToModels(widgetTemplate: WidgetsTemplate): List<BaseViewModel> {
            // widgets()[0] throws on an empty widget list, and the cast throws if the first widget
            // is of another type.
            var descriptiveListingElement = widgetTemplate.widgets()[0] as DescriptiveListingElement
            // This produces one model per item, so an empty item list gives an empty result. Each
            // item's first add-selected method must be an ImmutableTriggerExternalActionMethod, or
            // the cast below fails.
            return descriptiveListingElement.items().map { item ->
                var context = (item.onAddSelected()[0] as ImmutableTriggerExternalActionMethod).context()
                // Explicit is true only for the string "true" ignoring case, so a missing flag
                // gives false. Every row is an audio suggestion with an empty Uri.
                VisualRowItemModel(
                    primaryText = item.primaryText(),
                    secondaryText1 = item.secondaryText(),
                    rowImage = ArtworkFrameModel(imageUrl = context[ARTWORK_URL]),
                    viewRefId = context[ASIN],
                    contentType = ContentType.TRACK,
                    metadata = TrackMetadata(
                        uri = Uri.EMPTY,
                        asin = context[ASIN],
                        title = item.primaryText(),
                        imageUrl = context[ARTWORK_URL],
                        albumAsin = context[ALBUM_ASIN],
                        albumTitle = context[ALBUM_NAME],
                        albumArtistTitle = context[ALBUM_ARTIST_NAME],
                        artistAsin = context[ARTIST_ASIN],
                        artistTitle = item.secondaryText(),
                        isExplicit = context[IS_EXPLICIT].toBoolean(),
                        assetType = "AUDIO"
                    ),
                    isSuggestion = true
                )
            }
        }

        /**
         * Get header for suggestions
         */
        @JvmStatic
        fun getSuggestionsHeader(widgetTemplate: WidgetsTemplate): String? {
            // This uses the same first-widget cast as convertToModels and fails the same way, and
            // the header it returns may be null.
            var descriptiveListingElement = widgetTemplate.widgets()[0] as DescriptiveListingElement
            return descriptiveListingElement.primaryHeader()
        }
    }
}
