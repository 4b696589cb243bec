/*
 * Describes the getSongRecommendations operation to the call layer, returning its name, a version
 * string and a newly built MusicPlaylistServiceServiceInfo on each call.
 */
package com.amazon.musicplaylist.model;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

public class GetSongRecommendationsApiInfo implements ApiInfo {
    public String getApiName() {
        return "getSongRecommendations";
    }

    public String getApiVersion() {
        return "";
    }

    public ServiceInfo getServiceInfo() {
        return new MusicPlaylistServiceServiceInfo();
    }
}
