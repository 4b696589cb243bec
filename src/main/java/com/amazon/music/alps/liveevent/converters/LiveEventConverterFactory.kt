/*
 * Creates and wires every converter the live event screens use from a single context. It exposes
 * two entry points: the detail page grid converter and the full-screen lineup page grid converter.
 * Leaf converters are built first and handed to section and shoveler converters, which in turn
 * feed the page grids. Property initializers run in declaration order, so each converter must be
 * declared before any converter that takes it. Localized titles are read once here from the
 * context's string resources.
 */
package com.amazon.music.alps.liveevent.converters

import android.content.Context
import com.amazon.music.alps.R

class LiveEventConverterFactory(context: Context) {

    private val eventHeaderConverter = EventHeaderConverter(context)
    private val wayToWatchConverter = WayToWatchConverter(context)
    private val eventDescriptionConverter = EventDescriptionConverter(context)
    private val merchVerticalTileConverter = MerchVerticalTileConverter(context)
    private val artistMerchVerticalTileConverter = ArtistMerchVerticalTileConverter(context)
    private val playlistVerticalTileConverter = PlaylistVerticalTileConverter(context)
    private val albumVerticalTitleConverter = AlbumVerticalTitleConverter(context)
    /**
     * One LineupConverter instance is shared by both lineup section converters.
     */
    private val lineupConverter = LineupConverter(context)
    private val waysToWatchSectionConverter = WaysToWatchSectionConverter(
        context,
        wayToWatchConverter,
    )
    private val eventDescriptionSectionConverter = EventDescriptionSectionConverter(
        context,
        eventDescriptionConverter,
    )

    /**
     * Detail page version: with showMore true it adds a placeholder child and a see-more link.
     */
    private val lineupGroupsSectionConverter = LineupGroupsSectionConverter(
        lineupConverter,
        context.getString(R.string.lineup),
        context.getString(R.string.alps_see_more),
        true,
    )
    /**
     * Full-screen version: with showMore false the more text is never read and no placeholder is
     * added.
     */
    private val lineupGroupsFullScreenConverter = LineupGroupsSectionConverter(
        lineupConverter,
        context.getString(R.string.lineup),
        "",
        false,
    )
    private val merchListShovelerConverter = MerchListShovelerConverter(
        merchVerticalTileConverter,
        context.getString(R.string.event_merch),
        context.getString(R.string.alps_see_more),
    )
    private val artistMerchShovelerConverter = ArtistMerchShovelerConverter(
        artistMerchVerticalTileConverter,
        context.getString(R.string.artist_merch),
        context.getString(R.string.alps_see_more),
    )
    private val playlistShovelerConverter = PlaylistShovelerConverter(
        playlistVerticalTileConverter,
        context.getString(R.string.festival_playlist),
    )

    private val albumShovelerConverter = AlbumShovelerConverter(
        albumVerticalTitleConverter,
        context.getString(R.string.festival_album),
    )
    private val sponsoredImageConverter = SponsoredImageConverter(context.getString(R.string.sponsored_by))

    val liveEventDetailPageGridConverter = LiveEventDetailPageGridConverter(
        eventHeaderConverter,
        waysToWatchSectionConverter,
        eventDescriptionSectionConverter,
        lineupGroupsSectionConverter,
        albumShovelerConverter,
        merchListShovelerConverter,
        artistMerchShovelerConverter,
        playlistShovelerConverter,
        sponsoredImageConverter,
    )

    /**
     * Only the full-screen lineup section feeds this grid, so the page holds at most that one
     * section.
     */
    val lineupsPageGridConverter = LineupGroupsPageGridConverter(
        lineupGroupsFullScreenConverter,
    )
}
