package com.amazon.mp3.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.item.CatalogContent;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.prime.DeviceAuthorizationManager;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers;
import com.amazon.mp3.prime.cta.AddRemovePrimeManager;
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility;
import com.amazon.music.platform.data.subscription.SubscriptionType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

/**
 * Utility class to handle catalog content and related APIs
 */
public class PrimeContentUtil
{
    private static final String TAG = PrimeContentUtil.class.getSimpleName();

    /**
     * Runs the auth refresh and availability checks off the main thread, then reports the result
     * on the main thread through the listener.
     */
    private static class AutoResolveEnabilityTask extends AsyncTask<Void, Void, ContentUnavailableReason> {
        private final CatalogContent mItem;
        private final ContentAccessUtil.ContentAccessOperation mOperation;
        private final ContentAvailabilityStateListener mListener;

        public AutoResolveEnabilityTask(CatalogContent item,
                ContentAccessUtil.ContentAccessOperation operation, 
                ContentAvailabilityStateListener listener) {
            mItem = item;
            mListener = listener;
            mOperation = operation;
        }
        
        @Override
        protected ContentUnavailableReason doInBackground(Void ... args) {
            // Only offline play and download force a stale device authorization to refresh first;
            // a plain stream goes straight to the availability check.
            DeviceAuthorizationManager auth = DeviceAuthorizationManager.getInstance();
            // Make sure device auth is up to speed
            if ((mOperation == ContentAccessUtil.ContentAccessOperation.PLAY_OFFLINE ||
                    mOperation == ContentAccessUtil.ContentAccessOperation.DOWNLOAD) &&
                    auth.shouldRefreshPrimeAuthorization()) {
                Log.info(TAG, "Device auth is stale, refreshing.");
                auth.refresh();
            }

            ContentUnavailableReason resolved = ContentAccessUtil.getCatalogContentUnavailableReason(mItem, mOperation);

            // A forced authorization is tried only for this one reason, and the reason is read
            // again only if authorization succeeded; on failure the old reason is returned.
            if (resolved == ContentUnavailableReason.DEVICE_NOT_PRIME_AUTHORIZED) {
                Log.info(TAG, "Device not authorized for prime content, trying to force authorize.");
                if (auth.primeAuthorizeDevice()) {
                    resolved = ContentAccessUtil.getCatalogContentUnavailableReason(mItem, mOperation);
                    Log.info(TAG, "Prime authorize device complete");
                } else {
                    Log.info(TAG, "Prime authorize device failed");
                }
            }

            // An expired token is rechecked only when a connection is reported, because the second
            // lookup can then succeed where the first could not.
            if (mOperation == ContentAccessUtil.ContentAccessOperation.PLAY_OFFLINE
                    && resolved == ContentUnavailableReason.TOKEN_EXPIRED
                    && ConnectivityUtil.hasAnyInternetConnection()
                    && ConnectivityUtil.isAvailable()) {
                // check again while a connection is available
                resolved = ContentAccessUtil.getCatalogContentUnavailableReason(mItem, mOperation);
            }

            return resolved;
        }

        @Override
        protected void onPostExecute(ContentUnavailableReason resolved) {
            // A null reason means available, so "available" and "reason" are never both set or
            // both empty.
            mListener.resultReceived(resolved == null, resolved);
        }
    }

    /**
     * Sometimes users end in funky state if they have catalog content that may
     * have been cached or stored locally and then their device and account
     * states can get out of sync, eg token is stale, device not registered,
     * network unavailable, etc.
     *
     * This method should only get called if there is an catalog track and its availability
     * cannot be determined (it has previously failed with a token expired, device not
     * registered, etc) so we can get the best reason for it and redirect the user
     * so they can fix their state and promptly move along.
     */
    public static void tryToAutoResolveEnabilityProblem(CatalogContent item,
            ContentAccessUtil.ContentAccessOperation op,
            ContentAvailabilityStateListener callback){
        // AsyncTask must be created and executed on the main thread, so calls from other threads
        // are posted to the default handler instead.
        if (AmazonApplication.onMainThread()) {
            AutoResolveEnabilityTask task = new AutoResolveEnabilityTask(item, op, callback);
            task.execute();
        } else {
            AmazonApplication.getDefaultHandler().post(new Runnable() {
                @Override
                public void run() {
                    AutoResolveEnabilityTask task = new AutoResolveEnabilityTask(item, op, callback);
                    task.execute();
                }
            });
        }
    }

    /**
     * Picks the operation from the item source: "cirrus-local" items are checked for offline play,
     * every other source for streaming.
     */
    public static void tryToAutoResolveEnabilityProblem(CatalogContent item,
            ContentAvailabilityStateListener callback) {
        // Is this a download for offline usage or just a stream?
        ContentAccessUtil.ContentAccessOperation op = "cirrus-local".equals(item.getSource()) ?
                ContentAccessUtil.ContentAccessOperation.PLAY_OFFLINE :
                ContentAccessUtil.ContentAccessOperation.STREAM;
        tryToAutoResolveEnabilityProblem(item, op, callback);
    }

    /**
     * Listener to determine content availability asynchronously
     */
    public interface ContentAvailabilityStateListener {
        /**
         * Called when result is received
         *
         * @param available true if the content is available, false otherwise
         * @param reason reason for unavailability (available == false && reason == null ||
         *               available == true && reason != null can never happen)
         */
        public void resultReceived(boolean available, ContentUnavailableReason reason);
    }

    /**
     * Check if the given catalog content is available for offline access/download. This method may
     * be long running, if isAnyCatalog is true.
     * The call back is invoked on the same thread when no resolution is needed.
     *
     * @param item catalog content to check
     * @param callback listener to listen the result
     */
    public static void checkOfflineAccess(CatalogContent item, ContentAvailabilityStateListener callback) {
        checkOfflineAccess(item, callback, ContentAccessUtil.ContentAccessOperation.DOWNLOAD);
    }

    private static void checkOfflineAccess(CatalogContent item, ContentAvailabilityStateListener callback, 
            final ContentAccessUtil.ContentAccessOperation op) {
        // The task runs only when a reason is already known, or when catalog content meets a stale
        // authorization; otherwise the callback fires at once on the caller's thread.
        if (ContentAccessUtil.getCatalogContentUnavailableReason(item, op) != null ||
                (item != null && item.isAnyCatalog() &&
                DeviceAuthorizationManager.getInstance().shouldRefreshPrimeAuthorization())) {
            // only auto resolve if there's a reason to think something's amiss
            // the user could still be asked for their credentials, require network connection, etc,
            // but as long as we don't redirect the user unnecessarily we think
            // that's a decent job
            tryToAutoResolveEnabilityProblem(
                    item, op, callback);
        } else {
            callback.resultReceived(true, null);
        }
    }

    /**
     * Checks if the given prime content status qualifies
     * as the catalog non added LP album
     *
     * @param ownershipStatus prime content status for the track
     * @return true if it is qualified as catalog non added LP album
     */
    public static boolean isCatalogNonAdded(ContentCatalogStatus primeStatus, ContentOwnershipStatus ownershipStatus)
    {
        // Requires the catalog flag and neither ownership nor library membership; a track in the
        // library but not owned does not qualify.
        return (primeStatus.isHawkfire() &&
                !ownershipStatus.isOwned() &&
                !ownershipStatus.isInLibrary());
    }

    /**
     * Checks if the given prime content status qualifies
     * as the downloadable catalog track
     *
     * @param ownershipStatus prime content status for the track
     * @return true if it is qualified as downloadable catalog track
     */
    public static boolean isTrackDownloadableCatalogContent(ContentCatalogStatus primeStatus, ContentOwnershipStatus ownershipStatus)
    {
        // Unlike isCatalogNonAdded, library membership is ignored here, so added but unowned
        // catalog tracks still count as downloadable.
        return (primeStatus.isHawkfire() && !ownershipStatus.isOwned());
    }

    /**
     * Add items in the local collection to Prime, i.e. set owership status to added and update
     * file location to cached in the database
     *
     * @param db instance of writable sqlite database
     * @param asins list of Asins to be updated
     * @return the number of tracks affected
     */
    public static int addPrimeTracksInDb(SQLiteDatabase db, Collection<String> asins)
    {
        // Follow-up writes run only if the status update touched at least one row, so an empty or
        // unmatched asin list leaves the table unchanged.
        int added = PrimeContentUtil.updatePrimeTrackStatusInDb(db, asins, null, ContentOwnershipStatus.ADDED);
        if (added > 0) {
            try {
                ContentValues values = new ContentValues();
                long time = System.currentTimeMillis();
                values.put("date_created", time);
                values.put("date_updated", time);

                DbUtil.WhereClause where = new DbUtil.WhereClause("asin", new ArrayList<String>(asins), asins.size());
                // The transaction starts inside the try, so the finally always ends it. If the
                // first status update throws, endTransaction runs with no transaction open.
                db.beginTransaction();
                db.update("Track", values, where.getClause(), where.getArgs());

                ContentValues valuesLuid = new ContentValues();
                ContentValues valuesCatalogStatusTiers = new ContentValues();
                ContentValues valuesUpdateStarredTracks = new ContentValues();
                valuesUpdateStarredTracks.put("playlist_track_status",
                        MusicTrack.PlaylistTrackStatus.CATALOG_TRACK_IN_LIBRARY.getValue());
                for (String asin : asins) {
                    // update the luid to a temp value before the actual trigger arrives
                    String luid = IdGenerator.generatePrimeLuid(asin);
                    valuesLuid.put("luid", luid);

                    // The subscription type is read again for each asin, so every track gets tiers
                    // built from the current subscription.
                    final SubscriptionType subscriptionType = UserSubscriptionUtil.getSubscription().getType();
                    valuesCatalogStatusTiers.put("catalog_status_tiers",
                            CatalogStatusTiers.CREATOR.createFromSubscription(subscriptionType).serialize());
                    Log.verbose(TAG, "Adding a temp prime luid: " + luid);
                    try {
                        // add a temp prime luid to make sure add prime is kicked off immediately
                        db.update("Track", valuesLuid, "asin =? AND luid IS NULL", new String[] {asin});
                        // Update all the catalog status of starred tracks as tracks are now in Library.
                        db.update("Track", valuesUpdateStarredTracks, "luid =?", new String[] { asin });
                        // Update the catalog status here as well, the update done above will also make sure the update for star should have its effect and
                        // if there's delay in which star is already completed and add to library is not yet done, then we need to have a case that star
                        // element is not removed, so reset the playlist starred status to NOT_CATALOG_TRACK if the track that is added already have a local
                        // luid as this is represents a track which was starred when track was not in the collection
                        db.update("Track", valuesCatalogStatusTiers, "asin =? ", new String[] {asin});

                        ContentValues playlistStatusValues = new ContentValues();
                        // Set playlist status for tracks with Local luid as NOT_CATALOG_TRACK.
                        playlistStatusValues.put("playlist_track_status", MusicTrack.PlaylistTrackStatus.NOT_CATALOG_TRACK.getValue());

                        // Local rows (source=1) for the same asin are reset to NOT_CATALOG_TRACK,
                        // undoing the in-library status set on the catalog copy.
                        db.update("Track", playlistStatusValues,
                                "luid IS NOT NULL AND asin =?  AND source=1",
                                new String[] {asin});
                    } catch (SQLiteConstraintException se) {
                        Log.error(TAG, "Duplicate asin exists in the table, skipping the update, asin: " + asin);
                    }
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        return added;
    }

    public static int addPrimeTracksInDbForPlaylist(SQLiteDatabase db, Collection<String> asins)
    {
        ContentValues primeValues = new ContentValues();
        long time = System.currentTimeMillis();
        primeValues.put("date_created", time);
        primeValues.put("date_updated", time);

        DbUtil.WhereClause primeTrackWhere = new DbUtil.WhereClause("asin", new ArrayList<String>(asins), asins.size());
        // The returned clause is thrown away, so the ownership filter is not applied to the query.
        // The per-row inCollection check below does the split instead.
        DbUtil.applyBinaryOperator(primeTrackWhere.getClause(), "AND", "ownership_status<300");
        int primeAdded = 0;
        // The query is distinct and pulls full non-local rows that are not yet catalog tracks, so
        // each one can be copied whole.
        Cursor c = db.query(
                true,
                "Track",
                null,
                DbUtil.applyBinaryOperator(DbUtil.applyBinaryOperator(primeTrackWhere.getClause(), "AND",
                        "playlist_track_status=" + MusicTrack.PlaylistTrackStatus.NOT_CATALOG_TRACK.getValue()), "AND",
                        "source = 0"),
                primeTrackWhere.getArgs(),
                null,
                null,
                null,
                null);
        try{
            db.beginTransaction();
            final int asinIndex = c.getColumnIndex("asin");
            final int ownershipIndex = c.getColumnIndex("ownership_status");
            while (c.moveToNext()) {
                String asin = c.getString(asinIndex);
                ContentValues values = new ContentValues();
                // Ownership values below 300 are taken as in the collection; that choice only
                // decides the playlist status of the copy.
                Boolean inCollection = c.getInt(ownershipIndex) < 300;
                DatabaseUtils.cursorRowToContentValues(c, values);
                // Removing _id makes the replace insert a new row keyed by luid = asin instead of
                // overwriting the source row.
                values.remove("_id");
                values.put("luid", asin);
                values.put("ownership_status", ContentOwnershipStatus.NOT_IN_LIBRARY.getValue());
                values.put("playlist_track_status", inCollection ?
                        MusicTrack.PlaylistTrackStatus.CATALOG_TRACK_IN_LIBRARY.getValue() :
                        MusicTrack.PlaylistTrackStatus.CATALOG_TRACK_NOT_IN_LIBRARY.getValue());
                // replace returns -1 on failure, so primeAdded counts only the copies actually
                // written.
                long id = db.replace("Track", null, values);
                if (id > -1) {
                    primeAdded ++;
                }
            }

            db.setTransactionSuccessful();
        } finally {
            c.close();
            db.endTransaction();
        }
        return primeAdded;
    }

    /**
     * Update the prime status of the given asin to the given values in the database
     *
     * @param db instance of writable sqlite database
     * @param asins list of Asins to be updated
     * @param primeStatus prime status value to be updated in the database
     * @param ownershipStatus ownership status to be updated in the database
     * @return the number of tracks affected
     */
    public static int updatePrimeTrackStatusInDb(SQLiteDatabase db,
                Collection<String> asins, ContentCatalogStatus primeStatus, ContentOwnershipStatus ownershipStatus)
    {
        if (db != null && db.isOpen() && asins != null && !asins.isEmpty() ) {
            Log.verbose(TAG, "updatePrimeTrackStatusInDb: " + asins + ", primeStatus: " + primeStatus + ", ownershipStatus: " + ownershipStatus);
            ContentValues values = new ContentValues();
            if (primeStatus != null) {
                values.put("prime_status", primeStatus.getValue());
            }
            if (ownershipStatus != null) {
                values.put("ownership_status", ownershipStatus.getValue());
            }

            DbUtil.WhereClause where = new DbUtil.WhereClause("asin", new ArrayList<String>(asins), asins.size());

            // Only rows that are not catalog copies are changed; rows with a luid equal to the
            // asin keep their status.
            return db.update("Track", values,
                    where.getClause() + " AND playlist_track_status="
                            + MusicTrack.PlaylistTrackStatus.NOT_CATALOG_TRACK.getValue(),
                            where.getArgs());
        }
        return 0;
    }


    /**
     * Loads all defined catalog info used by Playback into the given track.
     *
     * @param context Context to ask for access to the database.
     * @param musicTrack the track to be loaded with library info
     */
    public static void loadLibraryInfoForTrack(Context context, MusicTrack musicTrack) {
        if (TextUtils.isEmpty(musicTrack.getAsin())) {
            Log.warning(TAG, "Cannot fetch library info for track without asin");
        } else {
            Map<String,MusicTrack> tracks = Collections.singletonMap(musicTrack.getAsin(),
                    musicTrack);
            loadLibraryInfoForTracksMap(context, tracks);
        }
    }

    /**
     * Takes a map of MusicTracks and loads all defined catalog info into each track,
     * including playmode eligibility data, from the Cirrus Track table.
     *
     * @param context Context to ask for access to the database.
     * @param musicTrackMap A map of MusicTracks to have catalog information added, keyed by each
     *                      track's ASIN
     */
    public static void loadLibraryInfoForTracksMap(Context context, Map<String, MusicTrack> musicTrackMap) {

        // Missing tracks are left as they are: only asins found in the Track table change the map
        // entries.
        SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);
        String[] projection = new String[] {
            "asin",
            "luid",
            "album_art_id",
            "ownership_status",
            "prime_status",
            "source",
            "catalog_status_tiers",
            "playmode_eligibility"
        };

        DbUtil.WhereClause where = new DbUtil.WhereClause("asin", new HashSet<String>(musicTrackMap.keySet()));
        // Grouping by asin gives one row per asin even when local and cirrus rows both exist;
        // SQLite picks which row is used.
        Cursor c = db.query("Track",
                projection,
                where.getClause(),
                where.getArgs(),
                "asin",
                null,
                null);

        while (c.moveToNext()) {
            // Source 1 is read as "cirrus-local" and any other value as "cirrus", matching the
            // values tested in tryToAutoResolveEnabilityProblem.
            String source = c.getInt(c.getColumnIndex("source")) == 1 ? "cirrus-local" : "cirrus";
            String asin = c.getString(c.getColumnIndex("asin"));
            String luid = c.getString(c.getColumnIndex("luid"));
            long albumArtId = c.getLong(c.getColumnIndex("album_art_id"));
            int ownershipStatus = c.getInt(c.getColumnIndex("ownership_status"));
            int primeStatus = c.getInt(c.getColumnIndex("prime_status"));
            final CatalogStatusTiers catalogStatusTiers = CatalogStatusTiers.CREATOR.deserialize(
                    c.getInt(c.getColumnIndex("catalog_status_tiers")));
            PlaymodeEligibility playmodeEligibility = EligibilityConverterUtil.getPlaymodeEligibilityFromJson(
                    c.getString(c.getColumnIndex("playmode_eligibility")));

            // This check runs after the column reads, so a null asin still goes through
            // deserialization before it is skipped.
            if (asin == null) continue;
            MusicTrack musicTrack = musicTrackMap.get(asin);
            String trackSource = musicTrack.getSource();

            // Only update tracks without a source or with a cirrus source, so fields
            // already set from another source are not overwritten.
            if (trackSource == null || trackSource.equals("cirrus")) {
                musicTrack.setSource(source);
                musicTrack.setLuid(luid);
                musicTrack.setAlbumArtId(albumArtId);
                musicTrack.setMaxContentOwnershipStatusValue(ownershipStatus);
                musicTrack.setMinContentCatalogStatusValue(primeStatus);
                musicTrack.setMaxContentCatalogStatusValue(primeStatus);
                // Previously-catalog tracks store UNKNOWN as their max non-previous status, so
                // they are not treated as current catalog.
                if (ContentCatalogStatus.fromValue(primeStatus).isPreviouslyCatalog()) {
                    musicTrack.setMaxNonPreviousContentCatalogStatusValue(ContentCatalogStatus.UNKNOWN.getValue());
                } else {
                    musicTrack.setMaxNonPreviousContentCatalogStatusValue(primeStatus);
                }
                // Tiers are set only when in catalog; otherwise the track keeps whatever tiers it
                // already had.
                if (catalogStatusTiers.isInCatalog()) {
                    musicTrack.setCatalogStatusTiers(catalogStatusTiers);
                }
                musicTrack.setPlaymodeEligibility(playmodeEligibility);
            }

            // The content URI is rebuilt for any track with a luid, even one whose source blocked
            // the update above.
            if (musicTrack.getLuid() != null) {
                musicTrack.setContentUri(MediaProvider.Tracks.getContentUri(musicTrack.getSource(), musicTrack.getLuid()));
            }
        }

        c.close();
    }

    /**
     * Mark tracks as NOT_IN_LIBRARY and update their download state.
     *
     * @param db instance of writable sqlite database
     * @param asins list of asins to be updated
     *
     * @return number of tracks affected
     */
    public static int markPrimeLibraryTracksAsNotDownloaded(SQLiteDatabase db, Collection<String> asins)
    {
        int updatedTracks = 0;
        if (db != null && db.isOpen() && asins != null && !asins.isEmpty()) {
            ContentValues values = new ContentValues();
            values.put("ownership_status", ContentOwnershipStatus.NOT_IN_LIBRARY.getValue());
            // A download_state value of 5 is written for every matched track, whatever its source
            // or playlist status.
            values.put("download_state", 5);
            DbUtil.WhereClause where = new DbUtil.WhereClause("asin", new ArrayList<String>(asins), asins.size());
            updatedTracks = db.update("Track", values, where.getClause(), where.getArgs());
        }
        return updatedTracks;
    }

    /**
     * Removes all Prime content from this device - album playlists and cirrus content
     *
     * @param deleteFiles true if downloaded files and rented tracks need to be deleted, otherwise false
     */
    public static void removeAllPrimeContent(boolean deleteFiles) {
        final Context context = AmazonApplication.getContext();
        //First remove all imported album playlists
        PrimePlaylistUtil.removeAllPrimePlaylists(context, deleteFiles);

        //Second remove all added album tracks
        AddRemovePrimeManager.getInstance(context).removeAllPrimeTracks(context, deleteFiles);
    }

    /**
     * Copies a new track entry into the Track Table as a catalog track and updates the existing
     * playlist track and starred tracks AutoPlaylist cause of the luid change to the catalog
     * version.
     *
     * @param db Database instance
     * @param asins collection of asins to be updated
     */
    public static void copyAsCatalogTrackAndUpdatePlaylist(SQLiteDatabase db, Collection<String> asins) {
        if (db == null || !db.isOpen() || asins == null || asins.isEmpty()) {
            return;
        }

        DbUtil.WhereClause where = new DbUtil.WhereClause("asin", new ArrayList<String>(asins), asins.size());
        // Selects only non-local rows that are not catalog yet and have a luid; each becomes a
        // catalog copy keyed by its asin.
        Cursor c = db.query("Track", null,
                where.getClause() + " AND playlist_track_status="
                        + MusicTrack.PlaylistTrackStatus.NOT_CATALOG_TRACK.getValue()
                        + " AND luid IS NOT NULL AND source=0",
                where.getArgs(), null, null, null);

        try {
            while (c.moveToNext()) {
                ContentValues trackCv = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, trackCv);
                String originalLuid = trackCv.getAsString("luid");
                String asin = trackCv.getAsString("asin");
                // remove ID column to make a new insert
                trackCv.remove("_id");
                trackCv.put("luid", asin);

                // mark the copy as a catalog track that is not in the library
                trackCv.put("playlist_track_status", MusicTrack.PlaylistTrackStatus.CATALOG_TRACK_NOT_IN_LIBRARY.getValue());

                ContentValues trackUpdateCv = new ContentValues();
                // this updates the local track
                trackUpdateCv.put("playlist_track_status", MusicTrack.PlaylistTrackStatus.CATALOG_TRACK_NOT_IN_LIBRARY.getValue());
                // The local row for the same asin gets the same not-in-library status as the new
                // catalog copy.
                db.update("Track", trackUpdateCv,
                        "asin=? AND playlist_track_status="
                                + MusicTrack.PlaylistTrackStatus.NOT_CATALOG_TRACK.getValue()
                                + " AND luid IS NOT NULL AND source=1",
                        new String[]{ asin });

                ContentValues values = new ContentValues();
                values.put("track_luid", asin);
                String[] whereArgs = new String[] { originalLuid };
                // Playlist entries are moved from the old luid to the asin. A new copy row is
                // inserted only when some playlist pointed at the old luid; otherwise any existing
                // row under the asin is updated.
                if (db.update("PlaylistTrack", values, "track_luid =?", whereArgs) > 0) {
                    // there needs to be some playlists containing this track replace it
                    // and update the star
                    db.replace("Track", null, trackCv);
                } else {
                    // otherwise update the track stored under the asin as luid
                    db.update("Track", trackCv, "luid =?", new String[] { asin });
                }
            }
        } finally {
            c.close();
        }
    }
}
