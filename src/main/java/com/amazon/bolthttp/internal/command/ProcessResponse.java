/*
 * Runs the request's response handler on an already fetched HttpResponse and decides what happens
 * next. A parsed object goes straight to a success callback. A checked exception is recorded on
 * the shared RequestContext, and the strategy's retry policy then either sends the request back
 * through FetchFromServer or picks the exception delivered in a failure callback. Each outcome is
 * reported to the request's event listeners with the attempt count and the handler's running time,
 * while runtime exceptions bypass all of this and propagate out of execute.
 */
package com.amazon.bolthttp.internal.command;

import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.bolthttp.BoltException.Component;
import com.amazon.bolthttp.EventListener;
import com.amazon.bolthttp.EventListener.ResponseHandlerEvent;
import com.amazon.bolthttp.HttpResponse;
import com.amazon.bolthttp.Request;
import com.amazon.bolthttp.RequestStrategy;
import com.amazon.bolthttp.internal.Affinity.CPUAffinity;
import com.amazon.bolthttp.internal.CPUSharedState;
import com.amazon.bolthttp.internal.Command;
import com.amazon.bolthttp.internal.Logger;
import com.amazon.bolthttp.internal.util.StrategyHelper;
import com.amazon.bolthttp.internal.util.TimeUtils;
import com.amazon.bolthttp.policy.RequestContext;
import com.google.common.base.Preconditions;

/*
 * Fired after Fetch succeeds. Parses response into T.
 *
 * Success:
 *      InvokeCallback
 * Failure:
 *      Retryable: (based on RetryPolicy)
 *          FetchFromServer
 *      Non-retryable:
 *          InvokeCallback
 */
final class ProcessResponse<T> extends Command<CPUAffinity, CPUSharedState> {
    private final Request<T> mRequest;
    private final StrategyHelper<T> mStrategyHelper;
    private final RequestContext mRequestContext;
    private final RequestStrategy mRequestStrategy;
    private final HttpResponse<T> mHttpResponse;
    private final DownloadStatistics mDownloadStatistics;

    ProcessResponse(final Request<T> request,
                    final StrategyHelper<T> strategyHelper,
                    final HttpResponse<T> httpResponse,
                    final DownloadStatistics downloadStatistics) {
        // Declares CPU affinity, so this command is scheduled with CPUSharedState.
        super(CPUAffinity.class);

        mRequest = Preconditions.checkNotNull(request, "request");
        mStrategyHelper = Preconditions.checkNotNull(strategyHelper, "strategyHelper");
        // Context and strategy are read once from the helper; the same helper is passed on a
        // retry, so the attempt count and elapsed time keep accumulating across attempts.
        mRequestContext = mStrategyHelper.getRequestContext();
        mRequestStrategy = mStrategyHelper.getRequestStrategy();
        mHttpResponse = Preconditions.checkNotNull(httpResponse, "httpResponse");
        mDownloadStatistics = Preconditions.checkNotNull(downloadStatistics, "downloadStatistics");
    }

    private void reportEvent(final ResponseHandlerEvent.State state,
                             final int attemptNumber,
                             final long timeSpentMillis,
                             final Exception exception) {

        // Skips building the event when there are no listeners; otherwise one event is delivered
        // to each listener.
        if (mRequest.getEventListeners().isEmpty()) {
            return;
        }

        final ResponseHandlerEvent event = new ResponseHandlerEvent(
                Preconditions.checkNotNull(state, "state"),
                attemptNumber,
                timeSpentMillis,
                exception);

        for (final com.amazon.bolthttp.EventListener listener : mRequest.getEventListeners()) {
            listener.onResponseHandlerEvent(event, mRequest);
        }
    }

    @Override
    protected void execute() {
        final HttpResponse.Handler<T> responseHandler = mRequest.getResponseHandler();

        // Start time for timeSpentMillis, which covers only the handler call, not the fetch.
        final long processStartTimeMillis = TimeUtils.getTimeMillis();

        try {
            final T responseObject = responseHandler.process(mHttpResponse);

            final long timeSpentMillis = TimeUtils.getTimeMillis() - processStartTimeMillis;
            reportEvent(ResponseHandlerEvent.State.SUCCESS,
                    mRequestContext.getAttemptCount(),
                    timeSpentMillis,
                    null);

            // response object created successfully, we're done!
            dispatch(InvokeCallback.onSuccess(mRequest, responseObject, mDownloadStatistics));
        } catch (final Exception e) {
            // Rethrown before onAttemptFailure, so a runtime exception neither counts as a failed
            // attempt nor produces a FAILURE event or callback.
            if (e instanceof RuntimeException) {
                // runtime exceptions indicate a bug in the handler implementation or some
                // completely unexpected condition so propagate
                throw (RuntimeException) e;
            }

            // Must run before shouldRetry and getReturnedException so the retry policy sees this
            // failure in the context's attempt count and state.
            mRequestContext.onAttemptFailure(e);

            getLogger().log(
                    Logger.Type.WARN,
                    "ProcessResponse: (%sms, #%s) Caught exception %s for %s",
                    mRequestContext.getTotalElapsedTime(),
                    mRequestContext.getAttemptCount(),
                    e,
                    mRequest.toSimpleString());

            final long timeSpentMillis = TimeUtils.getTimeMillis() - processStartTimeMillis;
            reportEvent(ResponseHandlerEvent.State.FAILURE,
                    mRequestContext.getAttemptCount(),
                    timeSpentMillis,
                    e);

            if (mRequestStrategy.getRetryPolicy().shouldRetry(mRequestContext)) {
                getLogger().log(
                        Logger.Type.INFO,
                        "ProcessResponse: Retrying request %s",
                        mRequest.toSimpleString());

                // The retry starts over from the fetch with the same helper; returning here keeps
                // the failure callback from also firing.
                dispatch(new FetchFromServer<>(mRequest, mStrategyHelper));
                return;
            }

            // The policy chooses which exception the caller receives, which need not be the one
            // just caught.
            final Exception returnedException = mRequestStrategy.getRetryPolicy().
                    getReturnedException(mRequestContext);

            // A policy returning null fails here with NullPointerException instead of dispatching
            // a failure with no cause.
            Preconditions.checkNotNull(returnedException, "RetryPolicy.getReturnedException() == null");

            getLogger().log(
                    Logger.Type.WARN,
                    "ProcessResponse: (%sms, #%s) Aborting request due to %s for %s",
                    mRequestContext.getTotalElapsedTime(),
                    mRequestContext.getAttemptCount(),
                    returnedException,
                    mRequest);

            // Attributes the failure to the response handler component, setting it apart from
            // failures raised during the fetch.
            dispatch(InvokeCallback.onFailure(
                    mRequest,
                    Component.RESPONSE_HANDLER,
                    returnedException,
                    mDownloadStatistics));
        }
    }

    @Override
    public String getTraceName() {
        // For example, a URL path of /v1/items yields ProcessResponse:/v1/items.
        return String.format("%s:%s", getClass().getSimpleName(), mRequest.getUrl().getPath());
    }

    @Override
    public String toString() {
        return String.format(
                "Command[class=%s, %s]",
                getClass().getSimpleName(),
                mRequest.toSimpleString());
    }
}
