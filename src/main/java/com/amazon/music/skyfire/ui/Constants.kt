/*
 * Holds shared UI lookup tables that turn widget-interface image and resource enums into Android
 * drawable and view ids. It also provides the UTC timestamp formatter used for calendar dates.
 */
package com.amazon.music.skyfire.ui

import Touch.WidgetsInterface.v1_0.ImageResources.Image
import Touch.WidgetsInterface.v1_0.ResourceId

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object Constants {
    /**
     * Maps each widget image enum to a drawable resource. An image missing from this map gives
     * null from get, so callers have to handle that case.
     */
    val resMap = mapOf(
        Image.ALBUM_PLACEHOLDER to R.drawable.album_placeholder,
        Image.ARTIST_PLACEHOLDER to R.drawable.artist_placeholder,
        Image.FAVORITE_ICON to R.drawable.ic_action_favorite_svg,
        Image.FAVORITE_ON_ICON to R.drawable.ic_action_favoriteon_svg,
        Image.MORE_ICON to R.drawable.ic_action_more,
        Image.PLAY_ICON to R.drawable.ic_playback_play,
        Image.PLAYLIST_PLACEHOLDER to R.drawable.playlist_placeholder,
        Image.SHARE_ICON to R.drawable.ic_action_share,
        Image.SHUFFLE_ICON to R.drawable.ic_playback_shuffle,
        Image.STATION_ICON to R.drawable.ic_playback_station,
        Image.STATION_PLACEHOLDER to R.drawable.station_placeholder,
        Image.TRACK_PLACEHOLDER to R.drawable.song_placeholder,
        Image.VIDEO_PLACEHOLDER to R.drawable.videofallback,
        Image.MERCH_PLACEHOLDER to R.drawable.merch_placeholder
    )

    /**
     * Maps each widget resource id to an Android view id. Ids not listed here give null on lookup.
     */
    val idMap = mapOf(
        ResourceId.FOLLOW_ICON to R.id.follow_icon,
        ResourceId.LARGE_FOLLOW_BUTTON to R.id.large_follow_button,
        ResourceId.LARGE_STATION_BUTTON to R.id.large_station_button,
        ResourceId.OVERFLOW_ICON to R.id.overflow_icon,
        ResourceId.PLAY_ICON to R.id.play_icon,
        ResourceId.SHARE_ICON to R.id.share_icon,
        ResourceId.SHUFFLE_ICON to R.id.shuffle_icon,
        ResourceId.STATION_ICON to R.id.station_icon
    )

    /**
     * This is a getter rather than a stored value, so each read builds a new SimpleDateFormat and
     * no two callers share one mutable, unsynchronized formatter.
     */
    val OPEN_CALENDAR_DATE_FORMAT: SimpleDateFormat
        get() {
            val outputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            // The pattern prints a literal 'Z', which matches real UTC only once the zone is set
            // here; without this line the device zone would be used while still printing Z.
            outputFormat.timeZone = TimeZone.getTimeZone("UTC")
            return outputFormat
        }
}
