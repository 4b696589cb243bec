/*
 * Stores an ad server name and version; the constructor takes version first, and only the server
 * name has a getter.
 */
package com.amazon.avod.ads.parser.vast;

/**
 * The adsystem identifier.
 */
public class VastAdSystem
{
    private final String mAdServer;
    private final String mVersion;

    public VastAdSystem(final String version, final String adServer)
    {
        this.mVersion = version;
        this.mAdServer = adServer;
    }

    public String getAdServer()
    {
        return mAdServer;
    }
}
