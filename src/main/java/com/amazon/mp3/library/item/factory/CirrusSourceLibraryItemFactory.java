/*
 * Builds library items (tracks, albums, artists, genres, playlists and catalog playlists) from
 * content URIs or from rows of cursors over the media database. Most URI-based getters first check
 * what kind of URI they were given. They then query the content resolver with the columns from the
 * matching get*Projection method and hand the row to a populate* method, which copies columns onto
 * a fresh item. getItem dispatches on the URI kind, and a track lookup falls back to a direct
 * joined SQLite query when the normal query finds nothing for a prime additional track URI.
 * updateCounts and updateOptionalInfo refresh fields of an item that already exists, using extra
 * queries. The only shared state is the context and its content resolver, both fixed in the
 * constructor.
 */
package com.amazon.mp3.library.item.factory;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.catalog.fragment.datasource.DBQueryUtil;
import com.amazon.mp3.download.generator.LocalLuidGenerator;
import com.amazon.mp3.library.item.AbstractItem;
import com.amazon.mp3.library.item.Album;
import com.amazon.mp3.library.item.Artist;
import com.amazon.mp3.library.item.DeluxeContentUtil;
import com.amazon.mp3.library.item.Genre;
import com.amazon.mp3.library.item.ItemWrapper;
import com.amazon.mp3.library.item.MarketplaceDependentItem;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.library.item.TrackType;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.library.util.TrackUtil;
import com.amazon.mp3.lyrics.item.LyricsStatus;
import com.amazon.mp3.playback.state.ContentPlaybackUtils;
import com.amazon.mp3.playlist.CatalogPlaylist;
import com.amazon.mp3.playlist.CatalogPlaylistTrack;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabase;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.PrimePlaylistTracksTable;
import com.amazon.mp3.prime.PrimePlaylistsTable;
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers;
import com.amazon.mp3.util.ContentEncodingDecoder;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.EligibilityConverterUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.Profiler;
import com.amazon.mp3.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * Implements LibraryItemFactory on top of content resolver queries plus direct reads of
 * CirrusDatabase; it keeps no cache, so every lookup queries the database again.
 */
public class CirrusSourceLibraryItemFactory implements LibraryItemFactory {
    
    /**
     * Log tag for the debug messages written by getCatalogPlaylist and populateTrack.
     */
    private static final String TAG = "CirrusSourceLibraryItemFactory";

    /**
     * Used to open CirrusDatabase directly (prime playlist track query, updateCounts) and for
     * TrackUtil's local track lookup by asin.
     */
    private final Context context;

    /**
     * Taken once from the context; every provider-based query in this class goes through it.
     */
    private final ContentResolver mContentResolver;

    /**
     * Falls back to the application-wide context held by AmazonApplication.
     */
    @Deprecated
    public CirrusSourceLibraryItemFactory() {
        this(AmazonApplication.getContext());
    }
    
    /**
     * The context must be non-null, because getContentResolver is called on it immediately.
     */
    public CirrusSourceLibraryItemFactory(Context context) {
        this.context = context;
        this.mContentResolver = context.getContentResolver();
    }
    
    /**
     * This method build and return the cursor for regular tracks.
     * 
     * @param trackUri
     * @param playlistUri
     * @return Cursor
     */
    private final Cursor buildCatalogTrackCursor(Uri trackUri, Uri playlistUri) {
        // Runs the track query over the playlist's tracks URI with no selection, so every row
        // under that URI is returned, ordered by the "order_num" column to keep the catalog
        // playlist's stored order.
        return DBQueryUtil.INSTANCE.runTrackQuery(mContentResolver, trackUri, getTrackProjection(), null, null, "order_num");
    }
    
    /**
     * This method build and return the cursor for tracks in user playlist.
     * 
     * @param trackUri
     * @param playlistUri
     * @return Cursor
     */
    private final Cursor buildUserTrackCursor(Uri trackUri, Uri playlistUri) {
        // Unlike the catalog variant, this filters rows with the selection and arguments
        // PlaylistUtil derives from the playlist URI, and orders them by the "udo" column.
        return DBQueryUtil.INSTANCE.runTrackQuery(mContentResolver, trackUri, getTrackProjection(), PlaylistUtil.getSelection(playlistUri), PlaylistUtil.getSelectionArgs(playlistUri), "udo");
    }
    
    /**
     * Helper which retrieves the cursor for a MarketplaceDependentItem.
     * 
     * @param item - the MarketplaceDependentItem for which to retrieve the cursor
     * @param source the source to clarify media source
     * @param columns - the columns to include in the result
     * @return the matching cursor, or null if the item has no content uri for the source or the query returns none
     */
    private Cursor getMarketplaceDependentItemCursor(MarketplaceDependentItem item, String source, String[] columns) {
        // Passes a null sort, which leaves row order to the provider's default.
        return getMarketplaceDependentItemCursor(item, source, columns, null);
    }

    /**
     * Helper which retrieves the cursor for a MarketplaceDependentItem.
     * 
     * @param item - the MarketplaceDependentItem for which to retrieve the cursor
     * @param source the source to clarify media source 
     * @param columns - the columns to include in the result
     * @param sort - the sort order, may be null
     * @return the matching cursor, or null if the item has no content uri for the source or the query returns none
     */
    private Cursor getMarketplaceDependentItemCursor(MarketplaceDependentItem item, String source, String[] columns, String sort) {
        // The item supplies its own content URI for the requested source; a null URI means there
        // is nothing to query, so null is returned without touching the resolver.
        final Uri uri = item.getContentUri(source);
        if (uri == null) {
            return null;
        }
        
        // The caller owns the returned cursor and must close it; ContentResolver.query may itself
        // return null, which is passed straight through.
        final Cursor cursor = mContentResolver.query(uri, columns, null, null, sort);
        
        return cursor;
    }

    /**
     * Reads the database directly instead of going through the provider. PrimePlaylistToTrack is
     * left-joined to PrimePlaylistTracks and Track on the track asin, and to LocalTrackUri only
     * where that row's luid is null or empty and its asin matches. A catalog track with no library
     * row therefore still yields a row, with nulls in the Track columns.
     */
    private Cursor getPrimePlaylistTrackCursor(Uri trackUri, Context context) {
        SQLiteDatabase database = CirrusDatabase.getReadOnlyDatabase(context);
        // The single bound argument is the asin pulled out of the prime additional track URI.
        final String[] selectionArgs = new String[] {
            MediaProvider.Tracks.getPrimeAdditionalTrackAsin(trackUri)
        };
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        builder.setTables("PrimePlaylistToTrack LEFT JOIN PrimePlaylistTracks ON PrimePlaylistToTrack.track_asin=PrimePlaylistTracks.asin LEFT JOIN Track ON PrimePlaylistToTrack.track_asin=Track.asin LEFT JOIN LocalTrackUri ON (LocalTrackUri.track_luid IS NULL OR LocalTrackUri.track_luid='') AND PrimePlaylistTracks.asin=LocalTrackUri.track_asin");
        // The WHERE clause on PrimePlaylistTracks.asin drops rows whose join to
        // PrimePlaylistTracks found nothing, and the "1" limit caps the result at one row even
        // when the track sits in several playlists.
        return builder.query(database, CirrusMediaSource.PRIME_PLAYLISTS_TRACK_PROJECTION, "PrimePlaylistTracks.asin=?", selectionArgs, null, null, null, "1");
    }

    @Override
    public MusicTrack getTrack(Uri uri) {
        // Uses the ordinary provider query only; the direct prime playlist fallback is reached
        // through getTrackIncludingPrimePlaylistTrack.
        return getTrack(uri, false);
    }

    @Override
    public AbstractItem getCollectionItem(Uri uri) {
        // Passes the URI through MediaProvider.Tracks.getSanitizedUri first and then dispatches it
        // like any other URI through getItem.
        return getItem(MediaProvider.Tracks.getSanitizedUri(uri));
    }

    @Override
    public Album getAlbum(Uri contentUri) {
        try {
            // Every Profiler.begin here is matched by Profiler.end in the outer finally, so the
            // early null returns also close the profiling section.
            Profiler.begin("Get album from content uri");
            if (!MediaProvider.Albums.isAlbum(contentUri)) {
                return null;
            }
            Album album = null;
            Cursor cursor = null;
            // The URI is rewritten by ContentPlaybackUtils before the query; the isAlbum check
            // above ran on the URI as given.
            contentUri = ContentPlaybackUtils.INSTANCE.removeTracksFromUriIfNeeded(contentUri);
            String[] projection = getAlbumProjection();

            try {
                // Uses the selection and arguments from DeluxeContentUtil's non-deluxe helpers;
                // the same filter is applied to artists and in updateCounts.
                cursor = mContentResolver.query(contentUri, projection, getAlbumSelection(), getAlbumSelectionArgs(), null);
                // A null cursor, zero rows or more than one row all give null, so an ambiguous
                // match counts as not found rather than taking the first row.
                if ((cursor == null) || (cursor.getCount() != 1) || !cursor.moveToFirst()) {
                    return null;
                }
                // getAlbum(Cursor) can itself yield null, when the row's track_count is 0.
                album = getAlbum(cursor);
            } finally {
                DbUtil.closeCursor(cursor);
            }

            if (album != null) {
                return album;
            }
            return null;
        } finally {
            Profiler.end();
        }
    }

    @Override
    public Album getAlbum(Cursor cursor) {
        // The album starts with a null content URI; populateAlbum sets it from the row's source
        // and _id columns.
        return populateAlbum(cursor, new Album(this, null));
    }
    
    /**
     * Looks up an album by its source and album id.
     */
    public Album getAlbum(String source, long asin) {
        // The long passed as asin becomes the id segment of the album content URI for the source,
        // and the lookup then follows getAlbum(Uri), including its one-row rule.
        return getAlbum(MediaProvider.Albums.getContentUri(source, asin));
    }
    
    @Override
    public Artist getArtist(Uri contentUri) {
        try {
            Profiler.begin("Get artist from contentUri");
            // URIs that are not artist URIs return null without a query.
            if (!MediaProvider.Artists.isArtist(contentUri)) {
                return null;
            }

            Artist artist = null;
            Cursor cursor = null;

            String[] projection = getArtistProjection();

            try {
                // getArtistProjection holds count, min and max aggregates, so a single aggregated
                // row is expected; a null cursor or a row count other than one gives null.
                cursor = mContentResolver.query(contentUri, projection, getArtistSelection(), getArtistSelectionArgs(), null);
                if ((cursor == null) || (cursor.getCount() != 1) || !cursor.moveToFirst()) {
                    return null;
                }
                artist = getArtist(cursor);
            } finally {
                DbUtil.closeCursor(cursor);
            }

            return artist;
        } finally {
            Profiler.end();
        }
    }

    @Override
    public Artist getArtist(Cursor cursor) {
        // Same pattern as getAlbum(Cursor): a fresh Artist is filled from the current row, and the
        // caller keeps ownership of the cursor and its position.
        return populateArtist(cursor, new Artist(this, null));
    }

    @Override
    public Playlist getPlaylist(Cursor cursor, String source) {
        // The source is passed through unchanged; when it is null, populatePlaylist takes it from
        // the row's source column.
        return populatePlaylist(cursor, new Playlist(this, null), source);
    }

    @Override
    public Playlist getPlaylist(Uri uri) {
        try {
            Profiler.begin("Getting playlist for content uri");
            // Gated by CirrusDatabase.Playlists.isPlaylist, not by the MediaProvider check that
            // getItem uses before calling this method.
            if (!CirrusDatabase.Playlists.isPlaylist(uri)) {
                return null;
            }

            Playlist playlist = null;
            Cursor cursor = null;

            try {
                // A null projection returns all columns, so below every column is looked up by
                // name and skipped when absent (index -1), whereas populatePlaylist demands
                // several of them.
                cursor = mContentResolver.query(uri, null, null, null, null);
                if ((cursor == null) || (cursor.getCount() != 1) || !cursor.moveToFirst()) {
                    return null;
                }
                // The playlist keeps the requested URI as its content URI, and its id is parsed
                // from that URI rather than read from the row.
                playlist = new Playlist(this, uri);
                playlist.setId(Long.toString(CirrusDatabase.Playlists.getPlaylistId(uri)));
                int columnIndex = cursor.getColumnIndex("name");
                if (columnIndex >= 0) {
                    playlist.setName(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("type");
                if (columnIndex >= 0) {
                    playlist.setType(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("download_state");
                if (columnIndex >= 0) {
                    playlist.setDownloadState(cursor.getInt(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("luid");
                if (columnIndex >= 0) {
                    playlist.setLuid(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("version");
                if (columnIndex >= 0) {
                    playlist.setVersion(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("track_count");
                if (columnIndex >= 0) {
                    playlist.setTrackCount(cursor.getInt(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("content_ownership_status_max");
                if (columnIndex >= 0) {
                    playlist.setMaxContentOwnershipStatusValue(cursor.getInt(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("content_ownership_status_min");
                if (columnIndex >= 0) {
                    playlist.setMinContentOwnershipStatusValue(cursor.getInt(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("content_catalog_status_max_non_previous");
                if (columnIndex >= 0) {
                    playlist.setMaxNonPreviousContentCatalogStatusValue(cursor.getInt(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("content_catalog_status_max");
                if (columnIndex >= 0) {
                    playlist.setMaxContentCatalogStatusValue(cursor.getInt(columnIndex));
                }

                // The prime and subscription flags are carried over from the playlist's current
                // tiers; the third and fourth flags are set false and the last three come from the
                // columns read below.
                CatalogStatusTiers currentTiers = playlist.getCatalogStatusTiers();

                // Each of these flags is true only when its column exists and holds exactly 1; a
                // missing column or any other value gives false.
                int isSonicRushInt = cursor.getColumnIndex("is_sonic_rush");
                boolean isSonicRush = isSonicRushInt != -1
                        && cursor.getInt(isSonicRushInt) == 1;

                int isSonicRushOnDemandInt = cursor.getColumnIndex("is_sonic_rush_on_demand");
                boolean sonicRushOnDemand = isSonicRushOnDemandInt != -1
                        && cursor.getInt(isSonicRushOnDemandInt) == 1;

                int isSonicRushGoldenInt = cursor.getColumnIndex("is_sonic_rush_golden");
                boolean isSonicRushGolden = isSonicRushGoldenInt != -1
                        && cursor.getInt(isSonicRushGoldenInt) == 1;

                playlist.setCatalogStatusTiers(new CatalogStatusTiers(
                        currentTiers.isPrime(),
                        currentTiers.isMusicSubscription(),
                        false,
                        false,
                        isSonicRush,
                        sonicRushOnDemand,
                        isSonicRushGolden));

                // Eligibility JSON is parsed only when the column exists; otherwise the playlist
                // keeps whatever eligibility it started with.
                int playmodeEligibilityColumn = cursor.getColumnIndex("playmode_eligibility");
                if (playmodeEligibilityColumn != -1) {
                    playlist.setPlaymodeEligibility(EligibilityConverterUtil.getPlaymodeEligibilityFromJson(cursor.getString(playmodeEligibilityColumn)));
                }
            } finally {
                DbUtil.closeCursor(cursor);
            }

            // Non-null here, since the one-row check above has passed.
            return playlist;
        } finally {
            Profiler.end();
        }
    }

    /**
     * Builds a "cirrus" source track URI for the luid and resolves it through the application-wide
     * factory from AmazonApplication, not through this instance.
     */
    public MusicTrack getCloudTrackForLuid(final String luid) { 
        final Uri testUri = CirrusDatabase.Tracks.getContentUri("cirrus", luid);
        
        return AmazonApplication.getLibraryItemFactory().getTrack(testUri);
    }

    public Genre getGenre(Cursor cursor) {
        // Wraps a new Genre around the current cursor row; the cursor must hold the columns from
        // getGenreProjection.
        return populateGenre(cursor, new Genre(this, null));
    }

    @Override
    public Genre getGenre(Uri contentUri) {
        try {
            Profiler.begin("Get genre from contentUri");
            if (!MediaProvider.Genres.isGenre(contentUri)) {
                return null;
            }

            Genre genre = null;
            Cursor cursor = null;

            String[] projection = getGenreProjection();

            try {
                // No selection is applied, so unlike albums and artists genres get no non-deluxe
                // filtering; the one-row rule still holds.
                cursor = mContentResolver.query(contentUri, projection, null, null, null);
                if ((cursor == null) || (cursor.getCount() != 1) || !cursor.moveToFirst()) {
                    return null;
                }
                genre = getGenre(cursor);
            } finally {
                DbUtil.closeCursor(cursor);
            }

            return genre;
        } finally {
            Profiler.end();
        }
    }

    @Override
    public String[] getGenreProjection() {
        // populateGenre reads these columns without checking for -1, so a cursor built from this
        // projection meets its needs.
        return new String[] {
            "_id", "name", "track_count", "album_count", "download_state", "download_status", "source",
            "content_ownership_status_min", "content_ownership_status_max", "content_catalog_status_min",
            "content_catalog_status_max_non_previous", "content_catalog_status_max"
        };
    }

    @Override
    public AbstractItem getItem(Uri uri) {
        // The URI kind checks run in this order and the first match wins. A URI accepted by more
        // than one predicate is therefore handled by the earlier branch; a URI accepted by
        // isPrimePlaylist, for example, never reaches getPlaylist. A URI matching none of them
        // gives null.
        try {
            AbstractItem item = null;
            Profiler.begin("Get item from content uri");

            if (MediaProvider.Tracks.isTrack(uri)) {
                item = getTrackIncludingPrimePlaylistTrack(uri);
            } else if (MediaProvider.Albums.isAlbum(uri)) {
                item = getAlbum(uri);
            } else if (MediaProvider.Artists.isArtist(uri)) {
                item = getArtist(uri);
            } else if (MediaProvider.PrimePlaylists.isPrimePlaylist(uri)) {
                item = getPrimePlaylist(uri);
            } else if (MediaProvider.SharedUserPlaylists.isSharedUserPlaylist(uri)) {
                item = getSharedUserPlaylist(uri);
            } else if (MediaProvider.Playlists.isPlaylist(uri)) {
                item = getPlaylist(uri);
            } else if (MediaProvider.Genres.isGenre(uri)) {
                item = getGenre(uri);
            }
            return item;
        } finally {
            Profiler.end();
        }
    }

    @Override
    public Artist getArtistForAlbum(Album album) {
        // The artist is looked up in the album's own source, using the album's artist id.
        return getArtist(MediaProvider.Artists.getContentUri(album.getSource(), album.getArtistId()));
    }

    @Override
    public Album getAlbumForTrack(MusicTrack track) {
        // The album is looked up in the track's own source, using the track's album id.
        return getAlbum(MediaProvider.Albums.getContentUri(track.getSource(), track.getAlbumId()));
    }

    @Override
    public CatalogPlaylist getPrimePlaylist(Uri uri) {
        // A new PrimePlaylistDatabaseManager is created per call; nothing is cached between
        // lookups.
        PrimePlaylistDatabase database = new PrimePlaylistDatabaseManager();
        String source = MediaProvider.getSource(uri);

        // The asin comes from the URI, and the URI's source name is converted by
        // PrimePlaylistsTable.translateSource into the form the playlist table uses.
        return database.getPlaylist(MediaProvider.PrimePlaylists.getPlaylistAsin(uri),
                PrimePlaylistsTable.translateSource(source));
    }

    @Override
    public CatalogPlaylist getSharedUserPlaylist(Uri uri) {
        PrimePlaylistDatabase database = new PrimePlaylistDatabaseManager();
        String source = MediaProvider.getSource(uri);

        // Shared user playlists are keyed by a playlist key taken from the URI instead of an asin,
        // but go through the same table lookup.
        return database.getPlaylist(MediaProvider.SharedUserPlaylists.getPlaylistKey(uri),
                PrimePlaylistsTable.translateSource(source));
    }

    @Override
    public CatalogPlaylist getCatalogPlaylist(Uri uri) {
        try {
            // Any exception during lookup is logged at debug level and turned into null, as is a
            // result that is not a CatalogPlaylist.
            AbstractItem item = getItem(uri);
            if (item instanceof CatalogPlaylist) {
                return (CatalogPlaylist) item;
            }
        } catch (Exception e) {
            Log.debug(TAG, "Error retrieving CatalogPlaylist for uri " + uri + "\n" + e);
        }
        return null;
    }

    @Override
    public MusicTrack getTrack(Cursor cursor) {
        // Reads whatever row the cursor is positioned on; the caller moves and closes the cursor.
        return populateTrack(cursor, new MusicTrack(this, null));
    }

    /**
     * Looks up a track by its source and match hash.
     */
    @Override
    public MusicTrack getTrack(String source, long asin) {
        try {
            Profiler.begin("Get track from source / match hash");
            // A null or empty source returns null before any query. Despite its name, the asin
            // argument is matched against the match_hash column.
            if (TextUtils.isEmpty(source)) {
                return null;
            }

            MusicTrack track = null;
            Cursor cursor = null;

            String[] projection = getTrackProjection();

            try {
                // The long is bound as its decimal string; for example 12345 becomes the argument
                // "12345" for "match_hash = ?".
                cursor = mContentResolver.query(MediaProvider.Tracks.getContentUri(source), projection, "match_hash = ?", new String[] {
                    Long.toString(asin),
                }, null);
                // As with albums, only a single matching row yields a track; a duplicated match
                // hash yields null.
                if ((cursor == null) || (cursor.getCount() != 1) || !cursor.moveToFirst()) {
                    return null;
                }
                track = getTrack(cursor);
            } finally {
                DbUtil.closeCursor(cursor);
            }

            if (track != null) {
                return track;
            }
            return null;
        } finally {
            Profiler.end();
        }
    }

    @Override
    public MusicTrack getTrackForAsin(String asin) {
        Validate.notEmpty("The asin should not be null or empty", asin);
        // getUriForAsin can resolve to a track, an album or an artist URI, or to null when nothing
        // matches.
        AbstractItem item = getItem(getUriForAsin(asin));
        // An asin that resolves to an album or artist produces a non-track item, so the method
        // returns null for it.
        if (item instanceof MusicTrack) {
            return (MusicTrack) item;
        }
        return null;
    }
    
    @Override
    public Album populateAlbum(Cursor cursor, Album album) {
        try {
            Profiler.begin("Get album from cursor");

            // Every column read here must be present in the cursor, because no index is checked
            // for -1. A track_count of 0 makes the method return null and leave the passed album
            // unfilled.
            long trackCount = cursor.getLong(cursor.getColumnIndex("track_count"));
            if (trackCount == 0) {
                return null;
            }
            long id = cursor.getLong(cursor.getColumnIndex("_id"));
            // A source column value of 1 maps to "cirrus-local" and any other value to "cirrus";
            // for example a row with source 1 and _id 42 gets the cirrus-local album URI for id
            // 42.
            album.setContentUri(cursor.getInt(cursor.getColumnIndex("source")) == 1 ? MediaProvider.Albums.getContentUri("cirrus-local", id) : MediaProvider.Albums.getContentUri(
                    "cirrus", id));
            album.setId(Long.toString(id));
            album.setAsin(cursor.getString(cursor.getColumnIndex("album_asin")));
            album.setArtistAsin(cursor.getString(cursor.getColumnIndex("artist_asin")));
            album.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            album.setSortTitle(cursor.getString(cursor.getColumnIndex("sort_title")));
            album.setTrackCount(trackCount);
            album.setArtistName(cursor.getString(cursor.getColumnIndex("artist")));
            album.setSortArtistName(cursor.getString(cursor.getColumnIndex("sort_artist")));
            album.setArtistId(cursor.getLong(cursor.getColumnIndex("artist_id")));
            album.setAlbumArtId(cursor.getLong(cursor.getColumnIndex("album_art_id")));
            album.setDownloadState(cursor.getInt(cursor.getColumnIndex("download_state")));
            album.setMarketplace(cursor.getString(cursor.getColumnIndex("marketplace")));
            // The playmode eligibility column holds JSON, which EligibilityConverterUtil turns
            // into the album's eligibility.
            album.setPlaymodeEligibility(EligibilityConverterUtil.getPlaymodeEligibilityFromJson(cursor.getString(cursor.getColumnIndex("playmode_eligibility"))));
            // The five status aggregates are copied as raw integers; their meaning is left to the
            // album's getters.
            int minContentOwnershipStatus = cursor.getInt(cursor.getColumnIndex("content_ownership_status_min"));
            int maxContentOwnershipStatus = cursor.getInt(cursor.getColumnIndex("content_ownership_status_max"));
            int minCatalogStatus = cursor.getInt(cursor.getColumnIndex("content_catalog_status_min"));
            int maxCatalogStatusNonPrevious = cursor.getInt(cursor.getColumnIndex("content_catalog_status_max_non_previous"));
            int maxCatalogStatus = cursor.getInt(cursor.getColumnIndex("content_catalog_status_max"));
            album.setMinContentOwnershipStatusValue(minContentOwnershipStatus);
            album.setMaxContentOwnershipStatusValue(maxContentOwnershipStatus);
            album.setMinContentCatalogStatusValue(minCatalogStatus);
            album.setMaxNonPreviousContentCatalogStatusValue(maxCatalogStatusNonPrevious);
            album.setMaxContentCatalogStatusValue(maxCatalogStatus);

            // content_encoding is always in getAlbumProjection, but it is decoded into aggregated
            // encodings only when album badging is supported.
            if (AmazonApplication.getCapabilities().isAlbumBadgingInLibrarySupported()) {
                String encondings = cursor.getString(cursor.getColumnIndex("content_encoding"));
                album.setContentEncodings(ContentEncodingDecoder.getAggregatedContentEncoding(encondings));
            }

            // Returns the same album object that was passed in, now filled.
            return album;
        } finally {
        Profiler.end();
        }
    }
    
    @Override
    public Artist populateArtist(Cursor cursor, Artist artist) {
        try {
            Profiler.begin("Get artist from cursor");

            // Same source mapping as albums: 1 gives a cirrus-local artist URI and any other value
            // a cirrus one, keyed by _id.
            int source = cursor.getInt(cursor.getColumnIndex("source"));
            long id = cursor.getLong(cursor.getColumnIndex("_id"));
            artist.setContentUri(source == 1 ? MediaProvider.Artists.getContentUri("cirrus-local", id) : MediaProvider.Artists.getContentUri("cirrus", id));
            artist.setId(Long.toString(id));
            artist.setAsin(cursor.getString(cursor.getColumnIndex("artist_asin")));
            artist.setName(cursor.getString(cursor.getColumnIndex("name")));
            artist.setSortName(cursor.getString(cursor.getColumnIndex("sort_name")));
            artist.setAlbumCount(cursor.getLong(cursor.getColumnIndex("album_count")));
            artist.setTrackCount(cursor.getLong(cursor.getColumnIndex("track_count")));
            artist.setDownloadState(cursor.getInt(cursor.getColumnIndex("download_state")));
            artist.setMarketplace(cursor.getString(cursor.getColumnIndex("marketplace")));
            int minContentOwnershipStatus = cursor.getInt(cursor.getColumnIndex("content_ownership_status_min"));
            artist.setMinContentOwnershipStatusValue(minContentOwnershipStatus);
            int maxContentOwnershipStatus = cursor.getInt(cursor.getColumnIndex("content_ownership_status_max"));
            artist.setMaxContentOwnershipStatusValue(maxContentOwnershipStatus);
            int minCatalogStatus = cursor.getInt(cursor.getColumnIndex("content_catalog_status_min"));
            artist.setMinContentCatalogStatusValue(minCatalogStatus);
            int maxCatalogStatusNonPrevious = cursor.getInt(cursor.getColumnIndex("content_catalog_status_max_non_previous"));
            artist.setMaxNonPreviousContentCatalogStatusValue(maxCatalogStatusNonPrevious);
            int maxCatalogStatus = cursor.getInt(cursor.getColumnIndex("content_catalog_status_max"));
            artist.setMaxContentCatalogStatusValue(maxCatalogStatus);
     
            return artist;
        } finally {
        Profiler.end();
        }
    }
    
    @Override
    public Genre populateGenre(Cursor cursor, Genre genre) {
        try {
            Profiler.begin("Get genre from cursor");

            long id = cursor.getLong(cursor.getColumnIndex("_id"));
            // Same source-to-URI mapping as albums and artists, using the genre's _id.
            genre.setContentUri(cursor.getInt(cursor.getColumnIndex("source")) == 1 ? MediaProvider.Genres.getContentUri("cirrus-local", id) : MediaProvider.Genres.getContentUri(
                    "cirrus", id));
            genre.setId(Long.toString(id));
            genre.setName(cursor.getString(cursor.getColumnIndex("name")));
            genre.setTrackCount(cursor.getLong(cursor.getColumnIndex("track_count")));
            genre.setAlbumCount(cursor.getLong(cursor.getColumnIndex("album_count")));
            genre.setDownloadState(cursor.getInt(cursor.getColumnIndex("download_state")));
            int minContentOwnershipStatus = cursor.getInt(cursor.getColumnIndex("content_ownership_status_min"));
            genre.setMinContentOwnershipStatusValue(minContentOwnershipStatus);
            int maxContentOwnershipStatus = cursor.getInt(cursor.getColumnIndex("content_ownership_status_max"));
            genre.setMaxContentOwnershipStatusValue(maxContentOwnershipStatus);
            int minCatalogStatus = cursor.getInt(cursor.getColumnIndex("content_catalog_status_min"));
            genre.setMinContentCatalogStatusValue(minCatalogStatus);
            int maxCatalogStatusNonPrevious = cursor.getInt(cursor.getColumnIndex("content_catalog_status_max_non_previous"));
            genre.setMaxNonPreviousContentCatalogStatusValue(maxCatalogStatusNonPrevious);
            int maxCatalogStatus = cursor.getInt(cursor.getColumnIndex("content_catalog_status_max"));
            genre.setMaxContentCatalogStatusValue(maxCatalogStatus);
            return genre;
        } finally {
        Profiler.end();
        }
    }
    
    @Override
    public Playlist populatePlaylist(Cursor cursor, Playlist playlist, String source) {
        try {
            Profiler.begin("Getting playlist for cursor");
            // _id, name, type, download_state, track_count and source are read without checks and
            // must be present; luid, version and asin are optional.
            long id = cursor.getLong(cursor.getColumnIndex("_id"));
            playlist.setId(Long.toString(id));
            playlist.setName(cursor.getString(cursor.getColumnIndex("name")));
            playlist.setType(cursor.getString(cursor.getColumnIndex("type")));
            playlist.setDownloadState(cursor.getInt(cursor.getColumnIndex("download_state")));
            int columnIndex = cursor.getColumnIndex("luid");
            if (columnIndex >= 0) {
                playlist.setLuid(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("version");
            if (columnIndex >= 0) {
                playlist.setVersion(cursor.getString(columnIndex));
            }
            columnIndex = cursor.getColumnIndex("asin");
            if (columnIndex >= 0) {
                playlist.setAsin(cursor.getString(columnIndex));
            }
            playlist.setTrackCount(cursor.getInt(cursor.getColumnIndex("track_count")));
            // The row's source column (1 gives "cirrus-local", anything else "cirrus") is used
            // only when no source was passed; for example a null source with column value 0 gives
            // "cirrus".
            String intSource = cursor.getInt(cursor.getColumnIndex("source")) == 1 ? "cirrus-local" : "cirrus";
            String intSourceIfSourceIsNull = source == null ? intSource : source;
            playlist.setSource(intSourceIfSourceIsNull);

            String type = playlist.getType();
            Uri contentUri;
            // The content URI depends on the type string: prime playlists are keyed by asin, smart
            // playlists by _id, and any other type, udo included, gets a UdoPlaylists URI keyed by
            // _id.
            if ("vnd.android.cursor.item/vnd.amazonmp3.primeplaylist".equals(type)) {
                contentUri = MediaProvider.PrimePlaylists.getContentUri(playlist.getSource(), playlist.getAsin());
            } else if ("vnd.android.cursor.item/vnd.amazonmp3.smartplaylist".equals(type)) {
                contentUri = MediaProvider.SmartPlaylists.getContentUri(playlist.getSource(), id);
            } else {
                contentUri = MediaProvider.UdoPlaylists.getContentUri(playlist.getSource(), id);
            }

            playlist.setContentUri(contentUri);

            // Smart and udo playlist types are the two types counted as dynamic.
            boolean isDynamicPlaylistType = "vnd.android.cursor.item/vnd.amazonmp3.smartplaylist".equals(type) || "vnd.android.cursor.item/vnd.amazonmp3.udoplaylist".equals(type);

            // Dynamic playlists are marked prime without reading is_prime; other rows must carry
            // is_prime and count as prime only when it equals 1.
            boolean isPrimePlaylist = isDynamicPlaylistType ? isDynamicPlaylistType : cursor.getInt(cursor.getColumnIndex("is_prime")) == Integer.parseInt("1");
            
            int isSonicRushInt = cursor.getColumnIndex("is_sonic_rush");
            // dynamic playlists always count as sonic rush
            boolean isSonicRush = (isSonicRushInt != -1 && cursor.getInt(isSonicRushInt) == 1)
                    || isDynamicPlaylistType;

            int isSonicRushOnDemandInt = cursor.getColumnIndex("is_sonic_rush_on_demand");
            boolean sonicRushOnDemand = isSonicRushOnDemandInt != -1
                    && cursor.getInt(isSonicRushOnDemandInt) == 1;

            int isSonicRushGoldenInt = cursor.getColumnIndex("is_sonic_rush_golden");
            boolean isSonicRushGolden = isSonicRushGoldenInt != -1
                    && cursor.getInt(isSonicRushGoldenInt) == 1;

            // The second flag is the negation of the first, so exactly one of prime and
            // subscription is set. The third flag marks dynamic playlists and the fourth is always
            // false.
            CatalogStatusTiers tiers = new CatalogStatusTiers(
                    isPrimePlaylist,
                    !isPrimePlaylist,
                    isDynamicPlaylistType,
                    false,
                    isSonicRush,
                    sonicRushOnDemand,
                    isSonicRushGolden);
            playlist.setCatalogStatusTiers(tiers);
            int playmodeEligibilityColumn = cursor.getColumnIndex("playmode_eligibility");
            if (playmodeEligibilityColumn != -1) {
                playlist.setPlaymodeEligibility(EligibilityConverterUtil.getPlaymodeEligibilityFromJson(cursor.getString(playmodeEligibilityColumn)));
            }

            return playlist;
        } finally {
            Profiler.end();
        }
    }

    /**
     * Fills the given track from the current row of the cursor.
     *
     * @param cursor to populate data from
     * @param track the object to populate
     * @return the track we populated
     */
    @Override
    public MusicTrack populateTrack(Cursor cursor, MusicTrack track) {
        try {
            Profiler.begin("Get track from cursor");
            // Unlike the album, artist and genre fillers, every column here is checked for -1 and
            // gets a default when missing: null for strings, -1 for most numbers, 0 for album art
            // id. This lets narrow cursors, such as playlist track cursors, be read.
            String luid = cursor.getColumnIndex("luid") != -1 ? cursor.getString(cursor
                    .getColumnIndex("luid")) : null;
            track.setLuid(luid);
            if (cursor.getColumnIndex("popularity") != -1) {
                track.setPopularity(cursor.getDouble(cursor.getColumnIndex("popularity")));
            }
            String asin = cursor.getColumnIndex("asin") != -1 ? cursor.getString(cursor
                    .getColumnIndex("asin")) : null;
            track.setAsin(asin);
            track.setLocalUri(cursor.getColumnIndex("local_uri") == -1 ? null : cursor.getString(cursor
                    .getColumnIndex("local_uri")));

            Uri contentUri;
            String source;
            // Rows whose track_type marks a catalog playlist track take their source from
            // track_source, and get a prime additional track URI under "primeplaylist" keyed by
            // asin.
            if (isCatalogPlaylistTrack(cursor)) {
                source = MediaProvider.CirrusBaseColumns.Source.convertToSourceId(cursor.getInt(cursor.getColumnIndex("track_source")));
                contentUri = CirrusDatabase.Tracks.getPrimeAdditionalTrackContentUri(source, "primeplaylist", asin);
            } else {
                // For other rows the source is chosen in this order: a non-blank local luid means
                // cirrus-local; otherwise the cursor's notification URI decides; otherwise the
                // row's source column does.
                Uri uri = cursor.getNotificationUri();
                boolean isLocal, notBlankLuid = StringUtils.isNotBlank(luid);
                if (notBlankLuid && LocalLuidGenerator.isLocalLuid(luid)) {
                    source = "cirrus-local";
                    isLocal = true;
                } else if (uri != null) {
                    // Only a notification URI whose source is exactly "cirrus-local" counts as
                    // local; any other source is treated as source 0.
                    isLocal = "cirrus-local".equals(MediaProvider.getSource(uri));
                    source = MediaProvider.CirrusBaseColumns.Source.convertToSourceId(isLocal ? 1 : 0);
                } else {
                    // This fallback needs the source column, which getTrackProjection includes.
                    int sourceInt = cursor.getInt(cursor.getColumnIndex("source"));
                    isLocal = sourceInt == 1;
                    source = MediaProvider.CirrusBaseColumns.Source.convertToSourceId(sourceInt);
                }

                // A blank luid gives a "cta" prime additional track URI keyed by asin. A local
                // track with a local luid gets a track URI by luid, while other local tracks are
                // found by asin through TrackUtil. Everything else gets the plain track URI for
                // the source and luid.
                if (StringUtil.isNullOrWhiteSpaces(luid)) {
                    contentUri = CirrusDatabase.Tracks.getPrimeAdditionalTrackContentUri(source, "cta", asin);
                } else if (isLocal) {
                    Log.debug(TAG, "TRACK_LOCAL: track asin = [%s], track luid = [%s], sourceId = [%s]", asin, luid, source);
                    contentUri = LocalLuidGenerator.isLocalLuid(luid) ? MediaProvider.Tracks.getContentUri(source, luid) : TrackUtil.findLocalTrackUriByAsin(context,
                            asin);
                } else {
                    contentUri = MediaProvider.Tracks.getContentUri(source, luid);
                    Log.debug(TAG, "TRACK_CIRRUS: track asin = [%s], track luid = [%s], sourceId = [%s]", asin, luid, source);
                }
            }
            track.setContentUri(contentUri);
            Log.debug(TAG, "TRACK_CONTENT_URI: uri = [%s],  track asin = [%s], track luid = [%s], sourceId = [%s]", contentUri, asin, luid, source);
            // The optional "uri" column becomes the collection URI; with no column the collection
            // URI is null.
            track.setCollectionUri(cursor.getColumnIndex("uri") == -1 ? null : Uri.parse(cursor.getString(cursor
                    .getColumnIndex("uri"))));
            track.setId(cursor.getColumnIndex("_id") == -1 ? null : cursor.getString(cursor
                    .getColumnIndex("_id")));
            track.setTitle(cursor.getColumnIndex("title") == -1 ? null : cursor.getString(cursor
                    .getColumnIndex("title")));
            // Missing numeric id columns become -1, so callers can tell "not in cursor" from a
            // real id.
            track.setAlbumId(cursor.getColumnIndex("album_id") == -1 ? -1 : cursor.getLong(cursor
                    .getColumnIndex("album_id")));
            track.setAlbumAsin(cursor.getColumnIndex("album_asin") == -1 ? null : cursor.getString(cursor
                    .getColumnIndex("album_asin")));
            track.setArtistId(cursor.getColumnIndex("artist_id") == -1 ? -1 : cursor.getLong(cursor
                    .getColumnIndex("artist_id")));
            track.setArtistAsin(cursor.getColumnIndex("artist_asin") == -1 ? null : cursor.getString(cursor
                    .getColumnIndex("artist_asin")));
            track.setTrackNum(cursor.getColumnIndex("track_num") == -1 ? -1 : cursor.getLong(cursor
                    .getColumnIndex("track_num")));
            track.setExtension(cursor.getColumnIndex("extension") == -1 ? null : cursor.getString(cursor
                    .getColumnIndex("extension")));
            track.setDuration(cursor.getColumnIndex("duration") == -1 ? -1 : cursor.getLong(cursor
                    .getColumnIndex("duration")));
            track.setDateUpdated(cursor.getColumnIndex("date_updated") == -1 ? -1 : cursor.getLong(cursor
                            .getColumnIndex("date_updated")));
            // A missing or zero date_created is replaced with the current time, so a track never
            // reports creation at time zero; in that case the value records when this object was
            // built.
            if (cursor.getColumnIndex("date_created") == -1) {
                track.setDateCreated(System.currentTimeMillis());
            } else {
                long dateCreated = cursor.getLong(cursor.getColumnIndex("date_created"));
                track.setDateCreated(dateCreated == 0L ? System.currentTimeMillis() : dateCreated);
            }
            // Missing match_hash becomes -1, the same sentinel getTrack(String, long) would never
            // match for a stored hash.
            track.setMatchHash(cursor.getColumnIndex("match_hash") == -1 ? -1 : cursor.getLong(cursor.getColumnIndex("match_hash")));
            track.setArtistName(cursor.getColumnIndex("artist") == -1 ? null : cursor.getString(cursor
                    .getColumnIndex("artist")));
            track.setAlbumName(cursor.getColumnIndex("album") == -1 ? null : cursor.getString(cursor
                    .getColumnIndex("album")));
            track.setAlbumArtistName(cursor.getColumnIndex("album_artist") == -1 ? null : cursor.getString(cursor
                    .getColumnIndex("album_artist")));
            track.setDownloadState(cursor.getColumnIndex("download_state") == -1 ? -1 : cursor.getInt(cursor
                    .getColumnIndex("download_state")));
            track.setMarketplace(cursor.getColumnIndex("marketplace") == -1 ? null : cursor.getString(cursor
                    .getColumnIndex("marketplace")));
            // Album art id defaults to 0 rather than -1 when the column is absent.
            track.setAlbumArtId(cursor.getColumnIndex("album_art_id") == -1 ? 0L : cursor.getLong(cursor
                    .getColumnIndex("album_art_id")));
            // A positive serialized catalog_status_tiers wins. Otherwise a missing prime_status
            // gives UNKNOWN, and a present prime_status that is unrecognised or UNKNOWN becomes
            // NON_CATALOG, so a present column never leaves the status UNKNOWN.
            if (cursor.getColumnIndex("catalog_status_tiers") != -1
                    && cursor.getInt(cursor.getColumnIndex("catalog_status_tiers")) > 0) {
                int idx = cursor.getColumnIndex("catalog_status_tiers");
                int catalogStatusTiers = cursor.getInt(idx);

                track.setCatalogStatusTiers(CatalogStatusTiers.CREATOR.deserialize(catalogStatusTiers));
            } else if (cursor.getColumnIndex("prime_status") == -1) {
                track.setContentCatalogStatus(ContentCatalogStatus.UNKNOWN);
            } else {
                ContentCatalogStatus status = ContentCatalogStatus.fromValue(cursor.getInt(cursor
                        .getColumnIndex("prime_status")));
                track.setContentCatalogStatus(status == null || ContentCatalogStatus.UNKNOWN == status ? ContentCatalogStatus.NON_CATALOG : status);
            }

            // A missing ownership_status gives UNKNOWN, while a present value that is unrecognised
            // or UNKNOWN becomes OWNED.
            if (cursor.getColumnIndex("ownership_status") == -1) {
                track.setOwnershipStatus(ContentOwnershipStatus.UNKNOWN);
            } else {
                ContentOwnershipStatus status = ContentOwnershipStatus.fromValue(cursor.getInt(cursor
                        .getColumnIndex("ownership_status")));
                track.setOwnershipStatus(status == null || ContentOwnershipStatus.UNKNOWN == status ? ContentOwnershipStatus.OWNED : status);
            }
            
            // Rows without track_type are treated as library tracks.
            if (cursor.getColumnIndex("track_type") != -1) {
                track.setTrackType(TrackType.fromTypeId(cursor.getInt(cursor.getColumnIndex("track_type"))));
            } else {
                track.setTrackType(TrackType.LIBRARY);
            }

            // lyrics_state is only in getTrackProjection when lyrics are supported. When present,
            // only AVAILABLE sets true, and null or any other state sets false; when absent, the
            // track keeps its default.
            if (cursor.getColumnIndex("lyrics_state") != -1) {
                String lyricsState = cursor.getString(cursor.getColumnIndex("lyrics_state"));
                if ((lyricsState != null) && (LyricsStatus.fromString(lyricsState) == LyricsStatus.AVAILABLE)) {
                    track.setLyricsState(true);
                } else {
                    track.setLyricsState(false);
                }
            }

            // Only the value 1 counts as explicit.
            if (cursor.getColumnIndex("is_explicit") != -1) {
                track.setIsExplicit(cursor.getInt(cursor.getColumnIndex("is_explicit")) == 1);
            }

            if (cursor.getColumnIndex("content_encoding") != -1) {
                track.setContentEncodings(ContentEncodingDecoder.stringtoContentEncoding(cursor.getString(cursor
                        .getColumnIndex("content_encoding"))));
            }
            
            if (cursor.getColumnIndex("playlist_track_status") != -1) {
                track.setPlaylistTrackStatus(cursor.getInt(cursor.getColumnIndex("playlist_track_status")));
            }
            
            if (cursor.getColumnIndex("asset_qualities") != -1) {
                track.setAssetQualities(CatalogPlaylistTrack.getAssetQualityFromJson(cursor.getString(cursor
                        .getColumnIndex("asset_qualities"))));
            }
            
            if (cursor.getColumnIndex("asset_type") != -1) {
                // This prevents 'valueOf' from throwing exceptions on a value it doesn't recognize.
                String assetType = cursor.getString(cursor.getColumnIndex("asset_type"));
                
                // A null asset type or one not in AssetType leaves the track's asset type
                // unchanged.
                if ((assetType != null) && PrimePlaylistTracksTable.AssetType.containsType(assetType)) {
                    track.setAssetType(PrimePlaylistTracksTable.AssetType.valueOf(assetType));
                }
            }

            if (cursor.getColumnIndex("disc_num") != -1) {
                track.setDiscNumber(cursor.getInt(cursor.getColumnIndex("disc_num")));
            }

            if (cursor.getColumnIndex("sort_title") != -1) {
                track.setSortTitle(cursor.getString(cursor.getColumnIndex("sort_title")));
            }

            if (cursor.getColumnIndex("album_art_url_thumbnail") != -1) {
                track.setAlbumArtUrl(cursor.getString(cursor.getColumnIndex("album_art_url_thumbnail")));
            }

            if (cursor.getColumnIndex("is_exclusion_tagged") != -1) {
                track.setIsExclusionTagged(cursor.getInt(cursor.getColumnIndex("is_exclusion_tagged")) == 1);
            }

            if (cursor.getColumnIndex("playmode_eligibility") != -1) {
                track.setPlaymodeEligibility(EligibilityConverterUtil.getPlaymodeEligibilityFromJson(cursor.getString(cursor.getColumnIndex("playmode_eligibility"))));
            }

            if (cursor.getColumnIndex("album_playmode_eligibility") != -1) {
                track.setAlbumPlaymodeEligibility(EligibilityConverterUtil.getPlaymodeEligibilityFromJson(cursor.getString(cursor.getColumnIndex("album_playmode_eligibility"))));
            }

            // Runs after both is_explicit and asset_type have been read, so a VIDEO asset is
            // always marked explicit whatever the is_explicit column said.
            track.setIsExplicit(PrimePlaylistTracksTable.AssetType.VIDEO.equals(track.getAssetType()) || track.isExplicit());

            return track;
        } finally {
            Profiler.end();
        }
    }

    /**
     * Both paths are gated by CirrusDatabase.Tracks.isTrack. The prime path uses
     * CirrusMediaSource.PRIME_PLAYLISTS_TRACK_PROJECTION from its own query instead of the
     * projection built here.
     */
    private MusicTrack getTrack(Uri uri, Boolean isPrimePlaylistTrack) {
        try {
            Profiler.begin("Get track from content uri");
            if (!CirrusDatabase.Tracks.isTrack(uri)) {
                return null;
            }

            MusicTrack track = null;
            Cursor cursor = null;
            final String[] projection = getTrackProjection();

            try {
                if (isPrimePlaylistTrack) {
                    cursor = getPrimePlaylistTrackCursor(uri, context);
                } else {
                    cursor = mContentResolver.query(uri, projection, null, null, null);
                }
                if (cursor == null) {
                    return null;
                }

                // Returns the first row whose asin is non-null and differs from its luid; if no
                // row qualifies, the track from the last row is returned, or null for an empty
                // cursor. For example, rows (asin A, luid A) then (asin A, luid L1) return the
                // second.
                while (cursor.moveToNext()) {
                    track = getTrack(cursor);
                    if (track.getAsin() != null && !track.getAsin().equals(track.getLuid())) {
                        return track;
                    }
                }
            } finally {
                DbUtil.closeCursor(cursor);
            }
            return track;
        } finally {
            Profiler.end();
        }
    }

    @Override
    public String[] getTrackProjection() {
        // These are the columns populateTrack looks for; the lyrics column is appended only when
        // the capability is on.
        String[] projection = new String[] {
            "_id", "luid", "source", "match_hash", "title", "sort_title", "asin", "album_id", "album_asin",
            "album_art_id", "album_artist_id", "artist_id", "artist_asin", "track_num", "disc_num", "local_uri",
            "remote_uri", "artist", "album", "album_art_id", "album_artist", "size", "extension", "duration",
            "download_state", "marketplace", "prime_status", "ownership_status", "is_explicit", "popularity",
            "content_encoding", "playlist_track_status", "asset_qualities", "asset_type", "date_updated",
            "date_created", "is_exclusion_tagged", "playmode_eligibility", "catalog_status_tiers"
        };
        if (AmazonApplication.getCapabilities().isLyricsSupported()) {
            List<String> list = new ArrayList<String>();
            Collections.addAll(list, projection);
            list.add("lyrics_state");
            // The list is one longer than the array, so toArray allocates a new array, with
            // lyrics_state as its last element.
            projection = list.toArray(projection);
        }
        return projection;
    }

    public String[] getArtistProjection() {
        // Aggregates are aliased to the names populateArtist reads: distinct album_id and
        // match_hash counts, and min or max of ownership_status and prime_status. The non-previous
        // maximum is built by appending its alias directly to
        // CirrusMediaSource.MAX_NON_PREVIOUS_QUERY.
        return new String[] {
            "source", "Track._id", "artist as name", "sort_artist as sort_name",
            "count(distinct album_id) as album_count", "artist_asin as artist_asin",
            "count(distinct match_hash) as track_count", "download_state", "marketplace",
            "min(ownership_status) as content_ownership_status_min",
            "max(ownership_status) as content_ownership_status_max",
            "min(prime_status) as content_catalog_status_min",
            CirrusMediaSource.MAX_NON_PREVIOUS_QUERY + "content_catalog_status_max_non_previous",
            "max(prime_status) as content_catalog_status_max"
        };
    }

    public String getArtistSelection() {
        // Paired with getArtistSelectionArgs; the two must be passed together so the selection's
        // arguments line up.
        return DeluxeContentUtil.getNonDeluxeSelection();
    }
    
    public String[] getArtistSelectionArgs() {
        return DeluxeContentUtil.getNonDeluxeSelectionArgs();
    }

    @Override
    public String[] getAlbumProjection() {
        // Matches the columns populateAlbum reads, which it does without checking indexes, so
        // removing one here breaks album population.
        return new String[] {
            "source", "_id", "title", "album_asin", "artist_asin", "sort_title", "track_count",
            "artist", "sort_artist", "artist_id", "album_art_id", "download_status", "download_state",
            "marketplace", "content_catalog_status_min", "content_ownership_status_min",
            "content_catalog_status_max_non_previous", "content_catalog_status_max", "content_ownership_status_max",
            "content_encoding", "playmode_eligibility"
        };
    }

    public String getAlbumSelection() {
        return DeluxeContentUtil.getNonDeluxeSelection();
    }
    
    /**
     * Paired with getAlbumSelection, and also reused by updateCounts(Album) together with that
     * selection.
     */
    public String[] getAlbumSelectionArgs() {
        return DeluxeContentUtil.getNonDeluxeSelectionArgs();
    }
    
    @Override
    public String[] getAlbumTrackSortProjection() {
        // Resembles getTrackProjection but carries sort_album instead of sort_title and stops at
        // content_encoding; the trailing comma in the initializer is legal Java.
        String[] projection = new String[]{
            "_id",
            "luid",
            "source",
            "match_hash",
            "title",
            "sort_album",
            "asin",
            "album_id",
            "album_asin",
            "album_art_id",
            "album_artist_id",
            "artist_id",
            "artist_asin",
            "track_num",
            "disc_num",
            "local_uri",
            "remote_uri",
            "artist",
            "album",
            "album_art_id",
            "album_artist",
            "size",
            "extension",
            "duration",
            "download_state",
            "marketplace",
            "prime_status",
            "ownership_status",
            "is_explicit",
            "content_encoding",
        };
        if (AmazonApplication.getCapabilities().isLyricsSupported()) {
            List<String> list = new ArrayList<String>();
            Collections.addAll(list, projection);
            list.add("lyrics_state");
            projection = list.toArray(projection);
        }
        return projection;
    }
    
    @Override
    public Collection<MusicTrack> getTracksForAlbum(Album album) {
        // A null sort leaves row order to the provider.
        return getTracksForAlbum(album, null);
    }

    /**
     * Obtain a collection of tracks for a given album.
     * 
     * @param album - the album for which to retrieve tracks
     * @param sort - the sort order, may be null
     */
    @Override
    public Collection<MusicTrack> getTracksForAlbum(Album album, String sort) {
        Collection<MusicTrack> tracks = new ArrayList<>();
        
        Cursor cursor = null;

        try {
            // Only the luid column is fetched. Each luid is then resolved by its own getTrack
            // query, so an album of N tracks costs N+1 queries, and tracks whose lookup returns
            // null are dropped.
            cursor = getMarketplaceDependentItemCursor(album, album.getSource(), new String[]{"luid"}, sort);
            if(cursor != null) {
                while(cursor.moveToNext()) {
                    String luid = cursor.getString(cursor.getColumnIndex("luid"));
                    // Track URIs use the album's source together with each row's luid.
                    final Uri testUri = CirrusDatabase.Tracks.getContentUri(album.getSource(), luid);
                    MusicTrack track = getTrack(testUri);
                    if (track != null) {
                        tracks.add(track);
                    }
                }
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        
        return tracks;
    }

    @Override
    public Collection<MusicTrack> getTracksForPlaylist(Playlist playlist) {
        List<MusicTrack> tracks = new ArrayList<>();
        
        Uri playlistTrackUri = playlist.getContentUri();
        // Appends "tracks" as an encoded path segment, so a playlist URI ending in "/7" becomes
        // one ending in "/7/tracks".
        Uri tracksToPlaylistUri = playlistTrackUri.buildUpon().appendEncodedPath("tracks").build();
        final Cursor cursor;
        // Catalog playlists read every row in order_num order, while user playlists filter by the
        // playlist's selection and sort by udo.
        if (playlist.isCatalog()) {
            cursor = buildCatalogTrackCursor(tracksToPlaylistUri, playlistTrackUri);
        } else {
            cursor = buildUserTrackCursor(tracksToPlaylistUri, playlistTrackUri);
        }
        try {
            if (cursor != null) {
                // Row conversion is left to DBQueryUtil, which also receives the playlist; a null
                // cursor leaves the list empty.
                tracks = DBQueryUtil.INSTANCE.convertTracksCursorToTracks(cursor, playlist);
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return tracks;
    }
    
    @Override
    public Collection<CatalogPlaylistTrack> getTracksForPrimePlaylist(CatalogPlaylist primePlaylist) {
        ArrayList<CatalogPlaylistTrack> tracks = new ArrayList<>();
        // Queries the prime playlist URI built from the playlist's source and asin, ordered by
        // order_num, and converts each row with CatalogPlaylistTrack.fromCursor; a null cursor
        // returns an empty list.
        final Cursor cursor = mContentResolver.query(MediaProvider.PrimePlaylists.getContentUri(primePlaylist.getSource(), primePlaylist.getAsin()), 
                CatalogPlaylistTrack.DEFAULT_PROJECTION, null, null, "order_num");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    tracks.add(CatalogPlaylistTrack.fromCursor(cursor));
                }
            } finally {
                DbUtil.closeCursor(cursor);
            }
        }
        return tracks;
    }
    
    @Override
    public MusicTrack getTrackIncludingPrimePlaylistTrack(Uri uri) {
        // The ordinary lookup runs first; the direct joined query is tried only when it found
        // nothing and the URI is a prime additional track URI.
        MusicTrack track = getTrack(uri);
        boolean isPrimePlaylistTrack = MediaProvider.Tracks.isPrimeAdditionalTrack(uri);
        boolean isTrackNull = track == null;
        if (isTrackNull && isPrimePlaylistTrack) {
            track = getTrack(uri, true);
        }
        return track;
    }

    @Override
    public MusicTrack getTrackIncludingPrimePlaylistTrack(Uri uri, AbstractItem collection) {
        MusicTrack track = getTrackIncludingPrimePlaylistTrack(uri);
        if (track != null && collection != null) {
            // The collection's content URI replaces any collection URI the cursor's "uri" column
            // supplied.
            track.setCollectionUri(collection.getContentUri());
        }
        return track;
    }

    public boolean hasTracksInCirrusLibrary() {
        // Looks for any cloud-source track row whose ownership_status is below 300.
        final Uri uri = CirrusDatabase.Tracks.getContentUri("cirrus");
        final String selection = "ownership_status< ?";
        final String[] selectionArgs = new String[]{String.valueOf(300)};
        // ContentResolver.query has no limit parameter, so " LIMIT 1" is appended to the sort
        // order to fetch at most one row.
        final String sortOrder = CirrusMediaSource.getTrackSortOrder() + " LIMIT 1";
        // try-with-resources closes the cursor and accepts a null resource; a null cursor counts
        // as no tracks.
        try (Cursor cursor = mContentResolver.query(uri, getTrackProjection(), selection, selectionArgs, sortOrder)) {
            return (cursor != null) && (cursor.getCount() > 0);
        }
    }

    public boolean isAlbumAvailableOffline(Uri uri) {
        if (uri == null) {
            return false;
        }
        // The check is a substring test on the whole URI string. Any other URI is rewritten to the
        // cirrus-local album URI with the same id, and Long.MIN_VALUE from getAlbumId means no id
        // could be read.
        if (!uri.toString().contains("cirrus-local")) {
            long albumId = MediaProvider.Albums.getAlbumId(uri);
            if (albumId == Long.MIN_VALUE) {
                return false;
            }
            uri = MediaProvider.Albums.getContentUri("cirrus-local", albumId);
        }
        // Availability then follows getAlbum's rules: exactly one non-deluxe row with a non-zero
        // track_count.
        return getAlbum(uri) != null;
    }

    public boolean isArtistAvailableOffline(Uri uri) {
        if (uri == null) {
            return false;
        }
        // Same rewrite as for albums; a matching local artist row through getArtist makes the
        // artist count as available offline.
        if (!uri.toString().contains("cirrus-local")) {
            long artistId = MediaProvider.Artists.getArtistId(uri);
            if (artistId == Long.MIN_VALUE) {
                return false;
            }
            uri = MediaProvider.Artists.getContentUri("cirrus-local", artistId);
        }
        return getArtist(uri) != null;
    }
    
    @Override
    public Uri getUriForAsin(String asin) {
        Uri uri = null;
        if (asin == null) {
            return uri;
        }

        Cursor cursor = null;
        String[] projection = new String[] {
            "luid", "album_id", "artist_id", "asin", "album_asin", "artist_asin"
        };

        // The same asin is bound three times, once for each placeholder in the OR selection.
        String[] selectionArgs = new String[] {
            asin, asin, asin
        };
        try {
            final Uri testUri = CirrusDatabase.Tracks.getContentUri("cirrus");
            cursor = mContentResolver.query(testUri, projection, "asin=? OR album_asin=? OR artist_asin=?", selectionArgs, null);
            // Scanning stops at the first row that yields a URI. Within a row the track match is
            // checked first, then album, then artist, but across rows the provider's order
            // decides; an earlier row matching on album_asin wins over a later exact track match.
            while (cursor != null && cursor.moveToNext() && uri == null) {
                if (asin.equals(cursor.getString(cursor.getColumnIndex("asin")))) {
                    // track
                    String id = cursor.getString(cursor.getColumnIndex("luid"));
                    // The track's luid is used as the content id for the song URI.
                    uri = ItemWrapper.ItemType.SONG.getUriForCid(id);
                } else if (asin.equals(cursor.getString(cursor.getColumnIndex("album_asin")))) {
                    // album
                    String id = cursor.getString(cursor.getColumnIndex("album_id"));
                    uri = ItemWrapper.ItemType.ALBUM.getUriForCid(id);
                } else if (asin.equals(cursor.getString(cursor.getColumnIndex("artist_asin")))) {
                    // artist
                    String id = cursor.getString(cursor.getColumnIndex("artist_id"));
                    uri = ItemWrapper.ItemType.ARTIST.getUriForCid(id);
                }
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }

        return uri;
    }

    @Override
    public void updateCounts(Album album) {
        Profiler.begin("Updating album counts");

        String[] projection = new String[] {
            "count(distinct match_hash) as track_count"
        };

        // Counts distinct match_hash values in Track for this album id, restricted by the
        // non-deluxe selection and by the album's source, with the clauses joined by AND through
        // DbUtil.
        String selection = "album_id = " + album.getId();
        selection = DbUtil.applyBinaryOperator(selection, "AND", getAlbumSelection());
        // The album's source name is converted to the value stored in the source column before it
        // is spliced into the selection.
        String source = "(source = " + MediaProvider.CirrusBaseColumns.Source.convertToSource(album.getSource()) + ")";
        selection = DbUtil.applyBinaryOperator(selection, "AND", source);
        SQLiteDatabase db = CirrusDatabase.getWritableDatabase(context);

        Cursor cursor = null;
        try {
            cursor = db.query("Track", projection, selection, getAlbumSelectionArgs(), null, null, null);
            // The count is written only when exactly one aggregate row comes back; otherwise the
            // album keeps its previous count.
            if ((cursor != null) && (cursor.getCount() == 1) && cursor.moveToNext()) {
                album.setTrackCount(cursor.getInt(cursor.getColumnIndex("track_count")));
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }

        Profiler.end();
    }

    @Override
    public void updateCounts(Artist artist) {
        Profiler.begin("Updating artist counts");

        String[] projection = new String[] {
                "count(distinct match_hash) as track_count", "count(distinct album_id) as album_count"
        };

        // An artist's tracks are those whose album_artist_id or artist_id equals the artist's id;
        // the OR is parenthesised so the AND clauses added next apply to both.
        String selection = "(album_artist_id = " + artist.getId() + " or artist_id = " + artist.getId() + ")";
        selection = DbUtil.applyBinaryOperator(selection, "AND", getArtistSelection());
        String source = "(source = " + MediaProvider.CirrusBaseColumns.Source.convertToSource(artist.getSource()) + ")";
        selection = DbUtil.applyBinaryOperator(selection, "AND", source);
        SQLiteDatabase db = CirrusDatabase.getWritableDatabase(context);

        Cursor cursor = null;
        try {
            cursor = db.query("Track", projection, selection, getArtistSelectionArgs(), null, null, null);
            // Track and album counts are updated together, and only when the aggregate query
            // returns its single row.
            if ((cursor != null) && (cursor.getCount() == 1) && cursor.moveToNext()) {
                int trackCount = cursor.getInt(cursor.getColumnIndex("track_count"));
                int albumCount = cursor.getInt(cursor.getColumnIndex("album_count"));
                artist.setTrackCount(trackCount);
                artist.setAlbumCount(albumCount);
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }

        Profiler.end();
    }
    
    @Override
    public void updateCounts(Genre genre) {
        Profiler.begin("Updating genre counts");

        // The raw query has no non-deluxe filter and no bound arguments. The full statement is the
        // select, from and where pieces followed by " AND (source = S)", where S is the converted
        // source value.
        String select = "select count(distinct match_hash) as track_count, count(distinct album_id) as album_count ";
        String from = "from Track ";
        String where = "where genre_id = " + genre.getId();
        String and = "AND";
        String source = "(source = " + MediaProvider.CirrusBaseColumns.Source.convertToSource(genre.getSource()) + ")";
        
        SQLiteDatabase db = CirrusDatabase.getWritableDatabase(context);
        
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(select + from + where + " " + and + " " + source, null);
            // Counts are updated only when the single aggregate row is returned.
            if ((cursor != null) && (cursor.getCount() == 1) && cursor.moveToNext()) {
                int trackCount = cursor.getInt(cursor.getColumnIndex("track_count"));
                int albumCount = cursor.getInt(cursor.getColumnIndex("album_count"));
                genre.setTrackCount(trackCount);
                genre.setAlbumCount(albumCount);
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }
        
        Profiler.end();
    }
    
    @Override
    public AbstractItem updateOptionalInfo(AbstractItem item) {
        // Items that are not MarketplaceDependentItem are returned unchanged.
        if (MarketplaceDependentItem.class.isInstance(item)) {
            item = updateOptionalInfo((MarketplaceDependentItem) item);
        }
        return item;
    }

    public MarketplaceDependentItem updateOptionalInfo(MarketplaceDependentItem item) {
        Profiler.begin("Updating optional marketplace info");

        // The item's kind is taken from its content URI. Anything that is neither an album nor an
        // artist is treated as a track and only its marketplace is fetched.
        boolean isAlbum = MediaProvider.Albums.isAlbum(item.getContentUri());
        boolean isArtist = MediaProvider.Artists.isArtist(item.getContentUri());
        
        String[] projection = null;
        if (isAlbum) {
            projection = new String[] {
                    "album_asin", 
                    "artist_asin", 
                    "marketplace"
            };
        } else if (isArtist) {
            projection = new String[] {
                    "artist_asin", 
                    "marketplace"
            };
        } else {
            // track
            projection = new String[] {
                    "marketplace"
            };
        }
        
        Cursor cursor = null;
        
        try {
            cursor = getMarketplaceDependentItemCursor(item, item.getSource(), projection);
            if(cursor != null) {
                // Columns outside the chosen projection get index -1; each one is read only in the
                // branch whose projection includes it.
                int marketplaceColNum = cursor.getColumnIndex("marketplace");
                int albumAsinColNum = cursor.getColumnIndex("album_asin");
                int artistAsinColNum = cursor.getColumnIndex("artist_asin");
                
                boolean processedMarketplace = false;
                boolean processedAlbumAsin = false;
                boolean processedArtistAsin = false;
                // Rows are scanned, and for each field the first non-null, non-empty value wins;
                // for example album rows with marketplace "" and then "X" set the marketplace to
                // "X".
                while(cursor.moveToNext()) {
                    if(!processedMarketplace) {
                        String marketplace = cursor.getString(marketplaceColNum);
                        if(marketplace != null && marketplace.length() > 0) {
                            item.setMarketplace(marketplace);
                            processedMarketplace = true;
                        }
                    }
                    
                    // The artist asin is applied only when the item really is an Artist; otherwise
                    // the flag stays false.
                    if (isArtist && !processedArtistAsin) {
                        String artistAsin = cursor.getString(artistAsinColNum);
                        if(item instanceof Artist && artistAsin != null && artistAsin.length() > 0) {
                            ((Artist)item).setAsin(artistAsin);
                            processedArtistAsin = true;
                        }
                    }
                    
                    if (isAlbum) {
                        if(!processedAlbumAsin) {
                            String albumAsin = cursor.getString(albumAsinColNum);
                            if(albumAsin != null && albumAsin.length() > 0) {
                                item.setAsin(albumAsin);
                                processedAlbumAsin = true;
                            }
                        }
                        
                        if (!processedArtistAsin) {
                            String artistAsin = cursor.getString(artistAsinColNum);
                            // The album's artist asin is set only when the item is an Album,
                            // marking the field done once a non-empty value is found.
                            if(item instanceof Album && artistAsin != null && artistAsin.length() > 0) {
                                ((Album)item).setArtistAsin(artistAsin);
                                processedArtistAsin = true;
                            }
                        }
                    }
                    
                    // stop once everything needed for this item type has been found
                    if (processedMarketplace && !(isAlbum && (!processedAlbumAsin || !processedArtistAsin))) {
                        break;
                    }
                }
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }
        
        Profiler.end();

        return item;
    }
    

    /**
     * Checks whether the current cursor row is a catalog playlist track.
     * 
     * @param cursor
     * @return true if the row's track type is a catalog playlist track
     */
    private boolean isCatalogPlaylistTrack(Cursor cursor) {
        // A missing track_type column means the row is not a catalog playlist track.
        final int columnIndex = cursor.getColumnIndex("track_type");
        return columnIndex >= 0 &&  cursor.getInt(columnIndex) == TrackType.CATALOG_PLAYLIST_TRACK.getTypeId();
    }
}
