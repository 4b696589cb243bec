package com.amazon.bolthttp.internal.command;

import com.amazon.bolthttp.Request;
import com.amazon.bolthttp.internal.Affinity;
import com.amazon.bolthttp.internal.Command;
import com.amazon.bolthttp.internal.Logger;
import com.amazon.bolthttp.internal.OverlordSharedState;
import com.amazon.bolthttp.internal.ResponseHandler;
import com.amazon.bolthttp.internal.ResponseHandlerMultimap;
import com.google.common.base.Preconditions;

/**
 * Consumes duplicate requests and holds on to their response handlers until
 * the original request completes. This is how we de-duplicate requests.
 *
 * @param <T> The request response type
 */
public final class CheckDuplicateRequests<T> extends Command<Affinity.OverlordAffinity, OverlordSharedState> {
    private final Request<T> mRequest;
    private final ResponseHandler<T> mResponseHandler;

    /**
     * Create a consume request command
     *
     * @param request the request
     * @param responseHandler the response handler
     */
    public CheckDuplicateRequests(final Request<T> request, final ResponseHandler<T> responseHandler) {
        super(Affinity.OverlordAffinity.class);

        mRequest = Preconditions.checkNotNull(request, "request");
        mResponseHandler = Preconditions.checkNotNull(responseHandler, "responseHandler");
    }

    private void handleRequest() {
        dispatch(new FetchFromServer<T>(mRequest, null /*Start from a fresh StrategyHelper*/));
    }

    @Override
    protected void execute() {
        final ResponseHandlerMultimap responseHandlerMultimap = getSharedState().getResponseHandlerMultimap();
        // The duplicate check must happen before the put, otherwise every request would see itself
        // and none would ever be fetched.
        final boolean foundDuplicate = responseHandlerMultimap.containsKey(mRequest);
        // Every handler, first or duplicate, is stored under the request key so InvokeCallback can
        // deliver one response to all of them.
        responseHandlerMultimap.put(mRequest, mResponseHandler);

        if (!foundDuplicate) {
            // Only the first request for a key starts a fetch; later duplicates just wait for that
            // fetch to complete.
            handleRequest();
        } else {
            getLogger().log(Logger.Type.DEBUG, "CheckDuplicateRequests: Found duplicate %s", mRequest.toSimpleString());
        }
    }

    @Override
    public String getTraceName() {
        return String.format("%s:%s", this.getClass().getSimpleName(), mRequest.getUrl().getPath());
    }

    @Override
    public String toString() {
        return String.format("Command[class=%s, %s]",
                getClass().getSimpleName(), mRequest.toSimpleString());
    }
}
