/*
 * Mirrors audio files from the Android media store into the app's own Track table so they show up
 * in the library as local tracks. sync() is the entry point. It checks the storage read permission
 * and loads the blacklisted local URIs. It then imports files changed since the stored pivot time
 * and compares device and library counts, either removing tracks whose files are gone or
 * triggering a full re-import when the device holds more. Each imported row gets IDs, sort keys, a
 * match hash and a genre built here, plus ownership, catalog, lyrics and ASIN fields from a cloud
 * track matched by ASIN or match hash. mProgress counts processed rows across all these steps and
 * drives progress reporting, sideload metrics and playlist art refresh.
 */
package com.amazon.mp3.library.service.sync;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.activity.GrantPermissionActivity;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.automaticimport.AutomaticImportManager;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.download.generator.LocalLuidGenerator;
import com.amazon.mp3.library.item.AbstractItem;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.TrackStatus;
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory;
import com.amazon.mp3.library.item.factory.LibraryItemFactory;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.provider.source.cirrus.dbutils.LocalTrackUtil;
import com.amazon.mp3.library.provider.source.local.DeleteUtil;
import com.amazon.mp3.library.provider.source.local.LocalMediaSource;
import com.amazon.mp3.library.service.sync.blacklist.database.BlacklistDatabase;
import com.amazon.mp3.library.service.sync.blacklist.entity.LocalUri;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.library.util.TrackUtil;
import com.amazon.mp3.lyrics.item.LyricsStatus;
import com.amazon.mp3.playlist.PlaylistConfigurationStorage;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.service.metrics.BaseMetricsRecorder;
import com.amazon.mp3.util.ContentEncodingDecoder;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.MatchHashUtil;
import com.amazon.mp3.util.MimeTypeUtil;
import com.amazon.mp3.util.Profiler;
import com.amazon.mp3.util.StringUtil;
import com.amazon.music.externalstorage.StorageLocation;
import com.amazon.music.externalstorage.StorageLocationPreference;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Per-run state lives in mTotalCount, mProgress and blacklistSet. Only sync() fills blacklistSet,
 * so syncDeletedTracks and syncLocalTracksForCursor rely on sync() having run first on the same
 * instance.
 */
public class LocalTrackSyncOperation extends TrackSyncOperation {
    /**
     * Checked in sync() through GrantPermissionActivity.areAllGranted. When any entry is not
     * granted, the whole sync is skipped and reports 0.
     */
    public static final String[] PERMISSIONS_FOR_LOCAL_SYNC = { "android.permission.READ_EXTERNAL_STORAGE" };

    private static final String TAG = LocalTrackSyncOperation.class.getSimpleName();
    /**
     * LIKE pattern with wildcards on both sides of the standard music directory name, so it
     * matches any _data path containing that name anywhere, not only a top-level folder. It is
     * used only when the preferred storage is not the SD card.
     */
    private static final String FOLDER_SEARCH_PATH = "%" + Environment.DIRECTORY_MUSIC + "%";
    /**
     * Columns read from the media store for each track. syncLocalTracksForCursor walks this array
     * by position and caches each column's cursor index in a parallel int array. Columns the
     * cursor lacks get index -1 and are skipped row by row.
     */
    private static final String[] LOCAL_STORE_PROJECTION = {
            "_id",
            "luid",
            "title",
            "album",
            "duration",
            "album_id",
            "album_artist",
            "album_artist_id",
            "artist",
            "artist_id",
            "album_id",
            "track_num",
            "disc_num",
            "date_created",
            "local_uri",
            "size",
            "album_artist"
    };

    /**
     * Columns read from the platform genre table: the genre id, used to build each genre's member
     * URI, and its display name.
     */
    private static final String[] LOCAL_GENRE_PROJECTION = {
            "_id",
            "name"
    };

    /**
     * Single aggregate column; detectSideloadedContent reads the resulting count through
     * DbUtil.intFromCursor.
     */
    private static final String[] COUNT_PROJECTION = { "COUNT(*)" };

    /**
     * Sentinel meaning no non-empty local cursor has been processed yet, and getProgress returns
     * -1 while it holds. syncLocalTracksForCursor replaces it with the cursor's row count, which
     * is at least 1 there because the cursor was positioned on a first row, so the division in
     * getProgress never sees zero.
     */
    int mTotalCount = Integer.MIN_VALUE;
    /**
     * Incremented for every media store row visited in syncLocalTracksForCursor, including skipped
     * rows, and for every luid marked deleted in syncDeletedTracks. sync() uses a positive value
     * to decide on the art refresh and sideload metrics.
     */
    int mProgress = 0;

    /**
     * Local URIs read from the blacklist database at the start of sync(). Both the import loop and
     * the device count in syncDeletedTracks ignore any file whose local_uri is in this set.
     */
    private Set<String> blacklistSet;

    /**
     * Construct a new LocalTrackSyncOperation instance
     *
     * @param context - the context object to use
     * @param db - the sqlite database to use
     */
    LocalTrackSyncOperation(Context context, SQLiteDatabase db) {
        super(context, db);
    }

    /**
     * Generates a map between track IDs and genre strings from the platform database.
     *
     * @return mapping from a track id to the string representing the genre of that track
     */
    private Map<Long, String> createTrackIdToGenreMap() {
        // Keyed by media store track _id, which syncLocalTracksForCursor looks up for each row.
        // Tracks in no genre are absent and later get an empty genre name.
        Map<Long, String> trackIdToGenre = new HashMap<Long, String>();
        HashMap<String, String> genreMap = new HashMap<String, String>();

        Cursor genresQueryCursor = null;
        Cursor trackQueryCursor = null;

        ContentResolver cr = getContext().getContentResolver();
        try {
            // Get all genres on the device
            genresQueryCursor = cr.query(LocalMediaSource.BASE_GENRE_URI,
                    LOCAL_GENRE_PROJECTION, null, null, null);

            if (genresQueryCursor == null) {
                Log.error(TAG, "The cursor is null in createTrackIdToGenreMap");
                return trackIdToGenre;
            }

            int idColumn = genresQueryCursor.getColumnIndex("_id");
            int nameColumn = genresQueryCursor.getColumnIndex("name");

            // For an empty genre table, isAfterLast is already true after moveToFirst, so the loop
            // below does not run and no per-genre queries follow.
            genresQueryCursor.moveToFirst();

            // Create a hashmap between genre id and name.
            while(!genresQueryCursor.isAfterLast()) {
                String key = genresQueryCursor.getString(idColumn);
                String value = genresQueryCursor.getString(nameColumn);
                genreMap.put(key, value);
                genresQueryCursor.moveToNext();
            }

            // Closed as soon as the names are copied, so only one cursor is open during the
            // per-genre queries. The finally block closes it again on any exit path.
            DbUtil.closeCursor(genresQueryCursor);

            // Get all the tracks for each genre
            String[] projection = new String[] { "_id" };
            // A track in several genres keeps whichever genre this loop visits first. HashMap
            // iteration order is unspecified, so that choice does not follow genre id or name.
            for(Map.Entry<String, String> entry : genreMap.entrySet()) {
                String key = entry.getKey();
                if (null == key) {
                    continue;
                }
                Uri uri = MediaProvider.Genres.getLocalContentUri(key);
                trackQueryCursor = cr.query(uri, projection, null, null, null);

                // A failed query for one genre ends the whole build, returning the tracks mapped
                // so far; genres not yet visited contribute nothing.
                if (trackQueryCursor == null) {
                    Log.error(TAG, "The genreCursor is null in createTrackIdToGenreMap");
                    return trackIdToGenre;
                }

                idColumn = trackQueryCursor.getColumnIndex("_id");

                // Add all tracks for each genre to the map.
                while (trackQueryCursor.moveToNext()) {
                    long trackId = trackQueryCursor.getLong(idColumn);
                    if (!trackIdToGenre.containsKey(trackId)) {
                        trackIdToGenre.put(trackId, entry.getValue());
                    }
                }
                DbUtil.closeCursor(trackQueryCursor);
            }
        } finally {
            DbUtil.closeCursor(genresQueryCursor);
            DbUtil.closeCursor(trackQueryCursor);
        }

        return trackIdToGenre;
    }

    private void detectSideloadedContent() {
        final SQLiteDatabase db = getDatabase();
        // Local rows are those whose luid starts with local. Device rows are those with
        // download_state 0, which updateValues writes for every track matched to a cloud track.
        int localCount = DbUtil.intFromCursor(db.query("Track", COUNT_PROJECTION, "luid LIKE 'local%'", null, null, null, null));
        int deviceCount = DbUtil.intFromCursor( db.query("Track", COUNT_PROJECTION, "download_state=0", null, null, null, null));
        // Subtracted in long before narrowing back to int, so the subtraction itself cannot
        // overflow. Example: 120 local rows and 100 rows with download_state 0 give 20 sideloaded
        // tracks.
        int sideloadCount = (int)((long)localCount - (long)deviceCount);
        boolean signedIn = AccountCredentialUtil.get().isSignedIn();
        // Reports the count together with whether an account is signed in, through the recorder of
        // the application context.
        BaseMetricsRecorder.getMetricsRecorder(getContext().getApplicationContext()).sideloadedTracksDetectedEvent(sideloadCount, signedIn);
    }

    /**
     * Both branches return rows modified at or after the pivot, converted from milliseconds to
     * whole seconds, with a non-null _data path, in ascending date_modified order. Only the second
     * branch also restricts _data to paths containing the music directory name, passed as a bound
     * LIKE argument.
     */
    private Cursor getLocalTrackSyncCursor(long pivotTime) {
        StorageLocationPreference storageLocationPreference = new StorageLocationPreference(getContext());
        StorageLocation preferredStorageLocation = storageLocationPreference.getPreferredStorageLocation();
        // With SD card storage preferred no folder filter applies, so every audio row matching the
        // time filter is returned wherever it lives.
        if (StorageLocation.SDCARD.equals(preferredStorageLocation)) {
            return getContext().getContentResolver().query(
                    LocalMediaSource.LOCAL_TRACKS_URI,
                    LOCAL_STORE_PROJECTION,
                    "date_modified >= " + TimeUnit.MILLISECONDS.toSeconds(pivotTime) + " AND _data IS NOT NULL",
                    null,
                    "date_modified");
        } else {
            return getContext().getContentResolver().query(
                    LocalMediaSource.LOCAL_TRACKS_URI,
                    LOCAL_STORE_PROJECTION,
                    "_data LIKE ?  AND date_modified >= " + TimeUnit.MILLISECONDS.toSeconds(pivotTime) + " AND _data IS NOT NULL",
                    new String[]{ FOLDER_SEARCH_PATH },
                    "date_modified");
        }
    }

    /**
     * Reads the last pivot in milliseconds, as written by syncLocalTracks after a complete pass.
     * When the pivot is reset to -1, TimeUnit.MILLISECONDS.toSeconds(-1) truncates to 0, so the
     * query matches every file with date_modified >= 0.
     */
    private long getSyncPivotTime(boolean fullSync, long currentTime) {
        long pivotTime = SettingsUtil.getLastLocalUpdatedTime(getContext());

        // Reset the pivot on a full sync or when the stored time lies in the future
        if (fullSync || currentTime < pivotTime) {
            // The stored setting is reset too, so if this pass does not finish, the next run also
            // scans from the start.
            pivotTime = -1L;
            SettingsUtil.setLastLocalUpdatedTime(getContext(), -1L);
        }

        return pivotTime;
    }

    @Override
    Uri getContentUri() {
        return CirrusMediaSource.NOTIFICATION_URI_LOCAL;
    }

    @Override
    int getProgress() {
        // Stays -1 until syncLocalTracksForCursor has seen a non-empty cursor.
        if (mTotalCount == Integer.MIN_VALUE) {
            return -1;
        }

        // Integer percentage of rows visited over the last cursor's row count, truncated. Example:
        // 50 of 200 rows gives 25.
        return (mProgress * 100 / mTotalCount);
    }

    /**
     * Returns the library track for a local URI, looked up by ASIN if the URI carries one,
     * otherwise by match hash.
     *
     * @param localUri the local URI of the track
     * @param matchHash the match hash of the track
     * @return the matching track, or null if none was found
     */
    MusicTrack getTrack(String localUri, final int matchHash) {
        MusicTrack track = null;
        LibraryItemFactory itemFactory = new CirrusSourceLibraryItemFactory(getContext());
        // A non-null ASIN in the URI decides the lookup path. When the ASIN lookup finds nothing,
        // or finds an item that is not a MusicTrack, the method returns null without trying the
        // match hash.
        String asin = TrackSyncUtil.getAsinFromTrackLocalUri(localUri);

        if (asin != null) {
            final Uri uri = itemFactory.getUriForAsin(asin);
            final AbstractItem item = itemFactory.getItem(uri);

            if (item != null && item instanceof MusicTrack){
                track = (MusicTrack)item;
            }
        }
        else{
            // Without an ASIN, the track is looked up by match hash among cirrus-source tracks.
            track = itemFactory.getTrack("cirrus",  matchHash);
        }

        return track;
    }

    @Override
    int getUpdatedResourceCount() {
        // Reports the shared counter, so the number covers rows visited during import and luids
        // marked during deletion, not only rows written.
        return mProgress;
    }

    @Override
    int sync() throws AccountStatusException {
        // Without read access to external storage the media store queries below cannot run, so the
        // sync stops here and returns 0, the same value used for success elsewhere.
        if(!GrantPermissionActivity.areAllGranted(getContext(), PERMISSIONS_FOR_LOCAL_SYNC)) {
            Log.info(TAG, "Unable to continue local sync as permission is not granted");
            return 0;
        }

        Profiler.begin("Local track sync operation");

        // Rebuilt from the blacklist database on each sync, so entries added or removed since the
        // last run take effect.
        blacklistSet = new HashSet<>();
        BlacklistDatabase blacklistDatabase = BlacklistDatabase.getInstance(getContext());
        List<LocalUri> blacklistLocalUris = blacklistDatabase.blacklistDao().getAllLocalUris();
        for (LocalUri localUri : blacklistLocalUris) {
            blacklistSet.add(localUri.getLocalUri());
        }

        // Incremental pass first: only files modified since the stored pivot are imported.
        int result = syncLocalTracks(false);

        if (result == 0) {
            result = syncLocalPlaylists();
        }

        // If nothing failed so far, look for deleted tracks.
        if (result == 0) {
            // Runs after the incremental import, so rows just imported are already written when
            // device and library counts are compared.
            result = syncDeletedTracks();

            // A result of 1 means the device has tracks the library lacks, so do a full sync
            if (result == 1) {
                // A full pass ignores the pivot, so older files missing from the library are
                // imported too. Its result replaces the 1 returned by syncDeletedTracks.
                result = syncLocalTracks(true);
            }
        }

        if (mProgress > 0) {
            // Art for the cirrus-local smart playlist with id 2 is refreshed only when this run
            // visited at least one row.
            Uri smartPlaylistUri = MediaProvider.SmartPlaylists.getContentUri("cirrus-local", 2L);
            PlaylistUtil.refreshPlaylistArt(smartPlaylistUri);
        }

        // Sideload metrics are sent only after a run that returned 0 and visited at least one row.
        if (result == 0 && mProgress > 0) {
            detectSideloadedContent();
        }

        // If we didn't encounter an error while syncing local tracks, try to migrate the device playlists.
        if (result == 0 && PlaylistConfigurationStorage.get().shouldMigrateAndUnifyDevicePlaylists()) {
            // Runs last, after every track step of this run has finished.
            PlaylistUtil.migrateAndUnifyDevicePlaylists(mContext);
        }

        Profiler.end();

        return result;
    }

    /**
     * Identifies files that no longer exist and removes them from the MP3 APK database
     *
     * @return 1 if the device has more supported tracks than the library, otherwise 0
     */
    int syncDeletedTracks() {
        // Compares the number of supported, non-blacklisted files in the media store with the
        // number of library rows passing the status filter. When the device is ahead, tracks are
        // missing from the library, and the method returns 1 without deleting anything. When the
        // device is behind, library rows whose files are gone are found and removed. Equal counts
        // change nothing.
        Cursor trackQueryCursor = null;
        Cursor cloudQueryCursor = null;
        boolean deletions = false;
        try {
            trackQueryCursor = getContext().getContentResolver().query(
                    LocalMediaSource.LOCAL_TRACKS_URI,
                    new String[] { "luid", "local_uri" },
                    "date_modified is NOT NULL AND _data IS NOT NULL",
                    null,
                    null);

            int count = 0;
            if (trackQueryCursor != null && trackQueryCursor.moveToFirst()) {
                count = trackQueryCursor.getCount();
                int luriColIdx = trackQueryCursor.getColumnIndex("local_uri");
                do {
                    // Every row is counted first and then subtracted again when its local_uri has
                    // an unsupported type or is blacklisted, the same two checks the import loop
                    // applies first. Example: 10 rows with one unsupported and one blacklisted
                    // leave a count of 8.
                    if (MimeTypeUtil.isUnsupported(trackQueryCursor.getString(luriColIdx))
                            || blacklistSet.contains(trackQueryCursor.getString(luriColIdx))) {
                        count -= 1; // do not include unsupported or blacklisted tracks
                    }
                } while (trackQueryCursor.moveToNext()); // move onto the next cursor item
            }

            // Library side: local track rows with luid, match hash and local URI, kept only when
            // prime or ownership status lies below the bounds in NOT_CATALOG_OR_IS_OWNED_ARGS.
            cloudQueryCursor = getContext().getContentResolver().query(
                    CirrusMediaSource.LOCAL_TRACKS_URI,
                    new String[] { "luid",
                                   "match_hash",
                                   "local_uri" },
                    "prime_status<? OR ownership_status<?",
                    ContentCatalogStatus.NOT_CATALOG_OR_IS_OWNED_ARGS,
                    null);

            // The device has more tracks than the library.
            if (cloudQueryCursor != null && count > cloudQueryCursor.getCount()) {
                deletions = true;
            }

            // Records whether the device holds any supported, non-blacklisted file, whatever the
            // comparison of the two counts turns out to be.
            SettingsUtil.setHasTracksDevice(getContext(), count > 0);

            // Example: 8 device files against 10 library rows enters this branch. The set built
            // below ends up holding every library luid with a local_uri that no device file maps
            // back to, which need not equal the difference of the two counts.
            if (trackQueryCursor != null && cloudQueryCursor != null && count < cloudQueryCursor.getCount()) {
                HashSet<String> deletedTrackLuids = new HashSet<String>(cloudQueryCursor.getCount());
                HashMap<String, String> hashMap = new HashMap<String, String>();
                if (cloudQueryCursor.moveToFirst()) {
                    int luidColIdx = cloudQueryCursor.getColumnIndex("luid");
                    int hashMatchColIdx = cloudQueryCursor.getColumnIndex("match_hash");
                    int luriColIdx = cloudQueryCursor.getColumnIndex("local_uri");
                    do {
                        String luid = cloudQueryCursor.getString(luidColIdx);
                        String luri = cloudQueryCursor.getString(luriColIdx);
                        // Every library luid starts as a candidate, but one without a recorded
                        // local_uri is dropped at once. Only rows with a local_uri stay as
                        // candidates.
                        deletedTrackLuids.add(luid);
                        // Each luid's match hash is kept so that Track rows sharing it can be
                        // flagged after the luids are deleted.
                        hashMap.put(luid, cloudQueryCursor.getString(hashMatchColIdx));
                        if (luri == null) {
                            deletedTrackLuids.remove(luid);
                        }
                    } while (cloudQueryCursor.moveToNext());
                }

                // Remove those that still exist.
                if (trackQueryCursor.moveToFirst()) {
                    // Each device file is mapped back to the luid stored for its local_uri.
                    // Removing that luid keeps any library row whose file still exists out of the
                    // deletion set.
                    int luriColIdx = trackQueryCursor.getColumnIndex("local_uri");
                    do {
                        String luri = trackQueryCursor.getString(luriColIdx);
                        String luid = TrackSyncUtil.getExistingLocalTrackLuid(getDatabase(), luri);
                        deletedTrackLuids.remove(luid);
                    } while (trackQueryCursor.moveToNext());
                }

                if (deletedTrackLuids.size() > 0) {
                    // Rows are removed under the cirrus-local source first. The transaction below
                    // then sets download_state 5 on every Track row sharing each deleted luid's
                    // match hash.
                    DeleteUtil.deleteTracksByLuids("cirrus-local", deletedTrackLuids);

                    boolean success = false;
                    try {
                        // success is set only after every update has run, so an exception inside
                        // the loop ends the transaction with success false.
                        beginTransaction(TAG);
                        ContentValues values = new ContentValues();
                        values.put("download_state", 5);

                        for(String luid : deletedTrackLuids) {
                            // Each deleted luid counts toward mProgress, so a run that only
                            // removes tracks still triggers the art refresh in sync().
                            mProgress++;
                            getDatabase().update(
                                "Track", values,
                                "match_hash=?",
                                new String[] { hashMap.get(luid) });
                        }
                        success = true;
                    } finally {
                        endTransaction(TAG, success);
                    }
                }
            }
        } finally {
            DbUtil.closeCursor(trackQueryCursor);
            DbUtil.closeCursor(cloudQueryCursor);
        }

        // 1 only when the device count exceeded the library count; sync() answers it with a full
        // import.
        return deletions ? 1 : 0;
    }

    int syncLocalPlaylists() {
        int result = 0;
        return result;
    }

    int syncLocalTracks(boolean fullSync) {
        // Captured before querying, so files modified while this pass runs have date_modified at
        // or after the next pivot and are picked up by the following incremental run.
        long now = System.currentTimeMillis();
        Cursor trackQueryCursor = getLocalTrackSyncCursor(getSyncPivotTime(fullSync, now));

        boolean updatesComplete = false;

        // A failed query leaves updatesComplete false, so the pivot is not advanced and the next
        // run retries the same time window.
        if (trackQueryCursor == null) {
            updatesComplete = false;
        } else {
            try {
                // Set before importing, so the device is recorded as having tracks even if the
                // import throws.
                if (trackQueryCursor.moveToFirst()) {
                    SettingsUtil.setHasTracksDevice(getContext(), true);
                    updatesComplete = syncLocalTracksForCursor(trackQueryCursor);
                } else {
                    // only clear hasTracks when performing a non-incremental operation
                    if (fullSync) {
                        // An incremental query with no rows only means nothing changed since the
                        // pivot, so an empty result clears the flag only when the full scan also
                        // finds nothing.
                        SettingsUtil.setHasTracksDevice(getContext(), false);
                    }

                    updatesComplete = true;
                }
            }
            finally {
                DbUtil.closeCursor(trackQueryCursor);
            }
        }

        if (updatesComplete) {
            // The next pivot is the start time plus one millisecond, truncated to seconds by
            // getLocalTrackSyncCursor. Example: a start of 5,999 ms stores 6,000, and the next
            // query uses date_modified >= 6.
            SettingsUtil.setLastLocalUpdatedTime(getContext(), now + 1);
        }

        // Returns 0 on every path, including a failed query or an incomplete import.
        return 0;
    }

    /**
     * Iterates over the passed cursor and syncs its local tracks into the library.
     * Returns false if the cursor is null or empty, otherwise true.
     *
     * @param trackQueryCursor cursor over the local tracks to sync
     */
    boolean syncLocalTracksForCursor(Cursor trackQueryCursor) {
        if (trackQueryCursor == null || !trackQueryCursor.moveToFirst()) {
            return false;
        }

        mTotalCount = trackQueryCursor.getCount();
        Log.debug(TAG, "Number of local tracks being synced: " + mTotalCount);

        int luriColIdx = trackQueryCursor.getColumnIndex("local_uri");
        // Generate array for maintaining column indicies from track cursor
        int[] localTrackColumnIndices = new int[LOCAL_STORE_PROJECTION.length];
        // Filled in projection order, so position i holds the cursor index of
        // LOCAL_STORE_PROJECTION[i]; the row loop reads both arrays with one counter.
        int colIdx = 0;
        for (String column : LOCAL_STORE_PROJECTION) {
            localTrackColumnIndices[colIdx++] = trackQueryCursor.getColumnIndex(column);
        }

        boolean success = false;
        try {
            // The genre map is built once for the whole cursor and looked up by each row's media
            // store _id.
            Map<Long, String> trackIdToGenreMap = this.createTrackIdToGenreMap();
            ContentValues values = new ContentValues();
            String[] args = new String[1];

            // Rows are committed in chunks. The transaction opened below is ended and reopened
            // whenever mProgress reaches a multiple of chunkSize on an imported row, and the
            // finally block ends the last open one.
            final int chunkSize = getChunkSize();
            long latestUpdate = 0;
            Date latestDownload = new Date(latestUpdate);
            final SQLiteDatabase db = getDatabase();
            final LocalTrackUtil localTrackUtil = new LocalTrackUtil(db);
            final AutomaticImportManager autoImportManager = new AutomaticImportManager(getContext());
            beginTransaction(TAG);
            do {
                // Counted before any filter, so skipped rows advance progress too. A chunk
                // boundary that falls on a skipped row causes no commit until the next multiple is
                // reached on an imported row.
                mProgress++;

                String luri = trackQueryCursor.getString(luriColIdx);

                // Unsupported types and blacklisted URIs are skipped before any database or
                // download lookup.
                if (!MimeTypeUtil.isUnsupported(luri) && !blacklistSet.contains(luri)) {


                    // Don't re-import tracks that are flagged as unavailable_offline
                    if (MusicDownloader.getInstance(getContext()).isTrackAvailableOffline(luri, false)) {

                        // Generate LUID for track
                        String luid = LocalLuidGenerator.generateLocalTrackLuid(luri);
                        // luid is derived from the URI, while existingLuid is whatever the
                        // database already stores for it. The latter decides the
                        // removed-from-library check and which row is deleted before the
                        // re-insert.
                        String existingLuid = TrackSyncUtil.getExistingLocalTrackLuid(db, luri);
                        // Skip if the track was previously removed from the offline library
                        if (TrackUtil.localTrackRemovedFromOfflineLibrary(getContext(), existingLuid)) {
                            // Inside a do-while, continue jumps to the moveToNext() condition, so
                            // the loop still advances to the next row.
                            continue;
                        }

                        // One ContentValues is reused for every row; clearing it keeps fields of
                        // the previous track out of this insert.
                        values.clear();

                        int index = 0;

                        String trackArtist = "";
                        String albumArtist = "";
                        String trackTitle = "";
                        String albumName = "";
                        String albumAsin = "";
                        int trackNumber = 0;
                        int discNumber = 0;

                        // Populate a list of ContentValues from the track cursor
                        int[] projectionMap = localTrackColumnIndices;
                        String[] projection = LOCAL_STORE_PROJECTION;
                        for (String attribute : projection) {
                            int cursorIndex = projectionMap[index++];
                            // Skip the attribute if it doesn't exist in the cursor
                            // Skip the ID column
                            if (cursorIndex == -1 || attribute.equals("_id")) {
                                continue;
                            }
                            else if (attribute.equals("track_num")
                                                 || attribute.equals("disc_num")) {
                                // The number is split as disc times 1000 plus track: 2005 yields
                                // track 5 and disc 2, while 7 yields track 7 and disc 0, stored as
                                // 1. Both the track_num and disc_num columns run through this same
                                // split, so when both are present the later one in the projection
                                // sets the final values.
                                trackNumber = trackQueryCursor.getInt(cursorIndex);
                                // The last three digits are the track number
                                trackNumber = trackNumber % 1000;
                                values.put("track_num", trackNumber);

                                discNumber = trackQueryCursor.getInt(cursorIndex);
                                // If disc #0, set to 1 as we don't have a disc 0.
                                discNumber = discNumber / 1000;
                                if (discNumber == 0) {
                                    discNumber = 1;
                                }
                                values.put("disc_num", discNumber);
                            }
                            else if (attribute.equals("duration")) {
                                // Stored in whole seconds, truncated: a cursor value of 215,900
                                // becomes 215.
                                values.put(attribute, trackQueryCursor.getInt(cursorIndex)/1000);
                            }
                            else if (attribute.equals("album_id")) {
                                // Store Android's album_id as our album_art_id
                                values.put("album_art_id", (long) trackQueryCursor.getInt(cursorIndex));
                            }
                            else if (attribute.equals("date_updated")
                                                 || attribute.equals("date_created")) {
                                // Seconds from the cursor become milliseconds here, and
                                // latestUpdate keeps the newest such value across all rows.
                                long currentReleaseDate = trackQueryCursor.getLong(cursorIndex) * 1000;
                                values.put(attribute, currentReleaseDate);
                                if (currentReleaseDate > latestUpdate) {
                                    latestUpdate = currentReleaseDate;
                                }
                            }
                            else if (attribute.equals("local_uri")) {
                                // The local URI is stored separately via insertTrackLocalUri
                            }
                            else {
                                // Every other present column, such as title, album and artist, is
                                // copied as a string under its own name.
                                values.put(attribute, trackQueryCursor.getString(cursorIndex));
                            }

                            // Store metadata for computing later attributes
                            if (attribute.equals("album")) {
                                albumName = trackQueryCursor.getString(cursorIndex);
                                if (albumName == null) {
                                    albumName = "";
                                }
                            }
                            else if (attribute.equals("album_asin")) {
                                albumAsin = trackQueryCursor.getString(cursorIndex);
                                if (albumAsin == null) {
                                    albumAsin = "";
                                }
                            }
                            else if (attribute.equals("album_artist")) {
                                albumArtist = trackQueryCursor.getString(cursorIndex);
                                if (albumArtist == null) {
                                    albumArtist = "";
                                }
                            }
                            else if (attribute.equals("artist")) {
                                trackArtist = trackQueryCursor.getString(cursorIndex);
                                if (trackArtist == null) {
                                    trackArtist = "";
                                }
                            }
                            else if (attribute.equals("title")) {
                                trackTitle = trackQueryCursor.getString(cursorIndex);
                                if (trackTitle == null) {
                                    trackTitle = "";
                                }
                            }
                        }
                        // Generate the Local LUID
                        values.put("luid", luid);

                        // Generate Track IDs
                        // Some local tracks may not have the artist default to the album artist if it exists, otherwise leave blank
                        if(TextUtils.isEmpty(trackArtist)) {
                            // Example: an empty artist with album artist X sets both to X; when
                            // both are empty, both stay empty.
                            trackArtist = albumArtist;
                        }
                        if(TextUtils.isEmpty(albumArtist)) {
                            albumArtist = trackArtist;
                        }

                        // Generate a hash for the cloud ID/hash equivalent
                        int matchHash = MatchHashUtil.generateMatchHashForNotNormalizedMetadata(getContext(), trackTitle,
                            albumName, trackArtist, albumArtist, trackNumber, discNumber);
                        // Built only after the match hash exists, because without an ASIN in the
                        // URI the cloud match is found by this hash. The result decides whether
                        // the row is imported at all.
                        MusicTrack track = getTrack(luri, matchHash);

                        // Tracks without a cloud match are only imported when automatic import is on
                        if (autoImportManager.isAutomaticImportEnabled() || track != null) {
                            String compatAlbum = StringUtil.normalizeAlbumName(albumName);
                            String compatArtist = StringUtil.normalizeArtistName(trackArtist);
                            String compatSongTitle = StringUtil.normalizeTrackName(trackTitle);
                            String compatAlbumArtist = StringUtil.normalizeArtistName(albumArtist);

                            // Fill out all the track/album IDs
                            long artistId = IdGenerator.generateArtistId(trackArtist);
                            long albumArtistId = IdGenerator.generateArtistId(albumArtist);
                            long albumId = IdGenerator.generateAlbumId(albumAsin, albumName);
                            // These generated IDs replace the raw album_id and artist values
                            // copied from the cursor. The media store album id survives only as
                            // album_art_id.
                            values.put("album_id", albumId);
                            values.put("artist_id", artistId);
                            values.put("album_artist_id", albumArtistId);

                            // cache album_artist
                            values.put("album_artist", albumArtist);

                            // cache normalized values
                            values.put("sort_title", compatSongTitle);
                            values.put("sort_album", compatAlbum);
                            values.put("sort_artist", compatArtist);
                            values.put("sort_album_artist", compatAlbumArtist);

                            // Add matching cloud_id if track exists in the cloud
                            values.put("match_hash", matchHash);

                            // Set the source to 'local'
                            values.put("source", 1);

                            // Flag the track as 'available'.
                            values.put("status", TrackStatus.AVAILABLE.toString());


                            // Label/set any properties that are shared with a possible CDM record
                            updateValuesFromMatchingTrack(values, luri, matchHash);


                            // Fetch Genre ID and Name
                            long trackId = trackQueryCursor.getLong(trackQueryCursor.getColumnIndex("_id"));
                            // Tracks missing from the genre map get an empty name, which still
                            // yields a genre id from IdGenerator.
                            String genreName = trackIdToGenreMap.get(trackId);
                            if (genreName == null) {
                                genreName = "";
                            }
                            long genreId = IdGenerator.generateGenreId(genreName);

                            values.put("genre", genreName);
                            values.put("genre_id", genreId);

                            // delete any local tracks that are unknown to the APK before re-inserting
                            if (existingLuid != null) {
                                args[0] = existingLuid;
                                // The stored row and its local URI entries are removed before the
                                // insert, so a changed file replaces its row instead of adding a
                                // second row for the same URI.
                                db.delete("Track", "luid=?", args);
                                localTrackUtil.deleteTrackLocalUrisByLuids(args);
                            }

                            // Insert a default track entry that will be used to pull metadata + download.
                            db.insert("Track", "_id", values);

                            // A negative result means no URI row was added; the track row inserted
                            // above is kept either way.
                            if (localTrackUtil.insertTrackLocalUri(mContext, luid, null, luri)
                                    >= 0) {
                                Log.debug(TAG, "Added a track: " + luid + ", " + luri); // only log if a URI was actually added
                            }

                            prefetch(values.getAsString("album_id"), false);

                            if((mProgress % chunkSize) == 0) {
                                // Commits the rows written so far, so an exception later in the
                                // cursor rolls back at most the current chunk.
                                endTransaction(TAG, true);
                                Log.debug(TAG, "%d items", mProgress);
                                latestDownload.setTime(latestUpdate);
                                beginTransaction(TAG);
                            }
                        }
                    }
                }
            } while(trackQueryCursor.moveToNext());

            latestDownload.setTime(latestUpdate);
            success = true;
            return true;
        }
        finally {
            // success becomes true only after the loop finishes. On an exception the open chunk
            // ends with false, while chunks committed earlier stay written.
            endTransaction(TAG, success);
        }
    }

    /**
     * Update values with any known properties from a matching cloud track.
     *
     * @param trackValues - a ContentValues object holding the track data to update.
     * @param localUri - the local URI of the track
     * @param mediaValueMatchHash - MatchHash to query on
     */
    void updateValuesFromMatchingTrack(ContentValues trackValues, String localUri, int mediaValueMatchHash) {
        MusicTrack libraryTrack = getTrack( localUri, mediaValueMatchHash );
        // With no cloud match, values keep only the locally derived fields, and the miss is logged
        // at verbose level.
        if (libraryTrack == null) {
            Log.verbose(TAG, String.format(Locale.US, "A matching Cloud Track was not found: matchHash %s, localUri: %s, values: %s", mediaValueMatchHash, localUri, trackValues));
            return ;
        }

        updateValues(libraryTrack, trackValues);
    }

    /**
     * Updates trackValues with fields from the MusicTrack.
     *
     * @param track the MusicTrack object.
     * @param trackValues a ContentValues object which will have most cloud-related fields updated.
     */
    void updateValues(MusicTrack track, ContentValues trackValues) {
        // Lyrics
        if (track.hasLyrics()) {
            trackValues.put("lyrics_state", LyricsStatus.AVAILABLE.toString());
        } else {
            trackValues.put("lyrics_state", LyricsStatus.NO_LYRICS.toString());
        }

        // Owned/catalog status
        if (track.isAllOwned()) {
            // A fully owned track passes on its own ownership and catalog status; any other
            // matched track is written as owned and non-catalog.
            trackValues.put("ownership_status", track.getOwnershipStatus().getValue());
            trackValues.put("prime_status", track.getContentCatalogStatus().getValue());
        } else {
            trackValues.put("ownership_status", ContentOwnershipStatus.OWNED.getValue());
            trackValues.put("prime_status", ContentCatalogStatus.NON_CATALOG.getValue());
        }

        // Asins
        trackValues.put("asin", track.getAsin());
        trackValues.put("album_asin", track.getAlbumAsin());
        trackValues.put("artist_asin", track.getArtistAsin());

        // Explicit status
        trackValues.put("is_explicit", track.isExplicit());

        // Update the quality/download status
        final String contentEncodingString = ContentEncodingDecoder.contentEncodingToString(track.getContentEncodings());
        trackValues.put("content_encoding", contentEncodingString);
        // Every matched track gets download_state 0, which detectSideloadedContent counts as a
        // device track rather than a sideloaded one.
        trackValues.put("download_state", 0);

        // Catalog Status Tier
        trackValues.put("catalog_status_tiers", track.getCatalogStatusTiers().serialize());
    }
}
