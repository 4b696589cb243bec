/*
 * Returns a fixed service name and model package string through the ServiceInfo interface, with no
 * state.
 */
package com.amazon.musicplaylist.model;

import com.amazon.hermes.ServiceInfo;

public class MusicPlaylistServiceServiceInfo
    implements ServiceInfo
{
    @Override
    public String getServiceName() {
        return "MusicPlaylistService";
    }
    
    @Override
    public String getServicePackage() {
        return "com.amazon.musicplaylist.model";
    }
}
