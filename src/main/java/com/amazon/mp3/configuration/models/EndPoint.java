/*
 * Describes one end point by its id plus strings looked up by market place id, such as domain
 * name, subdomain prefix, port, protocol and path. Each accessor is a plain HashMap lookup, so a
 * market place id with no entry yields null. URL parameters are kept as one map.
 */
package com.amazon.mp3.configuration.models;

import java.util.HashMap;

/**
 * A single end point description, with per-marketplace values.
 */
public class EndPoint {

    private String mId;
    private HashMap<String, String> mDomainName;
    private HashMap<String, String> mAssocHandle;
    private HashMap<String, String> mSubdomainPrefix;
    private HashMap<String, String> mPort;
    private HashMap<String, String> mProtocol;
    private HashMap<String, String> mPath;
    private final HashMap<String, String> mUrlParams;

    public EndPoint(String id, HashMap<String, String>  domainName, HashMap<String, String> assocHandle,
                    HashMap<String, String> subdomainPrefix, HashMap<String, String> port, HashMap<String, String> protocol,
                    HashMap<String, String> path, HashMap<String, String>  urlParams) {
        mId = id;
        mDomainName = domainName;
        mAssocHandle = assocHandle;
        mSubdomainPrefix = subdomainPrefix;
        mPort = port;
        mProtocol = protocol;
        mPath = path;
        mUrlParams = urlParams;
    }

    public String domainName(String marketPlaceId) {
        return mDomainName.get(marketPlaceId);
    }

    /**
     * Returns the stored map itself rather than a copy, so a caller's changes to it show up in
     * this end point.
     */
    public HashMap<String, String> getUrlParams() {
       return mUrlParams;
    }

    public String id() {
        return mId;
    }

    public String path(String marketPlaceId) {
        return mPath.get(marketPlaceId);
    }

    /**
     * The port comes back as a string, or null when the market place id has no entry.
     */
    public String port(String marketPlaceId) {
        return mPort.get(marketPlaceId);
    }

    public String protocol(String marketPlaceId) {
        return mProtocol.get(marketPlaceId);
    }

    public String subdomainPrefix(String marketPlaceId) {
        return mSubdomainPrefix.get(marketPlaceId);
    }
}
