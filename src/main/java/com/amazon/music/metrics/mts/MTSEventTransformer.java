/*
 * Converts MTSEvents to and from single JSON object strings for the file writer and reader.
 * Writing first calls the event's addData with the data provider. It then stores the name as
 * actionName, the attributes as additionalDetails, contentInfo as an array of objects, the
 * timestamp as a string, and metricsContext only when it is non-empty. Reading reverses this. It
 * requires actionName and timestamp and treats the other sections as optional. Entries it cannot
 * read are logged and skipped without failing the event.
 */
package com.amazon.music.metrics.mts;

import com.amazon.music.file.FileItemTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles serialization of MTSEvents to/from JSON.
 * 
 */
public class MTSEventTransformer implements FileItemTransformer<MTSEvent, JSONException> {
    private static final Logger LOG = LoggerFactory.getLogger(MTSEventTransformer.class.getSimpleName());
    
    private MTSEventDataProvider mDataProvider;

    /**
     * The provider is required because every serialization passes it to the event's addData.
     */
    public MTSEventTransformer(MTSEventDataProvider dataProvider) {
        if (dataProvider == null) {
            throw new IllegalArgumentException("Data provider cannot be null!");
        }
        mDataProvider = dataProvider;
    }

    private static JSONObject getSavableJSON(MTSEvent ev, JSONObject additionalDetails,
            JSONArray contentInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("actionName", ev.getEventName());
        jsonObject.put("additionalDetails", additionalDetails);
        jsonObject.put("contentInfo", contentInfo);
        // Stored as a string; org.json's getLong in transform(String) parses it back into a
        // number.
        jsonObject.put("timestamp", String.valueOf(ev.getTimestamp()));
        Map<String, String> metricsContext = ev.getMetricsContext();
        // A null or empty context is left out, so reading such an event never calls
        // setMetricsContext.
        if (metricsContext != null && metricsContext.size() > 0) {
            jsonObject.put("metricsContext", mapToJSON(metricsContext));
        }
        return jsonObject;
    }

    private String getSavableString(MTSEvent ev, MTSEventDataProvider dataProvider) throws JSONException {
        // Runs before the attributes are read, so anything it adds to the event is written along
        // with the event's own data.
        ev.addData(dataProvider);
        JSONObject additionalDetails = mapToJSON(ev.getEventAttributes());
        JSONArray contentInfo = new JSONArray();
        for (Map<String, String> contentInfoMap : ev.getContentInfoAttributes()) {
            contentInfo.put(new JSONObject(contentInfoMap));
        }
        
        return getSavableJSON(ev, additionalDetails, contentInfo).toString();
    }

    private static JSONObject mapToJSON(Map<String, String> map) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            jsonObject.put(entry.getKey(), entry.getValue());
        }

        return jsonObject;
    }

    private Map<String, String> parseAttributes(JSONObject mapping) {
        Map<String, String> attr = new HashMap<String, String>();

        Iterator keys = mapping.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            try {
                // A key whose value getString rejects is logged and left out, so one bad entry
                // does not lose the rest of the map.
                attr.put(key, mapping.getString(key));
            } catch (JSONException e) {
                LOG.error("Unable to parse mapping for {}", key);
                LOG.trace("Unable to parse mapping", e);
            }
        }
        
        return attr;
    }

    private List<Map<String, String>> parseContentInfo(JSONArray contentInfo) {
        List<Map<String, String>> info = new ArrayList<Map<String, String>>(contentInfo.length());
        
        for (int i = 0; i < contentInfo.length(); i++) {
            try {
                // An element that is not an object is skipped, so the result can be shorter than
                // the array.
                info.add(parseAttributes(contentInfo.getJSONObject(i)));
            } catch (JSONException e) {
                LOG.error("Unable to parse mapping for index {}", i);
                LOG.trace("Unable to parse mapping", e);
            }
        }
        
        return info;
    }

    public MTSEvent transform(String data) throws JSONException {
        // A malformed string, or a missing actionName or timestamp, throws JSONException; the
        // reporter catches it and drops only that event.
        JSONObject jsonObject = new JSONObject(data);
        String actionName = jsonObject.getString("actionName");
        long timestamp = jsonObject.getLong("timestamp");
        JSONObject additionalDetails = jsonObject.optJSONObject("additionalDetails");

        Map<String, String> attributes = null;
        if (additionalDetails != null) {
            attributes = parseAttributes(additionalDetails);
        }

        MTSEvent event = new MTSEvent(actionName);
        // When additionalDetails is absent, no attributes are added at all, not even an empty map.
        if (attributes != null) {
            event.addAttributes(attributes);
        }
        event.setTimestamp(timestamp);
        
        JSONObject metricsContext = jsonObject.optJSONObject("metricsContext");
        if (metricsContext != null) {
            event.setMetricsContext(parseAttributes(metricsContext));
        }

        JSONArray contentInfo = jsonObject.optJSONArray("contentInfo");
        if(contentInfo != null) {
            event.addContentInfoAttributes(parseContentInfo(contentInfo));
        }

        return event;
    }

    @Override
    public String transform(MTSEvent object) throws JSONException {
        String savableString = getSavableString(object, mDataProvider);
        LOG.trace("MTSEvent serialized to: {}", savableString);
        return savableString;
    }

}
