/*
 * Lists the two remote lyrics calls, each a service name paired with an operation name. execute()
 * hands the constant, the JSON body and the token to LyricsRequestDispatcher, which joins the two
 * names into the request's target header.
 */
package com.amazon.mp3.lyrics.net;

import org.json.JSONObject;

public enum LyricsRequest implements Request {
    GetLyricsByTrackAsins(
            "com.amazon.musicxray.MusicXrayService",
            "getLyricsByTrackAsinBatch"
    ),

    GetLyricsStatusChangesByDate(
            "com.amazon.musicxray.MusicXrayService",
            "getLyricStatusChangesByDate"
    );

    private final String mRequestName;
    private final String mServiceName;

    /**
     * Argument order is service first, then operation, matching the constants above.
     */
    private LyricsRequest(String serviceName, String requestName) {
        mRequestName = requestName;
        mServiceName = serviceName;
    }

    public JSONObject execute(JSONObject requestBody, String token) throws Exception {
        return LyricsRequestDispatcher.dispatch(this, requestBody, token);
    }

    @Override
    public String getRequestName() {
        return mRequestName;
    }

    @Override
    public String getServiceName() {
        return mServiceName;
    }
}
