/*
 * Changes only the status code of manifest or fragment responses: the real request still runs and
 * its body is returned as a copy. Two static switches, each with its own status code, decide which
 * kind of URL is affected. This state is shared by every instance and thread, so the
 * package-private setters change behavior for all clients that carry the interceptor. URLs are
 * classified by substring, and manifest matching is checked before fragment matching.
 */
package com.amazon.avod.media.downloadservice.internal;

import com.google.common.base.Preconditions;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * This is an interceptor which will make requests with a failure response
 * from the server, which is used for QA testing.
 */
public class QAHttpRequestThrottlingInterceptor implements Interceptor {

    private static boolean sShouldFailManifestRequests;
    private static boolean sShouldFailFragmentRequests;
    /**
     * Both codes are 200 until a setter supplies another code.
     */
    private static int sManifestResponseStatusCode = 200;
    private static int sFragmentResponseStatusCode = 200;
    /**
     * The indicators are matched anywhere in the full URL string, including the query.
     */
    private static String SS_MANIFEST_INDICATOR = ".ism";
    private static String DASH_MANIFEST_INDICATOR = ".mpd";
    private static String FRAGMENT_INDICATOR = ".mp4";

    private Response interceptWithFailure(final Chain chain,
                                          final Request request,
                                          final int errorStatusCode) throws IOException {
        Preconditions.checkNotNull(chain, "chain");
        Preconditions.checkNotNull(request, "request");

        // The network call still happens. The body is read fully into memory and rebuilt, because
        // the try-with-resources block closes the original. Headers of the real response are not
        // copied into the new one.
        final Response response = chain.proceed(request);
        try (final ResponseBody responseBody = response.body()) {
            return new Response.Builder()
                    .request(request)
                    .protocol(response.protocol())
                    .message("QA interceptor modified this response!")
                    .code(errorStatusCode)
                    .body(ResponseBody.create(responseBody.contentType(), responseBody.bytes()))
                    .build();
        }
    }

    private boolean isFragmentUrl(final String url) {
        Preconditions.checkNotNull(url, "url");
        return url.contains(FRAGMENT_INDICATOR);
    }

    private boolean isManifestUrl(final String url) {
        Preconditions.checkNotNull(url, "url");
        return url.contains(DASH_MANIFEST_INDICATOR) || url.contains(SS_MANIFEST_INDICATOR);
    }


    /**
     * Sets both switches to the same value and both codes to the same status. The codes are
     * overwritten even when switching failures off.
     */
    static void setShouldFailAllRequests(final boolean val, final int responseStatusCode) {
        if (val) {
            sShouldFailManifestRequests = true;
            sShouldFailFragmentRequests = true;
        } else {
            sShouldFailManifestRequests = false;
            sShouldFailFragmentRequests = false;
        }
        sManifestResponseStatusCode = responseStatusCode;
        sFragmentResponseStatusCode = responseStatusCode;
    }

    /**
     * Affects only URLs containing the fragment indicator and leaves manifest settings as they
     * are.
     */
    static void setShouldFailFragmentsRequests(final boolean val, final int responseStatusCode) {
        sShouldFailFragmentRequests = val;
        sFragmentResponseStatusCode = responseStatusCode;
    }

    static void setShouldFailManifestRequests(final boolean val, final int responseStatusCode) {
        sShouldFailManifestRequests = val;
        sManifestResponseStatusCode = responseStatusCode;
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        final Request request = chain.request();
        final String stringUrl = request.url().toString();

        // Manifest matching wins: a URL containing both ".mpd" and ".mp4", with both switches on,
        // gets the manifest status code.
        if (sShouldFailManifestRequests && isManifestUrl(stringUrl)) {
            return interceptWithFailure(chain, request, sManifestResponseStatusCode);
        } else if (sShouldFailFragmentRequests && isFragmentUrl(stringUrl)) {
            return interceptWithFailure(chain, request, sFragmentResponseStatusCode);
        }
        // Requests that match no active switch pass through unchanged.
        return chain.proceed(request);
    }
}
