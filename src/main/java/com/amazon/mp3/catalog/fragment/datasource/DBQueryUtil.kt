/*
 * Builds content-resolver queries for catalog fragments and turns the returned cursors into album,
 * artist, playlist and track objects. Projections, selections, selection args and sort orders are
 * lazy values resolved on first use, several of them taken from the library item factory or
 * CirrusMediaSource. The usual flow is a run*Query call that returns a nullable cursor, which is
 * then handed to the matching convert* method. Each converter closes the cursor in a finally
 * block, so a cursor can be converted once and must not be reused afterwards. A null cursor gives
 * null from the single-item converters and an empty list from the list converters.
 */
package com.amazon.mp3.catalog.fragment.datasource

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.Artist
import com.amazon.mp3.library.item.DeluxeContentUtil
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.library.item.factory.LibraryItemFactory
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource
import com.amazon.mp3.util.ContentEncodingDecoder
import com.amazon.mp3.util.DbUtil
import com.amazon.mp3.util.DefaultStringType
import com.amazon.mp3.util.EligibilityConverterUtil
import com.amazon.music.platform.providers.EntityEligibilitiesProvider
import kotlin.math.max

/**
 * An object that provides standard queries and conversions from their cursor results for use
 * with catalog fragments
 */
object DBQueryUtil {

    /**
     * Shared by every converter and by the factory-derived projections; it is fetched from the
     * application only when first needed.
     */
    private val libraryItemFactory: LibraryItemFactory by lazy { AmazonApplication.getLibraryItemFactory() }

    /** Projections */
    val trackProjection by lazy { libraryItemFactory.trackProjection }
    /**
     * Taken from the factory, so the album list query returns the columns that the factory's
     * getAlbum reads from each row.
     */
    val albumListProjection by lazy { libraryItemFactory.albumProjection }
    /**
     * The converter looks every column up by name, so the index comments here only describe the
     * order of the array.
     */
    val albumDetailProjection by lazy { arrayOf(
        /* 0 */  "title",
        /* 1 */  "artist",
        /* 2 */  "album_asin",
        /* 3 */  "artist_id",
        /* 4 */  "artist_asin",
        /* 5 */  "album_art_id",
        /* 6 */  "content_catalog_status_min",
        /* 7 */  "content_catalog_status_max_non_previous",
        /* 8 */  "content_ownership_status_min",
        /* 9 */  "content_ownership_status_max",
        /* 10 */ "content_catalog_status_max",
        /* 11 */ "track_count",
        /* 12 */ "content_encoding",
        /* 13 */ "_id",
        /* 14 */ "album_art_id",
        /* 15 */ "playmode_eligibility"
    )}
    /**
     * This selection and the args below belong together: the args fill the selection's
     * placeholders in order.
     */
    val albumDetailSelection by lazy { DeluxeContentUtil.getNonDeluxeSelection() }
    val albumDetailSelectionArgs by lazy { DeluxeContentUtil.getNonDeluxeSelectionArgs() }
    val artistListProjection by lazy { arrayOf(
        /* 0 */ "_id",
        /* 1 */ "name",
        /* 2 */ "sort_name",
        /* 3 */ "album_count",
        /* 4 */ "track_count",
        /* 5 */ "download_state",
        /* 6 */ "download_status"
    )}
    val playlistsListProjection by lazy { arrayOf(
        /* 0 */  "_id",
        /* 1 */  "name",
        /* 2 */  "type",
        /* 3 */  "download_state",
        /* 4 */  "track_count",
        /* 5 */  "visibility",
        /* 6 */  "is_sonic_rush",
        /* 7 */  "is_sonic_rush_on_demand",
        /* 8 */  "is_sonic_rush_golden",
        /* 9 */  "playmode_eligibility"
    )}

    /** Selections */
    // Keeps only tracks whose ownership status is below the given value
    val trackSelection by lazy { "ownership_status< ? " }

    /**
     * Joins trackSelection and the playlist status test with AND, giving two placeholders: first
     * ownership_status, then playlist_track_status.
     */
    val libraryListSelection by lazy {
        DbUtil.applyBinaryOperator(trackSelection, "AND",
            "playlist_track_status = ?")
    }
    /**
     * Order matches libraryListSelection: "300" binds the ownership_status bound, then the
     * NOT_CATALOG_TRACK value binds playlist_track_status.
     */
    val libraryListSelectionArgs by lazy {
        arrayOf(
            "300",
            MusicTrack.PlaylistTrackStatus.NOT_CATALOG_TRACK.value.toString())
    }

    // Track selection args when no other selection is being made
    val trackSelectionArgs by lazy {
        // The single arg for trackSelection's one placeholder, so only rows with ownership_status
        // below 300 pass.
        arrayOf("300")
    }

    /** Sort orders */
    val trackSortOrder by lazy { CirrusMediaSource.getTrackSortOrder() }
    /**
     * Sort orders come from CirrusMediaSource, so list queries sort the way that source defines.
     */
    val albumListSortOrder by lazy { CirrusMediaSource.getAlbumSortOrder() }
    val artistListSortOrder by lazy { CirrusMediaSource.getArtistSortOrder() }

    /**
     * Converts a cursor representing an album's details to the album object
     */
    fun convertAlbumDetailCursorToAlbum(cursor: Cursor?, contentUri: Uri) = cursor?.run {
        // The finally block closes the cursor whether a row is found, none is found, or a missing
        // column makes getColumnIndexOrThrow throw.
        try {
            // Only the first row is read. An empty cursor yields null.
            if (moveToFirst()) {
                // Return the album
                Album(libraryItemFactory, contentUri).apply {
                    title = getString(getColumnIndexOrThrow("title"))
                    // Titles that isPlatformOrCirrusDefault flags are replaced with the ALBUM
                    // default string. Artist names are handled the same way below.
                    if (DefaultStringType.ALBUM.isPlatformOrCirrusDefault(title)) {
                        title = DefaultStringType.ALBUM.default
                    }

                    artistName = getString(getColumnIndexOrThrow("artist"))
                    if (DefaultStringType.ARTIST.isPlatformOrCirrusDefault(artistName)) {
                        artistName = DefaultStringType.ARTIST.default
                    }

                    asin = getString(getColumnIndexOrThrow("album_asin"))
                    artistAsin = getString(getColumnIndexOrThrow("artist_asin"))
                    trackCount = getLong(getColumnIndexOrThrow("track_count"))
                    maxContentCatalogStatusValue = getInt(getColumnIndexOrThrow("content_catalog_status_max"))
                    minContentCatalogStatusValue = getInt(getColumnIndexOrThrow("content_catalog_status_min"))
                    maxNonPreviousContentCatalogStatusValue = getInt(getColumnIndexOrThrow("content_catalog_status_max_non_previous"))
                    maxContentOwnershipStatusValue = getInt(getColumnIndexOrThrow("content_ownership_status_max"))
                    minContentOwnershipStatusValue = getInt(getColumnIndexOrThrow("content_ownership_status_min"))
                    // Unlike most columns here, _id and content_encoding use getColumnIndex, which
                    // returns -1 rather than throwing when the column is absent.
                    id = getString(getColumnIndex("_id"))
                    setAlbumArtId(getLong(getColumnIndexOrThrow("album_art_id")))
                    // The raw content_encoding string is decoded into the album's aggregated
                    // encodings.
                    contentEncodings = ContentEncodingDecoder.getAggregatedContentEncoding(getString(getColumnIndex("content_encoding")))
                    // The eligibility column holds JSON, which is parsed into the album's playmode
                    // eligibility.
                    playmodeEligibility = EligibilityConverterUtil.getPlaymodeEligibilityFromJson(getString(getColumnIndexOrThrow("playmode_eligibility")))

                    // The prime, subscription, free and sonic-rush tier flags are forced to false for album detail,
                    // regardless of the status columns read above.
                    catalogStatusTiers = catalogStatusTiers.copy(
                        isPrime = false,
                        isMusicSubscription = false,
                        isFree = false,
                        isFreeOnDemandPlayable = false,
                        isSonicRush = false
                    )
                }
            } else {
                // No row was found, so the result is null, and the cursor is still closed by the
                // finally block.
                null
            }
        } finally {
            DbUtil.closeCursor(this)
        }
    }

    /**
     * Converts a cursor of albums to a list of albums
     */
    fun convertCursorToAlbums(cursor: Cursor?) = cursor?.run {
        val albums = ArrayList<Album>()
        try {
            // moveToNext advances from the current position. A fresh cursor, positioned before the
            // first row, therefore yields every row.
            while (moveToNext()) {
                val album = libraryItemFactory.getAlbum(this).apply {
                    // Overwrites whatever encodings the factory set with the decoded
                    // content_encoding column of the current row.
                    contentEncodings = ContentEncodingDecoder.getAggregatedContentEncoding(getString(getColumnIndex("content_encoding")))
                }
                albums.add(album)
            }
        } finally {
            DbUtil.closeCursor(this)
        }
        // Returned after the cursor is closed. The emptyList fallback below applies only when the
        // cursor itself is null.
        albums
    } ?: emptyList()

    /**
     * Converts a cursor representing an artist's details to an artist object
     */
    fun convertCursorToArtist(cursor: Cursor?) = cursor?.run {
        try {
            // On a fresh cursor this reads the first row. If there are no rows, the result is
            // null.
            if (moveToNext()) {
                libraryItemFactory.getArtist(this)
            } else {
                null
            }
        } finally {
            DbUtil.closeCursor(this)
        }
    }

    /**
     * Converts a cursor of artists to a list of artists
     */
    fun convertCursorToArtists(cursor: Cursor?) = cursor?.run {
        val artists = ArrayList<Artist>()
        try {
            while (moveToNext()) {
                // Each row becomes one Artist in cursor order, with no filtering.
                libraryItemFactory.getArtist(this).let { artists.add(it) }
            }
        } finally {
            DbUtil.closeCursor(this)
        }
        artists
    } ?: emptyList()

    /**
     * Converts a cursor of playlists to a list of playlists
     */
    fun convertCursorToPlaylists(cursor: Cursor?, excludeSmartPlaylists: Boolean?, source: String) = cursor?.run {
        val playlists = arrayListOf<Playlist>()
        try {
            while (moveToNext()) {
                val playList = libraryItemFactory.getPlaylist(this, source)
                // A playlist counts as smart only when its type exactly equals this MIME string.
                val isSmartPlaylist = playList.type == "vnd.android.cursor.item/vnd.amazonmp3.smartplaylist"

                // Smart playlist logic. If excludeSmartPlaylists is true, hide smart playlist. Otherwise
                // show everything.
                val excludeItem = excludeSmartPlaylists == true && isSmartPlaylist

                // A null excludeSmartPlaylists behaves like false. For example, null with a smart
                // playlist still adds it, and only true drops it.
                if (!excludeItem) {
                    playlists.add(playList)
                }
            }
        } finally {
            DbUtil.closeCursor(this)
        }
        playlists
    } ?: emptyList()

    /**
     * Converts a cursor of tracks into tracks
     */
    @JvmOverloads
    fun convertTracksCursorToTracks(cursor: Cursor?, collectionItem: AbstractItem? = null) = cursor?.run {
        // Capacity is pre-sized from count. max keeps it from going negative; for example, a count
        // of -1 gives capacity 0 instead of an ArrayList exception.
        val tracks = ArrayList<MusicTrack>(max(count, 0))
        try {
            while (moveToNext()) {
                val track = libraryItemFactory.getTrack(this)
                tracks.add(track)
            }
        } finally {
            DbUtil.closeCursor(this)
        }
        // Parent data is applied after the cursor is closed and reaches every track only when a
        // collection item is given.
        if (collectionItem != null) {
            tracks.forEach {
                // The cast throws ClassCastException if the collection item does not implement
                // EntityEligibilitiesProvider.
                it.setParentEligibilities(collectionItem as EntityEligibilitiesProvider)
                it.collectionUri = collectionItem.contentUri
            }
        }
        tracks
    } ?: emptyList()

    /**
     * With withAudioBadging true, the selection becomes trackSelection AND the non-deluxe
     * selection. With false, only the non-deluxe selection is used. The projection stays
     * albumDetailProjection in both cases.
     */
    fun runAlbumDetailQuery(contentResolver: ContentResolver?, contentUri: Uri, withAudioBadging: Boolean) = runAlbumDetailQuery(
        contentResolver,
        contentUri,
        selection = if (withAudioBadging) {
            DbUtil.applyBinaryOperator(trackSelection, "AND",
                albumDetailSelection)
        } else {
            albumDetailSelection
        },
        selectionArgs =
            if (withAudioBadging) {
                // trackSelectionArgs go first because trackSelection's placeholder comes first in
                // the combined selection. Reversing the order would bind "300" to the wrong
                // placeholder.
                DbUtil.mergeColumnArrays(trackSelectionArgs, albumDetailSelectionArgs)
            } else {
                albumDetailSelectionArgs
            }
    )

    /**
     * Runs the album detail query
     */
    fun runAlbumDetailQuery(
        contentResolver: ContentResolver?,
        contentUri: Uri,
        projection: Array<String>? = albumDetailProjection,
        selection: String? = albumDetailSelection,
        selectionArgs: Array<String>? = albumDetailSelectionArgs
    ): Cursor? {
        // The projection defaults to a non-null array, but an explicit null makes the !! throw
        // NullPointerException.
        return runQuery(contentResolver, contentUri, projection!!, selection, selectionArgs, null)
    }

    /**
     * Runs the album list query
     */
    fun runAlbumListQuery(
        contentResolver: ContentResolver?,
        contentUri: Uri,
        projection: Array<String>? = albumListProjection,
        selection: String? = libraryListSelection,
        selectionArgs: Array<String>? = libraryListSelectionArgs,
        sortOrder: String? = albumListSortOrder
    ): Cursor? {
        // Defaults pair libraryListSelection with its two args and the Cirrus album sort order. An
        // explicit null projection throws at the !!.
        return runQuery(contentResolver, contentUri, projection!!, selection, selectionArgs, sortOrder)
    }

    /**
     * Runs the artist list query
     */
    fun runArtistListQuery(
        contentResolver: ContentResolver?,
        contentUri: Uri,
        projection: Array<String>? = artistListProjection,
        selection: String? = libraryListSelection,
        selectionArgs: Array<String>? = libraryListSelectionArgs,
        sortOrder: String? = artistListSortOrder
    ): Cursor? {
        // Same defaults as the album list query, but with the artist projection and the Cirrus
        // artist sort order.
        return runQuery(contentResolver, contentUri, projection!!, selection, selectionArgs, sortOrder)
    }

    /**
     * Runs a general query
     */
    fun runQuery(
        contentResolver: ContentResolver?,
        contentUri: Uri,
        projection: Array<String>,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        // A null resolver gives a null cursor, which the converters turn into null or an empty
        // list.
        return contentResolver?.query(contentUri, projection, selection, selectionArgs, sortOrder)
    }

    /**
     * Runs the track query
     */
    fun runTrackQuery(
        contentResolver: ContentResolver?,
        contentUri: Uri,
        projection: Array<String>? = trackProjection,
        selection: String? = trackSelection,
        selectionArgs: Array<String>? = trackSelectionArgs,
        sortOrder: String? = trackSortOrder
    ): Cursor? {
        // By default tracks are filtered by ownership_status below 300 and sorted by the Cirrus
        // track order. An explicit null projection throws at the !!.
        return runQuery(contentResolver, contentUri, projection!!, selection, selectionArgs, sortOrder)
    }
}
