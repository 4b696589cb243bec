/*
 * Holds the result of a streaming-concurrency status call: a status code, a message, an inactivity
 * threshold and a list of per-device streaming entries. createFromJSON reads these from a JSON
 * object, and the interface getters return the stored values. toString summarises the code and
 * each entry's device name and elapsed time. All fields are final and set once in the constructor;
 * getStreamingResponseList returns the stored list itself.
 */
package com.amazon.mp3.net.dmls;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreamingConcurrencyStatusResponse implements IStreamingConcurrencyStatusResponse {
    private final long mInactivityThreshold;
    private final StatusCode mStatusCode;
    private final String mStatusMessage;
    private final ArrayList<DMLSStreamingStatusResponse> mStreamingResponseList;

    public StreamingConcurrencyStatusResponse(StatusCode statusCode, String statusMessage, ArrayList<DMLSStreamingStatusResponse> list, long inactivityThreshold) {
        this.mStatusCode = statusCode;
        this.mStatusMessage = statusMessage;
        this.mStreamingResponseList = list;
        this.mInactivityThreshold = inactivityThreshold;
    }

    /**
     * Every key is read with a strict getter, so a missing key or a value of the wrong type throws
     * JSONException instead of falling back to a default.
     */
    public static StreamingConcurrencyStatusResponse createFromJSON(JSONObject jsonStreamingStatusResponse) throws JSONException {
        ArrayList<DMLSStreamingStatusResponse> streamingResponseList = new ArrayList<>();
        StatusCode statusCode = StatusCode.getFromString(jsonStreamingStatusResponse.getString("statusCode"));
        String statusMessage = jsonStreamingStatusResponse.getString("statusMessage");
        long inactivityThreshold = jsonStreamingStatusResponse.getLong("inactivityThreshold");
        JSONArray sstatusResponseList = jsonStreamingStatusResponse.getJSONArray("streamingStatusResponseList");
        int len = sstatusResponseList.length();
        // An empty array still produces one placeholder entry with UNDEFINED status, an empty
        // device name and zero numbers, so the list built here never comes back empty.
        if (len == 0) {
            streamingResponseList.add(new DMLSStreamingStatusResponse(0, "", null, null, StreamingStatus.UNDEFINED, 0));
        } else {
            for (int i = 0; i < len; i++) {
                // Entries keep the order of the JSON array, and any malformed element aborts the
                // whole parse.
                streamingResponseList.add(DMLSStreamingStatusResponse.createFromJSONObject(sstatusResponseList.getJSONObject(i)));
            }
        }
        return new StreamingConcurrencyStatusResponse(statusCode, statusMessage, streamingResponseList, inactivityThreshold);
    }

    @Override
    public long getInactivityThreshold() {
        return this.mInactivityThreshold;
    }

    @Override
    public StatusCode getStatusCode() {
        return this.mStatusCode;
    }

    @Override
    public String getStatusMessage() {
        return this.mStatusMessage;
    }

    @Override
    public ArrayList<DMLSStreamingStatusResponse> getStreamingResponseList() {
        return this.mStreamingResponseList;
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // A null status code would throw NullPointerException here, because toString() is called
        // on it directly.
        sb.append("StatusCode: ").append(getStatusCode().toString());
        // Each entry appends its device and elapsed seconds; for example, two entries give
        // "StatusCode: X, RemoteDevice: a, Elapsed time: 5, RemoteDevice: b, Elapsed time: 9".
        Iterator<DMLSStreamingStatusResponse> it = getStreamingResponseList().iterator();
        while (it.hasNext()) {
            DMLSStreamingStatusResponse response = it.next();
            sb.append(", RemoteDevice: ").append(response.getRemoteDeviceName());
            sb.append(", Elapsed time: ").append(String.valueOf(response.getElapsedTimeSeconds()));
        }
        return sb.toString();
    }
}
