/*
 * Adapts OkHttp to Volley's HttpStack. performRequest first runs any CoralCall interceptors, then
 * builds an OkHttp request from the Volley request's URL, headers, method and body. It executes
 * that request synchronously on a client copy that carries the request's timeout, and converts the
 * reply into an Apache HttpResponse for Volley's network layer. The body media type comes from the
 * request's Content-Type header, or defaults to JSON in UTF-8.
 */
package com.amazon.hermes;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * An {@link HttpStack} based on {@link OkHttpClient}.
 */
public class OkHttpStack implements com.android.volley.toolbox.HttpStack {
    /**
     * Base client; each request derives a builder from it, so this instance is never altered.
     */
    private final OkHttpClient mOkHttpClient;
    private static final String BODY_TYPE_KEY = "Content-Type";
    private static final String DEFAULT_BODY_TYPE = "application/json; charset=UTF-8";

    private static final String HTTP_PROTOCOL = "HTTP";
    private static final String SPDY_PROTOCOL = "SPDY";

    private static final String CONTENT_ENCODING = "Content-Encoding";

    /**
     * Instantiates the instance with a new {@link OkHttpClient}.
     */
    public OkHttpStack() {
        this(new OkHttpClient());
    }

    /**
     * Instantiates the instance with the supplied {@link OkHttpClient}.
     *
     * @param client
     */
    public OkHttpStack(final OkHttpClient client) {
        // A null client is rejected here with NullPointerException rather than on the first
        // request.
        mOkHttpClient = Objects.requireNonNull(client, "Client must not be null.");
    }

    /**
     * A null body yields an empty RequestBody, as OkHttp rejects a null body for POST, PUT and PATCH.
     */
    private static RequestBody createRequestBody(Request request, final String bodyType) throws AuthFailureError {
        final byte[] body = request.getBody();
        if (body == null) {
            return RequestBody.create(MediaType.parse(bodyType), new byte[0]);
        }

        return RequestBody.create(MediaType.parse(bodyType), body);
    }

    private static HttpEntity entityFromOkHttpResponse(okhttp3.Response r) throws IOException {
        BasicHttpEntity entity = new BasicHttpEntity();
        okhttp3.ResponseBody body = r.body();

        if (body != null) {
            // The body stream is handed over unread for Volley to consume; contentLength is -1
            // when OkHttp does not know the size.
            entity.setContent(body.byteStream());
            entity.setContentLength(body.contentLength());
            entity.setContentEncoding(r.header(CONTENT_ENCODING));
            okhttp3.MediaType type = body.contentType();
            if (type != null) {
                // Only the primary type is stored, so "application/json; charset=UTF-8" becomes
                // "application" and the subtype and charset are dropped.
                entity.setContentType(type.type());
            }
        }
        return entity;
    }

    @SuppressWarnings("deprecation")
    private static ProtocolVersion parseProtocol(final Protocol p) {
        switch (p) {
            case HTTP_1_0:
                return new ProtocolVersion(HTTP_PROTOCOL, 1, 0);
            case HTTP_1_1:
                return new ProtocolVersion(HTTP_PROTOCOL, 1, 1);
            case SPDY_3:
                return new ProtocolVersion(SPDY_PROTOCOL, 3, 1);
            case HTTP_2:
                return new ProtocolVersion(SPDY_PROTOCOL, 2, 0);
        }

        // Any protocol value not listed above falls out of the switch and ends here.
        throw new IllegalAccessError("Unkwown protocol");
    }

    @SuppressWarnings("unchecked")
    private static void setConnectionParametersForRequest( okhttp3.Request.Builder builder, Request<?> request) throws IOException, AuthFailureError {
        final Map<String, String> headers = request.getHeaders();
        final String bodyType;

        // The lookup uses the exact key "Content-Type", so a key such as "content-type" is not
        // found and the JSON default applies.
        if (headers.containsKey(BODY_TYPE_KEY)) {
            bodyType = headers.get(BODY_TYPE_KEY);
        } else {
            bodyType = DEFAULT_BODY_TYPE;
        }

        switch (request.getMethod()) {
            // A POST is only set when getPostBody returns bytes; otherwise the builder keeps
            // OkHttp's default GET.
            case Request.Method.DEPRECATED_GET_OR_POST: {
                // Ensure backwards compatibility.
                final byte[] body = request.getPostBody();
                if (body != null) {
                    builder.post(RequestBody.create(MediaType
                            .parse(bodyType), body));
                }
                break;
            }

            case Request.Method.GET:
                builder.get();
                break;

            case Request.Method.DELETE:
                builder.delete();
                break;

            case Request.Method.POST:
                // POST, PUT and PATCH all go through createRequestBody, so a null body is sent as
                // zero bytes.
                builder.post(createRequestBody(request, bodyType));
                break;

            case Request.Method.PUT:
                builder.put(createRequestBody(request, bodyType));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case Request.Method.PATCH:
                builder.patch(createRequestBody(request, bodyType));
                break;
            default:
                // Any method code not handled above is rejected before a call is built.
                throw new IllegalStateException("Unknown method type.");
        }
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {

        // Interceptors run only for CoralCall requests, in list order, each receiving the call's
        // facade and mapper. Any exception from one, checked or unchecked, stops the loop and is
        // turned into an AuthFailureError with no cause attached.
        if (request instanceof CoralCall) {
            CoralCall coralCall = (CoralCall) request;
            RequestFacade requestFacade = coralCall.getRequestFacade();
            List<RequestInterceptor> requestInterceptors = coralCall.getRequestInterceptors();

            if (requestInterceptors != null) {
                try {
                    ObjectMapper mapper = coralCall.getObjectMapper();
                    for (RequestInterceptor interceptor : requestInterceptors) {
                        interceptor.intercept(requestFacade, mapper);
                    }
                } catch (Exception e) {
                    throw new AuthFailureError();
                }
            }
        }

        // Custom timeout.
        OkHttpClient.Builder okHttpClientBuilder = mOkHttpClient.newBuilder();
        // The same value bounds connect, read and write separately; with 2500 ms each phase may
        // take up to 2500 ms, so the whole call can run longer.
        long timeout = request.getTimeoutMs();
        okHttpClientBuilder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.readTimeout(timeout, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.writeTimeout(timeout, TimeUnit.MILLISECONDS);

        okhttp3.Request.Builder okHttpRequestBuilder = new okhttp3.Request.Builder();
        okHttpRequestBuilder.url(request.getUrl());

        Map<String, String> headers = request.getHeaders();
        // Request headers are added before the additional ones, and addHeader appends, so a name
        // found in both maps is sent twice rather than replaced.
        for (final String name : headers.keySet()) {
            okHttpRequestBuilder.addHeader(name, headers.get(name));
        }
        for (final String name : additionalHeaders.keySet()) {
            okHttpRequestBuilder.addHeader(name, additionalHeaders.get(name));
        }

        // Runs after the header loops and sets the method and body; the Content-Type chosen here
        // affects only the body's media type.
        setConnectionParametersForRequest(okHttpRequestBuilder, request);

        Call call = okHttpClientBuilder.build().newCall(okHttpRequestBuilder.build());
        // Blocks the calling thread until the response headers arrive or the timeouts fire.
        okhttp3.Response okHttpResponse = call.execute();

        StatusLine responseStatus = new BasicStatusLine(
                parseProtocol(okHttpResponse.protocol()),
                okHttpResponse.code(),
                okHttpResponse.message());

        BasicHttpResponse response = new BasicHttpResponse(responseStatus);
        response.setEntity(entityFromOkHttpResponse(okHttpResponse));

        Headers responseHeaders = okHttpResponse.headers();
        // Headers are copied by index, so a name that repeats stays as separate headers.
        for(int  i = 0, len = responseHeaders.size(); i < len; i++) {
            final String name = responseHeaders.name(i), value = responseHeaders.value(i);
            if (name != null) {
                response.addHeader(new BasicHeader(name, value));
            }
        }

        return response;
    }
}
