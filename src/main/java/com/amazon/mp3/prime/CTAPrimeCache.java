/*
 * Keeps catalog tracks that are not in the user's library in the Track table, and keeps per-album
 * freshness in the CacheTimes table, using a read-only SQLite handle for queries and a writable
 * one for changes. insertPrimeTracks is the main write path. It reads the album's existing rows
 * and inserts the tracks it has not seen, using the first existing row as a template that
 * getTrackContentValues fills in. It then records the album through insertAsin and patches changed
 * columns of known tracks through updateTracks. clearExpiredTracks later deletes albums whose
 * CacheTimes timestamp is older than mCacheDuration, together with their tracks, and returns the
 * next expiry time. The remaining reads answer per-album questions from CacheTimes: freshness, UI
 * state, prime content and artwork.
 */
package com.amazon.mp3.prime;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.TrackStatus;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.lyrics.item.LyricsStatus;
import com.amazon.mp3.playlist.CatalogPlaylistTrack;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.prime.data.AsinSubstitutionHandler;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedDatabase;
import com.amazon.mp3.util.ContentEncodingDecoder;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.MatchHashUtil;
import com.amazon.mp3.util.StringUtil;
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * This class handles all the caching for prime content It does the following things:
 * <li>converts prime tracks into the content values to be inserted in db(#getTrackContentValues)</li>
 * <li>handles the cache expiration checks(#clearExpiredTracks)</li>
 * <li>handles insertion or deletion of tracks/cacheTime/uiState(S)</li>
 * <li>DB reads use readOnlyDB</li>
 * </p>
 */
public class CTAPrimeCache {

    /**
     * Receives album changes from this cache; updateTracks calls onAlbumIdChanged with the new id
     * only after it has committed an update that included the album_id column.
     */
    public interface AlbumMetadataChangeListener {
        void onAlbumIdChanged(long albumId);
        void onAlbumAsinChanged(String newAlbumAsin);
    }

    /**
     * Used to build match hashes, to reach the recently played database and to read account
     * details for the marketplace column.
     */
    private final Context mContext;
    /**
     * All SELECTs go through mReadOnlyDb, while deletes, inserts, updates and transactions use
     * mWritableDb; the five-argument constructor lets a caller supply both handles directly.
     */
    private final SQLiteDatabase mReadOnlyDb;
    private final SQLiteDatabase mWritableDb;
    /**
     * May be null; the two shorter public constructors pass null, so every use checks for it
     * first.
     */
    private final AlbumMetadataChangeListener mListener;

    /**
     * Cache lifetime in milliseconds, compared directly against System.currentTimeMillis() values
     * stored in CacheTimes.timestamp.
     */
    private int mCacheDuration;

    private final static String TAG = "CTAPrimeCache";

    public CTAPrimeCache(final Context context) {
        // 86400000 ms is 24 hours, so with this constructor an album's cached rows count as
        // expired one day after they were written.
        this(context, 86400000);
    }

    public CTAPrimeCache(Context context, int cacheDuration) {
        // Opens both database handles from CirrusDatabase and passes a null listener, so album id
        // changes found by updateTracks are not reported.
        this(context, CirrusDatabase.getReadOnlyDatabase(context),
                CirrusDatabase.getWritableDatabase(context), cacheDuration, null);
    }

    public CTAPrimeCache(Context context, int cacheDuration, AlbumMetadataChangeListener listener) {
        this(context, CirrusDatabase.getReadOnlyDatabase(context),
                CirrusDatabase.getWritableDatabase(context), cacheDuration, listener);
    }

    public CTAPrimeCache(Context context, SQLiteDatabase readOnlyDb, SQLiteDatabase writableDb,
                         int cacheDuration, AlbumMetadataChangeListener listener) {
        mContext = context;
        mReadOnlyDb = readOnlyDb;
        mWritableDb = writableDb;
        mCacheDuration = cacheDuration;
        mListener = listener;
    }

    /**
     * Hashes the track's raw metadata as it arrives. getContentValuesForTrack uses it when only
     * match_hash is being refreshed, whereas the ContentValues overload hashes the values actually
     * about to be written.
     */
    private int createTrackMatchHash(final PrimeTrack track) {
        final String title = track.getTitle();
        final String artistName = track.getArtist();
        final String albumName = track.getAlbum();
        final String albumArtistName = track.getAlbumArtist();
        final int trackNumber = track.getTrackNum();
        final int discNumber = track.getDiscNum();
        return MatchHashUtil.generateMatchHashForNotNormalizedMetadata(
                mContext,
                title,
                albumName,
                artistName,
                albumArtistName,
                trackNumber,
                discNumber);
    }

    /**
     * Builds an asin clause from the album asins that RecentlyPlayedDatabase reports as Alexa
     * recently played; clearExpiredTracks reuses this one clause and its args for both of its
     * deletes, so Track and CacheTimes are filtered by the same album list.
     */
    private DbUtil.WhereClause getAlbumAsinsToRetainClause() {
        final List<String> alexaRecentAlbumAsins = RecentlyPlayedDatabase.getInstance(mContext).getAlexaRecentlyPlayedAlbumAsins();
        final DbUtil.WhereClause whereClause = new DbUtil.WhereClause("asin",
                                                                      alexaRecentAlbumAsins,
                                                                      alexaRecentAlbumAsins.size(),
                                                                      true);
        return whereClause;
    }

    /**
     * Example: with mCacheDuration 86400000 and currentTime T, the timestamp predicate reads
     * "timestamp <= T-86400000 or timestamp > T", so rows a day old or older match, and so do rows
     * stamped later than now.
     */
    private String getCacheTimeSelection(final long currentTime, final DbUtil.WhereClause albumAsinQueryFragments){
        // The times are written into the SQL text as literal numbers rather than bound as args, so
        // the only '?' placeholders in the result come from the album clause, which keeps the arg
        // count equal to getCacheTimeSelectionArgs.
        final String cacheTimeTableTimestampPredicate = "timestamp <= " + (currentTime - mCacheDuration) +
                " or " + "timestamp" + " > " + currentTime;

        final String cacheTimeTableAlbumAsinPredicate = albumAsinQueryFragments.getClause();

        // The album clause is joined with AND, so a row must match both the timestamp test and the
        // album clause before it is selected.
        final String cacheTimesTableSelection =
                DbUtil.applyBinaryOperator(cacheTimeTableTimestampPredicate, "AND", cacheTimeTableAlbumAsinPredicate);
        return cacheTimesTableSelection;
    }

    /**
     * Returns only the album clause args, because the timestamp values are already inlined by
     * getCacheTimeSelection.
     */
    private String[] getCacheTimeSelectionArgs(final DbUtil.WhereClause albumAsinQueryFragments){
        return albumAsinQueryFragments.getArgs();
    }

    /**
     * Returns content values for a given PrimeTrack and specified fields.
     */
    private ContentValues getContentValuesForTrack(final PrimeTrack primeTrack, List<String> fieldsToUpdate) {
        // Puts only the columns named in fieldsToUpdate, so an empty list yields empty values;
        // insertPrimeTracks builds these lists from the columns whose stored values differ.
        final ContentValues cv = new ContentValues();
        final String albumName = primeTrack.getAlbum();

        for (String field : fieldsToUpdate) {
            switch(field) {
                case "album":
                    cv.put(field, albumName);
                    break;
                // album_id and album_art_id both receive the same id generated from the album asin
                // and album name, which is how insertPrimeTracks detects an album change in the
                // first place.
                case "album_id":
                case "album_art_id":
                    final long albumId = IdGenerator.generateAlbumId(primeTrack.getAlbumAsin(), albumName);
                    cv.put(field, albumId);
                    break;
                case "sort_album":
                    final String sortAlbum = StringUtil.normalizeAlbumName(albumName);
                    cv.put(field, sortAlbum);
                    break;
                case "track_num":
                    cv.put(field, primeTrack.getTrackNum());
                    break;
                case "disc_num":
                    cv.put(field, primeTrack.getDiscNum());
                    break;
                case "match_hash":
                    final int matchHash = createTrackMatchHash(primeTrack);
                    cv.put(field, matchHash);
                    break;
                case "popularity":
                    cv.put(field, primeTrack.getPopularity());
                    break;
                case "content_encoding":
                    cv.put(field, ContentEncodingDecoder.contentEncodingToString(primeTrack.getContentEncoding()));
                    break;
                case "album_playmode_eligibility":
                    final String albumPlaymode = PlaymodeEligibility.Companion.getPlaymodeEligibilityString(primeTrack.getAlbumPlaymodeEligibility());
                    cv.put(field, albumPlaymode);
                    break;
                case "playmode_eligibility":
                    final String trackPlaymode = PlaymodeEligibility.Companion.getPlaymodeEligibilityString(primeTrack.getPlaymodeEligibility());
                    cv.put(field, trackPlaymode);
                    break;
                // Unknown column names are logged and skipped rather than thrown, so the remaining
                // listed columns are still written.
                default:
                    Log.error(TAG,
                            "Failed to update column " + field
                                    + " as the corresponding the corresponding accessor is not specified");
                    break;
            }
        }
        return cv;
    }

    /**
     * Fills cv in place and returns it. When a non-null cv is passed, per-track columns are
     * overwritten but album columns that are already present are kept, so rows copied from an
     * existing album row keep that album's values.
     */
    private ContentValues getTrackContentValues(final PrimeTrack track, ContentValues cv){
        if(cv==null){
            cv = new ContentValues();
        }

        cv.put("asin", track.getAsin());
        cv.put("artist_asin", track.getArtistAsin());

        // Falls back to the album artist when the track artist is null; if both are null the
        // warning is logged and the null still flows into artist, artist_id and sort_artist.
        String artistName = track.getArtist();
        if (artistName == null) {
            artistName = track.getAlbumArtist();
        }

        if (artistName == null) {
            Log.warning(TAG, "The artist and albumArtist for the following track are null. ASIN: " + track.getAsin());
        }

        cv.put("artist_id", IdGenerator.generateArtistId(artistName));
        cv.put("artist", artistName);
        cv.put("sort_artist", StringUtil.normalizeArtistName(artistName));

        cv.put("title", track.getTitle());
        cv.put("track_num", track.getTrackNum());
        cv.put("disc_num", track.getDiscNum());
        cv.put("size", track.getSize());
        cv.put("duration", track.getDuration());
        cv.put("sort_title", StringUtil.normalizeTrackName(track.getTitle()));
        cv.put("prime_status", track.getCatalogStatus().getValue());
        cv.put("is_explicit", track.isExplicit());
        cv.put("popularity", track.getPopularity());
        cv.put("content_encoding", ContentEncodingDecoder.contentEncodingToString(track.getContentEncoding()));

        final String albumName = track.getAlbum();
        final String albumAsin = track.getAlbumAsin();
        // An empty or null album artist falls back to the resolved artist name, so album_artist is
        // set whenever either value is present.
        final String albumArtistName = !TextUtils.isEmpty(track.getAlbumArtist()) ? track.getAlbumArtist() : artistName;
                

        // Attach some album metadata to the album track
        // Check to make sure album metadata does not exist before adding it
        putIfNotExists(cv, "album_artist", albumArtistName);
        // Because insertPrimeTracks passes the same cv to every new track in its loop, the album
        // fields put here for the first track are kept for all later tracks of that call.
        putIfNotExists(cv, "sort_album_artist", StringUtil.normalizeArtistName(albumArtistName));
        putIfNotExists(cv, "album_artist_id", IdGenerator.generateArtistId(albumArtistName));
        putIfNotExists(cv, "album", albumName);
        putIfNotExists(cv, "sort_album", StringUtil.normalizeAlbumName(albumName));
        putIfNotExists(cv, "album_asin", track.getAlbumAsin());
        putIfNotExists(cv, "album_id", IdGenerator.generateAlbumId(albumAsin, albumName));
        // A known lyrics state always replaces the stored one, while UNKNOWN is written only when
        // no lyrics_state is present, so an existing state is not reset to UNKNOWN.
        if (track.getLyricsStatus() == LyricsStatus.UNKNOWN) {
            putIfNotExists(cv, "lyrics_state", LyricsStatus.UNKNOWN.toString());
        } else {
            cv.put("lyrics_state", track.getLyricsStatus().toString());
        }

        // The extension is always "mp3", and a null asset type is written as AUDIO.
        cv.put("extension", "mp3");
        cv.put("asset_qualities", CatalogPlaylistTrack.getAssetQualitiesString(track.getAssetQualities()));
        cv.put("asset_type", track.getAssetType() != null ?
                track.getAssetType().toString() : PrimePlaylistTracksTable.AssetType.AUDIO.toString());

        final String playmodeEligibility = PlaymodeEligibility.Companion.getPlaymodeEligibilityString(track.getPlaymodeEligibility());
        cv.put("playmode_eligibility", playmodeEligibility);
        final String albumPlaymodeEligibility = PlaymodeEligibility.Companion.getPlaymodeEligibilityString(track.getAlbumPlaymodeEligibility());
        cv.put("album_playmode_eligibility", albumPlaymodeEligibility);
        cv.put("catalog_status_tiers", track.getCatalogStatusTiers().serialize());

        // The hash is taken from cv rather than from the track, so it reflects any album values
        // kept from the template row instead of the track's own album fields.
        final int matchHash = createTrackMatchHash(cv);
        cv.put("match_hash", matchHash);

        return cv;
    }

    /**
     * Selects prime, not-in-library, non-playlist Track rows whose album asin appears in a
     * subquery of CacheTimes asins picked by cacheTimesSelection; fullAlbumAsinColumnName is
     * placed into the SQL text as given.
     */
    private String getTracksSelection(String cacheTimesSelection, String fullAlbumAsinColumnName){
        // select from tracks table where prime content
        final String cirrusSelection =
                "prime_status" +
                        " > ? "+
                        "AND "+
                        "ownership_status" +" = ? " +
                        "AND "+
                        "playlist_track_status" + " = ? ";

        // albumAsin in (select valid albumAsins from cache times list)
        final String inClause = SQLiteQueryBuilder.buildQueryString(false,
                                                              "CacheTimes",
                                                              new String[] { "asin" },
                                                              cacheTimesSelection,
                                                              null,
                                                              null,
                                                              null,
                                                              null);
        // Placeholder order is the three '?' of cirrusSelection followed by the album clause
        // placeholders inside the subquery, which is the order getTracksSelectionArgs merges its
        // args in.
        final String tracksTableSelection =
                cirrusSelection + " AND " + fullAlbumAsinColumnName + " in (" + inClause + ")";
        return tracksTableSelection;
    }

    /**
     * The first three args bind prime_status greater than 175, the NOT_IN_LIBRARY ownership value
     * and the NOT_CATALOG_TRACK playlist value; the album clause args are appended after them.
     */
    private String[] getTracksSelectionArgs(final DbUtil.WhereClause albumAsinQueryFragments){
        final String[] cirrusSelectionArgs =
                {
                        String.valueOf(175),
                        String.valueOf(ContentOwnershipStatus.NOT_IN_LIBRARY.getValue()),
                        String.valueOf(MusicTrack.PlaylistTrackStatus.NOT_CATALOG_TRACK.getValue())
                };
        return DbUtil.mergeColumnArrays(cirrusSelectionArgs, albumAsinQueryFragments.getArgs());
    }

    /**
     * Writes the value only when the column is absent, even if the existing value is null, so a
     * template row's album columns are never replaced.
     */
    private static void putIfNotExists(final ContentValues contentValues, final String columnName, final long value) {
        if (!contentValues.containsKey(columnName)) {
            contentValues.put(columnName, value);
        }
    }

    private static void putIfNotExists(final ContentValues contentValues, final String columnName, final String value) {
        if (!contentValues.containsKey(columnName)) {
            contentValues.put(columnName, value);
        }
    }

    /**
     * Runs one transaction per track and matches rows by the track's asin. A failed track is
     * logged and rolled back without stopping the others.
     */
    private void updateTracks(Map<PrimeTrack, List<String>> impactedTracks, Map<String, String> substitutedTrackMap) {
        for (Map.Entry<PrimeTrack, List<String>> entry : impactedTracks.entrySet()) {
            final PrimeTrack track = entry.getKey();
            final List<String> fieldsToUpdate = entry.getValue();

            List<String> trackAsins = new ArrayList<String>();
            trackAsins.add(0, track.getAsin());

            DbUtil.WhereClause whereClause = new DbUtil.WhereClause(
                    "asin",
                    trackAsins);

            // setTransactionSuccessful is reached only in the success branch, so when update
            // returns -1, endTransaction in the finally rolls the change back.
            try {
                DbUtil.beginTransaction(mWritableDb);
                ContentValues cv = getContentValuesForTrack(track, fieldsToUpdate);

                // For a substituted asin, the partial values are extended into a full row by
                // updateContentValuesForSubstitutedTrack, which also resets the id columns and
                // match hash.
                if (substitutedTrackMap.containsKey(track.getAsin())) {
                    cv = updateContentValuesForSubstitutedTrack(track, cv);
                }

                // On failure every column and value is written to the error log before the track
                // asin, so the log shows exactly what could not be written.
                if (mWritableDb.update("Track", cv, whereClause.getClause(), whereClause.getArgs()) == -1) {
                    Set<String> columnNames = cv.keySet();
                    StringBuilder sb = new StringBuilder();
                    sb.append("Failed to update ");
                    for (String columnName : columnNames) {
                        sb.append(columnName + ": " + cv.get(columnName) + ", ");
                    }
                    sb.append("for trackAsin: " + track.getAsin());
                    Log.error(TAG, sb.toString());
                } else {
                    // The listener fires inside the transaction, after it is marked successful and
                    // before endTransaction, and only when album_id was among the updated columns.
                    mWritableDb.setTransactionSuccessful();
                    if (cv.containsKey("album_id") && mListener != null) {
                        mListener.onAlbumIdChanged(cv.getAsLong("album_id"));
                    }
                }
            } finally {
                mWritableDb.endTransaction();
            }
        }
    }

    /**
     * Deletes every Track row with prime_status above 175, NOT_IN_LIBRARY ownership and
     * NOT_CATALOG_TRACK playlist status, then resets CacheTimes; library and playlist tracks are
     * left alone.
     */
    public void clearAll(){
        // delete all prime tracks that aren't in the users cloud library
        final String cirrusSelection =
                "prime_status"+
                        ">? "+
                        "and "+
                        "ownership_status"+
                        "=? "+
                        "and "+
                        "playlist_track_status"+
                        "=?";

        final String[] cirrusSelectionArgs =
                {
                        String.valueOf(175),
                        String.valueOf(ContentOwnershipStatus.NOT_IN_LIBRARY.getValue()),
                        String.valueOf(MusicTrack.PlaylistTrackStatus.NOT_CATALOG_TRACK.getValue())
                };

        // Both steps share one transaction, so either the tracks and the cache times are both
        // cleared or neither is.
        mWritableDb.beginTransaction();
        try {
            // delete all prime tracks
            mWritableDb.delete("Track", cirrusSelection, cirrusSelectionArgs);

            // clear cache times
            PrimeCacheTimesTable.resetPrimeCacheTimeTable(mWritableDb);

            mWritableDb.setTransactionSuccessful();
        } finally {
            mWritableDb.endTransaction();
        }
    }
    /**
     * Clears all expired prime tracks
     * 
     * @param fullAlbumAsinColumnName the full name of the asin of the album
     * (usually just album_asin)
     */
    public long clearExpiredTracks(String fullAlbumAsinColumnName) {
        // One timestamp is taken for the whole call, so the delete predicates and the fallback
        // expiry all use the same "now".
        final long currentTime = System.currentTimeMillis();
        final DbUtil.WhereClause albumAsinQueryFragments = getAlbumAsinsToRetainClause();
        final String cacheTimesSelection = getCacheTimeSelection(currentTime, albumAsinQueryFragments);
        final String[] cacheTimesSelectionArgs = getCacheTimeSelectionArgs(albumAsinQueryFragments);
        final String tracksTableSelection = getTracksSelection(cacheTimesSelection, fullAlbumAsinColumnName);
        final String[] tracksTableSelectionArgs = getTracksSelectionArgs(albumAsinQueryFragments);

        // Tracks are deleted before CacheTimes rows because the Track selection finds expired
        // albums through a subquery on CacheTimes; reversing the order would leave that subquery
        // empty and keep the tracks.
        mWritableDb.beginTransaction();

        try{
            //Delete Cirrus Tracks linked with expired albums
            mWritableDb.delete("Track", tracksTableSelection, tracksTableSelectionArgs);
            //Delete from cache times table
            mWritableDb.delete("CacheTimes", cacheTimesSelection, cacheTimesSelectionArgs);
            mWritableDb.setTransactionSuccessful();
        } finally {
            mWritableDb.endTransaction();
        }

        // query the next expiry for Cirrus Tracks.
        String orderBy = "timestamp" + " ASC";
        String limit = "1";
        // The earliest remaining timestamp plus mCacheDuration is returned, so it is the expiry
        // time of the oldest album rather than its write time.
        Cursor cursor = mReadOnlyDb.query("CacheTimes", new String[] {"timestamp"}, null, null, null, null, orderBy, limit);

        // With CacheTimes empty, the next expiry defaults to a full cache duration from now.
        // Example: T plus 86400000 for the default constructor.
        long nextMusicExpiry = currentTime + mCacheDuration;
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The timestamp is read as a string and parsed as a long; this matches
                // insertNonPrimeTracks, which stores it through String.valueOf.
                nextMusicExpiry = Long.parseLong(cursor.getString(0)) + mCacheDuration;
            }
        } finally {
            cursor.close();
        }

        return nextMusicExpiry;
    }

    /**
     * Check to see if the asin is available in the cache times table
     **/
    public boolean containsAsin(String albumAsin) {
        // An album counts as cached only if its CacheTimes row was stamped less than
        // mCacheDuration ago. Example: with the 24 hour default, a row written 1000 ms ago is
        // found, while one written 25 hours ago is not.
        boolean found = false;
        String asinQuery = "asin" + " = ? AND " + "timestamp"
                + " > ?";
        String[] asinArgs = {
                albumAsin, String.valueOf(System.currentTimeMillis() - mCacheDuration)
        };

        Cursor c = mReadOnlyDb.query("CacheTimes", new String[] {
                "timestamp"
        }, asinQuery, asinArgs, null, null, null);
        // A null cursor is treated as not found, and moveToFirst returning true means at least one
        // fresh row exists.
        if (c != null) {
            found = c.moveToFirst();
            c.close();
        }
        return found;
    }

    /**
     * Generates the match hash from the given track content values.
     */
    int createTrackMatchHash(ContentValues values){
        // Reads back the title, artist, album, album artist, track and disc numbers that
        // getTrackContentValues put into values.
        final String title = values.getAsString("title");
        final String artistName = values.getAsString("artist");
        final String albumName = values.getAsString("album");
        final String albumArtistName = values.getAsString("album_artist");
        // getAsInteger returns a boxed value that is unboxed here, so values must contain
        // track_num and disc_num or this line throws a NullPointerException.
        final int trackNumber = values.getAsInteger("track_num");
        final int discNumber = values.getAsInteger("disc_num");
        return MatchHashUtil.generateMatchHashForNotNormalizedMetadata(
                mContext,
                title,
                albumName,
                artistName,
                albumArtistName,
                trackNumber,
                discNumber);
    }

    /**
     * Two steps: find one Track row with this album_id and a non-null album_asin, then look that
     * asin up in CacheTimes. Returns null when either step finds nothing.
     */
    public String getArtworkUrlForAlbumId(final String albumId) {
        Cursor cursor = null;
        String artworkUrl = null;
        try {
            // album_asin IS NOT NULL skips rows without an album asin, such as rows for which
            // getArtworkUrlForAsin would return null anyway.
            String selection = "album_id" + "=? AND " + "album_asin" + " IS NOT NULL";
            String[] selectionArgs = new String[] { albumId };
            cursor = mReadOnlyDb.query("Track", new String[] { "album_asin" },
                    selection, selectionArgs, null, null, null, "1");

            if (cursor != null && cursor.moveToFirst()) {
                String albumAsin = cursor.getString(cursor.getColumnIndexOrThrow("album_asin"));
                artworkUrl = getArtworkUrlForAsin(albumAsin);
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }
        return artworkUrl;
    }

    public String getArtworkUrlForAsin(final String asin) {
        // A null or empty asin returns null before any query is made.
        if (TextUtils.isEmpty(asin)) {
            Log.error(TAG, "getArtworkUrlForAsin failed since asin = " + asin);
            return null;
        }

        Cursor cursor = null;
        // The lookup is serialized on this instance; the insert methods lock on
        // CTAPrimeCache.class instead, so the two do not exclude each other.
        synchronized(this) {
            try {
                final String selection = "asin" + " = ?";
                final String[] selectionArgs = new String[] { asin };
                cursor = mReadOnlyDb.query("CacheTimes",
                        new String[] { "artwork_url" }, selection,
                        selectionArgs, null, null, null, "1");

                // Returning from inside try still runs the finally block, so the cursor is closed
                // on both the hit and the miss path.
                if (cursor != null && cursor.moveToFirst()) {
                    String artworkUrl = cursor
                            .getString(cursor.getColumnIndexOrThrow("artwork_url"));
                    return artworkUrl;
                } else {
                    return null;
                }
            } finally {
                DbUtil.closeCursor(cursor);
            }
        }
    }

    /**
     * Returns the lifetime in milliseconds exactly as passed to the constructor.
     */
    public int getCacheItemMaxLifetime() {
        return mCacheDuration;
    }

    /**
     * Returns number of tracks for given value. Counts only prime non-library tracks.
     */
    public int getNonLibPrimeTrackCount(String column, String value) {
        // Only value is bound; column is concatenated into the SQL text, so it must be a Track
        // column name. source=0 matches the default that insertPrimeTracks gives rows of a new
        // album.
        final String selection = column + "=? AND " +
                "prime_status>? AND ownership_status>? AND source=0";
        String[] selectionArgs = {
                value,
                String.valueOf(175),
                String.valueOf(300)
        };

        // queryNumEntries returns a long, which is cast to int.
        return (int)DatabaseUtils.queryNumEntries(mReadOnlyDb, "Track",
                selection, selectionArgs);
    }

    /**
     * Returns the PrimeUIState for the specified album
     *
     * @param asin the ASIN of the specified album
     * @return the PrimeTracksCache.PrimeUIState of the specified album
     */
    public PrimeTracksCache.PrimeUIState getPrimeUIState(String asin) {
        // HIDE is the answer for an asin with no CacheTimes row.
        PrimeTracksCache.PrimeUIState uiState = PrimeTracksCache.PrimeUIState.HIDE;
        String[] columns = {
                "ui_state"
        };
        String selection = "asin" + " = ?";
        String selectionArgs[] = {
                asin
        };

        Cursor c = mReadOnlyDb.query("CacheTimes", columns,
                selection, selectionArgs, null, null, null);
        // Only the first row is read; CacheTimes is written with INSERT OR REPLACE keyed on asin
        // elsewhere in this class.
        if (c.moveToFirst()) {
            uiState = PrimeTracksCache.PrimeUIState
                    .fromInt(c.getInt(c.getColumnIndexOrThrow("ui_state")));
        }
        c.close();
        return uiState;
    }

    /**
     * Checks if an album has prime content in our cache. This does not check for expiration of the
     * cached data.
     * 
     * @param asin The album's ASIN
     * @return True if the album has prime content
     */
    public boolean hasPrimeContent(String asin) {
        // Only the stored flag value 1 counts; insertAsin writes 1 or 0 and insertNonPrimeTracks
        // writes "0", so a missing row and a non-prime album both give false.
        boolean hasContent = false;
        Cursor cursor = null;
        try {
            String[] columns = {
                "has_prime_content"
            };
            String selection = "asin" + " = ?";
            String[] selectionArgs = {
                asin
            };
            cursor = mReadOnlyDb.query("CacheTimes", columns,
                    selection, selectionArgs, null, null, null);
            if (cursor.moveToFirst()) {
                hasContent = cursor.getInt(cursor
                        .getColumnIndexOrThrow("has_prime_content")) == 1;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hasContent;
    }

    /**
     * Inserts the asin, current time and isPrimeContent flag into the cache time table
     *
     * @param asin the asin of the album
     * @param isPrimeContent whether this asin has any prime tracks
     */
    public void insertAsin(String asin, boolean isPrimeContent, String artworkUrl) {
        // Upserts the album row stamped with the current time. The ui_state column is filled by a
        // subquery on the same asin, so a refresh keeps the album's existing UI state; for an asin
        // with no row yet the subquery gives NULL.
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT OR REPLACE INTO ")
                .append("CacheTimes").append(" (")
                .append("asin").append(", ")
                .append("timestamp").append(", ")
                .append("has_prime_content").append(", ")
                .append("artwork_url").append(", ")
                .append("ui_state").append(") VALUES ")
                .append("(?, ").append(System.currentTimeMillis()).append(", ")
                .append(isPrimeContent ? "1, " : "0, ")
                .append("?")
                .append(", (")
                .append("SELECT ").append("ui_state")
                .append(" FROM ").append("CacheTimes")
                .append(" WHERE ").append("asin")
                .append(" = ?)")
                .append(")");
        // The three bound args fill the asin, the artwork URL and the asin used in the ui_state
        // subquery, in that order.
        mWritableDb.execSQL(builder.toString(), new Object[] {asin, artworkUrl, asin});
    }

    /**
     * Records an album that has no prime tracks: it writes the album's track asins as a
     * comma-separated string, has_prime_content "0", the current time and SHOW as the UI state.
     */
    public void insertNonPrimeTracks(String asin, List<PrimeTrack> tracks) {
        // Locks on the class, shared with insertPrimeTracks, so CacheTimes writes from different
        // instances of this cache do not interleave.
        synchronized (CTAPrimeCache.class) {
            StringBuilder trackAsins = new StringBuilder(tracks.size());
            // Empty or null track asins are skipped. Example: asins "A", "", "B" produce "A,B"
            // once the trailing comma is removed.
            if (!tracks.isEmpty()) {
                // Create list of track asins
                String trackAsin;
                for (PrimeTrack track : tracks) {
                    trackAsin = track.getAsin();
                    // Append tracks as comma-separated string
                    if (!TextUtils.isEmpty(trackAsin)) {
                        trackAsins.append(trackAsin).append(',');
                    }
                }
                // Remove last comma.
                int length = trackAsins.length();
                // The length check guards the case where every asin was empty, which leaves
                // nothing to trim.
                if (length > 0) {
                    trackAsins.deleteCharAt(length - 1);
                }
            }
    
            // Create cached_times content
            final ContentValues cacheTimes = new ContentValues();
            // A replaced row loses its artwork_url, because that column is not set in these
            // values.
            cacheTimes.put("asin", asin);
            cacheTimes.put("has_prime_content", "0");
            cacheTimes.put("timestamp", String.valueOf(System.currentTimeMillis()));
            cacheTimes.put("track_asins", trackAsins.toString());
            cacheTimes.put("ui_state", PrimeTracksCache.PrimeUIState.SHOW.getValue());
    
            // CONFLICT_REPLACE replaces any existing row for the same key with this one, so the
            // fresh timestamp restarts the album's expiry.
            mWritableDb.insertWithOnConflict("CacheTimes", null, cacheTimes, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Inserts a list of Prime tracks into the cirrus Database
     * @param albumAsin the ASIN of the album
     * @param primeTracks the list of prime tracks to add
     * @return the number of tracks from {@param primeTracks} that were newly inserted into the Cirrus DB
     */
    public int insertPrimeTracks(String albumAsin, String albumName, String albumArtistName, List<PrimeTrack> primeTracks) {
        // Delegates with an empty substitution map, so updateTracks sees no substituted asins and
        // AsinSubstitutionHandler receives an empty map.
        return insertPrimeTracks(albumAsin, albumName, albumArtistName, primeTracks, Collections.<String, String>emptyMap());
    }

    /**
     * Inserts a list of Prime tracks into the cirrus Database
     * @param albumAsin
     * @param primeTracks the list of prime tracks to add
     * @param substitutedTracks map of substituted asins
     * @return the number of tracks from {@param primeTracks} that were newly inserted into the Cirrus DB
     */
    public int insertPrimeTracks(String albumAsin, String albumName, String albumArtistName, List<PrimeTrack> primeTracks,
                                 Map<String, String> substitutedTracks) {
        // The class-level lock makes the read, insert and update sequence for one album run
        // without another insert call for the same class interleaving.
        synchronized (CTAPrimeCache.class) {
            // An empty album asin returns 0 before anything is read or written.
            if(TextUtils.isEmpty(albumAsin)){
                Log.error(TAG, "insertPrimeTracks failed since albumAsin = " + albumAsin);
                return 0;
            }
            
            String primeArtWorkUrl = null;
    
    
            // Existing rows are matched by album asin or, when both name and album artist are
            // given, by album name and album artist together, so rows stored under a different
            // album asin are still found.
            StringBuilder selectionBuilder = new StringBuilder("album_asin").append("=?");
            List<String> selectionArgs = new ArrayList<String>();
            selectionArgs.add(albumAsin);
            if (albumName != null && albumArtistName != null) {
                selectionBuilder.append(" OR (")
                                .append("album")
                                .append("=?")
                                .append(" AND ")
                                .append("album_artist")
                                .append("=?")
                                .append(')');
                selectionArgs.add(albumName);
                selectionArgs.add(albumArtistName);
            }
            String selection = selectionBuilder.toString();
            String[] projection = null; // Receive all columns
            String[] selectionArgsArray = new String[selectionArgs.size()];
            selectionArgs.toArray(selectionArgsArray);
            // Reads through the read-only handle; the later inserts and updates go through
            // mWritableDb.
            SQLiteDatabase db = mReadOnlyDb;
            // Try to get existing track info for album
            Cursor cursor = db.query("Track", projection, selection, selectionArgsArray, null, null, null);
    
            int asinColumnIndex = cursor.getColumnIndex("asin");
    
            // Tracks are keyed by asin, so duplicate asins in primeTracks collapse to the last one
            // and are counted once in the return value.
            Map<String, PrimeTrack> unaddedTracks = new HashMap<String, PrimeTrack>(primeTracks.size());
            for (PrimeTrack track : primeTracks) {
                // Get the connected prime art work url.
                if(TextUtils.isEmpty(primeArtWorkUrl)){
                    // Takes the first non-empty artwork URI in list order; insertAsin stores it
                    // for the album.
                    primeArtWorkUrl = track.getArtworkUri();
                }
                unaddedTracks.put(track.getAsin(), track);
            }
    
            int albumIdIndex = cursor.getColumnIndex("album_id");
            int trackNumColIndex = cursor.getColumnIndex("track_num");
            int discNumColIndex = cursor.getColumnIndex("disc_num");
            int popularityColIndex = cursor.getColumnIndex("popularity");
            int contentEncodingColIndex = cursor.getColumnIndex("content_encoding");
            int playmodeEligibilityColIndex = cursor.getColumnIndex("playmode_eligibility");
            int albumPlaymodeEligibilityColIndex = cursor.getColumnIndex("album_playmode_eligibility");
    
            // Starts as the album name and is replaced by a track's album name when an album id
            // mismatch is found; it is only used in the insert failure log.
            String albumAsinForLog = albumName;

            Map<PrimeTrack, List<String>> tracksToUpdate = new HashMap<>();
            // Each existing row whose asin is still in unaddedTracks is removed from the map, so
            // whatever remains after the loop are the tracks to insert.
            while (cursor.moveToNext()) {
                // Rows matched only by album name whose asin is not in primeTracks yield null and
                // are ignored.
                PrimeTrack track = unaddedTracks.remove(cursor.getString(asinColumnIndex));
                if (track != null) {
                    List<String> fieldsToUpdate = new ArrayList<>();

                    // An album id mismatch means the album asin or album name changed, so the
                    // album, sort, id, art id and match hash columns are all refreshed together.
                    if (IdGenerator.generateAlbumId(
                            track.getAlbumAsin(),
                            track.getAlbum()) != cursor.getLong(albumIdIndex)) {

                        albumAsinForLog = track.getAlbum();

                        fieldsToUpdate.add("album");
                        fieldsToUpdate.add("sort_album");
                        fieldsToUpdate.add("album_id");
                        fieldsToUpdate.add("album_art_id");
                        fieldsToUpdate.add("match_hash");
                    } 
                    // Track and disc numbers are updated as a pair when either differs. Example:
                    // stored 3/1 and incoming 4/1 rewrites both columns.
                    if (trackNumColIndex != -1 && track.getTrackNum() != cursor.getInt(trackNumColIndex) ||
                            discNumColIndex != -1 && track.getDiscNum() != cursor.getInt(discNumColIndex)) {
                        fieldsToUpdate.add("track_num");
                        fieldsToUpdate.add("disc_num");
                    }
                    // Popularity is compared only when the capability is on and the track has a
                    // value, so a null incoming popularity never clears a stored one.
                    if (AmazonApplication.getCapabilities().isTrackPopularityBarSupported() &&
                            popularityColIndex != -1 &&
                            track.getPopularity() != null &&
                            track.getPopularity().doubleValue() != cursor.getDouble(popularityColIndex)) {
                        fieldsToUpdate.add("popularity");
                    }
                    // An empty incoming encoding never overwrites the stored one; only a
                    // non-empty, different string is written.
                    if (contentEncodingColIndex != -1) {
                        String contentEncoding = ContentEncodingDecoder.contentEncodingToString(track.getContentEncoding());
                        String lastContentEncoding = cursor.getString(contentEncodingColIndex);
                        if (!TextUtils.isEmpty(contentEncoding) && !contentEncoding.equals(lastContentEncoding)) {
                            fieldsToUpdate.add("content_encoding");
                        }
                    }
                    String playmodeEligibilityString = PlaymodeEligibility.Companion.getPlaymodeEligibilityString(track.getPlaymodeEligibility());
                    String lastPlaymodeEligibility = cursor.getString(playmodeEligibilityColIndex);

                    // A null eligibility string is skipped, so only a known and changed value is
                    // written.
                    if (playmodeEligibilityColIndex != -1 && playmodeEligibilityString != null && !playmodeEligibilityString.equals(lastPlaymodeEligibility)) {
                        fieldsToUpdate.add("playmode_eligibility");
                    }

                    String albumPlaymodeEligibilityString =
                            PlaymodeEligibility.Companion.getPlaymodeEligibilityString(track.getAlbumPlaymodeEligibility());
                    String lastAlbumPlaymodeEligibility = cursor.getString(albumPlaymodeEligibilityColIndex);

                    if (albumPlaymodeEligibilityColIndex != -1 && albumPlaymodeEligibilityString != null && !albumPlaymodeEligibilityString.equals(lastAlbumPlaymodeEligibility)) {
                        fieldsToUpdate.add("album_playmode_eligibility");
                    }

                    // Tracks with no changed columns are left out, so updateTracks issues no empty
                    // updates.
                    if (fieldsToUpdate.size() > 0) {
                        tracksToUpdate.put(track, fieldsToUpdate);
                    }
                }
            }

            // Copy tracks table columns into a ContentValues object to store which is then updated
            ContentValues baseCV = new ContentValues();
            // moveToFirst rewinds the cursor after the while loop. When a row exists, the first
            // matched row becomes the template for every new track, so the new tracks inherit its
            // columns.
            if (cursor.moveToFirst()) {
                DatabaseUtils.cursorRowToContentValues(cursor, baseCV);
            } else {
                // No existing rows for this album. Set some defaults.
                baseCV.put("source", 0);
                baseCV.put("status", TrackStatus.AVAILABLE.toString());
            }
    
            cursor.close();
    
            // Updated content values with required cirrus fields.
            baseCV.put("ownership_status", ContentOwnershipStatus.NOT_IN_LIBRARY.getValue());
            // Every inserted row is tagged with the account's home marketplace id.
            baseCV.put("marketplace", AccountDetailUtil.get(mContext).getHomeMarketPlaceId());

            // Set this track to not be a playlist track.
            baseCV.put("playlist_track_status", MusicTrack.PlaylistTrackStatus.NOT_CATALOG_TRACK.getValue());
    
            // Remove unused columns
            baseCV.remove("_id");
            // Remove luid so we insert instead of updating the existing album
            baseCV.remove("luid");
            // Purchase and download columns, and the match hash, are dropped so new rows do not
            // inherit them from the template row; getTrackContentValues recomputes match_hash.
            baseCV.remove("order_id");
            baseCV.remove("date_purchased");
            baseCV.remove("purchased");
            baseCV.remove("download_state");
            baseCV.remove("match_hash");

            // cv is the same object on every pass of the loop below, so the template plus the
            // first track's album fields carry over to each later track.
            ContentValues cv = baseCV;

            // Insert missing songs
            for (PrimeTrack track : unaddedTracks.values()) {
                cv = getTrackContentValues(track, cv);

                try {
                    DbUtil.beginTransaction(mWritableDb);
                    // Each track has its own transaction; a failed insert is logged with the whole
                    // track list and rolled back, and the loop moves on to the next track.
                    if(mWritableDb.insert("Track", null, cv) == -1){
                        Log.error(TAG,
                                "Failed to insert albumAsin: %s, albumName: %s, albumArtistName: %s, tracks: %s in %s.",
                                albumAsin, albumAsinForLog, albumArtistName, primeTracks, "Track");
                    } else{
                        mWritableDb.setTransactionSuccessful();
                    }
                } finally{
                    mWritableDb.endTransaction();
                }
            }

            // Record the album in the cache times table.
            insertAsin(albumAsin, !primeTracks.isEmpty(), primeArtWorkUrl);

            // Runs after the inserts and insertAsin, so new tracks and the album's cache row
            // already exist when the existing rows are patched and listeners are notified.
            updateTracks(tracksToUpdate, substitutedTracks);

            // Substituted asins are handed on with the writable database and the application
            // context.
            new AsinSubstitutionHandler().redownloadSubstitutedTracks(
                    mWritableDb,
                    AmazonApplication.getApplication().getApplicationContext(),
                    substitutedTracks);
            // Counts tracks whose asin was not among the existing rows, which is the set the
            // insert loop attempted.
            return unaddedTracks.size();
        }
    }

    /**
     * Removes tracks from Cloud Library table whose value in the given column is included in the given list
     * @param tracksAsins
     */
    public void removeNonPrimeAndNotInLibraryTracks(String columnName, List<String> tracksAsins) {
        // Deletes rows with ownership_status above 300 and NOT_CATALOG_TRACK playlist status whose
        // value in columnName is in the list; columnName is put into the SQL text, and the list
        // entries are bound as args.
        final String nonPrimeTracksSelection = "ownership_status>? AND playlist_track_status=?";
        final String[] nonPrimeTracksSelectionArgs = new String[] {
            String.valueOf(300),
            String.valueOf(MusicTrack.PlaylistTrackStatus.NOT_CATALOG_TRACK.getValue())
        };

        // The list is copied before being passed to WhereClause, so the caller's list is not the
        // one handed on.
        final DbUtil.WhereClause whereClause = new DbUtil.WhereClause(columnName, new ArrayList<>(tracksAsins), tracksAsins.size());
        final String selection = DbUtil.applyBinaryOperator(nonPrimeTracksSelection, "AND", whereClause.getClause());
        // The two status args come first, matching their placeholders at the start of the merged
        // selection.
        final String[] selectionArgs = DbUtil.mergeColumnArrays(nonPrimeTracksSelectionArgs, whereClause.getArgs());
        int rowsDeleted = mWritableDb.delete("Track", selection, selectionArgs);
        Log.debug(TAG, "deleted %d rows with non prime tracks: %s", rowsDeleted, tracksAsins.toArray());
    }

    /**
     * Update album ui state for any album with tracks
     * @param albumAsin Amazon identifier of given album
     * @param uiState Desired status
     */
    public void setPrimeUIState(String albumAsin, PrimeTracksCache.PrimeUIState uiState) {
        final StringBuilder builder = new StringBuilder();
        builder.append("INSERT OR REPLACE INTO ")
                .append("CacheTimes").append(" (")
                .append("asin").append(", ")
                .append("ui_state").append(", ")
                .append("timestamp").append(", ")
                .append("has_prime_content").append(", ")
                .append("artwork_url").append(") VALUES ")
                .append("(?, ").append(uiState.getValue()).append(", ")
                .append("(SELECT ").append("timestamp")
                .append(" FROM ").append("CacheTimes")
                .append(" WHERE ").append("asin")
                .append(" = ?), ").append("(")
                .append("SELECT ").append("has_prime_content")
                .append(" FROM ").append("CacheTimes")
                .append(" WHERE ").append("asin")
                .append(" = ?), ").append("(")
                .append("SELECT ").append("artwork_url")
                .append(" FROM ").append("CacheTimes")
                .append(" WHERE ").append("asin")
                .append(" = ?))");
        mWritableDb.execSQL(builder.toString(), new Object[] { albumAsin, albumAsin, albumAsin, albumAsin });
    }

    /**
     * Update {@Code ContentValue} object with substituted Prime Track attributes.
     * Please refer {@link AsinSubstitutionHandler} for more details.
     */
    public ContentValues updateContentValuesForSubstitutedTrack(final PrimeTrack primeTrack, ContentValues cv) {
        // Starts from the full content values of the substituted track; the passed cv's album
        // columns are kept because getTrackContentValues only adds those when they are absent.
        cv = getTrackContentValues(primeTrack, cv);

        //Remove unused columns
        cv.remove("_id");

        // Remove luid so we insert instead of updating the existing album
        cv.remove("luid");
        cv.remove("order_id");
        cv.remove("date_purchased");
        cv.remove("purchased");
        cv.remove("download_state");
        cv.remove("match_hash");

        // Do not set REMOTE_URI(s3 link), orderId, size, prime status, Ownership status .Since we don't want update these fields
        cv.remove("remote_uri");
        cv.remove("order_id");
        cv.remove("uploaded");
        cv.remove("size");
        cv.remove("prime_status");
        cv.remove("ownership_status");
        cv.remove("luid_hash");

        // Unlike getTrackContentValues, these ids use the track's own artist and album artist with
        // no fallback between them, and album_art_id gets the album id.
        final long albumId = IdGenerator.generateAlbumId(primeTrack.getAlbumAsin(), primeTrack.getAlbum());
        final long artistId = IdGenerator.generateArtistId(primeTrack.getArtist());
        final long albumArtistId = IdGenerator.generateArtistId(primeTrack.getAlbumArtist());

        cv.put("album_id", albumId);
        cv.put("album_art_id", albumId);
        cv.put("album_artist_id", albumArtistId);
        cv.put("artist_id", artistId);
        // The hash is recomputed after all columns are final, so it matches the values this update
        // will write.
        final int matchHash = createTrackMatchHash(cv);
        cv.put("match_hash", matchHash);
        return cv;
    }

    /**
     * Modify the desired track's prime and ownership statuses.
     *
     * @param trackAsins Desired track Asins
     * @param primeStatus Desired Prime status
     * @param ownershipStatus Desired ownership status
     */
    public void updateTrackStatus(List<String> trackAsins, ContentCatalogStatus primeStatus, ContentOwnershipStatus ownershipStatus) {
        // A null status leaves that column out of the values, so only the statuses that were given
        // are changed.
        ContentValues cv = new ContentValues();
        if (primeStatus != null) {
            cv.put("prime_status", primeStatus.getValue());
        }
        if (ownershipStatus != null) {
            cv.put("ownership_status", ownershipStatus.getValue());
        }
        DbUtil.WhereClause whereClause = new DbUtil.WhereClause("asin", new ArrayList<>(trackAsins), trackAsins.size());
        // Only rows with ownership_status above 300 are touched; the asin clause args are the only
        // bound args, since 300 is part of the SQL text.
        final String selection = DbUtil.applyBinaryOperator("ownership_status>300", "AND", whereClause.getClause());
        final String[] selectionArgs = whereClause.getArgs();
        int rowsUpdated = mWritableDb.update("Track", cv, selection, selectionArgs);
        Log.debug(TAG, "updated %d rows with prime status: %s, ownnership status: %s", rowsUpdated, primeStatus == null ? "no change" : primeStatus.toString(), ownershipStatus == null ? "no change" : ownershipStatus.toString());
    }
}
