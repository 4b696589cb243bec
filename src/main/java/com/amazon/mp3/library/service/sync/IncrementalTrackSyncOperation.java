/*
 * Runs an incremental track sync from the stored checkpoint. The last checkpoint is posted to
 * Cirrus and the reply is parsed by IncrementalSyncResponse. A reply with snapshotURL is treated
 * as a full sync. Otherwise each update is applied as an insert, update or removal inside one
 * transaction, together with the downloaded content metadata and the new checkpoint. Afterwards
 * album data for touched albums is prefetched. Return codes are 0 when nothing changed, 1 after a
 * batch was applied, 2 on network errors and 3 on bad or failing responses.
 */
package com.amazon.mp3.library.service.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.library.data.impl.ContributorAccessObject;
import com.amazon.mp3.library.item.TrackStatus;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.dbutils.TrackDataUtil;
import com.amazon.mp3.library.sync.FullSyncResponseProcessor;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.cirrus.CirrusV3Request;
import com.amazon.mp3.net.task.RetrieveContributorImagesTask;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.Profiler;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

class IncrementalTrackSyncOperation extends TrackSyncOperation {

    private final static String TAG = IncrementalTrackSyncOperation.class.getSimpleName();

    private TrackDataUtil mTrackDataUtil;
    /**
     * Read once at construction and passed to updateOrInsertTrack; cleared by sync only when a run
     * returns 0.
     */
    private boolean mForceUpdate;

    /**
     * Progress is reported only once this holds a positive value.
     */
    private int mEstimated = Integer.MIN_VALUE;
    private int mProcessed = 0;
    private int mUpdated = 0;

    IncrementalTrackSyncOperation(Context context, SQLiteDatabase db) {
        super(context, db);

        mForceUpdate = SettingsUtil.shouldForceIncrementalUpdate(context);
        mTrackDataUtil = new TrackDataUtil(db);
    }

    /**
     * The checkpoint key is added only when one is given, although syncUpdates only calls this
     * with a non-null checkpoint.
     */
    private JSONObject createSyncRequestArguments(String lastCheckpoint) throws JSONException {
        JSONObject postArgs =  new JSONObject();

        postArgs.put("format", "CSV_1_0");

        if (lastCheckpoint != null) {
            postArgs.put("checkpoint", lastCheckpoint);
        }

        return postArgs;
    }

    private int syncUpdates() {
        HashSet<String> albumIdsUpdated = new HashSet<String>();
        HashSet<String> asinsUpdated = new HashSet<String>();
        HashSet<String> albumIdsInserted = new HashSet<String>();

        // Load existing checkpoint
        String lastCheckpoint = SyncService.getSyncLastCheckpoint(getContext());

        // Without a previous checkpoint there is nothing to sync incrementally
        if (lastCheckpoint == null) {
            // Returns 0 right away, so a cleared checkpoint (e.g. after FullTrackSyncOperation)
            // stops incremental sync.
            return 0;
        }

        try {

            JSONObject postArgs = createSyncRequestArguments(lastCheckpoint);
            JSONObject response = CirrusV3Request.Sync.execute(postArgs);
            IncrementalSyncResponse syncResponse = IncrementalSyncResponse.inflateFromJSON(response);

            // An unchanged checkpoint means the server has nothing newer, so the method returns 0
            // and the force-update flag gets cleared.
            if (lastCheckpoint.equals(syncResponse.mCheckpoint)) {
                // update smart playlists and refresh their Art if anything changed
                if (mUpdated > 0) {
                    // mUpdated is this instance's running total, so smart playlists and both
                    // playlist art URIs are refreshed only if an earlier pass of this same
                    // operation changed tracks.
                    updateCirrusSmartPlaylist();
                    PlaylistUtil.refreshPlaylistArt(MediaProvider.SmartPlaylists.getContentUri("cirrus", 0));
                    PlaylistUtil.refreshPlaylistArt(MediaProvider.SmartPlaylists.getContentUri("cirrus", 1));
                }
                // no need to go any further
                return 0;
            }

            if (response.has("snapshotURL")) {
                // Server responded with a snapshot URL. Therefore, we should do a full sync instead by
                // parsing the incremental sync response.
                Log.warning(TAG, "Starting full sync because of snapshotURL present in the response");
                FullSyncResponseProcessor processor = new FullSyncResponseProcessor(getContext(), getDatabase());
                mUpdated = processor.process(response);
                SyncService.setLastCloudSyncTime(getContext(), new Date().getTime());
                // The checkpoint is advanced after the full processor has written the data.
                SyncService.setSyncLastCheckpoint(getContext(), syncResponse.mCheckpoint);
            } else {
                ArrayList<SyncUpdate> updateList = syncResponse.mUpdateList;
                ContentValues values;

                // Begins a transaction that is ended unsuccessfully on failure,
                // or successfully once the downloaded content metadata is updated
                beginTransaction(TAG);

                try {
                    ContributorAccessObject.ContributorData contributorData = new ContributorAccessObject.ContributorData();
                    for (SyncUpdate syncUpdate : updateList) {

                        // Deletes add the number of rows actually removed, so an unknown track ID
                        // adds 0.
                        if (syncUpdate.mUpdateType == UpdateType.DELETE) {
                            Log.debug(TAG, "receiving delete updateType, removing track %s...", syncUpdate.mTrackId);
                            int removeCount = mTrackDataUtil.removeTrack(getContext(), syncUpdate.mTrackId);
                            mUpdated += removeCount;
                        } else if (syncUpdate.mTrackMetadata != null) {
                            values = getContentValues(syncUpdate.mTrackMetadata);
                            // if status isn't AVAILABLE, we have to remove this item if it previously existed.
                            if (TrackStatus.isAvailable(values.getAsString("status"))) {
                                String albumId = values.getAsString("album_id");
                                String albumArtistId = values.getAsString("album_artist_id");
                                String albumArtist = values.getAsString("album_artist");
                                String contributor = values.getAsString("artist");
                                updateContributorData(contributorData, albumId, albumArtistId, albumArtist, albumArtistId, contributor, syncUpdate.mTrackMetadata);

                                // UPDATE results add to the updated album and ASIN sets. Anything
                                // else counts as an insert, and only its album is recorded.
                                if (mTrackDataUtil.updateOrInsertTrack(getContext(), values, mForceUpdate) == TrackDataUtil.Action.UPDATE) {
                                    //Updating album
                                    albumIdsUpdated.add(values.getAsString("album_id"));
                                    // Updated tracks get their downloaded content metadata refreshed
                                    asinsUpdated.add(values.getAsString("asin"));
                                } else {
                                    // Inserting album
                                    albumIdsInserted.add(values.getAsString("album_id"));
                                }
                                // Each available track counts once, whether inserted or updated.
                                mUpdated++;
                            } else { // remove existing track
                                Log.debug(TAG, "track has become unavailable, removing track %s...", syncUpdate.mTrackId);
                                int removeCount = mTrackDataUtil.removeTrack(getContext(), syncUpdate.mTrackId);
                                mUpdated += removeCount;
                            }
                        }
                    }

                    // submit the contributorData to the controller
                    AmazonApplication.getNetExecutionController().submitTask(
                            new RetrieveContributorImagesTask(Collections.singletonList(contributorData)));

                    // This runs inside the still-open transaction, so its writes commit together
                    // with the track changes, and a throw rolls them back before the checkpoint
                    // moves.
                    TrackSyncUtil.updateDownloadedContentMetadata(getContext(), getDatabase(), asinsUpdated);

                    // Both values are saved before the commit. The rollback on a throw does not
                    // cover preferences, but such a throw skips the commit and its pending track
                    // changes.
                    SyncService.setLastCloudSyncTime(getContext(), new Date().getTime());
                    SyncService.setSyncLastCheckpoint(getContext(), syncResponse.mCheckpoint);
                } catch (Throwable e) {
                    // Rolled back and rethrown, so the outer catches choose the return code.
                    endTransaction(TAG, false);
                    throw e;
                }

                // Counts every update received, including those without metadata that were
                // skipped.
                mProcessed += syncResponse.mUpdateList.size();

                endTransaction(TAG, true);

                // Runs after commit, so prefetch reads the committed rows.
                prefetch(albumIdsUpdated, false);
                prefetch(albumIdsInserted, false);
            }
        } catch (AbstractHttpClient.IncompleteResultException e) {
            Log.error(TAG, "Incomplete Result.", e);
            // Checked before HttpClientException so that incomplete results map to 3, not 2.
            return 3;
        } catch (AbstractHttpClient.HttpClientException e) {
            Log.error(TAG, "Network Error.", e);
            return 2;
        } catch (JSONException | ParseException e) {
            Log.error(TAG, "Invalid Response.", e);
            return 3;
        } catch (Exception e) {
            Log.error(TAG, "Exception during incremental sync.", e);
            return 3;
        }

        // 1 means a batch was applied and the checkpoint moved, so another pass may find more.
        return 1;
    }

    @Override
    int getProgress() {
        if ((mEstimated == Integer.MIN_VALUE) || (mEstimated == 0)) return 0;

        // Integer percentage, e.g. 50 processed of 200 estimated gives 25.
        return mProcessed * 100 / mEstimated;
    }

    @Override
    int getUpdatedResourceCount() {
        return mUpdated;
    }

    @Override
    int sync() {
        if (!AmazonApplication.getCapabilities().shouldCloudBeSupported())
            return 0;

        Profiler.begin("Incremental track sync operation");
        int result = syncUpdates();
        if (result == 0) {
            // Forced updates stay on until a run finds no new checkpoint, so a run that returns 1
            // keeps forcing.
            SettingsUtil.setShouldForceIncrementalUpdate(getContext(), false);
        }
        Profiler.end();
        return result;
    }
}
