package com.amazon.weblab.mobile.model;

/**
 * Container of the client Session information.
 *
 */
public final class SessionInfo {

    private String mMarketplaceId;
    private String mSessionId;

    /**
     * Copy constructor.
     * @param session The session info to copy.
     */
    public SessionInfo(SessionInfo session) {
        // Goes through the validating constructor, so a copy holds the same checks; a null session
        // throws NullPointerException here.
        this(session.getSessionId(), session.getMarketplaceId());
    }

    /**
     * Constructor for setting the session and marketplace.
     * @param session The clients session id.
     * @param marketPlace Marketplace identifier
     * @throws IllegalArgumentException If the session or marketplace is null or empty
     */
    public SessionInfo(String session, String marketPlace) throws IllegalArgumentException {
        // Both setters throw on null or empty, so a built SessionInfo never holds null fields and
        // equals can compare them directly.
        setSessionId(session);
        setMarketplaceId(marketPlace);
    }

    /**
     * Two sessions are equal only when both marketplace and session ids match.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof SessionInfo) {
            SessionInfo si = (SessionInfo) o;

            result = (si.mMarketplaceId.equals(this.mMarketplaceId) && si.mSessionId
                    .equals(this.mSessionId));
        }
        return result;
    }

    public String getMarketplaceId() {
        return mMarketplaceId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mMarketplaceId == null) ? 0 : mMarketplaceId.hashCode());
        result = prime * result + ((mSessionId == null) ? 0 : mSessionId.hashCode());
        return result;
    }

    /**
     * Always returns null; only the side effect and the checks matter.
     */
    private String setMarketplaceId(String marketPlace) {
        if (marketPlace == null) {
            throw new IllegalArgumentException("Marketplace can't be null");
        }

        if (marketPlace.isEmpty()) {
            throw new IllegalArgumentException("Marketplace can't be empty");
        }

        this.mMarketplaceId = marketPlace;
        return null;
    }

    private String setSessionId(String session) {
        if (session == null) {
            throw new IllegalArgumentException("Session can't be null");
        }

        if (session.isEmpty()) {
            throw new IllegalArgumentException("Session can't be empty");
        }
        this.mSessionId = session;
        return null;
    }

}
