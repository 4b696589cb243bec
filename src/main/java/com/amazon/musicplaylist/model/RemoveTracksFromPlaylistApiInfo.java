/*
 * Describes the removeTracksFromPlaylist operation to the call layer: a fixed API name, an empty
 * version string and a newly built service info on each call.
 */
package com.amazon.musicplaylist.model;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

public class RemoveTracksFromPlaylistApiInfo implements ApiInfo  {

    @Override
    public String getApiName() {
        return "removeTracksFromPlaylist";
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
