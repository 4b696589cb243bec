/*
 * Maps each refinement option to the database filter or sort that carries it out, with one filter
 * map and one sort map for each kind of library item: tracks, catalog tracks, artists, albums and
 * playlists. Callers look up a RefinementFilterType in the map for the list they show. A type that
 * has no entry in that map returns null, so the option has nothing to apply for that kind. Each
 * filter names a column and a SingleArg value with its comparison type, and DbFilters groups
 * several DbFilter conditions under one option.
 */
package com.amazon.mp3.detailpages.refinement

import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.Artist
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource
import com.amazon.mp3.library.refinement.datasource.DatabaseSource
import com.amazon.mp3.library.refinement.filter.Filter
import com.amazon.mp3.library.refinement.filter.database.DbFilter
import com.amazon.mp3.library.refinement.filter.database.DbFilters
import com.amazon.mp3.library.refinement.query.arg.SingleArg
import com.amazon.mp3.library.refinement.query.arg.SingleArgType
import com.amazon.mp3.library.refinement.sort.DbSort
import com.amazon.mp3.library.refinement.sort.SortOrder
import com.amazon.mp3.lyrics.item.LyricsStatus
import com.amazon.mp3.view.refinements.RefinementFilterType

object RefinementsMapping {
    private val tracksListFilterMapping: Map<RefinementFilterType, Any> =
        mapOf<RefinementFilterType, Any>()

    /**
     * LIBRARY keeps rows whose ownership_status compares below 300. PURCHASED instead ties an asin
     * NOT_EQUALS condition and a tighter ownership_status bound of 200 to one option. The three
     * audio-format options use LIKE with % on both sides, so content_encoding only has to contain
     * the marker somewhere; a value holding both uhdAvailable and atmosAvailable matches ULTRA_HD
     * and ATMOS alike. LYRICS compares against the text form of LyricsStatus.AVAILABLE, so stored
     * lyrics_state values must use that same string.
     */
    val trackFilterMapping: Map<RefinementFilterType, Filter<MusicTrack, *, DatabaseSource<MusicTrack>>> =
        mapOf(
            RefinementFilterType.LIBRARY to DbFilter(
                "ownership_status",
                SingleArg("300", SingleArgType.LESS_THAN)
            ),
            RefinementFilterType.PURCHASED to DbFilters(
                DbFilter("asin", SingleArg("", SingleArgType.NOT_EQUALS)),
                DbFilter("ownership_status", SingleArg("200", SingleArgType.LESS_THAN))
            ),
            RefinementFilterType.ULTRA_HD to DbFilter(
                "content_encoding",
                SingleArg("%uhdAvailable%", SingleArgType.LIKE)
            ),
            RefinementFilterType.ATMOS to DbFilter(
                "content_encoding",
                SingleArg("%atmosAvailable%", SingleArgType.LIKE)
            ),
            RefinementFilterType.RA360 to DbFilter(
                "content_encoding",
                SingleArg("%ra360Available%", SingleArgType.LIKE)
            ),
            RefinementFilterType.LYRICS to DbFilter(
                "lyrics_state",
                SingleArg(LyricsStatus.AVAILABLE.toString())
            )
        )

    /**
     * DATE_ADDED takes its direction from the enum's defaultSortOrder(). The other entries pass
     * only a column name and rely on DbSort's own default. DURATION and POPULARITY have no entry
     * here, unlike in the catalog map.
     */
    val trackSortMapping: Map<RefinementFilterType, DbSort<MusicTrack>> = mapOf(
        RefinementFilterType.TITLE to DbSort("sort_title"),
        RefinementFilterType.ALBUM_NAME to DbSort("sort_album"),
        RefinementFilterType.ARTIST_NAME to DbSort("sort_artist"),
        RefinementFilterType.DATE_ADDED to DbSort(
            "date_created",
            RefinementFilterType.DATE_ADDED.defaultSortOrder()
        )
    )

    /**
     * TITLE and DURATION name their columns with the PrimePlaylistTracks prefix, while the other
     * columns stay unprefixed. Renaming that table or its columns means editing these strings too.
     * POPULARITY appears only in this map.
     */
    val catalogTrackSortMapping: Map<RefinementFilterType, DbSort<MusicTrack>> = mapOf(
        RefinementFilterType.TITLE to DbSort("PrimePlaylistTracks.sort_title"),
        RefinementFilterType.ALBUM_NAME to DbSort("sort_album"),
        RefinementFilterType.ARTIST_NAME to DbSort("sort_artist"),
        RefinementFilterType.DURATION to DbSort("PrimePlaylistTracks.duration"),
        RefinementFilterType.DATE_ADDED to DbSort(
            "date_created",
            RefinementFilterType.DATE_ADDED.defaultSortOrder()
        ),
        RefinementFilterType.POPULARITY to DbSort("popularity")
    )

    /**
     * Reuses the track conditions for ownership and audio format. PURCHASED and LYRICS are absent,
     * so those options have no artist filter.
     */
    val artistFilterMapping: Map<RefinementFilterType, Filter<Artist, *, DatabaseSource<Artist>>> =
        mapOf(
            RefinementFilterType.LIBRARY to DbFilter(
                "ownership_status",
                SingleArg("300", SingleArgType.LESS_THAN)
            ),
            RefinementFilterType.ULTRA_HD to DbFilter(
                "content_encoding",
                SingleArg("%uhdAvailable%", SingleArgType.LIKE)
            ),
            RefinementFilterType.ATMOS to DbFilter(
                "content_encoding",
                SingleArg("%atmosAvailable%", SingleArgType.LIKE)
            ),
            RefinementFilterType.RA360 to DbFilter(
                "content_encoding",
                SingleArg("%ra360Available%", SingleArgType.LIKE)
            )
        )

    /**
     * The ARTIST_NAME column is read from CirrusMediaSource.ARTISTS_MAP under "sort_name" when the
     * object first loads, and formatting with "%s" turns a missing key into the text "null".
     * DATE_ADDED is set to DESCENDING directly, not through defaultSortOrder() as in the other
     * maps.
     */
    val artistSortMapping: Map<RefinementFilterType, DbSort<Artist>> = mapOf(
        RefinementFilterType.ARTIST_NAME to DbSort(
            String.format(
                "%s",
                CirrusMediaSource.ARTISTS_MAP["sort_name"]
            )
        ),
        RefinementFilterType.DATE_ADDED to DbSort(
            "date_created",
            SortOrder.DESCENDING
        )
    )

    /**
     * PURCHASED checks album_asin rather than asin, with the same ownership bound of 200 as
     * tracks. There is no LIBRARY or LYRICS entry.
     */
    val albumsFilterMapping: Map<RefinementFilterType, Filter<Album, *, DatabaseSource<Album>>> =
        mapOf(
            RefinementFilterType.ULTRA_HD to DbFilter(
                "content_encoding",
                SingleArg("%uhdAvailable%", SingleArgType.LIKE)
            ),
            RefinementFilterType.ATMOS to DbFilter(
                "content_encoding",
                SingleArg("%atmosAvailable%", SingleArgType.LIKE)
            ),
            RefinementFilterType.RA360 to DbFilter(
                "content_encoding",
                SingleArg("%ra360Available%", SingleArgType.LIKE)
            ),
            RefinementFilterType.PURCHASED to DbFilters(
                DbFilter("album_asin", SingleArg("", SingleArgType.NOT_EQUALS)),
                DbFilter("ownership_status", SingleArg("200", SingleArgType.LESS_THAN))
            )
        )

    /**
     * ARTIST_NAME orders by album_artist, not by sort_artist as the track maps do.
     */
    val albumsSortMapping: Map<RefinementFilterType, DbSort<Album>> = mapOf(
        RefinementFilterType.ALBUM_NAME to DbSort("sort_album"),
        RefinementFilterType.ARTIST_NAME to DbSort("album_artist"),
        RefinementFilterType.DATE_ADDED to DbSort(
            "date_created",
            RefinementFilterType.DATE_ADDED.defaultSortOrder()
        )
    )

    /**
     * Playlist kinds are told apart by the type column. FOLLOWING matches its type string with
     * LIKE and no wildcards, so the whole value has to fit that pattern. BY_ME compares against
     * the other type string using SingleArg's default comparison.
     */
    val playlistsFilterMapping: Map<RefinementFilterType, Filter<Playlist, *, DatabaseSource<Playlist>>> =
        mapOf(
            RefinementFilterType.ULTRA_HD to DbFilter(
                "content_encoding",
                SingleArg("%uhdAvailable%", SingleArgType.LIKE)
            ),
            RefinementFilterType.ATMOS to DbFilter(
                "content_encoding",
                SingleArg("%atmosAvailable%", SingleArgType.LIKE)
            ),
            RefinementFilterType.RA360 to DbFilter(
                "content_encoding",
                SingleArg("%ra360Available%", SingleArgType.LIKE)
            ),
            RefinementFilterType.FOLLOWING to DbFilter(
                "type",
                SingleArg("vnd.android.cursor.item/vnd.amazonmp3.primeplaylist", SingleArgType.LIKE)
            ),
            RefinementFilterType.BY_ME to DbFilter(
                "type",
                SingleArg("vnd.android.cursor.item/vnd.amazonmp3.udoplaylist")
            )
        )

    /**
     * Only TITLE (on name) and DURATION are sortable for playlists, so date, album and artist
     * options have no playlist sort.
     */
    val playlistsSortMapping: Map<RefinementFilterType, DbSort<Playlist>> = mapOf(
        RefinementFilterType.TITLE to DbSort("name"),
        RefinementFilterType.DURATION to DbSort("duration")
    )

}
