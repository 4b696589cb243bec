package com.amazon.avod.session;

/**
 * A {@link SessionIdFetchingCallback} allows the {@link SessionRetriever} to communicate the response to the caller of {@link SessionRetriever#retrieveSessionId}.
 *
 */
public interface SessionIdFetchingCallback {

    /**
     * The callback when a session id is fetched.
     *
     * @param sessionId The fetched session id. Could be null.
     */
    void onSessionIdFetched(final String sessionId);
}
