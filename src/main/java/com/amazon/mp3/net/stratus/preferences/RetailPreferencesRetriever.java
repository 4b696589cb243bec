package com.amazon.mp3.net.stratus.preferences;

import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.net.stratus.StratusRequest;
import com.amazon.mp3.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one of the customer's retail preferences (for example the retail language of preference)
 * from Stratus. The call is synchronous; run it off the main thread.
 */
public class RetailPreferencesRetriever {
    private static final String TAG = RetailPreferencesRetriever.class.getSimpleName();

    /**
     * @return the preference's value, or null when Stratus holds none for it or the call fails
     */
    public String retrievePreference(String customerId, String deviceId, String deviceType, String preferenceKey) {
        try {
            JSONObject params = new JSONObject();
            params.put("customerId", customerId);
            params.put("deviceId", deviceId);
            params.put("deviceType", deviceType);
            params.put("keys", new JSONArray().put(preferenceKey));
            JSONObject response = StratusRequest.RetrievePreferences.execute(params);
            JSONObject preferences = response == null ? null : response.optJSONObject("preferences");
            if (preferences == null || preferences.isNull(preferenceKey)) {
                return null;
            }
            return preferences.getString(preferenceKey);
        } catch (JSONException | ServiceException | AbstractHttpClient.CanceledException
                | AbstractHttpClient.FailedException | AbstractHttpClient.UnexpectedHttpStatusException
                | AbstractHttpClient.IncompleteResultException e) {
            Log.error(TAG, "Could not retrieve preference " + preferenceKey, e);
            return null;
        }
    }
}
