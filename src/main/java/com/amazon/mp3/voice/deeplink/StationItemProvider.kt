/*
 * Builds StationItem objects for voice-started stations from a seed id, from a station key, or
 * from a paging token. Each item gets the same all-true CatalogStatusTiers set and a non-explicit
 * map.
 */
package com.amazon.mp3.voice.deeplink

import android.content.Context
import com.amazon.digitalmusicxp.enums.StationSeedTypeEnum
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers
import com.amazon.mp4.R
import com.amazon.music.station.StationItem

class StationItemProvider {
    companion object {
        private val TAG = StationItemProvider::class.simpleName
    }

    fun getStationItemWithSeedId(stationSeedId: String, title: String, imageUrl: String): StationItem {
        // Uses the ten-argument constructor, passing the seed id in three slots and the
        // STATION_SEED_ID type name in two.
        return StationItem(
            CatalogStatusTiers(true, true, true, true).toSet(),
            StationItem.buildExplicitMap(false),
            title,
            imageUrl,
            stationSeedId,
            StationSeedTypeEnum.STATION_SEED_ID.name,
            "",
            stationSeedId,
            StationSeedTypeEnum.STATION_SEED_ID.name,
            stationSeedId
        )
    }

    fun getStationItemWithKey(stationKey: String, title: String, imageUrl: String): StationItem {
        // Uses the eight-argument constructor with the key in the seventh slot and null in the
        // other three trailing slots.
        return StationItem(
            CatalogStatusTiers(true, true, true, true).toSet(),
            StationItem.buildExplicitMap(false),
            title,
            imageUrl,
            null,
            null,
            stationKey,
            null
        )
    }

    fun getStationItemWithPageToken(context: Context, pageToken: String): StationItem {
        val title = context.resources.getString(R.string.alexa_now_playing_collection_name)
        val stationItem = getStationItemWithKey("ALEXA_INITIATED_DYNAMIC_QUEUE", title, "")
        // The token is set after the item is built, so the fixed ALEXA_INITIATED_DYNAMIC_QUEUE
        // station carries the given page token as its next token.
        stationItem.setNextToken(pageToken)
        return stationItem
    }
}
