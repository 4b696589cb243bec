/*
 * Satisfies SessionRetriever without doing any work: initialize ignores its context, and each
 * retrieval hands a null id straight to the callback on the calling thread.
 */
package com.amazon.avod.session;

import android.content.Context;

import java.util.concurrent.ExecutionException;

/**
 * A {@link SessionRetriever} that does nothing.
 */
public class NoopSessionRetriever implements SessionRetriever {

    @Override
    public void initialize(final Context context) {
        // Do nothing.
    }

    @Override
    public void retrieveSessionId(final SessionIdFetchingCallback sessionIdFetchingCallback) throws InterruptedException, ExecutionException {
        // ServiceSessionManager counts this as a successful retrieval and stores null as the
        // session id.
        sessionIdFetchingCallback.onSessionIdFetched(null);
    }

    @Override
    public SessionIdMetrics.RetrieverType type() {
        return SessionIdMetrics.RetrieverType.NO_OP;
    }
}
