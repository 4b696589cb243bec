/*
 * Builds the recents converter tree once, at construction: a page grid whose shoveler turns
 * recently played items into vertical tiles and whose section grid turns playlist data into
 * horizontal tiles.
 */
package com.amazon.mp3.recents.converters

import android.content.Context
import com.amazon.mp3.recentlyplayed.views.RecentsVerticalTileConverter
import com.amazon.mp4.R

class RecentsConverterFactory(
    private val context: Context
) {

    val recentsConverter: RecentsPageGridConverter = RecentsPageGridConverter(
        RecentsShovelerConverter(
            RecentsVerticalTileConverter(context),
            context.getString(R.string.dmusic_recently_played)
        ),
        RecentsSectionGridConverter(
            RecentsHorizontalTileConverter(context),
            context.getString(R.string.dmusic_recent_activity_tab)
        )
    )
}
