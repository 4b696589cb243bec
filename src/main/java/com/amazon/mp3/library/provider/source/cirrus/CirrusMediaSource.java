/*
 * Serves the cirrus and cirrus-local library content URIs from SQLite as a ProviderSource. query()
 * matches a URI to a numeric code, adds a source restriction (0 for cirrus, 1 for cirrus-local)
 * and a non-deluxe restriction, then dispatches to a per-kind builder. Many builders join Track,
 * Playlist, PrimePlaylists and related tables and wrap the result in a ColumnMappedCursor driven
 * by the static column maps. Playlist listings stack header, smart, user and prime cursors in a
 * fixed order through SafeMergeCursor. Writes go to scratch tables, local rows or MC2PlaylistApi,
 * then notify both library roots; onRegistered must supply the Context first.
 */
package com.amazon.mp3.library.provider.source.cirrus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.library.db.ColumnMappedCursor;
import com.amazon.mp3.library.db.SafeMergeCursor;
import com.amazon.mp3.library.item.DeluxeContentUtil;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.library.item.TrackType;
import com.amazon.mp3.library.provider.DefaultUriMatcher;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.ProviderSource;
import com.amazon.mp3.library.provider.source.cirrus.dbutils.PlaylistTrackUtil;
import com.amazon.mp3.library.util.EditPlaylistMetricsLogger;
import com.amazon.mp3.library.util.PlaylistCache;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.playlist.api.MC2PlaylistApi;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.prime.station.StationStorageUtil;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedDatabase;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.Profiler;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.ThreadUtil;
import com.amazon.mp4.R;
import com.amazon.music.curate.provider.EntityType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * This class implements a Cirrus library provider
 */
public class CirrusMediaSource implements ProviderSource {
    /**
     * Unmodifiable list holding the smart playlist ids 0 and 1, the same two ids that
     * querySingleSmartPlaylist and querySmartPlaylists report as OWNED rather than ADDED; any
     * attempt to add or remove through the list throws UnsupportedOperationException.
     */
    public static final List<Long> SMART_PLAYLIST_IDS = Collections.unmodifiableList(Arrays.asList(
            0L,
            1L
    ));
    /**
     * Column list shared by every playlist-shaped cursor here. User playlist queries request it
     * through PLAYLISTS_MAP_IN, and the MatrixCursor rows for headers and smart playlists are
     * built positionally against it, so each row array must keep exactly these 22 entries in this
     * order. The constant is_prime, asin and is_new columns carry their own aliases, so the query
     * builder passes them through as written, and they give user playlists the same shape as prime
     * playlist rows, so SafeMergeCursor can stack both kinds.
     */
    static final String[] PLAYLISTS_PROJECTION = new String[] {
                "_id",
                "source",
                "name",
                "type",
                "download_state",
                "luid",
                "version",
                "track_count",
                "duration",
                "0 as is_prime",
                "\"\" as asin", // asin of Prime playlists
                "0 as is_new", // is new of Prime Playlist
                "content_ownership_status_min",
                "content_ownership_status_max",
                "content_catalog_status_min",
                "content_catalog_status_max_non_previous",
                "content_catalog_status_max",
                "visibility",
                "is_sonic_rush",
                "is_sonic_rush_on_demand",
                "is_sonic_rush_golden",
                "playmode_eligibility"
    };

    /**
     * Columns requested from PrimePlaylists through PRIME_PLAYLISTS_MAP. The type entry is a fixed
     * literal with its own alias, so every prime playlist row reports the prime playlist item type
     * whatever is stored; each other entry is a key that PRIME_PLAYLISTS_MAP resolves to a
     * qualified, aliased column or aggregate.
     */
    static final String[] PRIME_PLAYLISTS_PROJECTION = new String[] {
                "_id",
                "source",
                "name",
                "\"vnd.android.cursor.item/vnd.amazonmp3.primeplaylist\" as type",
                "download_state",
                "luid",
                "version",
                "track_count",
                "duration",
                "is_prime",
                "asin",
                "is_new",
                "description",
                "is_shared_user_playlist",
                "is_entity_playlist",
                "is_sonic_rush",
                "is_sonic_rush_on_demand",
                "is_sonic_rush_golden",
                "playmode_eligibility",
    };

    /**
     * Fixed column list for prime playlist track queries; queryPrimePlaylistTracks uses it in
     * place of any caller projection. Names are table-qualified because PrimePlaylistToTrack,
     * PrimePlaylistTracks, Track and LocalTrackUri are joined and share column names. The IFNULL
     * entries give defaults when a playlist track has no matching library Track row: prime_status
     * falls back to the track's catalog_status, ownership_status to NOT_IN_LIBRARY, luid to an
     * empty string and playlist_track_status to NOT_CATALOG_TRACK.
     */
    public static final String[] PRIME_PLAYLISTS_TRACK_PROJECTION = new String[] {
                "PrimePlaylistTracks._id",
                "PrimePlaylistTracks.title",
                "PrimePlaylistTracks.asin",
                "PrimePlaylistTracks.sort_title",
                "PrimePlaylistTracks.track_num",
                "PrimePlaylistTracks.album",
                "PrimePlaylistTracks.album_asin",
                "PrimePlaylistTracks.album_artist",
                "PrimePlaylistTracks.album_artist_asin",
                "PrimePlaylistTracks.artist",
                "PrimePlaylistTracks.artist_asin",
                "PrimePlaylistTracks.genre",
                downloadStateColumnName(),
                "PrimePlaylistTracks.lyrics_state",
                "PrimePlaylistTracks.duration",
                "PrimePlaylistTracks.match_hash",
                "PrimePlaylistTracks.catalog_status",
                "PrimePlaylistTracks.fileSizeKilobytes",
                "PrimePlaylistTracks.album_art_url_large",
                "PrimePlaylistTracks.album_art_url_thumbnail",
                "PrimePlaylistTracks.track_source",
                "PrimePlaylistToTrack.is_new",
                "local_uri",
                "IFNULL(Track.prime_status,PrimePlaylistTracks.catalog_status) as prime_status",
                "IFNULL(Track.ownership_status,"+ ContentOwnershipStatus.NOT_IN_LIBRARY.getValue() +") as ownership_status",
                "album_id",
                "IFNULL(Track.luid, \"\" ) as luid",
                "IFNULL(Track.playlist_track_status, "+MusicTrack.PlaylistTrackStatus.NOT_CATALOG_TRACK.getValue()+" ) as playlist_track_status",
                "\"mp3\" as extension",
                TrackType.CATALOG_PLAYLIST_TRACK.getTypeId()+" as track_type",
                "PrimePlaylistTracks.artwork_id",
                "PrimePlaylistTracks.is_explicit",
                "PrimePlaylistTracks.content_encoding",
                "PrimePlaylistTracks.asset_qualities",
                "PrimePlaylistTracks.asset_type",
                "PrimePlaylistTracks.is_exclusion_tagged",
                "PrimePlaylistTracks.playmode_eligibility",
                "PrimePlaylistTracks.catalog_status_tiers",
    };

    /**
     * Root URI that cirrus query cursors watch and that notifyChange signals; the tracks and
     * playlists notification URIs below are built beneath it.
     */
    public static final Uri NOTIFICATION_URI = Uri.parse("content://" + MediaProvider.AUTHORITY + "/library/cirrus");
    private static final String TAG = CirrusMediaSource.class.getSimpleName();
    /**
     * Counterpart root for cirrus-local; query() switches a cursor's notification URI to this one
     * when the URI's source segment is cirrus-local, and notifyChange signals it too.
     */
    public static final Uri NOTIFICATION_URI_LOCAL = Uri.parse("content://" + MediaProvider.AUTHORITY + "/library/cirrus-local");
    public static final Uri TRACKS_NOTIFICATION_URI = Uri.withAppendedPath(NOTIFICATION_URI, "tracks");
    public static final Uri PLAYLISTS_NOTIFICATION_URI = Uri.withAppendedPath(NOTIFICATION_URI, "playlists");

    /**
     * Base of the content URIs; the path segment after library is the source name that matchCloud
     * and matchLocal compare against.
     */
    public static final Uri BASE_URI = Uri.parse("content://" + MediaProvider.AUTHORITY + "/library");
    public static final Uri CIRRUS_URI = Uri.withAppendedPath(BASE_URI, "cirrus");
    public static final Uri LOCAL_URI = Uri.withAppendedPath(BASE_URI, "cirrus-local");

    public static final Uri CIRRUS_TRACKS_URI = Uri.withAppendedPath(CIRRUS_URI, "tracks");
    public static final Uri LOCAL_TRACKS_URI = Uri.withAppendedPath(LOCAL_URI, "tracks");
    /**
     * Aggregate for the content_catalog_status_max_non_previous column: it takes the max of
     * prime_status, but each row whose prime_status is 400 or more counts as
     * ContentCatalogStatus.UNKNOWN's value instead. For example a group with statuses 100 and 450
     * yields the larger of 100 and that UNKNOWN value, not 450.
     */
    public static final String MAX_NON_PREVIOUS_QUERY = "max(CASE WHEN (prime_status < 400) THEN prime_status " +
            "ELSE " + ContentCatalogStatus.UNKNOWN.getValue() + " END)";

    // some common stuff
    public static final HashMap<String, String> ALBUMS_MAP;
    /**
     * Genre map, filled in the static block; like the other maps it is a public mutable HashMap,
     * so any change made elsewhere alters every later query that uses it.
     */
    public static final HashMap<String, String> GENRE_MAP;
    public static final HashMap<String, String> PLAYLISTS_MAP_IN;
    public static final HashMap<String, String> PRIME_PLAYLISTS_MAP;
    public static final HashMap<String, String> PRIME_PLAYLISTS_TRACKS_MAP;
    public static final HashMap<String, String> PLAYLISTS_MAP_OUT;

    /**
     * Set only by onRegistered; database access, resource strings and content resolver calls all
     * read it, so every method here depends on registration having happened first.
     */
    private Context mContext = null;
    public static final HashMap<String, String> ARTISTS_MAP;
    /**
     * Recomputed at the start of every query() call and read by the selection builders
     * (getSmartPlaylistWhereClause, queryTracks, queryAlbums, queryUdoPlaylistTracks and the
     * artist queries) to add the explicit-content restriction. It is per instance, so each builder
     * sees the value left by the most recent query() call.
     */
    private Boolean isELFEnabledForChild = false;

    static {
        // Maps public album column names to SQL expressions over Track rows; the aggregates assume
        // a GROUP BY album_id, as queryAlbums and filter() apply. download_state takes the max
        // over rows whose prime_status is below 400 or ownership_status below 200, and every other
        // row counts as 0, so a group with no qualifying rows reports 0.
        ALBUMS_MAP = new HashMap<String, String>();
        ALBUMS_MAP.put("_id", "album_id");
        ALBUMS_MAP.put("album_art_id", "album_art_id");
        ALBUMS_MAP.put("source", "source");
        ALBUMS_MAP.put("artist", "album_artist");
        ALBUMS_MAP.put("artist_id", "album_artist_id");
        ALBUMS_MAP.put("title", "album");
        ALBUMS_MAP.put("track_count", "count(album_id)");
        ALBUMS_MAP.put("download_state", "max(CASE WHEN (prime_status < 400 OR ownership_status < 200) THEN download_state ELSE 0 END)  as download_state");
        ALBUMS_MAP.put("download_status", downloadStatusColumnDefinition());
        ALBUMS_MAP.put("date_created", "min(date_created)");
        ALBUMS_MAP.put("sort_artist", "sort_album_artist");
        ALBUMS_MAP.put("sort_title", "sort_album");
        ALBUMS_MAP.put("marketplace", "marketplace");
        ALBUMS_MAP.put("content_catalog_status_min", "min(prime_status)");
        ALBUMS_MAP.put("content_catalog_status_max_non_previous", MAX_NON_PREVIOUS_QUERY);
        ALBUMS_MAP.put("content_catalog_status_max", "max(prime_status)");
        ALBUMS_MAP.put("content_ownership_status_min", "min(ownership_status)");
        ALBUMS_MAP.put("content_ownership_status_max", "max(ownership_status)");
        ALBUMS_MAP.put("count", "count(*)");
        ALBUMS_MAP.put("album_asin", "album_asin");
        ALBUMS_MAP.put("artist_asin", "artist_asin");
        // group_concat joins the encodings of the album's tracks with commas, one entry per
        // non-null value, e.g. two tracks give a value shaped like a,b.
        ALBUMS_MAP.put("content_encoding","group_concat(content_encoding,',')");
        ALBUMS_MAP.put("playmode_eligibility","album_playmode_eligibility");

        // Same aggregation scheme as the album map but keyed by genre; queryGenres and filter()
        // group by genre_id, so track_count counts Track rows and album_count counts distinct
        // albums within each genre.
        GENRE_MAP = new HashMap<String, String>();
        GENRE_MAP.put("_id", "genre_id");
        GENRE_MAP.put("name", "genre");
        GENRE_MAP.put("source", "source");
        GENRE_MAP.put("track_count", "count(_id)");
        GENRE_MAP.put("album_count", "count(distinct album_id)");
        GENRE_MAP.put("download_state", "max(CASE WHEN (prime_status < 400 OR ownership_status < 200) THEN download_state ELSE 0 END)  as download_state");
        GENRE_MAP.put("download_status", downloadStatusColumnDefinition());
        GENRE_MAP.put("content_catalog_status_min", "min(prime_status)");
        GENRE_MAP.put("content_catalog_status_max_non_previous", MAX_NON_PREVIOUS_QUERY);
        GENRE_MAP.put("content_catalog_status_max", "max(prime_status)");
        GENRE_MAP.put("content_ownership_status_min", "min(ownership_status)");
        GENRE_MAP.put("content_ownership_status_max", "max(ownership_status)");
        GENRE_MAP.put("count", "count(*)");


        // Input map for Playlist LEFT JOIN PlaylistTrack LEFT JOIN Track grouped by Playlist._id:
        // track_count and duration are count and sum over the joined Track rows, and the status
        // columns are min and max over them. count(Track.luid) skips nulls, so a playlist with no
        // tracks still yields a row with track_count 0, while sum over no values gives a null
        // duration.
        PLAYLISTS_MAP_IN = new HashMap<String, String>();
        PLAYLISTS_MAP_IN.put("_id", "Playlist._id as _id");
        PLAYLISTS_MAP_IN.put("name", "Playlist.name");
        PLAYLISTS_MAP_IN.put("source", "Playlist.source");
        PLAYLISTS_MAP_IN.put("type", "Playlist.type");
        PLAYLISTS_MAP_IN.put("luid", "Playlist.luid");
        PLAYLISTS_MAP_IN.put("version", "Playlist.version");
        PLAYLISTS_MAP_IN.put("track_count", "count(Track.luid)");
        PLAYLISTS_MAP_IN.put("duration", "sum(Track.duration)");
        PLAYLISTS_MAP_IN.put("download_state", "Playlist.download_state");
        PLAYLISTS_MAP_IN.put("content_ownership_status_min", "min(Track.ownership_status) as content_ownership_status_min");
        PLAYLISTS_MAP_IN.put("content_ownership_status_max", "max(Track.ownership_status) as content_ownership_status_max");
        PLAYLISTS_MAP_IN.put("content_catalog_status_min", "min(Track.prime_status) as content_catalog_status_min");
        PLAYLISTS_MAP_IN.put("content_catalog_status_max_non_previous", MAX_NON_PREVIOUS_QUERY+" as content_catalog_status_max_non_previous");
        PLAYLISTS_MAP_IN.put("content_catalog_status_max", "max(Track.prime_status) as content_catalog_status_max");
        PLAYLISTS_MAP_IN.put("content_ownership_status_min", "min(Track.ownership_status) as content_ownership_status_min");
        PLAYLISTS_MAP_IN.put("content_catalog_status_min", "min(Track.prime_status) as content_catalog_status_min");
        PLAYLISTS_MAP_IN.put("content_catalog_status_max", "max(Track.prime_status) as content_catalog_status_max");
        PLAYLISTS_MAP_IN.put("visibility", "Playlist.visibility");
        PLAYLISTS_MAP_IN.put("is_sonic_rush", "Playlist.is_sonic_rush as is_sonic_rush");
        PLAYLISTS_MAP_IN.put("is_sonic_rush_on_demand", "Playlist.is_sonic_rush_on_demand as is_sonic_rush_on_demand");
        PLAYLISTS_MAP_IN.put("is_sonic_rush_golden", "Playlist.is_sonic_rush_golden as is_sonic_rush_golden");
        PLAYLISTS_MAP_IN.put("playmode_eligibility", "Playlist.playmode_eligibility as playmode_eligibility");

        // Input map for PrimePlaylists joined to PrimePlaylistToTrack and PrimePlaylistTracks and
        // grouped by PrimePlaylists._id: track_count counts the linked track asins and
        // download_state is the highest state among the linked tracks, while duration and the
        // other fields come from the playlist row itself.
        PRIME_PLAYLISTS_MAP = new HashMap<String, String>();
        PRIME_PLAYLISTS_MAP.put("_id", "PrimePlaylists._id as _id");
        PRIME_PLAYLISTS_MAP.put("name", "PrimePlaylists.title as name");
        PRIME_PLAYLISTS_MAP.put("luid", "PrimePlaylists.luid as luid");
        PRIME_PLAYLISTS_MAP.put("source", "PrimePlaylists.source as source");
        PRIME_PLAYLISTS_MAP.put("track_count",
                "count(PrimePlaylistToTrack.track_asin) as track_count");
        PRIME_PLAYLISTS_MAP.put("download_state",
            "max(PrimePlaylistTracks.download_state) as download_state");
        PRIME_PLAYLISTS_MAP.put("duration", "PrimePlaylists.duration as duration");
        PRIME_PLAYLISTS_MAP.put("asin","PrimePlaylists.asin as asin");
        PRIME_PLAYLISTS_MAP.put("is_new", "PrimePlaylists.is_new as is_new");
        PRIME_PLAYLISTS_MAP.put("version","PrimePlaylists.version as version");
        PRIME_PLAYLISTS_MAP.put("description", "PrimePlaylists.description as description");
        PRIME_PLAYLISTS_MAP.put("is_prime", "PrimePlaylists.is_prime as is_prime");
        PRIME_PLAYLISTS_MAP.put("is_shared_user_playlist", "PrimePlaylists.is_shared_user_playlist as is_shared_user_playlist");
        PRIME_PLAYLISTS_MAP.put("is_entity_playlist", "PrimePlaylists.is_entity_playlist as is_entity_playlist");
        PRIME_PLAYLISTS_MAP.put("is_nightwing", "PrimePlaylists.is_nightwing as is_nightwing");
        PRIME_PLAYLISTS_MAP.put("is_nightwing_on_demand", "PrimePlaylists.is_nightwing_on_demand as is_nightwing_on_demand");
        PRIME_PLAYLISTS_MAP.put("is_sonic_rush","PrimePlaylists.is_sonic_rush as is_sonic_rush");
        PRIME_PLAYLISTS_MAP.put("is_sonic_rush_on_demand","PrimePlaylists.is_sonic_rush_on_demand as is_sonic_rush_on_demand");
        PRIME_PLAYLISTS_MAP.put("is_sonic_rush_golden","PrimePlaylists.is_sonic_rush_golden as is_sonic_rush_golden");
        PRIME_PLAYLISTS_MAP.put("playmode_eligibility","PrimePlaylists.playmode_eligibility as playmode_eligibility");

        // Map given to ColumnMappedCursor together with the prime playlist track cursor; most
        // entries map a name to itself, and the rest carry PrimePlaylistTracks-qualified
        // expressions with aliases.
        PRIME_PLAYLISTS_TRACKS_MAP = new HashMap<String, String>();
        PRIME_PLAYLISTS_TRACKS_MAP.put("_id", "PrimePlaylistTracks._id as _id");
        PRIME_PLAYLISTS_TRACKS_MAP.put("title", "PrimePlaylistTracks.title as title");
        PRIME_PLAYLISTS_TRACKS_MAP.put("sort_title", "PrimePlaylistTracks.sort_title as sort_title");
        PRIME_PLAYLISTS_TRACKS_MAP.put("track_num", "PrimePlaylistTracks.track_num as track_num");
        PRIME_PLAYLISTS_TRACKS_MAP.put("album_id","album_id");
        PRIME_PLAYLISTS_TRACKS_MAP.put("artist", "PrimePlaylistTracks.artist as artist");
        PRIME_PLAYLISTS_TRACKS_MAP.put("album", "PrimePlaylistTracks.album as album");
        PRIME_PLAYLISTS_TRACKS_MAP.put("genre", "PrimePlaylistTracks.genre as genre");
        PRIME_PLAYLISTS_TRACKS_MAP.put("album_artist", "album_artist");
        PRIME_PLAYLISTS_TRACKS_MAP.put("luid", "luid");
        PRIME_PLAYLISTS_TRACKS_MAP.put("match_hash", "PrimePlaylistTracks.match_hash as match_hash");
        PRIME_PLAYLISTS_TRACKS_MAP.put("duration", "PrimePlaylistTracks.duration as duration");
        PRIME_PLAYLISTS_TRACKS_MAP.put("download_state","PrimePlaylistTracks.download_state as download_state");
        PRIME_PLAYLISTS_TRACKS_MAP.put("extension", "extension");
        PRIME_PLAYLISTS_TRACKS_MAP.put("lyrics_state",
                "PrimePlaylistTracks.lyrics_state as lyrics_state");

        PRIME_PLAYLISTS_TRACKS_MAP.put("prime_status", "PrimePlaylistTracks.catalog_status as prime_status");
        PRIME_PLAYLISTS_TRACKS_MAP.put("ownership_status", ContentOwnershipStatus.ADDED+" as "
                + "ownership_status as ownership_status");
        PRIME_PLAYLISTS_TRACKS_MAP.put("asin", "asin");
        PRIME_PLAYLISTS_TRACKS_MAP.put("artist_asin", "artist_asin");
        PRIME_PLAYLISTS_TRACKS_MAP.put("album_asin", "album_asin");
        PRIME_PLAYLISTS_TRACKS_MAP.put("album_artist_asin", "album_artist_asin");
        PRIME_PLAYLISTS_TRACKS_MAP.put("source", "source");
        PRIME_PLAYLISTS_TRACKS_MAP.put("track_type", "track_type");
        PRIME_PLAYLISTS_TRACKS_MAP.put("playlist_track_status", "playlist_track_status");
        PRIME_PLAYLISTS_TRACKS_MAP.put("catalog_status", "catalog_status");
        PRIME_PLAYLISTS_TRACKS_MAP.put("fileSizeKilobytes", "fileSizeKilobytes");
        PRIME_PLAYLISTS_TRACKS_MAP.put("album_art_url_large","album_art_url_large");
        PRIME_PLAYLISTS_TRACKS_MAP.put("album_art_url_thumbnail","album_art_url_thumbnail");
        PRIME_PLAYLISTS_TRACKS_MAP.put("artwork_id","artwork_id");
        PRIME_PLAYLISTS_TRACKS_MAP.put("track_source","track_source");
        PRIME_PLAYLISTS_TRACKS_MAP.put("is_explicit","is_explicit");
        PRIME_PLAYLISTS_TRACKS_MAP.put("content_encoding","content_encoding");
        PRIME_PLAYLISTS_TRACKS_MAP.put("local_uri","local_uri");
        PRIME_PLAYLISTS_TRACKS_MAP.put("asset_qualities","asset_qualities");
        PRIME_PLAYLISTS_TRACKS_MAP.put("asset_type","asset_type");
        PRIME_PLAYLISTS_TRACKS_MAP.put("is_exclusion_tagged","is_exclusion_tagged");
        PRIME_PLAYLISTS_TRACKS_MAP.put("playmode_eligibility","playmode_eligibility");
        PRIME_PLAYLISTS_TRACKS_MAP.put("catalog_status_tiers","catalog_status_tiers");

        // Built only after PLAYLISTS_MAP_IN is complete, so putAll copies every entry; _id alone
        // changes to the plain name because the result cursor already holds the column under the
        // alias _id.
        PLAYLISTS_MAP_OUT = new HashMap<String, String>();
        PLAYLISTS_MAP_OUT.putAll(PLAYLISTS_MAP_IN);
        PLAYLISTS_MAP_OUT.put("_id", "_id");

        // Keyed by public artist column names; the values name the aid, aname and sort_aname
        // aliases produced by the inner artist queries, or aggregates over the rows of those
        // queries. queryArtistsBase sorts by these aliases and getBaseArtistSelection builds its
        // select list from them, so changing a value here changes both the inner aliases and the
        // outer query.
        ARTISTS_MAP = new HashMap<String, String>();
        ARTISTS_MAP.put("_id", "aid");
        ARTISTS_MAP.put("source", "source");
        ARTISTS_MAP.put("artist_asin", "artist_asin");
        ARTISTS_MAP.put("name", "aname");
        ARTISTS_MAP.put("track_count", "count(distinct _id)");
        ARTISTS_MAP.put("album_count", "count(distinct album_id)");
        ARTISTS_MAP.put("sort_name", "sort_aname");
        ARTISTS_MAP.put("download_state", "max(CASE WHEN (prime_status < 400 OR ownership_status < 200) THEN download_state ELSE 0 END)  as download_state");
        ARTISTS_MAP.put("download_status", downloadStatusColumnDefinition());
        ARTISTS_MAP.put("marketplace", "marketplace");
        ARTISTS_MAP.put("content_catalog_status_min", "min(prime_status)");
        ARTISTS_MAP.put("content_catalog_status_max_non_previous", MAX_NON_PREVIOUS_QUERY);
        ARTISTS_MAP.put("content_ownership_status_min", "min(ownership_status)");
        ARTISTS_MAP.put("content_ownership_status_max", "max(ownership_status)");
        ARTISTS_MAP.put("content_catalog_status_max", "max(prime_status)");
        ARTISTS_MAP.put("count", "count(*)");
    }

    /**
     * Returns the string used to represent a download state column in a SQL query
     * @return a string used to represent a download state column in a SQL query
     */
    private static final String downloadStateColumnName() {
        // Uses the library Track row's download_state when it equals 0 and otherwise the playlist
        // track's state. When no Track row joins, Track.download_state is null, the comparison is
        // not true, and the PrimePlaylistTracks value is used.
        String formula =
                "(CASE WHEN Track.download_state == "+String.valueOf(0)+
                " THEN Track.download_state ELSE PrimePlaylistTracks.download_state END) as download_state";
        return formula;
    }


    /**
     * Get tracks sort order
     *
     * @return The sort order
     */
    public static String getTrackSortOrder() {
        // Sorts by title, then artist; COLLATE LOCALIZED is emitted only when the device
        // capabilities report support for localized collation, otherwise plain ASC ordering is
        // used.
        return AmazonApplication.getCapabilities().supportsLocalizedCollation() ?
                "sort_title COLLATE LOCALIZED ASC , sort_artist COLLATE LOCALIZED ASC" :
                    "sort_title ASC , sort_artist ASC";
    }

    /**
     * Get albums sort order
     *
     * @return The sort order
     */
    public static String getAlbumSortOrder() {
        // Orders albums by sort_album and breaks ties by sort_artist, with the same capability
        // check deciding whether the localized collation is applied.
        return AmazonApplication.getCapabilities().supportsLocalizedCollation() ?
                "sort_album COLLATE LOCALIZED ASC,sort_artist COLLATE LOCALIZED ASC" :
                    "sort_album ASC,sort_artist ASC";
    }

    /**
     * Get album artist sort order
     *
     * @return The sort order
     */
    public static String getAlbumNameSortOrder() {
        // Orders by album artist sort key alone, with the localized collation only when supported.
        return AmazonApplication.getCapabilities().supportsLocalizedCollation() ?
                "sort_album_artist COLLATE LOCALIZED ASC" :
                    "sort_album_artist ASC";
    }

    /**
     * Get album tracks sort order
     *
     * @return The sort order
     */
    public static String getAlbumTrackSortOrder() {
        // Orders by album, then disc, then track number; in the localized branch the disc and
        // track columns also get COLLATE LOCALIZED, which in SQLite only affects values compared
        // as text.
        return AmazonApplication.getCapabilities().supportsLocalizedCollation() ?
                "sort_album COLLATE LOCALIZED ASC, " +
                "disc_num COLLATE LOCALIZED ASC, " +
                "track_num COLLATE LOCALIZED ASC" :
                    "sort_album ASC, " +
                    "disc_num ASC, " +
                    "track_num ASC";
    }

    /**
     * Get artists sort order
     *
     * @return The sort order
     */
    public static String getArtistSortOrder() {
        // Orders by the artist sort key, localized when supported.
        return AmazonApplication.getCapabilities().supportsLocalizedCollation() ?
                "sort_artist COLLATE LOCALIZED ASC" :
                    "sort_artist ASC";
    }

    /**
     * Get prime playlist sort order
     *
     * @return The sort order
     */
    public static String getPrimePlaylistSortOrder() {
        // Lowercases PrimePlaylists.title so ordering ignores letter case; the qualified name
        // matches the PrimePlaylists table that queryPrimePlaylists reads.
        return AmazonApplication.getCapabilities().supportsLocalizedCollation() ?
                "LOWER" +
                    "(PrimePlaylists.title)" +
                    " COLLATE LOCALIZED ASC" :
                        "LOWER(" +
                        "PrimePlaylists.title" +
                        ") ASC";
    }

    /**
     * Get the playlist sort order
     *
     * @return The sort order
     */
    public static String getUdoPlaylistSortOrder() {
        // Orders user playlists by lowercased name; queryUdoPlaylists applies it unless the
        // caller's sort order mentions dateLastModified.
        return AmazonApplication.getCapabilities().supportsLocalizedCollation() ?
                "LOWER(name) COLLATE LOCALIZED ASC" :
                "LOWER(name) ASC";
    }

    /**
     * Gets an SQL expression that is used as the value of a column that should correspond to a download status.
     * @return an SQL string that is a "formula" used to calculate the download status of the context
     */
    private static String downloadStatusColumnDefinition() {
        // Computes download_status per group from the download_state of rows whose prime_status is
        // below 400 or ownership_status below 200; every other row counts as 2. If all counted
        // values are 2 the result is 2, if all are 0 it is 0, and otherwise the ELSE branch gives
        // 2, so a group mixing 0 and 2 reports 2.
        String formula =
                "(CASE WHEN  min(CASE WHEN (prime_status < 400 OR ownership_status < 200) THEN (download_state) ELSE 2 END) == 2 AND "
                    + " max(CASE WHEN (prime_status < 400 OR ownership_status < 200) THEN (download_state) ELSE 2 END) == 2  THEN 2 "
                    + " WHEN  min(CASE WHEN (prime_status < 400 OR ownership_status < 200) THEN (download_state) ELSE 2 END) == 0 AND "
                    + " max(CASE WHEN (prime_status < 400 OR ownership_status < 200) THEN (download_state) ELSE 2 END) == 0 THEN 0 "
                    + " WHEN  min(CASE WHEN (prime_status < 400 OR ownership_status < 200) THEN (download_state) ELSE 2 END) == 2 AND "
                    + " max(CASE WHEN (prime_status < 400 OR ownership_status < 200) THEN (download_state) ELSE 2 END) == 0 THEN 1 "
                    + "ELSE 2 END ) AS download_status";
        return formula;
    }

    /**
     * Checks if the uri is a known media provider uri.
     *
     * @param uri An uri to match
     * @return If the uri is known for providing
     */
    public static boolean match(Uri uri) {
        // True for either source segment; any other source, or a URI without one, gives false.
        return matchLocal(uri) || matchCloud(uri);
    }

    /**
     * Checks if uri should be resolved in cloud
     */
    public static boolean matchCloud(Uri uri) {
        // The constant is on the left of equals, so a null source from MediaProvider.getSource
        // gives false instead of throwing.
        return "cirrus".equals(MediaProvider.getSource(uri));
    }

    /**
     * Checks if uri should be resolved locally
     */
    public static boolean matchLocal(Uri uri) {
        // Same comparison for the cirrus-local source name.
        return "cirrus-local".equals(MediaProvider.getSource(uri));
    }

    /**
     * Returns the collection uri for an item
     * @param uri The uri to query against
     * @return The collection uri
     */
    public static Uri getCollectionUri(Uri uri){
        // A null URI and any code not listed in the switch both give null.
        if(uri == null) {
            return null;
        }
        final String source = MediaProvider.getSource(uri);
        // Each case maps an item URI to the collection URI it belongs to, keeping the same source
        // and the id read by the matching MediaProvider helper; case 39 reads the id with
        // PrimeArtists.getArtistId but returns a regular Artists URI.
        switch(DefaultUriMatcher.match(uri)){
            case 1:
                return MediaProvider.Tracks.getFilterContentUri(source,null);
            case 4:
            case 5:
                return MediaProvider.Albums.getContentUri(source,MediaProvider.Albums.getAlbumId(uri));
            case 39:
                return MediaProvider.Artists.getContentUri(source,MediaProvider.PrimeArtists.getArtistId(uri));
            case 9:
                return MediaProvider.Artists.getContentUri(source,MediaProvider.Artists.getArtistId(uri));
            case 28:
                return MediaProvider.PrimePlaylists.getContentUri(source, MediaProvider.PrimePlaylists.getPlaylistAsin(uri));
            case 33:
                return MediaProvider.SharedUserPlaylists.getContentUri(source, MediaProvider.SharedUserPlaylists.getPlaylistKey(uri));
            case 15:
                return MediaProvider.SmartPlaylists.getContentUri(source,MediaProvider.SmartPlaylists.getPlaylistId(uri));
            case 16:
                return MediaProvider.UdoPlaylists.getContentUri(source,MediaProvider.UdoPlaylists.getPlaylistId(uri));
            case 26:
                return MediaProvider.Genres.getContentUri(source, MediaProvider.Genres.getGenreId(uri));
        }
        return null;
    }

    /**
     * Looks up the album id or artist id of a track with the given asin
     * @param context a {@link Context}
     * @param uri an album or artist uri
     * @param asin the album or artist asin
     * @return the id, or null if none is found
     */
    public static Long getAlbumOrArtistIdByAsin(Context context, Uri uri, String asin) {
        // Blank asins are rejected before any query runs, so no SQL is issued with an empty or
        // whitespace argument.
        if (uri == null || StringUtils.isBlank(asin)) {
            Log.error(TAG, "uri and asin cannot be null");
            return null;
        }
        String idColumn;
        String asinColumn;
        // Album URIs are checked first, then artist URIs; a URI that is neither is logged and
        // gives null.
        if (MediaProvider.Albums.isAlbum(uri)) {
            idColumn = "album_id";
            asinColumn = "album_asin";
        } else {
            if (!MediaProvider.Artists.isArtist(uri)) {
                Log.error(TAG, "Not an album or artist uri: " + uri.toString());
                return null;
            }
            idColumn = "artist_id";
            asinColumn = "artist_asin";
        }
        // Only column names are concatenated, and they come from the two fixed pairs above; the
        // asin is bound as an argument. With no ORDER BY or LIMIT, when several tracks share the
        // asin the first row SQLite returns supplies the id.
        String query = "SELECT " + idColumn + " FROM Track WHERE " + asinColumn + " = ?";
        Cursor cursor = CirrusDatabase.getReadOnlyDatabase(context).rawQuery(query, new String[] { asin });
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            int columnIndex = cursor.getColumnIndex(idColumn);
            // getColumnIndex returns -1 for an absent column, so this check keeps getLong from
            // being called with an invalid index.
            if (columnIndex == -1) {
                return null;
            }
            return cursor.getLong(columnIndex);
        } catch (Exception e) {
            Log.error(TAG, "Failed to get Id by asin: " + asin, e);
            return null;
        } finally {
            // Runs on every path, including the early returns inside try, so the cursor is always
            // closed.
            DbUtil.closeCursor(cursor);
        }
    }

    /**
     * Parses the last path segment as the numeric Playlist _id, so a non-numeric segment throws
     * NumberFormatException, then reads that row's luid through DbUtil.stringFromCursor.
     */
    public static String luidFromPlaylistUri(SQLiteDatabase database, Uri uri) {
        long playlistId = Long.parseLong(uri.getLastPathSegment());
        return DbUtil.stringFromCursor(database.query("Playlist", new String[] { "luid" }, "_id=? ",
                new String[] { String.valueOf(playlistId) }, null, null, null));
    }

    /**
     * Synchronized on this instance, as is getWriteableDb, so the two accessors do not run at the
     * same time; both pass mContext to CirrusDatabase.
     */
    private synchronized SQLiteDatabase getDb() {
        return CirrusDatabase.getReadOnlyDatabase(mContext);
    }

    private synchronized SQLiteDatabase getWriteableDb() {
        return CirrusDatabase.getWritableDatabase(mContext);
    }

    @Override
    public void onRegistered(Context context) {
        // A null context is ignored, leaving any earlier context in place.
        if ( context != null) {
            this.mContext = context;
        }
    }

    /**
     * Entry point for reads: resolves the URI code, rewrites code 12 to the real playlist URI,
     * adds source and non-deluxe restrictions, dispatches by code and attaches a notification URI.
     * An unmatched code or a builder returning null leaves the cursor null, which becomes an empty
     * MatrixCursor when a projection was given and stays null otherwise.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ThreadUtil.dumpStacktraceOnMainThread();
        // Refreshed on every query so the builders called below see the current child-user state
        // and explicit-language filter setting.
        isELFEnabledForChild = ChildUserUtil.INSTANCE.isChildUser(mContext) && AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled();
        int uriCode = DefaultUriMatcher.match(uri);
        Cursor cursor = null;

        // Code 12 URIs carry the playlist id in segment 3; getTruePlaylistUri turns them into a
        // smart or user playlist URI and the code is matched again, so the switch below handles
        // the rewritten kind.
        if(uriCode == 12) {
            uri = getTruePlaylistUri(uri);
            uriCode = DefaultUriMatcher.match(uri);
        }

        Uri notificationUri = NOTIFICATION_URI;
        final String source = MediaProvider.getSource(uri);
        String sourceSelection = selection;
        String[] sourceSelectionArgs = selectionArgs;
        // The recently played smart playlist (code 15 with id 3) gets no source restriction, so
        // listening history is not narrowed by the source column.
        if(!isRecentlyPlayedSmartPlaylist(uri, uriCode)) {
            if ("cirrus".equals(source)) {
                // For cirrus the clause source=? goes in front of the caller's selection and its
                // argument 0 goes in front of the caller's arguments, keeping each placeholder
                // paired with its value; e.g. a selection title=? with args x ends up with args 0
                // then x.
                sourceSelection = DbUtil.applyBinaryOperator("source=?", "AND", selection);
                sourceSelectionArgs = DbUtil.mergeColumnArrays(new String[] { Integer.toString(0) }, selectionArgs);
            } else if ("cirrus-local".equals(source)) {
                // Code 16 on cirrus-local skips the source=1 restriction; that case keeps only
                // tracks with a non-null local_uri further down instead.
                if (16 != uriCode) {
                    sourceSelection = DbUtil.applyBinaryOperator("source=?", "AND", selection);
                    sourceSelectionArgs = DbUtil.mergeColumnArrays(new String[] { Integer.toString(1) }, selectionArgs);
                }
                // Local results are tied to the local root, so a change signalled on it re-queries
                // them.
                notificationUri = NOTIFICATION_URI_LOCAL;
            }
        }

        // Filter out any deluxe albums, tracks, and artists
        String nonDeluxeSelection = DbUtil.applyBinaryOperator(DeluxeContentUtil.getNonDeluxeSelection(), "AND", sourceSelection);
        // The deluxe arguments are merged ahead of the source arguments to match the deluxe clause
        // being placed ahead of the source selection.
        String[] nonDeluxeSelectionArgs = DbUtil.mergeColumnArrays(DeluxeContentUtil.getNonDeluxeSelectionArgs(), sourceSelectionArgs);

        // Codes 4 and 5 use the source selection without the deluxe filter; codes 11, 29, 28 and
        // 33 get the caller's raw selection because their builders add their own source
        // conditions; 36 and 38 get the source selection.
        switch (uriCode) {
            case 1:
            case 2:
            case 9:
            case 26:
                cursor = queryTracks(uriCode, uri, projection, nonDeluxeSelection, nonDeluxeSelectionArgs, sortOrder);
                break;
            case 3:
            case 10:
            case 27:
                cursor = queryAlbums(uriCode, uri, projection, nonDeluxeSelection, nonDeluxeSelectionArgs, sortOrder);
                break;
            case 4:
                cursor = queryAlbums(uriCode, uri, projection, sourceSelection, sourceSelectionArgs, sortOrder);
                break;
            case 5:
                cursor = queryTracks(uriCode, uri, projection, sourceSelection, sourceSelectionArgs, sortOrder);
                break;
            case 7:
                cursor = queryAlbumArtists(uriCode, uri, nonDeluxeSelection, nonDeluxeSelectionArgs, sortOrder);
                break;
            case 8:
                cursor = queryArtists(uriCode, uri, nonDeluxeSelection, nonDeluxeSelectionArgs, sortOrder);
                break;
            case 11:
            case 29:
                cursor = queryPlaylists(uri, selection, selectionArgs, sortOrder);
                break;
            case 13:
                cursor = querySingleSmartPlaylist(uri);
                break;
            case 14:
                cursor = querySingleUdoPlaylist(uri);
                break;
            case 15:
                Profiler.begin("Querying smart playlist tracks");
                cursor = querySmartPlaylistTracks(uri, projection, nonDeluxeSelection, nonDeluxeSelectionArgs, sortOrder);
                Profiler.end();
                break;
            case 16:
                Profiler.begin("Querying udo playlist tracks");

                // For local playlists, only include tracks that have a local uri.
                String udoSelection = "cirrus-local".equals(MediaProvider.getSource(uri))
                        ? DbUtil.applyBinaryOperator("local_uri IS NOT NULL", " AND ", nonDeluxeSelection)
                        : nonDeluxeSelection;
                cursor = queryUdoPlaylistTracks(uri, projection, udoSelection, nonDeluxeSelectionArgs, sortOrder);
                Profiler.end();
                break;
            case 21:
                cursor =  querySearch(uri);
                break;
            case 24:
            case 25:
                cursor = queryGenres(uriCode, uri, projection, nonDeluxeSelection, nonDeluxeSelectionArgs, sortOrder);
                break;
            case 28:
            case 33:
                Profiler.begin("Querying prime playlist tracks");
                cursor = queryPrimePlaylistTracks(uri, projection, selection, selectionArgs, sortOrder);
                Profiler.end();
                break;
            case 36:
            case 38:
                cursor =  queryAlexaRecentlyPlayed(projection, sourceSelection, sourceSelectionArgs);
                break;
            case 39:
            case 40:
                cursor = queryPrimeArtistTracks(uri, projection, sortOrder);
                break;
        }
        // Every non-null cursor gets this source's notification URI here, replacing any
        // notification URI a builder set earlier, such as the one queryPlaylists puts on the user
        // playlist cursor.
        if(cursor != null) {
            cursor.setNotificationUri(mContext.getContentResolver(), notificationUri);
        } else if (projection != null) {
            // Unmatched codes and failed builders still give an empty cursor with the requested
            // columns when a projection is known.
            cursor = new MatrixCursor(projection);
            cursor.setNotificationUri(mContext.getContentResolver(), notificationUri);
        }

        return cursor;
    }

    /**
     * Bulk inserts by code: 14 adds tracks to a user playlist's scratch table, 28 and 33 add
     * PrimePlaylistToTrack rows; any other code throws UnsupportedOperationException.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        int result = 0;
        switch(DefaultUriMatcher.match(uri)) {
            case 14:
                result = addUdoPlaylistTracks(uri, valuesArray);
                break;
            case 28:
            case 33:
                result = addPrimePlaylistToTracks(uri, valuesArray);
                break;
            default:
                throw new UnsupportedOperationException("Not implemented");
        }
        return result;
    }

    /**
     * Single inserts by code: 29 and 34 create a PrimePlaylists row only for cirrus-local URIs and
     * throw for others, 11 creates a user playlist, 14 adds one scratch track, and 32 stores
     * station values and returns the given URI unchanged.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result;
        switch(DefaultUriMatcher.match(uri)) {
            case 29:
            case 34:
                if (matchLocal(uri)) {
                    result = createLocalPrimePlaylist(uri, values);
                    break;
                }
                throw new UnsupportedOperationException("Not implemented");
            case 11:
                result = createUdoPlaylist(uri, values);
                break;
            case 14:
                result = addUdoPlaylistTrack(uri, values);
                break;
            case 32:
                StationStorageUtil.insert(mContext, values);
                result = uri;
                break;
            default:
                throw new UnsupportedOperationException("Not implemented");
        }
        return result;
    }

    /**
     * Deletes by code: 17 removes a scratch track, 14 deletes a user playlist, 1 removes local
     * tracks matching the where clause; any other code throws with the URI in the message.
     */
    @Override
    public int delete(Uri uri, String whereClause, String[] whereArgs) {
        int result = 0;
        switch(DefaultUriMatcher.match(uri)) {
        case 17:
            result = deleteUdoPlaylistTrack(uri);
            break;
        case 14:
            result = deleteUdoPlaylist(uri);
            break;
        case 1:
            result = deleteLocalTrackFromLibrary(uri, whereClause, whereArgs);
            break;
        default:
            throw new UnsupportedOperationException("Not implemented for URI: " + uri);
        }
        return result;
    }

    /**
     * Updates by code: 14 renames a user playlist; 29 and 34 update PrimePlaylists only for
     * cirrus-local URIs, and a cirrus URI with those codes falls through to the default throw.
     */
    @Override
    public int update(Uri uri, ContentValues values, String whereClause, String[] whereArgs) {
        int result;
        switch(DefaultUriMatcher.match(uri)) {
            case 14:
                result = renameUdoPlaylist(uri, values);
                break;
            case 29:
            case 34:
                if (matchLocal(uri)) {
                    result = updateLocalPrimePlaylist(values, whereClause, whereArgs);
                    break;
                }
            default:
                throw new UnsupportedOperationException("Not implemented");
        }
        return result;
    }

    /**
     * Reads the tracks of one prime or shared playlist. Segment 4 holds the playlist asin and
     * segment 1 the source; together they give the PrimePlaylists _id, which becomes the first
     * condition and first argument. The caller's projection is replaced by
     * PRIME_PLAYLISTS_TRACK_PROJECTION, and the result is column-mapped with
     * PRIME_PLAYLISTS_TRACKS_MAP.
     */
    private Cursor queryPrimePlaylistTracks(Uri uri, String[] projection, String selection,
                                             String[] selectionArgs, String sortOrder) {
        final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        final List<String> segments = uri.getPathSegments();
        final String playlistAsin = segments.get(4);

        // Any source segment other than cirrus maps to 1: cirrus gives 0 and cirrus-local gives 1.
        final int playlistSource = !"cirrus".equals(segments.get(1)) ? 1 : 0;
        PrimePlaylistDatabaseManager primePlaylistDatabaseManager = new PrimePlaylistDatabaseManager();
        // The id comes from PrimePlaylistDatabaseManager by asin and source, so the same asin
        // saved under both sources resolves to the row for the URI's source.
        int playlistId = primePlaylistDatabaseManager.getPlaylistId(playlistAsin, playlistSource);

        String selectionStr = DbUtil.applyBinaryOperator("playlist_id=? ", "AND", selection);
        String[] selectionArgsStr = DbUtil.mergeColumnArrays(new String[] { String.valueOf(playlistId) }, selectionArgs);

        projection = PRIME_PLAYLISTS_TRACK_PROJECTION;

        // LEFT JOINs keep every playlist entry even when track metadata, the library Track row or
        // a local file is missing; LocalTrackUri rows are joined only when their track_luid is
        // null or empty, so local files tied to a library luid are not attached here.
        queryBuilder.setTables("PrimePlaylistToTrack LEFT JOIN " +
                        "PrimePlaylistTracks ON " +
                        "PrimePlaylistToTrack.track_asin=" +
                        "PrimePlaylistTracks.asin LEFT JOIN " +
                        "Track ON " +
                        "PrimePlaylistToTrack.track_asin=" +
                        "Track.asin LEFT JOIN " +
                        "LocalTrackUri ON " +
                        "(LocalTrackUri.track_luid IS NULL OR " +
                        "LocalTrackUri.track_luid='') AND " +
                        "PrimePlaylistTracks.asin=" +
                        "LocalTrackUri.track_asin"
        );

        // Grouping by PrimePlaylistTracks.asin gives one row per track asin, even when the joins
        // match several Track or LocalTrackUri rows.
        Cursor cursor = queryBuilder.query(getDb(), projection,
                selectionStr, selectionArgsStr, "PrimePlaylistTracks.asin", null,
                sortOrder);

        // A null cursor from the builder is passed on as null, and query() then falls back to an
        // empty MatrixCursor.
        return (cursor == null) ? null : new ColumnMappedCursor(cursor, PRIME_PLAYLISTS_TRACKS_MAP);
    }

    /**
     * Lists tracks for the prime artist id in the URI, joining Track and LocalTrackUri by asin or
     * by luid; SQLite errors are logged and give null.
     */
    private Cursor queryPrimeArtistTracks(Uri uri, String[] projection, String sortOrder) {
        try {
            SQLiteDatabase db = getDb();
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables("PrimeArtistTracks LEFT JOIN Track ON " +
                    "Track.asin=PrimeArtistTracks.track_asin OR Track.luid=PrimeArtistTracks.track_luid " +
                    "LEFT JOIN LocalTrackUri ON " +
                    "LocalTrackUri.track_asin=PrimeArtistTracks.track_asin OR LocalTrackUri.track_luid=PrimeArtistTracks.track_luid");
            String[] columns;
            if (projection != null) {
                // Cloned so the caller's array keeps its plain _id when the column is qualified
                // below.
                columns = projection.clone();
                // the track id must be qualified since several joined tables have an _id column
                for (int i = 0; i < columns.length; i++) {
                    if (columns[i].equals("_id")) {
                        columns[i] = "Track._id";
                    }
                }
            } else {
                columns = null;
            }
            // Defaults to PrimeArtistTracks._id ascending when no sort is given, so tracks keep
            // their stored order.
            Cursor cursor = queryBuilder.query(db, columns, "prime_artist_id=?",
                    new String[] { Long.toString(MediaProvider.PrimeArtists.getArtistId(uri)) }, null, null,
                    sortOrder == null ? "PrimeArtistTracks._id ASC" : sortOrder);
            // Moving to the current position makes the lazily run cursor execute its query now,
            // inside the try, so a SQLiteException surfaces here and is caught rather than on the
            // caller's first read.
            cursor.moveToPosition(cursor.getPosition());
            return cursor;
        } catch (SQLiteException se) {
            Log.error(TAG, "Querying prime artist tracks failed.", se);
            return null;
        }
    }

    /**
     * Segment 4 is the smart playlist id. Id 3 is served from the recently played database; the
     * rest read Track joined to LocalTrackUri by luid, filtered by getSmartPlaylistWhereClause and
     * the caller's selection.
     */
    private Cursor querySmartPlaylistTracks(Uri uri, String[] projection, String selection,
                                                      String[] selectionArgs, String sortOrder) {
        final long playlistId = Long.parseLong(uri.getPathSegments().get(4));
        if(playlistId == 3L) {
            return queryRecentlyPlayedTracks(projection, selection, selectionArgs);
        }

        final String smartPlaylistWhereClause = getSmartPlaylistWhereClause(playlistId);
        // Id 0 defaults to newest purchase first; the other ids fall to date_created DESC below,
        // and a caller's sort order is kept in both cases.
        if (playlistId == 0L && sortOrder == null) {
            sortOrder = "date_purchased DESC";
        }

        final String where = DbUtil.applyBinaryOperator(smartPlaylistWhereClause, "AND", selection);
        final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("Track LEFT OUTER JOIN LocalTrackUri ON Track.luid=LocalTrackUri.track_luid");
        if (sortOrder == null) {
            sortOrder = "date_created DESC";
        }
        return queryBuilder.query(getDb(), projection,
                                  where, selectionArgs,
                                  null, null, sortOrder);
    }

    /**
     * Synchronized like countRecentlyPlayedTracks, so on this instance the attach, query and
     * detach on the shared recents connection do not interleave with another caller's. projection
     * must be non-null, since Arrays.copyOf dereferences it.
     */
    private synchronized Cursor queryRecentlyPlayedTracks(String[] projection, String selection, String[] selectionArgs) {
        final SQLiteDatabase recentlyPlayedDb = RecentlyPlayedDatabase.getInstance(mContext).getDb();
        Cursor cursor;
        String[] columns = Arrays.copyOf(projection, projection.length);

        try {
            // Attaching the Cirrus file under the alias CirrusDatabase lets the unqualified Track,
            // LocalTrackUri and PrimePlaylistTracks names in the join resolve to its tables, while
            // main names the recents tables.
            attachCirrusToRecentsDb(recentlyPlayedDb);

            String smartPlaylistWhere = getSmartPlaylistWhereClause(3L);
            String where = DbUtil.applyBinaryOperator(smartPlaylistWhere, "AND", selection);
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables("main.recently_played_tracks LEFT JOIN "
                                   + "Track ON "
                                   + "Track.asin=main.recently_played_tracks.recent_track_asin"
                                   + " OR "
                                   + "Track.luid=main.recently_played_tracks.recent_track_luid"
                                   + " LEFT JOIN LocalTrackUri"
                                   + " ON "
                                   + "LocalTrackUri.track_asin=main.recently_played_tracks.recent_track_asin"
                                   + " OR "
                                   + "LocalTrackUri.track_luid=main.recently_played_tracks.recent_track_luid"
                                   + " LEFT JOIN PrimePlaylistTracks"
                                   + " ON "
                                   + "PrimePlaylistTracks.asin=main.recently_played_tracks.recent_track_asin"
            );

            SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(mContext);
            // Used only to learn which requested columns exist in PrimePlaylistTracks; its rows
            // are never read.
            Cursor colCursor = db.rawQuery("Select * from PrimePlaylistTracks",null);

            // Each requested column that PrimePlaylistTracks also has is rewritten to prefer Track
            // and fall back to PrimePlaylistTracks, e.g. title becomes case when Track.title is
            // null then PrimePlaylistTracks.title else Track.title end as title. When badging in
            // recents is unsupported, content_encoding becomes a null column instead.
            for (int i=0;i<columns.length;i++){
                if(colCursor.getColumnIndex(columns[i])!=-1){
                    if(!AmazonApplication.getCapabilities().isBadgingInRecentsTrackSupported() && "content_encoding".equals(columns[i])){
                        columns[i] = "null" +
                                " as " + columns[i];
                    }else{
                        columns[i] = "case when Track." + columns[i] + " is null then "
                                + "PrimePlaylistTracks." + columns[i] + " else Track." + columns[i] +  " end" +
                                " as " + columns[i];
                    }
                }
            }

            // Groups by _uid so each recents entry appears once despite the OR joins, and sorts by
            // last play time, newest first.
            cursor = queryBuilder.query(recentlyPlayedDb, columns ,
                    where, selectionArgs,
                    "_uid", null, "main.recently_played_tracks.last_played_time DESC");
            // Runs the query before the finally block detaches the Cirrus file; a query run lazily
            // after the detach could no longer reach the attached tables.
            cursor.moveToPosition(cursor.getPosition());
        } catch (SQLiteException se) {
            Log.error(TAG, "Querying recently played tracks failed.", se);
            return null;
        } finally {
            // Runs on every path, so the alias is released even when the query fails; errors from
            // the detach itself are swallowed there.
            detachCirrusFromRecentsDb(recentlyPlayedDb);
        }
        return cursor;
    }

    /**
     * Counts Track rows for a smart playlist using the non-deluxe filter, a literal source value
     * and the playlist's clause. Id 3 is counted from the recents database instead, without any
     * source condition. For cirrus the where reads as the deluxe clause AND source=0 AND the smart
     * clause.
     */
    private int countSmartPlaylistTracks(long playlistId, String source) {
        if(playlistId == 3L) {
            return countRecentlyPlayedTracks(source);
        }
        String deluxeSelection = DeluxeContentUtil.getNonDeluxeSelection();
        String[] deluxeSelectionArgs = DeluxeContentUtil.getNonDeluxeSelectionArgs();
        String smartPlaylistWhereClause = getSmartPlaylistWhereClause(playlistId);
        String where = DbUtil.applyBinaryOperator(deluxeSelection, "AND",
                DbUtil.applyBinaryOperator("source=" + (!"cirrus".equals(source) ? 1 : 0),
                        " AND ", smartPlaylistWhereClause));
        int count = 0;
        SQLiteDatabase db = getDb();
        Cursor cursor = db.query("Track", new String[] { "COUNT(_id)"},
                                 where, deluxeSelectionArgs, null, null, null);

        try {
            if(cursor != null && cursor.moveToFirst()) {
               count = cursor.getInt(0);
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }
        // Id 1 also writes the count and the where clause to the debug log.
        if (playlistId == 1) {
            android.util.Log.d("CirrusMediaSource", "count=" + count);
            android.util.Log.d("CirrusMediaSource", where);
        }
        return count;
    }

    /**
     * Counts distinct _uid values so a recents entry joined to several rows counts once; SQLite
     * errors are logged and leave the count at 0.
     */
    private synchronized int countRecentlyPlayedTracks(String source) {
        String deluxeSelection = DeluxeContentUtil.getNonDeluxeSelection();
        String[] deluxeSelectionArgs = DeluxeContentUtil.getNonDeluxeSelectionArgs();
        int count = 0;
        Cursor cursor = null;
        SQLiteDatabase db = RecentlyPlayedDatabase.getInstance(mContext).getDb();
        try {
            attachCirrusToRecentsDb(db);
            String where = DbUtil.applyBinaryOperator(deluxeSelection, "AND",
                    getSmartPlaylistWhereClause(3L));

            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables("main.recently_played_tracks LEFT JOIN "
                                       + "Track ON "
                                       + "Track.asin=main.recently_played_tracks.recent_track_asin"
                                       + " OR "
                                       + "Track.luid=main.recently_played_tracks.recent_track_luid"
                                       + " LEFT JOIN LocalTrackUri"
                                       + " ON "
                                       + "LocalTrackUri.track_asin=main.recently_played_tracks.recent_track_asin"
                                       + " OR "
                                       + "LocalTrackUri.track_luid=main.recently_played_tracks.recent_track_luid"
                                       + " LEFT JOIN PrimePlaylistTracks"
                                       + " ON "
                                       + "PrimePlaylistTracks.asin=main.recently_played_tracks.recent_track_asin"
            );

            // The only arguments bound are the deluxe ones, because the smart clause for id 3 has
            // no placeholders.
            cursor = queryBuilder.query(db, new String[]{" COUNT( DISTINCT _uid)"}, where, deluxeSelectionArgs,
                    null, null, null);

            if(cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (SQLiteException se) {
            Log.error(TAG, "Failed to get count of recently played tracks. " + se);
        } finally {
            DbUtil.closeCursor(cursor);
            detachCirrusFromRecentsDb(db);
        }
        return count;
    }

    /**
     * Builds the where clause per smart playlist id: 0 keeps purchased tracks, or rows with
     * neither purchased nor uploaded set but a non-null order_id; 1 and 2 keep tracks created in
     * the last 90 days, with date_created in milliseconds, so strftime's seconds are scaled by
     * 1000; 3 keeps plays in the last 90 days whose title exists in Track or PrimePlaylistTracks.
     * Other ids throw IllegalArgumentException.
     */
    private String getSmartPlaylistWhereClause(long playlistId) {
        String where;
        if (playlistId == 0L) {
            where = "((purchased = 1) OR (purchased IS NULL AND uploaded IS NULL AND order_id NOT NULL))";
        } else if (playlistId == 1L || playlistId == 2L) {
            where = "date_created > (1000 * strftime('%s', 'now', '-90 days'))";
        } else if (playlistId == 3L) {
            StringBuilder localWhereClause = new StringBuilder("last_played_time > (1000 * strftime('%s', 'now', '-90 days'))");
            localWhereClause.append(" AND (Track.title IS NOT NULL ")
                    .append(" OR PrimePlaylistTracks.title IS NOT NULL)");
            where = localWhereClause.toString();
        } else {
            throw new IllegalArgumentException("Unknown smart playlist queried!");
        }

        // Every id except 3 also requires ownership_status below 300.
        if(playlistId != 3L) {
            where += " AND ownership_status < " + String.valueOf(300);
        }

        // Reads the flag set by the latest query(), so counts made while building smart playlist
        // rows use whatever value that call left.
        if(isELFEnabledForChild){
            where = getSelectionForChildUser(where);
        }
        return where;
    }

    /**
     * Lists alexa_recently_played entries newest first by their _id, joined to Track and
     * LocalTrackUri by asin or luid through the attached Cirrus file; SQLite errors are logged and
     * give null.
     */
    private Cursor queryAlexaRecentlyPlayed(String[] projection, String selection, String[] selectionArgs) {
        final SQLiteDatabase recentlyPlayedDb = RecentlyPlayedDatabase.getInstance(mContext).getDb();

        Cursor cursor;
        try {
            attachCirrusToRecentsDb(recentlyPlayedDb);
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables("main.alexa_recently_played LEFT JOIN "
                    + "Track ON "
                    + "Track.asin=main.alexa_recently_played.alexa_asin"
                    + " OR "
                    + "Track.luid=main.alexa_recently_played.alexa_luid"
                    + " LEFT JOIN LocalTrackUri"
                    + " ON "
                    + "LocalTrackUri.track_asin=main.alexa_recently_played.alexa_asin"
                    + " OR "
                    + "LocalTrackUri.track_luid=main.alexa_recently_played.alexa_luid"
            );

            cursor = queryBuilder.query(recentlyPlayedDb, projection, selection, selectionArgs, null, null,
                    "main.alexa_recently_played._id DESC");
            // Runs the query now so it completes while the Cirrus file is still attached.
            cursor.moveToPosition(cursor.getPosition());
        } catch (SQLiteException se) {
            Log.error(TAG, "Querying alexa recents failed.", se);
            return null;
        } finally {
            detachCirrusFromRecentsDb(recentlyPlayedDb);
        }
        return cursor;
    }

    private void attachCirrusToRecentsDb(SQLiteDatabase recentsDb) {

        // The file path is bound as an argument; CirrusMediaSource.db is located through
        // Context.getDatabasePath, so attaching needs mContext set.
        String cmd = "attach database ? as CirrusDatabase";
        recentsDb.execSQL(cmd, new String[] { mContext.getDatabasePath("CirrusMediaSource.db").getPath() });
    }

    private void detachCirrusFromRecentsDb(SQLiteDatabase recentsDb) {
        String cmd = "detach database CirrusDatabase";
        // Errors are ignored so this can run from finally blocks even when the attach itself
        // failed.
        try {
            recentsDb.execSQL(cmd);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Builds a one-row cursor whose type column marks a section header; id -1 and an empty name,
     * luid and asin set it apart from real playlists. The row is positional and must line up with
     * the 22 columns of PLAYLISTS_PROJECTION.
     */
    private Cursor createPlaylistHeaderCursor(String playlistHeaderType) {
        MatrixCursor cursor = new MatrixCursor(PLAYLISTS_PROJECTION);
        Object[] rowData = new Object[] {
                -1,                                         // id
                "cirrus",                                   // source
                "",                                         // name
                playlistHeaderType,                         // type
                5,                                          // download state
                "",                                         // luid
                -1,                                         // version
                0,                                          // track count
                0,                                          // duration
                "0",                                        // is_prime
                "",                                         // asin
                "0",                                        // is_new
                ContentOwnershipStatus.OWNED.getValue(),
                ContentOwnershipStatus.OWNED.getValue(),
                ContentCatalogStatus.NON_CATALOG.getValue(),
                ContentCatalogStatus.NON_CATALOG.getValue(),
                ContentCatalogStatus.NON_CATALOG.getValue(), // Max all
                MediaProvider.Playlists.VisibilityState.NO_STATE.getInt(),
                0,                                          // is_sonic_rush
                0,                                          // is_sonic_rush_on_demand
                0,                                          // is_sonic_rush_golden
                "{\"isOnDemandPlayable\": false, \"isStationFromAnythingPlayable\": true, \"shuffleType\": \"MIXED\"}"
        };
        cursor.addRow(rowData);
        return cursor;
    }

    /**
     * Appends the restriction after the given selection; it adds no placeholders, so existing
     * selection arguments stay aligned.
     */
    private String getSelectionForChildUser(String selection){
        return DbUtil.applyBinaryOperator(selection, "AND",
                "Track.is_explicit<1 AND Track.is_exclusion_tagged <1");
    }

    private String getSelectionWithDecouplingFilter(String selection) {
        // Keeps only tracks whose playlist track status is below CATALOG_TRACK_NOT_IN_LIBRARY
        return DbUtil.applyBinaryOperator("playlist_track_status<" +
                MusicTrack.PlaylistTrackStatus.CATALOG_TRACK_NOT_IN_LIBRARY.getValue(),
                "AND",
                selection);
    }

    /**
     * Lists prime playlists grouped by PrimePlaylists._id so track_count and download_state
     * aggregate the linked tracks, sorted by lowercased title, and column-maps the result with
     * PLAYLISTS_MAP_OUT.
     */
    private Cursor queryPrimePlaylists(long playlistId, Uri uri, String selection, String[] selectionArgs) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        queryBuilder.setTables("PrimePlaylists" +
                               " LEFT JOIN PrimePlaylistToTrack" +
                               " ON PrimePlaylists._id=" +
                                        "PrimePlaylistToTrack.playlist_id" +
                               " LEFT JOIN PrimePlaylistTracks" +
                               " ON  PrimePlaylistToTrack.track_asin" +
                                        "=PrimePlaylistTracks.asin");
        queryBuilder.setProjectionMap(PRIME_PLAYLISTS_MAP);

        final Cursor cursor = queryBuilder.query(getDb(), PRIME_PLAYLISTS_PROJECTION, selection,
                                           selectionArgs, "PrimePlaylists._id",
                                           null,
                                           getPrimePlaylistSortOrder());


        return (cursor == null) ? null :
                new ColumnMappedCursor(cursor, PLAYLISTS_MAP_OUT);
    }

    /**
     * Lists followed prime playlists of one source whose name contains the filter. Single quotes
     * are doubled before the filter goes into the LIKE pattern, e.g. rock'n becomes rock''n.
     * Unlike queryPrimePlaylists, the cursor is returned without column mapping.
     */
    private Cursor filterPrimePlaylists(String filter, String source) {
        final int playlistSource = !"cirrus".equals(source) ? 1 : 0;
        String selection = DbUtil.applyBinaryOperator("PrimePlaylists.source=?", "AND",
                "PrimePlaylists.is_following = ?");
        if(filter != null && filter.length() > 0) {
            selection += " AND name LIKE '%" + filter.replace("'", "''") + "%'";
        }
        // Argument order follows the selection: the source value first, then 1 for is_following.
        final String[] selectionArgs = {Integer.toString(playlistSource), "1"};

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("PrimePlaylists" +
                               " LEFT JOIN PrimePlaylistToTrack" +
                               " ON PrimePlaylists._id=" +
                                        "PrimePlaylistToTrack.playlist_id" +
                               " LEFT JOIN PrimePlaylistTracks" +
                               " ON  PrimePlaylistToTrack.track_asin" +
                                        "=PrimePlaylistTracks.asin");
        queryBuilder.setProjectionMap(PRIME_PLAYLISTS_MAP);

        return queryBuilder.query(getDb(), PRIME_PLAYLISTS_PROJECTION, selection,
                                  selectionArgs, "PrimePlaylists._id",
                                  null,
                                  "LOWER (name) " + (AmazonApplication.getCapabilities().supportsLocalizedCollation()
                                          ? "COLLATE LOCALIZED ASC" : "ASC"));
    }

    /**
     * Finds one smart playlist by scanning the rows querySmartPlaylists lists for this URI and
     * copying the match with duration -1; returns null when the id is not among them, e.g. id 2 on
     * a cirrus URI.
     */
    private Cursor querySingleSmartPlaylist(Uri uri) {
        Cursor cursor = querySmartPlaylists(uri);

        MatrixCursor result = new MatrixCursor(PLAYLISTS_PROJECTION);

        final List<String> segments = uri.getPathSegments();
        final long playlistId = Long.parseLong(segments.get(4));

        // Ids 0 and 1 report OWNED ownership in the copied row, every other id ADDED.
        final boolean isUserCreatedPlaylist = (0L == playlistId ||
                                               1L == playlistId);

        int idCol = cursor.getColumnIndexOrThrow("_id");
        int sourceCol = cursor.getColumnIndexOrThrow("source");
        int nameCol = cursor.getColumnIndexOrThrow("name");
        int typeCol = cursor.getColumnIndexOrThrow("type");
        int luidCol = cursor.getColumnIndexOrThrow("luid");
        int trackCount = cursor.getColumnIndexOrThrow("track_count");
        int versionCol = cursor.getColumnIndexOrThrow("version");
        // Rewinds before the loop so the scan starts at the first row.
        cursor.moveToPosition(-1);
        while(cursor.moveToNext()) {
            if(cursor.getLong(idCol) == playlistId) {
                Object[] rowData = new Object[] {
                        cursor.getLong(idCol),
                        cursor.getInt(sourceCol),
                        cursor.getString(nameCol),
                        cursor.getString(typeCol),
                        5,
                        cursor.getString(luidCol),
                        cursor.getString(versionCol),
                        cursor.getInt(trackCount),
                        -1,                                      // duration
                        "0",                                     // is_prime
                        "",                                      // asin
                        "0",                                     // is_new
                        isUserCreatedPlaylist ? ContentOwnershipStatus.OWNED.getValue() : ContentOwnershipStatus.ADDED.getValue(),
                        isUserCreatedPlaylist ? ContentOwnershipStatus.OWNED.getValue() : ContentOwnershipStatus.ADDED.getValue(),
                        ContentCatalogStatus.NON_CATALOG.getValue(),
                        ContentCatalogStatus.NON_CATALOG.getValue(),
                        ContentCatalogStatus.NON_CATALOG.getValue(),
                        MediaProvider.Playlists.VisibilityState.NO_STATE.getInt(),
                        0,
                        0,
                        0,
                        "{\"isOnDemandPlayable\": false, \"isStationFromAnythingPlayable\": true, \"shuffleType\": \"MIXED\"}"
                };
                result.addRow(rowData);
                break;
            }
        }
        return (result.getCount() == 0) ? null : result;
    }

    /**
     * Builds smart playlist rows in memory. The optional smartPlaylistsToShow CSV selects ids; a
     * missing parameter, or one with no valid entries, leaves the set empty, which means show all.
     * cirrus offers 0 (only when the store is supported), 1 and 3; cirrus-local offers 2; other
     * sources get an empty cursor. Each row runs countSmartPlaylistTracks, so one call can issue
     * up to three count queries.
     */
    private MatrixCursor querySmartPlaylists(Uri uri) {

        String smartPlaylistsToShow = uri.getQueryParameter("smartPlaylistsToShow");

        Collection<Long> smartPlaylistIds;
        if (smartPlaylistsToShow == null) {
            smartPlaylistIds = Collections.emptySet();
        } else {
            smartPlaylistIds = new HashSet<Long>();
            for (String smartPlaylistId: StringUtil.SPLIT_CSV.split(smartPlaylistsToShow)) {
                try {
                    long value = MediaProvider.SmartPlaylists.queryValueToDatabaseValue(smartPlaylistId);
                    smartPlaylistIds.add(value);
                } catch (IllegalArgumentException e) {
                    Log.warning(TAG, "Invalid query param value", e);
                }
            }
        }

        MatrixCursor result = new MatrixCursor(PLAYLISTS_PROJECTION);

        final String source = MediaProvider.getSource(uri);
        if ("cirrus".equals(source)) {
            // Row 0 appears only when it was requested or nothing was, and additionally only when
            // the store capability is present.
            if (smartPlaylistIds.isEmpty() || smartPlaylistIds.contains(0L)) {
                if (AmazonApplication.getCapabilities().isStoreSupported()) {
                    // create mp3 purchases row
                    Object[] purchasesOptions = new Object[] {
                            0L,                                       // id
                            0,                                        // source
                            mContext.getString(R.string.dmusic_library_smart_playlist_latest_purchases),
                            "vnd.android.cursor.item/vnd.amazonmp3.smartplaylist",
                            5,
                            smartPlaylistLuid(source, 0L),
                            "-1",
                            countSmartPlaylistTracks(0L, source),
                            -1,                                 // duration
                            "0",                                // is_prime
                            "",                                 //asin
                            "0",                                // is new
                            ContentOwnershipStatus.OWNED.getValue(),
                            ContentOwnershipStatus.OWNED.getValue(),
                            ContentCatalogStatus.NON_CATALOG.getValue(),
                            ContentCatalogStatus.NON_CATALOG.getValue(),
                            ContentCatalogStatus.NON_CATALOG.getValue(),
                            MediaProvider.Playlists.VisibilityState.NO_STATE.getInt(),
                            0,
                            0,
                            0,
                            "{\"isOnDemandPlayable\": false, \"isStationFromAnythingPlayable\": true, \"shuffleType\": \"MIXED\"}"
                    };
                    result.addRow(purchasesOptions);
                }
            }

            if (smartPlaylistIds.isEmpty() || smartPlaylistIds.contains(1L)) {
                // create mp3 uploads row
                Object[] cloudOptions = new Object[] {
                        1L,                                       // id
                        0,                                        // source
                        mContext.getString(R.string.dmusic_library_smart_playlist_latest_uploads),
                        "vnd.android.cursor.item/vnd.amazonmp3.smartplaylist",
                        5,
                        smartPlaylistLuid(source, 1L),
                        "-1",
                        countSmartPlaylistTracks(1L, source),
                        -1,                                 // duration
                        "0",                                // is_prime
                        "",                                 //asin
                        "0",                                // is new
                        ContentOwnershipStatus.OWNED.getValue(),
                        ContentOwnershipStatus.OWNED.getValue(),
                        ContentCatalogStatus.NON_CATALOG.getValue(),
                        ContentCatalogStatus.NON_CATALOG.getValue(),
                        ContentCatalogStatus.NON_CATALOG.getValue(),
                        MediaProvider.Playlists.VisibilityState.NO_STATE.getInt(),
                        0,
                        0,
                        0,
                        "{\"isOnDemandPlayable\": false, \"isStationFromAnythingPlayable\": true, \"shuffleType\": \"MIXED\"}"
                };
                result.addRow(cloudOptions);
            }

            if(smartPlaylistIds.isEmpty() || smartPlaylistIds.contains(3L)) {
                Object[] history = new Object[] {
                                            3L,                                 // id
                                            0,                                  // source
                                            mContext.getString(R.string.dmusic_listening_history),
                                            "vnd.android.cursor.item/vnd.amazonmp3.smartplaylist",
                                            5,
                                            smartPlaylistLuid(source, 3L),
                                            "-1",
                                            countSmartPlaylistTracks(3L, source),
                                            -1,                                 // duration
                                            "0",                                // is_prime
                                            "",                                 //asin
                                            "0",                                // is new
                                            ContentOwnershipStatus.ADDED.getValue(),
                                            ContentOwnershipStatus.ADDED.getValue(),
                                            ContentCatalogStatus.NON_CATALOG.getValue(),
                                            ContentCatalogStatus.NON_CATALOG.getValue(),
                                            ContentCatalogStatus.NON_CATALOG.getValue(),
                                            MediaProvider.Playlists.VisibilityState.NO_STATE.getInt(),
                                            0,
                                            0,
                                            0,
                                            "{\"isOnDemandPlayable\": false, \"isStationFromAnythingPlayable\": true, \"shuffleType\": \"MIXED\"}"
                                        };
                    result.addRow(history);
            }
        } else if ("cirrus-local".equals(source)) {
            if (smartPlaylistIds.isEmpty() || smartPlaylistIds.contains(2L)) {
                // create recently added row
                Object[] localOptions = new Object[] {
                        2L,                                       // id
                        1,                                        // source
                        mContext.getString(R.string.dmusic_library_smart_playlist_recently_added),
                        "vnd.android.cursor.item/vnd.amazonmp3.smartplaylist",
                        5,
                        smartPlaylistLuid(source, 2L),
                        "-1",
                        countSmartPlaylistTracks(2L, source),
                        -1,                                 // duration
                        "0",                                // is_prime
                        "",                                 //asin
                        "0",                                // is new
                        ContentOwnershipStatus.ADDED.getValue(),
                        ContentOwnershipStatus.ADDED.getValue(),
                        ContentCatalogStatus.NON_CATALOG.getValue(),
                        ContentCatalogStatus.NON_CATALOG.getValue(),
                        ContentCatalogStatus.NON_CATALOG.getValue(),
                        MediaProvider.Playlists.VisibilityState.NO_STATE.getInt(),
                        0,
                        0,
                        0,
                        "{\"isOnDemandPlayable\": false, \"isStationFromAnythingPlayable\": true, \"shuffleType\": \"MIXED\"}"
                };
                result.addRow(localOptions);
            }
        }
        return result;
    }

    /**
     * Builds smart-<source>-<id>, e.g. cirrus and 3 give smart-cirrus-3.
     */
    private String smartPlaylistLuid(String source, long playlistId) {
        StringBuilder sb = new StringBuilder()
            .append("smart")
            .append("-")
            .append(source)
            .append("-")
            .append(Long.toString(playlistId));
        return sb.toString();
    }

    /**
     * True only for code 15 smart playlist URIs with at least five segments whose segment 4 is 3;
     * the size check prevents an IndexOutOfBoundsException on short URIs, and a non-numeric
     * segment 4 makes parseLong throw.
     */
    private boolean isRecentlyPlayedSmartPlaylist(Uri uri, int uriCode) {
        return (uriCode == 15) && MediaProvider.isSmartPlaylist(uri) &&
                uri.getPathSegments().size() >= 5
                 && Long.parseLong(uri.getPathSegments().get(4)) == 3L;
    }

    /**
     * Unions artist and album-artist rows from Track; the caller's selection appears in both
     * halves, so its arguments are repeated. For example 0 and a become 0, a, 0, a, matching the
     * four placeholders in order.
     */
    private Cursor queryArtists(int uriCode, Uri uri, String selection, String[] selectionArgs, String sortOrder) {
        String query = constructArtistQueryString(uriCode, uri, selection)
                + " UNION " + constructAlbumArtistQueryString(uriCode, uri, selection);

        String[] newSelectionArgs = Arrays.copyOf(selectionArgs, selectionArgs.length * 2);
        System.arraycopy(selectionArgs, 0, newSelectionArgs, selectionArgs.length, selectionArgs.length);

        return queryArtistsBase(uriCode, uri, selection, newSelectionArgs, sortOrder, query);
    }

    private Cursor queryAlbumArtists(int uriCode, Uri uri, String selection, String[] selectionArgs, String sortOrder) {
        String query = constructAlbumArtistQueryString(uriCode, uri, selection);

        return queryArtistsBase(uriCode, uri, selection, selectionArgs, sortOrder, query);
    }

    /**
     * Builds and runs the query to return artists
     * @param uriCode the matched code of the uri
     * @param uri the content uri used to query for artists
     * @param selection the selection already applied to the query
     * @param selectionArgs the values bound to the question marks of the query, in order
     * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the artist name order.
     * @param query the inner query selecting the artist rows
     * @return a {@link Cursor} containing the results obtained by running the constructed query.
     */
    private Cursor queryArtistsBase(int uriCode, Uri uri, String selection, String[] selectionArgs,
                                    String sortOrder, String query) {
        // For code 8 or an empty sort, the order becomes sort_aname then aname, each followed by
        // the collation suffix, replacing any caller order.
        String collate = AmazonApplication.getCapabilities().supportsLocalizedCollation() ? " COLLATE LOCALIZED ASC" : " ASC";
        if (uriCode == 8 || TextUtils.isEmpty(sortOrder)) {
            sortOrder = ARTISTS_MAP.get("sort_name") + " " + collate + ", "
                      + ARTISTS_MAP.get("name") + " " + collate;
        }
        // rawQuery binds selectionArgs positionally across the whole assembled statement, inner
        // union included.
        Cursor cursor = getWriteableDb().rawQuery(getBaseArtistSelection(query, sortOrder), selectionArgs);

        return (cursor == null) ? null : new ColumnMappedCursor(cursor, ARTISTS_MAP);
    }

    /**
     * Aliases the per-track artist columns to aid, aname and sort_aname so the union halves share
     * column names.
     */
    private String constructArtistQueryString(int uriCode, Uri uri, String selection) {
        List<String> artistMapping = Arrays.asList(
                "artist_id as " + ARTISTS_MAP.get("_id"),
                "artist as " + ARTISTS_MAP.get("name"),
                "sort_artist as " + ARTISTS_MAP.get("sort_name")
                                                               );

        return constructArtistQueryString(uriCode, uri, selection, new ArrayList<>(artistMapping), "artist_id", "artist");
    }

    /**
     * Same aliases taken from the album-artist columns, so album artists merge with track artists
     * under one aid.
     */
    private String constructAlbumArtistQueryString(int uriCode, Uri uri, String selection) {
        List<String> albumArtistMapping = Arrays.asList(
                "album_artist_id as " + ARTISTS_MAP.get("_id"),
                "album_artist as " + ARTISTS_MAP.get("name"),
                "sort_album_artist as " + ARTISTS_MAP.get("sort_name")
                                                                    );

        return constructArtistQueryString(uriCode, uri, selection, new ArrayList<>(albumArtistMapping), "album_artist_id", "album_artist");
    }

    /**
     * Builds, but does not run, a SELECT over Track with shared columns plus the given aliased id,
     * name and sort name. For code 8, segment 3 restricts idColumn; the parsed long is written
     * into the SQL rather than bound, so the argument count still matches only the caller's
     * selection. A non-numeric segment adds no restriction.
     */
    private String constructArtistQueryString(int uriCode, Uri uri, String selection, List<String> contentSpecificProjection, String idColumn, String nameColumn) {
        List<String> projection = new ArrayList<>(Arrays.asList(
                "source",
                "download_state",
                "ownership_status",
                "prime_status",
                "_id",
                "artist_asin",
                "album_id",
                "marketplace",
                "date_created"
                                                        ));
        projection.addAll(contentSpecificProjection);

        String uriSelection = "";
        if (uriCode == 8) {
            try {
                final String aid = uri.getPathSegments().get(3);
                final long artistId = Long.parseLong(aid);
                uriSelection = DbUtil.applyBinaryOperator(uriSelection, "AND", idColumn + "=" + artistId);
            } catch (NumberFormatException e) {
                // not a numeric artist id, so no id restriction is applied
            }
        }

        String filter = "";
        // A filterable URI with exactly five segments takes segment 4 as the filter, with * turned
        // into the SQL % wildcard, e.g. be*t becomes be%t.
        if (MediaProvider.isFilterable(uri)) {
            final List<String> segments = uri.getPathSegments();
            if (segments != null && segments.size() == 5) {
                filter = segments.get(4).replace('*', '%');
            }
        }

        // Only the LIKE criteria, element 0, are used here; the suggested sort order is ignored
        // because queryArtistsBase sets its own.
        String fullSelection = !"".equals(filter)
                ? DbUtil.applyBinaryOperator(uriSelection, " AND ",
                        DbUtil.buildLikeCriteriaAndSortOrderForFilter(filter, new String[] { nameColumn })[0])
                : uriSelection;
        fullSelection = DbUtil.applyBinaryOperator(fullSelection, " AND ", selection);
        if(isELFEnabledForChild){
            fullSelection = getSelectionForChildUser(fullSelection);
        }

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("Track");

        // The statement is returned as text to be embedded in the union and the outer artist
        // query.
        return queryBuilder.buildQuery(projection.toArray(new String[projection.size()]), fullSelection, null, null, null, null, null);
    }

    /**
     * Shared filtered search for codes 1, 3, 7 and 24. Segment 4, when the URI has five segments,
     * is the filter; includeTracks and restrictFields pick which columns it matches, and each code
     * sets table, grouping and column map. Results are DISTINCT, and any other code throws
     * IllegalArgumentException.
     */
    private Cursor filter(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final List<String> segments = uri.getPathSegments();
        final String filter = segments != null && segments.size() == 5 ? segments.get(4).replace('*', '%') : "";
        final String includeTracksParam = uri.getQueryParameter("includeTracks");
        final boolean includeTracks = includeTracksParam != null && "1".equals(includeTracksParam);
        final boolean restrictFields = "1".equals(uri.getQueryParameter("restrictFields"));

        String table = "Track";
        String groupBy = "album_id";
        HashMap<String, String> projectionMap;
        String[] filterColumns;
        switch (DefaultUriMatcher.match(uri)) {
            case 1:
                // Tracks are not grouped or column-mapped, and the join to LocalTrackUri makes
                // local_uri available.
                filterColumns = restrictFields ? new String[] { "title", "artist" }
                        : new String[] { "title", "album", "album_artist", "artist" };
                projectionMap = null;
                groupBy = null;
                table = "Track LEFT OUTER JOIN LocalTrackUri ON Track.luid=LocalTrackUri.track_luid";
                break;
            case 3:
                projectionMap = ALBUMS_MAP;
                filterColumns = includeTracks ? new String[] { "title", "album", "album_artist", "artist" }
                        : restrictFields ? new String[] { "album", "album_artist" }
                        : new String[] { "album", "album_artist", "artist" };
                break;
            case 7:
                projectionMap = ARTISTS_MAP;
                filterColumns = new String[] { "album_artist", "artist" };
                groupBy = "album_artist_id";
                break;
            case 24:
                projectionMap = GENRE_MAP;
                filterColumns = new String[] { "genre" };
                groupBy = "genre_id";
                break;
            default:
                throw new IllegalArgumentException("search uri not recognized");
        }

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(table);
        queryBuilder.setDistinct(true);
        if (projectionMap != null) {
            queryBuilder.setProjectionMap(projectionMap);
        }

        // [0] is the LIKE criteria, [1] the matching sort order
        String[] filterCriteria = DbUtil.buildLikeCriteriaAndSortOrderForFilter(filter, filterColumns);
        // A caller's sort order wins over the relevance order built from the filter.
        String order = sortOrder == null ? filterCriteria[1] : sortOrder;
        // The caller's selection is parenthesized so an OR inside it cannot escape the LIKE
        // criteria.
        String where = DbUtil.applyBinaryOperator(filterCriteria[0], "AND ", "(" + selection + ")");
        Cursor cursor = queryBuilder.query(getDb(), projection, where, selectionArgs, groupBy, null, order);
        if (cursor == null) {
            return null;
        }
        return projectionMap != null ? new ColumnMappedCursor(cursor, projectionMap) : cursor;
    }

    /**
     * Filterable URIs go to filter(); otherwise each code adds its own id restriction with its
     * argument placed first, then the child filter, a default track_num order, and a LocalTrackUri
     * join when local_uri is requested.
     */
    private Cursor queryTracks(int uriCode, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (MediaProvider.isFilterable(uri)) {
            return filter(uri, projection, selection, selectionArgs, sortOrder);
        }

        String limit = null;
        String table = "Track";
        switch(uriCode){
            case 2:
                String trackId = uri.getPathSegments().get(3);

                // An id with a hyphen, or one PrimePlaylistUtil treats as an asin, is matched
                // against luid; prime additional tracks by asin; anything else by _id. The limit
                // of 1 returns at most one row.
                if (trackId.contains("-") || PrimePlaylistUtil.isAsin(trackId)) {
                    selection = DbUtil.applyBinaryOperator("luid=?", "AND", selection);
                    selectionArgs = DbUtil.mergeColumnArrays(new String[] { trackId }, selectionArgs);
                } else if (MediaProvider.Tracks.isPrimeAdditionalTrack(uri)) {
                    // Case if it is a Prime additional album track
                    selection = DbUtil.applyBinaryOperator("asin=?", "AND", selection);
                    selectionArgs = DbUtil.mergeColumnArrays(new String[] { MediaProvider.Tracks.getPrimeAdditionalTrackAsin(uri) }, selectionArgs);
                } else {
                    selection = DbUtil.applyBinaryOperator("_id=?", "AND", selection);
                    selectionArgs = DbUtil.mergeColumnArrays(new String[] { uri.getPathSegments().get(3) }, selectionArgs);
                }

                limit = "1";
                break;
            case 1:
                // we only return tracks with luids (not just in the cloud)
                selection = getSelectionWithDecouplingFilter(DbUtil.applyBinaryOperator("luid NOT NULL ", "AND", selection));
                break;
            case 5:
                selection = getSelectionWithDecouplingFilter(DbUtil.applyBinaryOperator("album_id=?", "AND", selection));
                selectionArgs = DbUtil.mergeColumnArrays(new String[] { uri.getPathSegments().get(3) }, selectionArgs);
                break;
            case 9:
                // Segment 3 is bound twice, once for each placeholder, so a track by the artist as
                // either album artist or track artist matches.
                selection = getSelectionWithDecouplingFilter(DbUtil.applyBinaryOperator("album_artist_id=? OR artist_id=?", "AND", selection));
                selectionArgs = DbUtil.mergeColumnArrays(new String[] { uri.getPathSegments().get(3), uri.getPathSegments().get(3) }, selectionArgs);
                break;
            case 26:
                selection = getSelectionWithDecouplingFilter(DbUtil.applyBinaryOperator("genre_id=?", "AND", selection));
                selectionArgs = DbUtil.mergeColumnArrays(new String[] { uri.getPathSegments().get(3) }, selectionArgs);
                break;
        }
        if(isELFEnabledForChild){
            selection = getSelectionForChildUser(selection);
        }

        if (sortOrder == null) {
            sortOrder = "track_num ASC";
        }
        final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        // The join is added only when local_uri is requested, so plain track queries read Track
        // alone.
        if (projection != null) {
            for (final String projectionElement : projection) {
                if ("local_uri".equals(projectionElement)) {
                    table = "Track LEFT OUTER JOIN LocalTrackUri ON Track.luid=LocalTrackUri.track_luid";
                    break;
                }
            }
        }

        queryBuilder.setTables(table);
        return queryBuilder.query(getDb(), projection, selection, selectionArgs, null, null, sortOrder, limit);
    }

    /**
     * @param uri the content uri used to query for tracks in the playlist
     * @param projection A list of the columns to include in the query result
     * @param selection An optional restriction to apply to rows when querying
     * @param selectionArgs Arguments for the previous selection
     * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause
     * @return a cursor
     */
    private Cursor queryUdoPlaylistTracks(Uri uri, String[] projection, String selection,
                                                 String[] selectionArgs, String sortOrder) {
        // Throws NullPointerException for a null projection, since its columns are rewritten
        // below.
        Objects.requireNonNull(projection);

        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // udo_playlist_id=? goes first and its argument is merged first; the child filter adds no
        // placeholders, so the order still holds.
        selection = DbUtil.applyBinaryOperator("udo_playlist_id=?", "AND", selection);
        if(isELFEnabledForChild){
           selection = getSelectionForChildUser(selection);
        }
        selectionArgs = DbUtil.mergeColumnArrays(new String[] { uri.getPathSegments().get(4) }, selectionArgs);

        // scratch=true reads the editable PlaylistTrackScratch copy, otherwise the saved
        // PlaylistTrack rows; the INNER JOIN drops playlist entries with no matching Track luid.
        final boolean scratch = "true".equals(uri.getQueryParameter("scratch"));

        String tableJoin = scratch
                ? "Track INNER JOIN PlaylistTrackScratch" +
                         " ON Track.luid=PlaylistTrackScratch.track_luid" +
                         " LEFT OUTER JOIN LocalTrackUri ON " +
                                "Track.luid=LocalTrackUri.track_luid"
                : "Track INNER JOIN PlaylistTrack" +
                        " ON Track.luid=PlaylistTrack.track_luid" +
                        " LEFT OUTER JOIN LocalTrackUri ON " +
                                "Track.luid=LocalTrackUri.track_luid";

        qb.setTables(tableJoin);

        // Copied so the caller's array keeps its original column names.
        projection = Arrays.copyOf(projection, projection.length);
        for (int i=0; i < projection.length; i++) {
            String colName = projection[i];
            // the udo_playlist_track_id cannot be called _id so it must be transformed for the sql query
            if (colName.equals("udo_playlist_track_id")) {
                colName = (scratch ? "PlaylistTrackScratch" : "PlaylistTrack") +
                        "._id AS udo_playlist_track_id";
            } else if (colName.equals("_id")) {
                colName = "Track._id";
            }
            projection[i] = colName;
        }

        if (sortOrder == null) {
            // Defaults to the udo column, the playlist position that deleteUdoPlaylistTrack keeps
            // contiguous.
            sortOrder = "udo ASC";
        }

        return qb.query(getDb(), projection,
                                            selection, selectionArgs,
                                            null, null, sortOrder);
    }

    /**
     * Albums grouped by album_id through ALBUMS_MAP; codes 4, 10 and 27 restrict to one album, one
     * artist (as album artist or track artist) or one genre, each with its argument placed first.
     */
    private Cursor queryAlbums(int uriCode, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (MediaProvider.isFilterable(uri)) {
            return filter(uri, projection, selection, selectionArgs, sortOrder);
        }

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        queryBuilder.setProjectionMap(ALBUMS_MAP);
        queryBuilder.setTables("Track");

        // Code 4, a single album, keeps a null sort; every other code defaults to lowercased
        // sort_album.
        if (sortOrder == null && uriCode != 4) {
            sortOrder = "LOWER(sort_album)";
        }

        switch(uriCode){
            case 4:
                selection = DbUtil.applyBinaryOperator("album_id=?", "AND", selection);
                selectionArgs = DbUtil.mergeColumnArrays(new String[] { uri.getPathSegments().get(3) }, selectionArgs);

                break;
            case 10:
                selection = DbUtil.applyBinaryOperator("album_artist_id=? OR artist_id=?", "AND", selection);
                selectionArgs = DbUtil.mergeColumnArrays(new String[] { uri.getPathSegments().get(3), uri.getPathSegments().get(3) }, selectionArgs);
                break;
            case 27:
                selection = DbUtil.applyBinaryOperator("genre_id=?", "AND", selection);
                selectionArgs = DbUtil.mergeColumnArrays(new String[] { uri.getPathSegments().get(3) }, selectionArgs);
                break;
        }
        if(isELFEnabledForChild){
            selection = getSelectionForChildUser(selection);
        }
        final Cursor cultiCursor =  queryBuilder.query(getDb(),
                                                           projection, selection, selectionArgs,
                                                           "album_id", null, sortOrder);
        return (cultiCursor == null) ? null :
            new ColumnMappedCursor(cultiCursor, ALBUMS_MAP);
    }

    /**
     * Segment 4 holds the numeric playlist id; the lookup adds no extra selection and uses the
     * default name order.
     */
    private Cursor querySingleUdoPlaylist(Uri uri) {
        String playlistId = uri.getPathSegments().get(4);
        return queryUdoPlaylists(Long.parseLong(playlistId), uri, null, null, null);
    }

    /**
     * Searches tracks, artists (as album artist or track artist) and albums in one UNION, placing
     * the lowercased last segment into LIKE patterns after doubling single quotes. The default
     * limit is 30, and a non-numeric limit parameter is ignored. UNION also drops duplicate rows
     * across the four parts.
     */
    private Cursor querySearch(Uri uri) {
        final String source = MediaProvider.getSource(uri);
        // Lowercased with Locale.ROOT so the result does not depend on the device locale.
        final String filter = uri.getLastPathSegment().toLowerCase(Locale.ROOT).replace("'", "''");

        int limit = 30;
        String limitStr = uri.getQueryParameter("limit");

        if(limitStr != null) {
            try {
               limit = Integer.parseInt(limitStr);
            } catch (NumberFormatException e) {
                // ignore
            }
        }

        String sourceSelection = "";

        if ("cirrus".equals(source)) {
            sourceSelection = " AND source=" + Integer.toString(0);
        } else if ("cirrus-local".equals(source)) {
            sourceSelection = " AND source=" + Integer.toString(1);
        }

        String sql = "select distinct 'track' as type, title"
                   + " as name, artist, album_id as id from Track"
                   + " where title like '%" + filter + "%' "+ sourceSelection
                   + " union "
                   + "select distinct 'artist' as type, album_artist as name, "
                   + "artist, album_artist_id as id from Track"
                   + " where album_artist like '%" + filter + "%' "+ sourceSelection
                   + " union "
                   + "select distinct 'artist' as type, artist as name, "
                   + "artist, album_artist_id as id from Track"
                   + " where artist like '%" + filter + "%' " + sourceSelection
                   + " union "
                   + "select distinct 'album' as type, album as name, "
                   + "artist, album_id as id from Track"
                   + " where album like '%" + filter + "%' " + sourceSelection
                   + " order by name limit " + limit;
        // No arguments are bound; the filter, source and limit are all part of the SQL text.
        return getWriteableDb().rawQuery(sql, null);
    }

    /**
     * Genres grouped by genre_id through GENRE_MAP. Code 24 filter URIs go to filter(); code 25
     * restricts to one genre with ownership_status below 300.
     */
    private Cursor queryGenres(int uriCode, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder){
        boolean filterable = false;
        if (MediaProvider.isFilterable(uri)) {
            if (uriCode == 24) {
                return filter(uri, projection, selection, selectionArgs, sortOrder);
            } else {
                filterable = true;
            }
        }

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        queryBuilder.setProjectionMap(GENRE_MAP);
        queryBuilder.setTables("Track");

        if (sortOrder == null && uriCode != 25) {
            sortOrder = "LOWER(genre) COLLATE LOCALIZED ASC";
        }

        if (uriCode == 25) {
            selection = DbUtil.applyBinaryOperator("ownership_status<300", "AND",
                                                   DbUtil.applyBinaryOperator("genre_id=?", "AND", selection));
            // On a filterable URI the genre id sits one segment later, so segment 4 is read
            // instead of 3.
            selectionArgs = DbUtil.mergeColumnArrays(new String[] { uri.getPathSegments().get(3 + (filterable ? 1 : 0)) }, selectionArgs);
        }

        Cursor cultiCursor =  queryBuilder.query(getDb(),
                                                 projection, selection, selectionArgs,
                                                 "genre_id", null, sortOrder);
        return (cultiCursor == null) ? null :
            new ColumnMappedCursor(cultiCursor, GENRE_MAP);
    }

    /**
     * Lists playlists. Filter URIs go to filterPlaylists; otherwise a last segment of udo, smart
     * or prime picks one kind, and any other segment lists all three.
     */
    private Cursor queryPlaylists(Uri uri, String selection, String[] selectionArgs, String sortOrder) {
        if (MediaProvider.isFilterable(uri)) {
            return filterPlaylists(uri);
        }

        final String source = MediaProvider.getSource(uri);

        String playlistSelection;
        String[] playlistSelectionArgs;
        // User playlists are restricted by Playlist.source=0 on cirrus but by
        // Playlist.download_state=0 on cirrus-local, so local listings show playlists in that
        // download state whatever their source.
        if ("cirrus".equals(source)) {
            playlistSelection = DbUtil.applyBinaryOperator("Playlist.source=? ", "AND", selection);
            playlistSelectionArgs = DbUtil.mergeColumnArrays(new String[] { Integer.toString(0) }, selectionArgs);
        } else if ("cirrus-local".equals(source)) {
            playlistSelection = DbUtil.applyBinaryOperator("Playlist.download_state=?", "AND", selection);
            playlistSelectionArgs = DbUtil.mergeColumnArrays(new String[] { Integer.toString(0) }, selectionArgs);
        } else {
            playlistSelection = null;
            playlistSelectionArgs = null;
        }

        final boolean udoOnly = (uri.getLastPathSegment().equals("udo"));
        final boolean smartOnly = (uri.getLastPathSegment().equals("smart"));
        final boolean primeOnly = (uri.getLastPathSegment().equals("prime"));

        boolean udoPlaylists = true;
        boolean smartPlaylists = true;
        boolean primePlaylists = true;

        // All three flags compare the same last segment, so at most one is true and the XOR is
        // true exactly when one kind was named; e.g. a last segment of smart leaves only
        // smartPlaylists set.
        if (udoOnly ^ smartOnly ^ primeOnly) {
            udoPlaylists = udoOnly;
            smartPlaylists = smartOnly;
            primePlaylists = primeOnly;
        }

        // include_smart_playlists=false turns smart playlists off even when all kinds are listed.
        smartPlaylists &= uri.getBooleanQueryParameter("include_smart_playlists", true);

        // In playlist edit mode prime playlists are never queried.
        final boolean editMode = "true".equals(uri.getQueryParameter("playlist_edit_mode"));

        Cursor userPlaylistsCursor = null;
        if (udoPlaylists) {
            userPlaylistsCursor = queryUdoPlaylists(-1, uri, playlistSelection, playlistSelectionArgs, sortOrder);
            userPlaylistsCursor.setNotificationUri(mContext.getContentResolver(), uri);

            // When user playlists are the only kind requested their cursor is returned directly,
            // with no headers or merging; the smart-only case below does the same.
            if (! (smartPlaylists || primePlaylists)) {
                return userPlaylistsCursor;
            }
        }

        Cursor smartPlaylistsCursor = null;
        if (smartPlaylists) {
            smartPlaylistsCursor = querySmartPlaylists(uri);

            if (! (udoPlaylists || primePlaylists)) {
                return smartPlaylistsCursor;
            }
        }

        Cursor primePlaylistsCursor = null;
        // Cloud prime playlists also require is_following = 1; local ones need only the source.
        if (primePlaylists && !editMode) {
            String primeSelection;
            String[] primeSelectionArgs;
            if ("cirrus".equals(source)) {
                primeSelection = DbUtil.applyBinaryOperator("PrimePlaylists.source=?", "AND",
                        "PrimePlaylists.is_following = ?");
                primeSelectionArgs = new String[] {Integer.toString(0), "1"};
            } else if ("cirrus-local".equals(source)) {
                primeSelection = "PrimePlaylists.source=?";
                primeSelectionArgs = new String[] {Integer.toString(1)};
            } else {
                primeSelection = null;
                primeSelectionArgs = null;
            }

            if (!udoPlaylists && !smartPlaylists) {
                // if we're not querying for user or smart playlist, apply the selection
                // and selectionArgs because in this branch they have not been applied
                primeSelection = DbUtil.applyBinaryOperator(primeSelection, "AND", selection);
                primeSelectionArgs = DbUtil.mergeColumnArrays(primeSelectionArgs, selectionArgs);
            }

            primePlaylistsCursor = queryPrimePlaylists(-1, uri, primeSelection, primeSelectionArgs);
        }

        Cursor udoPlaylistsHeaderCursor = null;
        Cursor smartPlaylistHeaderCursor = null;
        Cursor primePlaylistsHeaderCursor = null;
        // Headers are added only when include_playlist_headers=true and only for sections with
        // rows; hideSmartPlaylistHeader=true suppresses the smart header.
        if ("true".equals(uri.getQueryParameter("include_playlist_headers"))) {

            if (!"true".equals(uri.getQueryParameter("hideSmartPlaylistHeader"))) {
                if (smartPlaylistsCursor != null && smartPlaylistsCursor.getCount() > 0) {
                    smartPlaylistHeaderCursor = createPlaylistHeaderCursor("vnd.android.cursor.item/vnd.amazonmp3.smartplaylist.header");
                }
            }

            if (userPlaylistsCursor != null && userPlaylistsCursor.getCount() > 0) {
                udoPlaylistsHeaderCursor = createPlaylistHeaderCursor("vnd.android.cursor.item/vnd.amazonmp3.udoplaylist.header");
            }

            if (primePlaylistsCursor != null && primePlaylistsCursor.getCount() > 0) {
                primePlaylistsHeaderCursor = createPlaylistHeaderCursor(
                        "vnd.android.cursor.item/vnd.amazonmp3.primeplaylist.header");
            }

        }

        // The fixed order is smart header, smart rows, user header, user rows, prime header, prime
        // rows; entries left null stay in the array passed to SafeMergeCursor.
        return new SafeMergeCursor(new Cursor[] {smartPlaylistHeaderCursor,
                    smartPlaylistsCursor,
                    udoPlaylistsHeaderCursor,
                    userPlaylistsCursor,
                    primePlaylistsHeaderCursor,
                    primePlaylistsCursor});
    }

    /**
     * id -1 lists every playlist; any other id adds Playlist._id=? with its argument first. Rows
     * are grouped by Playlist._id so the PLAYLISTS_MAP_IN aggregates count each playlist's joined
     * tracks.
     */
    private Cursor queryUdoPlaylists(long id, Uri uri, String selection, String[] selectionArgs, String sortOrder) {
        // Base table query
        if (id != -1) {
            selection = DbUtil.applyBinaryOperator("Playlist._id=?", "AND", selection);
            selectionArgs = DbUtil.mergeColumnArrays(new String[] { String.valueOf(id) }, selectionArgs);
        }

        final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(
                               "Playlist" +
                               " LEFT JOIN PlaylistTrack" +
                               " ON Playlist._id=PlaylistTrack.udo_playlist_id" +
                               " LEFT JOIN Track" +
                               " ON PlaylistTrack.track_luid" +
                                         "=Track.luid"
                              );
        queryBuilder.setProjectionMap(PLAYLISTS_MAP_IN);

        // A sort order mentioning dateLastModified becomes dateLastModified DESC; any other order,
        // or none, becomes the name order.
        if (sortOrder == null || !sortOrder.contains("dateLastModified")) {
            sortOrder = getUdoPlaylistSortOrder();
        } else {
            sortOrder = "dateLastModified DESC";
        }
        Cursor allCursor = queryBuilder.query(getDb(), PLAYLISTS_PROJECTION, selection, selectionArgs,
                "Playlist._id", null, sortOrder);
        return (allCursor == null) ? null :
            new ColumnMappedCursor(allCursor, PLAYLISTS_MAP_OUT);
    }

    /**
     * Filtered playlist listing. udo_only=udo_only_true returns just user playlists, excluding the
     * id in udo_playlist_exclude_id; otherwise prime and smart results are merged in as in
     * queryPlaylists. The filter is the lowercased last segment when the URI has at least five
     * segments.
     */
    private Cursor filterPlaylists(Uri uri) {
        final boolean udoOnly = "udo_only_true".equals(uri.getQueryParameter("udo_only"));
        boolean isQueryUdoPlaylistsAsPrime = false;
        String excludeUdoPlaylistId = null;

        if (udoOnly) {
            isQueryUdoPlaylistsAsPrime = true;
            excludeUdoPlaylistId = uri.getQueryParameter("udo_playlist_exclude_id");
        }

        String filter = null;
        if (uri.getPathSegments().size() >= 5) {
            filter = uri.getLastPathSegment().toLowerCase(Locale.US);
        }
        final String source = MediaProvider.getSource(uri);

        Cursor udoPlaylistsCursor = filterUdoPlaylists(filter, source,
                                                       isQueryUdoPlaylistsAsPrime,
                                                       excludeUdoPlaylistId);

        if (udoPlaylistsCursor != null) {
            udoPlaylistsCursor.setNotificationUri(mContext.getContentResolver(), uri);
            // The user playlist cursor is column-mapped here because filterUdoPlaylists returns it
            // raw.
            udoPlaylistsCursor = new ColumnMappedCursor(udoPlaylistsCursor, PLAYLISTS_MAP_OUT);
        }

        if (isQueryUdoPlaylistsAsPrime) {
            // Only user playlists are requested
            return udoPlaylistsCursor;
        }

        Cursor primePlaylistsCursor = filterPrimePlaylists(filter, source);

        Cursor smartPlaylistsCursor;
        // Without a filter all smart playlists are kept; with one, names are matched
        // case-insensitively in memory.
        if (filter == null || filter.length() == 0) {
            smartPlaylistsCursor = querySmartPlaylists(uri);
        } else {
            Cursor unfilteredResults = querySmartPlaylists(uri);
            MatrixCursor filteredResults = new MatrixCursor(PLAYLISTS_PROJECTION);
            int idCol = unfilteredResults.getColumnIndexOrThrow("_id");
            int nameCol = unfilteredResults.getColumnIndexOrThrow("name");
            int sourceCol = unfilteredResults.getColumnIndexOrThrow("source");
            int typeCol = unfilteredResults.getColumnIndexOrThrow("type");
            int luidCol = unfilteredResults.getColumnIndexOrThrow("luid");
            int trackCount = unfilteredResults.getColumnIndexOrThrow("track_count");
            int downloadState = unfilteredResults.getColumnIndexOrThrow("download_state");
            int versionCol = unfilteredResults.getColumnIndexOrThrow("version");

            unfilteredResults.moveToPosition(-1);
            while (unfilteredResults.moveToNext()) {
                if (unfilteredResults.getString(nameCol).toLowerCase(Locale.US).contains(filter)) {
                    Object[] newRow = new Object[] {
                            unfilteredResults.getLong(idCol),
                            unfilteredResults.getString(sourceCol),
                            unfilteredResults.getString(nameCol),
                            unfilteredResults.getString(typeCol),
                            unfilteredResults.getInt(downloadState),
                            unfilteredResults.getString(luidCol),
                            unfilteredResults.getString(versionCol),
                            unfilteredResults.getInt(trackCount),
                            -1,
                            "0", // is_prime
                            "",  // asin
                            "0", // is_new
                            ContentOwnershipStatus.OWNED.getValue(),
                            ContentOwnershipStatus.OWNED.getValue(),
                            ContentCatalogStatus.NON_CATALOG.getValue(),
                            ContentCatalogStatus.NON_CATALOG.getValue(),
                            ContentCatalogStatus.NON_CATALOG.getValue(),
                            MediaProvider.Playlists.VisibilityState.NO_STATE.getInt(),
                            0,
                            0,
                            0,
                            "{\"isOnDemandPlayable\": false, \"isStationFromAnythingPlayable\": true, \"shuffleType\": \"MIXED\"}"
                    };

                    filteredResults.addRow(newRow);
                    // The loop stops at the first matching name, so at most one smart playlist row
                    // survives the filter.
                    break;
                }
            }

            smartPlaylistsCursor = filteredResults;
        }

        Cursor udoPlaylistsHeaderCursor = null;
        Cursor smartPlaylistsHeaderCursor = null;
        Cursor primePlaylistsHeaderCursor = null;
        if ("true".equals(uri.getQueryParameter("include_playlist_headers"))) {

            if (!"true".equals(uri.getQueryParameter("hideSmartPlaylistHeader"))) {
                if (smartPlaylistsCursor != null &&
                        smartPlaylistsCursor.getCount() > 0) {
                    smartPlaylistsHeaderCursor = createPlaylistHeaderCursor("vnd.android.cursor.item/vnd.amazonmp3.smartplaylist.header");
                }
            }

            if (udoPlaylistsCursor != null &&
                    udoPlaylistsCursor.getCount() > 0) {
                udoPlaylistsHeaderCursor = createPlaylistHeaderCursor("vnd.android.cursor.item/vnd.amazonmp3.udoplaylist.header");
            }

            if (primePlaylistsCursor != null &&
                    primePlaylistsCursor.getCount() > 0) {
                primePlaylistsHeaderCursor = createPlaylistHeaderCursor("vnd.android.cursor.item/vnd.amazonmp3.primeplaylist.header");
            }
        }

        return new SafeMergeCursor(new Cursor[] {smartPlaylistsHeaderCursor,
                smartPlaylistsCursor,
                udoPlaylistsHeaderCursor,
                udoPlaylistsCursor,
                primePlaylistsHeaderCursor,
                primePlaylistsCursor});
    }

    /**
     * Selection parts are built in order: name LIKE, then Playlist._id<>? with the excluded id as
     * the argument, and the source clause is then put in front together with its argument, so
     * placeholders and values stay aligned. For cirrus with excluded id 7 the arguments end up as
     * 0 then 7.
     */
    private Cursor filterUdoPlaylists(String filter, String source,
            boolean isQueryUdoPlaylistsAsPrime, String excludeUdoPlaylistId) {
        String selection = null;
        String[] selectionArgs = null;
        if(filter != null && filter.length() != 0) {
            selection = "name LIKE '%" + filter.replace("'", "''") + "%'";
        }

        if (isQueryUdoPlaylistsAsPrime) {
            if (selection != null) {
                selection += " AND Playlist._id<>?";
            } else {
                selection = "Playlist._id<>?";
            }

            selectionArgs = new String[] { excludeUdoPlaylistId };
        }

        if ("cirrus".equals(source)) {
            selection = DbUtil.applyBinaryOperator("Playlist.source=?", "AND", selection);
            selectionArgs = DbUtil.mergeColumnArrays(new String[] { Integer.toString(0) }, selectionArgs);
        } else if ("cirrus-local".equals(source)) {
            selection = DbUtil.applyBinaryOperator("Playlist.source=?", "AND", selection);
            selectionArgs = DbUtil.mergeColumnArrays(new String[] { Integer.toString(1) }, selectionArgs);
        }

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(
                               "Playlist" +
                               " LEFT JOIN PlaylistTrack" +
                               " ON Playlist._id=" +
                                          "PlaylistTrack.udo_playlist_id" +
                               " LEFT JOIN Track" +
                               " ON PlaylistTrack.track_luid" +
                                         "=Track.luid"
                              );
        queryBuilder.setProjectionMap(PLAYLISTS_MAP_IN);
        Cursor allCursor = queryBuilder.query(getDb(), PLAYLISTS_PROJECTION, selection,
                                              selectionArgs, "Playlist._id",
                                              null, "LOWER (name) ASC");
        return allCursor;
    }

    /**
     * Signals both the cloud and local roots, so cursors from either source re-query.
     */
    private void notifyChange() {
        mContext.getContentResolver().notifyChange(NOTIFICATION_URI, null);
        mContext.getContentResolver().notifyChange(NOTIFICATION_URI_LOCAL, null);
    }

    /**
     * Adds one track to the scratch copy of the playlist whose id is the URI's last segment; cloud
     * URIs must carry scratch=true. Returns the new track URI, or null when the insert returns -1.
     */
    private Uri addUdoPlaylistTrack(Uri uri, ContentValues values) {
        Long playlistId;

        throwIfNotScratch(uri);

        playlistId = Long.valueOf(uri.getLastPathSegment());

        long id = rawAddUdoPlaylistTrack(playlistId, values);
        if (id != -1) {
            mContext.getContentResolver().notifyChange(uri, null);
            return MediaProvider.UdoPlaylistTracks.getContentUri(MediaProvider.getSource(uri), playlistId, id);
        } else {
            return null;
        }
    }

    /**
     * Adds every row in one transaction and counts those whose insert did not return -1; the URI
     * is notified once, and only when something was added.
     */
    private int addUdoPlaylistTracks(Uri uri, ContentValues[] valuesArray) {
        throwIfNotScratch(uri);

        Long playlistId = Long.valueOf(uri.getLastPathSegment());
        int result = 0;

        SQLiteDatabase database = getWriteableDb();
        DbUtil.beginTransaction(database);

        try {
            for (int i = 0; i < valuesArray.length; i++) {
                long id = rawAddUdoPlaylistTrack(playlistId, valuesArray[i]);
                if (id != -1) {
                    ++result;
                }
            }
            // Marking success before endTransaction commits the batch; an exception thrown by an
            // insert skips this line, so the whole batch rolls back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        if (result > 0) {
            mContext.getContentResolver().notifyChange(uri, null);
        }

        return result;
    }

    /**
     * Writes the playlist id into the given ContentValues before inserting, so the caller's object
     * is modified.
     */
    private long rawAddUdoPlaylistTrack(long id, ContentValues values) {
        values.put("udo_playlist_id", id);
        return getWriteableDb().insert("PlaylistTrackScratch", "_id", values);
    }

    /**
     * Removes one scratch track by the _id in the last segment and closes the gap: every
     * PlaylistTrackScratch row whose udo is at or above the position taken from the udo query
     * parameter shifts down by one. For example removing position 2 turns 3 and 4 into 2 and 3.
     */
    private int deleteUdoPlaylistTrack(Uri uri) {
        int delete = 0;

        throwIfNotScratch(uri);

        SQLiteDatabase database = getWriteableDb();
        DbUtil.beginTransaction(database);
        try {
            String position = uri.getQueryParameter("udo");
            String selection = "_id=?";
            String[] selectionArgs = { uri.getLastPathSegment() };

            delete = database.delete("PlaylistTrackScratch", selection, selectionArgs);

            // Renumbering runs only when a row was actually deleted.
            if (delete > 0) {
                String updateColumnDml = " UPDATE PlaylistTrackScratch"
                                       + " SET udo="
                                       + "udo-1"
                                       + " WHERE udo"
                                       + ">=?";
                database.execSQL(updateColumnDml, new String[] { position });
            }
            // The delete and the renumbering commit together or not at all.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // Both roots are notified even when nothing was deleted.
        notifyChange();
        return delete;
    }

    /**
     * Creates a new playlist in the user's cloud library, optionally shared with other users.
     * @param values the values passed into MediaProvider
     * @param isSharedPlaylist the flag if created playlist is shared
     * @return If the playlist was created successfully, the uri to access the playlist from the
     *          MediaProvider.  Otherwise returns null.
     */
    private Uri createUdoCloudPlaylist(ContentValues values, boolean isSharedPlaylist) {
        // Stays -1 unless the API returns an id, and -1 is treated as failure below.
        long playlistId = -1;
        try {
            String name = values.getAsString("name");
            MC2PlaylistApi api = new MC2PlaylistApi();
            playlistId = api.createPlaylist(mContext, name, isSharedPlaylist);

        } catch (ServiceException e) {
            Log.error(TAG, "Encountered ServiceException while creating playlist:", e);
            return null;
        } catch(AbstractHttpClient.HttpClientException e){
            Log.error(TAG, "Encountered HttpClientException while creating playlist:", e);
            return null;
        }

        if (playlistId != -1){
            notifyChange();
            return MediaProvider.UdoPlaylists.getContentUri("cirrus", playlistId);
        } else {
             return null;
        }
    }

    /**
     * Cloud URIs create the playlist through the API; local ones insert a Playlist row directly.
     * The local id is the supplied _id or the current time in milliseconds, and the luid is
     * localPlaylist followed by the id, e.g. id 42 gives localPlaylist42.
     */
    private Uri createUdoPlaylist(Uri uri, ContentValues values) {
        Uri result = null;
        if (matchCloud(uri)) { // create cloud udo playlist
            values.put("source", 0);
            result = createUdoCloudPlaylist(values, false);
        } else { // create local udo playlist
            long id;
            if (values.containsKey("_id")) {
                id = values.getAsLong("_id");
            } else {
                id = Calendar.getInstance().getTimeInMillis();
            }
            String luid = new StringBuilder().append("localPlaylist").append(id).toString();
            values.put("source", 1);
            values.put("_id", id);
            values.put("type", "vnd.android.cursor.item/vnd.amazonmp3.udoplaylist");
            values.put("luid", luid);
            values.put("version", "1:0");
            values.put("exists_flag", 1);
            values.put("source", 1);
            // Marks the new row for upload at the next sync; download_state 0 is the value
            // queryPlaylists filters on when listing cirrus-local playlists.
            values.put("updatedSinceLastSync", 1);
            values.put("download_state", 0);

            Log.debug(TAG, "Insert a local playlist entry to DB: %s", id);
            try {
                getWriteableDb().insert("Playlist", null, values);
            } catch (Exception e) {
                Log.error(TAG, "failed to create a local playlist " + id, e);
            }

            notifyChange();

            result = MediaProvider.UdoPlaylists.getContentUri("cirrus-local", id);
        }
        return result;
    }

    /**
     * Update a local prime playlist
     * @return Update result
     */
    private int updateLocalPrimePlaylist(ContentValues values, String selection, String[] selectionArgs) {
        // Applies the caller's selection to PrimePlaylists directly and notifies both roots.
        SQLiteDatabase database = getWriteableDb();
        int result = database.update("PrimePlaylists", values, selection, selectionArgs);
        notifyChange();

        return result;
    }

    /**
     * Create a new local prime playlist
     * @param uri of the playlist
     * @param values the playlist row
     * @return Uri of the created playlist
     */
    private Uri createLocalPrimePlaylist (Uri uri, ContentValues values) {
        // Records that offline prime playlists now exist; the returned URI is shared or regular
        // depending on the incoming URI, keyed by the asin in values.
        SQLiteDatabase database = getWriteableDb();
        database.insert("PrimePlaylists", null, values);
        SettingsUtil.setHasOfflinePrimePlaylists(mContext, true);
        notifyChange();

        String asin = values.getAsString("asin");
        if (MediaProvider.SharedUserPlaylists.isSharedUserPlaylist(uri)) {
            return MediaProvider.SharedUserPlaylists.getContentUri("cirrus-local", asin);
        }

        return MediaProvider.PrimePlaylists.getContentUri("cirrus-local", asin);
    }

    /**
     * Rename an existing user playlist
     *
     * @return the number of items modified by the change (1 for success, otherwise failure).
     */
    private int renameUdoPlaylist(Uri uri, ContentValues cv) {
        // Local URIs whose playlist has a download state other than 0, or any local rename with no
        // internet connection, are handled offline: the row is updated, flagged for the next sync
        // and reported to metrics, and 1 is returned. Everything else goes through the cloud API
        // by luid.
        String id = uri.getLastPathSegment();
        Playlist udoPlaylist = AmazonApplication.getLibraryItemFactory().getPlaylist(uri);
        if (!matchCloud(uri) && (udoPlaylist.getDownloadState() != 0 ||
                                !ConnectivityUtil.hasAnyInternetConnection(mContext))) {
            cv.put("updatedSinceLastSync", "1"); // flag for sync to cloud
            getWriteableDb().update("Playlist", cv, "_id=?", new String[] { id });
            notifyChange();

            String playlistLuid = DbUtil.stringFromCursor(
                                  getDb().query(
                                                "Playlist",
                                                new String[] { "luid" },
                                                "_id=?",
                                                new String[] { id },
                                                null, null, null) );

            EditPlaylistMetricsLogger logger = new EditPlaylistMetricsLogger(mContext);
            logger.sendOfflinePlaylistEdited(EntityType.USER_PLAYLIST.name(), EntityIdType.CD_OBJECT_ID.getMetricValue(), playlistLuid);

            return 1;
        }

        String playlistLuid = DbUtil.stringFromCursor(
                                getDb().query(
                                    "Playlist",
                                    new String[] { "luid" },
                                    "_id=?",
                                    new String[] { id },
                                    null, null, null) );

        // Without a luid for the id there is nothing to pass to the API, so 0 is returned.
        if(playlistLuid == null) {
            return 0;
        }

        final String name = cv.getAsString("name");
        try {
            final MC2PlaylistApi api = new MC2PlaylistApi();
            final boolean isSuccess = api.renamePlaylist(mContext, playlistLuid, name);
            if (isSuccess) {
                notifyChange();
                return 1;
            }
        } catch (ServiceException e) {
            // After logging, a ServiceException falls through to the final return of 0.
            Log.error(TAG, "Encountered ServiceException while renaming playlist:", e);

        } catch(AbstractHttpClient.HttpClientException e){
            Log.error(TAG, "Encountered HttpClientException while renaming playlist:", e);
            return 0;
        }

        return 0;
    }

    /**
     * Delete a playlist in the cloud, or its downloaded copy for local uris.
     *
     * @return 1 if success.  0 otherwise
     */
    private int deleteUdoPlaylist(Uri uri) {
        // The luid is read before deleting so it is still available for the metrics call
        // afterwards.
        boolean playlistDeleted = false;
        final String playlistLuid = luidFromPlaylistUri(getDb(), uri);
        // Cloud URIs delete through the API; local URIs remove the downloaded copy by numeric id
        // and drop it from PlaylistCache.
        if (matchCloud(uri)) {
            try {
                MC2PlaylistApi api = new MC2PlaylistApi();
                playlistDeleted = api.deletePlaylist(mContext, playlistLuid);
            } catch (ServiceException e) {
                Log.error(TAG, "Encountered ServiceException while deleting playlist:", e);
                return 0;
            } catch (AbstractHttpClient.HttpClientException e) {
                Log.error(TAG, "Encountered HttpClientException while deleting playlist:", e);
                return 0;
            }
        } else {
            long playlistId = Long.parseLong(uri.getLastPathSegment());
            playlistDeleted = PlaylistTrackUtil.deleteDownloadedPlaylist(mContext, playlistId);
            if (playlistDeleted) {
                final PlaylistCache playlistCache = PlaylistCache.getInstance();
                playlistCache.removePlaylist(uri);
                EditPlaylistMetricsLogger logger = new EditPlaylistMetricsLogger(mContext);
                // The metric identifies the playlist by luid when one exists, else by its numeric
                // id.
                if (StringUtils.isNotBlank(playlistLuid)) {
                    logger.sendPlaylistDownloadDisabled(EntityType.USER_PLAYLIST.name(), EntityIdType.CD_OBJECT_ID.getMetricValue(), playlistLuid);
                } else {
                    logger.sendPlaylistDownloadDisabled(EntityType.USER_PLAYLIST.name(), EntityIdType.PLAYLIST_ID.getMetricValue(), Long.toString(playlistId));
                }
            }
        }
        if (playlistDeleted) {
            notifyChange();
            return 1;
        }
        return 0;
    }

    /**
     * Only cirrus-local URIs delete anything; source=1 is prepended to the caller's selection, so
     * rows with any other source value are never matched.
     */
    private int deleteLocalTrackFromLibrary(Uri uri, String selection, String[] selectionArgs) {
        if (!matchLocal(uri)) {
            return 0;
        }

        final String newSelection = DbUtil.applyBinaryOperator("source=1", " AND ", selection);

        SQLiteDatabase db = getWriteableDb();
        int deleted = db.delete("Track", newSelection, selectionArgs);
        return deleted;
    }

    /**
     * Inserts a PrimePlaylistToTrack row
     * @param value the row values
     * @return The id of the inserted values
     */
    private long addPrimePlaylistToTrack(ContentValues value) {
        SQLiteDatabase database = getWriteableDb();
        return database.insert("PrimePlaylistToTrack", null, value);
    }

    /**
     * Same batching as addUdoPlaylistTracks: one transaction, a count of successful inserts, and
     * one notification when the count is above zero.
     */
    private int addPrimePlaylistToTracks (Uri uri, ContentValues[] contentValues) {

        int result = 0;
        SQLiteDatabase database = getWriteableDb();
        DbUtil.beginTransaction(database);

        try {
            for (int i = 0; i < contentValues.length; i++) {
                long id = addPrimePlaylistToTrack(contentValues[i]);
                if (id != -1) {
                    ++result;
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        if (result > 0) {
            mContext.getContentResolver().notifyChange(uri, null);
        }

        return result;
    }

    /**
     * Local URIs always pass; cloud URIs must have scratch=true, so cloud playlists are only
     * edited through the scratch table.
     */
    private void throwIfNotScratch (Uri uri) {
        if (matchCloud(uri) && !"true".equals(uri.getQueryParameter("scratch"))) {
            throw new IllegalArgumentException(
                    "Only scratch editing is supported for the uri: " + uri);
        }
    }

    /**
     * Wraps the union text in an outer SELECT grouped by aid, giving one row per artist with track
     * and album counts, ownership and catalog ranges, download_state and download_status, followed
     * by the given sort.
     */
    private String getBaseArtistSelection(String unionQueryString, String sortOrder) {
        return "select " + ARTISTS_MAP.get("_id")
                + "," + ARTISTS_MAP.get("name")
                + "," + ARTISTS_MAP.get("artist_asin")
                + "," + ARTISTS_MAP.get("content_ownership_status_min")
                + "," + ARTISTS_MAP.get("content_ownership_status_max")
                + "," + ARTISTS_MAP.get("content_catalog_status_min")
                + "," + ARTISTS_MAP.get("content_catalog_status_max_non_previous")
                + "," + ARTISTS_MAP.get("content_catalog_status_max")
                + "," + ARTISTS_MAP.get("sort_name")
                + ", count(distinct _id)"
                + ", count(distinct album_id)"
                + ", max(CASE WHEN (prime_status < 400 OR ownership_status < 200) THEN download_state ELSE 0 END) "
                + "download_state"
                + ", " + downloadStatusColumnDefinition()
                + ",marketplace"
                + ",source"
                + " from ( "
                + unionQueryString + ") group by " + ARTISTS_MAP.get("_id")
                + " order by " + sortOrder;
    }

    /**
     * Given the uri from a smart playlist, find its true content uri
     * @return the uri for the true playlist for a provided smart playlist
     */
    private Uri getTruePlaylistUri(Uri uri) {
        // Segment 3 holds the id and segment 1 the source; ids 0, 1 and 2 become smart playlist
        // URIs and any other id a user playlist URI, with segments from index 4 on appended. For
        // example id 5 with a trailing tracks segment gives the user playlist URI for 5 with
        // tracks appended.
        final List<String> segments = uri.getPathSegments();
        long playlistId = Long.parseLong(segments.get(3));
        String source = segments.get(1);
        Uri.Builder uriBuilder;

        if(playlistId == 0L ||
                playlistId == 1L ||
                playlistId == 2L) {
            uriBuilder = MediaProvider.SmartPlaylists.getContentUri(source, playlistId).buildUpon();
        } else {
            uriBuilder = MediaProvider.UdoPlaylists.getContentUri(source, playlistId).buildUpon();
        }

        for(int i = 4; i < segments.size(); i++) {
            uriBuilder.appendPath(segments.get(i));
        }
        Uri playlistUri = uriBuilder.build();
        return playlistUri;
    }

}
