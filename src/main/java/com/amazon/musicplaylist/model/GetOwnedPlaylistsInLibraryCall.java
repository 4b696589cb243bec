/*
 * Binds the getOwnedPlaylistsInLibrary operation to the generic CoralCall, fixing its request and
 * response types. It supplies the operation's ApiInfo and the response class to the base call,
 * which receives the endpoint, payload and interceptor.
 */
package com.amazon.musicplaylist.model;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;

import java.net.URL;

public class GetOwnedPlaylistsInLibraryCall
     extends CoralCall<GetOwnedPlaylistsInLibraryRequest, GetOwnedPlaylistsInLibraryResponse> {

    public GetOwnedPlaylistsInLibraryCall(URL endpoint,
                             GetOwnedPlaylistsInLibraryRequest payload,
                             RequestInterceptor requestInterceptor) {
        // Defaults bypassCommonRequestParams to false.
        this(endpoint, payload, requestInterceptor, false);
    }

    public GetOwnedPlaylistsInLibraryCall(URL endpoint,
                             GetOwnedPlaylistsInLibraryRequest payload,
                             RequestInterceptor requestInterceptor,
                             boolean bypassCommonRequestParams) {
        super(endpoint, payload, requestInterceptor, bypassCommonRequestParams);
    }

    @Override
    public ApiInfo getApiInfo() {
        return new GetOwnedPlaylistsInLibraryApiInfo();
    }

    @Override
    public Class<GetOwnedPlaylistsInLibraryResponse> getResponseType() {
        // Gives the base call the response class at runtime, because generic type arguments are
        // erased.
        return GetOwnedPlaylistsInLibraryResponse.class;
    }
}
