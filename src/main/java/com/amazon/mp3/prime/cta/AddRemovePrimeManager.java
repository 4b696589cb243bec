/*
 * Keeps two queues of track asins that are persisted in SharedPreferences: tracks to add to the
 * user's cloud library and tracks to remove from it. It also pushes both queues to the service.
 * The queue methods change the in-memory sets under the instance lock and write them back at once,
 * so the queues survive a restart. Queuing an add cancels a pending remove of the same asin, and
 * removing an asin that is still waiting to be added only drops it from the add queue. syncAdds
 * and syncRemoves each copy their queue under the instance lock, then hold a per-direction lock
 * while calling the service, and take entries out of the queue as they are handled.
 * removeAllPrimeTracks queues the catalog-only rows of the Track table for removal, can sync those
 * removals, and then deletes the rows in one transaction.
 */
package com.amazon.mp3.prime.cta;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.download.generator.LocalLuidGenerator;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabaseUtil;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.cirrus.CirrusExceptions;
import com.amazon.mp3.net.cirrus.CirrusV3Request;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.net.service.ServiceRequest;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.Log;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;
import com.amazon.music.subscription.BrowseMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddRemovePrimeManager {

    private static final String TAG = AddRemovePrimeManager.class.getSimpleName();
    /**
     * Preference keys under which each queue is stored as a string set in the prefs returned by
     * SettingsUtil.getPrefs.
     */
    private static final String ADD_TRACKS_KEY = "AddRemovePrimeManagerKey_AddAsins";
    private static final String REMOVE_TRACKS_KEY = "AddRemovePrimeManagerKey_RemoveAsins";

    private Context mContext;
    private static AddRemovePrimeManager sInstance = null;
    /**
     * Both queue sets are guarded by the instance lock. When they are changed only through the
     * queue methods, an asin is never in both sets at once.
     */
    private Set<String> mTracksToAdd;
    private Set<String> mTracksToRemove;
    private ServiceRequest mInsertTracksByAsinServiceRequest;
    private ServiceRequest mDeleteTracksServiceRequest;
    /**
     * Separate lock objects make concurrent syncs of one direction run one after another. The
     * instance lock is held only briefly to copy or edit a queue, so queue calls are not blocked
     * while a sync waits on the network.
     */
    private final Object mSyncAddObj = new Object();
    private final Object mSyncRemoveObj = new Object();

    /**
     * Lazily created singleton. Only the context passed on the first call is used.
     */
    public static synchronized AddRemovePrimeManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AddRemovePrimeManager(context);
        }
        return sInstance;
    }

    private AddRemovePrimeManager(Context context) {
        // The application context is kept because this instance lives for the whole process and
        // would otherwise pin the caller's context.
        mContext = context.getApplicationContext();

        // Both queues are restored from preferences when the singleton is built.
        mTracksToAdd = readTracks(ADD_TRACKS_KEY);
        mTracksToRemove = readTracks(REMOVE_TRACKS_KEY);

        mInsertTracksByAsinServiceRequest = CirrusV3Request.InsertTracksByAsin;
        mDeleteTracksServiceRequest = CirrusV3Request.DeleteTracks;
    }

    public synchronized boolean isQueuedToAdd(String asin) {
        return mTracksToAdd.contains(asin);
    }

    /**
     * Wraps the asin in a one-element set so that it goes through the same cancel-and-persist path
     * as a batch.
     */
    public synchronized void queueTrackToAdd(String asin) {
        Set<String> tracks = new HashSet<>();
        tracks.add(asin);
        queueTracksToAdd(tracks);
    }

    public synchronized void queueTracksToAdd(Collection<String> tracks) {
        // An empty collection returns before any preference write.
        if (tracks.isEmpty()) {
            return;
        }

        // Pending removes are cancelled first. Example: "B1" is queued to remove and then queued
        // to add. It leaves the remove queue, joins the add queue, and both queues are written.
        removePendingTracksToRemove(tracks);
        mTracksToAdd.addAll(tracks);
        writeTracks(ADD_TRACKS_KEY, mTracksToAdd);
    }

    public synchronized void queueTrackToRemove(String asin) {
        // Example: if "B1" sits only in the add queue, this call drops it there and the remove
        // queue is left untouched, so the service is never asked to delete it.
        if (mTracksToAdd.remove(asin)) {
            // If this track was waiting to be added, just remove it and we're done.
            writeTracks(ADD_TRACKS_KEY, mTracksToAdd);
        } else {
            mTracksToRemove.add(asin);
            writeTracks(REMOVE_TRACKS_KEY, mTracksToRemove);
        }
    }

    /**
     * Returns the backing set itself, not a copy. Holders see later queue changes, and any change
     * they make alters the queue without being written to preferences.
     */
    public synchronized Collection<String> getTracksToAdd() {
        return mTracksToAdd;
    }

    public synchronized Collection<String> getTracksToRemove() {
        return mTracksToRemove;
    }

    public synchronized boolean isAddQueueEmpty() {
        return mTracksToAdd.isEmpty();
    }

    public synchronized boolean isRemoveQueueEmpty() {
        return mTracksToRemove.isEmpty();
    }

    /**
     * Copied because the set returned by getStringSet must not be modified, and the queue is later
     * changed in place.
     */
    protected Set<String> readTracks(String key) {
        SharedPreferences settings = SettingsUtil.getPrefs(mContext);
        return new HashSet<>(settings.getStringSet(key, new HashSet<String>()));
    }

    /**
     * A fresh copy is handed to the editor so that later in-place edits of the live queue do not
     * touch the value being saved. apply() writes asynchronously.
     */
    protected void writeTracks(String key, Set<String> tracks) {
        SharedPreferences.Editor editor = SettingsUtil.getPrefs(mContext).edit();
        editor.putStringSet(key, new HashSet<>(tracks));
        editor.apply();
    }

    /**
     * Deletes all catalog-only tracks from the local track table.
     *
     * @param deleteTracks when true, those tracks are first queued for removal and the removals
     *                     are synced with the service.
     */
    public void removeAllPrimeTracks(Context context, boolean deleteTracks) {
        Log.info(TAG, "delete catalog tracks");

        SQLiteDatabase db = CirrusDatabase.getWritableDatabase(context);

        try {
            db.beginTransaction();
            if (deleteTracks) {
                Cursor cursor = null;
                try {
                    // Selects distinct rows with the same condition the DELETE below uses. As a
                    // result, the asins queued here are exactly the rows about to be deleted.
                    cursor = db.query(true, "Track",
                            new String[] {
                                    "asin",
                                    "ownership_status",
                                    "prime_status"
                            },
                            "prime_status > 175 AND ownership_status > 200",
                            null, // selectionArgs
                            null, // groupBy
                            null, // having
                            null, // orderBy
                            null  // limit
                    );

                    if (cursor != null) {
                        int indexASIN = cursor.getColumnIndex("asin");
                        int ownershipStatusIndex = cursor
                                .getColumnIndexOrThrow("ownership_status");
                        int primeStatusIndex = cursor
                                .getColumnIndexOrThrow("prime_status");

                        while (cursor.moveToNext()) {
                            int ownershipStatus = cursor.getInt(ownershipStatusIndex);
                            int primeStatus = cursor.getInt(primeStatusIndex);
                            Log.warning(TAG, "deleteTracks - queueTrackToRemove: " +
                                    cursor.getString(indexASIN) + " ownership status: " + ContentOwnershipStatus.fromValue(ownershipStatus)
                                    + " catalog status: " + ContentCatalogStatus.fromValue(primeStatus));
                            // Going through queueTrackToRemove means an asin that is still waiting
                            // to be added is only dropped from the add queue and never sent for
                            // deletion. Each call writes preferences.
                            queueTrackToRemove(cursor.getString(indexASIN));
                        }
                    } else {
                        Log.error(TAG, "Cursor not useable");
                    }
                } finally {
                    // cursor is still null when query threw before the assignment. The catch
                    // absorbs that NullPointerException, and any close failure, so the outer
                    // finally still ends the transaction.
                    try {
                        cursor.close();
                    } catch (Throwable t) {
                    }
                }

                try {
                    // Runs inside the open transaction on the same database. A failure is logged
                    // and the local delete still goes ahead.
                    syncRemoves(db);
                } catch (Exception ex) {
                    Log.error(TAG, "Error occurred while syncing removal of prime tracks");
                }
            }

            // The rows are deleted whether or not deleteTracks was set. The flag only decides
            // whether the service is told.
            StringBuilder sb = new StringBuilder();
            sb.append("DELETE FROM ").append("Track")
                    .append(" WHERE ").append("prime_status > 175 AND ownership_status > 200");
            db.execSQL(sb.toString());

            // Success is marked only after execSQL returns. If it throws, endTransaction rolls
            // back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Observers are notified after the transaction ends, so a requery sees the committed
        // deletion. Cached track counts are refreshed next because row counts changed.
        context.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);

        CirrusDatabaseUtil.updateAllCachedTrackCounts(context);
    }

    protected synchronized void removePendingTracksToAdd(Collection<String> tracksToRemove) {
        if (mTracksToAdd.removeAll(tracksToRemove)) {
            // Only if the add queue was modified, write back to storage.
            writeTracks(ADD_TRACKS_KEY, mTracksToAdd);
        }
    }

    /**
     * Single-asin variant used by the remove sync paths when one track is resolved at a time.
     */
    protected synchronized void removePendingTracksToRemove(String trackToRemove) {
        if (mTracksToRemove.remove(trackToRemove)) {
            // Only if the remove queue was modified, write back to storage.
            writeTracks(REMOVE_TRACKS_KEY, mTracksToRemove);
        }
    }

    protected synchronized void removePendingTracksToRemove(Collection<String> tracksToRemove) {
        if (mTracksToRemove.removeAll(tracksToRemove)) {
            // Only if the remove queue was modified, write back to storage.
            writeTracks(REMOVE_TRACKS_KEY, mTracksToRemove);
        }
    }

    /**
     * Syncs the pending prime track adds with the service.
     *
     * @return the asins reported as ineligible, plus those that failed to be added individually.
     */
    public Set<String> syncAdds() throws AbstractHttpClient.CanceledException, AbstractHttpClient.FailedException,
            AbstractHttpClient.UnexpectedHttpStatusException, AbstractHttpClient.IncompleteResultException {
        // Entries queued after this snapshot are not part of this sync and remain for the next
        // one.
        synchronized (mSyncAddObj) {
            Set<String> addAsinSet;
            synchronized (this) {
                addAsinSet = new HashSet<>(mTracksToAdd);
            }

            Set<String> allFailedSyncAdds = new HashSet<>();
            // An empty queue returns an empty set without a request.
            if (addAsinSet.isEmpty()) {
                return allFailedSyncAdds;
            }
            try {
                // First tries the whole batch. On a ServiceException each asin is retried alone.
                // Example: {A,B,C} fails as a batch, A then succeeds, B throws and is dropped from
                // the add queue and reported, and C comes back ineligible and is reported. The
                // HTTP exceptions are not caught here and propagate to the caller.
                allFailedSyncAdds = syncAdds(addAsinSet);
            } catch (ServiceException e) {
                Log.error(TAG, "Adding all prime tracks failed due to Service Exception.  Adding individually.", e);

                Set<String> addSingleAsinSet = new HashSet<>();
                for (String asin : addAsinSet) {
                    addSingleAsinSet.clear();
                    addSingleAsinSet.add(asin);

                    try {
                        allFailedSyncAdds.addAll(syncAdds(addSingleAsinSet));
                    } catch (ServiceException addSingleAsinException) {
                        Log.error(TAG, "Adding prime track " + asin + " failed. Removing the track from the pending tracks to add", e);

                        // The failing asin leaves the add queue, so the next sync does not retry
                        // it.
                        removePendingTracksToAdd(addSingleAsinSet);
                        allFailedSyncAdds.add(asin);
                    }
                }
            }
            return allFailedSyncAdds;
        }
    }

    /**
     * Builds a request with the browse mode, the music territory and the asin list. It returns
     * only the ineligible asins that were part of this request.
     */
    private Set<String> syncAdds(Collection<String> tracks) throws AbstractHttpClient.CanceledException,
            AbstractHttpClient.FailedException, AbstractHttpClient.UnexpectedHttpStatusException,
            AbstractHttpClient.IncompleteResultException, ServiceException {
        JSONArray asinList = new JSONArray(tracks);
        JSONObject json = new JSONObject();

        Set<String> ineligibleAsins = new HashSet<>();

        try {
            final BrowseMode browseMode = new BrowseMode(AccountManagerSingleton.get(), FeatureFlagsProvider.getFeatureFlagProvider());
            BrowseMode.Mode m = browseMode.getBrowseMode();
            String browseModeStr;
            // Any mode other than PRIME or SONIC_RUSH is sent as "HAWKFIRE".
            if (m.equals(BrowseMode.Mode.PRIME)) {
                browseModeStr = "PRIME";
            } else if (m.equals(BrowseMode.Mode.SONIC_RUSH)) {
                browseModeStr = "SONIC_RUSH";
            } else {
                browseModeStr = "HAWKFIRE";
            }
            json.put("mode", browseModeStr);
            json.put("musicTerritory", AccountDetailUtil.getMusicTerritoryOfResidence());
            json.put("asinList", asinList);

            // If execute throws, the method exits before the queue cleanup below, so these tracks
            // stay queued. Only a JSONException is caught and still reaches that cleanup.
            JSONObject response = mInsertTracksByAsinServiceRequest.execute(json);

            InsertTracksByAsinResponse insertTracksByAsinResponse = InsertTracksByAsinResponse.fromJson(response);

            // Ineligible asins the request did not contain are logged and left out of the result.
            for (String asin : insertTracksByAsinResponse.getIneligibleAsins()) {
                if (tracks.contains(asin)) {
                    ineligibleAsins.add(asin);
                } else {
                    Log.warning(TAG, "API unexpectedly returned an ASIN that we didn't try to add: " + asin);
                }
            }
        } catch (JSONException ex) {
            Log.error(TAG, "JSONException while trying to sync prime adds", ex);
        }

        // The tracks leave the add queue whether or not the request succeeded.
        removePendingTracksToAdd(tracks);

        return ineligibleAsins;
    }

    /**
     * Uses the same snapshot-then-sync locking as syncAdds. The returned set is empty on every
     * path except the metadata-not-found retry.
     */
    public Set<String> syncRemoves(SQLiteDatabase db) throws CirrusExceptions.CirrusException,
            AbstractHttpClient.CanceledException, AbstractHttpClient.FailedException, AbstractHttpClient.UnexpectedHttpStatusException, AbstractHttpClient.IncompleteResultException {
        synchronized (mSyncRemoveObj) {
            Set<String> removeAsinSet;
            synchronized (this) {
                removeAsinSet = new HashSet<>(mTracksToRemove);
            }

            Set<String> failedTracksToRemove = new HashSet<>();
            if (removeAsinSet.isEmpty()) {
                return failedTracksToRemove;
            }

            // Asins that have no Track row produce no cursor row. They stay in the snapshot, so a
            // successful request later removes them from the queue.
            Cursor cursor = queryLuids(db, removeAsinSet);

            int indexLuid = cursor.getColumnIndex("luid");
            int indexAsin = cursor.getColumnIndex("asin");
            int ownershipStatusIndex = cursor.getColumnIndexOrThrow("ownership_status");
            int primeStatusIndex = cursor.getColumnIndexOrThrow("prime_status");

            JSONArray luidList = new JSONArray();
            List<String> asinsToRemove = new ArrayList<>();
            while (cursor.moveToNext()) {
                String luid = cursor.getString(indexLuid);
                String asin = cursor.getString(indexAsin);

                int ownershipStatus = cursor.getInt(ownershipStatusIndex);
                int primeStatus = cursor.getInt(primeStatusIndex);

                    /*
                        Defensive code. We should never get here, but in case we do, this makes sure we don't
                        delete tracks the user owns.
                     */
                if (!TextUtils.isEmpty(luid) && LocalLuidGenerator.isLocalLuid(luid)) {
                    // A row whose luid is local is skipped but stays in the snapshot. It therefore
                    // leaves the queue after a successful request without ever being sent to the
                    // service.
                    continue;
                } else if (ownershipStatus < 200) {
                    // An owned track is dropped from the queue and reported as a metric. It is not
                    // sent to the service.
                    removePendingTracksToRemove(asin);
                    emitFlexMethodForAttemptedOwnedTrackDeletion(asin);
                    Log.warning(TAG, "Attempting to delete owned track in AddRemovePrimeManager.  "
                            + "This is almost certainly a bug.  asin: " + asin + ", luid: " + luid);
                } else if (!TextUtils.isEmpty(luid) && !IdGenerator.isPrimeLuid(luid)) {
                    // A luid for which PrimePlaylistUtil.isAsin is true is not sent, but its asin
                    // stays in the snapshot.
                    if(!PrimePlaylistUtil.isAsin(luid)){
                        // luidList and asinsToRemove grow together, one entry each.
                        // onMetadataNotFoundException depends on this index-by-index pairing.
                        luidList.put(luid);

                        // Add asin of tracks which have to be removed
                        asinsToRemove.add(asin);
                    }
                    Log.warning(TAG, "deleteTracks: " + asin + " ownership status: " +
                            ContentOwnershipStatus.fromValue(ownershipStatus) + " catalog status: " +
                            ContentCatalogStatus.fromValue(primeStatus));
                } else {
                        /*
                            Keep the asin in the remove queue until the track has a luid.
                         */
                    Log.debug(TAG, "Track '%s' doesn't have a luid yet. Keep it in the remove queue.", asin);
                    // Rows with an empty luid, or one IdGenerator.isPrimeLuid accepts, are taken
                    // out of the snapshot. This keeps them in the queue after the request.
                    removeAsinSet.remove(asin);
                }
            }
            cursor.close();

            // With no luid to send, no request is made and every snapshot entry stays queued,
            // including asins that have no row.
            if (luidList.length() > 0) {
                JSONObject json = new JSONObject();
                try {
                    json.put("trackIdList", luidList);
                    Log.warning(TAG, "deleteTracks called - syncRemoves");
                    mDeleteTracksServiceRequest.execute(json);
                    // Example: snapshot {A,B,C}. A has a sendable luid, B has no row, and C has an
                    // empty luid. After success A and B leave the queue while C stays.
                    removePendingTracksToRemove(removeAsinSet);
                } catch (JSONException ex) {
                    Log.warning(TAG, "JsonException while trying to sync prime removes", ex);
                } catch (CirrusExceptions.MetadataNotFoundException ex) {
                    Log.warning(TAG, "Removing all prime tracks failed due to ServiceException", ex);

                    // A not-found error for the batch falls back to deleting each luid alone. The
                    // queue is not changed here.
                    return onMetadataNotFoundException(luidList, asinsToRemove);
                } catch (AbstractHttpClient.CanceledException | AbstractHttpClient.FailedException |
                        AbstractHttpClient.UnexpectedHttpStatusException | AbstractHttpClient.IncompleteResultException |
                        ServiceException ex) {
                    // Other failures are logged and the whole snapshot stays queued for the next
                    // sync.
                    Log.error(TAG, "Exception when attempting to delete tracks: ", ex);
                }
            }

            return failedTracksToRemove;
        }
    }

    /**
     * Retries the deletions one luid at a time. It returns the asins whose deletion failed because
     * the luid was empty or the service again reported the metadata as not found.
     */
    private Set<String> onMetadataNotFoundException(JSONArray luidList, List<String> asinList) throws CirrusExceptions.CirrusException, AbstractHttpClient.CanceledException, AbstractHttpClient.FailedException, AbstractHttpClient.UnexpectedHttpStatusException, AbstractHttpClient.IncompleteResultException {
        Set<String> removeDynamicTracksFailed = new HashSet<>();

        // One JSON object is reused. Each put replaces trackIdList, so every request carries a
        // single luid.
        JSONObject deleteTrackJson = new JSONObject();
        for (int i = 0; i < luidList.length(); ++i) {
            String luid = luidList.optString(i);
            // Pairs each luid with the asin at the same index in the list built by syncRemoves.
            String asin = asinList.get(i);

            // An empty luid is reported as failed and dropped from the remove queue without a
            // request.
            if (luid.isEmpty()) {
                Log.info(TAG, "Removing prime track " + asin + " failed because luid is empty.");

                removeDynamicTracksFailed.add(asin);
                removePendingTracksToRemove(asin);
            } else {
                JSONArray deleteTrackList = new JSONArray();
                deleteTrackList.put(luid);
                try {
                    deleteTrackJson.put("trackIdList", deleteTrackList);
                    Log.warning(TAG, "deleteTracks called - metadataNotFound");
                    mDeleteTracksServiceRequest.execute(deleteTrackJson);
                    // Success drops just this asin from the queue.
                    removePendingTracksToRemove(asin);
                } catch (JSONException ex) {
                    Log.warning(TAG, "JsonException while trying to sync prime removes");
                } catch (CirrusExceptions.MetadataNotFoundException ex) {
                    Log.info(TAG, "Removing prime track " + asin + " failed: ", ex);

                    // A second not-found error reports the asin and drops it, so it is not
                    // retried.
                    removeDynamicTracksFailed.add(asin);
                    removePendingTracksToRemove(asin);
                } catch (AbstractHttpClient.CanceledException | AbstractHttpClient.FailedException |
                        AbstractHttpClient.UnexpectedHttpStatusException | AbstractHttpClient.IncompleteResultException |
                        ServiceException ex) {
                    // Other errors leave this asin queued for a later sync.
                    Log.error(TAG, "Exception when attempting to delete tracks: ", ex);
                }
            }
        }
        return removeDynamicTracksFailed;
    }

    private Cursor queryLuids(SQLiteDatabase db, Collection<String> tracks) {
        String[] projection = {
                "luid",
                "asin",
                "prime_status",
                "ownership_status"
        };

        // Copied into a set to drop duplicates before DbUtil.WhereClause builds the clause and its
        // arguments for the asin column.
        Set<String> asinSet = new HashSet<>(tracks);
        DbUtil.WhereClause whereClause = new DbUtil.WhereClause("asin", asinSet);
        return db.query("Track", projection, whereClause.getClause(), whereClause.getArgs(), null, null, null);
    }

    private void emitFlexMethodForAttemptedOwnedTrackDeletion(String asin){
        // Records the asin as the first string field of the metric event.
        FlexEvent event = FlexEvent.builder("ATTEMPT_TO_DELETE_OWNED_TRACK_3P")
                .withFlexStr1(asin)
                .build();
        MetricsLogger.sendEvent(event);
    }

    /**
     * Holds the two asin lists parsed from the insert response.
     */
    protected static class InsertTracksByAsinResponse {
        private final List<String> mScheduledAsins = new ArrayList<>();
        private final List<String> mIneligibleAsins = new ArrayList<>();

        private static InsertTracksByAsinResponse fromJson(JSONObject json) throws JSONException {
            InsertTracksByAsinResponse insertTracksByAsin = new InsertTracksByAsinResponse();

            // optJSONArray returns null when a key is missing or is not an array.
            // copyJsonArrayToList then leaves that list empty.
            JSONArray scheduledAsins = json.optJSONArray("scheduledAsins");
            JSONArray ineligibleAsins = json.optJSONArray("ineligibleAsins");

            copyJsonArrayToList(scheduledAsins, insertTracksByAsin.getScheduledAsins());
            copyJsonArrayToList(ineligibleAsins, insertTracksByAsin.getIneligibleAsins());

            return insertTracksByAsin;
        }

        private static void copyJsonArrayToList(JSONArray jsonArray, List<String> target) throws JSONException {
            if (jsonArray == null) {
                return;
            }

            for (int i = 0; i < jsonArray.length(); ++i) {
                target.add(jsonArray.getString(i));
            }
        }

        /**
         * Returns the live list that fromJson fills. Callers read it directly.
         */
        public List<String> getIneligibleAsins() {
            return mIneligibleAsins;
        }

        public List<String> getScheduledAsins() {
            return mScheduledAsins;
        }
    }
}
