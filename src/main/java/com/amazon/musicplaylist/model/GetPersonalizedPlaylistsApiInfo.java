/*
 * Describes the getPersonalizedPlaylists operation: its name, an empty version string, and a new
 * service info object created on each call.
 */
package com.amazon.musicplaylist.model;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

public class GetPersonalizedPlaylistsApiInfo implements ApiInfo {

    @Override
    public String getApiName() {
        return "getPersonalizedPlaylists";
    }

    @Override
    public String getApiVersion() {
        return "";
    }

    @Override
    public ServiceInfo getServiceInfo() {
        return new MusicPlaylistServiceServiceInfo();
    }
}
