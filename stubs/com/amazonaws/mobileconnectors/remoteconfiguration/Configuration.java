// Stand-in for the AWS remote configuration (Arcus) client, com.amazonaws.mobileconnectors.remoteconfiguration,
// which no registry serves. A configuration document (JSON) and the time it was received.
package com.amazonaws.mobileconnectors.remoteconfiguration;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public final class Configuration {
    private final String json;
    private final Date timestamp;

    Configuration(final String json, final Date timestamp) {
        this.json = json;
        this.timestamp = timestamp;
    }

    /** @throws IllegalStateException when the stored document is not a JSON object */
    public JSONObject getAsJsonObject() {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalStateException("Configuration is not a JSON object", e);
        }
    }

    public String getAsJsonString() {
        return json;
    }

    public Date getTimestamp() {
        return timestamp;
    }
}
