package com.amazon.music.weblab;

import com.amazon.music.marketplace.Marketplace;

/**
 * POJO to combine Marketplace, sessionId, directedId and appName and pass. Please treat this as an
 * immutable class.
 */
public class WeblabData {
    public String getAppName() {
        return appName;
    }

    public String getDirectedId() {
        return directedId;
    }

    public Marketplace getMarketplace() {
        return marketplace;
    }

    public String getSessionId() {
        return sessionId;
    }

    private Marketplace marketplace;
    private String sessionId;
    private String directedId;
    private String appName;
}
