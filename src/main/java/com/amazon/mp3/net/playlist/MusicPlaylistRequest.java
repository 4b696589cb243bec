/*
 * Each constant names one playlist-service operation and sends it through a dispatcher. execute
 * first refreshes the playlist configuration when the last check is old enough, except for
 * GetConfiguration itself. It then dispatches the JSON parameters and logs the timing in debug
 * builds. For create, update, remove, rename, add-by-ASIN and append requests, it asks Curate for
 * a library sync before returning the response JSON.
 */
package com.amazon.mp3.net.playlist;

import android.content.Context;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.BaseRequestDispatcher;
import com.amazon.mp3.net.service.ServiceApi;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.net.service.ServiceRequest;
import com.amazon.mp3.playlist.PlaylistConfigurationStorage;
import com.amazon.mp3.playlist.api.MC2PlaylistApi;
import com.amazon.mp3.util.Log;
import com.amazon.music.curate.skyfire.Curate;

import org.json.JSONObject;

public enum MusicPlaylistRequest implements ServiceRequest {
    CreatePlaylist("createPlaylist"),
    RemovePlaylists("removePlaylists"),
    RenamePlaylist("renamePlaylist"),
    UpdatePlaylists("updatePlaylists"),
    GetChangedPlaylistsSinceCheckpoint("getChangedPlaylistsSinceCheckpoint"),
    GetConfiguration("getConfiguration"),
    AddPlaylistToLibraryByAsin("addPlaylistToLibraryByAsin"),
    AppendTracksToPlaylist("appendTracksToPlaylist"),
    GetCatalogPlaylistByAsin("getCatalogPlaylistByAsin"),
    GetPlaylistsByIdV2("getPlaylistsByIdV2"),
    GetPlaylistBySeedEntity("getPlaylistBySeedEntity"),
    GetPersonalizedPlaylists("getPersonalizedPlaylists");

    public static final String TAG = MusicPlaylistRequest.class.getSimpleName();
    /**
     * A per-constant field rather than a static one: each enum constant lazily builds and keeps
     * its own dispatcher, with no synchronization.
     */
    private BaseRequestDispatcher sDispatcher;
    private final String mRequestName;

    MusicPlaylistRequest(String requestName) {
        this.mRequestName = requestName;
    }

    public JSONObject execute() throws ServiceException, AbstractHttpClient.CanceledException, AbstractHttpClient.FailedException, AbstractHttpClient.UnexpectedHttpStatusException, AbstractHttpClient.IncompleteResultException {
        // Sends the request with an empty parameter object.
        return execute(new JSONObject());
    }

    @Override // com.amazon.mp3.net.service.ServiceRequest
    public JSONObject execute(JSONObject jsonParams) throws ServiceException, AbstractHttpClient.CanceledException, AbstractHttpClient.FailedException, AbstractHttpClient.UnexpectedHttpStatusException, AbstractHttpClient.IncompleteResultException {
        // GetConfiguration skips the freshness check; any other request may first trigger an extra
        // configuration call before its own dispatch.
        if (!equals(GetConfiguration)) {
            checkConfigurationsThreshold(AmazonApplication.getContext());
        }
        long startTimestamp = System.currentTimeMillis();
        JSONObject jsonObject = getDispatcher().dispatch(this, jsonParams);
        // Elapsed milliseconds: a dispatch that starts at 1000 and returns at 1250 logs 250.
        long procTimestamp = System.currentTimeMillis() - startTimestamp;
        Log.debugBuildOnly(TAG, "PlaylistRequest request %s return in %dms \n with parameters %s \n Response %s", getRequestName(), Long.valueOf(procTimestamp), jsonParams, jsonObject);
        String requestName = getRequestName();
        // Matches by request name; because every name is unique, exactly these six constants
        // qualify. The sync is requested only when dispatch returns normally, since an exception
        // skips it.
        if (CreatePlaylist.getRequestName().equals(requestName) || UpdatePlaylists.getRequestName().equals(requestName) || RemovePlaylists.getRequestName().equals(requestName) || RenamePlaylist.getRequestName().equals(requestName) || AddPlaylistToLibraryByAsin.getRequestName().equals(requestName) || AppendTracksToPlaylist.getRequestName().equals(requestName)) {
            Curate.requestLibrarySync(AmazonApplication.getContext());
        }
        return jsonObject;
    }

    public BaseRequestDispatcher getDispatcher() {
        // Created on first use, so building a dispatcher costs nothing until a request is actually
        // sent.
        if (this.sDispatcher == null) {
            this.sDispatcher = new MusicPlaylistRequestDispatcher();
        }
        return this.sDispatcher;
    }

    @Override // com.amazon.mp3.net.service.ServiceRequest
    public String getRequestName() {
        return this.mRequestName;
    }

    // Refreshes the playlist configuration once 24 hours have passed since the last check
    private void checkConfigurationsThreshold(Context context) {
        // For example, a last check 10 hours ago gives a diff of 36,000,000 ms, which is under
        // 86,400,000, so nothing is fetched.
        long diff = System.currentTimeMillis() - PlaylistConfigurationStorage.get(context).getConfigurationsCheckTime();
        if (diff < 86400000L) {
            return;
        }
        Log.verbose(TAG, "Threshhold reached...refreshing configurations");
        // Refresh failures are only logged, and the calling request goes on to dispatch
        // regardless.
        try {
            new MC2PlaylistApi().getConfiguration(context);
        } catch (AbstractHttpClient.CanceledException e) {
            Log.error(TAG, e.getMessage());
        } catch (AbstractHttpClient.FailedException e2) {
            Log.error(TAG, e2.getMessage());
        } catch (AbstractHttpClient.UnexpectedHttpStatusException e3) {
            Log.error(TAG, e3.getMessage());
        } catch (AbstractHttpClient.IncompleteResultException e4) {
            Log.error(TAG, e4.getMessage());
        } catch (ServiceException e5) {
            Log.error(TAG, e5.getMessage());
        }
    }

    @Override // com.amazon.mp3.net.service.ServiceRequest
    public ServiceApi getApiVersion() {
        // Returns null; MusicPlaylistRequestDispatcher.getEndPointURL leaves the path unchanged
        // when the API it is given is null.
        return null;
    }
}
