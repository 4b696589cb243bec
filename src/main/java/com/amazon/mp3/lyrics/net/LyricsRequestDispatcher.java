/*
 * Sends one lyrics call to the lyrics endpoint and returns the JSON reply. dispatch() builds an
 * HTTPS request on port 443 at path "/" with the token, JSON and X-Amz-Target headers, sets the
 * JSON body, signs it with the stored account credentials and executes it through a
 * RequestIdInjectingHttpClient. Failures from signing or executing propagate to the caller
 * unchanged.
 */
package com.amazon.mp3.lyrics.net;

import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.net.HttpRequestBuilder;
import com.amazon.mp3.net.JsonHttpClient;
import com.amazon.mp3.net.RequestIdInjectingHttpClient;
import com.amazon.mp3.net.RequestSigner;
import com.amazon.mp3.util.Log;

import org.json.JSONObject;

public class LyricsRequestDispatcher {
    private static final String TAG = LyricsRequestDispatcher.class.getSimpleName();

    /**
     * Every call goes to the same host and path, so the X-Amz-Target header is what selects the
     * operation; for GetLyricsByTrackAsins it reads
     * com.amazon.musicxray.MusicXrayService.getLyricsByTrackAsinBatch.
     */
    private static HttpRequestBuilder createMusicContentRequest(Request request, String token)
            throws RequestSigner.InvalidCorpusException {
        HttpRequestBuilder httpRequest = new HttpRequestBuilder(getLyricsHost(), 443, "/");
        httpRequest.setUseHttps(true);
        httpRequest.setMethod(1);
        httpRequest.addHeader("x-adp-token", token)
                   .addHeader("Content-Type", "application/json; charset=UTF-8")
                   .addHeader("Accept", "application/json")
                   .addHeader("Content-Encoding", "amz-1.0")
                   .addHeader("X-Amz-Target", request.getServiceName() + "." + request.getRequestName());
        return httpRequest;
    }

    /**
     * Signing happens after the headers and body are in place, so it sees the finished request.
     */
    public static JSONObject dispatch(Request request, JSONObject requestBody, String token)
            throws Exception {
        Log.debug(TAG, "Lyrics Request: %s", requestBody);
        JsonHttpClient client = new RequestIdInjectingHttpClient();
        // Build the request with the `X-Amz-Target` header made of the request's service and name
        HttpRequestBuilder httpRequest = createMusicContentRequest(request, token);
        // Include JSON body
        httpRequest.setBody(requestBody.toString());
        // Sign request with ADP credentials
        RequestSigner.signRequest(AccountCredentialStorage.get(), httpRequest);
        // Execute request and return JSONObject response
        return client.execute(httpRequest).getResult();
    }

    /**
     * The host is looked up on each call, so a change in the endpoints provider applies to the
     * next request.
     */
    private static String getLyricsHost() {
        return EndpointsProvider.get().getLyricsEndpoint();
    }
}
