/*
 * Turns a live event's lineup groups into a LineupViewModel with two parallel lists. The first has
 * one select item per group, and only the first group starts selected. The second has one list of
 * artist tiles per group, holding one tile for each artist that has an id. A group's label comes
 * from getLineupGroupDisplay, which uses the group's position when DAY_NUMBER naming applies and
 * otherwise the first lineup's start date. Artist tiles link to a URI built from the share base
 * URL and the artist id.
 */
package com.amazon.music.alps.liveevent.converters

import android.content.Context
import android.net.Uri
import com.amazon.music.alps.R
import com.amazon.music.alps.config.URLConfig
import com.amazon.music.alps.liveevent.LineupGroupNameType
import com.amazon.music.alps.liveevent.enums.ImageType
import com.amazon.music.alps.liveevent.ktx.iso8601DateTime
import com.amazon.music.alps.liveevent.viewmodel.LineupViewModel
import com.amazon.music.alps.liveevent.viewmodel.SelectItemViewModel
import com.amazon.music.platform.graphql.generated.fragment.LiveEvent
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.base.BaseViewModel

class LineupConverter(private val context: Context) : SingleBaseModelConverter<LiveEvent> {
    /**
     * Returns null only when the event has no lineupGroups list; an empty list still yields a
     * LineupViewModel whose two lists are empty. Both loops walk the same filtered list, so select
     * item i and tile list i describe the same group.
     */
    override fun convert(data: LiveEvent): BaseViewModel? {
        val selectItems = mutableListOf<SelectItemViewModel>()

        // Null groups are dropped before indexing, so every index below refers to the filtered
        // list, not the raw one.
        val lineupGroups = data.lineupGroups?.filterNotNull() ?: return null

        for (i in lineupGroups.indices) {
            // Marking only index 0 matches the selectedIndex = 0 passed to the returned model.
            val selected = (i == 0)
            val text = getLineupGroupDisplay(lineupGroups, data.lineupGroupNameType, i)
            // A group with no display text, for example when it has no lineups and no DAY_NUMBER
            // naming applies, gets an item without text.
            selectItems.add(SelectItemViewModel(index = i, text = text, isSelected = selected))
        }

        val baseUrl = getBaseUrl()
        val lineupItemList = mutableListOf<List<HorizontalTileModel>>()
        // Each group adds exactly one tile list, even an empty one, so the detail list keeps the
        // same size and order as the select items.
        for (lineupGroup in lineupGroups.indices) {
            val horizontalTiles = mutableListOf<HorizontalTileModel>()
            val lineupItems = lineupGroups[lineupGroup].lineups

            if (!lineupItems.isNullOrEmpty()) {
                for (lineupItem in lineupItems) {
                    lineupItem?.lineup?.artists?.forEach { artist ->
                        val asin = artist?.artist?.artistEmbedded?.id ?: return@forEach
                        // getUri inserts no slash: a base URL B and asin X give B + "artists/X".
                        val artistMetadata = ArtistMetadata(uri = getUri(baseUrl, asin), asin = asin)

                        // The last image of type PROFILE is used as the artwork
                        val profileUrl = artist?.artist?.artistEmbedded?.images?.asReversed()?.firstOrNull {
                            (ImageType.from(it?.image?.imageType) == ImageType.PROFILE)
                        }?.image?.url
                        val title = artist?.artist?.artistEmbedded?.name

                        // A missing start date leaves the subtitle null; otherwise it shows hour,
                        // minutes, the AM/PM marker and a short zone name, as in 9:30PM plus the
                        // zone.
                        val startDate = artist?.startDate?.iso8601DateTime()?.toString("h:mma zzz")
                        val view = ArtworkFrameModel(imageUrl = profileUrl, contentType = 4)

                        horizontalTiles.add(
                            HorizontalTileModel(
                                title = title,
                                subTitle = startDate,
                                artworkFrameModel = view,
                                // Content type 4 (artist) gives the artwork its circle.
                                contentType = 4,
                                metadata = artistMetadata,
                            ),
                        )
                    }
                }
            }
            lineupItemList.add(horizontalTiles)
        }

        // The select items go in as lineupItemList and the tile lists as lineupDetailList;
        // LineupGroupsSectionConverter checks lineupItemList to decide whether the section is
        // shown.
        return LineupViewModel(selectedIndex = 0, lineupItemList = selectItems, lineupDetailList = lineupItemList)
    }

    /**
     * DAY_NUMBER naming wins and depends only on position, so index 2 gives the lineup_day_number
     * string filled with "3". Any other or missing name type falls back to the first lineup's
     * scheduled start as short month and day, such as Jul 4. The index must be within data.
     */
    fun getLineupGroupDisplay(data: List<LiveEvent.LineupGroup>, lineupGroupNameType: String?, index: Int): String? {
        if (!lineupGroupNameType.isNullOrEmpty()) {
            val enum = LineupGroupNameType.from(lineupGroupNameType)
            if (enum == LineupGroupNameType.DAY_NUMBER) {
                return context.getString(R.string.lineup_day_number, (index + 1).toString())
            }
        }

        // Returns null if the group's lineup list is missing or empty.
        return data[index].lineups?.firstOrNull()?.lineup?.scheduledStartDate?.iso8601DateTime()?.toString("MMM d")
    }

    fun getUri(baseUrl: String, asin: String): Uri {
        val url = "${baseUrl}artists/$asin"
        return Uri.parse(url)
    }

    /**
     * LineupGroupsSectionConverter reads this same config value for its see-more link, so both
     * URLs share one base.
     */
    fun getBaseUrl(): String {
        return URLConfig.SHARE_BASE_URL.value
    }
}
