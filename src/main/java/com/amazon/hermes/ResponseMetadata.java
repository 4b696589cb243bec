/*
 * Keeps its own copy of a Volley response's headers, or an empty map when no response is given, so
 * callers can read headers without holding the NetworkResponse.
 */
package com.amazon.hermes;

import com.android.volley.NetworkResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Class exposing some parts of the Volley NetworkResponse
 */
public class ResponseMetadata {

    private Map<String, String> headers;

    public ResponseMetadata(NetworkResponse networkResponse) {
        if (networkResponse != null) {
            // Copying means later changes to the response's header map do not show here.
            headers = new HashMap<String, String>(networkResponse.headers);
        } else {
            headers = new HashMap<String, String>();
        }
    }

    public Map<String, String> getHeaders() { return headers; }

}
