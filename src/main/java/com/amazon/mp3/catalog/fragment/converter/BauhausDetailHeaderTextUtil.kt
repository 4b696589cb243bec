/*
 * Builds the text lines of a detail header for playlists and albums: a curator line and profile
 * id, a description, and a secondary line of track count, duration and optional release date. The
 * public getters check the item's runtime type and return null when the type has no such text, or
 * an empty string in the case of the secondary line. A private formatter assembles the secondary
 * line from either the item's stored totals or durations summed over a track collection.
 */
package com.amazon.mp3.catalog.fragment.converter

import android.text.TextUtils

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp4.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Utility class for each type of detail requirements of BauhausHeaderFrameModel.
 */
object BauhausDetailHeaderTextUtil {
    /**
     * Returns the profile id only when the playlist has both a non-empty profileId and a non-empty
     * curatedBy; any other item yields null.
     */
    fun getCuratedByProfileId(item: AbstractItem): String? {
        if (item is CatalogPlaylist) {
            return getPlaylistCuratedByProfileId(item)
        }
        return null
    }

    fun getDescriptionText(item: AbstractItem): String? {
        if (item is CatalogPlaylist) {
            if (!TextUtils.isEmpty(item.description)) {
                return item.description
            }
        }
        return null
    }

    fun getPrimaryText(item: AbstractItem): String? {
        if (item is CatalogPlaylist) {
            return getPlaylistCuratedByText(item)
        }
        return null
    }

    /**
     * Returns the secondary text
     * The secondary text appears below the title
     * on the detail header view
     */
    fun getSecondaryText(item: Any, tracks: Collection<MusicTrack>? = null): String {
        return if (item is CatalogPlaylist) {
            getSecondaryText(item.trackCount, item.durationSeconds)
        } else if (item is Playlist) {
            getSecondaryText(item.trackCount.toInt(), calculateDuration(tracks))
        } else if (item is Album) {
            getSecondaryTextForAlbum(item, tracks)
        } else if(item is com.amazon.musicensembleservice.brush.Album) {
            return getSecondaryText(item.tracksCount.toInt(), item.duration.toInt(), item.originalReleaseDate)
        }
        else {
            ""
        }
    }

    private fun isCuratedByProfile(catalogPlaylist: CatalogPlaylist): Boolean {
        return !catalogPlaylist.profileId.isNullOrEmpty() &&
                !catalogPlaylist.curatedBy.isNullOrEmpty()
    }

    private fun getPlaylistCuratedByProfileId(catalogPlaylist: CatalogPlaylist): String? {
        if (isCuratedByProfile(catalogPlaylist)) {
            return catalogPlaylist.profileId
        }
        return null
    }

    private fun getPlaylistCuratedByText(catalogPlaylist: CatalogPlaylist): String? {
        var primaryText: String? = null
        if (!TextUtils.isEmpty(catalogPlaylist.curatedBy)) {
            val prefixStr =
                AmazonApplication.getContext().resources.getString(R.string.dmusic_library_prime_playlists_description)
            primaryText = String.format(prefixStr, catalogPlaylist.curatedBy)
        }
        return primaryText
    }

    private fun getSecondaryTextForAlbum(
        album: Album,
        tracks: Collection<MusicTrack>?,
    ): String {
        // A passed collection overrides the album's own tracks for both count and duration; for
        // example, five passed tracks give a count of 5 even if album.trackCount is 12.
        val timeStampTracks = tracks ?: album.tracks
        return getSecondaryText(
            tracks?.size ?: album.trackCount.toInt(),
            calculateDuration(timeStampTracks)
        )
    }

    /**
     * Returns secondary line of text under the title in the detail header.
     * Tracks shown, hours, mins, and release date all separated by a dot.
     *
     * @param trackCount       The total number of tracks
     * @param durationSeconds    The total duration.
     * @param releaseDate Date of release of album
     *
     * @return The formatted string, such as: 12 TRACKS • 4 HOURS 12 MINS • DEC 13 2013
     */
    private fun getSecondaryText(
        trackCount: Int,
        durationSeconds: Int,
        releaseDate: Date? = null,
    ): String {
        // Worked example: 15125 seconds gives 15125 / 3600 = 4 hours and (15125 % 3600) / 60 = 725
        // / 60 = 12 minutes; leftover seconds are dropped.
        val durationHours = durationSeconds / 3600
        val durationMinutes = (durationSeconds % 3600) / 60

        // getQuantityText picks the plural form for the count, and the number is then formatted
        // with the English locale.
        val trackText = String.format(
            Locale.ENGLISH, AmazonApplication.getContext().resources.getQuantityText(R.plurals.dmusic_track_count, trackCount).toString(),
            trackCount
        )

        var durationHoursText = ""
        // Zero-valued parts are omitted. The hours text carries a trailing space so it joins the
        // minutes text, and a duration under one minute leaves both parts empty.
        if (durationHours >= 1) {
            durationHoursText = String.format(Locale.ENGLISH, AmazonApplication.getContext().resources
                .getQuantityText(R.plurals.dmusic_duration_hours, durationHours).toString(),
                durationHours) + " "
        }

        var durationMinutesText = ""
        if (durationMinutes >= 1) {
            durationMinutesText = String.format(Locale.ENGLISH, AmazonApplication.getContext().resources
                .getQuantityText(R.plurals.dmusic_duration_minutes, durationMinutes).toString(),
                durationMinutes)
        }

        var releaseDateText: String? = null
        if (releaseDate != null) {
            // Month names come from the default locale, since no locale is passed to
            // SimpleDateFormat.
            val dateFormat = SimpleDateFormat("MMM dd yyyy")
            releaseDateText = dateFormat.format(releaseDate)
            releaseDateText = releaseDateText.uppercase(Locale.getDefault())
        }

        return "$trackText • $durationHoursText$durationMinutesText${if (releaseDateText != null) " • $releaseDateText" else ""}"
    }

    /**
     * Calculate the sum duration of all tracks.
     * @param tracks to total duration for
     * @return duration in seconds
     */
    private fun calculateDuration(tracks: Collection<MusicTrack>?): Int {
        var duration = 0
        // A null collection leaves the sum at 0, and each duration is truncated to Int before it
        // is added.
        tracks?.forEach { track ->
            duration += track.duration.toInt()
        }

        return duration
    }
}
