/*
 * A Volley request that decodes the response body into the subclass's response type with the
 * shared Jackson ObjectMapper, then hands the result to a callback, a blocking future, or both.
 * Its mapper and queue come from Hermes when the object is built, so Hermes must already be
 * ignited or construction throws IllegalStateException. execute() blocks until the future
 * completes, while execute(Callback) enqueues and returns at once.
 */
package com.amazon.hermes;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * This class performs a call to a service
 *
 * @param <B> Request body type
 * @param <R> Response type
 */
public abstract class MasonCall<B, R> extends Request<R> {

    private Callback<R> callback;
    private RequestFuture<R> future;

    private final ObjectMapper mapper = Hermes.get().getObjectMapper();
    private final RequestQueue requestQueue = Hermes.get().getRequestQueue();

    protected MasonCall(int httpMethod, URL url) {
        // No error listener is given to Volley; errors reach callers only through the overridden
        // deliverError.
        super(httpMethod, url.toString(), null);
    }

    protected abstract Class<R> getResponseType();

    @Override
    public void deliverError(VolleyError error) {
        if (callback != null) {
            callback.onError(error);
        }
        if (future != null) {
            future.onErrorResponse(error);
        }
    }

    @Override
    protected void deliverResponse(R response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
        if (future != null) {
            future.onResponse(response);
        }
    }

    @Override
    protected Response<R> parseNetworkResponse(NetworkResponse response) {
        try {
            // Cache headers are parsed so that Volley's cache can store the result; an IOException
            // from Jackson becomes a ParseError, which Volley routes to deliverError.
            return Response.success(mapper.readValue(response.data, getResponseType()), HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            return Response.error(new ParseError(e));
        }
    }

    public R execute() throws VolleyError {
        future = RequestFuture.newFuture();
        Request request = requestQueue.add(this);
        future.setRequest(request);
        try {
            return future.get(getTimeoutMs(), TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and cancels the queued request; control then falls
            // through and returns null.
            Thread.currentThread().interrupt();
            future.cancel(true);
        } catch (ExecutionException e) {
            // The future fails with the VolleyError passed to onErrorResponse, so that cause is
            // rethrown unwrapped.
            throw (VolleyError) e.getCause();
        } catch (TimeoutException e) {
            throw new TimeoutError();
        }

        return null;
    }

    public void execute(Callback<R> callback) {
        this.callback = callback;
        requestQueue.add(this);
    }

}
