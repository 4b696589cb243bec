/*
 * Answers library searches by building SQL text against a local SQLite copy of the user's library,
 * reading the rows back into search items, and optionally filtering them by audio quality. The
 * query and seeMore entry points escape the term, pick the cloud or device source and the
 * download-state lists, then call the get* helpers. The track, album and artist helpers each run
 * countOf first and only run their main query when the count is above zero. The *FromCursor
 * helpers drain and close each cursor that a query* builder returns, passing every row to the
 * matching single-row parser. requestState takes a separate path: it looks up ownership rows by
 * track id and by ASIN, then merges them and fills in NOT_IN_LIBRARY entries for anything not
 * found.
 */
package com.amazon.music.find.data.database

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.amazon.music.find.api.util.SearchFilterUtil
import com.amazon.music.find.api.util.SpellCorrectionsUtil
import com.amazon.music.find.model.EntityType
import com.amazon.music.find.model.filter.SearchFilterSelections
import com.amazon.music.find.model.search.AlbumSearchItem
import com.amazon.music.find.model.search.ArtistSearchItem
import com.amazon.music.find.model.search.ContentOwnershipItem
import com.amazon.music.find.model.search.GenericSearchResponse
import com.amazon.music.find.model.search.PlaylistSearchItem
import com.amazon.music.find.model.search.PlaylistType
import com.amazon.music.find.model.search.SearchContentCatalogStatus
import com.amazon.music.find.model.search.SearchContentOwnershipStatus
import com.amazon.music.find.model.search.SearchDownloadedState
import com.amazon.music.find.model.search.SearchFollowSource
import com.amazon.music.find.model.search.SearchLibrarySource
import com.amazon.music.find.model.search.SearchPlaylistTrackStatus
import com.amazon.music.find.model.search.SeeMoreResponse
import com.amazon.music.find.model.search.TrackSearchItem
import com.amazon.music.find.providers.SearchEntityFactory
import com.amazon.music.find.providers.SearchFeaturesProvider
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility
import com.amazon.music.search.SectionType
import com.amazon.music.search.SpellCorrections

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * SQLite implementation of [LibrarySearchDao]
 *
 * Queries a local copy of the user's cloud library or offline content for tracks, albums, artists
 * and playlists, and filters the results on the selected quality filters if enabled.
 */
internal class SqliteLibrarySearchDao(
    private val cirrusDatabaseProvider: CirrusDatabaseProvider,
    private val entityFactory: SearchEntityFactory,
    private val searchFeaturesProvider: SearchFeaturesProvider,
) : LibrarySearchDao {

    /**
     * Runs a full search across all four sections for one term. The spell-corrected executed term
     * replaces the typed one before escaping, and every section query shares the same escaped
     * term, source and limit. Tracks are fetched before albums because filterAlbums derives album
     * encodings from the unfiltered track list. When pageSize is null each section is capped at
     * 200 rows. The playlist section merges two separately limited queries and is cut back to that
     * cap afterwards.
     */
    override fun query(
        searchTerm: String,
        isOffline: Boolean,
        searchFilterSelections: SearchFilterSelections,
        spellCorrections: SpellCorrections?,
        pageSize: Int?,
        searchFollowSource: SearchFollowSource
    ): GenericSearchResponse {
        val response = GenericSearchResponse()
        val isOfflineMode = isOffline
        var queryTerm = searchTerm

        // If the user typed a misspelled term check spell corrections
        val execTerm = SpellCorrectionsUtil.getExecutedTerm(searchTerm, spellCorrections)
        // The response carries the typed term, the corrections and the searched term side by side.
        response.originalQuery = searchTerm
        response.spellCorrections = spellCorrections
        response.executedTerm = execTerm
        // From here on the executed term, not the typed one, drives every query.
        queryTerm = execTerm

        // Escaping runs after the spell-correction step, so the corrected term is escaped too;
        // every query builder below pastes this string directly into SQL literals.
        queryTerm = escapeLikeChars(queryTerm)

        val database = cirrusDatabaseProvider.readOnlyDatabase

        // Tracks, albums, artists and user playlists read DEVICE rows when offline and CLOUD rows
        // otherwise.
        val source = getSearchLibrarySource(isOfflineMode)
        // Prime playlists are always looked up under the CLOUD source, even in offline mode.
        val playlistSource = SearchLibrarySource.CLOUD

        // NOTE: Prime playlists use their own source and download states below.
        val trackDownloadStates =
            if (isOfflineMode) listOf(SearchDownloadedState.DOWNLOADED) else null

        // Offline, prime playlists also match while still downloading, whereas tracks, albums,
        // artists and user playlists must be fully downloaded; online, null removes the
        // download-state condition entirely.
        val playlistDownloadStates = if (isOfflineMode) {
            listOf(
                SearchDownloadedState.DOWNLOADED,
                SearchDownloadedState.DOWNLOADING
            )
        } else {
            null
        }
        var localTracks: List<TrackSearchItem>? = null
        // A null pageSize falls back to 200. This one number is the row limit for each section
        // separately, not a total across sections.
        val maxNumOfTracks = pageSize ?: 200

        // The raw list is kept apart from the filtered one because album filtering needs every
        // fetched track, not only those that passed the quality filter.
        localTracks = getTracks(
            source,
            trackDownloadStates,
            database,
            queryTerm,
            maxNumOfTracks
        )
        // Filtering only narrows what is returned; localTracks itself stays unfiltered for the
        // album step below.
        response.tracks = filterTracks(localTracks, searchFilterSelections)

        val albums = getAlbums(source, trackDownloadStates, database, queryTerm, maxNumOfTracks)
        // Albums receive the unfiltered track list, and filterAlbums writes content encodings onto
        // the album objects before filtering them.
        response.albums = filterAlbums(albums, localTracks, searchFilterSelections)

        val artists = getArtists(source, trackDownloadStates, database, queryTerm, maxNumOfTracks)
        response.artists = filterArtists(artists, searchFilterSelections)

        // User playlists receive the track download states, while prime playlists receive the
        // CLOUD source and the playlist download states. The follow source only affects the prime
        // playlist query.
        val playlists = getPlaylists(
            source,
            trackDownloadStates,
            playlistSource,
            playlistDownloadStates,
            database,
            queryTerm,
            maxNumOfTracks,
            searchFollowSource
        )
        response.playlists = filterPlaylists(playlists, searchFilterSelections)

        // The section order is fixed and does not change when some sections come back empty.
        response.sectionOrdering = listOf(
            SectionType.SPELL_CORRECTION_SECTION,
            SectionType.ARTISTS_SECTION,
            SectionType.ALBUMS_SECTION,
            SectionType.TRACKS_SECTION,
            SectionType.PLAYLISTS_SECTION
        )

        return response
    }

    /**
     * Reports ownership for a set of tracks identified by local id, by ASIN, or both. The two
     * lookups run independently, each capped at pageSize or 200 rows. mergeOwnershipResults
     * combines them, removes duplicates by id and adds NOT_IN_LIBRARY entries for each requested
     * id or ASIN that produced no row. Either list may be empty, in which case its lookup returns
     * an empty list without touching the database.
     */
    override fun requestState(
        trackIds: List<Long>,
        trackAsins: List<String>,
        isOffline: Boolean,
        pageSize: Int?
    ): List<ContentOwnershipItem> {
        // Read-only handle; every statement issued in this class is a SELECT.
        val database = cirrusDatabaseProvider.readOnlyDatabase
        val source = getSearchLibrarySource(isOffline)
        val maxNumOfTracks = pageSize ?: 200

        val itemsByIds = queryContentOwnershipItemsByIds(
            source,
            database,
            trackIds,
            maxNumOfTracks
        )

        // Unlike the id lookup, the ASIN lookup only matches rows whose playlist-track status is
        // NOT_CATALOG_TRACK.
        val itemsByAsins = queryContentOwnershipItemsByAsins(
            source,
            database,
            trackAsins,
            maxNumOfTracks
        )

        return mergeOwnershipResults(trackIds, trackAsins, itemsByIds, itemsByAsins)
    }

    /**
     * Returns one full section for a single entity type. Unlike query, the term is used as typed,
     * with no spell-correction step, and the section type of the response follows entityType. Any
     * type other than the four handled yields an empty SeeMoreResponse. Tracks are always fetched
     * and filtered first, even when the requested section is artists or playlists.
     */
    override fun seeMore(
        searchTerm: String,
        isOffline: Boolean,
        entityType: EntityType,
        searchFilterSelections: SearchFilterSelections,
        pageSize: Int?,
        searchFollowSource: SearchFollowSource
    ): SeeMoreResponse {
        val source = getSearchLibrarySource(isOffline)
        val playlistSource = SearchLibrarySource.CLOUD

        val trackDownloadStates =
            if (isOffline) listOf(SearchDownloadedState.DOWNLOADED) else null

        // Same download-state split as in query: offline prime playlists also accept DOWNLOADING.
        val playlistDownloadStates = if (isOffline) {
            listOf(
                SearchDownloadedState.DOWNLOADED,
                SearchDownloadedState.DOWNLOADING
            )
        } else {
            null
        }

        var queryTerm = searchTerm
        // Escaped the same way as in query before being embedded in SQL by the builders.
        queryTerm = escapeLikeChars(queryTerm)

        var localTracks: List<TrackSearchItem>? = null
        val database = cirrusDatabaseProvider.readOnlyDatabase
        val maxNumOfTracks = pageSize ?: 200

        // Tracks are needed for albums since we are going to filter on quality and quality is
        // calculated based off of their tracks.
        localTracks = getTracks(source, trackDownloadStates, database, queryTerm, maxNumOfTracks)
        val filteredTracks = filterTracks(localTracks, searchFilterSelections)

        return when (entityType) {
            // The track section reuses the already filtered tracks instead of querying again.
            EntityType.TRACK -> SeeMoreResponse(SectionType.TRACKS_SECTION, null, filteredTracks)
            EntityType.ALBUM -> {
                val albums = getAlbums(source, trackDownloadStates, database, queryTerm, maxNumOfTracks)
                // Albums are checked against the unfiltered localTracks, the same as in query.
                val filteredAlbums = filterAlbums(albums, localTracks, searchFilterSelections)
                SeeMoreResponse(SectionType.ALBUMS_SECTION, null, filteredAlbums)
            }
            EntityType.ARTIST -> {
                val artists = getArtists(source, trackDownloadStates, database, queryTerm, maxNumOfTracks)
                val filteredArtists = filterArtists(artists, searchFilterSelections)
                SeeMoreResponse(SectionType.ARTISTS_SECTION, null, filteredArtists)
            }
            EntityType.PLAYLIST -> {
                val playlists = getPlaylists(
                    source, trackDownloadStates, playlistSource, playlistDownloadStates,
                    database, queryTerm, maxNumOfTracks, searchFollowSource
                )
                val filteredPlaylists = filterPlaylists(playlists, searchFilterSelections)
                SeeMoreResponse(SectionType.PLAYLISTS_SECTION, null, filteredPlaylists)
            }
            else -> SeeMoreResponse()
        }
    }

    /**
     * When the quality-filter feature is on, keeps only the tracks whose audio qualities match the
     * selections. Otherwise it returns the input list unchanged. The feature flag is read on every
     * call.
     */
    private fun filterTracks(
        localTracks: List<TrackSearchItem>,
        searchFilterSelections: SearchFilterSelections
    ): List<TrackSearchItem> {
        return if (searchFeaturesProvider.areQualityFiltersEnabled) {
            localTracks.filter { SearchFilterUtil.trackMatchesAudioQualities(it, searchFilterSelections) }
        } else {
            localTracks
        }
    }

    /**
     * When quality filters are on, each album first gets content encodings computed from the
     * tracks whose album field equals its title, and then the albums are filtered on those
     * encodings. This mutates the album objects passed in, so the encodings stay set on them
     * afterwards. With 3 fetched tracks whose album is Blue and an album titled Blue, the
     * encodings come from those 3 tracks. An album title that no fetched track carries gets
     * encodings from an empty list.
     */
    private fun filterAlbums(
        albums: List<AlbumSearchItem>,
        tracks: List<TrackSearchItem>,
        searchFilterSelections: SearchFilterSelections
    ): List<AlbumSearchItem> {
        return if (searchFeaturesProvider.areQualityFiltersEnabled) {
            // Here we manually update the content encodings for each of the albums using the their
            // associated tracks. We need to do this because content encodings are not set at the time that
            // albums are queried from the DB.
            albums.forEach { album ->
                val albumTracks = tracks.filter { it.album == album.title }
                album.contentEncoding = SearchFilterUtil.getCollectionContentEncodings(albumTracks)
            }
            albums.filter { SearchFilterUtil.albumMatchesAudioQualities(it, searchFilterSelections) }
        } else {
            albums
        }
    }

    /**
     * Same flag check as filterTracks, applied to artist items.
     */
    private fun filterArtists(
        artists: List<ArtistSearchItem>,
        searchFilterSelections: SearchFilterSelections
    ): List<ArtistSearchItem> {
        return if (searchFeaturesProvider.areQualityFiltersEnabled) {
            artists.filter { SearchFilterUtil.artistMatchesAudioQualities(it, searchFilterSelections) }
        } else {
            artists
        }
    }

    /**
     * Same flag check as filterTracks, applied to both user and prime playlist items.
     */
    private fun filterPlaylists(
        playlists: List<PlaylistSearchItem>,
        searchFilterSelections: SearchFilterSelections
    ): List<PlaylistSearchItem> {
        return if (searchFeaturesProvider.areQualityFiltersEnabled) {
            playlists.filter { SearchFilterUtil.playlistMatchesAudioQualities(it, searchFilterSelections) }
        } else {
            playlists
        }
    }

    /**
     * Holds the logger and the ASIN pattern, shared by all instances.
     */
    companion object {
        /**
         * Used only by the two playlist row parsers for debug output.
         */
        private val logger: Logger = LoggerFactory.getLogger(SqliteLibrarySearchDao::class.java.name)

        /**
         * Regex to match:
         *  - one or more alphanumeric chars a-z/A-Z/0-9
         *  - underscore/hyphen
         */
        private val asinRegex = Regex("[a-zA-Z0-9_-]+")
    }

    /**
     * Maps the offline flag to the library source: offline searches read DEVICE rows and online
     * ones read CLOUD rows.
     */
    private fun getSearchLibrarySource(isOffline: Boolean) =
        if (isOffline) SearchLibrarySource.DEVICE else SearchLibrarySource.CLOUD

    /**
     * Builds and runs the track query. TRACKS is left-joined to LOCAL_TRACK_URIS on the track
     * LUID, so tracks without a local URI row still come back with a null LOCAL_URI. The WHERE
     * clause is the LIKE expression over onColumns, then the source, the optional download-state
     * list, and an ownership status other than NOT_IN_LIBRARY. Rows are distinct, sorted ascending
     * on sortColumn, and limited only when limit is positive; a limit of 0 or less returns every
     * match. The caller must close the returned cursor.
     */
    private fun queryTracks(
        librarySource: SearchLibrarySource,
        searchableDownloadedState: List<SearchDownloadedState>?,
        db: SQLiteDatabase,
        onColumns: List<String>,
        sortColumn: String,
        groupBy: String?,
        query: String,
        limit: Int
    ): Cursor {
        val sortOrder = "$sortColumn ASC"

        val tables = "${cirrusDatabaseProvider.getTableName(CirrusTable.TRACKS)} LEFT JOIN ${cirrusDatabaseProvider.getTableName(CirrusTable.LOCAL_TRACK_URIS)} ON ${cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.LUID)} = ${cirrusDatabaseProvider.getLocalTrackUrisColumnName(CirrusLocalTrackUrisColumns.TRACK_LUID)}"
        val sb = StringBuilder()

        sb.append(generateLikeExpression(onColumns, query))
        sb.append(" AND ")
        sb.append(
            "${cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.SOURCE)}=" +
                    cirrusDatabaseProvider.convertLibrarySourceToInt(librarySource)
        )

        // Null means any download state is accepted; otherwise only the listed states match.
        if (searchableDownloadedState != null) {
            appendDownloadedState(
                sb,
                cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.DOWNLOAD_STATE),
                searchableDownloadedState
            )
        }

        // Filter out all not in library tracks
        sb.append(" AND ")
        sb.append(
            "${cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.CONTENT_OWNERSHIP_STATUS)}!=" +
                    cirrusDatabaseProvider.convertContentOwnershipStatusToInt(SearchContentOwnershipStatus.NOT_IN_LIBRARY)
        )

        // The selected columns are fixed by TRACKS_LOCALURI_TABLE_COL whatever onColumns holds;
        // onColumns only shapes the WHERE clause.
        val columns = TRACKS_LOCALURI_TABLE_COL.toTypedArray()
        // DISTINCT drops rows that are identical across every selected column.
        val distinct = true
        val having = null
        // The selection arguments are null because the term is already embedded in the WHERE text.
        val cursor =
            db.query(
                distinct,
                tables,
                columns,
                sb.toString(),
                null,
                groupBy,
                having,
                sortOrder,
                if (limit > 0) limit.toString() else null
            )
        return cursor
    }

    /**
     * Builds raw SQL for user playlists whose name contains the term anywhere. Playlists are
     * joined to their track rows and grouped by playlist id, so playlist_track_count is the number
     * of joined track rows for each playlist. Because the join is INNER, a playlist with no rows
     * in the playlist-tracks table produces no joined rows and is not returned. Results are
     * ordered by name ascending and limited only when limit is positive.
     */
    private fun queryPlaylists(
        librarySource: SearchLibrarySource,
        searchableDownloadedState: List<SearchDownloadedState>?,
        db: SQLiteDatabase,
        query: String,
        limit: Int
    ): Cursor {
        val sb = StringBuilder()
        // pl.* returns every playlist column, which is why playlistFromCursor can probe for
        // optional columns such as IS_PRIME by name.
        sb.append("SELECT pl.*, count(*) AS playlist_track_count")
        sb.append(" FROM ${cirrusDatabaseProvider.getTableName(CirrusTable.PLAYLISTS)}")
        sb.append(" pl INNER JOIN ${cirrusDatabaseProvider.getTableName(CirrusTable.PLAYLISTS_TRACKS)}")
        sb.append(" plt ON pl.${cirrusDatabaseProvider.getPlaylistsColumnName(CirrusPlaylistsColumns._ID)}")
        sb.append(" == plt.${cirrusDatabaseProvider.getPlaylistTracksColumnName(CirrusPlaylistTracksColumns.PLAYLIST_ID)}")
        sb.append(" WHERE pl.${cirrusDatabaseProvider.getPlaylistsColumnName(CirrusPlaylistsColumns.NAME)}")
        // This LIKE wraps the term in % on both sides, so it matches anywhere in the name, unlike
        // generateLikeExpression, which only matches at the start of a word.
        sb.append(" LIKE '%$query%' ")
        sb.append(" AND pl.${cirrusDatabaseProvider.getPlaylistsColumnName(CirrusPlaylistsColumns.SOURCE)}")
        sb.append(" = ${cirrusDatabaseProvider.convertLibrarySourceToInt(librarySource)}")

        if (searchableDownloadedState != null) {
            appendDownloadedState(
                sb,
                cirrusDatabaseProvider.getPlaylistsColumnName(CirrusPlaylistsColumns.DOWNLOAD_STATE),
                searchableDownloadedState
            )
        }

        sb.append(" GROUP BY pl.${cirrusDatabaseProvider.getPlaylistsColumnName(CirrusPlaylistsColumns._ID)}")
        sb.append(" ORDER BY pl.${cirrusDatabaseProvider.getPlaylistsColumnName(CirrusPlaylistsColumns.NAME)} ASC")

        if (limit > 0) {
            sb.append("  LIMIT $limit")
        }

        val cursor = db.rawQuery(sb.toString(), null)
        return cursor
    }

    /**
     * Query for prime playlists in the local DB.
     */
    private fun queryPrimePlaylists(
        librarySource: SearchLibrarySource,
        searchableDownloadedState: List<SearchDownloadedState>?,
        db: SQLiteDatabase,
        query: String,
        limit: Int,
        followSource: SearchFollowSource
    ): Cursor {
        // Same shape as the user-playlist query, but it reads PRIME_PLAYLISTS and
        // PRIME_PLAYLIST_TO_TRACK, matches the term anywhere in TITLE, and adds the follow-state
        // condition before the download-state one.
        val sb = StringBuilder()
        sb.append("SELECT pl.*, count(*) AS playlist_track_count")
        sb.append(" FROM ${cirrusDatabaseProvider.getTableName(CirrusTable.PRIME_PLAYLISTS)} pl")
        sb.append(" INNER JOIN ${cirrusDatabaseProvider.getTableName(CirrusTable.PRIME_PLAYLIST_TO_TRACK)} plt")
        sb.append(" ON pl.${cirrusDatabaseProvider.getPrimePlaylistsColumnName(CirrusPrimePlaylistsColumns._ID)}")
        sb.append(" == plt.${cirrusDatabaseProvider.getPrimePlaylistToTrackColumnName(CirrusPrimePlaylistToTrackColumns.PLAYLIST_ID)}")
        sb.append(" WHERE pl.${cirrusDatabaseProvider.getPrimePlaylistsColumnName(CirrusPrimePlaylistsColumns.TITLE)}")
        sb.append(" LIKE '%$query%' ")
        sb.append(" AND pl.${cirrusDatabaseProvider.getPrimePlaylistsColumnName(CirrusPrimePlaylistsColumns.SOURCE)}")
        sb.append(" = ${cirrusDatabaseProvider.convertLibrarySourceToInt(librarySource)}")
        // Adds a condition on IS_FOLLOWING only when the follow source is neither null nor ALL.
        appendFollowSource(
            sb,
            cirrusDatabaseProvider.getPrimePlaylistsColumnName(CirrusPrimePlaylistsColumns.IS_FOLLOWING),
            followSource
        )
        if (searchableDownloadedState != null) {
            appendDownloadedState(
                sb,
                cirrusDatabaseProvider.getPrimePlaylistsColumnName(CirrusPrimePlaylistsColumns.DOWNLOAD_STATE),
                searchableDownloadedState
            )
        }

        sb.append(" GROUP BY pl.${cirrusDatabaseProvider.getPrimePlaylistsColumnName(CirrusPrimePlaylistsColumns._ID)}")
        sb.append(" ORDER BY pl.${cirrusDatabaseProvider.getPrimePlaylistsColumnName(CirrusPrimePlaylistsColumns.TITLE)} ASC")

        // This limit caps prime playlists alone; getPlaylists trims the merged list to the same
        // limit.
        if (limit > 0) {
            sb.append("  LIMIT $limit")
        }

        val cursor = db.rawQuery(sb.toString(), null)
        return cursor
    }

    /**
     * Runs an aggregating query over TRACKS that yields one row per album group, using the
     * SQLiteDatabase.query overload with DISTINCT, grouping and limit. Callers pass the ALBUM
     * column as both the sort and the group column, so tracks sharing an album name form one row,
     * with aggregate download, catalog and ownership values taken from ALBUM_TABLE_COL. The WHERE
     * clause matches the term against album, artist and genre, and drops NOT_IN_LIBRARY tracks
     * before grouping.
     */
    private fun queryAlbums(
        librarySource: SearchLibrarySource,
        searchableDownloadedState: List<SearchDownloadedState>?,
        db: SQLiteDatabase,
        sortColumn: String,
        groupBy: String,
        query: String,
        limit: Int
    ): Cursor {
        val sortOrder = "$sortColumn ASC"
        // Only the tracks table is read; album rows are derived from it.
        val untruncatedTables = cirrusDatabaseProvider.getTableName(CirrusTable.TRACKS)
        val sb = StringBuilder()

        sb.append(generateLikeExpression(ALBUM_SEARCH_COLUMNS, query))
        sb.append(" AND ")
        sb.append(
            "${cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.SOURCE)}=${
                cirrusDatabaseProvider.convertLibrarySourceToInt(
                    librarySource
                )
            }"
        )
        if (searchableDownloadedState != null) {
            appendDownloadedState(
                sb,
                cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.DOWNLOAD_STATE),
                searchableDownloadedState
            )
        }

        // Filter out all not in library albums
        sb.append(" AND ")
        sb.append(
            "${cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.CONTENT_OWNERSHIP_STATUS)}!=" +
                    cirrusDatabaseProvider.convertContentOwnershipStatusToInt(SearchContentOwnershipStatus.NOT_IN_LIBRARY)
        )

        // These columns mix bare track fields with MIN and MAX aggregates. SQLite fills the bare
        // fields from one of the rows in each group.
        val columns = ALBUM_TABLE_COL.toTypedArray()
        val distinct = true
        val having = null

        val cursor = db.query(
            distinct,
            untruncatedTables,
            columns,
            sb.toString(),
            null,
            groupBy,
            having,
            sortOrder,
            if (limit > 0) limit.toString() else null
        )
        return cursor
    }

    // Get both the artist name and artist id
    private fun queryArtists(
        librarySource: SearchLibrarySource,
        searchableDownloadedState: List<SearchDownloadedState>?,
        db: SQLiteDatabase,
        query: String,
        limit: Int
    ): Cursor {
        // Builds raw SQL that groups matching tracks by artist id and adds a distinct track count
        // and a distinct album count for each artist. SELECT * alongside the counts yields bare
        // columns from one row of each group, and the artist name and ASIN come from there.
        val sb = StringBuilder()

        sb.append("SELECT *, ")
        sb.append("COUNT(DISTINCT ${cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns._ID)}) AS artist_track_count")
        sb.append(", COUNT(DISTINCT ${cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.ALBUM_ID)}) AS artist_album_count")
        sb.append(" FROM ${cirrusDatabaseProvider.getTableName(CirrusTable.TRACKS)}")
        sb.append(" WHERE ${generateLikeExpression(ARTIST_SEARCH_COLUMNS, query)}")
        sb.append(" AND ")
        sb.append("${cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.SOURCE)}=${cirrusDatabaseProvider.convertLibrarySourceToInt(librarySource)}")

        if (searchableDownloadedState != null) {
            appendDownloadedState(
                sb,
                cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.DOWNLOAD_STATE),
                searchableDownloadedState
            )
        }

        // Filter out all not in library artists
        sb.append(" AND ")
        sb.append(
            "${cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.CONTENT_OWNERSHIP_STATUS)}!=" +
                    cirrusDatabaseProvider.convertContentOwnershipStatusToInt(SearchContentOwnershipStatus.NOT_IN_LIBRARY)
        )

        // getTracksColumnNames returns a list, so the string template renders it as [name]. SQLite
        // reads square brackets as identifier quoting, so the clause still names the column.
        sb.append(" GROUP BY ${getTracksColumnNames(CirrusTracksColumns.ARTIST_ID)}")
        sb.append(" ORDER BY ${getTracksColumnNames(CirrusTracksColumns.ARTIST)} ASC")

        if (limit > 0) {
            sb.append("  LIMIT $limit")
        }
        val cursor = db.rawQuery(sb.toString(), null)
        return cursor
    }

    /**
     * Appends the follow condition using the table alias pl, so it only fits queries that alias
     * their playlist table as pl. The enum's value is written straight into the SQL.
     */
    private fun appendFollowSource(
        sb: StringBuilder,
        followingColumn: String,
        searchFollowSource: SearchFollowSource?
    ) {
        if (searchFollowSource != null &&
            searchFollowSource != SearchFollowSource.ALL
        ) {
            sb.append(" AND pl.$followingColumn = ${searchFollowSource.value}")
        }
    }

    /**
     * Appends an IN condition on the given column, with each state converted to its stored integer
     * through the provider. joinToString uses ", " as the separator, so two states give text of
     * the form AND column IN (a, b).
     */
    private fun appendDownloadedState(
        sb: StringBuilder,
        downloadStateColumn: String,
        searchableDownloadedState: List<SearchDownloadedState>?
    ) {
        if (searchableDownloadedState != null) {
            sb.append(" AND ")
            val downloadStateList =
                searchableDownloadedState.joinToString {
                    cirrusDatabaseProvider
                        .convertDownloadedStateToInt(it).toString()
                }
            sb.append("$downloadStateColumn IN ($downloadStateList)")
        }
    }

    /**
     * Computes the max supported non-previous catalog status.
     *
     * This evaluates to:
     * MAX(CASE WHEN (content_catalog_status < previous catalog boundary)
     * THEN content_catalog_status
     * ELSE SearchContentCatalogStatus.UNKNOWN
     * END)
     *
     * Note, we assume here that SearchContentCatalogStatus.UNKNOWN is < every valid catalog status
     */
    private fun getMaxNonPreviousQuery(): String {
        // For each track, the CASE yields its catalog status when that status is below the
        // provider's boundary, and the UNKNOWN value otherwise. The MAX over an album is therefore
        // the highest status below the boundary; if every track is at or above it, the result is
        // the UNKNOWN value.
        val maxNotPrevCatalog = "CASE WHEN " +
            "(${cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.CONTENT_CATALOG_STATUS)} < " +
            "${cirrusDatabaseProvider.getContentCatalogStatusPrevCatalogOrNotBoundary()}) " +
            "THEN " +
            "${cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.CONTENT_CATALOG_STATUS)} " +
            "ELSE " +
            "${cirrusDatabaseProvider.convertContentCatalogStatusToInt(SearchContentCatalogStatus.UNKNOWN)} " +
            "END"
        // Wrapped in MAX so it works as an aggregate column in the grouped album query.
        return "MAX($maxNotPrevCatalog)"
    }

    /**
     * Counts the matching tracks first and only runs the full track query when the count is above
     * zero, so a search with no hits costs one COUNT query. The full query sorts by track title
     * and is not grouped. The returned list is a fresh mutable list even when it is empty.
     */
    private fun getTracks(
        librarySource: SearchLibrarySource,
        trackDownloadState: List<SearchDownloadedState>?,
        db: SQLiteDatabase,
        query: String,
        limit: Int
    ): List<TrackSearchItem> {
        val tracks = mutableListOf<TrackSearchItem>()
        // A null groupBy makes countOf use count(*), which counts every matching track row.
        if (countOf(
                librarySource,
                trackDownloadState,
                db,
                TRACK_SEARCH_COLUMNS,
                groupBy = null,
                query
            ) > 0
        ) {
            tracks.addAll(
                tracksFromCursor(
                    librarySource,
                    queryTracks(
                        librarySource,
                        trackDownloadState,
                        db,
                        TRACK_SEARCH_COLUMNS,
                        cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.TITLE),
                        null,
                        query, limit
                    )
                )
            )
        }
        return tracks
    }

    /**
     * Same count-then-query pattern as getTracks, but the count is taken over distinct album
     * names, so it counts albums rather than tracks. The main query groups and sorts by the album
     * column.
     */
    private fun getAlbums(
        librarySource: SearchLibrarySource,
        trackDownloadState: List<SearchDownloadedState>?,
        db: SQLiteDatabase,
        query: String,
        limit: Int
    ): List<AlbumSearchItem> {
        val albums = mutableListOf<AlbumSearchItem>()
        if (countOf(
                librarySource,
                trackDownloadState,
                db,
                ALBUM_SEARCH_COLUMNS,
                groupBy =
                    cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.ALBUM),
                query
            ) > 0
        ) {
            albums.addAll(
                albumsFromCursor(
                    librarySource,
                    queryAlbums(
                        librarySource,
                        trackDownloadState,
                        db,
                        cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.ALBUM),
                        cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.ALBUM),
                        query,
                        limit
                    )
                )
            )
        }
        return albums
    }

    /**
     * Counts distinct artist ids among the matching tracks and, when there are any, runs the
     * artist grouping query. The count uses ARTIST_SEARCH_COLUMNS, the same columns queryArtists
     * matches against.
     */
    private fun getArtists(
        librarySource: SearchLibrarySource,
        trackDownloadState: List<SearchDownloadedState>?,
        db: SQLiteDatabase,
        query: String,
        limit: Int
    ): List<ArtistSearchItem> {
        val artists = mutableListOf<ArtistSearchItem>()
        if (countOf(
                librarySource,
                trackDownloadState,
                db,
                ARTIST_SEARCH_COLUMNS,
                groupBy =
                    cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.ARTIST_ID),
                query
            ) > 0
        ) {
            artists.addAll(
                artistsFromCursor(
                    librarySource,
                    queryArtists(librarySource, trackDownloadState, db, query, limit)
                )
            )
        }
        return artists
    }

    /**
     * Fetches user playlists and prime playlists with separate source and download-state
     * arguments, then merges them. No countOf pre-check is made. When either query returns
     * anything, playlists without a title are dropped, the rest are sorted by title ignoring case,
     * and the list is cut to limit. For example, with limit 200, 150 user playlists and 100 prime
     * playlists give 250 merged items, and the first 200 by title are returned.
     */
    private fun getPlaylists(
        libraryPlaylistSource: SearchLibrarySource,
        libraryPlaylistDownloadState: List<SearchDownloadedState>?,
        searchPlaylistSource: SearchLibrarySource,
        searchPlaylistDownloadedState: List<SearchDownloadedState>?,
        db: SQLiteDatabase,
        query: String,
        limit: Int,
        searchFollowSource: SearchFollowSource
    ): List<PlaylistSearchItem> {
        val playlists = mutableListOf<PlaylistSearchItem>()
        playlists.addAll(
            playlistsFromCursor(
                libraryPlaylistSource,
                queryPlaylists(libraryPlaylistSource, libraryPlaylistDownloadState, db, query, limit)
            )
        )

        val primePlaylists = primePlaylistsFromCursor(
            searchPlaylistSource,
            queryPrimePlaylists(
                searchPlaylistSource,
                searchPlaylistDownloadedState,
                db,
                query,
                limit,
                searchFollowSource
            )
        )

        // Each query was limited on its own, so the merged list can hold up to twice the limit
        // before this cut.
        if (playlists.size + primePlaylists.size > 0) {
            val combined = playlists + primePlaylists
            // Filter out playlists without a title before sorting by title
            val sorted = combined.filter { it.title != null }
                .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.title!! })
            // minOf keeps the end index inside the list when fewer than limit items remain after
            // dropping untitled ones.
            return sorted.subList(0, minOf(sorted.size, limit))
        }
        // Reached only when both queries returned nothing, so this list is empty.
        return playlists
    }

    /**
     * Computes the number of matched tracks given a count selection.
     *
     * @param source the library source to match
     * @param searchableDownloadedState download states to match, or null for any
     * @param db the database to query
     * @param searchColumns search columns
     * @param groupBy column whose distinct values are counted, or null to count all rows
     * @param query the search term
     * @return the number of the selection items matching the criteria
     */
    private fun countOf(
        source: SearchLibrarySource,
        searchableDownloadedState: List<SearchDownloadedState>?,
        db: SQLiteDatabase,
        searchColumns: List<String>,
        groupBy: String?,
        query: String
    ): Int {
        // With a column name the query counts distinct values of that column, for example
        // count(DISTINCT album) for albums; with null it counts rows.
        var groupByClause = if (groupBy != null) "DISTINCT $groupBy" else "*"
        val sb = StringBuilder()

        sb.append("SELECT count($groupByClause) FROM ")
        sb.append(cirrusDatabaseProvider.getTableName(CirrusTable.TRACKS))
        sb.append(" WHERE ")
        sb.append(generateLikeExpression(searchColumns, query))
        sb.append(" AND ")
        sb.append(
            "${cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.SOURCE)}=${
                cirrusDatabaseProvider.convertLibrarySourceToInt(
                    source
                )
            }"
        )

        if (searchableDownloadedState != null) {
            appendDownloadedState(
                sb,
                cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.DOWNLOAD_STATE),
                searchableDownloadedState
            )
        }

        // Filter out all not in library tracks
        sb.append(" AND ")
        sb.append(
            "${cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.CONTENT_OWNERSHIP_STATUS)}!=" +
                    cirrusDatabaseProvider.convertContentOwnershipStatusToInt(SearchContentOwnershipStatus.NOT_IN_LIBRARY)
        )

        // The WHERE conditions mirror those of the track, album and artist queries, so a count of
        // zero means the main query would find nothing.
        val jobCountCursor = db.rawQuery(sb.toString(), null)
        // use closes the cursor even though the block returns from inside it.
        jobCountCursor.use { jobCountCursor ->
            // There's only one row and column in returned set
            jobCountCursor.moveToFirst()
            // COUNT always yields exactly one row with one column, so reading column 0 after
            // moveToFirst is enough.
            val jobCountIndex: Int = 0
            return jobCountCursor.getInt(jobCountIndex)
        }
    }

    /**
     * Builds a parenthesised WHERE fragment. The query is split on single spaces; every token must
     * match (AND), and each token may match any column (OR), either at the start of the value or
     * right after a space inside it. For columns a and b and the term foo bar, the result is ((a
     * LIKE 'foo%' OR a LIKE '% foo%' OR b LIKE 'foo%' OR b LIKE '% foo%') AND (a LIKE 'bar%' OR
     * ...)). The term is pasted in unchanged, so callers escape it first.
     */
    fun generateLikeExpression(columns: List<String>, query: String): String {
        // Splitting on one space means repeated spaces yield empty tokens. An empty token produces
        // LIKE '%', which matches any non-null value.
        val tokens = query.split(" ")
        return buildString {
            append("(")
            tokens.forEachIndexed { index, token ->
                if (index > 0) {
                    // Closes the previous token's group before joining the next one with AND.
                    append(")")
                    append(" AND ")
                }
                // Single-token queries skip the inner parentheses, and the outer pair alone groups
                // the OR list.
                if (tokens.size > 1) {
                    append("(")
                }
                for (counter in columns.indices) {
                    if (counter > 0) {
                        append(" OR ")
                    }
                    append(columns[counter]).append(" LIKE '").append(token).append("%'")
                        .append(" OR ").append(columns[counter]).append(" LIKE '% ")
                        .append(token).append("%'")
                }
            }
            // For a single token this closes the outer group. With several tokens it closes the
            // last token's group, and the next append closes the outer one.
            append(")")
            if (tokens.size > 1) {
                append(")")
            }
        }
    }

    /**
     * Doubles single quotes so the term can sit inside a quoted SQL string literal, and wraps %
     * and _ in square brackets. For example, it's_50% becomes it''s[_]50[%].
     */
    private fun escapeLikeChars(query: String): String {
        return query.replace("'", "''")
            .replace("%", "[%]")
            .replace("_", "[_]")
    }

    /**
     * Resolves each enum to its tracks-table column name through the provider, keeping the
     * argument order.
     */
    private fun getTracksColumnNames(vararg names: CirrusTracksColumns): List<String> {
        val columnNames = ArrayList<String>(names.size)
        for (name in names) {
            columnNames.add(cirrusDatabaseProvider.getTracksColumnName(name))
        }
        return columnNames
    }

    private fun getLocalTrackUrisColumnNames(vararg names: CirrusLocalTrackUrisColumns): List<String> {
        val columnNames = ArrayList<String>(names.size)
        for (name in names)
            columnNames.add(cirrusDatabaseProvider.getLocalTrackUrisColumnName(name))
        return columnNames
    }

    /**
     * These custom getters rebuild their lists on every access by asking the provider again.
     * Albums match on album, artist and genre.
     */
    private val ALBUM_SEARCH_COLUMNS: List<String>
        get() = getTracksColumnNames(
            CirrusTracksColumns.ALBUM,
            CirrusTracksColumns.ARTIST,
            CirrusTracksColumns.GENRE,
        )

    /**
     * Artists match on artist and genre only, so a term that matches nothing but a track or album
     * title returns no artists.
     */
    private val ARTIST_SEARCH_COLUMNS: List<String>
        get() = getTracksColumnNames(
            CirrusTracksColumns.ARTIST,
            CirrusTracksColumns.GENRE,
        )

    /**
     * Tracks match on title, album, artist and genre.
     */
    private val TRACK_SEARCH_COLUMNS: List<String>
        get() = getTracksColumnNames(
            CirrusTracksColumns.TITLE,
            CirrusTracksColumns.ALBUM,
            CirrusTracksColumns.ARTIST,
            CirrusTracksColumns.GENRE,
        )

    /**
     * The three columns read back by ownershipItemFromCursor.
     */
    private val TRACK_OWNERSHIP_COLUMNS: List<String>
        get() = getTracksColumnNames(
            CirrusTracksColumns._ID,
            CirrusTracksColumns.ASIN,
            CirrusTracksColumns.CONTENT_OWNERSHIP_STATUS
        )

    /**
     * Per-album columns: identity fields plus aggregates. MIN of the download state is aliased
     * back to the plain column name, so albumFromCursor reads it under the same name used for
     * tracks. The other alias strings here must match the literals albumFromCursor looks up.
     */
    private val ALBUM_TABLE_COL: List<String>
        get() = getTracksColumnNames(
            CirrusTracksColumns.ALBUM,
            CirrusTracksColumns.ARTIST,
            CirrusTracksColumns.ALBUM_ASIN,
            CirrusTracksColumns.ARTIST_ASIN,
            CirrusTracksColumns.ALBUM_ID,
        ) +
                listOf(
                    "min(${cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.DOWNLOAD_STATE)}) as ${cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.DOWNLOAD_STATE)}",
                    "min(${cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.CONTENT_CATALOG_STATUS)}) as content_catalog_status_min",
                    "min(${cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.CONTENT_OWNERSHIP_STATUS)}) as content_ownership_status_min",
                    // Max catalog status ignoring previous catalog statuses
                    "${getMaxNonPreviousQuery()} as content_catalog_status_max_np",
                    "max(${cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.CONTENT_CATALOG_STATUS)}) as content_catalog_status_max",
                    "max(${cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.CONTENT_OWNERSHIP_STATUS)}) as content_ownership_status_max",
                )

    /**
     * Every column trackFromCursor reads, plus LOCAL_URI from the joined table. IS_EXPLICIT and
     * CONTENT_ENCODING are included, so the optional branches in trackFromCursor are taken for
     * this query.
     */
    private val TRACKS_LOCALURI_TABLE_COL: List<String>
        get() = getTracksColumnNames(
            CirrusTracksColumns._ID,
            CirrusTracksColumns.LUID,
            CirrusTracksColumns.TITLE,
            CirrusTracksColumns.ALBUM,
            CirrusTracksColumns.ARTIST,
            CirrusTracksColumns.ALBUM_ASIN,
            CirrusTracksColumns.ARTIST_ASIN,
            CirrusTracksColumns.ASIN,
            CirrusTracksColumns.ALBUM_ID,
            CirrusTracksColumns.ARTIST_ID,
            CirrusTracksColumns.CONTENT_CATALOG_STATUS,
            CirrusTracksColumns.LYRICS_STATE,
            CirrusTracksColumns.DOWNLOAD_STATE,
            CirrusTracksColumns.CONTENT_OWNERSHIP_STATUS,
            CirrusTracksColumns.DURATION,
            CirrusTracksColumns.TRACK_NUM,
            CirrusTracksColumns.DISC_NUM,
            CirrusTracksColumns.SIZE,
            CirrusTracksColumns.IS_EXPLICIT,
            CirrusTracksColumns.CONTENT_ENCODING
        ) +
            getLocalTrackUrisColumnNames(
                CirrusLocalTrackUrisColumns.LOCAL_URI
            )

    /**
     * Drains the cursor row by row and closes it through use, even if parsing a row throws.
     */
    private fun tracksFromCursor(librarySource: SearchLibrarySource, cursor: Cursor): List<TrackSearchItem> {
        val tracks: MutableList<TrackSearchItem> = mutableListOf<TrackSearchItem>()

        cursor.use { cursor ->
            while (cursor.moveToNext()) {
                val track: TrackSearchItem = trackFromCursor(librarySource, cursor)
                tracks.add(track)
            }
        }
        return tracks
    }

    /**
     * Same drain-and-close loop as tracksFromCursor, with album rows.
     */
    private fun albumsFromCursor(librarySource: SearchLibrarySource, cursor: Cursor): List<AlbumSearchItem> {
        val albums: MutableList<AlbumSearchItem> = mutableListOf<AlbumSearchItem>()
        cursor.use { cursor ->
            while (cursor.moveToNext()) {
                val album: AlbumSearchItem = albumFromCursor(librarySource, cursor)
                albums.add(album)
            }
        }
        return albums
    }

    /**
     * Same loop for user-playlist rows.
     */
    private fun playlistsFromCursor(librarySource: SearchLibrarySource, cursor: Cursor): List<PlaylistSearchItem> {
        val playlists: MutableList<PlaylistSearchItem> = mutableListOf<PlaylistSearchItem>()
        cursor.use { cursor ->
            while (cursor.moveToNext()) {
                val playlist: PlaylistSearchItem = playlistFromCursor(librarySource, cursor)
                playlists.add(playlist)
            }
        }
        return playlists
    }

    /**
     * Same loop for prime-playlist rows, using the prime parser.
     */
    private fun primePlaylistsFromCursor(librarySource: SearchLibrarySource, cursor: Cursor): List<PlaylistSearchItem> {
        val playlists: MutableList<PlaylistSearchItem> = mutableListOf<PlaylistSearchItem>()
        cursor.use { cursor ->
            while (cursor.moveToNext()) {
                val playlist: PlaylistSearchItem = primePlaylistFromCursor(librarySource, cursor)
                playlists.add(playlist)
            }
        }
        return playlists
    }

    /**
     * Same loop for artist rows.
     */
    private fun artistsFromCursor(librarySource: SearchLibrarySource, cursor: Cursor): List<ArtistSearchItem> {
        val artists: MutableList<ArtistSearchItem> = mutableListOf<ArtistSearchItem>()
        cursor.use { cursor ->
            while (cursor.moveToNext()) {
                val artist: ArtistSearchItem = artistFromCursor(librarySource, cursor)
                artists.add(artist)
            }
        }
        return artists
    }

    private fun ownershipItemsFromCursor(cursor: Cursor): List<ContentOwnershipItem> {
        val items: MutableList<ContentOwnershipItem> = mutableListOf()
        cursor.use { cursor ->
            while (cursor.moveToNext()) {
                val item: ContentOwnershipItem = ownershipItemFromCursor(cursor)
                items.add(item)
            }
        }
        // toList returns a read-only copy of the collected items.
        return items.toList()
    }

    /**
     * Maps the current cursor row to a TrackSearchItem. Required columns are located with
     * getColumnIndexOrThrow, which throws IllegalArgumentException when a column is absent.
     * IS_EXPLICIT and CONTENT_ENCODING are looked up with getColumnIndex and skipped when it
     * returns -1. artworkUri is left null, and artworkId takes the album id.
     */
    private fun trackFromCursor(librarySource: SearchLibrarySource, cursor: Cursor): TrackSearchItem {
        val track = entityFactory.createTrackSearchItem()
        val columnIndex_asin: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.ASIN))
        val tmpAsin = cursor.getString(columnIndex_asin)

        val columnIndex_luid: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.LUID))
        val tmpLuid = cursor.getString(columnIndex_luid)

        val columnIndex_artist: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.ARTIST))
        val tmpArtist = cursor.getString(columnIndex_artist)

        val columnIndex_artist_asin: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.ARTIST_ASIN))
        val tmpArtist_asin = cursor.getString(columnIndex_artist_asin)

        val columnIndex_title: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.TITLE))
        val tmpTitle = cursor.getString(columnIndex_title)

        val columnIndex_album: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.ALBUM))
        val tmpAlbum = cursor.getString(columnIndex_album)

        val columnIndex_album_asin: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.ALBUM_ASIN))
        val tmpAlbum_asin = cursor.getString(columnIndex_album_asin)

        val columnIndex_album_id: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.ALBUM_ID))
        val tmpAlbumId: Long = cursor.getLong(columnIndex_album_id)

        val columnindex_id: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns._ID))
        val tmpId: Long = cursor.getLong(columnindex_id)

        val columnIndex_duration: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.DURATION))
        val tmpDuration: Int = cursor.getInt(columnIndex_duration)

        val columnIndex_track_num: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.TRACK_NUM))
        val tmpTrackNum: Int = cursor.getInt(columnIndex_track_num)

        val columnIndex_disc_num: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.DISC_NUM))
        val tmpDiscNum: Int = cursor.getInt(columnIndex_disc_num)

        val columnindex_size: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.SIZE))
        val tmpSize: Int = cursor.getInt(columnindex_size)

        val columnindex_lyrics_state: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.LYRICS_STATE))
        val tmpLyricsState = cursor.getString(columnindex_lyrics_state)

        val columnIndex_local_uri: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getLocalTrackUrisColumnName(CirrusLocalTrackUrisColumns.LOCAL_URI))
        // LOCAL_URI comes from the left join and is null for tracks with no local URI row.
        val tmpLocalUri = cursor.getString(columnIndex_local_uri)

        val columnIndex_ownership_status: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.CONTENT_OWNERSHIP_STATUS))
        val tmpOwnershipStatus: Int = cursor.getInt(columnIndex_ownership_status)

        val columnIndex_catalog_status: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.CONTENT_CATALOG_STATUS))
        val tmpCatalogStatus: Int = cursor.getInt(columnIndex_catalog_status)

        val columnindex_download_state: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.DOWNLOAD_STATE))
        val tmpDownloadState: Int = cursor.getInt(columnindex_download_state)

        // Playmode eligibility is built only when the feature provider asks for it for tracks. Its
        // first argument is whether the stored ownership status counts as owned.
        val primePlaymodeEligibility = if (searchFeaturesProvider.shouldRequestPlaymodeEligibility(EntityType.TRACK)) {
            PlaymodeEligibility(
                cirrusDatabaseProvider.isOwned(tmpOwnershipStatus),
                true,
                null
            )
        } else null

        track.title = tmpTitle
        track.asin = tmpAsin
        track.artworkUri = null
        track.artist = tmpArtist
        track.artistAsin = tmpArtist_asin
        track.album = tmpAlbum
        track.albumAsin = tmpAlbum_asin
        track.artist = tmpArtist
        track.artworkId = tmpAlbumId
        track.id = tmpId
        track.luid = tmpLuid
        track.duration = tmpDuration
        track.trackNum = tmpTrackNum
        track.discNum = tmpDiscNum
        track.size = tmpSize
        track.localUri = tmpLocalUri
        track.playmodeEligibility = primePlaymodeEligibility

        // The raw catalog status feeds both the catalog status and the content access set.
        track.setCatalogStatus(tmpCatalogStatus)
        track.setContentAccessSet(tmpCatalogStatus)
        track.setOwnershipStatus(tmpOwnershipStatus)
        track.setLyricsState(tmpLyricsState)

        // Source and download state are set together with the local URI.
        track.setSourceAndDownloadState(
            cirrusDatabaseProvider.convertLibrarySourceToMediaSource(librarySource),
            tmpLocalUri,
            tmpDownloadState
        )

        // check if explicit field is retrieved in query
        val columnIndex_explicit = cursor.getColumnIndex(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.IS_EXPLICIT))
        if (columnIndex_explicit != -1) {
            // A stored 1 means explicit; any other value sets false.
            track.isExplicit = 1 == cursor.getInt(columnIndex_explicit)
        }

        // check if contentEncoding field is retrieved in query
        val columnIndex_contentEncoding = cursor.getColumnIndex(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.CONTENT_ENCODING))
        if (columnIndex_contentEncoding != -1) {
            track.contentEncoding = cirrusDatabaseProvider.convertStringToContentEncoding(cursor.getString(columnIndex_contentEncoding))
        }

        return track
    }

    /**
     * Reads the id, ASIN and ownership status of one row. The id comes from getLong, so every item
     * built from the database has an id.
     */
    private fun ownershipItemFromCursor(cursor: Cursor): ContentOwnershipItem {
        val columnindex_id: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns._ID))
        val tmpId: Long = cursor.getLong(columnindex_id)

        val columnIndex_asin: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.ASIN))
        val tmpAsin = cursor.getString(columnIndex_asin)

        val columnIndex_ownership_status: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.CONTENT_OWNERSHIP_STATUS))
        val tmpOwnershipStatus: Int = cursor.getInt(columnIndex_ownership_status)

        return ContentOwnershipItem(
            tmpAsin,
            tmpId,
            tmpOwnershipStatus
        )
    }

    /**
     * Maps one grouped album row, reading the aggregate aliases from ALBUM_TABLE_COL by their
     * literal names. Both id and artworkId take ALBUM_ID from the row. The minimum catalog status
     * is also used for the content access set, so the lowest-status track of an album sets it.
     */
    private fun albumFromCursor(librarySource: SearchLibrarySource, cursor: Cursor): AlbumSearchItem {
        val album = entityFactory.createAlbumSearchItem()
        val columnIndex_album: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.ALBUM))
        val tmpAlbum = cursor.getString(columnIndex_album)

        val columnIndex_album_asin: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.ALBUM_ASIN))
        val tmpAlbumAsin = cursor.getString(columnIndex_album_asin)

        val columnIndex_artist: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.ARTIST))
        val tmpArtist = cursor.getString(columnIndex_artist)

        val columnIndex_artist_asin: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.ARTIST_ASIN))
        val tmpArtist_asin = cursor.getString(columnIndex_artist_asin)

        val columnIndex_album_id: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.ALBUM_ID))
        val tmpAlbumId: Long = cursor.getLong(columnIndex_album_id)

        // DOWNLOAD_STATE here holds the group's MIN, because ALBUM_TABLE_COL aliases that
        // aggregate to the plain column name.
        val columnno_download_state: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.DOWNLOAD_STATE))
        val tmpDownloadState: Int = cursor.getInt(columnno_download_state)

        // These aliases are produced in ALBUM_TABLE_COL; renaming one side without the other makes
        // getColumnIndexOrThrow throw.
        val tmpCatalogStatus =
            cursor.getInt(cursor.getColumnIndexOrThrow("content_catalog_status_min"))
        val maxCatalogStatus =
            cursor.getInt(cursor.getColumnIndexOrThrow("content_catalog_status_max"))
        val tmpOwnershipStatus =
            cursor.getInt(cursor.getColumnIndexOrThrow("content_ownership_status_min"))
        val maxOwnershipStatus =
            cursor.getInt(cursor.getColumnIndexOrThrow("content_ownership_status_max"))
        val maxNpCatalogStatus =
            cursor.getInt(cursor.getColumnIndexOrThrow("content_catalog_status_max_np"))

        album.title = tmpAlbum
        album.asin = tmpAlbumAsin
        album.artworkUri = null
        album.artist = tmpArtist
        album.artistAsin = tmpArtist_asin
        album.artworkId = tmpAlbumId
        album.id = tmpAlbumId
        album.source = cirrusDatabaseProvider.convertLibrarySourceToMediaSource(librarySource)
        album.setDownloadState(tmpDownloadState)

        // Catalog status for an album is aggregated from all of its tracks.
        album.setCatalogStatuses(
            tmpCatalogStatus,
            maxCatalogStatus,
            maxNpCatalogStatus
        )
        // Ownership is passed as a min and max pair taken over the album's tracks.
        album.setOwnershipStatuses(tmpOwnershipStatus, maxOwnershipStatus)

        album.setContentAccessSet(tmpCatalogStatus)

        return album
    }

    /**
     * Maps a user-playlist row. It is always typed USER_PLAYLIST with ownership true and no ASIN,
     * and playlistId is the LUID. Catalog status comes from optional flag columns. When IS_PRIME
     * is absent from the row, the playlist is marked NON_CATALOG; otherwise the four flags are
     * compared with the provider's true value.
     */
    private fun playlistFromCursor(librarySource: SearchLibrarySource, cursor: Cursor): PlaylistSearchItem {
        val playlist = entityFactory.createPlaylistSearchItem()
        val columnIndexName: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getPlaylistsColumnName(CirrusPlaylistsColumns.NAME))
        val tmpName = cursor.getString(columnIndexName)

        val columnIndexDescription: Int =
            cursor.getColumnIndexOrThrow(
                cirrusDatabaseProvider.getPlaylistsColumnName(
                    CirrusPlaylistsColumns.DESCRIPTION
                )
            )
        val tmpDescription = cursor.getString(columnIndexDescription)

        val columnIndexID: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getPlaylistsColumnName(CirrusPlaylistsColumns._ID))
        val tmpID: Long = cursor.getLong(columnIndexID)

        // playlist_track_count is the alias computed in the playlist query's SELECT.
        val columnNumTrack: Int =
            cursor.getColumnIndexOrThrow("playlist_track_count")
        val tmpNumTrack: Int = cursor.getInt(columnNumTrack)

        val columnIndexThumbnail: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getPlaylistsColumnName(CirrusPlaylistsColumns.THUMBNAIL_ART_URL))
        val tmpThumbnailUrl = cursor.getString(columnIndexThumbnail)

        val columnIndexLuid: Int =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getPlaylistsColumnName(CirrusPlaylistsColumns.LUID))
        val tmpLuid = cursor.getString(columnIndexLuid)

        logger.debug("SPL::playlistFromCursor. title=$tmpName, id=$tmpID, luid=$tmpLuid")

        // getColumnIndex returns -1 for an absent column instead of throwing, which lets the
        // branch below test whether IS_PRIME is present.
        val columnNightwingIndex = cursor.getColumnIndex(
            cirrusDatabaseProvider.getPlaylistsColumnName(CirrusPlaylistsColumns.IS_NIGHTWING)
        )
        val columnNightwingOnDemandIndex = cursor.getColumnIndex(
            cirrusDatabaseProvider.getPlaylistsColumnName(
                CirrusPlaylistsColumns.IS_NIGHTWING_ON_DEMAND
            )
        )

        val columnPrimeIndex = cursor.getColumnIndex(
            cirrusDatabaseProvider.getPlaylistsColumnName(CirrusPlaylistsColumns.IS_PRIME)
        )

        val columnSonicRushIndex = cursor.getColumnIndex(
            cirrusDatabaseProvider.getPlaylistsColumnName(CirrusPlaylistsColumns.IS_SONIC_RUSH)
        )

        playlist.title = tmpName
        playlist.asin = null
        playlist.artworkUri = tmpThumbnailUrl
        playlist.description = tmpDescription
        playlist.rating = 0f
        playlist.numReviews = 0
        playlist.trackCount = tmpNumTrack
        playlist.artworkId = tmpID
        playlist.id = tmpID
        playlist.source = cirrusDatabaseProvider.convertLibrarySourceToMediaSource(librarySource)
        playlist.ownership = true
        playlist.playlistId = tmpLuid
        playlist.playlistType = PlaylistType.USER_PLAYLIST

        if (columnPrimeIndex < 0) {
            playlist.setCatalogStatus(
                cirrusDatabaseProvider.convertContentCatalogStatusToInt(
                    // Without a prime column the playlist is treated as non-catalog.
                    SearchContentCatalogStatus.NON_CATALOG
                )
            )
        } else {
            val isNightwing =
                cursor.getInt(columnNightwingIndex) == cirrusDatabaseProvider.getTrueValue()
            val isNightwingOnDemand =
                cursor.getInt(columnNightwingOnDemandIndex) == cirrusDatabaseProvider.getTrueValue()
            val isPrime = cursor.getInt(columnPrimeIndex) == cirrusDatabaseProvider.getTrueValue()
            val isSonicRush =
                cursor.getInt(columnSonicRushIndex) == cirrusDatabaseProvider.getTrueValue()

            // isHawkfire is true only when neither isPrime nor isSonicRush is set and the feature
            // provider reports the user in that marketplace.
            val isHawkfire = !isPrime && !isSonicRush && searchFeaturesProvider.isUserInHawkfireMarketplace
            playlist.setCatalogStatus(
                isPrime,
                isSonicRush,
                isHawkfire,
                isNightwing,
                isNightwingOnDemand
            )
        }
        return playlist
    }

    /**
     * Maps a prime-playlist row. All flag columns are required here and are read as text, parsed
     * with toInt and compared with the provider's true value. A shared user playlist gets no ASIN,
     * ownership false and type SHARED_USER_PLAYLIST; any other row becomes a PRIME_PLAYLIST with
     * ownership true. playlistId is the ASIN for CLOUD rows and the LUID otherwise. query and
     * seeMore always pass CLOUD here, so those paths use the ASIN.
     */
    private fun primePlaylistFromCursor(librarySource: SearchLibrarySource, cursor: Cursor): PlaylistSearchItem {
        val playlist = entityFactory.createPlaylistSearchItem()
        val columnIndexTitle: Int =
            cursor.getColumnIndexOrThrow(
                cirrusDatabaseProvider.getPrimePlaylistsColumnName(
                    CirrusPrimePlaylistsColumns.TITLE
                )
            )
        val tmpTitle = cursor.getString(columnIndexTitle)

        val columnIndexAsin: Int =
            cursor.getColumnIndexOrThrow(
                cirrusDatabaseProvider.getPrimePlaylistsColumnName(
                    CirrusPrimePlaylistsColumns.ASIN
                )
            )
        val tmpAsin = cursor.getString(columnIndexAsin)

        val columnIndexThumbnail: Int =
            cursor.getColumnIndexOrThrow(
                cirrusDatabaseProvider.getPrimePlaylistsColumnName(
                    CirrusPrimePlaylistsColumns.THUMBNAIL_ART_URL
                )
            )
        val tmpThumbnailUrl = cursor.getString(columnIndexThumbnail)

        val columnIndexDescription: Int =
            cursor.getColumnIndexOrThrow(
                cirrusDatabaseProvider.getPrimePlaylistsColumnName(
                    CirrusPrimePlaylistsColumns.DESCRIPTION
                )
            )
        val tmpDescription = cursor.getString(columnIndexDescription)

        val columnNumTrack: Int = cursor.getColumnIndexOrThrow("playlist_track_count")
        val tmpNumTrack: Int = cursor.getInt(columnNumTrack)

        val columnNightwingIndex = cursor.getColumnIndexOrThrow(
            cirrusDatabaseProvider.getPrimePlaylistsColumnName(
                CirrusPrimePlaylistsColumns.IS_NIGHTWING
            )
        )
        val isNightwing = cursor.getString(columnNightwingIndex)
        // Because the text is parsed rather than read with getInt, a non-numeric value throws
        // NumberFormatException.
        val tmpIsNightwing = isNightwing.toInt() == cirrusDatabaseProvider.getTrueValue()

        val columnNightwingOnDemandIndex =
            cursor.getColumnIndexOrThrow(
                cirrusDatabaseProvider.getPrimePlaylistsColumnName(
                    CirrusPrimePlaylistsColumns.IS_NIGHTWING_ON_DEMAND
                )
            )
        val isNightwingOnDemand = cursor.getString(columnNightwingOnDemandIndex)
        val tmpIsNightwingOnDemand =
            isNightwingOnDemand.toInt() == cirrusDatabaseProvider.getTrueValue()

        val columnPrimeIndex =
            cursor.getColumnIndexOrThrow(
                cirrusDatabaseProvider.getPrimePlaylistsColumnName(
                    CirrusPrimePlaylistsColumns.IS_PRIME
                )
            )
        val isPrime = cursor.getString(columnPrimeIndex)
        val tmpIsPrime = isPrime.toInt() == cirrusDatabaseProvider.getTrueValue()

        val columnSonicRushIndex =
            cursor.getColumnIndexOrThrow(
                cirrusDatabaseProvider.getPrimePlaylistsColumnName(
                    CirrusPrimePlaylistsColumns.IS_SONIC_RUSH
                )
            )
        val isSonicRush = cursor.getString(columnSonicRushIndex)
        val tmpIsSonicRush = isSonicRush.toInt() == cirrusDatabaseProvider.getTrueValue()

        val columnSharedUserPlaylist =
            cursor.getColumnIndexOrThrow(
                cirrusDatabaseProvider.getPrimePlaylistsColumnName(
                    CirrusPrimePlaylistsColumns.IS_SHARED_USER_PLAYLIST
                )
            )
        val isSharedUserPlaylist =
            cursor.getString(columnSharedUserPlaylist)
        val tmpIsSharedUserPlaylist =
            isSharedUserPlaylist.toInt() == cirrusDatabaseProvider.getTrueValue()

        val columnLuid =
            cursor.getColumnIndexOrThrow(
                cirrusDatabaseProvider.getPrimePlaylistsColumnName(
                    CirrusPrimePlaylistsColumns.LUID
                )
            )
        val tmpLuid = cursor.getString(columnLuid)

        val columnIndexID: Int =
            cursor.getColumnIndexOrThrow(
                cirrusDatabaseProvider.getPrimePlaylistsColumnName(
                    CirrusPrimePlaylistsColumns._ID
                )
            )
        val tmpID: Long = cursor.getLong(columnIndexID)

        logger.debug(
            "SPL::primePlaylistFromCursor. title=$tmpTitle, id=$tmpID, asin=$tmpAsin, " +
                    "isSharedUserPlaylist=$tmpIsSharedUserPlaylist, luid=$tmpLuid"
        )

        // Same rule as for user playlists: only when neither prime nor sonic-rush flag is set and
        // the provider reports the marketplace.
        val isHawkfire = !tmpIsPrime && !tmpIsSonicRush && searchFeaturesProvider.isUserInHawkfireMarketplace

        playlist.title = tmpTitle
        // Shared user playlists drop the ASIN even though one was read from the row.
        playlist.asin = if (tmpIsSharedUserPlaylist) null else tmpAsin
        playlist.artworkUri = tmpThumbnailUrl
        playlist.description = tmpDescription
        playlist.rating = 0f
        playlist.numReviews = 0
        playlist.trackCount = tmpNumTrack
        playlist.source = cirrusDatabaseProvider.convertLibrarySourceToMediaSource(librarySource)
        playlist.isSharedUserPlaylist = tmpIsSharedUserPlaylist
        playlist.ownership = !tmpIsSharedUserPlaylist
        playlist.playlistId =
            if (librarySource == SearchLibrarySource.CLOUD) tmpAsin else tmpLuid
        if (tmpIsSharedUserPlaylist) {
            playlist.playlistType = PlaylistType.SHARED_USER_PLAYLIST
        } else {
            playlist.playlistType = PlaylistType.PRIME_PLAYLIST
        }
        playlist.id = tmpID
        playlist.setCatalogStatus(
            tmpIsPrime,
            tmpIsSonicRush,
            isHawkfire,
            tmpIsNightwing,
            tmpIsNightwingOnDemand
        )
        return playlist
    }

    /**
     * Maps one grouped artist row. The name, ASIN and id come from the bare columns of the group,
     * and the two counts come from the aliases added in queryArtists. The ASIN fills both asin and
     * contributorAsin. Ownership is always set to OWNED and catalog status to true, whatever the
     * row holds; NOT_IN_LIBRARY tracks were already excluded by the query.
     */
    private fun artistFromCursor(librarySource: SearchLibrarySource, cursor: Cursor): ArtistSearchItem {
        val artist = entityFactory.createArtistSearchItem()

        val artistNameColumnIndex =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.ARTIST))
        val artistNameColumn = cursor.getString(artistNameColumnIndex)

        val artistAsinColumnIndex =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.ARTIST_ASIN))
        val artistAsinColumn = cursor.getString(artistAsinColumnIndex)

        // Get artist id
        val artistIdColumn =
            cursor.getColumnIndexOrThrow(cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.ARTIST_ID))
        val tmpArtistId = cursor.getLong(artistIdColumn)

        // Get artist track count
        val artistTrackCountColumn =
            cursor.getColumnIndexOrThrow("artist_track_count")
        // artist_track_count and artist_album_count are the COUNT(DISTINCT ...) aliases from
        // queryArtists.
        val tmpArtistTrackCount = cursor.getInt(artistTrackCountColumn)

        // Get artist album count
        val artistAlbumCountColumn =
            cursor.getColumnIndexOrThrow("artist_album_count")
        val tmpArtistAlbumCount = cursor.getInt(artistAlbumCountColumn)

        val ownershipStatus =
            cirrusDatabaseProvider.convertContentOwnershipStatusToInt(
                SearchContentOwnershipStatus.OWNED
            )
        val contentCatalogStatus = true

        artist.title = artistNameColumn
        artist.asin = artistAsinColumn
        artist.contributorAsin = artistAsinColumn
        artist.trackCount = tmpArtistTrackCount
        artist.albumCount = tmpArtistAlbumCount
        artist.artworkUri = null
        artist.artworkId = tmpArtistId
        artist.id = tmpArtistId
        artist.source = cirrusDatabaseProvider.convertLibrarySourceToMediaSource(librarySource)
        artist.setCatalogStatus(contentCatalogStatus)
        artist.setOwnershipStatus(ownershipStatus)

        return artist
    }

    /**
     * Combines both lookups into one list. Database items come first, de-duplicated by id,
     * followed by NOT_IN_LIBRARY defaults for requested ids and ASINs that no row matched.
     * Defaults for ids carry a null ASIN, and defaults for ASINs carry a null id. For trackIds [1,
     * 2, 3] with rows for 1 and 3, one default is added for id 2. Each missing-item scan only runs
     * when fewer items came back than were requested.
     */
    fun mergeOwnershipResults(
        trackIds: List<Long>,
        trackAsins: List<String>,
        itemsByTrackIds: List<ContentOwnershipItem>,
        itemsByTrackAsins: List<ContentOwnershipItem>
    ): List<ContentOwnershipItem> {
        // Stored integer for NOT_IN_LIBRARY, used as the status of every default item below.
        val notInLibraryOwnershipStatusId =
            cirrusDatabaseProvider.convertContentOwnershipStatusToInt(
                SearchContentOwnershipStatus.NOT_IN_LIBRARY
            )

        // Match up the query results with their respective ids and asins and associated ownershipStatus
        val resultsWithDefaultsIncluded: MutableList<ContentOwnershipItem> = mutableListOf()

        // If our number of matched tracks don't match the requested track count then we are missing some response items
        // we need to explicitly create and add
        if (itemsByTrackIds.size < trackIds.size) {
            // A set makes each contains check below a constant-time lookup.
            val foundIds = itemsByTrackIds.mapNotNull { it.id }.toSet()
            resultsWithDefaultsIncluded.addAll(
                trackIds.filter { !foundIds.contains(it) }
                    .map {
                        ContentOwnershipItem(
                            null,
                            it,
                            notInLibraryOwnershipStatusId
                        )
                    }
            )
        }

        // If our number of matched tracks don't match the requested track count then again we are missing some response
        // items to explicitly create and add
        if (itemsByTrackAsins.size < trackAsins.size) {
            // Same scan keyed by ASIN; items with a null ASIN are left out of the found set.
            val foundAsins = itemsByTrackAsins.mapNotNull { it.asin }.toSet()
            resultsWithDefaultsIncluded.addAll(
                trackAsins.filter { !foundAsins.contains(it) }
                    .map {
                        ContentOwnershipItem(
                            it,
                            null,
                            notInLibraryOwnershipStatusId
                        )
                    }
            )
        }

        // Map to ensure we dont return duplicate results for items with the same id that were found both by trackId
        // and by trackAsin.
        val ownershipItemById = (itemsByTrackIds + itemsByTrackAsins).associateBy { it.id }
        // associateBy keeps the last item for each id, so a track found by both id and ASIN
        // appears once, as its ASIN-lookup item. Positions follow the id's first appearance, with
        // the id-lookup items first.
        return ownershipItemById.values.toList() + resultsWithDefaultsIncluded
    }

    /**
     * Looks up ownership rows for the given ASINs with a raw IN query. ASINs that do not fully
     * match asinRegex are left out of the IN list and so are never found; mergeOwnershipResults
     * may then report them as NOT_IN_LIBRARY. Only rows with the NOT_CATALOG_TRACK playlist-track
     * status match. Results are grouped and ordered by track id, and at most limit rows are
     * returned.
     */
    private fun queryContentOwnershipItemsByAsins(
        librarySource: SearchLibrarySource,
        database: SQLiteDatabase,
        trackAsins: List<String>,
        limit: Int
    ): List<ContentOwnershipItem> {
        // An empty request returns without building any SQL.
        if (trackAsins.isEmpty()) {
            return emptyList()
        }

        val cursorByAsins = StringBuilder().let { builder ->
            builder.apply {
                append("SELECT ")
                append(TRACK_OWNERSHIP_COLUMNS.joinToString(", "))
                append(" FROM ${cirrusDatabaseProvider.getTableName(CirrusTable.TRACKS)}")
                // matches is a whole-string test, so an ASIN must consist entirely of letters,
                // digits, underscores or hyphens. Each kept ASIN is single-quoted, and the list is
                // sorted before joining.
                append(" WHERE ${cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.ASIN)} " +
                        "IN ${
                            trackAsins
                                .filter { it matches asinRegex }
                                .sorted()
                                .joinToString(
                                    separator = ", ", prefix = "(", postfix = ")"
                                ) { "'$it'" }
                        }")
                append(" AND ")
                append(
                    "${cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns.PLAYLIST_TRACK_STATUS)}=" +
                            SearchPlaylistTrackStatus.NOT_CATALOG_TRACK.value
                )
                append(" GROUP BY ${cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns._ID)}")
                append(" ORDER BY ${cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns._ID)} ASC")
                // LIMIT is always appended here, so a limit of 0 returns no rows, whereas the
                // search queries drop LIMIT when it is not positive.
                append(" LIMIT $limit")
            }
        }.let { builder ->
            builder.toString()
        }.let { query ->
            database.rawQuery(query, null)
        }

        return ownershipItemsFromCursor(cursorByAsins)
    }

    /**
     * Same lookup keyed by track id. The ids are Longs, so they go into the IN list unquoted and
     * without filtering. There is no playlist-track status condition here. With 250 ids and a
     * limit of 200, at most the 200 lowest matching ids come back, and mergeOwnershipResults then
     * treats the rest as not found.
     */
    private fun queryContentOwnershipItemsByIds(
        librarySource: SearchLibrarySource,
        database: SQLiteDatabase,
        trackIds: List<Long>,
        limit: Int
    ): List<ContentOwnershipItem> {
        // An empty id list returns without building any SQL, so requestState with only ASINs makes
        // a single query.
        if (trackIds.isEmpty()) {
            return emptyList()
        }

        val cursorByIds = StringBuilder().let { builder ->
            builder.apply {
                append("SELECT ")
                append(TRACK_OWNERSHIP_COLUMNS.joinToString(", "))
                append(" FROM ${cirrusDatabaseProvider.getTableName(CirrusTable.TRACKS)}")
                append(
                    " WHERE ${cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns._ID)} " +
                            "IN ${trackIds.sorted().joinToString(", ", "(", ")")}"
                )
                append(" GROUP BY ${cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns._ID)}")
                append(" ORDER BY ${cirrusDatabaseProvider.getTracksColumnName(CirrusTracksColumns._ID)} ASC")
                append(" LIMIT $limit")
            }
        }.let { builder ->
            builder.toString()
        }.let { query ->
            database.rawQuery(query, null)
        }

        return ownershipItemsFromCursor(cursorByIds)
    }
}
