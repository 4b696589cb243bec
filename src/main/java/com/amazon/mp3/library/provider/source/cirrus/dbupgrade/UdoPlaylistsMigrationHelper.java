/*
 * Adapts PlaylistsMigrationHelper to UDO playlists by overriding its methods that find downloaded
 * pre-Unity UDO playlists, resolve the cloud playlist under source "cirrus" and the local copy
 * under "cirrus-local", and create that local copy. updatePlaylistWithMigratedTracks adds the
 * migrated track Uris to the local copy through a scratch playlist. Once isPlaylistMigrated sees
 * both the local copy and all cloud tracks downloaded, it sets the cloud playlist's download state
 * to 0. Context and the pre-Unity database and helper come from the base class fields mContext,
 * mPreUnityDb and mPreUnityPlaylistUtil.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbupgrade;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.amazon.mp3.download.helper.UdoPlaylistDownloadHelper;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.cirrus.CirrusPlaylistScratch;
import com.amazon.mp3.library.util.PlaylistUtil;

import java.util.List;

class UdoPlaylistsMigrationHelper extends PlaylistsMigrationHelper {

    private static final String TAG = UdoPlaylistsMigrationHelper.class.getSimpleName();

    public UdoPlaylistsMigrationHelper(final Context dataContext, final SQLiteDatabase legacyDb,
                                        final MigrationListener migrationListener) {
        super(dataContext, legacyDb, migrationListener);
    }

    void addTracksToPlaylist(final List<Uri> tracksFromPlaylist, final Uri unityPlaylistUri) {
        final long playlistId = MediaProvider.Playlists.getPlaylistId(unityPlaylistUri);
        final String source = MediaProvider.getSource(unityPlaylistUri);

        // The scratch playlist is deleted and then recreated, so rows left from an earlier attempt
        // for this playlist id are not posted with this batch.
        CirrusPlaylistScratch.delete(mContext, playlistId);
        CirrusPlaylistScratch.create(mContext, playlistId);

        int addedTrackCount = 0;
        for (final Uri trackContentUri : tracksFromPlaylist) {
            // Invalid Uris and prime additional tracks are skipped, as are tracks the playlist
            // already holds. Running the input list twice therefore adds each track at most once.
            if (!MediaProvider.Tracks.isValidTrackUri(trackContentUri)
                    || MediaProvider.Tracks.isPrimeAdditionalTrack(trackContentUri)) {
                Log.v(TAG, "The track uri is not supported for UDO playlists: " + trackContentUri + ", " + unityPlaylistUri);
                continue;
            } else if (PlaylistUtil.playlistContainsTrack(mContext, unityPlaylistUri, trackContentUri)) {
                Log.v(TAG, "The playlist contains this track already: " + trackContentUri + ", " + unityPlaylistUri);
                continue;
            }
            Log.v(TAG, "inserting udo playlist track: " + source + ", playlistId: " + playlistId + ", trackContentUri: " + trackContentUri);
            // A track counts as added only when the insert reports more than zero rows.
            if (PlaylistUtil.insertUdoPlaylistTracks(mContext, source, playlistId, trackContentUri, null) > 0) {
                Log.v(TAG, "The track is added: " + trackContentUri + " to a playlist: " + unityPlaylistUri);
                ++addedTrackCount;
            } else {
                Log.v(TAG, "The track is not added: " + trackContentUri + " to a playlist " + unityPlaylistUri);
            }
        }

        // Post the scratch playlist only if something was added
        if (addedTrackCount > 0) {
            CirrusPlaylistScratch.postToDb(mContext, playlistId, source);
        } else {
            // Nothing was added, so the empty scratch playlist is removed instead of posted.
            CirrusPlaylistScratch.delete(mContext, playlistId);
        }
    }

    @Override
    boolean createLocalPlaylist(Uri uri, String source, String name) {
        final UdoPlaylistDownloadHelper downloadHelper = new UdoPlaylistDownloadHelper(mContext);
        // The download state is set to 0 before the local playlist is created. The method ignores
        // source and name and always returns true.
        downloadHelper.updateDownloadState(uri, 0);
        downloadHelper.createLocalPlaylist(uri);
        return true;
    }

    @Override
    Cursor getDownloadedPlaylistsCursor() {
        return mPreUnityPlaylistUtil.getDownloadedUdoPlaylistsCursor(mPreUnityDb);
    }

    @Override
    Uri getPlaylistContentUri(String source, String name) {
        // The source argument is ignored; the lookup always uses the "cirrus" source with the
        // given name.
        return MediaProvider.UdoPlaylists.getContentUri(mContext, "cirrus", name);
    }

    @Override
    boolean isLocalPlaylistCopyExists(PreUnityPlaylist preUnityPlaylist) {
        // A local copy counts as existing when a "cirrus-local" content Uri can be resolved for
        // the playlist name.
        return MediaProvider.UdoPlaylists.getContentUri(mContext, "cirrus-local", preUnityPlaylist.playlistName) != null;
    }

    @Override
    boolean isPlaylistDownloaded(PreUnityPlaylist preUnityPlaylist) {
        // The check runs against the read-only Cirrus database, not the legacy database, and
        // matches by playlist name and the UDO playlist item MIME type.
        return isPlaylistDownloaded(CirrusDatabase.getReadOnlyDatabase(mContext), preUnityPlaylist.playlistName,
                "vnd.android.cursor.item/vnd.amazonmp3.udoplaylist");
    }

    @Override
    boolean isPlaylistMigrated(PreUnityPlaylist preUnityPlaylist) {
        // The cloud playlist id is resolved from its name, and its track Uri is built under the
        // "cirrus" source.
        Uri cloudPlaylistTracksUri = MediaProvider.UdoPlaylistTracks.getContentUri("cirrus",
                MediaProvider.Playlists.getPlaylistId(getPlaylistContentUri(null, preUnityPlaylist.playlistName)));

        // A playlist counts as migrated only when the local copy exists and every cloud playlist
        // track is downloaded.
        return isLocalPlaylistCopyExists(preUnityPlaylist)
                && PlaylistUtil.allCloudPlaylistTracksDownloaded(cloudPlaylistTracksUri);
    }

    @Override
    void updatePlaylistWithMigratedTracks(PreUnityPlaylist preUnityPlaylist, Uri cloudUri,
                                           List<Uri> migratedTracksContentUris) {
        Log.v(TAG, "updatePlaylistWithMigratedTracks: " + cloudUri + ", " + migratedTracksContentUris);

        // Non-UDO Uris return early, so no scratch playlist is created and the download state is
        // not touched.
        if (!MediaProvider.UdoPlaylists.isUdoPlaylist(cloudUri)) {
            Log.d(TAG, "Skipping adding tracks to a non Udo playlist: " + cloudUri);
            return;
        }

        // Tracks go into the local "cirrus-local" copy found by name, not into cloudUri itself.
        Uri localUri = MediaProvider.UdoPlaylists.getContentUri(mContext, "cirrus-local", preUnityPlaylist.playlistName);
        addTracksToPlaylist(migratedTracksContentUris, localUri);

        if (isPlaylistMigrated(preUnityPlaylist)) {
            // Update the download state only once the playlist is fully migrated.
            UdoPlaylistDownloadHelper downloadHelper = new UdoPlaylistDownloadHelper(mContext);
            downloadHelper.updateDownloadState(getPlaylistContentUri(null, preUnityPlaylist.playlistName),
                    0);
        }
    }
}
