/*
 * Read-only holder for the identity that AlexaCommsCoreIdentityService.getIdentity() returns. It
 * has no setters or constructor, so each getter returns null unless the fields are filled some
 * other way.
 */
package com.amazon.commscore.api.identity;

public class CommsCoreIdentity {
    private String commsId;
    private String directedId;
    private String homegroupId;
    private MarketplaceInfo marketplaceInfo;

    public String getCommsId() {
        return commsId;
    }

    public String getDirectedId() {
        return directedId;
    }

    public String getHomegroupId() {
        return homegroupId;
    }

    public MarketplaceInfo getMarketplaceInfo() {
        return marketplaceInfo;
    }
}
