/*
 * Fills in the playlist-specific parts a BaseRequestDispatcher needs: a new
 * MusicPlaylistHttpClient, the service package and name, the playlist endpoint from the
 * environment, and a Coral RPC request builder.
 */
package com.amazon.mp3.net.playlist;

import com.amazon.mp3.environment.Environment;
import com.amazon.mp3.environment.url.EndPointURL;
import com.amazon.mp3.net.BaseRequestDispatcher;
import com.amazon.mp3.net.HttpRequestBuilder;
import com.amazon.mp3.net.JsonHttpClient;
import com.amazon.mp3.net.service.ServiceApi;
import com.amazon.mp3.net.service.ServiceRequest;

import org.json.JSONObject;

public class MusicPlaylistRequestDispatcher extends BaseRequestDispatcher {
    private static final String TAG = MusicPlaylistRequestDispatcher.class.getSimpleName();

    @Override // com.amazon.mp3.net.BaseRequestDispatcher
    protected JsonHttpClient getClient() {
        // Returns a new client on each call, each with its own set of valid status codes.
        return new MusicPlaylistHttpClient();
    }

    @Override // com.amazon.mp3.net.BaseRequestDispatcher
    protected String getServicePackage() {
        // The same package string that prefixes the keys in the MusicPlaylistExceptions map.
        return "com.amazon.musicplaylist.model";
    }

    @Override // com.amazon.mp3.net.BaseRequestDispatcher
    protected String getServiceName() {
        return "MusicPlaylistService";
    }

    @Override // com.amazon.mp3.net.BaseRequestDispatcher
    protected EndPointURL getEndPointURL(ServiceApi serviceApi) {
        EndPointURL endPoint = Environment.MUSIC_PLAYLIST_SERVICE.get();
        // A path is appended only when an API is given; a null API keeps the base playlist
        // endpoint.
        if (serviceApi != null) {
            endPoint.appendPath(serviceApi.getPath());
        }
        return endPoint;
    }

    @Override // com.amazon.mp3.net.BaseRequestDispatcher
    protected String getTag() {
        return TAG;
    }

    @Override // com.amazon.mp3.net.BaseRequestDispatcher
    protected HttpRequestBuilder createRequestBuilder(ServiceRequest request, JSONObject jsonParams) {
        // Builds every playlist request in the Coral RPC format using the base class helper.
        return createCoralRpcRequest(request, jsonParams);
    }
}
