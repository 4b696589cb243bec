package com.amazon.mp3.playlist.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.download.helper.UdoPlaylistDownloadHelper;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.library.job.UnfollowPrimePlaylistJob;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.provider.source.cirrus.CirrusPlaylistScratch;
import com.amazon.mp3.library.service.sync.PlaylistSyncHandler;
import com.amazon.mp3.library.service.sync.PlaylistSyncHelper;
import com.amazon.mp3.library.service.sync.PlaylistUnificationCallback;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.library.util.EditPlaylistMetricsLogger;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.playlist.MusicPlaylistExceptions;
import com.amazon.mp3.net.playlist.MusicPlaylistRequest;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.playlist.CatalogPlaylist;
import com.amazon.mp3.playlist.EntityPlaylist;
import com.amazon.mp3.playlist.PlaylistConfigurationStorage;
import com.amazon.mp3.playlist.PlaylistRequestUtil;
import com.amazon.mp3.playlist.PlaylistSeedEntityType;
import com.amazon.mp3.playlist.SharedUserPlaylist;
import com.amazon.mp3.playlist.api.track.CatalogPlaylistServiceTrack;
import com.amazon.mp3.playlist.api.track.LibraryPlaylistServiceTrack;
import com.amazon.mp3.playlist.api.track.PlaylistServiceTrack;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.music.curate.provider.EntityType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MC2PlaylistApi {
    private static final String TAG = MC2PlaylistApi.class.getSimpleName();

    public void addRequestParamsForMerlock(final JSONObject body, final Context context) throws JSONException {
        final JSONObject controls = new JSONObject();
        // The flag is true when the explicit filter is off, meaning explicit content is allowed.
        controls.put("hasExplicitLanguage", !AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled());
        body.put("allowedParentalControls", controls);
        final String musicRequestIdentityContextToken = ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(context);
        body.put("musicRequestIdentityContextToken", musicRequestIdentityContextToken);
    }

    /**
     * Appends the tracks to the cloud playlist at the given Uri, at its stored LUID and version.
     */
    public boolean appendTracksToPlaylist(final Context context, final Uri playlistUri,
            final Collection<PlaylistServiceTrack> serviceTracks)
            throws ServiceException, AbstractHttpClient.HttpClientException {
        String playlistLuid = null;
        String playlistVersion = null;
        final Cursor cursor = CirrusDatabase.getReadOnlyDatabase(context).query("Playlist",
                new String[] { "luid", "version" },
                "_id=?", new String[] { playlistUri.getLastPathSegment() },
                null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                playlistLuid = cursor.getString(cursor.getColumnIndexOrThrow("luid"));
                playlistVersion = cursor.getString(cursor.getColumnIndexOrThrow("version"));
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }
        return appendTracksToPlaylist(context, playlistLuid, playlistVersion, serviceTracks);
    }

    private boolean appendTracksToPlaylist(final Context context,
            final String playlistLuid,
            final String version,
            final Collection<PlaylistServiceTrack> serviceTracks)
            throws ServiceException, AbstractHttpClient.HttpClientException {
        return appendTracksToPlaylist(context, playlistLuid, version, serviceTracks, null);
    }

    private boolean appendTracksToPlaylist(final Context context,
            final String playlistLuid,
            final String version,
            final Collection<PlaylistServiceTrack> serviceTracks,
            final PlaylistUnificationCallback unificationCallback)
            throws ServiceException, AbstractHttpClient.HttpClientException {
        // A null LUID is a programming error here and throws, unlike the logged failures below.
        if (playlistLuid == null) {
            throw new RuntimeException("unable to resolve playlist LUID");
        }
        try {
            final JSONObject request = new JSONObject()
                    .put("playlistId", playlistLuid)
                    .put("version", version);
            if (ChildUserUtil.INSTANCE.isChildUser(context)) {
                request.put("featureSet", getFeatureSet(true));
            } else {
                request.put("featureSet", getFeatureSet(false));
            }

            final JSONArray tracks = new JSONArray();
            for (final PlaylistServiceTrack serviceTrack : serviceTracks) {
                tracks.put(serviceTrack.getJSON());
            }
            request.put("tracks", tracks);

            final JSONObject result = MusicPlaylistRequest.AppendTracksToPlaylist.execute(request);
            final String newVersion = result.getString("version");
            Log.verbose(TAG, "new track appended to playlist {%s}: v = %s", playlistLuid, newVersion);

            final HashSet<String> playlistIds = new HashSet<>();
            playlistIds.add(playlistLuid);

            // Re-syncs only this playlist and starts the general sync, so the local copy takes the
            // new version from the service instead of from this response.
            PlaylistSyncHelper.syncUpdatedPlaylist(context, playlistIds, unificationCallback);
            new EditPlaylistMetricsLogger(context).sendOnlinePlaylistEdited();
            SyncService.startSync(context, 19);
            return true;
        } catch (final JSONException e) {
            Log.error(TAG, "JSONException parsing AppendTracksToPlaylist response!", e);
        } catch (final ServiceException e) {
            Log.error(TAG, "serviceException to AppendTracksToPlaylist for playlist " + playlistLuid, e);
        }
        return false;
    }

    private void deleteUdoPlaylistFromDb(final Context context, String playlistLuid) {
        SQLiteDatabase db = CirrusDatabase.getWritableDatabase(context);
        // The track rows are keyed by the numeric id derived from the LUID, the same value used as
        // the Playlist _id when created.
        db.delete("Playlist", "luid=?", new String[]{playlistLuid});
        db.delete("PlaylistTrack",
                  "udo_playlist_id=?",
                  new String[]{String.valueOf(PlaylistRequestUtil.generatePlaylistId(playlistLuid))});
        new EditPlaylistMetricsLogger(context).sendOnlinePlaylistEdited(EntityIdType.CD_OBJECT_ID.getMetricValue(), playlistLuid);
    }

    /**
     * Deletes from the database all playlists that are missing from the updates returned from service.
     *
     * @param context The context
     * @param playlistChangeEntryMap A collection of updates returned from service
     */
    private void deleteUnchangedOrRemovedPlaylists(final Context context, final Map<String, PlaylistChangeEntry> playlistChangeEntryMap) {
        // Smart playlists are excluded so they are never seen as missing from the service and
        // deleted.
        Uri uri = MediaProvider.Playlists.getFilterContentUri("cirrus", "");
        uri = uri.buildUpon().appendQueryParameter("include_smart_playlists", "false").build();

        final Cursor cursor = MediaProvider.getInstance().query(uri, new String[] { "type", "luid", "asin" }, null, null, null);
        final List<Playlist> playlistsToDelete = new ArrayList<>();
        try {
            final int mimeType = cursor.getColumnIndex("type");
            final int luid = cursor.getColumnIndex("luid");
            final int asin = cursor.getColumnIndex("asin");

            while (cursor.moveToNext()) {
                final String playlistId = cursor.getString(luid);
                // A local playlist whose LUID is not among the service updates is queued for
                // removal.
                if (!playlistChangeEntryMap.containsKey(playlistId)) {
                    final Playlist playlist = new Playlist();
                    playlist.setType(cursor.getString(mimeType));
                    playlist.setLuid(playlistId);
                    playlist.setAsin(cursor.getString(asin));
                    playlistsToDelete.add(playlist);
                }
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }

        if (playlistsToDelete.isEmpty()) {
            Log.debug(TAG, "deleteUnchangedOrRemovedPlaylists(), no playlistsToDelete found.");
        } else {
            Log.debug(TAG, "deleteUnchangedOrRemovedPlaylists(),  playlistsToDelete found: " + playlistsToDelete.size());
            removeNonexistentPlaylistsFromFullSync(context, playlistsToDelete);
        }
    }

    /**
     * Returns current timestamp in seconds.
     *
     * @return current timestamp
     */
    private long getCurrentTimestamp() {
        // Time is in whole seconds, for example 1,700,000,123,456 ms becomes 1,700,000,123.
        final Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * TRACK, ALBUM and ARTIST seeds are keyed by ASIN, PLAYLIST by "id" and GENRE by "tagId"; any
     * other type gives null.
     */
    private static String getEntityIdFieldName(final PlaylistSeedEntityType type) {
        switch (type) {
            case TRACK:
            case ALBUM:
            case ARTIST:
                return "asin";

            case PLAYLIST:
                return "id";

            case GENRE:
                return "tagId";
        }

        return null;
    }

    private JSONArray getFeatureSetForAddPlaylist() {
        final JSONArray featureSet = new JSONArray();
        featureSet.put("OMIT_CONTENT_FOLLOWED_EVENT");
        return featureSet;
    }

    private JSONArray getFeatureSetForRemovePlaylist() {
        final JSONArray featureSet = new JSONArray();
        featureSet.put("OMIT_CONTENT_UNFOLLOWED_EVENT");
        return featureSet;
    }

    private static String getModelEntityType(final PlaylistSeedEntityType type) {
        switch (type) {
            case TRACK:
                return "com.amazon.musicplaylist.model#TrackSeedEntity";

            case ALBUM:
                return "com.amazon.musicplaylist.model#AlbumSeedEntity";

            case ARTIST:
                return "com.amazon.musicplaylist.model#ArtistSeedEntity";

            case PLAYLIST:
                return "com.amazon.musicplaylist.model#PlaylistSeedEntity";

            case GENRE:
                return "com.amazon.musicplaylist.model#GenreSeedEntity";
        }

        return null;
    }

    /**
     * A new playlist with tracks gets version "0" and an empty one "1:0"; the stored value is what
     * dedupeUnchangedOrRemovedPlaylists later compares with the service version.
     */
    private String getPlaylistVersionForNewPlaylist(final List<PlaylistServiceTrack> tracks) {
        if (tracks != null && tracks.size() > 0) {
            return "0";
        }
        return "1:0";
    }

    private boolean handleUpdatePlaylistRequest(final Context context, final Uri uri) throws JSONException,
                    AbstractHttpClient.CanceledException,
                    AbstractHttpClient.FailedException,
                    AbstractHttpClient.UnexpectedHttpStatusException,
                    AbstractHttpClient.IncompleteResultException,
                    ServiceException {
        return handleUpdatePlaylistRequest(context, uri, false, null);
    }

    private boolean handleUpdatePlaylistRequest(final Context context,
            final Uri uri,
            boolean isRenamePlaylist,
            MediaProvider.Playlists.VisibilityState newVisibility)
            throws JSONException, AbstractHttpClient.CanceledException, AbstractHttpClient.FailedException,
            AbstractHttpClient.UnexpectedHttpStatusException, AbstractHttpClient.IncompleteResultException,
            ServiceException {
        String playlistLuid = null;
        String playlistName = null;
        String playlistVersion = null;
        MediaProvider.Playlists.VisibilityState visibiltyState = MediaProvider.Playlists.VisibilityState.NO_STATE;

        final SQLiteDatabase cirrusDbRO = CirrusDatabase.getReadOnlyDatabase(context);
        Cursor cursor = cirrusDbRO.query("Playlist",
                new String[] { "luid", "name", "version", "visibility" },
                "_id=?", new String[] { uri.getLastPathSegment() },
                null, null, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                playlistLuid = cursor.getString(cursor.getColumnIndexOrThrow("luid"));
                playlistName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                playlistVersion = cursor.getString(cursor.getColumnIndexOrThrow("version"));
                visibiltyState = MediaProvider.Playlists.VisibilityState.fromInt(cursor.getInt(cursor.getColumnIndexOrThrow("visibility")));
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }

        if (playlistLuid == null) {
            throw new RuntimeException("unable to resolve playlist LUID");
        }
        final String playlistIdString = uri.getLastPathSegment();

        JSONObject userPlaylistJson = new JSONObject()
        .put("playlistId", playlistLuid)
        .put("title", playlistName)
        .put("version", playlistVersion);

        int numTracks = 0;
        // On the visibility path nothing else is sent; if visibility is unchanged no request is
        // made and false is returned.
        if (isRenamePlaylist) {
            if(visibiltyState != newVisibility){
                userPlaylistJson.put("visibility", newVisibility.toString());
                Log.debug(TAG, "setting playlist visibility to " + newVisibility.toString());
            }
            else{
                return false;
            }
        } else {
            // Track order follows the scratch table's "udo" column ascending, and the service
            // receives the whole list in that order as the new content.
            cursor = cirrusDbRO.query("PlaylistTrackScratch",
                    new String[] {"track_luid"},
                    "udo_playlist_id=?",
                    new String[] { playlistIdString },
                    null,
                    null,
                    "udo ASC");

            try {
                JSONArray tracks = new JSONArray();
                final JSONArray trackIds = PlaylistRequestUtil.idListFromCursor(cursor);
                Log.info(TAG, "Updating playlist playlist {%s | %s}, old version = %s, tracks = {%s}",
                         playlistName, playlistLuid,playlistVersion, trackIds.toString());

                numTracks = trackIds.length();

                for (int i = 0; i < numTracks; i++) {
                    final String id = (String) trackIds.get(i);
                    JSONObject json = null;
                    // Ids are sorted into three kinds: bare ASINs and "prime-" ids become catalog
                    // tracks, all others library tracks. For "prime-B0EXAMPLE", substring(6)
                    // yields "B0EXAMPLE".
                    if (!TextUtils.isEmpty(id) && PrimePlaylistUtil.isAsin(id)) {
                        json = new CatalogPlaylistServiceTrack(id).getJSON();
                    } else if (!TextUtils.isEmpty(id) && id.startsWith("prime-")) {
                        final String asin = id.substring(6);
                        json = new CatalogPlaylistServiceTrack(asin).getJSON();
                    } else {
                        json = new LibraryPlaylistServiceTrack(id).getJSON();
                    }

                    tracks.put(json);
                }
                // An empty list is still sent, which replaces the playlist's tracks with none; the
                // warning only logs it.
                if (tracks.length() == 0) {
                    Log.warning(TAG, "Trying to call updatePlaylists API with no tracks! tracks = " + tracks);
                }
                userPlaylistJson.put("tracks", tracks);
            } finally {
                DbUtil.closeCursor(cursor);
            }
        }

        final JSONArray pArray = new JSONArray();
        pArray.put(userPlaylistJson);

        final JSONObject request = new JSONObject()
        .put("updates", pArray);
        if (ChildUserUtil.INSTANCE.isChildUser(context)) {
            request.put("featureSet", getFeatureSet(true));
        } else {
            request.put("featureSet", getFeatureSet(false));
        }
        final JSONObject response = MusicPlaylistRequest.UpdatePlaylists.execute(request);

        boolean onSuccessfullypdatePlaylists = false;
        if (response != null) {
            final JSONArray updateResults = response.getJSONArray("updateResults");
            // Only the first update result is read, since exactly one playlist was sent.
            if (updateResults.length() > 0) {
                final JSONObject item = (JSONObject)updateResults.get(0);
                final String id = item.getString("playlistId");
                if (item.has("exception")) {
                    final JSONObject jsonException = (JSONObject)item.get("exception");
                    Log.error(TAG, "Failed to update the playlist due to: %s", jsonException.toString());
                    // A version conflict on a playlist whose tracks cannot be liked is reported as
                    // success, so the caller goes on and posts the scratch tracks locally.
                    if (ignoreMyLikesUpdateFailure(context, id, jsonException)) {
                        return true;
                    }
                    onSuccessfullypdatePlaylists = false;
                } else {
                    // Success also requires the returned id to equal the requested LUID; a
                    // different id leaves the local row untouched.
                    onSuccessfullypdatePlaylists = playlistLuid.equals(id);
                    Log.verbose(TAG, "playlistLuid = %s, id = %s", playlistLuid, id);
                }

                if (onSuccessfullypdatePlaylists) {
                    String newVersion = item.getString("version");

                    final ContentValues cv = new ContentValues();
                    cv.put("version", newVersion);
                    // dateLastModified is in seconds, as getCurrentTimestamp returns.
                    cv.put("dateLastModified", getCurrentTimestamp());

                    if (isRenamePlaylist) {
                        cv.put("visibility", newVisibility.getInt());
                    }

                    updatePlaylistDB(context, id, cv);
                    Log.verbose(TAG, "Updating playlist in DB: {%s | %s}, new version = %s, trackCount = %d",
                            playlistName, playlistLuid, newVersion, numTracks);
                }
            }
        }

        Log.debug(TAG, "Arguments for updatePlaylists call: " + request);
        Log.debug(TAG, "Stack for updatePlaylists call: ", new Throwable());
        return onSuccessfullypdatePlaylists;
    }

    /*
     * A com.amazon.musicplaylist.model#PlaylistVersionException is ignored for a playlist
     * whose tracks cannot be liked (the MyLikes playlist).
     */
    private boolean ignoreMyLikesUpdateFailure(final Context context, final String playlistId, final JSONObject jsonException) {
        // optString returns "" when "__type" is missing, so an exception with no type is never
        // ignored.
        if (jsonException != null && "com.amazon.musicplaylist.model#PlaylistVersionException".equals(jsonException.optString("__type"))) {
            return !PlaylistUtil.canLikePlaylistTracks(context, MediaProvider.UdoPlaylists.getContentUriFromLuid(context, "cirrus", playlistId));
        }
        return false;
    }

    private void parsePlaylistsToExceptions(final JSONObject jsonException, final JSONArray playlistLuids) {
        // Stops at the first playlist id whose entry is missing or malformed; later ids are not
        // logged.
        final int length = playlistLuids.length();
        for (int i = 0; i < length; i++) {
            try {
                final String key = playlistLuids.getString(i);
                final JSONObject exception = (JSONObject) jsonException.get(key);
                Log.warning(TAG, "luid = %s,  message = %s, type = %s", key, exception.get("message"), exception.get("__type"));
            } catch (JSONException e) {
                Log.error(TAG, e.getMessage());
                return;
            }
        }
    }

    private void removeNonexistentPlaylistsFromFullSync(final Context context, final List<Playlist> playlistsToDelete) {
        for (final Playlist playlist : playlistsToDelete) {
            // Only UDO and prime playlist types are handled; any other type in the list is
            // skipped, though a change notification is still sent.
            if (playlist.getType().equals("vnd.android.cursor.item/vnd.amazonmp3.udoplaylist")) {
                deleteUdoPlaylistFromDb(context, playlist.getLuid());
            } else if (playlist.getType().equals("vnd.android.cursor.item/vnd.amazonmp3.primeplaylist")) {
                try {
                    // Each unfollow runs in its own try, so one failure does not stop removal of
                    // the rest.
                    new UnfollowPrimePlaylistJob(playlist.getAsin(), playlist.getLuid(), true).run(context);
                } catch (final Exception exception) {
                    Log.error(TAG, "Error removing a prime playlist from database", exception);
                }
            }
        }

        // One change notification covers the whole batch instead of one per playlist.
        if (playlistsToDelete.size() > 0) {
            context.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);
        }
    }

    private int updatePlaylistDB(final Context context, final String playlistLuid, final ContentValues cv) {
        final SQLiteDatabase cirrusDbRW = CirrusDatabase.getWritableDatabase(context);
        return cirrusDbRW.update("Playlist", cv, "luid" +
                "=?", new String[] { playlistLuid } );
    }

    /**
     * Only an InvalidCheckpointException type is turned into a thrown exception; other error types
     * pass through and fail later when "updates" is read.
     */
    private void validatePlaylistResponse(final JSONObject response) throws MusicPlaylistExceptions.InvalidCheckpointException, JSONException {
        String type = response.optString("__type");
        // optString gives "" for a missing "__type", so equals() never sees null here.
        if (type.equals("com.amazon.musicplaylist.model#InvalidCheckpointException")) {
            throw new MusicPlaylistExceptions.InvalidCheckpointException();
        }
    }

    public long createPlaylist(final Context context,
            final String playlistTitle,
            final boolean excludeFromDownloads)
            throws ServiceException, AbstractHttpClient.HttpClientException {
        return createPlaylist(context, playlistTitle, null, excludeFromDownloads, null);
    }

    public long createPlaylist(final Context context,
            final String playlistTitle,
            final boolean excludeFromDownloads,
            final PlaylistUnificationCallback unificationCallback)
            throws ServiceException, AbstractHttpClient.HttpClientException {
        return createPlaylist(context, playlistTitle, null, excludeFromDownloads, unificationCallback);
    }

    public Uri createPlaylist(final Context context,
                              final String playlistTitle,
                              final boolean excludeFromDownloads,
                              final PlaylistUnificationCallback unificationCallback,
                              final boolean isPublic)
            throws ServiceException, AbstractHttpClient.HttpClientException {
        Uri uri = null;
        long rowId = -1;
        // An empty title is only logged here; unlike the list overload, the request is still sent.
        if (TextUtils.isEmpty(playlistTitle)) {
            Log.error(TAG, "Failed to create playlist: Playlist title can't be null or empty");
        }

        String visibility = isPublic ? "PUBLIC" : "PRIVATE";

        try {
            final JSONArray tracks = new JSONArray();
            final JSONObject request = new JSONObject()
            .put("title", playlistTitle)
            .put("tracks", tracks)
            .put("visibility", visibility);

            final JSONObject result = MusicPlaylistRequest.CreatePlaylist.execute(request);
            final String playlistIdString = result.getString("playlistId");
            int isVisible = isPublic ? 1 : 0;


            if (!TextUtils.isEmpty(playlistIdString)) {
                final ContentValues cv = new ContentValues();
                final long playlistId = PlaylistRequestUtil.generatePlaylistId(playlistIdString);
                cv.put("_id", playlistId);
                cv.put("name", playlistTitle);
                cv.put("type", "vnd.android.cursor.item/vnd.amazonmp3.udoplaylist");
                cv.put("visibility", isVisible);
                cv.put("luid", playlistIdString);
                // Passing null always gives the empty-playlist version "1:0", matching the empty
                // tracks array sent in the request.
                cv.put("version", getPlaylistVersionForNewPlaylist(null));

                if (excludeFromDownloads) {
                    cv.put("download_state", 0);
                } else {
                    cv.put("download_state", new UdoPlaylistDownloadHelper(context).getDownloadState(playlistIdString));
                }

                final SQLiteDatabase cirrusDbRW = CirrusDatabase.getWritableDatabase(context);
                // replace() overwrites any row with the same generated _id, so repeating a create
                // for the same service id leaves one row; -1 means the write failed.
                rowId = cirrusDbRW.replace("Playlist", null, cv);

                if (unificationCallback != null) {
                    if (rowId != -1) {
                        unificationCallback.onSuccess(rowId);
                    } else {
                        unificationCallback.onError();
                    }
                }

                if (rowId != -1) {
                    uri = MediaProvider.UdoPlaylists.getContentUri("cirrus", rowId);
                }
            }
        } catch (final JSONException ex) {
            Log.error(TAG, "JSONException while creating playlist", ex);
            if (unificationCallback != null) {
                unificationCallback.onError();
            }
        }
        Log.debug(TAG, "createPlaylist returning result: %d", rowId);
        return uri;
    }

    public long createPlaylist(final Context context, final String playlistTitle, final List<PlaylistServiceTrack> tracks,
            final boolean excludeFromDownloads, final PlaylistUnificationCallback unificationCallback)
            throws ServiceException, AbstractHttpClient.HttpClientException {
        long rowId = -1;
        if (TextUtils.isEmpty(playlistTitle)) {
            Log.error(TAG, "Failed to create playlist: Playlist title can't be null or empty");
            return rowId;
        }
        try {
            // A playlist with a single catalog track is created empty first and the track is appended
            // in a second request.
            boolean specialWorkaround = tracks != null && tracks.size() == 1 && tracks.get(0) instanceof CatalogPlaylistServiceTrack;
            if (!specialWorkaround) {
                final JSONArray tracksArray = new JSONArray();
                if (tracks != null) {
                    for (final PlaylistServiceTrack track : tracks) {
                        tracksArray.put(track.getJSON());
                    }
                }
                final JSONObject request = new JSONObject()
                .put("title", playlistTitle)
                .put("tracks", tracksArray);

                final JSONObject result = MusicPlaylistRequest.CreatePlaylist.execute(request);
                final String playlistIdString = result.getString("playlistId");

                if (!TextUtils.isEmpty(playlistIdString)) {
                    final ContentValues cv = new ContentValues();
                    final long playlistId = PlaylistRequestUtil.generatePlaylistId(playlistIdString);
                    cv.put("_id", playlistId);
                    cv.put("name", playlistTitle);
                    cv.put("type", "vnd.android.cursor.item/vnd.amazonmp3.udoplaylist");
                    cv.put("luid", playlistIdString);
                    cv.put("version", getPlaylistVersionForNewPlaylist(tracks));

                    if (excludeFromDownloads) {
                        cv.put("download_state", 0);
                    } else {
                        cv.put("download_state", new UdoPlaylistDownloadHelper(context).getDownloadState(playlistIdString));
                    }

                    final SQLiteDatabase cirrusDbRW = CirrusDatabase.getWritableDatabase(context);
                    rowId = cirrusDbRW.replace("Playlist", null, cv);

                    if (unificationCallback != null) {
                        if (rowId != -1) {
                            unificationCallback.onSuccess(rowId);
                        } else {
                            unificationCallback.onError();
                        }
                    }

                    // Waits for sync only when tracks were sent, so the local track rows exist
                    // before the caller uses the new row id.
                    if (tracks != null && tracks.size() > 0) {
                        PlaylistRequestUtil.waitForPlaylistSync(context);
                    }
                }
            }
            else {
                return createPlaylistWithCatalogTrack(context, playlistTitle, tracks, unificationCallback);
            }

        } catch (final JSONException ex) {
            Log.error(TAG, "JSONException while creating playlist", ex);
            if (unificationCallback != null) {
                unificationCallback.onError();
            }
        }
        Log.debug(TAG, "createPlaylist returning result: %d", rowId);
        return rowId;

    }

    public long createPlaylistWithCatalogTrack(final Context context,
            final String playlistTitle, final List<PlaylistServiceTrack> tracks,
            final PlaylistUnificationCallback unificationCallback)
                    throws JSONException, ServiceException,
                    AbstractHttpClient.HttpClientException {

        final JSONObject request = new JSONObject()
        .put("title", playlistTitle)
        .put("tracks", new JSONArray());

        final JSONObject response = MusicPlaylistRequest.CreatePlaylist.execute(request);
        final String playlistId = response.getString("playlistId");
        final String playlistVersion = response.getString("version");

        long rowId = -1;
        if (!TextUtils.isEmpty(playlistId) && !TextUtils.isEmpty(playlistVersion)) {
            final ContentValues cv = new ContentValues();
            final long playlistNum = PlaylistRequestUtil.generatePlaylistId(playlistId);
            cv.put("_id", playlistNum);
            cv.put("name", playlistTitle);
            cv.put("type", "vnd.android.cursor.item/vnd.amazonmp3.udoplaylist");
            cv.put("luid", playlistId);
            cv.put("version", getPlaylistVersionForNewPlaylist(tracks));
            cv.put("download_state", new UdoPlaylistDownloadHelper(context).getDownloadState(playlistId));

            final SQLiteDatabase cirrusDbRW = CirrusDatabase.getWritableDatabase(context);
            rowId = cirrusDbRW.replace("Playlist", null, cv);

            // The create response's version is passed so the append targets the version just
            // created; the append result is ignored, so rowId reports the local insert even when
            // the append fails.
            appendTracksToPlaylist(context, playlistId, playlistVersion, tracks, unificationCallback);

            if (tracks != null && tracks.size() > 0) {
                PlaylistRequestUtil.waitForPlaylistSync(context);
            }
        }

        // The callback may already have been called by appendTracksToPlaylist through sync, so it
        // can receive a second result here.
        if (unificationCallback != null) {
            if (rowId != -1) {
                unificationCallback.onSuccess(rowId);
            } else {
                unificationCallback.onError();
            }
        }

        return rowId;
    }

    /*
     * Removes from playlistChangeEntryMap those playlists of the "Playlist" db table
     * whose local version equals the one returned from service.
     */
    protected void dedupeUnchangedOrRemovedPlaylists(final Map<String,PlaylistChangeEntry> playlistChangeEntryMap) {
        Uri uri = MediaProvider.Playlists.getFilterContentUri("cirrus", "");
        uri = uri.buildUpon().appendQueryParameter("include_smart_playlists", "false").build();

        final Cursor cursor = MediaProvider.getInstance().query(uri, new String[] { "luid", "version" }, null, null, null);
        try {
            final int luid = cursor.getColumnIndex("luid");
            final int version = cursor.getColumnIndex("version");

            while (cursor.moveToNext()) {
                final String playlistId = cursor.getString(luid);
                final String localVersion = cursor.getString(version);
                if (playlistChangeEntryMap.containsKey(playlistId)){
                    PlaylistChangeEntry entry = playlistChangeEntryMap.get(playlistId);
                    // The match is exact on the version string; a null local version would throw
                    // here.
                    if (localVersion.equals(entry.getVersion())){
                        playlistChangeEntryMap.remove(playlistId);
                    }
                }
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }
    }

    public boolean deletePlaylist(final Context context, final String playlistLuid)
                    throws ServiceException, AbstractHttpClient.HttpClientException {
        if (TextUtils.isEmpty(playlistLuid)) {
            Log.error(TAG, "Failed to delete playlist: playlist objectId cannot be null");
            return false;
        }
        final List<String> playlistIds = new ArrayList<>();
        playlistIds.add(playlistLuid);
        final boolean successful = deletePlaylists(context, playlistIds);
        // The local rows are removed only after the service confirms every deletion, so a failure
        // keeps the local copy.
        if (successful) {
            deleteUdoPlaylistFromDb(context, playlistLuid);
        }
        return successful;
    }

    public boolean deletePlaylists(final Context context, final List<String> playlistLuids)
                    throws AbstractHttpClient.CanceledException,
                    AbstractHttpClient.FailedException,
                    AbstractHttpClient.UnexpectedHttpStatusException,
                    AbstractHttpClient.IncompleteResultException,
                    ServiceException {
        if (playlistLuids == null || playlistLuids.size() == 0) {
            Log.error(TAG, "Failed to delete playlists: playlist ids cannot be null");
            return false;
        }
        boolean successful = true;
        final int size = playlistLuids.size();
        int maximumNumberOfPlaylists = PlaylistConfigurationStorage.get().getMaximumNumberOfPlaylistsPerRequest();
        int removedCount = 0;
        // Ids are sent in batches of at most maximumNumberOfPlaylistsPerRequest. With 7 ids and a
        // limit of 3, three requests carry 3, 3 and 1. A limit of 0 or less would loop forever,
        // since the inner loop then never advances.
        while (removedCount < size) {
            final JSONArray playlistIds = new JSONArray();
            for (int i = 0; i < maximumNumberOfPlaylists && removedCount < size; ++i, ++removedCount) {
                playlistIds.put(playlistLuids.get(removedCount));
            }
            try {
                final JSONObject request = new JSONObject().put("playlistIds", playlistIds);
                // Child users add a feature flag that omits the unfollow event; other users send
                // no feature set.
                if (ChildUserUtil.INSTANCE.isChildUser(context)) {
                    request.put("featureSet", getFeatureSetForRemovePlaylist());
                }
                final JSONObject response = MusicPlaylistRequest.RemovePlaylists.execute(request);
                final JSONObject jsonException = response.getJSONObject("playlistsToExceptions");
                if (jsonException != null && jsonException.length() > 0) {
                    Log.error(TAG, "Exceptions found while deleting playlists");
                    parsePlaylistsToExceptions(jsonException, playlistIds);
                    // A failed batch does not stop later batches; the result is false if any batch
                    // failed.
                    successful = false;
                }
            } catch (final JSONException ex) {
                Log.error(TAG, "Exception while deleting playlists", ex);
                successful = false;
            }
        }
        return successful;
    }

    public String followPlaylistByAsin(final Context context, final String playlistAsin)
            throws AbstractHttpClient.CanceledException,
                    AbstractHttpClient.FailedException,
                    AbstractHttpClient.UnexpectedHttpStatusException,
                    AbstractHttpClient.IncompleteResultException,
                    ServiceException {
        try {
            final JSONObject request = new JSONObject();
            final String pfm = AccountDetailUtil.get().getHomeMarketPlaceId();
            final String contentSubscriptionMode = UserSubscriptionUtil.getSubscription().requests().requestedContentSubscriptionModeForMuPS();
            request.put("asin", playlistAsin)
            .put("marketplaceId", pfm)
            .put("contentSubscriptionMode", contentSubscriptionMode);

            // As with removal, child users ask the service to omit the follow event.
            if (ChildUserUtil.INSTANCE.isChildUser(context)) {
                request.put("featureSet", getFeatureSetForAddPlaylist());
            }
            final JSONObject response = MusicPlaylistRequest.AddPlaylistToLibraryByAsin.execute(request);
            final String playlistId = response.getString("playlistId");
            Log.verbose(TAG, "playlistAsin = %s, pfm = %s, playlistId = %s",
                    playlistAsin, pfm, playlistId == null ? "null" : playlistId);
            return playlistId;
        } catch (final JSONException ex) {
            Log.error(TAG, ex.getMessage());
            return null;
        }
    }

    public Collection<PlaylistChangeEntry> getChangedPlaylistsSinceCheckpoint(final Context context, final PlaylistSyncHandler handler,
            boolean isResumeSync)
            throws AbstractHttpClient.CanceledException,
                    AbstractHttpClient.FailedException,
                    AbstractHttpClient.UnexpectedHttpStatusException,
                    AbstractHttpClient.IncompleteResultException,
                    ServiceException {
        return getChangedPlaylistsSinceCheckpoint(context, handler, isResumeSync, false);
    }

    public Collection<PlaylistChangeEntry> getChangedPlaylistsSinceCheckpoint(final Context context, final PlaylistSyncHandler handler,
            boolean isResumeSync, final boolean shouldResetCheckpoint)
            throws AbstractHttpClient.CanceledException,
                    AbstractHttpClient.FailedException,
                    AbstractHttpClient.UnexpectedHttpStatusException,
                    AbstractHttpClient.IncompleteResultException,
                    ServiceException {
        final PlaylistConfigurationStorage configs = PlaylistConfigurationStorage.get();

        // Clearing the stored checkpoint forces a full sync, which also prunes local playlists the
        // service no longer reports.
        if (shouldResetCheckpoint) {
            configs.removePlaylistCheckpoint();
        }

        //get the previous checkpoint
        String checkpoint = configs.getPlaylistCheckpoint();

        JSONObject response;
        final Map<String,PlaylistChangeEntry> playlistChangeEntryMap = new HashMap<>();
        try {
            String pageToken = null;
            do {
                final Map<String,PlaylistChangeEntry> pageChangeEntryMap = new HashMap<>();

                final JSONObject request = new JSONObject();

                if (!TextUtils.isEmpty(checkpoint)) {
                    request.put("playlistCheckpoint", checkpoint);
                }
                if (!TextUtils.isEmpty(pageToken)) {
                    request.put("pageToken", pageToken);
                }
                if (AccountDetailUtil.get(context).isUserInHawkfireMarketplace()) {
                    request.put("optIntoSubscriptionContent", true);
                }
                if (UserSubscriptionUtil.getUserSubscription().isKatana()) {
                    request.put("contentEncoding", true);
                }

                request.put("optIntoSharedPlaylists", true);

                final JSONArray featureSet = new JSONArray();
                featureSet.put("LIKES");
                featureSet.put("SUPPORT_MIXED_ID_TYPES");
                if (AmazonApplication.getCapabilities().isEntityPlaylistSupported()) {
                    featureSet.put("ENTITY_PLAYLISTS");
                }
                request.put("featureSet", featureSet);

                response = MusicPlaylistRequest.GetChangedPlaylistsSinceCheckpoint.execute(request);

                validatePlaylistResponse(response);

                final JSONArray updates = response.getJSONArray("updates");
                if (updates == null) {
                    Log.warning(TAG, "no updates found in the response");
                    break;
                }

                final int updatesLength = updates.length();
                for (int i = 0; i < updatesLength; ++i) {
                    final JSONObject json = updates.getJSONObject(i);
                    final PlaylistChangeEntry playlistChangeEntry = PlaylistChangeEntry.fromJSON(json);
                    pageChangeEntryMap.put(playlistChangeEntry.getPlaylistId(), playlistChangeEntry);
                }

                // Entries are merged per playlist id, so a playlist seen on two pages keeps only
                // its later entry.
                playlistChangeEntryMap.putAll(pageChangeEntryMap);

                // Dedupe runs only on a full sync (no stored checkpoint) that is not resuming; it
                // drops entries whose local version already matches, so the handler gets only real
                // changes for this page.
                if ((checkpoint == null) && !isResumeSync) {
                    dedupeUnchangedOrRemovedPlaylists(pageChangeEntryMap);
                }

                handler.onGetChangedPlaylistsSinceCheckpointPageResponseReceived(pageChangeEntryMap.values());

                // The loop ends on a missing token or the literal string "null", since some
                // responses carry the token as that text rather than as JSON null.
                pageToken = response.optString("nextPageToken", null);
            } while (pageToken != null && !"null".equals(pageToken));

            // Deletion uses the whole accumulated map, not just the last page, because any local
            // playlist absent from every page of a full sync no longer exists on the service.
            if ((checkpoint == null) && !isResumeSync) {
                //Only delete the playlists if a checkpoint is null and sync is not resuming
                deleteUnchangedOrRemovedPlaylists(context, playlistChangeEntryMap);
            }

            // "response" is the last page here; its checkpoint is stored only after every page
            // succeeded, so a JSONException midway leaves the old checkpoint for the next sync.
            checkpoint = response.getString("playlistCheckpoint");
            configs.setPlaylistCheckpoint(checkpoint);
        } catch (final MusicPlaylistExceptions.InvalidCheckpointException cpe) {
            Log.debug(TAG, "Invalid checkpoint calling getChangedPlaylistsSinceCheckpoint response, attempting to retry with "
                    + "no checkpoint (full playlist sync)", cpe);
            configs.removePlaylistCheckpoint();
            return getChangedPlaylistsSinceCheckpoint(context, handler, isResumeSync);
        } catch (final JSONException ex) {
            Log.error(TAG, "Error while parsing getChangedPlaylistsSinceCheckpoint response", ex);
        }

        return playlistChangeEntryMap.values();
    }

    public void getConfiguration(final Context context)
            throws AbstractHttpClient.CanceledException,
                    AbstractHttpClient.FailedException,
                    AbstractHttpClient.UnexpectedHttpStatusException,
                    AbstractHttpClient.IncompleteResultException,
                    ServiceException {
        final PlaylistConfigurationStorage configs = PlaylistConfigurationStorage.get();

        final JSONObject response = MusicPlaylistRequest.GetConfiguration.execute();
        try {
            final int maximumNumberOfPlaylistsAllowed = response.getInt("maximumNumberOfPlaylistsAllowed");
            configs.setMaximumNumberOfPlaylistsAllowed(maximumNumberOfPlaylistsAllowed);

            final int maximumNumberOfPlaylistsPerRequest = response.getInt("maximumNumberOfPlaylistsPerRequest");
            configs.setMaximumNumberOfPlaylistsPerRequest(maximumNumberOfPlaylistsPerRequest);

            final int maximumNumberOfTracksInPlaylist = response.getInt("maximumNumberOfTracksInPlaylist");
            configs.setMaximumNumberOfTracksInPlaylist(maximumNumberOfTracksInPlaylist);

            final int maximumNumberOfTracksPerRequest = response.getInt("maximumNumberOfTracksPerRequest");
            configs.setMaximumNumberOfTracksPerRequest(maximumNumberOfTracksPerRequest);

            final int maximumPlaylistTitleLength = response.getInt("maximumPlaylistTitleLength");
            configs.setMaximumPlaylistTitleLength(maximumPlaylistTitleLength);

            configs.setConfigurationsCheckTime();

            Log.verbose(TAG, "maximumNumberOfPlaylistsAllowed = %d, "
                    + "maximumNumberOfPlaylistsPerRequest = %d, maximumNumberOfTracksInPlaylist = %d, maximumNumberOfTracksPerRequest = %d, "
                    + "maximumPlaylistTitleLength = %d",
                    maximumNumberOfPlaylistsAllowed, maximumNumberOfPlaylistsPerRequest, maximumNumberOfTracksInPlaylist,
                    maximumNumberOfTracksPerRequest, maximumPlaylistTitleLength);
        } catch (final JSONException ex) {
            Log.error(TAG, ex.getMessage());
        }
    }

    public CatalogPlaylist getEntityPlaylistBySeed(final String entityId, final PlaylistSeedEntityType playlistSeedEntityType)
            throws ServiceException,
                    AbstractHttpClient.CanceledException,
                    AbstractHttpClient.UnexpectedHttpStatusException,
                    AbstractHttpClient.IncompleteResultException,
                    AbstractHttpClient.FailedException {
        try {
            CatalogPlaylist catalogPlaylist = null;

            final String entityType = getModelEntityType(playlistSeedEntityType);
            final String fieldName = getEntityIdFieldName(playlistSeedEntityType);

            // Seed types without a known model type or id field send no request and return null.
            if (entityType != null && fieldName != null) {
                final JSONObject seedEntity = new JSONObject();
                seedEntity.put(fieldName, entityId);
                seedEntity.put("__type", entityType);

                final JSONObject request = new JSONObject();
                request.put("seedEntity", seedEntity);

                final JSONArray featureSet = getFeatureSet(false);
                request.put("featureSet", featureSet);

                final String territory = AccountDetailUtil.getMusicTerritoryOfResidence();
                request.put("musicTerritory", territory);

                if (UserSubscriptionUtil.getUserSubscription().isKatana()) {
                    request.put("contentEncoding", true);
                }

                final JSONObject response = MusicPlaylistRequest.GetPlaylistBySeedEntity.execute(request);
                if (response == null) {
                    Log.error(TAG, "GetPlaylistBySeedEntity response is null");
                    return null;
                }
                final JSONObject playlistJson = response.getJSONObject("playlist");
                if (playlistJson != null) {
                    catalogPlaylist = EntityPlaylist.Companion.fromJSON(playlistJson);
                } else {
                    Log.error(TAG, "GetPlaylistBySeedEntity response is empty");
                }
            } else {
                Log.error(TAG, "Unsupported entity type provided");
            }

            return catalogPlaylist;
        } catch (final JSONException ex) {
            Log.error(TAG, ex.getMessage(), ex);
        }

        return null;
    }

    public JSONArray getFeatureSet(final boolean isChildUser) {
        final JSONArray featureSet = new JSONArray();
        featureSet.put("SUPPORT_MIXED_ID_TYPES");
        // ENTITY_PLAYLISTS is added only for child users on devices that support entity playlists;
        // the change sync builds its own feature set that adds it for every supported device.
        if (AmazonApplication.getCapabilities().isEntityPlaylistSupported() && isChildUser) {
            featureSet.put("ENTITY_PLAYLISTS");
        }
        return featureSet;
    }

    public JSONObject getPersonalizedPlaylists(final JSONObject personalizedRequest)
                    throws ServiceException,
                    AbstractHttpClient.CanceledException,
                    AbstractHttpClient.FailedException,
                    AbstractHttpClient.UnexpectedHttpStatusException,
                    AbstractHttpClient.IncompleteResultException {
        return MusicPlaylistRequest.GetPersonalizedPlaylists.execute(personalizedRequest);
    }

    public CatalogPlaylist getPlaylistByKey(final String playlistKey) throws ServiceException,
            AbstractHttpClient.CanceledException,
            AbstractHttpClient.UnexpectedHttpStatusException,
            AbstractHttpClient.IncompleteResultException,
            AbstractHttpClient.FailedException {
        try {
            CatalogPlaylist catalogPlaylist = null;
            final JSONArray playlistIds = new JSONArray();
            playlistIds.put(playlistKey);
            final JSONObject request = new JSONObject();
            request.put("playlistIds", playlistIds);

            final JSONArray featureSet = getFeatureSet(false);
            request.put("featureSet", featureSet);

            if (UserSubscriptionUtil.getUserSubscription().isKatana()) {
                request.put("contentEncoding", true);
            }

            final Context context = AmazonApplication.getApplication().getApplicationContext();
            final ChildUserUtil childUserUtil = ChildUserUtil.INSTANCE;

            if (childUserUtil.isChildUser(context)) {
                addRequestParamsForMerlock(request, context);
            }

            final JSONObject response = MusicPlaylistRequest.GetPlaylistsByIdV2.execute(request);
            if (response == null) {
                Log.error(TAG, "GetPlaylistsByIdV2 response is null");
                return null;
            }
            final JSONArray playlistJsonArray = response.getJSONArray("playlists");
            // getJSONObject(0) throws JSONException on an empty array, which is caught below and
            // yields null.
            if (playlistJsonArray != null && playlistJsonArray.getJSONObject(0) != null) {
                final JSONObject playlistJson = playlistJsonArray.getJSONObject(0);
                final String pfm = AccountDetailUtil.get().getHomeMarketPlaceId();

                // Entity playlists and shared user playlists share this endpoint and are parsed by
                // their own types.
                if (EntityPlaylist.Companion.isEntityPlaylist(playlistJson)) {
                    catalogPlaylist = EntityPlaylist.Companion.fromJSON(playlistKey, pfm, playlistJson);
                } else {
                    catalogPlaylist = SharedUserPlaylist.fromJSON(playlistKey, pfm, playlistJson);
                }
            } else {
                Log.error(TAG, "GetPlaylistsByIdV2 response is empty");
            }

            return catalogPlaylist;
        } catch (final JSONException ex) {
            Log.error(TAG, ex.getMessage(), ex);
        }

        return null;
    }

    public CatalogPlaylist getPrimePlaylistByAsin(final String playlistAsin)
            throws AbstractHttpClient.CanceledException,
                    AbstractHttpClient.FailedException,
                    AbstractHttpClient.UnexpectedHttpStatusException,
                    AbstractHttpClient.IncompleteResultException,
                    ServiceException {
        try {
            final JSONObject request = new JSONObject();
            final String territory = AccountDetailUtil.getMusicTerritoryOfResidence();
            request.put("asin", playlistAsin)
            .put("musicTerritory", territory);

            if (UserSubscriptionUtil.getUserSubscription().isKatana()) {
                request.put("contentEncoding", true);
            }

            final Context context = AmazonApplication.getApplication().getApplicationContext();
            final ChildUserUtil childUserUtil = ChildUserUtil.INSTANCE;

            if (childUserUtil.isChildUser(context)) {
                addRequestParamsForMerlock(request, context);
            }

            final JSONObject response = MusicPlaylistRequest.GetCatalogPlaylistByAsin.execute(request);

            final String pfm = AccountDetailUtil.get().getHomeMarketPlaceId();
            return CatalogPlaylist.fromJSON(playlistAsin, pfm, response);
        } catch (final JSONException ex) {
            Log.error(TAG, ex.getMessage(), ex);
            return null;
        }
    }

    public boolean postPlaylistVisibilityUpdate(final Context context, final Uri uri, MediaProvider.Playlists.VisibilityState newVisibilityState)
                    throws ServiceException, AbstractHttpClient.HttpClientException {
        // Non-cloud playlists have no service copy, so there is nothing to post and the change
        // counts as done.
        if (!CirrusMediaSource.matchCloud(uri)) {
            return true;
        }

        try {
            if (!handleUpdatePlaylistRequest(context, uri, true, newVisibilityState)) {
                return false;
            }
            context.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);
        } catch(final JSONException ex) {
            Log.error(TAG, "JSONException while updating playlist.", ex);
            return false;
        }

        return true;
    }

    public boolean renamePlaylist(final Context context, final String luid, final String name) throws ServiceException,
            AbstractHttpClient.HttpClientException {
        if (TextUtils.isEmpty(luid)) {
            Log.error(TAG, "Failed to rename playlist: objectId cannot be null");
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            Log.error(TAG, "Failed to rename playlist: playlist title cannot be null");
            return false;
        }

        long updatedRows = -1;
        try {
            final JSONObject request = new JSONObject()
            .put("title", name)
            .put("playlistId", luid);
            final JSONObject response = MusicPlaylistRequest.RenamePlaylist.execute(request);
            final String newVersion = response.getString("version");
            Log.verbose(TAG, "new version of the playlist {%s | %s}: %s", name, luid, newVersion);

            final ContentValues cv = new ContentValues();
            cv.put("name", name);
            cv.put("version", newVersion);
            cv.put("dateLastModified", getCurrentTimestamp());
            updatedRows = updatePlaylistDB(context, luid, cv);

            new EditPlaylistMetricsLogger(context).sendOnlinePlaylistEdited(EntityIdType.CD_OBJECT_ID.getMetricValue(), luid);
        } catch (final JSONException ex) {
            Log.error(TAG, "JSONException parsing renamePlaylist response!", ex);
        }

        // update() returns 0 when no local row matched, so this is true even if nothing changed
        // locally; only a JSONException leaves -1.
        return updatedRows >= 0;
    }

    public boolean updatePlaylist(final Context context, final Uri uri) throws ServiceException, AbstractHttpClient.HttpClientException {
        final boolean isCloud = CirrusMediaSource.matchCloud(uri);
        if (isCloud) {
            try {
                if (!handleUpdatePlaylistRequest(context, uri)) {
                    return false;
                }
            } catch (final JSONException ex) {
                Log.error(TAG, "JSONException while updating playlist.", ex);
                return false;
            }
        }
        // The LUID is read again after the service update, just for metrics; local playlists may
        // have none.
        final String playlistId = uri.getLastPathSegment();
        final String playlistLuid = DbUtil.stringFromCursor(CirrusDatabase.getReadOnlyDatabase(context).query("Playlist",
                new String[] { "luid" },
                "_id=?",
                new String[] { playlistId },
                null,
                null,
                null));

        // The scratch tracks are copied into the real tables only after a cloud update succeeded;
        // local playlists skip the service call.
        CirrusPlaylistScratch.postToDb(context, Long.parseLong(playlistId),
                isCloud ? "cirrus" : "cirrus-local");

        final EditPlaylistMetricsLogger editPlaylistMetricLogger = new EditPlaylistMetricsLogger(context);
        if (isCloud) {
            // Cloud edits are already on the service and are marked synced; local edits are marked
            // pending for the next sync.
            PlaylistUtil.setUpdatedSinceLastSync(context, Long.parseLong(playlistId), false);
            editPlaylistMetricLogger.sendOnlinePlaylistEdited(EntityIdType.CD_OBJECT_ID.getMetricValue(), playlistLuid);
        } else {
            PlaylistUtil.setUpdatedSinceLastSync(context, Long.parseLong(playlistId), true);
            editPlaylistMetricLogger.sendOfflinePlaylistEdited(EntityType.USER_PLAYLIST.name(),
                                                               EntityIdType.CD_OBJECT_ID.getMetricValue(),
                                                               playlistLuid);
        }

        context.getContentResolver().notifyChange(isCloud ? CirrusMediaSource.NOTIFICATION_URI : CirrusMediaSource.NOTIFICATION_URI_LOCAL, null);
        PlaylistUtil.refreshPlaylistArt(MediaProvider.UdoPlaylists.getContentUri(isCloud ? "cirrus" : "cirrus-local", Long.parseLong(playlistId)));
        return true;
    }
}
