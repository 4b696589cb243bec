package com.amazon.podcast.interaction;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * Compresses request bodies with gzip and marks them with "Content-Encoding: gzip". Requests
 * without a body, or already carrying a Content-Encoding, are sent as they are.
 */
final class GzipRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(final Chain chain) throws IOException {
        final Request original = chain.request();
        // A body that already has an encoding is left alone so it is not compressed twice. A
        // request without a body has nothing to compress.
        if (original.body() == null || original.header("Content-Encoding") != null) {
            return chain.proceed(original);
        }
        // The method and the other headers are kept. Only the body and Content-Encoding change.
        final Request compressed = original.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(original.method(), gzip(original.body()))
                .build();
        return chain.proceed(compressed);
    }

    /**
     * The compressed length is not known before writing, so contentLength is -1 and the body goes
     * out chunked.
     */
    private static RequestBody gzip(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return -1;
            }

            @Override
            public void writeTo(final BufferedSink sink) throws IOException {
                // Closing the gzip sink writes the gzip trailer; without the close the body would
                // end short. The close also closes the sink passed in.
                final BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                gzipSink.close();
            }
        };
    }
}
