/*
 * Describes the sociallySharePlaylist operation to the hermes call layer: its API name, an empty
 * version string, and a new MusicPlaylistServiceServiceInfo for each call.
 */
package com.amazon.musicplaylist.model;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

/**
 * {@link com.amazon.hermes.ApiInfo} for the {@link com.amazon.musicplaylist.model.SociallySharePlaylistCall} API. 
 */
public class SociallySharePlaylistApiInfo implements ApiInfo {

    @Override
    public String getApiName() {
        return "sociallySharePlaylist";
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
