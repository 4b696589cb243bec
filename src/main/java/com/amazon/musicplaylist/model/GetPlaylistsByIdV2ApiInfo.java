/*
 * Describes the getPlaylistsByIdV2 operation: its name, an empty version string, and a new service
 * info object created on each call.
 */
package com.amazon.musicplaylist.model;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

public class GetPlaylistsByIdV2ApiInfo implements ApiInfo {

    @Override
    public String getApiName() {
        return "getPlaylistsByIdV2";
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
