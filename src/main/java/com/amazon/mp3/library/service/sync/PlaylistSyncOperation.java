/*
 * Pulls playlist changes from the cloud and applies them locally, then runs cleanup and upload
 * steps. sync passes itself to the playlist API as the handler, so pages of change entries arrive
 * through onGetChangedPlaylistsSinceCheckpointPageResponseReceived. That callback splits the
 * entries into update and delete sets and hands them to PlaylistSyncHelper, and mUpdated adds up
 * the update counts across pages.
 */
package com.amazon.mp3.library.service.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.util.EditPlaylistMetricsLogger;
import com.amazon.mp3.likes.LikesHelper;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.playlist.api.MC2PlaylistApi;
import com.amazon.mp3.playlist.api.PlaylistChangeEntry;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.util.Log;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class PlaylistSyncOperation extends SyncOperation implements PlaylistSyncHandler {
    private static final String LOGTAG = PlaylistSyncOperation.class.getSimpleName();
    /**
     * Passed to syncUpdatedPlaylist on every page. sync sets it to true when a deep refresh is
     * needed and never sets it back to false.
     */
    private boolean mForceUpdatePlaylists;

    private int mEstimated = 0;
    private int mProcessed = 0;
    private int mUpdated = 0;

    public PlaylistSyncOperation(final Context context, final SQLiteDatabase database, boolean forceUpdatePlaylists) {
        super(context, database);
        mForceUpdatePlaylists = forceUpdatePlaylists;
    }

    @Override
    int getProgress() {
        if (mEstimated == 0) {
            return 0;
        } else {
            // Integer percentage of processed over estimated entries: 30 of 120 gives 25. A zero
            // estimate returns 0 before any division is done.
            return mProcessed * 100 / mEstimated;
        }
    }

    @Override
    int getUpdatedResourceCount() {
        return mUpdated;
    }

    @Override
    public void onGetChangedPlaylistsSinceCheckpointPageResponseReceived(Collection<PlaylistChangeEntry> playlistChangeEntries) {
        Set<String> toTouch = new HashSet<String>();
        Set<String> toDelete = new HashSet<String>();

        for (PlaylistChangeEntry entry : playlistChangeEntries) {
            String playlistId = entry.getPlaylistId();

            switch (entry.getType()) {
                case UPDATED:
                    toTouch.add(playlistId);
                    Log.debug(LOGTAG, "Playlist to update: %s", playlistId);
                    break;
                // A removal cancels an earlier update of the same playlist in this page, so
                // [UPDATED a, REMOVED a] leaves a only in toDelete. The reverse order puts a in
                // both sets.
                case REMOVED:
                    toTouch.remove(playlistId);
                    toDelete.add(playlistId);
                    Log.debug(LOGTAG, "Playlist to remove: %s", playlistId);
                    break;
                default:
            }
        }

        final Context context = getContext();
        Log.warning(LOGTAG, "Playlists to update: %d  delete: %d", toTouch.size(), toDelete.size());
        if (toTouch.size() > 0) {
            // Failures here are logged and swallowed, so the deletion and local sync below still
            // run, but mUpdated is not raised for this page.
            try {
                PlaylistSyncHelper.syncUpdatedPlaylist(context, toTouch, mForceUpdatePlaylists);
                mUpdated += toTouch.size();
            } catch (Exception ex) {
                Log.error(LOGTAG, "Error calling syncUpdatedPlaylist()", ex);
            }
        }

        if (toDelete.size() > 0) {
            PlaylistSyncHelper.syncDeletedPlaylists(context, toDelete);
        }

        // Local playlists are reconciled for every ID in this page, whether it was updated or
        // deleted.
        toTouch.addAll(toDelete);
        PlaylistSyncHelper.syncLocalPlaylists(context, toTouch);
    }

    @Override
    public int sync() throws AccountStatusException {
        // Without cloud support nothing is fetched and 0 is returned.
        if (!AmazonApplication.getCapabilities().shouldCloudBeSupported()) {
            return 0;
        }

        MC2PlaylistApi mc2PlaylistApi;
        try {
            mc2PlaylistApi = new MC2PlaylistApi();

            Context context = getContext();
            boolean isDeepRefreshNeeded = CatalogStatusTiersOperation.shouldPerformFullSync(context);

            // A deep refresh forces playlist updates even when the constructor asked for none.
            mForceUpdatePlaylists = mForceUpdatePlaylists ? true : isDeepRefreshNeeded;

            mc2PlaylistApi.getChangedPlaylistsSinceCheckpoint(context, this,
                    mForceUpdatePlaylists, isDeepRefreshNeeded);

            // These steps run only after the change-feed call returns without throwing. Any
            // exception skips them.
            PrimePlaylistUtil.deleteUnreferencedPrimePlaylistTracks(context);

            PlaylistSyncHelper.syncUnifiedPlaylistsToCloud(context);
            //download "stub" unified hybrid playlists (i.e., those containing tracks which aren't cloud items yet)
            PlaylistSyncHelper.autodownloadUnfinishedUnifiedPlaylists(context);

            LikesHelper.Companion.initLikesCache(context);
        } catch (AbstractHttpClient.HttpClientException e) {
            Log.error(LOGTAG, "Caught http client exception", e);
            return 2;
        } catch (Exception e) {
            Log.error(LOGTAG, "Sync. Cannot execute Full Sync operation. Exception:", e);
            return 3;
        }

        // The offline-edit flag is cleared only when every step in the try block finished without
        // an exception.
        EditPlaylistMetricsLogger editPlaylistLogger = new EditPlaylistMetricsLogger(getContext());
        editPlaylistLogger.setPlaylistEditedOffline(false);

        return 0;
    }
}
