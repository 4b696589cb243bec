/*
 * Every connection this client configures gets a fresh random UUID in the x-amzn-RequestId header,
 * set after the parent's options and logged at debug level.
 */
package com.amazon.mp3.net;

import com.amazon.mp3.util.Log;

import java.net.HttpURLConnection;
import java.util.UUID;

/**
 * Client to add a unique request id header into each new request.
 */
public class RequestIdInjectingHttpClient extends JsonHttpClient
{
    private final String mTag = getClass().getSimpleName();

    @Override
    protected void setConnectionOptions(HttpURLConnection conn, HttpRequestBuilder httpRequestBuilder)
    {
        super.setConnectionOptions(conn, httpRequestBuilder);
        String requestId = UUID.randomUUID().toString();
        Log.debug(mTag, "Adding new request Id: %s", requestId);
        conn.setRequestProperty("x-amzn-RequestId", requestId);
    }
}
