/*
 * Parses the JSON reply of an incremental sync into the new checkpoint and an ordered list of
 * SyncUpdate records, one per element of updateList.
 */
package com.amazon.mp3.library.service.sync;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncrementalSyncResponse {
    public String mCheckpoint;
    /**
     * Created empty in the constructor, so it is never null.
     */
    public ArrayList<SyncUpdate> mUpdateList;

    public IncrementalSyncResponse() {
        mUpdateList = new ArrayList<SyncUpdate>();
    }

    /**
     * Parses a json sync response into its checkpoint and its list of updates
     * @return null if response is null. Valid object otherwise
     */
    public static IncrementalSyncResponse inflateFromJSON(JSONObject response) throws JSONException, ParseException {
        if (response == null) return null;

        IncrementalSyncResponse syncResponse = new IncrementalSyncResponse();
        // The checkpoint is required; getString throws JSONException if it is missing.
        syncResponse.mCheckpoint = response.getString("checkpoint");

        // A missing or JSON-null updateList leaves the update list empty rather than failing.
        if (!response.isNull("updateList")) {
            JSONArray updateArray = response.getJSONArray("updateList");

            SyncUpdate update;
            for (int i = 0; i < updateArray.length(); i++) {
                JSONObject updateObject = updateArray.getJSONObject(i);
                // Any bad element throws, so no partial object is returned.
                update = SyncUpdate.inflateFromJSON(updateObject);
                syncResponse.mUpdateList.add(update);
            }
        }

        return syncResponse;
    }
}
