package com.amazon.avod.http.internal;

import com.amazon.avod.http.MetricEventListener;
import com.amazon.bolthttp.Request;
import com.google.common.base.Joiner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementation of a {@link MetricEventListener.ServiceNameProvider} that relies on:
 * 1) The request to be fully built with the Request object
 * 2) A very hacky way to determine the name based on a given URI
 */
public class UrlServiceNameProvider implements MetricEventListener.ServiceNameProvider {

    /**
     * The "remote transform" form takes priority. For example,
     * ".../getDataByTransform/v1/foo/bar?x" yields "foo/bar".
     */
    private final Pattern mRemoteTransformApiNamePattern =
            Pattern.compile("//(.*/)?getDataByTransform/v1/([^?]+)/?\\?");
    /**
     * Takes the last two path segments before the query. For example, "//host/a/b/c/d?x" yields
     * "c/d". A URL with no '?' matches neither pattern.
     */
    private final Pattern mApiNamePattern = Pattern.compile("//(.*/)?([^/]+/[^/]+)/?\\?");

    @Override
    public String getApiShortName(final Request<?> request) {
        final String uri = request.getUrl().toString();

        final Matcher remoteTransformMatcher = mRemoteTransformApiNamePattern.matcher(uri);
        if (remoteTransformMatcher.find()) {
            return remoteTransformMatcher.group(2);
        }

        final Matcher detailPageApiNameMatcher = mApiNamePattern.matcher(uri);
        if (detailPageApiNameMatcher.find()) {
            // Non-GET methods are prefixed, so "POST-c/d" stays distinct from a GET to the same
            // path.
            return (request.getMethod() == Request.HttpMethod.GET)
                        ? detailPageApiNameMatcher.group(2)
                        : Joiner.on('-').join(request.getMethod().name(), detailPageApiNameMatcher.group(2));
        }

        // Callers get null when the URL has no recognizable API name.
        return null;
    }
}
