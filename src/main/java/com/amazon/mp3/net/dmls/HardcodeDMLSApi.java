/*
 * Builds GetStreamingUrls requests the same way as DefaultDMLSApi, then adds a fixed customerId
 * field to each one. The class keeps its own lazily created singleton, separate from the parent's
 * sInstance.
 */
package com.amazon.mp3.net.dmls;

import com.amazon.mp3.util.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HardcodeDMLSApi extends DefaultDMLSApi {
    private static final String TAG = HardcodeDMLSApi.class.getSimpleName();

    private static HardcodeDMLSApi sInstance;

    static HardcodeDMLSApi getInstance() {
        if (sInstance == null) {
            sInstance = new HardcodeDMLSApi();
        }
        return sInstance;
    }
    
    @Override
    protected JSONObject createGetStreamUrlsRequest(List<ContentId> contentIds) throws JSONException {
        String customerId = "EXAMPLECUSTOMER01";
        Log.info(TAG, "Using Customer ID[%s] to generate Streaming Request", customerId);
        // The parent request is built first, so the content list, device token, metadata and
        // bitRate are already in place when customerId is added.
        JSONObject request = super.createGetStreamUrlsRequest(contentIds);
        request.put("customerId", "EXAMPLECUSTOMER01");
        return request;
    }
}
