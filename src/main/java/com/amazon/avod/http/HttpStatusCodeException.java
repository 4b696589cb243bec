/*
 * Carries a non-200 HTTP status, an error-type string and the response body, and reports itself to
 * metrics as HttpStatusCode-<code>. The body is held in a memoized supplier, so JSON parsing
 * happens at most once and only when the value is first requested.
 */
package com.amazon.avod.http;

import com.amazon.avod.metrics.pmet.MetricParameterException;
import com.google.common.base.Joiner;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpStatusCodeException extends Exception implements MetricParameterException {
    protected final String mErrorType;
    protected final Supplier<JSONObject> mResponseBodyJson;
    protected final int mStatusCode;

    public HttpStatusCodeException(String msg, int statusCode, String responseBody, String errorType) {
        super(msg);
        this.mStatusCode = statusCode;
        // Suppliers.memoize runs toJson on the first get and returns the cached object afterwards.
        this.mResponseBodyJson = Suppliers.memoize(() -> toJson(responseBody));
        this.mErrorType = errorType;
    }

    /**
     * A null or non-JSON body yields an empty JSONObject, so callers never see a JSONException.
     */
    private static JSONObject toJson(String responseBody) {
        JSONObject jsonObj;
        if (responseBody == null) {
            return new JSONObject();
        }
        try {
            jsonObj = new JSONObject(responseBody);
        } catch (JSONException e) {
            jsonObj = new JSONObject();
        }
        return jsonObj;
    }

    public int getStatusCode() {
        return this.mStatusCode;
    }

    @Override
    public String toReportableString() {
        // For status 503 this returns "HttpStatusCode-503"; both parts are always non-null.
        return Joiner.on("-").skipNulls().join("HttpStatusCode", Integer.toString(getStatusCode()));
    }
}
