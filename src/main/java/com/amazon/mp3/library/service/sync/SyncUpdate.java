/*
 * Builds a sync update from one JSON entry: the track id, an UpdateType, and the track metadata
 * for every type except DELETE. A null JSON gives null.
 */
package com.amazon.mp3.library.service.sync;

import org.json.JSONException;
import org.json.JSONObject;

class SyncUpdate {

    public String mTrackId;
    public UpdateType mUpdateType;
    public JSONObject mTrackMetadata;
    
    public static SyncUpdate inflateFromJSON(JSONObject json) throws JSONException {
        if (null == json) {
            return null;
        }
        SyncUpdate update = new SyncUpdate();
        update.mTrackId = json.getString("trackId");
        // valueOf needs the exact constant name and throws IllegalArgumentException for any other
        // string.
        update.mUpdateType = UpdateType.valueOf(json.getString("updateType"));
        // For non-DELETE updates a missing trackMetadata key throws JSONException.
        if (update.mUpdateType != UpdateType.DELETE) {
            update.mTrackMetadata = json.getJSONObject("trackMetadata");
        }
        return update;
    }
}
