/*
 * Names each DMLS locator operation and sends its JSON body through a dispatcher that each
 * constant creates lazily. execute is synchronized on the constant, so concurrent calls for the
 * same operation run one at a time, while different operations can run in parallel. A RETRY status
 * from the service triggers another attempt. Any other status code is passed on to the caller.
 * Service failures that are not status codes come back as a generic DMLSException.
 */
package com.amazon.mp3.net.dmls;

import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.BaseRequestDispatcher;
import com.amazon.mp3.net.service.ServiceApi;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.net.service.ServiceRequest;
import com.amazon.mp3.util.Log;

import org.json.JSONObject;

/**
 * Defines valid commands for the DMLS locator service.
 */
public enum LocatorRequest implements ServiceRequest {
    GetStreamingUrls("getStreamingURLs"), GetLicensesForPlayback("getLicensesForPlayback"),
    UpdateStreamingStatus("updateStreamingStatus"),
    TerminateAndUpdateStreamingStatus("terminateAndUpdateStreamingStatus"),
    GetStreamingURLsWithFirstChunkV2("getStreamingURLsWithFirstChunkV2");

    private static final String TAG = LocatorRequest.class.getSimpleName();

    /**
     * Counts attempts after the first one. The loop checks retryRequest++ < 2 after each null
     * result, so at most three dispatches are made before MaxRetryException is thrown.
     */
    private static final int MAX_RETRY = 2;

    private final String mRequestName;

    /**
     * This is an instance field, so each enum constant builds and keeps its own
     * LocatorRequestDispatcher on first use.
     */
    private LocatorRequestDispatcher sDispatcher;

    LocatorRequest(String name) {
        mRequestName = name;
    }

    @Override
    public synchronized JSONObject execute(JSONObject request) throws DMLSExceptions.DMLSException,
            AbstractHttpClient.CanceledException, AbstractHttpClient.FailedException,
            AbstractHttpClient.UnexpectedHttpStatusException, AbstractHttpClient.IncompleteResultException {
        final long startTime = System.currentTimeMillis();
        JSONObject result = null;
        int retryRequest = 0;
        try {
            do {
                try {
                    // A null result leaves result null and repeats the loop. That happens after a
                    // caught RETRY status, and also when dispatch itself returns null.
                    result = getDispatcher().dispatch(this, request);
                } catch (DMLSExceptions.StatusCodeException e) {
                    if (e.getStatus() == StatusCode.RETRY) {
                        Log.warning(TAG, "DMLS Logging: Service asking for a retry attempt, %s",
                                e.getMessage());
                    } else {
                        Log.warning(TAG, "DMLS Logging: Not a retry request: %s", e.getMessage());
                        // A non-RETRY status ends the loop at once without further attempts and is
                        // rethrown to the outer handler below.
                        throw e;
                    }
                }
            } while (result == null && retryRequest++ < MAX_RETRY);

            if (result == null) {
                Log.warning(TAG, "DMLS Logging: Max retry reached");
                throw new DMLSExceptions.MaxRetryException();
            }
        } catch (DMLSExceptions.StatusCodeException e) {
            // The status code exception is logged with the operation name and rethrown unchanged,
            // so callers can still inspect getStatus().
            Log.error(TAG, "DMLS Logging: StatusCode Exception while dispatching " + this.getRequestName(), e);
            throw e;
        } catch (ServiceException e) {
            Log.error(TAG, "DMLS Logging: Service Exception while dispatching " + this.getRequestName(), e);
            // The original ServiceException is only logged; the thrown DMLSException does not
            // carry it as a cause.
            throw new DMLSExceptions.DMLSException("Got a non-DMLS Exception, throwing anyway");
        }
        return result;
    }

    public JSONObject execute() throws DMLSExceptions.DMLSException, AbstractHttpClient.CanceledException,
            AbstractHttpClient.FailedException, AbstractHttpClient.UnexpectedHttpStatusException,
            AbstractHttpClient.IncompleteResultException {
        // Sends an empty JSON object as the request body.
        return execute(new JSONObject());
    }

    public BaseRequestDispatcher getDispatcher() {
        if (sDispatcher == null) {
            sDispatcher = new LocatorRequestDispatcher();
        }
        return sDispatcher;
    }

    @Override
    public ServiceApi getApiVersion() {
        return null;
    }

    @Override
    public String getRequestName() {
        return mRequestName;
    }
}
