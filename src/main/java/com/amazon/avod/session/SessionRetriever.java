package com.amazon.avod.session;

import android.content.Context;

import java.util.concurrent.ExecutionException;

/**
 * A {@link SessionRetriever} implementation provides the capability to generate a Service Session ID.
 */
interface SessionRetriever {
    /**
     * Initialize the retriever.
     *
     * @param context {@link Context} for initialization.
     */
    void initialize(final Context context);

    /**
     * Retrieves the session id and invokes {@link SessionIdFetchingCallback#onSessionIdFetched} once retrieved.
     *
     * @param sessionIdFetchingCallback callback for when the session id is fetched.
     * @throws InterruptedException If the caller thread is interrupted during the retrieval.
     * @throws ExecutionException If the retrieval fails due to a non-interrupt issue.
     */
    void retrieveSessionId(final SessionIdFetchingCallback sessionIdFetchingCallback) throws InterruptedException, ExecutionException;

    /**
     * Return type for metric tagging.
     *
     * @return the retriever type.
     */
    SessionIdMetrics.RetrieverType type();
}
