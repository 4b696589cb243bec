/*
 * Groups the DMLS exception types with two checks that turn error status codes into
 * StatusCodeException. validateContentResponse checks an already parsed ContentResponse.
 * validateCoralResponse reads the HTTP client's JSON result itself and logs non-success payloads.
 * It also attaches a StreamingConcurrencyStatusResponse parsed from the same body when it can.
 */
package com.amazon.mp3.net.dmls;

import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class DMLSExceptions {
    private static final String TAG = DMLSExceptions.class.getSimpleName();
    /**
     * Base exception for DMLS errors.
     */
    public static class DMLSException extends ServiceException
    {
        DMLSException() { super(); }
        DMLSException(String s) { super(s); }
    }

    /**
     * Invalid ContentId exception
     */
    public static class InvalidContentIdException extends DMLSException
    {
        /**
         * Initialize the exception
         */
        public InvalidContentIdException()
        {
            super();
        }
    }

    public static class StatusCodeException extends DMLSException {
        private StatusCode mStatusCode;
        private IStreamingConcurrencyStatusResponse mResponse;

        @SuppressWarnings("unused")
        public StatusCodeException() {
            super(StatusCode.UNKNOWN.toString());
            mStatusCode = StatusCode.UNKNOWN;
        }

        StatusCodeException(StatusCode status, String message) {
            // The message puts the status first, then the text: status name S with message "m"
            // gives "S: m".
            super(status.toString() + ": " + message);
            mStatusCode = status;
        }

        StatusCodeException(StatusCode status, String message, IStreamingConcurrencyStatusResponse response) {
            super(status.toString() + ": " + message);
            mStatusCode = status;
            mResponse = response;
        }

        @SuppressWarnings("unused")
        public IStreamingConcurrencyStatusResponse getResponse() {
            return mResponse;
        }

        public StatusCode getStatus() {
            return mStatusCode;
        }
    }

    public static class MaxRetryException extends DMLSException {
        MaxRetryException() { super(); }
    }

    public static void validateContentResponse(ContentResponse contentResponse) throws DMLSException {
        StatusCode statusCode = contentResponse.getStatus();
        String message = contentResponse.getStatusMessage();
        // StatusCode.isError decides which codes count as errors; a non-error status returns
        // silently.
        if (StatusCode.isError(statusCode)) {
            throw new DMLSExceptions.StatusCodeException(statusCode, message);
        }
    }

    public static void validateCoralResponse(DMLSHttpClient httpClient) throws DMLSException {
        // Defaults for when the result is incomplete: the status stays UNKNOWN, and whether that
        // throws depends on StatusCode.isError.
        StatusCode statusCode = StatusCode.UNKNOWN;
        String message = "DMLS Logging: Incomplete Result for response";
        // Starts as an empty object so the later message and parse still have a value when
        // getResult throws.
        JSONObject response = new JSONObject();
        try {
            response = httpClient.getResult();
            statusCode = StatusCode.getFromString(response.getString("statusCode"));
            message = response.optString("statusMessage");
            // Only non-success payloads are logged in full; the status is still checked below
            // either way.
            if (statusCode != StatusCode.SUCCESS) {
                Log.warning(TAG, "DMLS Logging: validateCoralResponse - response: %s", response.toString());
            }
        } catch (AbstractHttpClient.IncompleteResultException e) {
            Log.warning(TAG, message, e);
        } catch (JSONException e) {
            Log.warning(TAG, "DMLS Logging: Invalid JSON in response", e);
            // Includes the raw body text so the thrown exception shows what failed to parse.
            message = "Invalid JSON in response: " + response.toString();
        }

        if (StatusCode.isError(statusCode)) {
            DMLSException exception;
            try {
                // Parses the concurrency details from the same body. If that parse fails, the
                // exception is still thrown, just without a response attached.
                exception = new StatusCodeException(statusCode, message,
                        StreamingConcurrencyStatusResponse.createFromJSON(response));
            } catch (JSONException e) {
                Log.warning(TAG, "DMLS Logging: Error parsing JSON of StreamingConcurrencyStatusResponse:", e);
                exception = new StatusCodeException(statusCode, message, null);
            }
            throw exception;
        }
    }
}
