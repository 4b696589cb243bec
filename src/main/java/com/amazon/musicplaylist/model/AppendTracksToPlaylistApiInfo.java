/*
 * Describes the appendTracksToPlaylist API by its name and version strings, and builds a new
 * MusicPlaylistServiceServiceInfo each time getServiceInfo is called.
 */
package com.amazon.musicplaylist.model;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

public class AppendTracksToPlaylistApiInfo implements ApiInfo
{
    @Override
    public String getApiName()
    {
        return "appendTracksToPlaylist";
    }

    @Override
    public String getApiVersion()
    {
        return "";
    }

    @Override
    public ServiceInfo getServiceInfo()
    {
        return new MusicPlaylistServiceServiceInfo();
    }
}
