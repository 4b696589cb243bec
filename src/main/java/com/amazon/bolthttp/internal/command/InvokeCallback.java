package com.amazon.bolthttp.internal.command;

import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.bolthttp.BoltException;
import com.amazon.bolthttp.CancelledException;
import com.amazon.bolthttp.Request;
import com.amazon.bolthttp.Response;
import com.amazon.bolthttp.internal.Affinity;
import com.amazon.bolthttp.internal.Command;
import com.amazon.bolthttp.internal.Logger;
import com.amazon.bolthttp.internal.OverlordSharedState;
import com.amazon.bolthttp.internal.ResponseHandler;
import com.amazon.bolthttp.internal.ResponseHandlerMultimap;
import com.google.common.base.Preconditions;

import java.util.Collection;

/**
 * Invokes the {@link ResponseHandler#handleResponse} methods registered for a request
 * and removes them from the shared handler map.
 *
 * @param <T> the response type
 */
final class InvokeCallback<T> extends Command<Affinity.OverlordAffinity, OverlordSharedState> {
    private final Response<T> mResponse;

    /**
     * Create an InvokeCallback command
     *
     * @param response the response
     */
    InvokeCallback(final Response<T> response) {
        super(Affinity.OverlordAffinity.class);

        mResponse = Preconditions.checkNotNull(response, "response");
    }

    /**
     * Generate an {@link InvokeCallback} for a failure
     *
     * @param request the request that failed
     * @param component the component in which the failure occured
     * @param exception the exception
     * @param <T> the response type
     * @return a new InvokeCallback to deliver the failure
     */
    static <T> InvokeCallback<T> onFailure(
            final Request<T> request,
            final BoltException.Component component,
            final Exception exception,
            final DownloadStatistics statistics) {
        Preconditions.checkNotNull(request, "request");
        Preconditions.checkNotNull(component, "component");
        Preconditions.checkNotNull(exception, "exception");
        Preconditions.checkNotNull(statistics, "statistics");
        final Response<T> response =
                Response.create(request, new BoltException(component, request.getUrl(), exception), statistics);
        return new InvokeCallback<>(response);
    }

    /**
     * Generate an {@link InvokeCallback} for a success
     *
     * @param request the request that succeeded
     * @param result the result
     * @param <T> the response type
     * @return a new InvokeCallback to deliver the success
     */
    static <T> InvokeCallback<T> onSuccess(final Request<T> request, final T result,
                                           final DownloadStatistics statistics) {
        final Response<T> response = Response.create(request, result, statistics);
        return new InvokeCallback<>(response);
    }

    @Override
    protected void execute() {
        final Request<T> request = mResponse.getRequest();
        final ResponseHandlerMultimap responseHandlerMultimap = getSharedState().getResponseHandlerMultimap();
        if (!responseHandlerMultimap.containsKey(request)) {
            // Each request should reach here once, while its handlers are still registered. A
            // second delivery, or one with no CheckDuplicateRequests before it, fails here.
            throw new IllegalStateException("callback not found for request: " + request);
        }

        // Remove all and handle
        final Collection<ResponseHandler<T>> responseHandlers = responseHandlerMultimap.removeAll(request);

        getLogger().log(Logger.Type.VERBOSE, "InvokeCallback: Invoking %s callback(s) for Request@%s", responseHandlers.size(),
                        request.toSimpleString());

        // True when the response already reports a cancellation, so it is not replaced with a
        // second cancellation error.
        final boolean cancelMatches =
                mResponse.getException() != null && mResponse.getException().getCause() instanceof CancelledException;

        // There was a result available, but the request was cancelled by the time we processed the response
        final Response<T> callbackResponse = (request.isCancelled() && !cancelMatches)
                ? Response.create(request,
                        new BoltException(
                                BoltException.Component.RESPONSE_HANDLER,
                                request.getUrl(),
                                new CancelledException("Completed request cancelled")),
                        mResponse.getDownloadStatistics())
                : mResponse;

        for (final ResponseHandler responseHandler : responseHandlers) {
            // Every handler, original or duplicate, gets the same response object.
            responseHandler.handleResponse(callbackResponse);
        }
    }

    @Override
    public String getTraceName() {
        return String.format("%s:%s", this.getClass().getSimpleName(), mResponse.getRequest().getUrl().getPath());
    }

    @Override
    public String toString() {
        return String.format("Command[class=%s, %s, %s]",
                getClass().getSimpleName(), mResponse.getRequest().toSimpleString(), mResponse);
    }
}
