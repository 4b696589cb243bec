/*
 * Describes the getOwnedPlaylistsInLibrary operation to the hermes client: its name, an empty
 * version and its owning service.
 */
package com.amazon.musicplaylist.model;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

/**
 * The class encapsulating api information for GetOwnedPlaylistsInLibrary.
 */
public class GetOwnedPlaylistsInLibraryApiInfo implements ApiInfo {

    public String getApiName() {
        return  "getOwnedPlaylistsInLibrary" ;
    }

    public String getApiVersion() {
        return "";
    }

    /**
     * A new service-info object is built on every call.
     */
    public ServiceInfo getServiceInfo() {
        return new MusicPlaylistServiceServiceInfo();
    }
}
