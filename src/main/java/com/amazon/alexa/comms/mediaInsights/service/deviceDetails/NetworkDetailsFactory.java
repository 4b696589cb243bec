/*
 * Reads network detail values from a private SharedPreferences file into a new map, keyed by the
 * names of the NetworkDetailsCollector.NetworkDetailKeys constants. The constructor requires a
 * non-null context, and each create() call builds a fresh map.
 */
package com.amazon.alexa.comms.mediaInsights.service.deviceDetails;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * This class lets us read the network details stored in shared preferences.
 */
public class NetworkDetailsFactory {
    private Context appContext;

    public NetworkDetailsFactory(Context appContext) {
        if (appContext == null) {
            throw new IllegalArgumentException("appContext is null");
        }

        this.appContext = appContext;
    }

    public Map<String, String> create() {
        Map<String, String> networkDetailsMap = new HashMap<>();

        try {
            SharedPreferences sharedPreferences =
                    appContext.getSharedPreferences("com.amazon.alexa.comms.mediaInsights.service.NETWORK_DETAILS", Context.MODE_PRIVATE);
            // getEnumConstants returns every key constant, and each key's toString() is both the
            // preference name looked up and the key stored in the map.
            for (NetworkDetailsCollector.NetworkDetailKeys networkDetailKey : NetworkDetailsCollector.NetworkDetailKeys.class.getEnumConstants()) {
                String value = networkDetailKey.toString();
                String networkDetail = sharedPreferences.getString(value, null);
                // Missing preferences are skipped rather than stored as null, so an empty
                // preferences file yields an empty map.
                if (networkDetail != null) {
                    networkDetailsMap.put(value, networkDetail);
                }
            }
            return networkDetailsMap;

        } catch (Throwable e) {
            // Any failure, Errors included, is logged at debug level, and the entries read so far
            // are returned instead of an exception being thrown.
            Log.d("MediaInsightsPublisher", "Failed to read network details from shared prefs", e);
            return networkDetailsMap;
        }
    }
}
