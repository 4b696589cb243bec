package com.amazon.mp3.net;

import android.net.Uri;

import com.amazon.mp3.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is meant to make generic HTTP requests which return JSON in a convenient manner
 * It will return the raw parsed JSON representation as a JSONObject
 */
public class JsonHttpClient extends AbstractHttpClient<JSONObject>
{
    private static final String LOGTAG = JsonHttpClient.class.getSimpleName();

    private JSONObject mResult;
    private volatile boolean mSuccessful = false;

    private Set< Integer > mValidStatusCodes;

    public static class JsonParseException extends AbstractHttpClient.HttpClientException
    {
        JsonParseException( Exception e ) {
            super( e );
        }
    }

    /**
     * Convenience GET that hides every client failure: any HttpClientException, including a parse
     * or empty-response error, yields null rather than propagating.
     */
    public static JSONObject getJson(final Uri jsonGetRequestUrl) {
        try {
            final JsonHttpClient jsonClient = new JsonHttpClient();
            final AbstractHttpClient<JSONObject> result = jsonClient.execute(jsonGetRequestUrl);
            return result.getResult();
        } catch (HttpClientException e) {
            return null;
        }
    }

    /**
     * This function is generally meant to be used after it is known
     * that the HTTP request has succeeded. This allows a caller
     * to retrieve the parsed JSON response.
     * @throws AbstractHttpClient.IncompleteResultException If the response has yet to succeed
     */
    @Override
    public JSONObject getResult() throws AbstractHttpClient.IncompleteResultException
    {
        // mSuccessful is only set by onFinished and cleared by onStarted, so a result left from an
        // earlier run is not returned while a new request is in flight.
        if( !mSuccessful )
            throw new AbstractHttpClient.IncompleteResultException();

        return mResult;
    }

    @Override
    protected void onStarted()
    {
        mSuccessful = false;
    }

    @Override
    protected boolean wantsRawResponse()
    {
        return true;
    }

    @Override
    protected boolean onProcessRawResponse( HttpURLConnection conn, InputStream inputStream ) throws AbstractHttpClient.HttpClientException
    {
        final int contentLength = conn.getContentLength();
        // pick some reasonably arbitrary buffer size if content length is
        // unspecified
        final int buffSize = contentLength > 0 ? contentLength : 4096;
        // The default initial buffer size is 32... talk about too small
        final ByteArrayOutputStream baos = new ByteArrayOutputStream(buffSize);

        // copy from input stream to output stream
        try
        {
            final byte[] buff = new byte[4096];
            int bytesRead;
            // Cancellation is checked before each read, so a cancelled request stops early and
            // leaves a partial buffer that is never parsed.
            while (!cancelRequested() && (bytesRead = inputStream.read(buff)) != -1) {
                baos.write(buff, 0, bytesRead);
            }
        } catch (IOException exc) {
            throw new AbstractHttpClient.IncompleteResultException( exc );
        }

        // A cancelled request returns true without setting mResult, so no partial body is parsed.
        if( cancelRequested() ) {
            return true;
        }

        String response;
        try {
            response = baos.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset only if UTF-8 is reported unsupported.
            response = baos.toString();
        }

        if( response.isEmpty() ) {
            throw new AbstractHttpClient.EmptyResponseException();
        }

        // look for the common case when PAS gives us an error in NON-JSON format and handle it
        if( "Error calling PAS".equals( response ) ) {
            // Wrapping the plain-text error gives a JSON object whose "error" key holds the
            // original text, so callers see a parsed body instead of a JsonParseException.
            response = "{\"error\":\"" + response + "\"}";
        }

        try {
            mResult = new JSONObject(response);
        } catch (JSONException exc) {
            // The whole response body is logged on parse failure.
            Log.error(LOGTAG, "Failed to parse response to JSON: %s", response);
            throw new JsonParseException( exc );
        }

        return true;
    }

    @Override
    protected void onDataReceived( byte[] buff, int length ) throws AbstractHttpClient.HttpClientException
    {
        // wantsRawResponse returns true, so responses are handled through onProcessRawResponse and
        // this chunked path is not expected to be used.
        throw new RuntimeException( "JsonHttpClient.onDataReceived: should never be callled" );
    }

    @Override
    protected void onFinished()
    {
        mSuccessful = true;
    }

    public void setValidHttpStatusCodes( Set< Integer > statusCodes )
    {
        mValidStatusCodes = statusCodes;
    }

    @Override
    protected boolean validateHttpStatusCode( int status )
    {
        boolean isValid = super.validateHttpStatusCode( status );
        // Extra codes can only widen what the base class accepts; a null set leaves the base
        // result unchanged.
        if( !isValid && mValidStatusCodes != null && mValidStatusCodes.contains( status ) ) {
            isValid = true;
        }

        return isValid;
    }
}
