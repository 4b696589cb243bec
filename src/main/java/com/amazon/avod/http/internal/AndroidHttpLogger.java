/*
 * Writes each request and response line of an HTTP exchange to DLog, tagged with the service's
 * short API name from the injected provider. Every line is cut into pieces of at most 2048
 * characters. Request pieces go through transformRequestLine so that Authorization values are
 * replaced before logging. Response lines are logged as they are.
 */
package com.amazon.avod.http.internal;

import com.amazon.avod.http.MetricEventListener;
import com.amazon.avod.util.DLog;
import com.amazon.bolthttp.Request;
import com.amazon.bolthttp.internal.HttpLogger;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.net.HttpHeaders;

import java.util.List;
import java.util.Locale;

/**
 * Implementation of {@link HttpLogger} which writes HTTP request and response lines to DLog.
 * Long lines are split into chunks before logging.
 * Authorization headers are removed before logging.
 */
public class AndroidHttpLogger extends HttpLogger {

    protected final MetricEventListener.ServiceNameProvider mServiceNameProvider;

    public AndroidHttpLogger(final MetricEventListener.ServiceNameProvider serviceNameProvider) {
        mServiceNameProvider = Preconditions.checkNotNull(serviceNameProvider, "serviceNameProvider");
    }

    @Override
    protected void logLines(final Request<?> request, final List<String> requestLines, final List<String> responseLines) {
        // Resolved once per exchange and reused as the tag for every piece logged below.
        final String serviceApiName = mServiceNameProvider.getApiShortName(request);
        for (final String requestLine : requestLines) {
            final List<String> chunkedMessages = splitLineToFit(requestLine);
            for (final String line : chunkedMessages) {
                DLog.logf("HttpLogger.Request(%s): %s", serviceApiName, transformRequestLine(line));
            }
        }

        for (final String responseLine : responseLines) {
            final List<String> chunkedMessages = splitLineToFit(responseLine);
            for (final String line : chunkedMessages) {
                DLog.logf("HttpLogger.Response(%s): %s", serviceApiName, line);
            }
        }
    }

    /**
     * Cuts the line into consecutive 2048-character pieces, the last one shorter. A 5000-character
     * line gives 2048, 2048 and 904, and the list is presized to 5000/2048+1 = 3. An empty line
     * yields an empty list, so nothing is logged for it.
     */
    private List<String> splitLineToFit(final String responseLine) {
        final int chunkSize = 2048;
        final List<String> chunks = Lists.newArrayListWithExpectedSize((responseLine.length() / chunkSize) + 1);
        for (int chunkStart = 0; chunkStart < responseLine.length(); chunkStart += chunkSize) {
            chunks.add(responseLine.substring(chunkStart, Math.min(responseLine.length(), chunkStart + chunkSize)));
        }
        return chunks;
    }

    /**
     * Allow subclasses to modify loggable request lines to prevent private
     * data such as authentication headers from being written to the log.
     */
    protected String transformRequestLine(final String requestLine) {
        String transformedRequestLine = requestLine;
        // Matches the exact header name at the start of the piece and replaces the whole piece,
        // value included, with a fixed placeholder.
        if (transformedRequestLine.startsWith(HttpHeaders.AUTHORIZATION)) {
            transformedRequestLine = String.format(Locale.US, "%s: <REMOVED>", HttpHeaders.AUTHORIZATION);
        }
        return transformedRequestLine;
    }
}
