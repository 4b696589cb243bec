/*
 * Turns a receiver alert JSON object into a typed alert based on its "id" field; only
 * "update-firmware" is recognised, and it builds an UpdateFirmwareAlert. An unknown id, a missing
 * id or a failed construction is logged and yields null.
 */
package com.amazon.music.chromecast;

import com.amazon.music.chromecast.alert.ReceiverAlert;
import com.amazon.music.chromecast.alert.UpdateFirmwareAlert;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChromecastAlert {
    private static final Logger LOG = LoggerFactory.getLogger(ChromecastAlert.class);

    public static ReceiverAlert<?> receiverAlertFromJSON(JSONObject json) {
        try {
            String alertId = json.getString("id");
            // alertIndex keeps its sentinel unless the id matches. The hashCode test is only a
            // prefilter, and equals decides the match.
            char alertIndex = 65535;
            if (alertId.hashCode() == -1084860865 && alertId.equals("update-firmware")) {
                alertIndex = 0;
            }
            if (alertIndex == 0) {
                return new UpdateFirmwareAlert(json);
            }
            LOG.error("Alert id is unknown: " + alertId);
            return null;
        } catch (JSONException | InstantiationException e) {
            LOG.error("Alert cannot be instantiated from JSON", e);
            return null;
        }
    }
}
