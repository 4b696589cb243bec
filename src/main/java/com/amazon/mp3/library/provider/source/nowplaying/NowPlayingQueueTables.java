/*
 * Builds, once at class initialization, the SQL that lists the now-playing queue with full track
 * metadata. NowPlaying rows with a non-empty catalog_playlist_id are joined to the prime playlist
 * tables, and rows with an empty one are matched by luid or asin against library Track rows and
 * their LocalTrackUri entries. Both branches project the same column list, and PLAYQUEUE_QUERY
 * unites them. Each string embeds strings built before it, so the assignments in the static block
 * must keep their order, and NowPlayingQueueHelper appends the final ORDER BY.
 */
package com.amazon.mp3.library.provider.source.nowplaying;

import com.amazon.mp3.library.item.TrackType;
import com.amazon.mp3.prime.ContentOwnershipStatus;

import java.util.Locale;

/**
 * Tables used for projections of playqueue
 */
public class NowPlayingQueueTables {
    /**
     * Derived table of library tracks left-joined to their LocalTrackUri rows and collapsed to one
     * row per asin, or per luid when asin is missing. Its alias is Joint_Track_LocalTracks_Table.
     */
    private static final String JOINT_TRACK_LOCALTRACKS_TABLE;
    /**
     * Same grouping and alias as the table above, but only Track's own columns are selected, so
     * LocalTrackUri columns stay out of the prime playlist join.
     */
    private static final String JOINT_TRACK_ALL_FIELDS_LOCALTRACKS_TABLE;

    /**
     * Source for the prime playlist branch: now-playing rows that have a catalog playlist, with
     * their playlist track, playlist metadata and optional library data.
     */
    private static final String JOINT_NOWPLAYING_PRIMEPLAYLISTS_TRACK_TABLE;
    /**
     * Source for the library branch: now-playing rows without a catalog playlist, matched to
     * grouped library tracks.
     */
    private static final String JOINT_NOWPLAYING_TRACK_LOCALTRACKS_TABLE;

    /**
     * Projection for the prime playlist branch. It takes uri, udo and shuffle first, then track
     * columns mostly from the playlist side, with luid taken from the library side. Columns only
     * library tracks have are Null, luid_hash is -1, and track_type is the CATALOG_PLAYLIST_TRACK
     * type id. For a playlist track that is not in the library, the library columns are null.
     * prime_status then falls back to the playlist track's catalog_status, and ownership_status to
     * the NOT_IN_LIBRARY value.
     */
    private static final String SELECT_JOINT_PRIME_PLAYLIST_TRACK_TABLES;
    /**
     * Projection for the library branch. Each column is taken by name from the joined row, while
     * the eight playlist-only columns from album_artist_asin to track_type are Null, so a null
     * track_type marks rows from this branch.
     */
    private static final String SELECT_JOINT_TRACK_TABLE;

    /**
     * Compound query over both branches. Its result column names come from the prime branch, which
     * projects udo and shuffle under those names, so callers can append ORDER BY udo or ORDER BY
     * shuffle.
     */
    public static final String PLAYQUEUE_QUERY;

    static {
        // Expands to: (SELECT * FROM Track LEFT OUTER JOIN LocalTrackUri ON
        // Track.luid=LocalTrackUri.track_luid GROUP BY CASE WHEN Track.asin IS NULL OR
        // Track.asin='' THEN Track.luid ELSE Track.asin END) Joint_Track_LocalTracks_Table. For
        // example, two Track rows with asin B1 become one row, while a local file with an empty
        // asin and luid L7 keeps its own group keyed by L7. Because the join is outer, tracks
        // without a LocalTrackUri row still appear, with null local columns.
        JOINT_TRACK_LOCALTRACKS_TABLE =
                String.format(Locale.US,
                        "(SELECT * FROM %s LEFT OUTER JOIN %s ON %s.%s=%s.%s " +
                        "GROUP BY CASE WHEN %s.%s IS NULL OR %s.%s='' THEN %s.%s ELSE %s.%s END) %s",
                        "Track", "LocalTrackUri", "Track", "luid",
                        "LocalTrackUri", "track_luid", "Track", "asin",
                        "Track", "asin", "Track", "luid", "Track", "asin",
                        "Joint_Track_LocalTracks_Table");

        // Differs from the string above only in selecting Track.* instead of *, which keeps
        // LocalTrackUri columns out. It reuses the alias Joint_Track_LocalTracks_Table, which the
        // prime branch's column references and the join condition at the end of the next string
        // rely on.
        JOINT_TRACK_ALL_FIELDS_LOCALTRACKS_TABLE =
                String.format(Locale.US,
                        "(SELECT %s.* FROM %s LEFT OUTER JOIN %s ON %s.%s=%s.%s " +
                        "GROUP BY CASE WHEN %s.%s IS NULL OR %s.%s='' THEN %s.%s ELSE %s.%s END) %s",
                        "Track", "Track", "LocalTrackUri", "Track", "luid",
                        "LocalTrackUri", "track_luid", "Track", "asin",
                        "Track", "asin", "Track", "luid", "Track", "asin",
                        "Joint_Track_LocalTracks_Table");

        // Expands to a comma join of PrimePlaylistTracks, PrimePlaylists, PrimePlaylistToTrack and
        // NowPlaying, with LocalTrackUri left-joined by asin only where its track_luid is null or
        // empty. Rows are kept only where NowPlaying.catalog_playlist_id<>'', linked by asin
        // through PrimePlaylistToTrack to PrimePlaylists._id. That result, aliased
        // Joint_NowPlaying_PrimePlaylists_Track_Table, is left-joined to the Track-only grouped
        // table on track_asin=asin, so playlist tracks absent from the library remain with null
        // Track columns. The inner ORDER BY NowPlaying.udo does not set the final order; the ORDER
        // BY the caller appends does.
        JOINT_NOWPLAYING_PRIMEPLAYLISTS_TRACK_TABLE =
                String.format(Locale.US,
                        "(SELECT * FROM %s, %s, %s, %s " +
                        "LEFT OUTER JOIN %s ON %s=%s AND (%s IS NULL OR %s='') " +
                        "WHERE %s.%s<>'' " +
                        "AND %s.%s=%s.%s " +
                        "AND %s.%s=%s.%s " +
                        "AND %s.%s=%s.%s " +
                        "ORDER BY %s.%s) %s " +
                        "LEFT JOIN %s ON %s.%s=%s.%s",
                        "PrimePlaylistTracks", "PrimePlaylists", "PrimePlaylistToTrack", "NowPlaying",
                        "LocalTrackUri", "PrimePlaylistTracks.asin", "LocalTrackUri.track_asin",
                        "LocalTrackUri.track_luid", "LocalTrackUri.track_luid",
                        "NowPlaying", "catalog_playlist_id",
                        "PrimePlaylistTracks", "asin", "NowPlaying", "asin",
                        "PrimePlaylistTracks", "asin", "PrimePlaylistToTrack", "track_asin",
                        "PrimePlaylistToTrack", "playlist_id", "PrimePlaylists", "_id",
                        "NowPlaying", "udo",
                        "Joint_NowPlaying_PrimePlaylists_Track_Table", JOINT_TRACK_ALL_FIELDS_LOCALTRACKS_TABLE,
                        "Joint_NowPlaying_PrimePlaylists_Track_Table", "track_asin",
                        "Joint_Track_LocalTracks_Table", "asin");

        // Expands to a comma join of the grouped Track/LocalTrackUri table with NowPlaying, kept
        // where NowPlaying.catalog_playlist_id='' and either a non-empty NowPlaying.luid equals
        // the track's luid or a non-empty NowPlaying.asin equals its asin. The <>'' guards stop
        // empty ids from matching library rows whose own luid or asin is empty. In SQL, a NULL
        // catalog_playlist_id satisfies neither ='' here nor <>'' in the prime branch.
        JOINT_NOWPLAYING_TRACK_LOCALTRACKS_TABLE =
                String.format(Locale.US,
                        "(SELECT * FROM %s, %s WHERE (%s.%s='') " +
                        "AND ((%s.%s<>'' AND %s.%s=%s.%s) " +
                        "OR (%s.%s<>'' AND %s.%s=%s.%s)) " +
                        "ORDER BY %s.%s) %s",
                        JOINT_TRACK_LOCALTRACKS_TABLE, "NowPlaying",
                        "NowPlaying", "catalog_playlist_id",
                        "NowPlaying", "luid", "NowPlaying", "luid", "Joint_Track_LocalTracks_Table", "luid",
                        "NowPlaying", "asin", "NowPlaying", "asin", "Joint_Track_LocalTracks_Table", "asin",
                        "NowPlaying", "udo",
                        "Joint_NowPlaying_Track_LocalTracks_Table");

        // Selects the now playing tracks that belong to prime playlists
        SELECT_JOINT_PRIME_PLAYLIST_TRACK_TABLES =
                String.format(Locale.US, "SELECT %s, %s, %s, " +
                        "%s.%s AS %s, " + // _id
                        "%s.%s AS %s, " + // luid
                        "%s.%s AS %s, " + // asin
                        "%s.%s AS %s, " + // album_asin
                        "%s.%s AS %s, " + // artist_asin
                        "%s.%s AS %s, " + // title
                        "%s.%s AS %s, " + // sort_title
                        "%s.%s AS %s, " + // album
                        "Null AS %s, " +  //   sort_album
                        "Null AS %s, " +  //   album_id
                        "Null AS %s, " +  //   album_art_id
                        "%s.%s AS %s, " + // album_artist
                        "Null AS %s, " +  //   sort_album_artist
                        "Null AS %s, " +  //   album_artist_id
                        "%s.%s AS %s, " + // artist
                        "Null AS %s, " +  //   sort_artist
                        "Null AS %s, " +  //   artist_id
                        "%s.%s AS %s, " + // track_num
                        "Null AS %s, " +  //   disc_num
                        "Null AS %s, " +  //   exists_flag
                        "Null AS %s, " +  //   remote_uri
                        "Null AS %s, " +  //   order_id
                        "Null AS %s, " +  //   date_created
                        "Null AS %s, " +  //   date_updated
                        "Null AS %s, " +  //   date_purchased
                        "Null AS %s, " +  //   purchased
                        "Null AS %s, " +  //   uploaded
                        "Null AS %s, " +  //   extension
                        "Null AS %s, " +  //   size
                        "%s.%s AS %s, " + // duration
                        "Null AS %s, " +  //   bookmark
                        "Null AS %s, " +  //   is_podcast
                        "Null AS %s, " +  //   version
                        "%s.%s AS %s, " + // match_hash
                        "Null AS %s, " +  //   marketplace
                        "%s.%s AS %s, " + // lyrics_state
                        "Null AS %s, " +  //   status
                        "IFNULL(%s.%s, %s.%s) as %s, " + // prime_status, falling back to the playlist track's catalog_status
                        "IFNULL(%s.%s, %s) as %s, " + // ownership_status, defaulting to NOT_IN_LIBRARY
                        "%s.%s AS %s, " + // genre
                        "Null AS %s, " +  //   genre_id
                        "Null AS %s, " +  //   source
                        "%s.%s AS %s, " + // download_state
                        "-1 AS %s, " +    // luid_hash
                        "%s, " +  // album_artist_asin
                        "%s, " +  // album_art_url_thumbnail
                        "%s, " +  // album_art_url_large
                        "%s, " +  // catalog_status
                        "%s, " +  // fileSizeKilobytes
                        "%s, " +  // artwork_id
                        "%s, " +  // track_source
                        "%s AS %s, " + // track_type
                        "%s.%s AS %s, " + // is_explicit
                        "%s, " + // local_uri
                        "%s.%s AS %s, " + // content_encoding
                        "%s.%s AS %s, " + // asset_qualities
                        "%s.%s AS %s, " + // asset_type
                        "%s.%s AS %s, " + // is_exclusion_tagged
                        "%s.%s AS %s, " + // playmode_eligibility
                        "%s.%s AS %s "    // catalog_status_tiers
                        + "FROM %s", // join the tables indicated in JOINT_NOWPLAYING_PRIMEPLAYLISTS_TRACK_TABLE
                        // Track projection fields
                        "uri",
                        "udo",
                        "shuffle",
                        "Joint_NowPlaying_PrimePlaylists_Track_Table", "_id", "_id",
                        "Joint_Track_LocalTracks_Table", "luid", "luid",
                        "Joint_NowPlaying_PrimePlaylists_Track_Table", "asin", "asin",
                        "Joint_NowPlaying_PrimePlaylists_Track_Table", "album_asin", "album_asin",
                        "Joint_NowPlaying_PrimePlaylists_Track_Table", "artist_asin", "artist_asin",
                        "Joint_NowPlaying_PrimePlaylists_Track_Table", "title", "title",
                        "Joint_NowPlaying_PrimePlaylists_Track_Table", "sort_title", "sort_title",
                        "Joint_NowPlaying_PrimePlaylists_Track_Table", "album", "album",
                        "sort_album",
                        "album_id", "album_art_id",
                        "Joint_NowPlaying_PrimePlaylists_Track_Table", "album_artist", "album_artist",
                        "sort_album_artist",
                        "album_artist_id",
                        "Joint_NowPlaying_PrimePlaylists_Track_Table", "artist", "artist",
                        "sort_artist",
                        "artist_id",
                        "Joint_NowPlaying_PrimePlaylists_Track_Table", "track_num", "track_num",
                        "disc_num",
                        "exists_flag",
                        "remote_uri",
                        "order_id",
                        "date_created",
                        "date_updated",
                        "date_purchased",
                        "purchased",
                        "uploaded",
                        "extension",
                        "size",
                        "Joint_NowPlaying_PrimePlaylists_Track_Table", "duration", "duration",
                        "bookmark",
                        "is_podcast",
                        "version",
                        "Joint_NowPlaying_PrimePlaylists_Track_Table", "match_hash", "match_hash",
                        "marketplace",
                        "Joint_NowPlaying_PrimePlaylists_Track_Table", "lyrics_state", "lyrics_state",
                        "status",

                        "Joint_Track_LocalTracks_Table", "prime_status",
                        "Joint_NowPlaying_PrimePlaylists_Track_Table", "catalog_status", "prime_status",

                        "Joint_Track_LocalTracks_Table", "ownership_status",
                        ContentOwnershipStatus.NOT_IN_LIBRARY.getValue(), "ownership_status",

                        "Joint_NowPlaying_PrimePlaylists_Track_Table", "genre", "genre",
                        "genre_id",
                        "source",
                        "Joint_NowPlaying_PrimePlaylists_Track_Table", "download_state", "download_state",
                        "luid_hash",

                        "album_artist_asin",
                        "album_art_url_thumbnail",
                        "album_art_url_large",
                        "catalog_status",
                        "fileSizeKilobytes",
                        "artwork_id",
                        "track_source",
                        TrackType.CATALOG_PLAYLIST_TRACK.getTypeId(), "track_type",
                        "Joint_NowPlaying_PrimePlaylists_Track_Table", "is_explicit", "is_explicit",
                        "local_uri",
                        "Joint_NowPlaying_PrimePlaylists_Track_Table", "content_encoding", "content_encoding",
                        "Joint_NowPlaying_PrimePlaylists_Track_Table", "asset_qualities", "asset_qualities",
                        "Joint_NowPlaying_PrimePlaylists_Track_Table", "asset_type", "asset_type",
                        "Joint_NowPlaying_PrimePlaylists_Track_Table", "is_exclusion_tagged", "is_exclusion_tagged",
                        "Joint_NowPlaying_PrimePlaylists_Track_Table", "playmode_eligibility", "playmode_eligibility",
                        "Joint_NowPlaying_PrimePlaylists_Track_Table", "catalog_status_tiers", "catalog_status_tiers",
                        JOINT_NOWPLAYING_PRIMEPLAYLISTS_TRACK_TABLE); // join prime playlist track, for all prime playlists and the now playing tables

        // Selects the now playing tracks that exist in the track_localtrack table
        SELECT_JOINT_TRACK_TABLE =
                String.format(Locale.US, "SELECT %s, %s, %s, " +
                        "%s, " + // _id
                        "%s, " + // luid
                        "%s, " + // asin
                        "%s, " + // album_asin
                        "%s, " + // artist_asin
                        "%s, " + // title
                        "%s, " + // sort_title
                        "%s, " + // album
                        "%s, " +  //   sort_album
                        "%s, " +  //   album_id
                        "%s, " +  //   album_art_id
                        "%s, " + // album_artist
                        "%s, " +  //   sort_album_artist
                        "%s, " +  //   album_artist_id
                        "%s, " + // artist
                        "%s, " +  //   sort_artist
                        "%s, " +  //   artist_id
                        "%s, " + // track_num
                        "%s, " +  //   disc_num
                        "%s, " +  //   exists_flag
                        "%s, " +  //   remote_uri
                        "%s, " +  //   order_id
                        "%s, " +  //   date_created
                        "%s, " +  //   date_updated
                        "%s, " +  //   date_purchased
                        "%s, " +  //   purchased
                        "%s, " +  //   uploaded
                        "%s, " +  //   extension
                        "%s, " +  //   size
                        "%s, " +  //   duration
                        "%s, " +  //   bookmark
                        "%s, " +  //   is_podcast
                        "%s, " +  //   version
                        "%s, " +  //   match_hash
                        "%s, " +  //   marketplace
                        "%s, " +  //   lyrics_state
                        "%s, " +  //   status
                        "%s, " +  //   prime_status
                        "%s, " +  //   ownership_status
                        "%s, " +  //   genre
                        "%s, " +  //   genre_id
                        "%s, " +  //   source
                        "%s, " +  //   download_state
                        "%s, " +  //   luid_hash
                        "Null AS %s, " +  //   album_artist_asin
                        "Null AS %s, " +  //   album_art_url_thumbnail
                        "Null AS %s, " +  //   album_art_url_large
                        "Null AS %s, " +  //   catalog_status
                        "Null AS %s, " +  //   fileSizeKilobytes
                        "Null AS %s, " +  //   artwork_id
                        "Null AS %s, " +  //   track_source
                        "Null AS %s, " +  //   track_type
                        "%s, " +  // is_explicit
                        "%s, " +  // local_uri
                        "%s, " +  // content_encoding
                        "%s, " +  // asset_qualities
                        "%s, " +  // asset_type
                        "%s, " +  // is_exclusion_tagged
                        "%s, " +  // playmode_eligibility
                        "%s "     // catalog_status_tiers
                        + "FROM %s", // join the tables indicated in JOINT_NOWPLAYING_TRACK_LOCALTRACKS_TABLE
                        // Track projection fields
                        "uri", "udo", "shuffle",
                        "_id",
                        "luid",
                        "asin",
                        "album_asin",
                        "artist_asin",
                        "title",
                        "sort_title",
                        "album", "sort_album",
                        "album_id", "album_art_id",
                        "album_artist", "sort_album_artist",
                        "album_artist_id", "artist", "sort_artist",
                        "artist_id", "track_num",
                        "disc_num",
                        "exists_flag", "remote_uri",
                        "order_id", "date_created", "date_updated",
                        "date_purchased", "purchased",
                        "uploaded", "extension", "size",
                        "duration",
                        "bookmark",
                        "is_podcast",
                        "version",
                        "match_hash",
                        "marketplace",
                        "lyrics_state",
                        "status", "prime_status",
                        "ownership_status",
                        "genre", "genre_id",
                        "source",
                        "download_state",
                        "luid_hash",
                        "album_artist_asin",
                        "album_art_url_thumbnail",
                        "album_art_url_large",
                        "catalog_status",
                        "fileSizeKilobytes",
                        "artwork_id",
                        "track_source",
                        "track_type",
                        "is_explicit",
                        "local_uri",
                        "content_encoding",
                        "asset_qualities",
                        "asset_type",
                        "is_exclusion_tagged",
                        "playmode_eligibility",
                        "catalog_status_tiers",
                        JOINT_NOWPLAYING_TRACK_LOCALTRACKS_TABLE); // join track and now playing tables

        // UNION pairs columns by position, so both selects must keep the same column count and
        // order; a new column must be added at the same place in each. UNION also drops rows that
        // are identical in every projected column. If any format string here has more %s than
        // arguments, String.format throws during class initialization and the class becomes
        // unusable; surplus arguments are ignored.
        PLAYQUEUE_QUERY = String.format(Locale.US, "%s UNION %s", SELECT_JOINT_PRIME_PLAYLIST_TRACK_TABLES, SELECT_JOINT_TRACK_TABLE);
    }
}
