package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.settings.Interval;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Parsed service reply: treatment assignments plus the TTL from the Cache-Control header.
 */
class ServiceResponse {

    private final Map<String, ServiceAssignment> mTreatments;
    private final Interval mCacheControl;

    /*
     * This constructor is used for when the service call has a failure and
     * a failed response should be returned.
     */
    private ServiceResponse() {
        // The failed response has an empty, non-null assignment map and a null TTL; callers must
        // handle the null TTL.
        mTreatments = new HashMap<String, ServiceAssignment>();
        mCacheControl = null;
    }

    /*
     * The constructor will be given a map of response headers and a service payload, it is the
     * service response's job to make sure the service response is valid. The headers will be needed
     * to check for content type and a valid cache control header.
     */
    ServiceResponse(final Map<String, List<String>> headers, final String servicePayload, final String weblabDomain) throws IOException {
        if (servicePayload == null) throw new IOException("Service payload should only be null if using createEmptyResponse");
        if (headers == null) throw new IOException("Headers should not be null");

        // Only the first Content-Type value is checked; an absent, empty or null value is
        // rejected.
        if (headers.get("Content-Type") == null
                || headers.get("Content-Type").isEmpty()
                || headers.get("Content-Type").get(0) == null) {
            throw new IOException("Service doesn't return a content type.");
        }

        // Prefix match so values with parameters such as "application/json; charset=utf-8" pass.
        if (!headers.get("Content-Type").get(0).startsWith("application/json")) {
            throw new IOException(
                    String.format("Service returns type %s, expecting %s", headers.get("Content-Type")
                            .get(0), "application/json"));
        }

        // Headers are checked before the payload is parsed, so a bad header fails without parsing.
        mCacheControl = getCacheControlValue(headers);
        mTreatments = ServiceAssignmentJSONParser.parse(servicePayload, weblabDomain);
    }

    /*
     * Returns a service response with no treatments or ttl to be returned to client if there is a
     * failure.
     */
    static ServiceResponse createEmptyServiceResponse() {
        return new ServiceResponse();
    }

    /*
     * Makes sure the cache control header key exists and the cache control value is parsable.
     */
    private Interval getCacheControlValue(final Map<String, List<String>> headers) throws IOException {
        if (headers.get("Cache-Control") == null
                || headers.get("Cache-Control").isEmpty()
                || headers.get("Cache-Control").get(0) == null) {
            throw new IOException("Missing cache control key");
        }
        final String cacheControlValue = headers.get("Cache-Control").get(0);

        // Only a single directive is accepted: "max-age=300" gives 300 seconds, while "no-cache,
        // max-age=300" splits into a first part that is not "max-age" and is rejected.
        final String[] timeInSeconds = cacheControlValue.split("=");
        if (timeInSeconds.length == 2) {
            if ("max-age".equals(timeInSeconds[0].trim())) {
                final String timeValue = timeInSeconds[1].trim();
                try {
                    // A negative number parses and is passed to Interval unchanged.
                    return new Interval(Long.parseLong(timeValue), TimeUnit.SECONDS);
                } catch (NumberFormatException e) {
                    // unable to parse, do nothing, error will be thrown below
                }
            }
        }
        throw new IOException(
                String.format("Service returns cache control %s, expecting %s.",
                        cacheControlValue,
                        "max-age=<cache_control_value>"));
    }

    Map<String, ServiceAssignment> getAssignments() {
        return mTreatments;
    }

    Interval getTtl() {
        return mCacheControl;
    }
}
