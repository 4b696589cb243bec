package com.amazon.bolthttp.policy;

import android.os.SystemClock;

import com.amazon.bolthttp.Request;
import com.google.common.base.Preconditions;

/**
 * The {@link Request} equivalent of the {@link NetworkContext}.
 * <p>
 * This class maintains the attempt state pertaining to a top-level {@link Request}.
 */
public final class RequestContext extends BaseAttemptContext {

    /**
     * The request this context belongs to.
     */
    private final Request<?> mRequest;

    /**
     * Creates a context for the given request.
     *
     * @param request the {@link Request} that was created by the user. Cannot be null
     */
    public RequestContext(final Request<?> request) {
        // The request is kept for the life of the context, and the null check makes construction
        // fail fast.
        mRequest = Preconditions.checkNotNull(request, "request");
    }

    @Override
    protected long getTimeMillis() {
        // elapsedRealtime() is monotonic since boot, so wall-clock changes cannot distort
        // getTotalElapsedTime().
        return SystemClock.elapsedRealtime();
    }
}
